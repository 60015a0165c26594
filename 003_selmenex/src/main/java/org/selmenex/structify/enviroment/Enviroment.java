/*
 * Holds application-wide string constants for element type names, colours and application
 * identity, plus lazily built SWT font descriptors and one custom cursor. Each font getter creates
 * its FontDescriptor on the first call and returns the same cached instance afterwards. The cursor
 * and its image are instead built once, while the class is initialized.
 */
package org.selmenex.structify.enviroment;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.ImageData;
import org.omg.CORBA.Environment;

/**
 * Class for keeping application-defined environment-variables as Strings.
 */
public class Enviroment {
	/** Constant for identifying "TextBlock" type beans */
	public static String TEXTBLOCK_TYPE = "TextBlock";

	/** Constant for identifying "IllustartionBlock" type beans */
	public static String ILLUSTRATION_TYPE = "IllustartionBlock";
	
	/** Constant for assigning new types */
	public static String ILLUSTRATION = "Illustartion";

	/** Constant for identifying "GraphicalSeparator" type beans */
	public static String GRAPHICAL_TYPE = "GraphicalSeparator";
	
	/** Constant for assigning new Types */
	public static String GRAPHICAL_ELEMENT_TYPE = "GraphicalElement";

	/** Constant for identifying "Table" type beans */
	public static final String TABLEBLOCK_TYPE = "Table";

	/** Constant containing a white space */
	public static final String SPACE_CHAR = " ";

	/** Constant containing the default text-line type */
	public static final String DEFAULT_LINE_TYPE = "Line";

	/** Constant containing the default new structure type */
	public static final String DEFAULT_STRING_TYPE = "String";

	/** Hexadecimal code for 'RED' color */
	public static final String COLOR_RED = "FF0000";

	/** Hexadecimal code for 'GREEN' color */
	public static final String COLOR_GREEN = "00FF00";

	/** Hexadecimal code for 'BLUE' color */
	public static final String COLOR_BLUE = "0000FF";
	/** Hexadecimal code for 'Dark_Grey' color */
	public static final String COLOR_DARK_GRAY = "CCCCCC";

	/** Hexadecimal code for 'Dark Magenta' color */
	public static final String COLOR_DARK_MAGENTA = "FFAAFF";

	/** Standard type for Paragraph */
	
	public static final String PARAGRAPH = "Paragraph";
	
	/** Standard type for Separator */

	public static final String SEPARATOR = "Separator";
	
	/**
	 * Name, creator and version strings that identify the application.
	 */
	public static final String SOFTWARE_CREATOR = "Example Research Group";
	public static final String APPNAME = "Structify";
	public static final String VERSION = "0.8.1.3";
	public static final String BARCODE = "Barcode";
	
	/**
	 * Holds the same text as DEFAULT_LINE_TYPE.
	 */
	public static final String LINE = "Line";
	
	public static final String BLOCK = "Block";
	/**
	 * Public and null until getArialBoldDesc runs, so code that reads this field directly can see
	 * null; the getter always returns a built descriptor.
	 */
	public static FontDescriptor arialBoldDesc = null;

	public static FontDescriptor arialNormalDesc = null;

	/**
	 * Cached descriptors for the Tahoma getters below; each stays null until its getter is first
	 * called.
	 */
	private static FontDescriptor tahomaBold30Desc;

	/**
	 * Static initializers run in textual order, so img is read before wizardCursor uses it; the
	 * leading slash resolves the icon from the classpath root. If reading the icon throws, class
	 * initialization fails and every later use of this class fails with it.
	 */
	private static ImageData img = new ImageData(Environment.class
			.getResourceAsStream("/icons/magic_wand2.png"));

	/**
	 * The hotspot is at pixel (8, 8) of the icon, and this single cursor is shared by every caller
	 * of getWizardCursor.
	 */
	private static Cursor wizardCursor = new Cursor(null, img, 8, 8);

	private static FontDescriptor tahomaBold22Desc;

	private static FontDescriptor tahomaBold16Desc;

	private static FontDescriptor tahomaBold8Desc;

	private static FontDescriptor tahomaBold5Desc;

	private static FontDescriptor tahomaBold9Desc;

	private static FontDescriptor tahomaBold10Desc;

	private static FontDescriptor tahomaBold4Desc;
	

	private static FontDescriptor tahomaBold12Desc;

	/**
	 * The first call builds a 10-point bold Arial descriptor; later calls return that same object.
	 */
	public static FontDescriptor getArialBoldDesc() {
		if (arialBoldDesc == null)
			arialBoldDesc = FontDescriptor.createFrom(new FontData("Arial", 10,
					SWT.BOLD));
		return arialBoldDesc;
	}

	public static FontDescriptor getArialNormalDesc() {
		if (arialNormalDesc == null)
			arialNormalDesc = FontDescriptor.createFrom(new FontData("Arial",
					10, SWT.NORMAL));
		return arialNormalDesc;
	}

	public static FontDescriptor getTahomaBold30() {
		if (tahomaBold30Desc == null)
			tahomaBold30Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					30, SWT.BOLD));
		return tahomaBold30Desc;
	}

	public static FontDescriptor getTahomaBold22() {
		if (tahomaBold22Desc == null)
			tahomaBold22Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					22, SWT.BOLD));
		return tahomaBold22Desc;
	}

	public static FontDescriptor getTahomaBold16() {
		if (tahomaBold16Desc == null)
			tahomaBold16Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					16, SWT.BOLD));
		return tahomaBold16Desc;
	}

	public static FontDescriptor getTahomaBold12() {
		if (tahomaBold12Desc == null)
			tahomaBold12Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					12, SWT.BOLD));
		return tahomaBold12Desc;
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
	 * Returns the cursor built during class initialization rather than creating a new one per
	 * call.
	 */
	public static Cursor getWizardCursor() {
		return wizardCursor;
	}

	public static FontDescriptor getTahomaBold8() {
		if (tahomaBold8Desc == null)
			tahomaBold8Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					8, SWT.BOLD));
		return tahomaBold8Desc;
	}

	public static FontDescriptor getTahomaBold5() {
		if (tahomaBold5Desc == null)
			tahomaBold5Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					5, SWT.BOLD));
		return tahomaBold5Desc;
	}

	/**
	 * Builds a 3-point bold Tahoma descriptor on first use and caches it in tahomaBold4Desc.
	 */
	public static FontDescriptor getTahomaBold3() {
		if (tahomaBold4Desc == null)
			tahomaBold4Desc = FontDescriptor.createFrom(new FontData("Tahoma",
					3, SWT.BOLD));
		return tahomaBold4Desc;
	}
}
