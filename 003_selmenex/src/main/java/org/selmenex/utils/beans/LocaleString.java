/*
 * Pairs a text value with the Locale it belongs to, so titles can be kept in several languages
 * side by side.
 */
package org.selmenex.utils.beans;

import java.util.Locale;

public class LocaleString {
	private String str = null;
	private Locale locale = null;
	
	public LocaleString(String s, Locale l){
		// The constructor trims the text and throws NullPointerException when s is null; setString
		// stores its argument untrimmed.
		str = s.trim();
		this.locale = l;
	}

	public String getString() {
		return str;
	}

	public void setString(String str) {
		this.str = str;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public String toString(){
		return str;
	}
	

}
