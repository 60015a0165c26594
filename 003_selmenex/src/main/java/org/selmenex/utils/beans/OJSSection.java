/*
 * Groups articles under a set of localized section titles. The constructor creates both lists
 * empty, so addTitle and addArticle work on a new section straight away.
 */
package org.selmenex.utils.beans;

import java.util.ArrayList;

public class OJSSection {
	private ArrayList<LocaleString> titles = null;
	private ArrayList<OJSArticle> articles = null;
	
	
	public OJSSection() {
		this.titles = new ArrayList<LocaleString>();
		this.articles = new ArrayList<OJSArticle>();
	}
	/**
	 * @return the articles
	 */
	public ArrayList<OJSArticle> getArticles() {
		return articles;
	}
	/**
	 * @param articles the articles to set
	 */
	public void setArticles(ArrayList<OJSArticle> articles) {
		// The given list replaces the current one, and any later addArticle appends to it.
		this.articles = articles;
	}
	
	public void addArticle(OJSArticle element){
		articles.add(element);
	}
	
	public void addTitle(LocaleString element){
		titles.add(element);
	}
	public ArrayList<LocaleString> getTitles() {
		return titles;
	}
	
}
