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
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * An object of {@link ExtraCanvasShell} represents another viewer window
 * 
 */
public class ExtraCanvasShell {

	private StructifyController controller;
	private StructifyCanvas canvasWidget;
	private Shell shell;
	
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
		this.shell = new Shell(controller.getGUI().getShell(), winstyle);
		shell.setLayout(new FillLayout());
		shell.setText("STRUCTIFY Extra Viewer Window");
		shell.setSize(800, 600);
		shell.setBackground(new Color(Display.getCurrent(), 0, 255, 0));

		/* creating canvasWidget */
		canvasWidget = new StructifyCanvas(shell, 264196);
		canvasWidget.setLocation(0, 0);
		
		// set initial selection mode to adjust bounds
		canvasWidget.getController().setSelectionMode(true);
		
		
		// Create a fixed size
		canvasWidget.setSize(432, 335);
		canvasWidget.setBackground(new Color(Display.getCurrent(), 255, 0, 0));
		
		canvasWidget.setDrawResizeRects(c.isAllowPhysicalRepresentationEditing());
		
		shell.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				controller.removeCanvas(canvasWidget);
			}
		});

		
		setListeners(canvasWidget, c);
		
		c.addCanvas(canvasWidget);
		/* open the shell */
		shell.open();
		
		// select the actual page number
		controller.setActualPageNumber(controller.getActualPageNumber());
		
		// collect the selected structured element
		ArrayList<IStructuralElement> selectedElements = new ArrayList<IStructuralElement>();
		selectedElements.add(controller.getSelectedStructifiedElement());
	}
		
	private void setListeners(StructifyCanvas canvas, StructifyController controller) {
		canvas.setMouseListener(new StructifyMouseListener(controller, canvas));
		canvas.setMouseMoveListener(new StructifyMouseMoveHandler(controller, canvas));
		
		/*
		 * Add Zoom Listeners
		 */
		controller.getGUI().getZoomInItem()
				.addListener(SWT.Selection, new ZoomListener(canvas, 128));
		controller.getGUI().getZoomOutItem()
				.addListener(SWT.Selection, new ZoomListener(canvas, 1024));
		controller.getGUI().getFit2PageItem()
				.addListener(SWT.Selection, new ZoomListener(canvas, 4));
		controller.getGUI().addZoomInButtonListener(SWT.Selection,
				new ZoomListener(canvas, 128));
		controller.getGUI().addZoomOutButtonListener(SWT.Selection,
				new ZoomListener(canvas, 1024));
		controller.getGUI().addFit2PageListener(SWT.Selection,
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
		controller.getGUI().getShowallItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 0));
		controller.getGUI().getShowBlockItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 1));
		controller.getGUI().getShowParsItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 2));
		controller.getGUI().getShowLinesItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 3));
		controller.getGUI().getShowStringsItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 4));
		controller.getGUI().getShowStructsItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 5));
		controller.getGUI().getEnableStructSelectionItem()
				.addListener(SWT.Selection, new ShowRectsListener(controller, canvas, 6));
		controller.getGUI().addTi_SelectAllListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 0));
		controller.getGUI().addTi_BlocksListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 1));
		controller.getGUI().addTi_ParagraphsListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 2));
		controller.getGUI().addTi_LinesListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 3));
		controller.getGUI().addTi_StringListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 4));
		controller.getGUI().addTi_StructureListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 5));
		controller.getGUI().getTi_separators().addListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 7));
		controller.getGUI().addTi_StructureSelectionListener(SWT.Selection,
				new ShowRectsListener(controller, canvas, 6));

		// select/unselect all surrounding elements on resize
		controller.getGUI().getTi_resizeSurroundingElementsItem()
		.addListener(SWT.Selection, new SetResizeSurroundingElementsModeListener(controller, canvas));
	}
	
	public void dispose() {
		this.shell.dispose();
	}
}
