/*
 * Maps SWT points and rectangles through java.awt affine transforms, flooring the results to ints.
 * Rectangles go through their two opposite corners and are then normalised to non-negative size,
 * and the inverse mapping builds the inverse transform and reuses the forward path.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Applies java2d affine transforms to SWT points and rectangles (image space &lt;-&gt; canvas space).
 */
public class SWT2Dutil {

	/**
	 * Transforms the rectangle by its two corners; the result has non-negative width and height.
	 */
	public static Rectangle transformRect(AffineTransform af, Rectangle src) {
		Point topLeft = transformPoint(af, new Point(src.x, src.y));
		Point bottomRight = transformPoint(af, new Point(src.x + src.width, src.y + src.height));
		// With a transform that negates x, corners (10,0) and (30,5) map to (-10,0) and (-30,5),
		// giving width -20, which absRect turns into x -30 and width 20.
		return absRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
	}

	public static Rectangle inverseTransformRect(AffineTransform af, Rectangle src) {
		try {
			return transformRect(af.createInverse(), src);
		} catch (NoninvertibleTransformException e) {
			// Turns the checked exception into an unchecked one, so callers need no try block.
			throw new IllegalArgumentException("transform is not invertible: " + af, e);
		}
	}

	public static Point transformPoint(AffineTransform af, Point pt) {
		Point2D dest = af.transform(new Point2D.Double(pt.x, pt.y), null);
		return new Point((int) Math.floor(dest.getX()), (int) Math.floor(dest.getY()));
	}

	private static Rectangle absRect(int x, int y, int width, int height) {
		if (width < 0) {
			x += width;
			width = -width;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		return new Rectangle(x, y, width, height);
	}
}
