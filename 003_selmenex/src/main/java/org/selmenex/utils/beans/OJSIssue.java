/*
 * Holds one journal issue: a localized title, plus volume, number, year and publish date kept as
 * unparsed strings, and the ordered list of its sections.
 */
package org.selmenex.utils.beans;

import java.util.ArrayList;

public class OJSIssue {
	/**
	 * Null until setTitle is called.
	 */
	private LocaleString title = null;
	private String volume = null;
	private String number = null;
	private String year = null;
	private String publishDate = null;
	/**
	 * Starts as an empty list, so getSections gives null only after setSections(null). The getter
	 * returns this list itself, so adding to it changes the issue.
	 */
	private ArrayList<OJSSection> sections = new ArrayList<OJSSection>();

	public LocaleString getTitle() {
		return title;
	}

	public void setTitle(LocaleString title) {
		this.title = title;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public ArrayList<OJSSection> getSections() {
		return sections;
	}

	/**
	 * Keeps the given list by reference, so later changes to it by the caller show up in the
	 * issue.
	 */
	public void setSections(ArrayList<OJSSection> sections) {
		this.sections = sections;
	}

}
