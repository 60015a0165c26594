/*
 * Converts PAGE-XML point lists into SWT rectangles, and copies a rectangle into the edge and size
 * setters of an OCR object.
 */
package org.selmenex.utils;

import org.eclipse.swt.graphics.Rectangle;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;

public class OCRXMLUtils {

	/**
	 * Calculates the bounding box of a PAGE-XML points list ("x1,y1 x2,y2 ...").
	 */
	public static Rectangle calculateRectFromPoints(String points) {
		// The first point overwrites all four sentinels; an empty points string throws
		// NumberFormatException from parseInt.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (String point : points.trim().split("\\s+")) {
			String[] xy = point.split(",");
			int x = Integer.parseInt(xy[0].trim());
			int y = Integer.parseInt(xy[1].trim());
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
		// Width and height are max minus min, so "10,20 30,5 15,40" gives x 10, y 5, width 20 and
		// height 35.
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	public static void applyRectangleToObject(IOCRPhysicalData obj, Rectangle rect) {
		obj.setLeft(rect.x);
		obj.setTop(rect.y);
		// Right and bottom recover the extreme points, 30 and 40 for that example.
		obj.setRight(rect.x + rect.width);
		obj.setBottom(rect.y + rect.height);
		obj.setWidth(rect.width);
		obj.setHeight(rect.height);
	}
}
