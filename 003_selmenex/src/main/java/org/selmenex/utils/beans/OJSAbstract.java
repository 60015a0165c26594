package org.selmenex.utils.beans;

import java.util.Locale;

/**
 * The abstract of an article in one language.
 */
public class OJSAbstract extends LocaleString {

	public OJSAbstract(String text, Locale locale) {
		super(text, locale);
	}

}
