/*
 * Holds one article's metadata: localized titles, authors, abstracts, publication date, page
 * range, review details, its locale and free-form supplementary fields. Callers fill it through
 * setters and add methods, and OJSSection collects the results. The getters hand back the live
 * lists and map, so changes made through them show up in the article.
 */
package org.selmenex.utils.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OJSArticle {
	private ArrayList<LocaleString> titles = new ArrayList<LocaleString>();
	private ArrayList<OJSAuthor> authors = new ArrayList<OJSAuthor>();
	private ArrayList<OJSAbstract> abstracts = new ArrayList<OJSAbstract>();
	private String datePublished = null;
	private String recensionLocation = null;
	private String recensionCreator = null;
	private Locale locale = null;
	/**
	 * Extra fields stored as strings under caller-chosen keys; read back with getSupplement.
	 */
	private HashMap<String,String> supplements = new HashMap<String,String>();
	private String fromPage;
	private String toPage;





	/**
	 * The authors list starts out empty; the "N." placeholder author is added only by setAuthors.
	 */
	public OJSArticle(Locale locale) {
		setLocale(locale);

	}

	/**
	 * @return the titles
	 */
	public ArrayList<LocaleString> getTitles() {
		return titles;
	}

	/**
	 * @param titles the titles to set
	 */
	public void setTitles(ArrayList<LocaleString> titles) {
		this.titles = titles;
	}

	/**
	 * @return the authors
	 */
	public ArrayList<OJSAuthor> getAuthors() {
		return authors;
	}

	/**
	 * @param authors the authors to set
	 */
	public void setAuthors(ArrayList<OJSAuthor> authors) {
		// A null or empty argument is replaced by a new list holding one author named "N." "N.",
		// so authors is never left null or empty by this setter. A later addAuthor appends after
		// that placeholder and does not remove it.
		if(authors==null || authors.size()==0){
			ArrayList<OJSAuthor> noPerson = new ArrayList<OJSAuthor>();
			OJSAuthor author = new OJSAuthor();
			author.setFirstName("N.");
			author.setLastName("N.");		
			noPerson.add(author);
			this.authors = noPerson;
		} else
		this.authors = authors;
	}

	/**
	 * @return the datePublished
	 */
	public String getDatePublished() {
		return datePublished;
	}

	/**
	 * @param datePublished the datePublished to set
	 */
	public void setDatePublished(String datePublished) {
		this.datePublished = datePublished;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String page) {
		this.fromPage = page;
	}

	public String getToPage() {
		return toPage;
	}

	public void setToPage(String page) {
		this.toPage = page;
	}

	/**
	 * @return the recensionLocation
	 */
	public String getRecensionLocation() {
		return recensionLocation;
	}

	/**
	 * @param recensionLocation
	 *            the recensionLocation to set
	 */
	public void setRecensionLocation(String recensionLocation) {
		this.recensionLocation = recensionLocation;
	}

	/**
	 * @return the recensionCreator
	 */
	public String getRecensionCreator() {
		return recensionCreator;
	}

	/**
	 * @param recensionCreator
	 *            the recensionCreator to set
	 */
	public void setRecensionCreator(String recensionCreator) {
		this.recensionCreator = recensionCreator;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public ArrayList<OJSAbstract> getAbstracts() {
		return abstracts;
	}

	/**
	 * The list is stored as given, so passing null makes a later addAbstract throw
	 * NullPointerException.
	 */
	public void setAbstracts(ArrayList<OJSAbstract> abstracts) {
		this.abstracts = abstracts;
	}

	public boolean addAuthor(OJSAuthor e) {
		return authors.add(e);
	}
	public boolean addAbstract(OJSAbstract e) {
		return abstracts.add(e);
	}

	/**
	 * A second call with the same key overwrites the earlier value.
	 */
	public void addSupplementary(String key, String mdFieldsConcatenated) {
		this.supplements.put(key, mdFieldsConcatenated);
	}

	public HashMap<String,String> getSupplements() {
		return supplements;
	}

	public void setSupplements(HashMap<String,String> supplements) {
		this.supplements = supplements;
	}

	/**
	 * Returns null when nothing was stored under the key.
	 */
	public String getSupplement(String key) {
		return supplements.get(key);
	}

	
}
