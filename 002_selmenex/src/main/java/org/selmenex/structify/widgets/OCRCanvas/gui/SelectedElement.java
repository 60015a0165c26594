/*
 * Wraps one selected structural element with the hit areas and flags used to resize it on the
 * canvas. calculateCornerRects and calculateLineRects build corner handles and edge strips around
 * the element's bounds in image coordinates, dividing the handle size by the view scale so they
 * keep a steady size on screen. hasMouseOverCorner and isMouseOverLineRect rebuild those areas,
 * test a point and, on a hit, clear every resize flag and set one; on a miss the flags stay as
 * they were. drawSelectedElement paints the outline, plus corner markers when loneWolf is set,
 * after mapping through SWT2Dutil. getLastMatchedCorner turns the corner flags back into a number.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui;

import java.awt.geom.AffineTransform;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class SelectedElement {

	// UI and graphic objects of the element
	IStructuralElement element;
	/**
	 * Corner handle squares in image coordinates; they stay null until calculateCornerRects runs
	 * with a non-null element.
	 */
	Rectangle leftTopCornerRect;
	Rectangle rightTopCornerRect;
	Rectangle leftBottomCornerRect;
	Rectangle rightBottomCornerRect;

	/**
	 * Edge strips lying between the corner handles, null until calculateLineRects runs;
	 * isMouseOverLineRect rebuilds them before each test.
	 */
	Rectangle leftLineRect;
	Rectangle rightLineRect;
	Rectangle topLineRect;
	Rectangle bottomLineRect;

	/**
	 * Corner resize flags; the hit tests clear all eight flags before setting the one that
	 * matched.
	 */
	boolean resizeLeftTop = false;
	boolean resizeRightTop = false;
	boolean resizeLeftBottom = false;
	boolean resizeRightBottom = false;

	/**
	 * Edge resize flags, set by isMouseOverLineRect; getLastMatchedCorner ignores them, so an edge
	 * hit alone gives 0 there.
	 */
	boolean resizeLeft = false;
	boolean resizeRight = false;
	boolean resizeTop = false;
	boolean resizeBottom = false;

	/**
	 * When false, both hit tests return false at once, so neither handles nor strips react;
	 * drawing is not affected.
	 */
	boolean structureEnabled = true;
	/**
	 * Handle edge in screen pixels: divided by the scale for image-space hit areas, but used as is
	 * when drawing, because drawing happens after the transform.
	 */
	private int cornerRectSize = 15;

	public SelectedElement(IStructuralElement newElement) {
		this.element = newElement;

		// Builds the handles at scale 1, so each is 15 image pixels square until a hit test
		// recomputes them for the current zoom.
		calculateCornerRects(1);
	}

	public void calculateCornerRects(double scale) {

		// The int cast truncates: scale 2.0 gives (int)(15 / 2.0) = 7, a 7-pixel square in image
		// space that covers about 14 screen pixels.
		int cornerRect = (int) (cornerRectSize / scale);

		if (element != null) {
			// Each handle is centred on its corner: with left 100 and cornerRect 15, x is 100 - 7
			// = 93, so it spans 93 to 108.
			leftTopCornerRect = new Rectangle(element.getLeft()
					- cornerRect / 2, element.getTop() - cornerRect / 2,
					cornerRect, cornerRect);
			rightTopCornerRect = new Rectangle(
					element.getRight() - cornerRect / 2, element.getTop()
							- cornerRect / 2, cornerRect, cornerRect);
			leftBottomCornerRect = new Rectangle(element.getLeft()
					- cornerRect / 2, element.getBottom() - cornerRect / 2,
					cornerRect, cornerRect);
			rightBottomCornerRect = new Rectangle(element.getRight()
					- cornerRect / 2, element.getBottom() - cornerRect / 2,
					cornerRect, cornerRect);
		}
	}

	/**
	 * Calculate the area coordinates for changing a structure element
	 */
	public void calculateLineRects(double scale) {

		int cornerRect = (int) (cornerRectSize / scale);

		// Strip thickness outside an edge is a quarter of the handle, capped at a quarter of the
		// element's size: handle 15 and width 40 give min(3, 10) = 3, while width 8 gives min(3,
		// 2) = 2.
		int currentHeightModifier = element.getHeight() / 4;
		int currentWidthModifier = element.getWidth() / 4;
		int currentOuterWidth = Math.min(cornerRect / 4, currentWidthModifier);
		int currentOuterHeight = Math
				.min(cornerRect / 4, currentHeightModifier);

		// Extra strip thickness; how it splits across the edge differs per side, as traced below.
		int innerWidth = 3;
		if (element != null) {
			// The left strip ends exactly at the left edge and reaches outer + 3 pixels outside
			// it; vertically it starts half a handle below the top and is one handle shorter than
			// the element, so it sits between the corners.
			leftLineRect = new Rectangle(element.getLeft() - currentOuterWidth
					- innerWidth, element.getTop() + cornerRect / 2,
					currentOuterWidth + innerWidth, element.getHeight()
							- cornerRect);
			// The right strip starts 3 pixels inside the right edge and reaches outer + 3 beyond
			// it.
			rightLineRect = new Rectangle(element.getRight() - innerWidth,
					element.getTop() + cornerRect / 2, currentOuterWidth + 2
							* innerWidth, element.getHeight() - cornerRect);
			// The top strip spans from outer pixels above the top edge to 6 below it: with outer
			// 3, that is top - 3 to top + 6.
			topLineRect = new Rectangle(element.getLeft() + cornerRect / 2,
					element.getTop() - currentOuterHeight, element.getWidth()
							- cornerRect, currentOuterHeight + 2 * innerWidth);
			// The bottom strip starts 3 pixels above the bottom edge and reaches outer + 3 below
			// it.
			bottomLineRect = new Rectangle(element.getLeft() + cornerRect / 2,
					element.getBottom() - innerWidth, element.getWidth()
							- cornerRect, currentOuterHeight + 2 * innerWidth);
		}
	}

	/**
	 * Draws only when the element exists and reports isDrawn; its bounds are shifted by the scaled
	 * pan in image space, then mapped to the screen.
	 */
	public void drawSelectedElement(GC newGC, double scaledPanX,
			double scaledPanY, AffineTransform transform, boolean loneWolf) {
		if (element != null) {

			if (element.isDrawn()) {

				// Get the darwing color
				Display display = Display.getCurrent();
				Color red = display.getSystemColor(SWT.COLOR_DARK_RED);
				Color black = display.getSystemColor(SWT.COLOR_BLACK);
				newGC.setForeground(red);
				// Settings for the selected element
				newGC.setLineWidth(2);

				// Draw a rectangle
				Rectangle rect = new Rectangle((int) (scaledPanX + element
						.getLeft()), (int) (scaledPanY + element.getTop()),
						element.getWidth(), element.getHeight());
				rect = SWT2Dutil.transformRect(transform, rect);

				newGC.drawRectangle(rect);
				newGC.setBackground(red);

				// Each corner marker is a square with both diagonals, centred on a screen corner:
				// with rect.x 200, corner1 spans 193 to 208.
				if (loneWolf) {
					// Draw also corners in case this is a lone wolf
					Rectangle corner1 = new Rectangle(rect.x - cornerRectSize
							/ 2, rect.y - cornerRectSize / 2, cornerRectSize,
							cornerRectSize);
					Rectangle corner2 = new Rectangle(rect.x + rect.width
							- cornerRectSize / 2, rect.y - cornerRectSize / 2,
							cornerRectSize, cornerRectSize);
					Rectangle corner3 = new Rectangle(rect.x - cornerRectSize
							/ 2,
							rect.y + rect.height - cornerRectSize / 2,
							cornerRectSize, cornerRectSize);
					Rectangle corner4 = new Rectangle(rect.x + rect.width
							- cornerRectSize / 2, rect.y + rect.height
							- cornerRectSize / 2, cornerRectSize,
							cornerRectSize);

					// Markers use a 1-pixel line, thinner than the 2-pixel outline.
					newGC.setLineWidth(1);

					newGC.drawRectangle(corner1);
					newGC.drawLine(corner1.x, corner1.y, corner1.x
							+ corner1.width, corner1.y + corner1.height);
					newGC.drawLine(corner1.x, corner1.y + corner1.height,
							corner1.x + corner1.width, corner1.y);

					newGC.drawRectangle(corner2);
					newGC.drawLine(corner2.x, corner2.y, corner2.x
							+ corner2.width, corner2.y + corner2.height);
					newGC.drawLine(corner2.x, corner2.y + corner2.height,
							corner2.x + corner2.width, corner2.y);

					newGC.drawRectangle(corner3);
					newGC.drawLine(corner3.x, corner3.y, corner3.x
							+ corner3.width, corner3.y + corner3.height);
					newGC.drawLine(corner3.x, corner3.y + corner3.height,
							corner3.x + corner3.width, corner3.y);

					newGC.drawRectangle(corner4);
					newGC.drawLine(corner4.x, corner4.y, corner4.x
							+ corner4.width, corner4.y + corner4.height);
					newGC.drawLine(corner4.x, corner4.y + corner4.height,
							corner4.x + corner4.width, corner4.y);
				}

				// Restores a black foreground and width 2 so later drawing on the same GC is not
				// red; the background stays red.
				newGC.setForeground(black);
				newGC.setLineWidth(2);
			}
		}
	}

	/**
	 * Hit tests call this before setting the matched flag, so only one resize direction is active
	 * after a hit.
	 */
	public void noMouseOver() {
		setResizeLeftBottom(false);
		setResizeLeftTop(false);
		setResizeRightBottom(false);
		setResizeRightTop(false);

		setResizeLeft(false);
		setResizeRight(false);
		setResizeTop(false);
		setResizeBottom(false);
	}

	public IStructuralElement getElement() {
		return element;
	}

	public void setElement(IStructuralElement element) {
		this.element = element;
	}

	/**
	 * Uses the transform's X scale for both axes and compares mousePoint with image-space strips;
	 * it tests left, right, top and bottom in that order and stops at the first hit.
	 */
	public boolean isMouseOverLineRect(Point mousePoint,
			AffineTransform transform) {
		if (isStructureEnabled()) {
			calculateLineRects(transform.getScaleX());
			if (leftLineRect.contains(mousePoint)) {
				noMouseOver();
				setResizeLeft(true);
				return true;
			} else if (rightLineRect.contains(mousePoint)) {
				noMouseOver();
				setResizeRight(true);
				return true;
			} else if (topLineRect.contains(mousePoint)) {
				noMouseOver();
				setResizeTop(true);
				return true;
			} else if (bottomLineRect.contains(mousePoint)) {
				noMouseOver();
				setResizeBottom(true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same pattern as the strip test, checking the corners in the order left-top, right-top,
	 * left-bottom, right-bottom.
	 */
	public boolean hasMouseOverCorner(Point mousePoint,
			AffineTransform transform) {
		if (isStructureEnabled()) {
			calculateCornerRects(transform.getScaleX());
			if (leftTopCornerRect.contains(mousePoint)) {
				noMouseOver();
				setResizeLeftTop(true);
				return true;
			} else if (rightTopCornerRect.contains(mousePoint)) {
				noMouseOver();
				setResizeRightTop(true);
				return true;
			} else if (leftBottomCornerRect.contains(mousePoint)) {
				noMouseOver();
				setResizeLeftBottom(true);
				return true;
			} else if (rightBottomCornerRect.contains(mousePoint)) {
				noMouseOver();
				setResizeRightBottom(true);
				return true;
			}
		}
		return false;
	}

	public boolean isResizeLeftTop() {
		return resizeLeftTop;
	}

	public void setResizeLeftTop(boolean resizeLeftTop) {
		this.resizeLeftTop = resizeLeftTop;
	}

	public boolean isResizeRightTop() {
		return resizeRightTop;
	}

	public void setResizeRightTop(boolean resizeRightTop) {
		this.resizeRightTop = resizeRightTop;
	}

	public boolean isResizeLeftBottom() {
		return resizeLeftBottom;
	}

	public void setResizeLeftBottom(boolean resizeLeftBottom) {
		this.resizeLeftBottom = resizeLeftBottom;
	}

	public boolean isResizeRightBottom() {
		return resizeRightBottom;
	}

	public void setResizeRightBottom(boolean resizeRightBottom) {
		this.resizeRightBottom = resizeRightBottom;
	}

	/**
	 * Checks the values of the corner flags of this line in order to see which
	 * was the last one that got matched
	 * 
	 * @return 0 if no corner matched, 1,2,3,4 for the four corners respectively
	 */
	public int getLastMatchedCorner() {
		// Check if any of the flags for the corners was set
		if (isResizeLeftTop()) {
			// The numbering runs clockwise from the top left, so right-bottom is 3 and left-bottom
			// is 4, unlike the order the flags are declared in.
			return 1;
		} else if (isResizeRightTop()) {
			return 2;
		} else if (isResizeRightBottom()) {
			return 3;
		} else if (isResizeLeftBottom()) {
			return 4;
		} else {
			return 0;
		}
	}

	public boolean isResizeLeft() {
		return resizeLeft;
	}

	public void setResizeLeft(boolean resizeLeft) {
		this.resizeLeft = resizeLeft;
	}

	public boolean isResizeRight() {
		return resizeRight;
	}

	public void setResizeRight(boolean resizeRight) {
		this.resizeRight = resizeRight;
	}

	public boolean isResizeTop() {
		return resizeTop;
	}

	public void setResizeTop(boolean resizeTop) {
		this.resizeTop = resizeTop;
	}

	public boolean isResizeBottom() {
		return resizeBottom;
	}

	public void setResizeBottom(boolean resizeBottom) {
		this.resizeBottom = resizeBottom;
	}

	public boolean isStructureEnabled() {
		return structureEnabled;
	}

	public void setStructureEnabled(boolean structureEnabled) {
		this.structureEnabled = structureEnabled;
	}

}
