package org.selmenex.utils;

/**
 * A class storing different encoding types as Strings
 */
public class Encodings
{
	/**
	 * Standard charset names as accepted by java.nio.charset.Charset.
	 */
	public static final String UTF_8 = "UTF-8";
	public static final String ISO_8859_1 = "ISO-8859-1";
}
