/*
 * Holds string constants and shared SWT look resources. Each font getter builds its descriptor on
 * the first call, keeps it in a static field and hands back that cached descriptor on later calls.
 * The cursor image, by contrast, is read as soon as the class initializes. Descriptors only
 * describe fonts, so callers still turn them into Font objects through a resource manager or
 * createFont.
 */
package org.selmenex.structify.enviroment;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.ImageData;

/**
 * defines constants and resorces
 */
public class Enviroment {

	/**
	 * These four type names are not final, so they are not compile-time constants, and an
	 * assignment anywhere changes them for every reader.
	 */
	public static String TEXTBLOCK_TYPE = "TextBlock";
	public static String ILLUSTRATION_TYPE = "IllustartionBlock";
	public static String ILLUSTRATION = "Illustartion";
	public static String GRAPHICAL_TYPE = "GraphicalSeparator";

	public static final String SPACE_CHAR = " ";
	public static final String DEFAULT_LINE_TYPE = "Line";
	public static final String DEFAULT_STRING_TYPE = "String";

	/**
	 * Colours are written as six hex digits with no leading '#'.
	 */
	public static final String COLOR_RED = "FF0000";
	public static final String COLOR_GREEN = "00FF00";
	public static final String COLOR_BLUE = "0000FF";
	public static final String COLOR_DARK_GRAY = "CCCCCC";
	public static final String COLOR_DARK_MAGENTA = "FFAAFF";

	public static final String PARAGRAPH = "Paragraph";
	public static final String SEPARATOR = "Separator";

	public static final String SOFTWARE_CREATOR = "DEA University Innsbruck";
	public static final String APPNAME = "Structify";
	public static final String VERSION = "0.8.1.3";

	/**
	 * Cached Arial 10pt descriptors, null until the matching getter first runs; since they are
	 * public, code that reads them directly may still see null.
	 */
	public static FontDescriptor arialBoldDesc = null;
	public static FontDescriptor arialNormalDesc = null;

	public static FontDescriptor getArialBoldDesc() {
		if (arialBoldDesc == null)
			arialBoldDesc = FontDescriptor
					.createFrom(new FontData("Arial", 10, SWT.BOLD));
		return arialBoldDesc;
	}

	public static FontDescriptor getArialNormalDesc() {
		if (arialNormalDesc == null)
			arialNormalDesc = FontDescriptor
					.createFrom(new FontData("Arial", 10, SWT.NORMAL));
		return arialNormalDesc;
	}

	private static FontDescriptor tahomaBold30Desc;
	/**
	 * This is read while the class initializes, so the icon must be on the classpath; if reading
	 * it fails, the class fails to initialize and every later use of Enviroment fails too.
	 */
	private static ImageData img = new ImageData(Enviroment.class
			.getResourceAsStream("/icons/magic_wand2.png"));
	/**
	 * The cursor is built with a null device and its hotspot at pixel (8, 8) of the icon; as this
	 * runs at class initialization, the class should first be used once the SWT display exists.
	 */
	private static Cursor wizardCursor = new Cursor(null, img, 8, 8);

	/**
	 * Same lazy pattern as the Arial getters: the first call builds a 30pt bold Tahoma descriptor
	 * and later calls return it.
	 */
	public static FontDescriptor getTahomaBold30() {
		if (tahomaBold30Desc == null)
			tahomaBold30Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					30, SWT.BOLD));
		return tahomaBold30Desc;
	}

	private static FontDescriptor tahomaBold22Desc;

	public static FontDescriptor getTahomaBold22() {
		if (tahomaBold22Desc == null)
			tahomaBold22Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					22, SWT.BOLD));
		return tahomaBold22Desc;
	}

	private static FontDescriptor tahomaBold16Desc;
	private static FontDescriptor tahomaBold10Desc;
	private static FontDescriptor tahomaBold9Desc;

	public static FontDescriptor getTahomaBold16() {
		if (tahomaBold16Desc == null)
			tahomaBold16Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					16, SWT.BOLD));
		return tahomaBold16Desc;
	}

	public static FontDescriptor getTahomaBold10() {
		if (tahomaBold10Desc == null)
			tahomaBold10Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					10, SWT.BOLD));
		return tahomaBold10Desc;
	}

	public static FontDescriptor getTahomaBold9() {
		if (tahomaBold9Desc == null)
			tahomaBold9Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					9, SWT.BOLD));
		return tahomaBold9Desc;
	}

	/**
	 * Returns the single cursor made at class initialization, which all callers share.
	 */
	public static Cursor getWizardCursor() {
		return wizardCursor;
	}

	private static FontDescriptor tahomaBold8Desc;

	public static FontDescriptor getTahomaBold8() {
		if (tahomaBold8Desc == null)
			tahomaBold8Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					8, SWT.BOLD));
		return tahomaBold8Desc;
	}

}
