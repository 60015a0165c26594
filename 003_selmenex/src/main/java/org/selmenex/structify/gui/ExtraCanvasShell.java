/*
 * Opens an extra viewer window as a child of the main window's shell. The window holds one canvas
 * that is registered with the shared controller, so it works alongside the main window's canvas.
 * Several zoom and show-rects items of the main window get an extra selection listener bound to
 * this canvas. Each of those listeners is recorded when it is added, so the shell's dispose
 * listener can unregister the canvas and remove them again. The constructor builds the shell and
 * canvas, adds the dispose listener and the other listeners, registers the canvas and then opens
 * the shell.
 */
package org.selmenex.structify.gui;

import java.util.ArrayList;

import org.selmenex.structify.controler.GlobalKeyListener;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.listeners.CanvasContextMenuListener;
import org.selmenex.structify.gui.listeners.CanvasMouseTracker;
import org.selmenex.structify.gui.listeners.CanvasMouseWheelListener;
import org.selmenex.structify.gui.listeners.SetResizeSurroundingElementsModeListener;
import org.selmenex.structify.gui.listeners.ShowRectsListener;
import org.selmenex.structify.gui.listeners.StructifyMouseListener;
import org.selmenex.structify.gui.listeners.StructifyMouseMoveHandler;
import org.selmenex.structify.gui.listeners.ZoomListener;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * 
 * An object of {@link ExtraCanvasShell} represents another viewer window
 * 
 */
public class ExtraCanvasShell {

	/**
	 * Shared controller; the canvas is added to it in the constructor and removed from it when the
	 * shell is disposed.
	 */
	private StructifyController controller;
	private StructifyCanvas canvasWidget;
	private Shell shell;
	/**
	 * Each entry is a two-element array: index 0 is the main-window item widget and index 1 is the
	 * listener added to it. The dispose handler casts by these positions, so entries must keep
	 * this order. Only addToMainWindow adds entries.
	 */
	private ArrayList<Object[]> mainWindowListeners = new ArrayList<Object[]>();
	
	/**
	 * Creates and opens the extra viewer window.
	 * 
	 * @param c is the StructifyController the new ExtraCanvasShell
	 * is associated with
	 */
	public ExtraCanvasShell(StructifyController c) {
		/* creating shell */
		System.out.println("im extra constructor");
		int winstyle = SWT.RESIZE // Movable
				| SWT.CLOSE // Closeable
				| SWT.MIN // minimize-button
				| SWT.MAX; // maximizebutton
		this.controller = c;
		// The main window's shell is the parent, and SWT disposes child shells along with their
		// parent, so closing the main window also runs this window's dispose listener.
		this.shell = new Shell(controller.getGUI().getShell(), winstyle);
		shell.setLayout(new FillLayout());
		shell.setText("STRUCTIFY Extra Viewer Window");
		shell.setSize(800, 600);
		shell.setBackground(new Color(Display.getCurrent(), 0, 255, 0));

		/* creating canvasWidget */
		canvasWidget = new StructifyCanvas(shell, 264196);
		// The shell uses FillLayout, which stretches the canvas over the shell's client area when
		// the shell is laid out. The location and fixed size set here hold only until then.
		canvasWidget.setLocation(0, 0);
		
		// set initial selection mode to adjust bounds
		canvasWidget.getController().setSelectionMode(true);
		
		
		// Create a fixed size
		canvasWidget.setSize(432, 335);
		canvasWidget.setBackground(new Color(Display.getCurrent(), 255, 0, 0));
		
		// Resize handles are drawn only when the controller allows editing of the physical
		// representation. The flag is read once, when the window is built.
		canvasWidget.setDrawResizeRects(c.isAllowPhysicalRepresentationEditing());
		
		// Runs whether the window is closed by its close button or through dispose(). It
		// unregisters the canvas from the controller and takes every recorded listener off its
		// main-window item, so those items stop driving a disposed canvas.
		shell.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				controller.removeCanvas(canvasWidget);
				for (Object[] added : mainWindowListeners) {
					((Widget) added[0]).removeListener(SWT.Selection, (Listener) added[1]);
				}
			}
		});

		
		// Every main-window listener added here is recorded in mainWindowListeners, so this call
		// depends on that list and the dispose handler both being in place.
		setListeners(canvasWidget, c);
		
		// From here on the controller handles this canvas along with its other registered
		// canvases.
		c.addCanvas(canvasWidget);
		/* open the shell */
		shell.open();
		
		// select the actual page number
		controller.setActualPageNumber(controller.getActualPageNumber());
		
		// collect the selected structured element
		ArrayList<IStructuralElement> selectedElements = new ArrayList<IStructuralElement>();
		selectedElements.add(controller.getSelectedStructifiedElement());
	}
		
	/**
	 * Listeners owned by the canvas are set on it or its GUI directly. Listeners on main-window
	 * items go through addToMainWindow so they can be removed later. Rendering options are copied
	 * once from the controller's settings and config keys.
	 */
	private void setListeners(StructifyCanvas canvas, StructifyController controller) {
		canvas.setMouseListener(new StructifyMouseListener(controller, canvas));
		canvas.setMouseMoveListener(new StructifyMouseMoveHandler(controller, canvas));
		
		/*
		 * Add Zoom Listeners
		 */
		addToMainWindow(controller.getGUI().getZoomInItem(),
				new ZoomListener(canvas, SWT.UP));
		// Most zoom actions appear both as a menu item and as a toolbar item (the Ti_ getters),
		// and each one gets its own ZoomListener. The fit-to-page items pass 4 as the mode, where
		// the other items pass SWT.UP or SWT.DOWN.
		addToMainWindow(controller.getGUI().getZoomOutItem(),
				new ZoomListener(canvas, SWT.DOWN));
		addToMainWindow(controller.getGUI().getFit2PageItem(),
				new ZoomListener(canvas, 4));
		addToMainWindow(controller.getGUI().getTi_zoomin(),
				new ZoomListener(canvas, SWT.UP));
		addToMainWindow(controller.getGUI().getTi_zoomout(),
				new ZoomListener(canvas, SWT.DOWN));
		addToMainWindow(controller.getGUI().getTi_fit2page(),
				new ZoomListener(canvas, 4));

		// Mouse Track Listener
		canvas.getGUI().getCanvas().addMouseTrackListener(new CanvasMouseTracker(controller, canvas));

		// set Mouse wheel
		canvas.getGUI()
		.setMouseWheelListener(new CanvasMouseWheelListener(canvas.getGUI(), controller));
		// add ContextMenuListener
		canvas.getGUI().addContextMenuListener(new CanvasContextMenuListener(controller));

		// GlobalKeyListener
		canvas.getGUI().addCanvasKeyListener(new GlobalKeyListener(controller));

		// set Antialiasing
		if (controller.isAntialiasing())
			canvas.getGUI().setAntiAliasing(SWT.ON);
		else
			canvas.getGUI().setAntiAliasing(SWT.OFF);

		// set interpolation quality
		canvas.getGUI().setInterpolationRate(
					controller.getStructifyConfig().getInt("interpolationQuality"));

		// set interpolation always
		canvas.getGUI().setDoInterpolationAlways(
					controller.getStructifyConfig().getBoolean("doInterpolationAlways"));

		// set interpolation on move
		canvas.getGUI().setDoInterpolationOnMove(
					controller.getStructifyConfig().getBoolean("doInterpolationOnMove"));

		// set image scaling
		canvas.getGUI().setScaledImageLoading(
					controller.getStructifyConfig().getBoolean("scaledImageLoading"));

		// set avoidance of advanced graphics
		canvas.getGUI().setAvoidAdvancedGraphics(
					controller.getStructifyConfig().getBoolean("avoidAdvancedGraphics"));
		/*
		 * show rects
		 */
		addToMainWindow(controller.getGUI().getShowallItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.SELECT_ALL));
		// Each ShowRectsListener mode is bound to a menu item and to a toolbar item. The only
		// exception is SEPARATOR, which has just a toolbar item.
		addToMainWindow(controller.getGUI().getShowBlockItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.BLOCKS));
		addToMainWindow(controller.getGUI().getShowParsItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.PARAGRAPHS));
		addToMainWindow(controller.getGUI().getShowLinesItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.LINES));
		addToMainWindow(controller.getGUI().getShowStringsItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.STRINGS));
		addToMainWindow(controller.getGUI().getShowStructsItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.STRUCTURE));
		addToMainWindow(controller.getGUI().getEnableStructSelectionItem(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.DEACTIVATESTRUCTURE));
		addToMainWindow(controller.getGUI().getTi_selectAll(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.SELECT_ALL));
		addToMainWindow(controller.getGUI().getTi_blocks(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.BLOCKS));
		addToMainWindow(controller.getGUI().getTi_paragraphs(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.PARAGRAPHS));
		addToMainWindow(controller.getGUI().getTi_lines(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.LINES));
		addToMainWindow(controller.getGUI().getTi_strings(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.STRINGS));
		addToMainWindow(controller.getGUI().getTi_structure(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.STRUCTURE));
		addToMainWindow(controller.getGUI().getTi_separators(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.SEPARATOR));
		addToMainWindow(controller.getGUI().getTi_structureSelection(),
				new ShowRectsListener(controller, canvas, ShowRectsListener.DEACTIVATESTRUCTURE));

		// select/unselect all surrounding elements on resize
		addToMainWindow(controller.getGUI().getTi_resizeSurroundingElementsItem(),
		new SetResizeSurroundingElementsModeListener(controller, canvas));
	}
	
	/** adds a selection listener to an item of the main window; it is removed when this window closes */
	private void addToMainWindow(Widget item, Listener listener) {
		// The listener stays on the main-window item after this window closes unless it is
		// removed, which is why the next line records it.
		item.addListener(SWT.Selection, listener);
		mainWindowListeners.add(new Object[] { item, listener });
	}

	/**
	 * Disposing the shell fires the dispose listener, which does all the cleanup. No field is
	 * reset here.
	 */
	public void dispose() {
		this.shell.dispose();
	}
}
