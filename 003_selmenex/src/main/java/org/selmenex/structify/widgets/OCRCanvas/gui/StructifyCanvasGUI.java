/*
 * Displays one scanned page with its OCR layers and structural elements on an SWT canvas, and lets
 * the caller zoom, pan, select and highlight. showCanvas takes a page model: it releases the old
 * images, loads the page image through loadImageScaled, copies the block, paragraph, line, string
 * and separator lists into its own lists, and clears the candidates and the selection. paint(GC)
 * builds each frame in the off-screen screenImage and copies it onto the given GC; the
 * StructifyPaintListener registered in the constructor receives this widget. paint draws the
 * checkered background, the page image through transform plus panPoint, each enabled overlay
 * layer, the selection, candidates, highlights and reading order. The zoom and fit methods replace
 * transform and panPoint and then call canvas.redraw. getScaledLocation uses the destRect left by
 * the last paint to turn screen points back into page coordinates, so paint has to have run before
 * that conversion gives a meaningful result.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.handlers.StructifyPaintListener;
import org.selmenex.structify.widgets.OCRCanvas.listeners.CanvasKeyListener;
import org.selmenex.structify.widgets.OCRCanvas.listeners.DeleteStructuralElementsListener;
import org.selmenex.structify.widgets.OCRCanvas.listeners.MergeStructuralElementsListener;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.utils.ReflectionUtils;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/***************************************************************************************************
 * Canvas widget which draws a page image together with its OCR data (blocks, paragraphs, lines,
 * strings, separators) and the structural elements, and supports zooming and panning.
 *************************************************************************************************/

public class StructifyCanvasGUI extends Composite {

	private Logger logger = Logger.getLogger(StructifyCanvasGUI.class);

	// Cursors
	private Cursor activeCursor = null;
	/**
	 * Cursor that changeToDefaultCursor puts back; the changeDefaultCursor variants replace it
	 * with a system cursor or the Enviroment wizard cursor.
	 */
	private Cursor defaultCursor = getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);

	// OCR data
	private IOCRPageData pagedata;

	/**
	 * Only stored and returned through its setter and getter; nothing in this class reads it.
	 */
	private long clickTimeStart;

	// it is important to not change these values !
	final float ZOOMIN_RATE = 1.2f;
	/**
	 * The two rates are close to reciprocal: 1.2 × 0.833333 ≈ 0.9999996, so one zoom in followed
	 * by one zoom out gives back almost exactly the previous scale.
	 */
	final float ZOOMOUT_RATE = 0.833333f;

	// use this factor to scale down huge images to save memory and reduce loading time
	private Float internalScalingFactor = 0.5f;

	/**
	 * When scaledImage is true this image holds only internalScalingFactor times the page's pixel
	 * size, and paint and the fit methods divide its bounds by that factor to get page coordinates
	 * back.
	 */
	private Image sourceImage; // the original image
	/**
	 * Off-screen buffer that paint rebuilds at the canvas client size on every frame;
	 * releaseImages and dispose free it.
	 */
	private Image screenImage;

	/**
	 * Maps page coordinates to screen coordinates before the pan is added. It is null until
	 * showOriginal creates it, and the zoom and fit methods replace it afterwards.
	 */
	private AffineTransform transform;
	/**
	 * Start folder for the file dialog in onFileOpen; it changes only after the user actually
	 * picks a file.
	 */
	private String currentDir = "";
	private Point grabPoint;
	/**
	 * paint compares this with prevGrabMovingPoint; a change between frames counts as a drag in
	 * progress and switches to fast, non-interpolated drawing.
	 */
	private Point grabMovingPoint;
	/**
	 * Screen-pixel offset added to destRect after the transform. paint divides it by the scale to
	 * get scaledPanX/Y, which the overlays add in page units.
	 */
	private Point panPoint;
	private Point oldPanPoint;
	/**
	 * paint stores the current pan Point here after each frame. The next frame compares x and y
	 * against it to tell whether panning is still going on.
	 */
	private Point prevFramePanPoint; // used to determine optimal interpolation

	private Point prevGrabMovingPoint; // used to determine optimal
	// interpolation - same purpose
	private Point newRectStartPoint = null;
	/**
	 * Together with newRectStartPoint this is a corner of the dotted rectangle drawn in span mode,
	 * in screen coordinates. setSpanRectMode(false) resets both to null.
	 */
	private Point newRectMovingPoint = null; // used for moving only

	/**
	 * Only stored and returned through the accessors; nothing in this class reads the resize
	 * deltas.
	 */
	private double xResizeDelta;
	private double yResizeDelta;

	private boolean spanRectMode = false;
	private boolean showBlocks = false;
	private boolean showParagraphs = false;
	private boolean showLines = false;
	private boolean showStrings = false;
	private boolean showSeparators = false;
	/**
	 * The only overlay switched on at start; the OCR layers stay hidden until a toggle or setter
	 * turns them on.
	 */
	private boolean showStructureElements = true;
	/**
	 * While set, structural element borders are drawn dotted; setting it also clears the
	 * selection.
	 */
	private boolean deactivateStructuralElements = false;

	// TODO user setting for tooltips
	// on default to improve performance
	// probably alot of unnecessary allocated objects when mouse is moved over
	// the canvas...
	private boolean showOCRToolTip = false;

	private boolean showReadingOrder = false;
	/**
	 * Draws dotted full-width and full-height lines through mouseScreenLocation, and allows the
	 * coordinate readout.
	 */
	private boolean showCrossMode = false;

	// Various
	private boolean zoom;

	/**
	 * Page-space part of the image that is visible, recomputed on each paint. Only the image path
	 * updates it.
	 */
	Rectangle imageRect;
	/**
	 * Screen rectangle where imageRect was drawn, pan included. getScaledLocation and
	 * getScaledMouseLocation use its origin to convert screen points back to page points.
	 */
	private Rectangle destRect;

	/**
	 * Owns the colors and fonts created through it and is tied to this widget's lifetime. It has
	 * to be declared before the color and font fields, because their initializers use it and Java
	 * runs field initializers in declaration order.
	 */
	private LocalResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(),
	        this);

	// Standard messages
	private static final String RESOURCE_PATH = "/";
	//only a base for the user dependent value which is set per user

	public static double STRUCTURE_OPACITY = 0.75d;
	/**
	 * These factors become GC alpha values by multiplying by 100 for outlines and 33 for fills:
	 * structure 0.75 gives 75 and 24, selection 1.2 gives 120 and 39, blackened 1.5 gives 150.
	 * Values above 2.55 would go past the 0–255 alpha range. They are public and static, so every
	 * canvas shares them.
	 */
	public static double SELECTION_OPACITY = 1.2d;
	public static double OCR_OPACITY = 0.75d;
	public static double BLACKENED_OPACITY = 1.5d;

	/**
	 * canvasContainer holds the canvas in a FillLayout and receives grid data in the constructor.
	 */
	Composite container, toolbarContainer, canvasContainer;
	/**
	 * Each listener setter below adds directly to one of these items, so the item has to be
	 * assigned before that setter runs.
	 */
	private ToolBar toolbar;
	private ToolItem zoom_in_item;
	private ToolItem zoom_out_item;
	private ToolItem selectionToolItem;
	private ToolItem selectContentItems;
	public ToolItem showAllElements;
	public ToolItem showOCRBlocks;
	public ToolItem showOCRLines;
	public ToolItem showOCRWords;

	private ToolItem deleteElements; // TODO not done with this
	private ToolItem mergeElements;
	private ToolItem drawNewElement;
	private ToolItem slideItem;

	// physical OCR information
	private ArrayList<IOCRPhysicalData> OCRBlocks;
	/**
	 * The five layer lists are private copies replaced by the set methods. paint and
	 * getAllPossibleRectangles read them only when the matching show flag is set.
	 */
	private ArrayList<IOCRPhysicalData> OCRParagraphs;
	private ArrayList<IOCRPhysicalData> OCRLines;
	private ArrayList<IOCRPhysicalData> OCRStrings;
	private ArrayList<IOCRPhysicalData> OCRSeparators;
	
	//EXTRA search term highlights
	private ArrayList<Rectangle> toHighLight = null;
	/**
	 * Keys are SWT system color constants. paint fills every listed element whose page index
	 * matches the current page in that color; put, remove and clearOutlines maintain the map.
	 */
	private HashMap<Integer,ArrayList<IStructuralElement>> toOutline = null;

	// Colors and Fonts
	private Color green = resManager.createColor(new RGB(20, 191, 20));
	private Color blockColor = resManager.createColor(new RGB(101, 101, 150));
	private Color paragraphColor = resManager.createColor(new RGB(101, 142, 126));
	private Color lineColor = resManager.createColor(new RGB(101, 101, 255));
	private Color wordColor = resManager.createColor(new RGB(219, 101, 255));
	private Color separatorColor = resManager.createColor(new RGB(0, 0, 139));
	/**
	 * System colors belong to the Display and are never disposed here; only the colors made by
	 * resManager belong to this widget.
	 */
	private Color darkyellowcolor = getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
	private Color bluecolor = getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
	private Color redcolor = getDisplay().getSystemColor(SWT.COLOR_RED);
	private Color yellowcolor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	private Color childColor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	private Color selectedColor = getDisplay().getSystemColor(SWT.COLOR_DARK_RED);
	private Color surroundColor = getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
	private Color gray = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	private Color white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
	private Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);

	/**
	 * Fonts for the numbers inside the reading-order circles; drawReadingOrderSymbol picks one by
	 * the number of digits.
	 */
	private Font font1 = resManager.createFont(Enviroment.getTahomaBold22());
	private Font font2 = resManager.createFont(Enviroment.getTahomaBold16());
	private Font font3 = resManager.createFont(Enviroment.getTahomaBold12());
	private Font font4 = resManager.createFont(Enviroment.getTahomaBold10());
	private Font font5 = resManager.createFont(Enviroment.getTahomaBold9());
	private Font font6 = resManager.createFont(Enviroment.getTahomaBold8());
	private Font font7 = resManager.createFont(Enviroment.getTahomaBold5());
	private Font font8 = resManager.createFont(Enviroment.getTahomaBold3());

	// Selected and candidate objects
	private ArrayList<CandidateElement> candidates = new ArrayList<CandidateElement>();
	/**
	 * Wrappers around the selected elements. When there is exactly one, it gets resize handles, a
	 * surround highlight and the corner and border hit tests.
	 */
	private ArrayList<SelectedElement> selectedElements = new ArrayList<SelectedElement>();
	/**
	 * Children of the selection, drawn in yellow by drawChildElements; clearSelection always
	 * empties this too.
	 */
	private ArrayList<IStructuralElement> selectedChilds = new ArrayList<IStructuralElement>();
	/**
	 * Elements outlined green with a dashed dark-red border, drawn only when exactly one element
	 * is selected.
	 */
	private ArrayList<IStructuralElement> surroundElements = new ArrayList<IStructuralElement>();

	private Canvas canvas;

	/**
	 * Recomputed on every paint: false while panning or dragging, true once movement stops.
	 */
	private boolean interpolate;

	// Used to configure the graphics setup - several rates can be configured
	// but avoid performance problems
	private int interpolationRate = SWT.HIGH;
	/**
	 * Both settings apply only on frames where interpolation is allowed; other frames use SWT.NONE
	 * and SWT.OFF.
	 */
	private int antiAliasing = SWT.ON;
	/**
	 * High-quality drawing is used on still frames when doInterpolationOnMove is set, and on every
	 * frame when doInterpolationAlways is set.
	 */
	private boolean doInterpolationOnMove = true;
	private boolean doInterpolationAlways = false;
	/**
	 * Corner index copied from the single selected element by isMouseOverCorner.
	 */
	private int lastMatchedCorner = 0;

	// necessary to recalculate "actual" mouse position for event handlers
	private Point mouseScreenLocation;

	// workaround to scale when NO JAI present
	private boolean scaledImage = false;

	// configuration hint from user setup:
	private boolean scaledImageLoading;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean avoidAdvancedGraphics;

	// set to true if the image slides are displayed
	private boolean imgSlide = false;

	/**
	 * Set in the constructor by comparing ReflectionUtils.getOSName() with "linux".
	 */
	private boolean isLinux;

	/**
	 * The coordinate readout is drawn only when both this flag and showCrossMode are set.
	 */
	private boolean showMouseCoordinatesFlag;
	/**
	 * When set, the readout also shows the page-space distance from this point to the mouse.
	 */
	private Point lastClickPoint;

	/**
	 * Passed on to each SelectedElement's drawSelectedElement call.
	 */
	private boolean drawResizeRects = true;

	/***********************************************************************************************
	 * Create the window.
	 * 
	 * @param parent
	 * @param style
	 **********************************************************************************************/

	public StructifyCanvasGUI(Composite parent, int style) {

		// SWT.NO_BACKGROUND stops the composite from clearing its background before it paints.
		super(parent, style | SWT.NO_BACKGROUND);

		setLayout(new RowLayout(SWT.VERTICAL | SWT.FILL));

		canvasContainer = new Composite(this, SWT.FILL);
		canvasContainer.setLayout(new FillLayout());
		// With DOUBLE_BUFFERED, SWT buffers the canvas output; with NO_REDRAW_RESIZE, a resize
		// damages only the newly exposed area instead of the whole canvas.
		canvas = new Canvas(canvasContainer, SWT.FILL | SWT.BORDER | SWT.DOUBLE_BUFFERED
		        | SWT.NO_REDRAW_RESIZE);
		canvasContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// generateLayout puts a GridLayout on this composite, replacing the RowLayout set above,
		// and the GridData makes canvasContainer fill the space both ways.
		GridLayoutFactory.fillDefaults().generateLayout(this);

		// Painting goes through the listener, which is handed this widget.
		canvas.addPaintListener(new StructifyPaintListener(this));

		grabPoint = null;
		// The pan starts at (0,0) so that paint, centerZoom and the fit methods can read
		// getPanPoint without a null check.
		setPan(new Point(0, 0));


		if (ReflectionUtils.getOSName().equals("linux"))
			isLinux = true;
		else
			isLinux = false;

		// log the 64/32bit combination
		boolean is64bit = false;
		// Only logs the OS and JVM bitness. On Windows a ProgramFiles(x86) variable marks a 64-bit
		// OS, and "64" in os.arch marks a 64-bit JVM; elsewhere only os.arch is checked.
		if (System.getProperty("os.name").contains("Windows")) {
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
			if (System.getProperty("os.arch").indexOf("64") != -1) {
				logger.debug("OS 64 bit and 64 bit JAVA");
			} else {
				logger.debug("OS 64 bit and 32 bit JAVA");
			}
		} else {
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}

	}

	@Override
	public void dispose() {
		// The images are OS resources that resManager does not own, so they are freed here before
		// the widget goes away.
		releaseImages();
		super.dispose();
	}

	/**
	 * Disposes each image only if it exists and is not already disposed. The fields keep pointing
	 * at the disposed images, which is why the loaders check isDisposed before disposing again.
	 */
	private void releaseImages() {
		if (this.sourceImage != null && !this.sourceImage.isDisposed()) {
			sourceImage.dispose();
		}
		if (this.screenImage != null && !this.screenImage.isDisposed()) {
			screenImage.dispose();
		}
	}

	// API
	/**
	 * attach the canvas to the model so the appropriate paragraphs, blocks, lines, strings of the
	 * actual page gets loaded and the state initializes
	 * 
	 * @param model
	 */
	public void showCanvas(final IOCRPageData model) {

		// The order matters: the images are released, then the new page image is loaded and
		// transform is made sure to exist, and only then are the layer lists copied. The five
		// getters must return non-null lists because the set methods call addAll on them.
		this.pagedata = model;

		// release the old image

		this.releaseImages();

		// setup new stuff
		this.loadImageScaled(pagedata.getImgFileLocation(), pagedata.getMeasurementFactor());
		setBlocks(pagedata.getBlocks());
		setParagraphs(pagedata.getParagraphs());
		setLines(pagedata.getLines());
		setStrings(pagedata.getStrings());
		setOCRSeparators(pagedata.getSeparators());

		// Candidates and selection from the previous page would point at elements that no longer
		// belong to the shown page.
		clearCandidates();

		clearSelection();

		// Focus goes to the canvas so that key listeners added through setKeyListener get
		// keystrokes right away.
		canvas.setFocus();
	}

	/**
	 * Returns true as soon as anything besides the image would be drawn: any candidate, the
	 * structure layer, a span rectangle with both corners set, or an enabled layer whose list is
	 * loaded. Separators are not part of the check.
	 */
	public boolean isSomethingDrawed() {
		if (candidates.size() > 0 || showStructureElements 
				|| spanRectMode && newRectStartPoint !=null & newRectMovingPoint != null 
				|| (showBlocks && OCRBlocks != null)
                || (showParagraphs && OCRParagraphs != null)
                || (showParagraphs && OCRParagraphs != null)
                || (showLines && OCRLines != null)
                || (showStrings && OCRStrings != null)){
			return true;
		}
		return false;		
	}
	
	// method to draw all the rectangles, elements and text
	public void paint(GC gc) {

		// The pan is read once, so the whole frame uses the same offset.
		Point pan = getPanPoint();

		// The client rectangle is widened to cover everything a negative translation or pan
		// exposes. Example: client x=0, width=800 and pan.x=-30 give x=-30, width=860; pan.x=40
		// gives x=-40 with the width unchanged.
		Rectangle clientRect = canvas.getClientArea();
		
		// A negative translation moves the left edge out by that amount, and the width grows by
		// the same: tx=-100 on x=0, width=800 gives x=-100, width=900.
		if (transform != null && transform.getTranslateX() < 0)
		{
			clientRect.x += transform.getTranslateX();
			clientRect.width -= clientRect.x;		
		}
		if (transform != null && transform.getTranslateY() < 0)
		{
			clientRect.y += transform.getTranslateY();
			clientRect.height -= clientRect.y;		
		}
		
		if (pan.x > 0)
			clientRect.x -= pan.x;
		else {
			clientRect.x += pan.x;
			clientRect.width -= 2 * pan.x;
		}

		if (pan.y > 0)
			clientRect.y -= pan.y;
		else {
			clientRect.y += pan.y;
			clientRect.height -= 2 * pan.y;
		}

		// With no image only the background is filled (else branch at the end); all overlays are
		// drawn only on top of an image.
		if (sourceImage != null) {

			Rectangle imageBound = sourceImage.getBounds();

			// The bounds are brought back to page size: a 2000-pixel-wide stored image at factor
			// 0.5 counts as 4000 page units.
			if (scaledImage) {
				imageBound.height /= internalScalingFactor;
				imageBound.width /= internalScalingFactor;
			}

			// The client area is mapped back into page space and clipped to the image, so only the
			// visible part of the image is drawn.
			imageRect = SWT2Dutil.inverseTransformRect(transform, clientRect);
			imageRect = imageRect.intersection(imageBound);
			// Quality drops while the user is panning (the pan changed since the last frame while
			// a grab point is set) or dragging (grabMovingPoint changed); otherwise the best
			// quality is allowed.
			if ((grabPoint != null && panPoint != null && prevFramePanPoint != null && (prevFramePanPoint.x != panPoint.x || prevFramePanPoint.y != panPoint.y))
			        || (grabMovingPoint != null && prevGrabMovingPoint != null && (prevGrabMovingPoint.x != grabMovingPoint.x || prevGrabMovingPoint.y != grabMovingPoint.y))) {
				// interaction in progress - lower rendering quality to improve
				// rendering time
				setInterpolate(false);
			} else {
				// interaction has stopped - use the best rendering support
				setInterpolate(true);
			}

			// These references are stored after the check so that the next frame compares against
			// this frame's state.
			prevFramePanPoint = panPoint;
			prevGrabMovingPoint = grabMovingPoint;

			// The visible page region goes forward through the transform and is then shifted by
			// the pan, which makes destRect the screen area the image lands in.
			destRect = SWT2Dutil.transformRect(transform, imageRect);
			destRect.x += pan.x;
			destRect.y += pan.y;

			// The previous frame's buffer is disposed before a new one is made at the current
			// client size, so a resize is picked up on the next paint.
			if (screenImage != null) {
				this.screenImage.dispose();
				this.screenImage = null;
			}

			Rectangle screenRectangle = canvas.getClientArea();
			// If the buffer cannot be created, the error is logged and its stack trace printed.
			try {
				this.screenImage = new Image(canvas.getDisplay(), screenRectangle.width,
				        screenRectangle.height);
			} catch (Exception e) {
				logger.error("failure ");

				e.getLocalizedMessage();
				e.getMessage();

				e.printStackTrace();
			}

			// this GC contains all the elements and is drawn into the "real" GC
			GC newGC = new GC(screenImage);

			// clear the background of the screen image with a tile background
			drawCanvasBackground(newGC);

			// if selected use either standard interpolation or the depicted
			// rates
			if ((interpolate && doInterpolationOnMove) || doInterpolationAlways) {
				// These settings apply when motion has stopped and interpolation on move is
				// enabled, or always when doInterpolationAlways is set; other frames use no
				// interpolation and no antialiasing.
				newGC.setInterpolation(interpolationRate);
				newGC.setAntialias(antiAliasing);

				if (!newGC.getAdvanced()) {
					newGC.setAdvanced(false);
				}

			} else {
				newGC.setInterpolation(SWT.NONE);
				// untested
				newGC.setAntialias(SWT.OFF);
			}

			// imageRect is in page units, so for a downscaled image the source rectangle is
			// multiplied back by the factor: page x=1000 at factor 0.5 reads from stored pixel
			// 500.
			if (scaledImage) {
				newGC.drawImage(sourceImage, (int)(imageRect.x * internalScalingFactor),
				        (int)(imageRect.y * internalScalingFactor),
				        (int)(imageRect.width * internalScalingFactor),
				        (int)(imageRect.height * internalScalingFactor), destRect.x, destRect.y,
				        destRect.width, destRect.height);
			} else {
				newGC.drawImage(sourceImage, imageRect.x, imageRect.y, imageRect.width,
				        imageRect.height, destRect.x, destRect.y, destRect.width, destRect.height);
			}

			// all changes have to be scaled
			int scaledPanX = (int) (pan.x / transform.getScaleX());
			// The overlays add the pan to page coordinates before the transform, so the pan is
			// first divided by the scale. Example: pan.x=60 at scale 2 gives 30 page units, which
			// the transform turns back into 60 screen pixels.
			int scaledPanY = (int) (pan.y / transform.getScaleY());

			// The crosshair is drawn before the overlays, so rectangles and selections cover it.
			if (showCrossMode) {
				Point mouse = getMouseScreenLocation();

				newGC.setLineStyle(SWT.LINE_DOT);
				newGC.drawLine(screenRectangle.x, mouse.y, screenRectangle.x + screenRectangle.width,
				        mouse.y);
				newGC.drawLine(mouse.x, screenRectangle.y, mouse.x, screenRectangle.y
				        + screenRectangle.height);
				newGC.setLineStyle(SWT.LINE_SOLID);
			}

			// The layers are drawn in a fixed order (blocks, paragraphs, lines, strings,
			// separators), with later layers on top. Each sets its color first, but drawOCRBlocks
			// then picks its own color for each block.
			if (showBlocks && OCRBlocks != null) {
				newGC.setForeground(blockColor);
				newGC.setBackground(blockColor);
				drawOCRBlocks(newGC, scaledPanX, scaledPanY, OCRBlocks);
			}

			if (showParagraphs && OCRParagraphs != null) {
				newGC.setForeground(paragraphColor);
				newGC.setBackground(paragraphColor);
				drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRParagraphs);
			}

			if (showLines && OCRLines != null) {
				newGC.setForeground(lineColor);
				newGC.setBackground(lineColor);

				// In image slide mode the lines, strings and separators are skipped, while blocks
				// and paragraphs still show.
				if (!isImageSlide()) {
					drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRLines);
				}
			}

			if (showStrings && OCRStrings != null) {
				newGC.setForeground(wordColor);
				newGC.setBackground(wordColor);

				if (!isImageSlide()) {
					drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRStrings);
				}
			}
			if (showSeparators && OCRSeparators != null) {
				newGC.setForeground(separatorColor);
				newGC.setBackground(separatorColor);

				if (!isImageSlide()) {
					drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRSeparators);
				}
			}

			// The readout sits 75 px from the right and 20 px from the bottom edge, and moves 75
			// px further left when a last click point exists. Example: mouse at page (300,200) and
			// last click at (250,180) give "300 / 200 [ 50 / 20 ]".
			if (getShowMouseCoordinates() && showCrossMode) {
				newGC.setForeground(black);
				newGC.setBackground(white);
				newGC.setAlpha(80);
				Point scaledMouseLoc = getScaledLocation(mouseScreenLocation);
				String actCoords = scaledMouseLoc.x + " / " + scaledMouseLoc.y;
				Point scaledLastClickPos = getLastClickPoint() != null ? getScaledLocation(getLastClickPoint()) : null;
				Rectangle canvasRect = canvas.getBounds();
				int x = canvasRect.x + canvasRect.width - 75;
				int y = canvasRect.y + canvasRect.height - 20;
				if (scaledLastClickPos != null) {
					actCoords += " [ " + (scaledMouseLoc.x - scaledLastClickPos.x) + " / "
					        + (scaledMouseLoc.y - scaledLastClickPos.y) + " ]";
					x -= 75;
				}

				newGC.drawText(actCoords, x, y);
			}

			// draw line for moving the new initial/final rectangle position
			if (isSpanRectMode() && getNewRectStartPoint() != null & getNewRectMovingPoint() != null) {

				// The corners are sorted so that dragging in any direction gives a positive size:
				// start (200,150) and moving point (120,180) become (120,150,80,30). The rectangle
				// stays in screen coordinates and is not transformed.
				int minX = Math.min(getNewRectStartPoint().x, getNewRectMovingPoint().x);
				int minY = Math.min(getNewRectStartPoint().y, getNewRectMovingPoint().y);
				int maxX = Math.max(getNewRectStartPoint().x, getNewRectMovingPoint().x);
				int maxY = Math.max(getNewRectStartPoint().y, getNewRectMovingPoint().y);

				int width = maxX - minX;
				int height = maxY - minY;

				Rectangle rect = new Rectangle(minX, minY, width, height);

				newGC.setLineStyle(SWT.LINE_DOT);
				newGC.drawRectangle(rect);
				newGC.setLineStyle(SWT.LINE_SOLID);

			}

			// Drawing order inside this block: every drawn structural element, then the selected
			// children, then the selection handles, then the surround elements, so the selection
			// stays visible on top of the plain elements.
			if (isShowStructureElements()) {

				// draw the structural elements
				if (this.pagedata.getAllStructuralElements() != null) {
					drawStructuralElements(newGC, scaledPanX, scaledPanY,
					        pagedata.getAllStructuralElements());
				}

				ArrayList<IStructuralElement> selectedChilds = getSelectedChilds();

				if (selectedChilds != null) {
					drawChildElements(newGC, scaledPanX, scaledPanY, selectedChilds);
				}

				ArrayList<SelectedElement> allSelected = getSelectedElements();
				if (allSelected != null) {
					boolean loneWolf = false;
					// Only a single selection gets resize handles (if drawResizeRects allows) and
					// the surround highlight.
					if (allSelected.size() == 1) {
						loneWolf = true;
					}
					for (SelectedElement elem : allSelected) {
						elem.drawSelectedElement(newGC, scaledPanX, scaledPanY, transform, loneWolf,drawResizeRects);
					}

					// draw the surrounding elements of a single selection
					if (loneWolf) {
						drawSurroundElements(newGC, scaledPanX, scaledPanY);
					}
				}
			}

			// Candidates are drawn after the structure so they show on top; drawCandidates skips
			// those whose layer is hidden.
			if (candidates.size() > 0) {
				drawCandidates(newGC, scaledPanX, scaledPanY, candidates);
			}
			
			// Highlight rectangles are in page coordinates and are only filled, at alpha 60, with
			// no outline.
			if (getToHighLight()!= null) {
				//highlight regions 
				Color red = getDisplay().getSystemColor(SWT.COLOR_RED);
				newGC.setForeground(red);
				newGC.setBackground(red);
								
				for (Rectangle rect: getToHighLight()) {
					Rectangle scaledRect = new Rectangle(scaledPanX + rect.x,
                            scaledPanY + rect.y, rect.width, rect.height);
					scaledRect = SWT2Dutil.transformRect(transform, scaledRect);
					newGC.setAlpha(60);
					newGC.fillRectangle(scaledRect);	
					newGC.setAlpha(255);
				}				
			}
			
			//search term highlights
			if (toOutline != null && toOutline.size() > 0) {
				// Each key is used as an SWT system color constant. Elements whose page index
				// differs from the current page's reading order are skipped, so an element stored
				// for another page never shows here.
				Set<Map.Entry<Integer, ArrayList<IStructuralElement>>> toOutlineSet = toOutline.entrySet();
				for (Map.Entry<Integer, ArrayList<IStructuralElement>> entry : toOutlineSet) {
                    Color actColor = getDisplay().getSystemColor(entry.getKey().intValue());
                    newGC.setForeground(actColor);
                    newGC.setBackground(actColor);
					for (IStructuralElement actStruct : entry.getValue()) {
                        if (actStruct.getPageIndex() != this.pagedata.getPage().getReadingOrder())
	                        continue;
                        Rectangle rect = new Rectangle(actStruct.getLeft(),actStruct.getTop(),actStruct.getWidth(),actStruct.getHeight());
						
						final Rectangle scaledRect = new Rectangle(scaledPanX + rect.x, scaledPanY + rect.y, rect.width, rect.height);
	                    final Rectangle rectangle = SWT2Dutil.transformRect(transform, scaledRect);
	                    
						newGC.setAlpha(60);
	                    newGC.fillRectangle(rectangle);
	                    newGC.setAlpha(255);
					}
				}				
			}

			//TODO implement this -find a solution for multipage elements...
			// draw the reading order
			if (isShowReadingOrder()){
				// With structure shown, a copy sorted by reading order is chained and only
				// elements that are drawn take part; otherwise only the OCR blocks are chained,
				// and only when they are visible.
				if (isShowStructureElements()) {
					IOCRPhysicalData last = null;
					// A copy is sorted so that the page model's own list keeps its order.
					ArrayList<IStructuralElement> ordered = this.pagedata.getAllStructuralElements() != null
					        ? new ArrayList<IStructuralElement>(this.pagedata.getAllStructuralElements())
					        : new ArrayList<IStructuralElement>();
	                Collections.sort(ordered,new Comparator<IStructuralElement>() {
                        @Override
                        public int compare(IStructuralElement o1, IStructuralElement o2) {
                            return (new Integer(o1.getReadingOrder())).compareTo(new Integer(o2.getReadingOrder()));
                        }	                	
	                });
					// last holds the previously drawn element, so each call links one consecutive
					// pair. Each middle element's symbol is drawn again on the next call, after
					// that call's line, so the circles stay on top of the lines.
					for (IStructuralElement struct: ordered) {						
						if (struct.isDrawn()) {
							drawReadingOrderWithLines(newGC, scaledPanX, scaledPanY, last, struct);
							last = struct;
						}
					} 
				} 
				// because of performance only the blocks can be ordered, because there are no lines between the different
				// blocks (nor inside)
				else {
					if (showBlocks && OCRBlocks != null) {
						IOCRPhysicalData last = null;
		                // Unlike the structure branch, this sorts OCRBlocks in place, so the order
		                // of the list returned by getAllBlocks changes as well.
		                Collections.sort(this.OCRBlocks, new Comparator<IOCRPhysicalData>() {
		                                   public int compare(IOCRPhysicalData o1, IOCRPhysicalData o2) {
		                                       return (new Integer(o1.getReadingOrder())).compareTo(new Integer(o2.getReadingOrder()));
		                                   }		                	
		                });
						for (IOCRPhysicalData struct: OCRBlocks) {						
								drawReadingOrderWithLines(newGC, scaledPanX, scaledPanY, last, struct);
								last = struct;
						} 
					}
				} 
				
			}

			// write the content of the drawned gc into the real GC
			gc.drawImage(screenImage, 0, 0);

			// The buffer's GC is freed only after the copy; screenImage itself lives until the
			// next paint or releaseImages.
			newGC.dispose();
		} else {
			// Without an image, the widened client rectangle is clipped and filled with the GC's
			// current background.
			gc.setClipping(clientRect);
			gc.fillRectangle(clientRect);
		}
	}

	/**
	 * use a background for the drawing canvas
	 * 
	 * @param newGC
	 */
	private void drawCanvasBackground(GC newGC) {
		// Draws a checkerboard of 40-pixel squares, filling those where i+j is even, at alpha 120.
		// The extra row and column cover partial squares: a width of 810 gives 20+1 columns
		// reaching 840.
		final int partitionSize = 40;

		newGC.setBackground(gray);
		newGC.setAlpha(120);
		// draw the grid by using the global canvas bounds
		final int width = canvas.getBounds().width;
		final int height = canvas.getBounds().height;

		final int horizontalNr = width / partitionSize;
		final int verticalNr = height / partitionSize;

		for (int i = 0; i < horizontalNr + 1; i++) {
			for (int j = 0; j < verticalNr + 1; j++) {
				final int x = partitionSize * i;
				final int y = partitionSize * j;
				final Rectangle tmp = new Rectangle(x, y, partitionSize, partitionSize);
				if ((i + j) % 2 == 0) {
					newGC.fillRectangle(tmp);
				}
			}
		}

		newGC.setAlpha(255);
	}

	/**
	 * Canvas can hold the mouse position for recalculating the last cursor position
	 * 
	 * @return
	 */
	public Point getMouseScreenLocation() {
		return mouseScreenLocation;
	}

	/**
	 * paint reads this for the crosshair and the coordinate readout; getScaledMouseLocation also
	 * overwrites it with page coordinates.
	 */
	public void setMouseScreenLocation(Point loc) {
		mouseScreenLocation = loc;
	}

	/**
	 * For each OCR rectangle, the scaled pan is added in page units, the result goes through the
	 * transform, and it is drawn with the GC colors the caller set: outline at alpha
	 * OCR_OPACITY×100 (75) and fill at ×33 (24). Alpha goes back to 255 afterwards, so later
	 * drawing is not faded.
	 */
	private void drawRectangleBlocks(GC newGC, double scaledPanX, double scaledPanY,
	        ArrayList<IOCRPhysicalData> blocks) {
		for (IOCRPhysicalData block : blocks) {
			Rectangle rect = new Rectangle((int) (scaledPanX + block.getLeft()),
			        (int) (scaledPanY + block.getTop()), block.getWidth(), block.getHeight());

			rect = SWT2Dutil.transformRect(transform, rect);

			newGC.setAlpha((int) (OCR_OPACITY * 100));
			newGC.drawRectangle(rect);

			newGC.setAlpha((int) (OCR_OPACITY * 33));
			newGC.fillRectangle(rect);
			newGC.setAlpha(255);
		}
	}
	/**
	 * Chooses each block's color by type: dark yellow for the two illustration types, dark blue
	 * for the graphical type, and blockColor for every other or null type. The color the caller
	 * set is therefore overwritten. The outline uses the alpha already in effect, the fill uses
	 * alpha 40, and alpha goes back to 255 after each block.
	 */
	private void drawOCRBlocks(GC newGC, double scaledPanX, double scaledPanY,
	        ArrayList<IOCRPhysicalData> blocks) {

		for (IOCRPhysicalData block : blocks) {

			if (block != null && block.getType() != null
			        && (block.getType().equals(Enviroment.ILLUSTRATION_TYPE)
			        || block.getType().equals(Enviroment.ILLUSTRATION))) {
				newGC.setForeground(darkyellowcolor);
				newGC.setBackground(darkyellowcolor);
			} else if (block != null && block.getType() != null
			        && block.getType().equals(Enviroment.GRAPHICAL_TYPE)) {
				newGC.setForeground(bluecolor);
				newGC.setBackground(bluecolor);
			} else {
				newGC.setForeground(blockColor);
				newGC.setBackground(blockColor);
			}

			Rectangle rect = new Rectangle((int) (scaledPanX + block.getLeft()),
			        (int) (scaledPanY + block.getTop()), block.getWidth(), block.getHeight());

			rect = SWT2Dutil.transformRect(transform, rect);

			newGC.drawRectangle(rect);
			
			newGC.setAlpha(40);
			newGC.fillRectangle(rect);
			newGC.setAlpha(255);
		}

	}

	/**
	 * Draws a 50-pixel circle at the rectangle's top-left corner, red if the element is selected
	 * and yellow otherwise, and writes the number inside it. The font and offsets depend on the
	 * digit count, for example 7 uses font1 at (+15,+7) and 250 uses font2 at (+5,+14). The line
	 * width of 3 stays set on the GC afterwards.
	 */
	private void drawReadingOrderSymbol(GC newGC, int scaledPanX, int scaledPanY, Rectangle rect1, int readingOrder, boolean selected) {
		// paint the reading order
		String s = Integer.toString(readingOrder);

		// draw a circle around the number and draw the number
		newGC.setLineWidth(3);
		if (selected) 
			newGC.setBackground(redcolor);
		else 
			newGC.setBackground(yellowcolor);
		newGC.fillArc(rect1.x, rect1.y, 50, 50, 0, 360);

		newGC.setForeground(black);
		newGC.drawArc(rect1.x, rect1.y, 50, 50, 0, 360);

		// SWT has no right-aligned text drawing, so each digit-count range gets its own offsets to
		// keep the number roughly centered in the circle.
		int xOffset = 13;
		int yOffset = 2;
		// couse there is no "right align" we have to correct the position of
		// the number for single digits
		if (readingOrder < 10) {
			// 1 digit
			newGC.setFont(font1);
			xOffset = 15;
			yOffset = 7;
		} else if (readingOrder > 9 && readingOrder < 100) {
			newGC.setFont(font1);
			xOffset = 7;
			yOffset = 8;
		} else if (readingOrder >= 100 && readingOrder < 1000) {
			newGC.setFont(font2);
			xOffset = 5;
			yOffset = 14;
		} else if (readingOrder >= 1000 && readingOrder < 10000) {
			newGC.setFont(font3);
			xOffset = 3;
			yOffset = 16;
		} else if (readingOrder >= 10000 && readingOrder < 100000) {
			newGC.setFont(font6);
			xOffset = 1;
			yOffset = 14;
		} else if (readingOrder >= 100000 && readingOrder < 1000000) {
			newGC.setFont(font8);
			xOffset = 1;
			yOffset = 13;
		} else {
			newGC.setFont(font8);
			xOffset = 1;
			yOffset = 13;
		}

		newGC.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK));
		newGC.drawString(s, rect1.x + xOffset, rect1.y + yOffset, true);
	}

	/**
	 * Either argument may be null; with last null only act's circle is drawn. The connecting line
	 * is drawn before the circles so that the circles cover its ends.
	 */
	private void drawReadingOrderWithLines(GC newGC, int scaledPanX, int scaledPanY,
	        IOCRPhysicalData last, IOCRPhysicalData act) {
		Rectangle rect1 = null, rect2 = null;

		if (last != null) {
			rect1 = new Rectangle((scaledPanX + last.getLeft()), (scaledPanY + last.getTop()),
			        last.getWidth(), last.getHeight());
			rect1 = SWT2Dutil.transformRect(transform, rect1);
		}

		if (act != null) {
			rect2 = new Rectangle((scaledPanX + act.getLeft()), (scaledPanY + act.getTop()),
			        act.getWidth(), act.getHeight());
			rect2 = SWT2Dutil.transformRect(transform, rect2);
		}

		// draw line between the rectangles if both not null
		if (rect1 != null && rect2 != null) {
			drawReadingOrderLine(newGC, rect1, rect2);
		}

		// draw symbol of first rect
		if (rect1 != null) {
			drawReadingOrderSymbol(newGC, scaledPanX, scaledPanY, rect1, last.getReadingOrder(), selectionContainsAct(last));
		}

		// draw symbol of second rect
		if (rect2 != null) {
			drawReadingOrderSymbol(newGC, scaledPanX, scaledPanY, rect2, act.getReadingOrder(), selectionContainsAct(act));
		}
	}

	/**
	 * An element counts as selected when any selected element has the same reading order value,
	 * not the same identity.
	 */
	private boolean selectionContainsAct(IOCRPhysicalData act) {
		ArrayList<SelectedElement> allSelected = getSelectedElements();
		for (SelectedElement selectedElement : allSelected) {
            if (act.getReadingOrder() == selectedElement.getElement().getReadingOrder()) {
	            return true;
            }
        }
	    return false;
    }

	private void drawReadingOrderLine(GC gc, Rectangle rect1, Rectangle rect2) {
	    // The circle is 50 pixels wide starting at the rectangle corner, so an offset of 25 points
	    // the 10-pixel red line at the circle centers.
	    final int offset = 25;
	    
		gc.setLineWidth(10);
		gc.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_RED));

		gc.drawLine(rect1.x+offset, rect1.y+offset, rect2.x+offset, rect2.y+offset);
    }
	
	

	/**
	 * Every element in the list is cast to StructifiedElement to read its border color, so only
	 * that type may appear here. Undrawn elements are skipped. The outline uses alpha 75 and the
	 * fill 24, or 150 for type "blackened". Dotted lines are used while deactivated, and the style
	 * goes back to solid at the end.
	 */
	private void drawStructuralElements(GC gc, double scaledPanX, double scaledPanY,
	        ArrayList<IStructuralElement> elements) {
		gc.setLineWidth(2);
		if (isDeactivateStructuralElements()) {
			gc.setLineStyle(SWT.LINE_DOT);
		}

		for (IStructuralElement element : elements) {
			Rectangle rect = null;
			if (element.isDrawn()) {
				Color usedColor = getColorFromHexValue(gc.getDevice(), 
						((StructifiedElement)element).getBorderColor());
				gc.setForeground(usedColor);
				gc.setBackground(usedColor);
				rect = new Rectangle((int) (scaledPanX + element.getLeft()),
				        (int) (scaledPanY + element.getTop()), element.getWidth(),
				        element.getHeight());

				rect = SWT2Dutil.transformRect(transform, rect);

				int actBorderAlpha = (int) (STRUCTURE_OPACITY * 100); 
				gc.setAlpha(actBorderAlpha);
				gc.drawRectangle(rect);

				gc.setAlpha((int) (STRUCTURE_OPACITY * 33));
				if (element.getType() != null && element.getType().equals("blackened")) {
					gc.setAlpha((int) (BLACKENED_OPACITY * 100));
				}
				gc.fillRectangle(rect);
				gc.setAlpha(255);
			}
		}
		
		gc.setLineStyle(SWT.LINE_SOLID);

	}

	/**
	 * Null and undrawn entries are skipped. Each element gets a green outline and a faint fill at
	 * alpha 25, then the same border again dashed in the selection color, and the line style goes
	 * back to solid.
	 */
	private void drawSurroundElements(GC gc, double scaledPanX, double scaledPanY) {
		// draw additional border in the surrounding
		for (IStructuralElement element : surroundElements) {
			Rectangle rect = null;
			if (element != null && element.isDrawn()) {
				gc.setForeground(surroundColor);
				gc.setBackground(surroundColor);
				gc.setLineWidth(2);
				rect = new Rectangle((int) (scaledPanX + element.getLeft()),
				        (int) (scaledPanY + element.getTop()), element.getWidth(),
				        element.getHeight());

				rect = SWT2Dutil.transformRect(transform, rect);

				gc.drawRectangle(rect);

				gc.setAlpha(25);
				gc.fillRectangle(rect);
				gc.setAlpha(255);

				// draw the border again dashed in the selection color
				gc.setForeground(selectedColor);
				gc.setLineStyle(SWT.LINE_DASH);
				gc.drawRectangle(rect); 
				gc.setLineStyle(SWT.LINE_SOLID);
			}
		}
	}

	/**
	 * Children that are StructifiedElements with a parent switch the GC to yellow; any other child
	 * is drawn in whatever colors the GC already holds. Outline and fill use the structure
	 * opacity, like drawStructuralElements.
	 */
	private void drawChildElements(GC gc, double scaledPanX, double scaledPanY,
	        ArrayList<IStructuralElement> elements) {

		HashMap<String, Integer> colorsByParentAndPage = new HashMap<String, Integer>();
		int cnt = 0;

		for (IStructuralElement element : elements) {
			Rectangle rect = null;
			if (element.isDrawn()) {

				if (element instanceof StructifiedElement) {

					int elemLevel = element.getLevel();
				
					// sorting in the elements is lost at this point, so we have to use
					// information from the structure element
					StructifiedElement actStruct = (StructifiedElement) element;

					if (actStruct.getParent() != null) {
						String actId = actStruct.getParent().getId() + "_" + actStruct.getPageIndex();
						int actColorId = 0;
						if (colorsByParentAndPage.containsKey(actId)) {
							actColorId = colorsByParentAndPage.get(actId);
						} else {
							cnt++;
							actColorId = cnt;
							colorsByParentAndPage.put(actId, actColorId);
						}

						gc.setForeground(yellowcolor);
						gc.setBackground(yellowcolor);
					}
				}

				gc.setLineWidth(2);
				gc.setAlpha((int) (STRUCTURE_OPACITY * 100));

				rect = new Rectangle((int) (scaledPanX + element.getLeft()),
				        (int) (scaledPanY + element.getTop()), element.getWidth(),
				        element.getHeight());

				rect = SWT2Dutil.transformRect(transform, rect);

				gc.drawRectangle(rect);

				gc.setAlpha((int) (STRUCTURE_OPACITY * 33));
				gc.fillRectangle(rect);
				gc.setAlpha(255);
			}
		}

	}

	/**
	 * retrieve a color from a string containing a hex value starting with # or "as is"
	 * 
	 * @param device
	 * @param color
	 * @return
	 */
	public Color getColorFromHexValue(Device device, String color) {
		
		// Null or fewer than six characters gives a fixed dark gray instead of parsing.
		if(color == null || color.length() < 6) {
			return resManager.createColor(new RGB(50, 50, 50));
		}
		
		int r, g, b;
		
		// A leading "#" is dropped; then characters 0–1, 2–3 and 4–5 are read as hexadecimal red,
		// green and blue, so "#14BF14" gives (20,191,20). Each call creates the color through
		// resManager, which then owns it.
		String hexcolor = (color != null && color.startsWith("#") ? color.substring(1) : color);
		
		r = Integer.parseInt(hexcolor.substring(0, 2),16);
		g = Integer.parseInt(hexcolor.substring(2, 4),16);
		b = Integer.parseInt(hexcolor.substring(4, 6),16);
		return resManager.createColor(new RGB(r, g, b));
	}

	/**
	 * A candidate is drawn only if its type, lowercased, ends in a suffix whose layer is visible:
	 * "OCRParagraph" ends in "paragraph" and shows only while paragraphs are shown. All candidates
	 * use the list-selection system color, with outline alpha 120 and fill alpha 39.
	 */
	private void drawCandidates(GC gc, double scaledPanX, double scaledPanY,
	        ArrayList<CandidateElement> candidates) {
		for (CandidateElement candidate : candidates) {
			if ((candidate.type.toLowerCase().endsWith("table")
			        || candidate.type.toLowerCase().endsWith("block") || candidate.type.toLowerCase()
			        .endsWith("illustartion"))
			        && isShowBlocks()) {
				// ok, can draw
			} else if (candidate.type.toLowerCase().endsWith("paragraph")
			        && isShowParagraphs()) {
				// ok, can draw
			} else if (candidate.type.toLowerCase().endsWith("line")
			        && isShowLines()) {
				// ok, can draw
			} else if (candidate.type.toLowerCase().endsWith("string")
			        && isShowStrings()) {
				// ok, can draw
			} else {
				continue;
			}

			gc.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.setLineWidth(2);
			gc.setAlpha((int) (SELECTION_OPACITY * 100));

			Rectangle rect = new Rectangle((int) (scaledPanX + candidate.rectangle.x),
			        (int) (scaledPanY + candidate.rectangle.y), candidate.rectangle.width,
			        candidate.rectangle.height);

			rect = SWT2Dutil.transformRect(transform, rect);

			gc.drawRectangle(rect);

			gc.setAlpha((int) (SELECTION_OPACITY * 33));

			gc.fillRectangle(rect);

			gc.setAlpha(255);
		}
	}

	public Image getSourceImage() {
		return sourceImage;
	}

	/**
	 * load an image from the given filename without any scaling
	 * 
	 * @param filename
	 * @return
	 */

	public Image loadImage(String filename) {
		// Loads the file at full size through SWT after disposing the previous image, then makes
		// sure a transform exists.
		if (sourceImage != null && !sourceImage.isDisposed()) {
			sourceImage.dispose();
			sourceImage = null;
		}
		sourceImage = new Image(canvas.getDisplay(), filename);
		showOriginal();
		return sourceImage;
	}

	/**
	 * load an image, huge images are scaled down when scaled loading is enabled
	 * 
	 * @param filename
	 * @param measureFactor
	 * @return
	 */
	public Image loadImageScaled(String filename, double measureFactor) {
		
		// Disposing the manager frees every color and font it made, including those held in the
		// fields, so initColorsFonts has to run right away to recreate them before the next paint.
		resManager.dispose();
		initColorsFonts();
		
		// maybe it should be configurable in the settings 
		final int N_PIXELS_THRESHOLD_FOR_SCALING = 10000000;

		if (sourceImage != null && !sourceImage.isDisposed()) {
			sourceImage.dispose();
			sourceImage = null;
		}

		logger.debug("filename to load: " + filename);
		String newFilename = filename;
		Image imgIn = null;
		// For .jp2 files the image is read with ImageIO, re-encoded to JPEG in memory and loaded
		// by SWT from those bytes. ImageIO.read returns null when no installed reader handles the
		// file; the write then fails, and every failure on this path ends in the logged
		// RuntimeException.
		if (filename.endsWith("jp2")) {
			try {

				BufferedImage bi;
				bi = ImageIO.read(new File(filename));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageIO.write(bi, "jpg", baos);
				byte[] bytes = baos.toByteArray();
				InputStream is = new ByteArrayInputStream(bytes);
				imgIn = new Image(canvas.getDisplay(), is);
			} catch (Exception e) {
				logger.error("cannot load image " + filename, e);
				throw new RuntimeException("cannot load image " + filename, e);
			}

		} else {
			imgIn = new Image(canvas.getDisplay(), newFilename);
		}

		int width = imgIn.getBounds().width;
		int height = imgIn.getBounds().height;
		// Downscaling happens only when scaledImageLoading is on and the image has more than
		// 10,000,000 pixels; above 40,000,000 the factor becomes 0.25. Example: 4000×3000 =
		// 12,000,000 is stored at 0.5 as 2000×1500, and 8000×6000 = 48,000,000 at 0.25 as
		// 2000×1500.
		long nPixels = width * height;
		if (nPixels > N_PIXELS_THRESHOLD_FOR_SCALING && scaledImageLoading) {
			
			// reduce the scaling factor when the image has reached a specified size
			if (nPixels > 4 * N_PIXELS_THRESHOLD_FOR_SCALING) {
				internalScalingFactor = 0.25f;
			}

			logger.debug("nPixels > N_PIXELS_THRESHOLD_FOR_SCALING " + nPixels + " > "
			        + N_PIXELS_THRESHOLD_FOR_SCALING);
			
			scaledImage = true;
			// The whole source is drawn into an image of the reduced size, so the scaled copy
			// holds the full page at lower resolution.
			Image imgScaled = new Image(canvas.getDisplay(), Math.round(width
			        * internalScalingFactor), Math.round(height * internalScalingFactor));
			GC gc = new GC(imgScaled);
			gc.drawImage(imgIn, imgIn.getImageData().x, imgIn.getImageData().y, imgIn.getImageData().width,
			        imgIn.getImageData().height, imgScaled.getImageData().x, imgScaled.getImageData().y,
			        imgScaled.getImageData().width, imgScaled.getImageData().height);
			gc.dispose();
			// Only the reduced copy is kept, so the full-size image is freed as soon as it has
			// been drawn.
			imgIn.dispose();
			sourceImage = imgScaled;
		} else {
			logger.debug("nPixels < N_PIXELS_THRESHOLD_FOR_SCALING " + nPixels + " < "
			        + N_PIXELS_THRESHOLD_FOR_SCALING);
			logger.debug("load image with given dimensions");
			scaledImage = false;
			sourceImage = imgIn;

		}

		// An existing transform is kept, so the zoom level carries over when a new page is loaded.
		showOriginal();
		return sourceImage;
	}

	/**
	 * Recreates the owned colors and fonts after resManager.dispose; the system colors are
	 * reassigned too but belong to the Display.
	 */
	private void initColorsFonts() {
		// repair of color disposal

		// Colors and Fonts
		green = resManager.createColor(new RGB(20, 191, 20));
		blockColor = resManager.createColor(new RGB(101, 101, 150));
		paragraphColor = resManager.createColor(new RGB(101, 142, 126));
		lineColor = resManager.createColor(new RGB(101, 101, 255));
		wordColor = resManager.createColor(new RGB(219, 101, 255));
		
		separatorColor = resManager.createColor(new RGB(0,0,139));
		darkyellowcolor = getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
		bluecolor = getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
		redcolor = getDisplay().getSystemColor(SWT.COLOR_RED);
		yellowcolor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
		childColor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
		selectedColor = getDisplay().getSystemColor(SWT.COLOR_DARK_RED);
		surroundColor = getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
		gray = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
		black = getDisplay().getSystemColor(SWT.COLOR_BLACK);

		font1 = resManager.createFont(Enviroment.getTahomaBold22());
		font2 = resManager.createFont(Enviroment.getTahomaBold16());
		font3 = resManager.createFont(Enviroment.getTahomaBold12());
		font4 = resManager.createFont(Enviroment.getTahomaBold10());
		font5 = resManager.createFont(Enviroment.getTahomaBold9());
		font6 = resManager.createFont(Enviroment.getTahomaBold8());
		font7 = resManager.createFont(Enviroment.getTahomaBold5());
		font8 = resManager.createFont(Enviroment.getTahomaBold3());

    }

	public boolean isImageLoaded() {
		if (sourceImage == null)
			return false;
		return true;
	}

	// --------------------- Listener ----------------------

	public void onFileOpen() {
		// Loads the chosen file with a measurement factor of 1; a cancelled dialog returns null
		// and leaves both the image and currentDir as they were.
		FileDialog fileChooser = new FileDialog(getShell(), SWT.OPEN);

		fileChooser.setText("Open image file");
		fileChooser.setFilterPath(currentDir);
		fileChooser.setFilterExtensions(new String[] { "*.tif; *.gif; *.jpg; *.png; *.ico; *.bmp" });

		fileChooser.setFilterNames(new String[] { "SWT image (tif, gif, jpeg, png, ico, bmp)" });
		String filename = fileChooser.open();

		if (filename != null) {
			loadImageScaled(filename, 1);
			currentDir = fileChooser.getFilterPath();
		}

	}

	/***********************************************************************************************
	 * Fit the image to the size of the window.
	 **********************************************************************************************/

	public void fitCanvas2() {

		// Fits the whole image to the client area with a fresh transform. Example: a canvas of
		// 800×600 and a page of 1000×2000 give sx=0.8, sy=0.3 and s=0.3; because the page is
		// portrait, iw=300 and the zoom centre is (250,0).
		if (sourceImage == null) {
			return;
		}

		Rectangle imageBound = sourceImage.getBounds();

		// The bounds of a downscaled image are brought back to page size before the scale is
		// worked out.
		if (scaledImage) {
			imageBound.height = Math.round(imageBound.height / internalScalingFactor);
			imageBound.width = Math.round(imageBound.width / internalScalingFactor);
		}

		Rectangle imageRect = canvas.getClientArea();

		double sx = (double) imageRect.width / imageBound.width;
		double sy = (double) imageRect.height / imageBound.height;
		double s = Math.min(sx, sy);
		double iw = 0;
		double ih = 0;
		// Only one offset is computed: horizontal for portrait or square pages, vertical for
		// landscape pages.
		if (imageBound.width <= imageBound.height)
			iw = imageBound.width * s;
		else
			ih = imageBound.height * s;

		double dx, dy;
		if (iw != 0) {
			dx = (imageRect.width / 2) - (iw / 2);
			dy = 0;
		} else {
			dx = 0;
			dy = (imageRect.height / 2) - (ih / 2);
		}

		// A new AffineTransform is passed, so earlier zoom steps are discarded.
		centerZoom(dx, dy, s, new AffineTransform());
	}

	public void fitCanvas() {

		// Centers the whole page on both axes. Example: a canvas of 800×600 and a page of
		// 1600×2400 give s=0.25, iw=400, ih=600 and a pan of (200,0). centerZoom subtracts that
		// pan, which leaves a plain 0.25 scale, and paint then shifts the image 200 px right.
		if (sourceImage == null) {
			return;
		}

		// TODO add a border margin to the image window
		Rectangle localimageBound = sourceImage.getBounds();

		if (scaledImage) {
			localimageBound.height = Math.round(localimageBound.height / internalScalingFactor);
			localimageBound.width = Math.round(localimageBound.width / internalScalingFactor);
		}

		Rectangle localimageRect = canvas.getClientArea();

		// Client areas wider than 2000 px are treated as 1100 px wide when computing the fit.
		if (localimageRect.width > 2000) {
			localimageRect.width = 1100;
		} // TODO define this rate

		double sx = (double) localimageRect.width / localimageBound.width;
		double sy = (double) localimageRect.height / localimageBound.height;
		double s = Math.min(sx, sy);
		double iw = 0;
		double ih = 0;
		iw = localimageBound.width * s;
		ih = localimageBound.height * s;

		double dx = 0, dy = 0;
		dx = (localimageRect.width / 2) - (iw / 2);
		dy = (localimageRect.height / 2) - (ih / 2);

		setPan(new Point((int) dx, (int) dy));
		centerZoom(dx, dy, s, new AffineTransform());
	}

	public void fitRect(Rectangle defRect) {
		if (sourceImage == null) {
			return;
		}

		// Adds a margin of 5% of the rectangle's width on every side: (1000,2000,400,300) becomes
		// (980,1980,440,340).
		int windowAdd = (int) Math.abs(defRect.width * 0.05);

		Rectangle rect = new Rectangle(defRect.x - windowAdd, defRect.y - windowAdd, defRect.width
		        + (2 * windowAdd), defRect.height + (2 * windowAdd));

		Rectangle localimageRect = canvas.getClientArea();
		if (localimageRect.width > 2000) {
			localimageRect.width = 1100;
		} // TODO define this rate

		// Continuing that example on an 800×600 canvas: s=600/340≈1.765, and
		// dx≈400−388.2−1729.4≈−1717.6, dy≈−3494.1. The page x range 980–1420 then lands at about
		// 12–789 on screen.
		double sx = (double) localimageRect.width / rect.width;
		double sy = (double) localimageRect.height / rect.height;
		double s = Math.min(sx, sy);
		double iw = 0;
		double ih = 0;
		double ix = 0;
		double iy = 0;
		iw = rect.width * s;
		ih = rect.height * s;
		ix = rect.x * s;
		iy = rect.y * s;

		double dx = 0, dy = 0;
		dx = (localimageRect.width / 2) - (iw / 2) - ix;
		dy = (localimageRect.height / 2) - (ih / 2) - iy;
		final double viewCorrectionInPixels = (int)(dx * 0.05);

		// The pan takes the truncated offsets, so centerZoom is left with only the fractional
		// remainder and the transform is almost a pure scale.
		setPan(new Point((int) dx, (int) dy));
		centerZoom(dx, dy, s, new AffineTransform());
	}

	/** Original size */

	public void showOriginal() {
		// Does nothing without an image; otherwise it only creates an identity transform when none
		// exists and never resets an existing one.
		if (sourceImage == null) {

			logger.debug("source image is null");
			return;
		}

		if (transform == null) {
			transform = new AffineTransform();
		}

	}

	public void centerZoom(double dx, double dy, double scale, AffineTransform af) {

		// paint adds the pan after the transform, so the pan is taken out of the zoom centre first
		// to keep the scaling anchored at the intended screen point.
		if (getPanPoint().x != 0 || getPanPoint().y != 0) {
			// consider pan for keeping the drawing into its limits
			dx -= getPanPoint().x;
			dy -= getPanPoint().y;
		}

		AffineTransform temp = af;

		// The three preConcatenate calls apply, after af's existing mapping, a move of (dx,dy) to
		// the origin, the scale, and the move back, which scales about (dx,dy). af is changed in
		// place and becomes the transform.
		af.preConcatenate(AffineTransform.getTranslateInstance(-dx, -dy));
		af.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
		af.preConcatenate(AffineTransform.getTranslateInstance(dx, dy));

		setTransform(af);
		canvasRedraw();
	}

	public void centerZoom2(double dx, double dy, double scale, AffineTransform af) {

		// Once a transform exists, (dx,dy) is mapped through the transform before and after
		// af.scale, and the pan is shifted by the difference so that point stays put on screen.
		// Without a transform, centerZoom is used instead.
		if (this.transform != null) { // do not use for loading

			if (getPanPoint().x != 0 || getPanPoint().y != 0) {
				// consider pan for keeping the drawing into its limits
				dx -= getPanPoint().x;
				dy -= getPanPoint().y;
			}

			setTransform(af);

			Point transformedMouse = SWT2Dutil.transformPoint(transform, new Point((int) dx,
			        (int) dy));
			double dxb = transformedMouse.x;
			double dyb = transformedMouse.y;
			af.scale(scale, scale);
			setTransform(af);
			Point transformedMousea = SWT2Dutil.transformPoint(transform, new Point((int) dx,
			        (int) dy));
			double dxa = transformedMousea.x;
			double dya = transformedMousea.y;

			double deltaX = dxa - dxb;
			double deltaY = dya - dyb;

			// The pan moves against the shift that the scaling caused, which cancels the apparent
			// jump of the zoom centre.
			setPan(new Point((int) (getPanPoint().x - deltaX), (int) (getPanPoint().y - deltaY)));
			canvasRedraw();

		} else {
			centerZoom(dx, dy, scale, af);
		}

	}

	/** Zoom in. */
	public void zoomIn() {
		if ( sourceImage == null) {
			return;
		}
		
		// Button zoom uses the centre of the client area as the fixed point; the MouseEvent
		// overloads use the cursor position with centerZoom.
		Rectangle rect = canvas.getClientArea();
		final int w = rect.width;
		final int h = rect.height;
		final double dx = w / 2.0;
		final double dy = h / 2.0;

		centerZoom2(dx, dy, ZOOMIN_RATE, transform);

	}

	public void zoomIn(MouseEvent e) {
		if (sourceImage == null)
			return;

		// The current transform is passed and changed in place, so repeated zoom steps add up.
		centerZoom(e.x, e.y, ZOOMIN_RATE, transform);

	}

	/** Zoom out. */
	public void zoomOut() {
		if (sourceImage == null)
			return;

		Rectangle rect = canvas.getClientArea();
		final int w = rect.width;
		final int h = rect.height;
		final double dx = w / 2.0;
		final double dy = h / 2.0;

		centerZoom2(dx, dy, ZOOMOUT_RATE, transform);

	}

	public void zoomOut(MouseEvent e) {
		if (sourceImage == null)
			return;

		// Only zooming out by mouse sets the zoom flag; nothing else in this class sets or reads
		// it.
		setZoom(true);

		centerZoom(e.x, e.y, ZOOMOUT_RATE, transform);

	}

	public void setGrabPoint(Point point) {
		grabPoint = point;
	}

	public Point getGrabPoint() {
		return grabPoint;
	}

	/**
	 * The Point is stored as given, not copied; paint tells panning apart from rest by comparing
	 * its x and y with the previous frame's.
	 */
	public void setPan(Point point) {
		panPoint = point;

	}

	public Point getPanPoint() {
		return panPoint;
	}

	public void setOldPan(Point oldPan) {
		oldPanPoint = oldPan;

	}

	public Point getOldPanPoint() {
		return oldPanPoint;
	}

	/**
	 * The cast is unchecked, so addAll accepts any element type and a wrong one fails with
	 * ClassCastException only when the list is later read as IOCRPhysicalData. A null argument
	 * makes addAll throw. Clearing the old list also empties any reference to it that getAllBlocks
	 * handed out earlier.
	 */
	public <T> void setBlocks(ArrayList<T> blocks) {
		if (this.OCRBlocks != null) {
			OCRBlocks.clear();
		}
		this.OCRBlocks = new ArrayList<IOCRPhysicalData>();
		OCRBlocks.addAll((Collection<? extends IOCRPhysicalData>) blocks);
	}

	private <T> void setParagraphs(ArrayList<T> paragraphs) {
		if (this.OCRParagraphs != null) {
			OCRParagraphs.clear();
		}
		this.OCRParagraphs = new ArrayList<IOCRPhysicalData>();
		OCRParagraphs.addAll((Collection<? extends IOCRPhysicalData>) paragraphs);
	}

	public <T> void setLines(ArrayList<T> lines) {
		if (this.OCRLines != null) {
			OCRLines.clear();
		}
		this.OCRLines = new ArrayList<IOCRPhysicalData>();
		OCRLines.addAll((Collection<? extends IOCRPhysicalData>) lines);
	}

	public <T> void setStrings(ArrayList<T> strings) {
		if (this.OCRStrings != null) {
			OCRStrings.clear();
		}
		this.OCRStrings = new ArrayList<IOCRPhysicalData>();
		OCRStrings.addAll((Collection<? extends IOCRPhysicalData>) strings);
	}

	public <T> void setOCRSeparators(ArrayList<T> strings) {
		if (this.OCRSeparators != null) {
			OCRSeparators.clear();
		}
		this.OCRSeparators = new ArrayList<IOCRPhysicalData>();
		OCRSeparators.addAll((Collection<? extends IOCRPhysicalData>) strings);
	}

	// method to show or hide Structure Elements form Structifier
	public void toggleStructure() {
		if (this.isShowStructureElements()) {
			setShowStructureElements(false);
		} else
			setShowStructureElements(true);

	}

	public void deactivateStructure() {
		setDeactivateStructuralElements(!isDeactivateStructuralElements());
	}

	public void toggleBlocks() {
		if (this.showBlocks) { // blocks should not be displayed
			this.showBlocks = false;
			// Turning any layer off clears every candidate, not only those of that layer.
			clearCandidates();// block candidates should not be displayed
		} else
			this.showBlocks = true;
	}

	public void toggleParagraphs() {
		if (this.showParagraphs) { // paragraphs should not be displayed
			this.showParagraphs = false;
			clearCandidates();// paragraph candidates should not be displayed
		} else
			this.showParagraphs = true;

	}

	public void toggleLines() {
		if (this.showLines) { // lines should not be displayed
			this.showLines = false;
			clearCandidates();// line candidates should not be displayed
		} else
			this.showLines = true;
	}

	public void toggleWords() {
		if (this.showStrings) { // words should not be displayed
			this.showStrings = false;
			clearCandidates();// word candidates should not be displayed
		} else
			this.showStrings = true;
	}

	public void toggleSeparators() {
		if (this.showSeparators) { 
			// Separators/Lines should not be displayed
			this.showSeparators = false;
			clearCandidates();
		} else{
			this.showSeparators = true;
		}
	}
	
	/**
	 * Switches all five OCR layers together; switching them off also clears the candidates, as the
	 * single toggles do.
	 */
	public void toggleAllStructureElements(boolean selected) {
		if (selected) {
			this.showBlocks = true;
			this.showParagraphs = true;
			this.showLines = true;
			this.showStrings = true;
			this.showSeparators = true;
		} else {
			clearCandidates();
			this.showBlocks = false;
			this.showParagraphs = false;
			this.showLines = false;
			this.showStrings = false; 
			this.showSeparators = false;
		}
	}

	// ------- Control and access data ------

	public ArrayList<IOCRPhysicalData> getAllPossibleRectangles() {

		// Collects the visible layers in the order blocks, paragraphs, lines, strings; separators
		// are never included. Each visible layer's list has to be loaded.
		ArrayList<IOCRPhysicalData> temp = new ArrayList<IOCRPhysicalData>();

		if (isShowBlocks()) {
			temp.addAll(OCRBlocks);
		}

		if (isShowParagraphs()) {
			temp.addAll(OCRParagraphs);
		}

		if (isShowLines()) {
			temp.addAll(OCRLines);
		}

		if (isShowStrings()) {
			temp.addAll(OCRStrings);
		}

		return temp;
	}
	
	/**
	 * These getters return the live lists, so changes made by callers show in the next paint.
	 */
	public ArrayList<IOCRPhysicalData> getAllBlocks() {
		return OCRBlocks; 
	}
	public ArrayList<IOCRPhysicalData> getAllParagraphs() {
		return OCRParagraphs; 
	}
	public ArrayList<IOCRPhysicalData> getAllLines() {
		return OCRLines; 
	}
	public ArrayList<IOCRPhysicalData> getAllWords() {
		return OCRStrings; 
	}
	public ArrayList<IOCRPhysicalData> getAllSeparators() {
		return OCRSeparators; 
	}

	public ArrayList<CandidateElement> getCandidates() {
		return candidates;
	}

	/**
	 * The given list replaces the internal one, and paint and clearCandidates work on it directly
	 * afterwards.
	 */
	public void setCandidates(ArrayList<CandidateElement> candidates) {
		this.candidates = candidates;
	}

	public void addCandidate(CandidateElement currElement) {
		candidates.add(currElement);
	}

	public boolean removeCandidate(CandidateElement currElement) {
		return candidates.remove(currElement);
	}

	public void clearCandidates() {
		candidates.clear();
	}

	/**
	 * Needs the transform, which exists only after an image has been loaded through loadImage or
	 * loadImageScaled.
	 */
	public double getCurrentZoomFactorX() {
		return transform.getScaleX();
	}

	public double getCurrentZoomFactorY() {
		return transform.getScaleY();
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = transform;
	}

	public boolean isShowBlocks() {
		return showBlocks;
	}

	public void setShowBlocks(boolean showBlocks) {
		this.showBlocks = showBlocks;
	}

	public boolean isShowParagraphs() {
		return showParagraphs;
	}

	public void setShowParagraphs(boolean showParagraphs) {
		this.showParagraphs = showParagraphs;
	}

	public boolean isShowLines() {
		return showLines;
	}

	public void setShowLines(boolean showLines) {
		this.showLines = showLines;
	}

	public boolean isShowStrings() {
		return showStrings;
	}

	public void setShowStrings(boolean showStrings) {
		this.showStrings = showStrings;
	}

	public Point getNewRectStartPoint() {
		return newRectStartPoint;
	}

	public void setNewRectStartPoint(Point newRectStartPoint) {
		this.newRectStartPoint = newRectStartPoint;
	}

	public boolean isSpanRectMode() {
		return spanRectMode;
	}

	public void setSpanRectMode(boolean spanRectMode) {
		this.spanRectMode = spanRectMode;

		// Leaving span mode drops both corners, so no stale rectangle shows when span mode is
		// turned on again.
		if (!spanRectMode) {
			// both points have to be reset
			this.setNewRectStartPoint(null);
			this.setNewRectMovingPoint(null);
		}
	}

	public Point getNewRectMovingPoint() {
		return newRectMovingPoint;
	}

	public void setNewRectMovingPoint(Point newRectMovingPoint) {
		this.newRectMovingPoint = newRectMovingPoint;
	}

	public Rectangle getImageRect() {
		return imageRect;
	}

	public void setImageRect(Rectangle imageRect) {
		this.imageRect = imageRect;
	}

	public Rectangle getDestRect() {
		return destRect;
	}

	public void setDestRect(Rectangle destRect) {
		this.destRect = destRect;
	}

	public Image getScreenImage() {
		return screenImage;
	}

	public void setScreenImage(Image screenImage) {
		this.screenImage = screenImage;
	}

	public ArrayList<SelectedElement> getSelectedElements() {
		return selectedElements;
	}

	/**
	 * @return the elements managed in the canvas, - without the handles
	 */
	public ArrayList<IStructuralElement> getSelectedElementsUnnested() {
		// Returns a new list of the wrapped elements; changing it does not change the selection.
		ArrayList<IStructuralElement> result = new ArrayList<IStructuralElement>();
		for (SelectedElement act : getSelectedElements()) {
			result.add(act.getElement());
		}
		return result;
	}

	public void removeSelectedElements() {
		selectedElements.clear();
	}

	public void removeSelectedElement(IStructuralElement element) {
		for (int i = 0; i < selectedElements.size(); i++) {
			if (selectedElements.get(i).getElement().equals(element)) {
				selectedElements.remove(selectedElements.get(i));
			}
		}

	}

	public void setSelectedElements(ArrayList<SelectedElement> selectedElements) {
		this.selectedElements = selectedElements;
	}

	public void addSelectedElement(IStructuralElement selectedElement) {
		// Null elements and elements that are not drawn are ignored. Nothing checks for
		// duplicates, so the same element can be wrapped twice.
		if (selectedElement != null && selectedElement.isDrawn()) {
			SelectedElement newlySelected = new SelectedElement(selectedElement);
			selectedElements.add(newlySelected);
		}
	}

	public SelectedElement getGrabbedElement() {
		ArrayList<SelectedElement> select = getSelectedElements();
		// Only a single selection counts as grabbed; zero or several give null.
		if (select != null && select.size() == 1) {
			return select.get(0);
		} else {
			return null;
		}
	}

	public boolean isMouseOverCorner(Point point) {
		// Tested only with exactly one drawn selection; on a hit, the wrapper's matched corner is
		// copied into lastMatchedCorner.
		if (this.selectedElements != null && this.selectedElements.size() == 1) {
			SelectedElement sel = selectedElements.get(0);
			if (sel.getElement().isDrawn() && sel.hasMouseOverCorner(point, getTransform())) {
				this.setLastMatchedCorner(selectedElements.get(0).getLastMatchedCorner());
				return true;
			}
		}
		return false;
	}

	private void setLastMatchedCorner(int lastMatchedCorner) {
		this.lastMatchedCorner = lastMatchedCorner;

	}

	public Point getScaledMouseLocation(Point point) {
		Point mouseLocation = null;

		if (transform == null) {
			return null;
		}

		// can be the same value (scale the points)
		double scaleX = transform.getScaleX();
		double scaleY = transform.getScaleY();

		// Reverses paint's mapping: the destRect origin is subtracted and the result divided by
		// the scale. Example: destRect.x=40 at scale 2 turns screen x=240 into page x=100.
		int destX = destRect == null ? 0 : destRect.x;
		int destY = destRect == null ? 0 : destRect.y;

		int scaledPointX = (int) ((point.x - destX) / scaleX);
		int scaledPointY = (int) ((point.y - destY) / scaleY);

		mouseLocation = new Point(scaledPointX, scaledPointY);
		// Besides returning the page point, this overwrites mouseScreenLocation with it.
		mouseScreenLocation = new Point(scaledPointX, scaledPointY);

		return mouseLocation;
	}

	public Point getScaledLocation(Point point) {
		// Same conversion as getScaledMouseLocation but without the null check on transform and
		// without storing the result.
		Point location = null;

		// can be the same value (scale the points)
		double scaleX = transform.getScaleX();
		double scaleY = transform.getScaleY();

		int destX = destRect == null ? 0 : destRect.x;
		int destY = destRect == null ? 0 : destRect.y;

		int scaledPointX = (int) ((point.x - destX) / scaleX);
		int scaledPointY = (int) ((point.y - destY) / scaleY);

		location = new Point(scaledPointX, scaledPointY);

		return location;
	}

	public void changeCursor(int cursortype) {
		// System cursors belong to the Display, so the ones switched in here are never disposed.
		activeCursor = canvas.getDisplay().getSystemCursor(cursortype);
		canvas.setCursor(activeCursor);
	}

	public void changeDefaultCursor(int cursorType) {
		defaultCursor = canvas.getDisplay().getSystemCursor(cursorType);
		canvas.setCursor(defaultCursor);
	}

	/**
	 * Takes the default cursor from Enviroment instead of from the system cursors.
	 */
	public void changeDefaultCursor() {
		defaultCursor = org.selmenex.structify.enviroment.Enviroment.getWizardCursor();
		canvas.setCursor(defaultCursor);
	}

	public void changeToDefaultCursor() {
		canvas.setCursor(defaultCursor);
	}

	public Point getGrabMovingPoint() {
		return grabMovingPoint;
	}

	public void setGrabMovingPoint(Point grabMovingPoint) {
		this.grabMovingPoint = grabMovingPoint;
	}

	// not very efficient
	public boolean isSelected(IStructuralElement currElement) {
		// Compares by getID instead of by identity.
		for (SelectedElement element : this.selectedElements) {
			if (element.getElement().getID() == currElement.getID()) {
				return true;
			}
		}
		return false;
	}

	public long getClickTimeStart() {
		return this.clickTimeStart;
	}

	public void setClickTimeStart(long clickTimeStart) {
		this.clickTimeStart = clickTimeStart;
	}

	public void setMouseListener(MouseListener mouseListener) {
		// Only MouseDown listeners are removed before the new one is added; a MouseListener added
		// earlier still receives MouseUp and MouseDoubleClick events.
		Listener[] listeners = canvas.getListeners(SWT.MouseDown);
		for (int i = 0; i < listeners.length; i++) {
			canvas.removeListener(SWT.MouseDown, listeners[i]);
		}

		canvas.addMouseListener(mouseListener);
	}

	/**
	 * Adds without removing, so each call stacks one more move listener.
	 */
	public void setMouseMoveListener(MouseMoveListener moveListener) {
		canvas.addMouseMoveListener(moveListener);
	}

	public void setMouseWheelListener(MouseWheelListener listener) {
		canvas.addMouseWheelListener(listener);
	}

	/**
	 * Each of these setters adds to a toolbar item that has to have been assigned already.
	 */
	public void setSelectionItemListener(SelectionAdapter adapter) {
		this.selectionToolItem.addSelectionListener(adapter);
	}

	public void setSelectStructureElementsListener(SelectionAdapter adapter) {
		this.selectContentItems.addSelectionListener(adapter);
	}

	public void setSlidingItemListener(SelectionAdapter adapter) {
		this.slideItem.addSelectionListener(adapter);
	}

	public void setDrawNewElementListener(SelectionAdapter adapter) {
		this.drawNewElement.addSelectionListener(adapter);

	}

	public void setDeletionListener(DeleteStructuralElementsListener deleteStructuralElementsListener) {
		this.deleteElements.addSelectionListener(deleteStructuralElementsListener);

	}

	public void setMergeListener(MergeStructuralElementsListener mergeStructuralElementsListener) {
		this.mergeElements.addSelectionListener(mergeStructuralElementsListener);

	}

	public ToolItem getSelectionItem() {
		return selectionToolItem;
	}

	public ToolItem getSlideItem() {
		return slideItem;
	}

	public ToolItem getDrawNewElement() {
		return drawNewElement;
	}

	public void setKeyListener(CanvasKeyListener canvasKeyListener) {
		canvas.addKeyListener(canvasKeyListener);
	}

	public Composite getCanvasContainer() {
		return canvasContainer;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * redraw only schedules a repaint; paint runs later on the UI thread.
	 */
	public void canvasRedraw() {
		canvas.redraw();

	}

	public void setInterpolate(boolean b) {
		interpolate = b;

	}

	public void clearSelection() {
		// The children go first because they belong to the selection being cleared.
		this.clearChildSelection(); // seems to be necessary in most cases
		selectedElements.clear();

	}

	public double getxResizeDelta() {
		return xResizeDelta;
	}

	public void setxResizeDelta(double xResizeDelta) {
		this.xResizeDelta = xResizeDelta;
	}

	public double getyResizeDelta() {
		return yResizeDelta;
	}

	public void setyResizeDelta(double yResizeDelta) {
		this.yResizeDelta = yResizeDelta;
	}

	public boolean isShowStructureElements() {
		return showStructureElements;
	}

	public void setShowStructureElements(boolean showStructureElements) {
		this.showStructureElements = showStructureElements;

		// With exactly one selection, that wrapper's structure flag follows the new visibility.
		if (this.getSelectedElements().size() == 1) {
			if (!showStructureElements) {
				this.getSelectedElements().get(0).setStructureEnabled(false);
			} else
				this.getSelectedElements().get(0).setStructureEnabled(true);
		}
	}

	public void addSurroundElement(IStructuralElement structElem) {
		// Acts as a toggle: adding an element that is already present removes it instead.
		if (!this.surroundElements.contains(structElem))
			this.surroundElements.add(structElem);
		else
			this.removeSurroundElement(structElem);

	}

	public boolean removeSurroundElement(IStructuralElement structElem) {
		return this.surroundElements.remove(structElem);
	}

	public void clearSurroundElements() {
		this.surroundElements.clear();
	}

	public ArrayList<IStructuralElement> getSelectedChilds() {
		return selectedChilds;
	}

	public void setSelectedChilds(ArrayList<IStructuralElement> selectedChilds) {
		this.selectedChilds = selectedChilds;
	}

	/**
	 * Cycles through seven colors by id modulo 7: id 9 gives index 2, yellowcolor.
	 */
	private Color getChildColor(int actColorId) {
		// rotate through possible colors
		Color[] colorSet = { green, childColor, yellowcolor, paragraphColor, lineColor, wordColor,
		        blockColor };

		if (colorSet.length > 0) {
			return colorSet[actColorId % colorSet.length];
		} else {
			return childColor;
		}
	}

	public Color getChildColor() {
		return childColor;
	}

	public void setChildColor(Color childColor) {
		this.childColor = childColor;
	}

	public boolean isDeactivateStructuralElements() {
		return deactivateStructuralElements;
	}

	public void setDeactivateStructuralElements(boolean deactivateStructuralElements) {
		this.deactivateStructuralElements = deactivateStructuralElements;

		// Turning deactivation on drops the whole selection, children included; turning it off
		// leaves the selection alone.
		if (deactivateStructuralElements) {
			this.clearSelection();
			this.clearChildSelection();
		}
	}

	public void clearChildSelection() {
		selectedChilds.clear();
	}

	public boolean isZoom() {
		return zoom;
	}

	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}

	public void addCanvasKeyListener(KeyListener globalKeyListener) {
		canvas.addKeyListener(globalKeyListener);
	}

	/**
	 * Both accessor pairs read and write the same interpolationRate field.
	 */
	public int getInterpolation_rate() {
		return interpolationRate;
	}

	public void setInterpolation_rate(int interpolation_rate) {
		this.interpolationRate = interpolation_rate;
	}

	public int getInterpolationRate() {
		return interpolationRate;
	}

	public void setInterpolationRate(int interpolationRate) {
		this.interpolationRate = interpolationRate;
	}

	public int getAntiAliasing() {
		return antiAliasing;
	}

	public void setAntiAliasing(int antiAliasing) {
		this.antiAliasing = antiAliasing;
	}

	public boolean isDoInterpolationOnMove() {
		return doInterpolationOnMove;
	}

	public void setDoInterpolationOnMove(boolean doInterpolationOnMove) {
		this.doInterpolationOnMove = doInterpolationOnMove;
	}

	public boolean isDoInterpolationAlways() {
		return doInterpolationAlways;
	}

	public void setDoInterpolationAlways(boolean doInterpolationAlways) {
		this.doInterpolationAlways = doInterpolationAlways;
	}

	public boolean isShowOCRToolTip() {
		return showOCRToolTip;
	}

	public void setShowOCRToolTip(boolean showOCRToolTip) {
		this.showOCRToolTip = showOCRToolTip;
	}

	public int getLastMatchedCorner() {
		return lastMatchedCorner;
	}

	public boolean isShowReadingOrder() {
		return showReadingOrder;
	}

	public void setShowReadingOrder(boolean showReadingOrder) {
		this.showReadingOrder = showReadingOrder;
	}

	public boolean isShowSeparators() {
        return showSeparators;
    }

	public void setShowSeparators(boolean showSeparators) {
        this.showSeparators = showSeparators;
    }

	public ArrayList<IOCRPhysicalData> getOCRSeparators() {
		return OCRSeparators;
	}

	public boolean isMouseOverSelectedElementBorder(Point scaledMouseLocation) {
		if (this.selectedElements != null && this.selectedElements.size() == 1) {
			SelectedElement sel = selectedElements.get(0);
			if (sel.getElement().isDrawn() && sel.isMouseOverLineRect(scaledMouseLocation,this.getTransform())) {
				return true;
			}
		}
		return false;
	}

	public boolean isHorizontalBorder() {
		// True only with one selection that is resizing its left or right edge.
		if (this.selectedElements != null && this.selectedElements.size() == 1) {
			if (!(selectedElements.get(0).isResizeLeft() || selectedElements.get(0).isResizeRight()))  {
				return false;
			}
			return true;
		}
		return false;
	}

	public void setShowCrossMode(boolean showCrossMode) {
	    this.showCrossMode  = showCrossMode;
	    
    }

	/**
	 * After this, isImageLoaded returns false and paint only fills the background until a new
	 * image is loaded.
	 */
	public void clearImage() {
		if (sourceImage!=null) {
			sourceImage.dispose();
			sourceImage = null;
		}
		
    }

	public void addContextMenuListener(MenuAdapter treeSetStructureListener) {
		// Each call builds a new menu and sets it on the canvas in place of the previous one.
		Menu newMenu = new Menu(this.getCanvas());
		newMenu.addMenuListener(treeSetStructureListener);
		getCanvas().setMenu(newMenu);
		
	}

	public ArrayList<IStructuralElement> getSurroundElements() {
		return surroundElements;
	}

	public void setShowMouseCoordinates(boolean show) {
		showMouseCoordinatesFlag = show;
	}
	public boolean getShowMouseCoordinates() {
		return showMouseCoordinatesFlag;
	}

	public void setLastClickPoint(Point point) {
		lastClickPoint = point;
    }
	public Point getLastClickPoint() {
		return lastClickPoint;
    }

	public void toggleShowReadingOrder() {
		setShowReadingOrder(!showReadingOrder);
    }

	public ArrayList<Rectangle> getToHighLight() {
		return toHighLight;
    }

	public void setToHighLight(ArrayList<Rectangle> toHighLight) {
		this.toHighLight = toHighLight;
    }
	
	public boolean isScaledImageLoading() {
		return scaledImageLoading;
	}

	public void setScaledImageLoading(boolean scaledImageLoading) {
		this.scaledImageLoading = scaledImageLoading;
	}

	public boolean isAvoidAdvancedGraphics() {
		return avoidAdvancedGraphics;
	}

	public void setAvoidAdvancedGraphics(boolean avoidAdvancedGraphics) {
		this.avoidAdvancedGraphics = avoidAdvancedGraphics;
	}

	public boolean isImageSlide() {
		return imgSlide;
	}

	public void setImageSlides(boolean mouseMove) {
		this.imgSlide = mouseMove;
	}
	
	public ArrayList<IStructuralElement> put(Integer key, IStructuralElement value) {
		// The map is created on first use. A key seen for the first time gets a new list, and the
		// live list for the key is returned.
		if (toOutline == null) {
			toOutline = new HashMap<Integer, ArrayList<IStructuralElement>>();
		} 
		
		// conditional adding to the right list
		if (toOutline.containsKey(key)) {
			ArrayList<IStructuralElement> list2Add = toOutline.get(key);
			list2Add.add(value);
		} else {
			ArrayList<IStructuralElement> structList = new ArrayList<IStructuralElement>();
			structList.add(value);
			toOutline.put(key, structList);
		}

		// Keys must be SWT system color constants, because paint passes them straight to
		// getSystemColor.
		return toOutline.get(key);
	}	
	
	/**
	 * Returns the list that remains for the key, or null when the key is missing or its list
	 * became empty. An emptied list stays in the map and simply draws nothing.
	 */
	public ArrayList<IStructuralElement> remove(Integer key, IStructuralElement elem) {
		if (toOutline != null && toOutline.containsKey(key)) {
					
			ArrayList<IStructuralElement> structs = toOutline.get(key);
			if (structs.contains(elem)) {
				structs.remove(elem);
			}
			
			if (structs.size() > 0) {
			    toOutline.put(key, structs);
				return structs;
			}
		}
		return null;
		
	}	
	
	public void clearOutlines() {
		// Empties the map but keeps the instance, so later put calls reuse it.
		if (toOutline != null) {
			toOutline.clear();
		}
	}

	public boolean isDrawResizeRects() {
		return drawResizeRects;
	}

	public void setDrawResizeRects(boolean drawResizeRects) {
		this.drawResizeRects = drawResizeRects;
	}




}
