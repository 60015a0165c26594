/*
 * Exercises zoom and the crosshair on the main canvas of the ViewTestBase document. Each test
 * first reads the fit-to-page zoom factor and checks later factors against it. Each zoom step is
 * expected to scale by 1.2, whether it comes from toolbar items, menu items, Ctrl+arrow keys or
 * the mouse wheel. A middle click and the fit items must return to fit, and a right-button drag
 * must zoom to a factor derived from the canvas client area. The crosshair test reads a private
 * canvas field by reflection.
 */
package org.selmenex.structify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;

/** Zoom and the crosshair on the main canvas */
public class ViewZoomTest extends ViewTestBase {

	private double zoom() {
		return app.canvasGui().getCurrentZoomFactorX();
	}

	private void assertZoom(double expected) {
		// The tolerance is 0.1% of the expected value: for a fit of 0.5 zoomed once to 0.6,
		// anything within 0.0006 passes.
		assertEquals(expected, zoom(), expected * 0.001);
	}

	/**
	 * Looks among the siblings of the zoom-in item for a matching tooltip. It throws rather than
	 * returning null, so a changed tooltip fails with its text.
	 */
	private ToolItem navBarItem(String toolTip) {
		for (ToolItem item : app.gui.getTi_zoomin().getParent().getItems()) {
			if (toolTip.equals(item.getToolTipText())) {
				return item;
			}
		}
		throw new AssertionError("no tool item " + toolTip);
	}

	/** the rectangle in page coordinates as the canvas draws it */
	private Rectangle drawn(Rectangle pageRect) {
		Point c = app.onCanvas(pageRect);
		// Only the size comes from transforming a rectangle at the origin. The position is the
		// canvas point of the rectangle, taken as its centre, so the result is centred there.
		Rectangle r = SWT2Dutil.transformRect(app.canvasGui().getTransform(), new Rectangle(0, 0, pageRect.width, pageRect.height));
		return new Rectangle(c.x - r.width / 2, c.y - r.height / 2, r.width, r.height);
	}

	@Test
	public void zoomByToolbarMenuAndKeys() {
		double fit = zoom();
		app.click(app.gui.getTi_zoomin());
		assertZoom(fit * 1.2);
		app.click(app.gui.getZoomOutItem());
		assertZoom(fit);
		app.key(SWT.CTRL, SWT.ARROW_UP);
		assertZoom(fit * 1.2);
		app.click(app.gui.getTi_zoomout());
		// This zoom-out and zoom-in cancel each other, leaving 1.2 times fit, so Ctrl+Down brings
		// it back to fit.
		app.click(app.gui.getZoomInItem());
		app.key(SWT.CTRL, SWT.ARROW_DOWN);
		assertZoom(fit);
	}

	@Test
	public void wheelZoomsAtThePointer() {
		double fit = zoom();
		Rectangle word = app.rect(app.controller.getOCRData().getCurrectPageData().getStrings().get(1));
		Point pointer = app.onCanvas(word);
		// A wheel count of 3 zooms in one step. The word under the pointer must stay within 2
		// pixels of the pointer.
		app.mouse(SWT.MouseVerticalWheel, 3, 0, pointer);
		assertZoom(fit * 1.2);
		Point after = app.onCanvas(word);
		assertEquals(pointer.x, after.x, 2);
		assertEquals(pointer.y, after.y, 2);
		app.mouse(SWT.MouseVerticalWheel, -3, 0, pointer);
		assertZoom(fit);
	}

	@Test
	public void fitPageByToolbarMenuAndMiddleClick() {
		double fit = zoom();
		app.click(app.gui.getTi_zoomin());
		app.click(navBarItem("fit to screen"));
		assertZoom(fit);
		app.click(app.gui.getTi_zoomin());
		app.click(app.gui.getFit2PageItem());
		assertZoom(fit);
		app.click(app.gui.getTi_zoomin());
		// A button-2 press resets the zoom to fit.
		app.mouse(SWT.MouseDown, 2, 0, new Point(50, 50));
		assertZoom(fit);
	}

	@Test
	public void zoomToARightButtonRectangle() {
		double fit = zoom();
		Rectangle area = app.canvasGui().getCanvas().getClientArea();
		app.mouse(SWT.MouseDown, 3, 0, new Point(100, 100));
		app.mouse(SWT.MouseUp, 3, 0, new Point(200, 150));
		// The drag spans 100 by 50 canvas pixels; an 800 by 600 client area would give min(8, 12)
		// = 8 times fit.
		assertZoom(fit * Math.min(area.width / 100.0, area.height / 50.0));
	}

	@Test
	public void zoomToAStraightDownRightButtonDrag() {
		double fit = zoom();
		Rectangle area = app.canvasGui().getCanvas().getClientArea();
		app.mouse(SWT.MouseDown, 3, 0, new Point(100, 100));
		app.mouse(SWT.MouseUp, 3, 0, new Point(100, 200));
		// A drag with zero width scales by height alone: a client area 600 high gives 600 / 100 =
		// 6 times fit.
		assertZoom(fit * area.height / 100.0);
	}

	@Test
	public void fitTheSelectedElementOnScreen() {
		StructifiedElement element = addElement(1, 0);
		app.controller.getTreeController().setSelection(element);
		Menu menu = app.canvasGui().getCanvas().getMenu();
		// The Show event lets the menu build its items before they are searched by text.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if ("fit on screen".equals(item.getText())) {
				app.click(item);
			}
		}
		Rectangle drawn = drawn(element.getRect());
		Rectangle area = app.canvasGui().getCanvas().getClientArea();
		assertTrue(drawn + " in " + area, area.contains(drawn.x, drawn.y) && area.contains(drawn.x + drawn.width, drawn.y + drawn.height));
		// The element must be fully inside the client area and fill more than 80% of its width.
		assertTrue(drawn + " in " + area, drawn.width > area.width * 0.8);
	}

	@Test
	public void crosshairAndMouseCoordinates() throws Exception {
		Field crossMode = app.canvasGui().getClass().getDeclaredField("showCrossMode");
		crossMode.setAccessible(true);
		app.mouse(SWT.MouseEnter, 0, 0, new Point(100, 100));
		assertTrue(app.canvasGui().getShowMouseCoordinates());
		// Moving with Ctrl and Shift held turns on cross mode and records the pointer location; a
		// move without them turns it off.
		app.mouse(SWT.MouseMove, 0, SWT.CTRL | SWT.SHIFT, new Point(120, 130));
		assertTrue((Boolean) crossMode.get(app.canvasGui()));
		assertEquals(new Point(120, 130), app.canvasGui().getMouseScreenLocation());
		app.mouse(SWT.MouseMove, 0, 0, new Point(125, 130));
		assertFalse((Boolean) crossMode.get(app.canvasGui()));
		app.mouse(SWT.MouseExit, 0, 0, new Point(125, 130));
		assertFalse(app.canvasGui().getShowMouseCoordinates());
	}
}
