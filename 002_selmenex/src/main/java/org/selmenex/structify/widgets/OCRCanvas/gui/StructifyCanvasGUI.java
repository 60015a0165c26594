/*
 * Shows one page image on an SWT canvas with zoom and pan, and paints OCR rectangles, structural
 * elements, selections, candidate rectangles, highlights and reading-order badges over it.
 * showCanvas takes an IOCRPageData, loads its image (shrinking very large ones when scaled loading
 * is on), copies its OCR lists, and clears candidates and the selection. Each paint call builds a
 * fresh off-screen image: a checkerboard, then the visible part of the page, then every overlay
 * whose flag is on, and copies the result onto the canvas GC. Image coordinates reach the screen
 * through the shared AffineTransform plus a separate pan offset, and the zoom methods change both
 * and then request a redraw. Callers supply the mouse, key and tool-item listeners, which drive
 * the grab, span-rectangle and selection state through the public setters.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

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

/* Canvas showing a page image with zoom and pan, overlaid with OCR
 * elements, structural elements and the reading order
 */
public class StructifyCanvasGUI extends Composite {
	private Logger logger=Logger.getLogger(StructifyCanvasGUI.class);
	private Cursor activeCursor=null;
	/**
	 * Cursor that changeToDefaultCursor restores after changeCursor has shown a temporary one. It
	 * starts as the system arrow, and either changeDefaultCursor overload replaces it. System
	 * cursors belong to the display and are not disposed here.
	 */
	private Cursor defaultCursor=this.getShell().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
	/**
	 * Page shown by showCanvas. paint reads its structural element list, and with reading order on
	 * it sorts that list in place, so the order the page model holds changes.
	 */
	private IOCRPageData pagedata;
	

	private long clickTimeStart;
	/**
	 * Zoom steps used by the zoom methods. They are near reciprocals: 1.2 times 0.833333 is
	 * 0.9999996, so one step in and one step out leaves the scale almost unchanged.
	 */
	final float ZOOMIN_RATE = 1.2f;
	final float ZOOMOUT_RATE = 0.833333f;
	//internal scaling factor.
	private Float internalScalingFactor = 0.5f;

	/**
	 * sourceImage is the loaded page, possibly shrunk; screenImage is the off-screen frame that
	 * paint disposes and rebuilds on every call.
	 */
	private Image sourceImage;
	private Image screenImage;
	/**
	 * Maps image coordinates to screen pixels before the pan offset is added. It is null until
	 * showOriginal creates an identity transform on the first image load, and it is then kept,
	 * zoom included, across later loads. Its scale is what getCurrentZoomFactorX and
	 * getCurrentZoomFactorY report.
	 */
	private AffineTransform transform;
	/**
	 * Folder last used in the open dialog, so onFileOpen starts where the previous choice was
	 * made.
	 */
	private String currentDir = "";
	// DragManager ----------------------
	private Point grabPoint;
	/**
	 * Current point of a dragged element; a change since the previous frame also turns
	 * interpolation off.
	 */
	private Point grabMovingPoint;
	/**
	 * Screen offset added after the transform. It must be non-null before the first paint or zoom,
	 * so the constructor sets it to (0,0).
	 */
	private Point panPoint;
	/**
	 * Stored and returned for callers; no drawing here reads it.
	 */
	private Point oldPanPoint;
	/**
	 * Pan and moving point seen by the previous paint, compared with the current ones to detect
	 * motion.
	 */
	private Point prevFramePanPoint;
	private Point prevGrabMovingPoint;
	/**
	 * Corners of the rectangle being spanned, in screen pixels, because paint draws them without
	 * the transform. setSpanRectMode(false) clears both.
	 */
	private Point newRectStartPoint = null;
	private Point newRectMovingPoint= null;
	/**
	 * Resize amounts kept for callers through the accessors; paint does not use them.
	 */
	private double xResizeDelta;
	private double yResizeDelta;
	/**
	 * Display switches for each overlay layer. The five OCR layers start off and structural
	 * elements start on.
	 */
	private boolean spanRectMode = false;
	private boolean showBlocks = false;
	private boolean showParagraphs = false;
	private boolean showLines = false;
	private boolean showStrings = false;
	private boolean showSeparators = false;
	private boolean showStructureElements=true;
	/**
	 * When set, structural elements are outlined dotted, and the setter clears any selection.
	 */
	private boolean deactivateStructuralElements=false;
	/**
	 * Stored and returned only; nothing here reads it for drawing.
	 */
	private boolean showOCRToolTip = false;
	private boolean showReadingOrder = false;
	/**
	 * Draws a dotted crosshair through mouseScreenLocation and is one of the conditions for the
	 * coordinate text.
	 */
	private boolean showCrossMode=false;

	/**
	 * Set to true by zoomOut(MouseEvent) and otherwise changed only through setZoom.
	 */
	private boolean zoom;
	
	/**
	 * Part of the image visible in the last paint, in original-image coordinates after clipping to
	 * the image bounds.
	 */
	Rectangle imageRect;
	/**
	 * Screen rectangle, pan included, where the last paint drew that part. getScaledLocation and
	 * getScaledMouseLocation subtract its origin to map screen points back to the image, and use 0
	 * before the first paint.
	 */
	private Rectangle destRect;
	
	/**
	 * Owns the colors and fonts created below and frees them when it is disposed. loadImageScaled
	 * disposes it on every load and rebuilds them through initColorsFonts.
	 */
	private LocalResourceManager resManager=new LocalResourceManager(JFaceResources.getResources(),this);
	private static final String RESOURCE_PATH = "/";
	Composite container;
	Composite toolbarContainer;
	/**
	 * Holds the canvas with a FillLayout so the canvas takes all of its space.
	 */
	Composite canvasContainer;
	private ToolBar toolbar;
	/* Tool pallet icons: */
	private ToolItem zoom_in_item;
	private ToolItem zoom_out_item;
	private ToolItem selectionToolItem;
	private ToolItem selectContentItems;
	public ToolItem showAllElements;
	public ToolItem showOCRBlocks;
	public ToolItem showOCRLines;
	public ToolItem showOCRWords;
	private ToolItem deleteElements;
	private ToolItem mergeElements;
	private ToolItem drawNewElement;
	private ToolItem slideItem;


	//ocr-structured elements to show
	private ArrayList<IOCRPhysicalData> OCRBlocks;
	private ArrayList<IOCRPhysicalData> OCRParagraphs;
	private ArrayList<IOCRPhysicalData> OCRLines;
	private ArrayList<IOCRPhysicalData> OCRStrings;
	private ArrayList<IOCRPhysicalData> OCRSeparators;

	/**
	 * Rectangles in image coordinates that paint fills in translucent red; null draws nothing.
	 */
	private ArrayList<Rectangle> toHighLight=null;
	
	/**
	 * Layer colors from resManager. They become invalid when loadImageScaled disposes the manager,
	 * and initColorsFonts recreates them right after.
	 */
	private Color green = resManager.createColor(new RGB(20, 191, 20));
	private Color blockColor = resManager.createColor(new RGB(101, 101, 150));
	private Color paragraphColor = resManager.createColor(new RGB(101, 142, 126));
	private Color lineColor = resManager.createColor(new RGB(101, 101, 255)); // blue
	private Color wordColor = resManager.createColor(new RGB(219, 101, 255)); // magenta
	private Color separatorColor = resManager.createColor(new RGB(0, 0, 139)); // darkblue

	/**
	 * System colors belong to the display, so disposing resManager leaves them intact and
	 * initColorsFonts only re-reads them.
	 */
	private Color darkyellowcolor = getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
	private Color bluecolor = getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
	private Color redcolor = getDisplay().getSystemColor(SWT.COLOR_RED);
	private Color yellowcolor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	private Color childColor=getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	private Color selectedColor = getDisplay().getSystemColor(SWT.COLOR_DARK_RED);
	private Color surroundColor=getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
	private Color gray = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	private Color white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
	private Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);

	/**
	 * Fonts for the reading-order badge; drawReadingOrderSymbol picks one by the number of digits.
	 */
	private Font font1 = resManager.createFont(Enviroment.getTahomaBold22());
	private Font font2 = resManager.createFont(Enviroment.getTahomaBold16());
	private Font font3 = resManager.createFont(Enviroment.getTahomaBold9());
	private Font font4 = resManager.createFont(Enviroment.getTahomaBold8());
	private Font font5 = resManager.createFont(Enviroment.getTahomaBold30());
	

	
	/**
	 * Candidate rectangles, painted in the list-selection color when their type suffix matches a
	 * visible OCR layer.
	 */
	private ArrayList<CandidateElement> candidates = new ArrayList<CandidateElement>();
	/**
	 * Selected structural elements, each wrapped so it can draw itself. Several methods act only
	 * when exactly one element is selected, and that case also shows edit points and the surround
	 * elements.
	 */
	private ArrayList<SelectedElement> selectedElements=new ArrayList<SelectedElement>();
	/**
	 * Child elements, which drawChildElements paints with one color per parent and page.
	 */
	private ArrayList<IStructuralElement> selectedChilds=new ArrayList<IStructuralElement>();
	/**
	 * Elements shown around a lone selection. addSurroundElement toggles membership, so no element
	 * appears twice.
	 */
	private ArrayList<IStructuralElement> surroundElements=new ArrayList<IStructuralElement>();
	//---
	private Canvas canvas;
	/**
	 * Recomputed by every paint from the motion test, then combined with doInterpolationOnMove and
	 * doInterpolationAlways to pick the GC quality.
	 */
	private boolean interpolate;
	private int interpolationRate = SWT.HIGH;
	private int antiAliasing = SWT.ON;
	private boolean doInterpolationOnMove=true;
	private boolean doInterpolationAlways=false;
	/**
	 * Corner index copied from the single selected element when isMouseOverCorner finds a match.
	 */
	private int lastMatchedCorner=0;
	/**
	 * Screen point for the crosshair and the coordinate text. setMouseScreenLocation writes it,
	 * and getScaledMouseLocation overwrites it with the image point it computes.
	 */
	private Point mouseScreenLocation;
	/**
	 * True when sourceImage holds the shrunk copy; this makes paint and the fit methods scale
	 * bounds and source coordinates by internalScalingFactor.
	 */
	private boolean scaledImage=false;
	/**
	 * Lets loadImageScaled shrink images over the threshold. It is off by default, so images load
	 * at full size.
	 */
	private boolean scaledImageLoading;
	/**
	 * Stored and returned for callers; paint does not consult it.
	 */
	private boolean avoidAdvancedGraphics;
	/**
	 * While true, paint skips the line, word and separator layers.
	 */
	private boolean imgSlide = false;
	private boolean isLinux;
	/**
	 * Together with cross mode, shows the mouse position in image coordinates near the lower right
	 * corner; lastClickPoint, when set, adds the offset from that point.
	 */
	private boolean showMouseCoordinatesFlag;
	private Point lastClickPoint;
	
	
	
	
	/**
	 * Builds a canvas inside its own container with a FillLayout and hands a
	 * StructifyPaintListener this widget. NO_BACKGROUND on the composite and NO_REDRAW_RESIZE on
	 * the canvas keep SWT from clearing or fully repainting on its own, and DOUBLE_BUFFERED adds
	 * SWT buffering on top of paint's off-screen image.
	 */
	public StructifyCanvasGUI(Composite parent, int style) {
		super(parent, style|SWT.NO_BACKGROUND);
		setLayout(new RowLayout(SWT.VERTICAL | SWT.FILL));
		canvasContainer = new Composite(this, SWT.FILL);
		canvasContainer.setLayout(new FillLayout());
		canvas = new Canvas(canvasContainer, SWT.FILL | SWT.BORDER | SWT.NO_REDRAW_RESIZE | SWT.DOUBLE_BUFFERED);
		canvasContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// generateLayout installs a GridLayout on this composite in place of the RowLayout above,
		// so the grid data on canvasContainer makes it fill the widget.
		GridLayoutFactory.fillDefaults().generateLayout(this);
		//add listener
		canvas.addPaintListener(new StructifyPaintListener(this));

		// Pan must be non-null before any paint or zoom, since both read it without a check.
		grabPoint = null;
		setPan(new Point(0, 0));

		// isLinux records whether the OS name reported by ReflectionUtils is exactly linux.
		if(ReflectionUtils.getOSName().equals("linux")) isLinux = true;
		else isLinux = false;
		boolean is64bit = false;
		// On Windows, the ProgramFiles(x86) variable marks a 64-bit system, and os.arch tells
		// whether the JVM is 64-bit, which is logged at debug level; on other systems os.arch
		// alone decides.
		if (System.getProperty("os.name").contains("Windows"))
		{
			is64bit = (System.getenv("ProgramFiles(x86)") != null);
			if(System.getProperty("os.arch").indexOf("64")!=-1) logger.debug("OS 64 bit and 64 bit JAVA");
			else logger.debug("OS 64 bit and 32 bit JAVA");
		}
		else
		{
			is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
		}

	}
	/**
	 * disposes of the source and screen images
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	@Override
	public void dispose() {
		// Frees the two images but does not call super.dispose, so the widget, its canvas and
		// resManager stay alive; this is what lets showCanvas call it between pages.
		if (this.sourceImage != null && !sourceImage.isDisposed()) {
			sourceImage.dispose();
		}
		if (this.screenImage != null && !screenImage.isDisposed()) {
			screenImage.dispose();
		}

	}

	/**
	 * shows the given page data and its image in the canvas
	 */
	public void showCanvas(IOCRPageData model){
		// The model is stored first because paint reads its structural elements; a null model
		// fails as soon as its image path is read.
		pagedata = model;
		dispose();
		// Reloads the image and also recreates colors and fonts. The current transform is kept, so
		// the zoom carries over to the new page.
		loadImageScaled(pagedata.getImgFileLocation());
		// Each OCR layer is copied into a fresh list, so later changes to the page's own lists are
		// not seen by paint.
		setBlocks(pagedata.getBlocks());
		setParagraphs(pagedata.getParagraphs());
		setLines(pagedata.getLines());
		setStrings(pagedata.getStrings());
		setOCRSeparators(pagedata.getSeparators());
		// Candidates and selections refer to the previous page, so they are dropped before the
		// next paint.
		clearCandidates();
		clearSelection();
		// Focus goes to the canvas, so listeners added with addCanvasKeyListener receive key
		// presses.
		canvas.setFocus();
	}
	
	
	/**
	 * True when any overlay would be painted: candidates, structural elements, a spanned rectangle
	 * with both corners set, or an enabled OCR layer that has data. Separators and highlights are
	 * not counted, and because structural elements start enabled, this is true by default.
	 */
	public boolean isSomethingDrawed(){
		if(candidates.size()>0
				|| isShowStructureElements() 
				|| (isSpanRectMode() && (newRectStartPoint!=null & newRectMovingPoint!=null))
				|| (showBlocks && OCRBlocks!=null)
				|| (showParagraphs && OCRParagraphs!=null)
				|| (showParagraphs && OCRParagraphs!=null)
				|| (showLines && OCRLines!=null)
				|| (showStrings && OCRStrings!=null)){
		
			return true;
		}
		return false;
	}
	
	/**
	 * Builds one frame. The client area is widened for negative transform offsets and for the pan,
	 * converted to the visible image part, and that part is drawn from sourceImage into destRect
	 * on a new off-screen image. Overlays follow in a fixed order, so later ones sit on top:
	 * crosshair, OCR layers, coordinate text, spanned rectangle, structural elements, candidates,
	 * highlights, reading order. Needs a non-null pan, and a transform whenever an image is
	 * loaded.
	 */
	public void paint(GC gc) {
		Point pan = this.getPanPoint();
		Rectangle clientRect = this.canvas.getClientArea();
		// A negative translation moves the rectangle origin by that amount and widens it by the
		// same amount; with translateX -100, client x 0 and width 800, x becomes -100 and width
		// 900.
		if(transform!=null){
			if (this.transform.getTranslateX() < 0) {
				clientRect.x += this.transform.getTranslateX();
				clientRect.width -= clientRect.x;
			}
		}
		if(transform!=null){
			if (this.transform.getTranslateY() < 0) {
				clientRect.y += this.transform.getTranslateY();
				clientRect.height -= clientRect.y;
			}
		}

		// A positive pan moves the rectangle left or up by the pan. A negative pan moves it by the
		// pan and grows it by twice the pan, so pan.x -30 subtracts 30 from x and adds 60 to the
		// width.
		if (pan.x > 0) {
			clientRect.x -= pan.x;
		}
		else {
			clientRect.x += pan.x;
			clientRect.width -= 2 * pan.x;
		}

		if (pan.y > 0) {
			clientRect.y -= pan.y;
		}
		else {
			clientRect.y += pan.y;
			clientRect.height -= 2 * pan.y;
		}

		if (sourceImage != null) {
			Rectangle imageBound = sourceImage.getBounds();
			
			// With a shrunk image, the bounds are scaled back to original pixels so they match the
			// OCR coordinates; a stored 2000x1500 image at 0.5 becomes 4000x3000.
			if(scaledImage){
				imageBound.height = (int) (imageBound.height / this.internalScalingFactor);
				imageBound.width = (int) (imageBound.width / this.internalScalingFactor);
			}
			// intersect visible rectangle with image bounds
			imageRect = SWT2Dutil.inverseTransformRect(transform,clientRect);
			imageRect = imageRect.intersection(imageBound );
			//no interpolation while the image or an element is being moved
					if ((grabPoint != null && panPoint != null && prevFramePanPoint != null && (prevFramePanPoint.x != panPoint.x || prevFramePanPoint.y != panPoint.y))
							|| (grabMovingPoint != null && prevGrabMovingPoint != null &&  (prevGrabMovingPoint.x != grabMovingPoint.x || prevGrabMovingPoint.y != grabMovingPoint.y))) {
						setInterpolate(false);
					} else {
						setInterpolate(true);

					}
			// The points are compared by value on the next frame, so a pan set to an equal new
			// Point counts as no motion.
			prevFramePanPoint=panPoint;
			prevGrabMovingPoint=grabMovingPoint;
			// destination rectangle of drawImage is the bounding box of
			// the transformed image portion
			destRect = (Rectangle) SWT2Dutil.transformRect(transform,imageRect);

			// The pan is added after the transform, so it moves the image in screen pixels
			// whatever the zoom.
			destRect.x = destRect.x + pan.x;
			destRect.y = destRect.y + pan.y;

			// draw image to offline buffer
			if (screenImage != null) {
				// The previous frame is freed before a new buffer the size of the current client
				// area is made, so a resize takes effect on the next paint.
				screenImage.dispose();
				screenImage = null;
			}

			Rectangle screenRectangle = canvas.getClientArea();
			try {
				screenImage = new Image(canvas.getDisplay(), screenRectangle.width, screenRectangle.height);
			} catch (Exception e) {
				logger.error("failure ");
				e.getLocalizedMessage();
				e.getMessage();
				e.printStackTrace();
			}
			
			GC newGC = new GC(screenImage);
			// The checkerboard goes first, so the image and overlays draw over it and areas
			// outside the image show the pattern.
			drawCanvasBackground(newGC);

			// Read as (interpolate and doInterpolationOnMove) or doInterpolationAlways. The
			// always-on setting overrides the motion test; otherwise interpolation and
			// antialiasing are off while something moves.
			if (interpolate && doInterpolationOnMove || doInterpolationAlways) {
				newGC.setInterpolation(interpolationRate);
				newGC.setAntialias(antiAliasing);
				if (!newGC.getAdvanced()) {
					newGC.setAdvanced(false);
				}

			} else {
				newGC.setInterpolation(SWT.NONE);
				newGC.setAntialias(SWT.OFF);

			}
			
			// The stored pixels are at internalScalingFactor of the original, so the source
			// coordinates are scaled down while the destination stays the same; imageRect.x 1000
			// at 0.5 reads from x 500.
			if(scaledImage) newGC.drawImage(sourceImage, (int) (imageRect.x*internalScalingFactor), (int) (imageRect.y *internalScalingFactor),
				(int) (imageRect.width*internalScalingFactor), (int) (imageRect.height*internalScalingFactor), destRect.x, destRect.y, destRect.width,
				destRect.height);
			else {
				newGC.drawImage(sourceImage, imageRect.x , imageRect.y ,
						imageRect.width, imageRect.height, destRect.x, destRect.y, destRect.width,
						destRect.height);
				}
			
			/**
			 *  Draw the OCR elements and the other elements needed to be drawn.
			 *	All drawings appear on the offline drawing surface (screenImage),
			 *	they depend on the boolean flags. In the end, the offline drawing surface
			 *	is drawn onto the real drawing surface.
			 */		
			int scaledPanX = (int) (pan.x / transform.getScaleX());
			int scaledPanY = (int) (pan.y / transform.getScaleY());
			
			// The crosshair uses the raw screen location and spans the whole client area.
			if(showCrossMode && getMouseScreenLocation()!=null){
				Point mouse = getMouseScreenLocation();
				newGC.setLineStyle(SWT.LINE_DOT);
				newGC.drawLine(screenRectangle.x, mouse.y, screenRectangle.x+screenRectangle.width, mouse.y);
				newGC.drawLine(mouse.x, screenRectangle.y, mouse.x, screenRectangle.y+screenRectangle.height);
				newGC.setLineStyle(SWT.LINE_SOLID);
			}
			
			// drawOCRBlocks overrides these colors for each block by type; the other layers keep
			// the layer color set here.
			if (showBlocks && OCRBlocks!=null) {
				newGC.setForeground(blockColor);
				newGC.setBackground(blockColor);
				drawOCRBlocks(newGC, scaledPanX, scaledPanY, OCRBlocks);
			}
			if (showParagraphs && OCRParagraphs!=null) {
				newGC.setForeground(paragraphColor);
				newGC.setBackground(paragraphColor);
				drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRParagraphs);
			}
			if (showLines && OCRLines!=null) {
				newGC.setForeground(lineColor);
				newGC.setBackground(lineColor);
				// Lines, words and separators are left out while the image is sliding.
				if(!isImageSlide()) drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRLines);
			}
			if (showStrings && OCRStrings!=null) {	
				newGC.setForeground(wordColor);
				newGC.setBackground(wordColor);
				if(!isImageSlide()) drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRStrings);
			}
			if (showSeparators && OCRSeparators!=null) {
				newGC.setForeground(separatorColor);
				newGC.setBackground(separatorColor);
				if(!isImageSlide()) drawRectangleBlocks(newGC, scaledPanX, scaledPanY, OCRSeparators);
			}			
			// The text is placed relative to the canvas bounds, 75 pixels in from the right edge
			// and 20 up from the bottom, at alpha 80.
			if(getShowMouseCoordinates() && showCrossMode && mouseScreenLocation!=null){
				newGC.setForeground(black);
				newGC.setBackground(white);
				newGC.setAlpha(80);
				Point scaledMouseLoc=getScaledLocation(mouseScreenLocation);
				String actCoords=scaledMouseLoc.x+" / "+scaledMouseLoc.y;
				Point scaledLastClickPos=getLastClickPoint()!=null ? getScaledLocation(getLastClickPoint()) : null;
				Rectangle canvasRect=canvas.getBounds();
				int x=canvasRect.x + canvasRect.width-75;
				int y=canvasRect.y + canvasRect.height-20;
				if(scaledLastClickPos!=null){
					// When a last click exists, the offset is appended and the text moves another
					// 75 pixels left; mouse 300/200 and click 250/180 give 300 / 200 [ 50 / 20 ].
					actCoords+=(" [ "+(scaledMouseLoc.x-scaledLastClickPos.x) + " / " + (scaledMouseLoc.y-scaledLastClickPos.y) + " ]");
					x = x - 75;
				}
				newGC.drawText(actCoords, x, y);
			}
			/*
			 * draw spanRect
			 */
			if(isSpanRectMode() && (newRectStartPoint!=null & newRectMovingPoint!=null)){
				int minX=Math.min(getNewRectStartPoint().x,getNewRectMovingPoint().x);
				int minY=Math.min(getNewRectStartPoint().y,getNewRectMovingPoint().y);
				int maxX=Math.max(getNewRectStartPoint().x,getNewRectMovingPoint().x);
				int maxY=Math.max(getNewRectStartPoint().y,getNewRectMovingPoint().y);
				int width=maxX-minX;
				int height=maxY-minY;
				Rectangle rect=new Rectangle(minX, minY, width, height);
				newGC.setLineStyle(SWT.LINE_DOT);
				newGC.drawRectangle(rect);
				newGC.setLineStyle(SWT.LINE_SOLID);
			}
			
			/*
			 * Structural Elements
			 */
			if(isShowStructureElements()){
				if(pagedata.getAllStructuralElements() !=null){
					drawStructuralElements(newGC, scaledPanX, scaledPanY,pagedata.getAllStructuralElements());
				}
				ArrayList<IStructuralElement> selectedChilds=getSelectedChilds();
				if(selectedChilds!=null){
					drawChildElements(newGC, scaledPanX, scaledPanY,selectedChilds);
				}
				ArrayList<SelectedElement> allSelected=getSelectedElements(); //draw one by one, because if only 1 el is selected the edit points are displayed
				if(allSelected!=null){
					// loneWolf is true exactly when one element is selected; it shows the edit
					// points and is the only case that draws surround elements.
					boolean loneWolf=false;
					if(allSelected.size()==1){
						loneWolf=true;
					}
					for(SelectedElement elem: allSelected){
						elem.drawSelectedElement(newGC, scaledPanX, scaledPanY, transform,loneWolf);
					}
					if(loneWolf){
						drawSurroundElements(newGC, scaledPanX, scaledPanY);
					}
				}
			}

			/*
			 * Draw candidate elements
			 * */
			if(candidates.size()>0){
				drawCandidates(newGC, scaledPanX, scaledPanY,candidates);
			}
			
			// Highlight rectangles are in image coordinates and go through the same pan offset and
			// transform as the layers, filled at alpha 60.
			if(getToHighLight()!=null){
				Color red=getDisplay().getSystemColor(SWT.COLOR_RED);
				newGC.setForeground(red);
				newGC.setBackground(red);
				
				for(Rectangle rect: getToHighLight()){
					Rectangle scaledRect=new Rectangle(scaledPanX + rect.x, scaledPanY + rect.y, rect.width, rect.height);
					scaledRect = SWT2Dutil.transformRect(transform, scaledRect);
					newGC.setAlpha(60);
					newGC.fillRectangle(scaledRect);
					newGC.setAlpha(255);
				}
				
			}
			

			/*
			 * Reading order:
			 */
			if(isShowReadingOrder()){
				if(isShowStructureElements()){
					IOCRPhysicalData last=null;
					Collections.sort(pagedata.getAllStructuralElements(), new Comparator<IStructuralElement>() {
					    @Override
					    public int compare(IStructuralElement o1, IStructuralElement o2) {
					        return new Integer(o1.getReadingOrder()).compareTo(new Integer(o2.getReadingOrder()));
					    }
					});
					// Consecutive drawn elements are joined, and skipped ones leave no gap in the
					// chain. Each inner element's badge is painted twice, the second time over the
					// line that leaves it, so badges stay above lines.
					for(IStructuralElement struct: pagedata.getAllStructuralElements()){
						if(struct.isDrawn()){
							drawReadingOrderWithLines(newGC, scaledPanX, scaledPanY, last, struct);
							last=struct;
							
						}						
					}
				}
				else if(showBlocks && OCRBlocks!=null){
					IOCRPhysicalData last=null;
					Collections.sort(OCRBlocks, new Comparator<IOCRPhysicalData>() {
					    @Override
					    public int compare(IOCRPhysicalData o1, IOCRPhysicalData o2) {
					        return new Integer(o1.getReadingOrder()).compareTo(new Integer(o2.getReadingOrder()));
					    }
					});
					for(IOCRPhysicalData struct: OCRBlocks){
						drawReadingOrderWithLines(newGC, scaledPanX, scaledPanY, last, struct);
						last=struct;
						
					}		
				}
				
			}



			/*
			 * copy screenImage to canvas buffer on display and dispose the graphics context
			 */
			gc.drawImage(screenImage, 0, 0);
			// screenImage stays alive after the copy and is freed at the start of the next paint
			// or by dispose.
			newGC.dispose();



		} else {
			// if no image is set, fill the client area
			gc.setClipping(clientRect);
			gc.fillRectangle(clientRect);
		}
	
	}


/**
 * Checkerboard of 40-pixel squares; the squares whose row plus column is even are filled in gray
 * at alpha 120. One extra row and column cover a partial edge: width 130 gives 4 columns reaching
 * 160. Alpha goes back to 255 before the image is drawn.
 */
private void drawCanvasBackground(GC newGC) {
	int partitionSize=40;
	newGC.setBackground(gray);
	newGC.setAlpha(120);
	int width=canvas.getBounds().width;
	int height=canvas.getBounds().height;
	int horizontalNr=width/partitionSize;
	int verticalNr=height/partitionSize;
	for(int i=0; i<horizontalNr+1;i++){
		for(int j=0; j<verticalNr+1;j++){
			int x=partitionSize*i;
			int y=partitionSize*j;
			Rectangle tmp=new Rectangle(x, y, partitionSize, partitionSize);
			if((i+j)%2==0){
				newGC.fillRectangle(tmp);
			}
		}
	}
	newGC.setAlpha(255);
	
}
public Point getMouseScreenLocation() {
	return mouseScreenLocation;
}
public void setMouseScreenLocation(Point loc) {
	this.mouseScreenLocation = loc;

}
/**
 * Outlines each rectangle at full opacity and fills it at alpha 40 with the colors the caller set.
 * Left and top are offset by the image-unit pan before SWT2Dutil.transformRect, and the sums are
 * truncated to int.
 */
private void drawRectangleBlocks(GC newGC, double scaledPanX, double scaledPanY,
		ArrayList<IOCRPhysicalData> blocks) {
	Iterator<IOCRPhysicalData> iterator = blocks.iterator();
	while (iterator.hasNext()) {
		IOCRPhysicalData block = iterator.next();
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
 * Works like drawRectangleBlocks but picks the color per block: dark yellow for either
 * illustration type, dark blue for the graphical type, and the block color otherwise, including
 * blocks without a type.
 */
private void drawOCRBlocks(GC newGC, double scaledPanX, double scaledPanY,
		ArrayList<IOCRPhysicalData> blocks) {
	Iterator<IOCRPhysicalData> iterator = blocks.iterator();
	while (iterator.hasNext()) {
		IOCRPhysicalData block = iterator.next();
		if( 
			(
				block!=null
				&&
				block.getType()!=null
				&&
				(
					block.getType().equals(Enviroment.ILLUSTRATION_TYPE)
						||
					block.getType().equals(Enviroment.ILLUSTRATION)
					
				)
			)
		){
			newGC.setForeground(darkyellowcolor);
			newGC.setBackground(darkyellowcolor);
		}
		else if(
			block!=null
			&&
			block.getType()!=null
			&&
			block.getType().equals(Enviroment.GRAPHICAL_TYPE)
		){
			newGC.setForeground(bluecolor);
			newGC.setBackground(bluecolor);
		}
		else{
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
 * Paints a 50-pixel circle at the rectangle's top left, red if selected and yellow otherwise, with
 * a black outline of width 3, then the number. Font and text offset depend on the digit count: any
 * value below 10 uses font5 at 13/2, two digits font1 at 7/8, three font2 at 5/14, four font3 at
 * 3/17, and five or more font4 at 1/19.
 */
private void drawReadingOrderSymbol(GC newGC, int scaledPanX, int scaledPanY, Rectangle rect1, int readingOrder, boolean selected) {
	String s=Integer.toString(readingOrder);
	newGC.setLineWidth(3);
	if(selected){
		newGC.setBackground(redcolor);
	}else{
		newGC.setBackground(yellowcolor);
	}
	newGC.fillArc(rect1.x, rect1.y, 50, 50, 0, 360);
	newGC.setForeground(black);
	newGC.drawArc(rect1.x, rect1.y, 50, 50, 0, 360);
	int xOffset=13;
	int yOffset=2;
	if(readingOrder>9 && readingOrder<100){ 	xOffset=7; 	yOffset=8; newGC.setFont(font1); 	}
	else if(readingOrder>=100 && readingOrder<1000){ 	xOffset=5; 	yOffset=14; 	newGC.setFont(font2); 	}
	else if(readingOrder>=1000 && readingOrder<10000){ 	xOffset=3; 	yOffset=17;  	newGC.setFont(font3); }
	else if(readingOrder>=10000){ 	xOffset=1; 	yOffset=19;  	newGC.setFont(font4); 	}
	else newGC.setFont(font5);
	newGC.setForeground(this.getShell().getDisplay().getSystemColor(SWT.COLOR_BLACK));	
	newGC.drawString(s, rect1.x+xOffset, rect1.y+yOffset, true);
}
/**
 * Builds screen rectangles for the previous and current element the same way the layers do, then
 * draws the connecting line first and both badges after it, so the badges cover the line ends.
 * With no previous element, only the current badge is drawn.
 */
private void drawReadingOrderWithLines(GC newGC, int scaledPanX, int scaledPanY, IOCRPhysicalData last, IOCRPhysicalData act) {
	Rectangle rect1=null;
	Rectangle rect2=null;
	if(last!=null){
		rect1 = new Rectangle(scaledPanX + last.getLeft(),scaledPanY + last.getTop(), last.getWidth(), last.getHeight());
		rect1 = SWT2Dutil.transformRect(transform, rect1);
	}
	if(act!=null){
		rect2 = new Rectangle(scaledPanX + act.getLeft(),scaledPanY + act.getTop(), act.getWidth(), act.getHeight());
		rect2 = SWT2Dutil.transformRect(transform, rect2);
	}
	if(rect1!=null && rect2!=null){
		drawReadingOrderLine(newGC, rect1, rect2);
	}
	if(rect1 != null){
		drawReadingOrderSymbol(newGC, scaledPanX, scaledPanY, rect1,last.getReadingOrder(), selectionContainsAct(last));
	}
	if(rect2 != null){
		drawReadingOrderSymbol(newGC, scaledPanX, scaledPanY, rect2, act.getReadingOrder(), selectionContainsAct(act));
	}

}
/**
 * Matches by reading-order number rather than identity, so any element whose number equals a
 * selected element's number is shown as selected, OCR blocks included.
 */
private boolean selectionContainsAct(IOCRPhysicalData act) {
	ArrayList<SelectedElement> allSelected=getSelectedElements();
	for(SelectedElement selectedElement: allSelected){
		if(act.getReadingOrder()==selectedElement.getElement().getReadingOrder()){
			return true;
		}
	}
	return false;
}
/**
 * Joins the points 25 pixels right of and below each rectangle's top left, which are the centers
 * of the 50-pixel badges, in red at width 10.
 */
private void drawReadingOrderLine(GC newGC, Rectangle rect1, Rectangle rect2) {
	newGC.setLineWidth(10);
	newGC.setForeground(this.getShell().getDisplay().getSystemColor(SWT.COLOR_RED));
	newGC.drawLine(rect1.x + 25 , rect1.y + 25, rect2.x + 25 , rect2.y + 25);
}
/**
 * Elements whose isDrawn is false are skipped. Each drawn element must be a StructifiedElement,
 * since its border color is read through a cast and turned into a color by getColorFromHexValue.
 * The line style returns to solid at the end, but the width stays 2.
 */
private void drawStructuralElements(GC newGC, double scaledPanX, double scaledPanY,
		ArrayList<IStructuralElement> elements) {
	newGC.setLineWidth(2);
	if(isDeactivateStructuralElements()){
		newGC.setLineStyle(SWT.LINE_DOT);
	}
	for(IStructuralElement element: elements){
		Rectangle rect = null;
		if(element.isDrawn()){
			Color usedColor=getColorFromHexValue(newGC.getDevice(), ((StructifiedElement)element).getBorderColor());
			newGC.setForeground(usedColor);
			newGC.setBackground(usedColor);
			rect = new Rectangle((int) (scaledPanX + element.getLeft()), (int) (scaledPanY + element.getTop()), element.getWidth(), element.getHeight());
			rect = SWT2Dutil.transformRect(transform, rect);
			newGC.drawRectangle(rect);
			newGC.setAlpha(25);
			newGC.fillRectangle(rect);
			newGC.setAlpha(255);
		}
	}
	newGC.setLineStyle(SWT.LINE_SOLID);
}

/**
 * Draws each non-null drawn surround element twice: a dark green outline with a faint fill, then a
 * dashed dark red outline over it.
 */
private void drawSurroundElements(GC newGC, double scaledPanX, double scaledPanY) {
	
	for(IStructuralElement element: surroundElements){
		Rectangle rect = null;
		if(element!=null && element.isDrawn()){
				newGC.setForeground(surroundColor);
				newGC.setBackground(surroundColor);
				newGC.setLineWidth(2);
				rect = new Rectangle((int) (scaledPanX + element.getLeft()), (int) (scaledPanY + element.getTop()), element.getWidth(), element.getHeight());
				rect = SWT2Dutil.transformRect(transform, rect);
				newGC.drawRectangle(rect);
				newGC.setAlpha(25);
				newGC.fillRectangle(rect);
				newGC.setAlpha(255);
				newGC.setForeground(selectedColor);
				newGC.setLineStyle(SWT.LINE_DASH);
				newGC.drawRectangle(rect);
				newGC.setLineStyle(SWT.LINE_SOLID);
			}
	}
			
	
	}
/**
 * Assigns one color id per parent id and page index, counting from 1, and cycles through
 * getChildColor's seven colors; children of A on page 0, A on page 0 and B on page 0 get ids 1, 1
 * and 2. Elements that are not StructifiedElement, or that have no parent, keep whatever colors
 * the GC already had.
 */
private void drawChildElements(GC newGC, double scaledPanX, double scaledPanY,
		ArrayList<IStructuralElement> elements) {
	HashMap<String, Integer> colorsByParentAndPage=new HashMap<String, Integer>();
	int cnt=0;
	for(IStructuralElement element: elements){
		Rectangle rect = null;
		if(element.isDrawn()){
			int actColorId=0;
			if(element instanceof StructifiedElement){
				StructifiedElement actStruct=(StructifiedElement)element;
				if(actStruct.getParent()!=null){
					String actId=actStruct.getParent().getId()+"_"+actStruct.getPageIndex();
					if(colorsByParentAndPage.containsKey(actId)){
						actColorId=colorsByParentAndPage.get(actId);
					}else{
						cnt++;
						actColorId=cnt;
						colorsByParentAndPage.put(actId, actColorId);
					}
				newGC.setForeground(getChildColor(actColorId));
				newGC.setBackground(getChildColor(actColorId));
				}
				
				
			}			
			newGC.setLineWidth(2);
			rect = new Rectangle((int) (scaledPanX + element.getLeft()), (int) (scaledPanY + element.getTop()), element.getWidth(), element.getHeight());
			rect = SWT2Dutil.transformRect(transform, rect);
			newGC.drawRectangle(rect);
			newGC.setAlpha(25);
			newGC.fillRectangle(rect);
			newGC.setAlpha(255);
		}
	}
}


/**
 * Parses a six-digit hex color with or without a leading hash, so #FF8000 gives 255, 128, 0. Null
 * or shorter strings get dark gray 50, 50, 50, and non-hex digits raise NumberFormatException. The
 * colors are created in resManager and freed when loadImageScaled disposes it.
 */
public Color getColorFromHexValue(Device device, String color){
	if(color!=null && color.length()>=6){
		String hexcolor=(color!=null && color.startsWith("#"))?color.substring(1):color;
		int r=Integer.parseInt(hexcolor.substring(0, 2), 16);
		int g=Integer.parseInt(hexcolor.substring(2, 4), 16);
		int b=Integer.parseInt(hexcolor.substring(4,6), 16);
		return resManager.createColor(new RGB(r, g, b));
	}
	

	return resManager.createColor(new RGB(50, 50, 50));
}

/**
 * Draws a candidate only when its type, compared case-insensitively, ends with the name of a layer
 * that is shown: block or illustartion with blocks, and paragraph, line or string with their own
 * layers. Separators have no matching case.
 */
private void drawCandidates(GC newGC, double scaledPanX,double scaledPanY, ArrayList<CandidateElement> candidates) {
	for (CandidateElement candidate : candidates) {
		if( 
			(
				(candidate.type.toLowerCase().endsWith("block") || candidate.type.toLowerCase().endsWith("illustartion")	)
				&&
				isShowBlocks()
			)
			||
			(candidate.type.toLowerCase().endsWith("paragraph") && isShowParagraphs())
			||
			(candidate.type.toLowerCase().endsWith("line") && isShowLines())
			||
			(candidate.type.toLowerCase().endsWith("string") && isShowStrings())
			
			){
			newGC.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		newGC.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		newGC.setLineWidth(2);
		Rectangle rect = new Rectangle((int) (scaledPanX + candidate.rectangle.x),
				(int) (scaledPanY + candidate.rectangle.y), candidate.rectangle.width, candidate.rectangle.height);
		rect = SWT2Dutil.transformRect(transform, rect);
		newGC.drawRectangle(rect);
		newGC.setAlpha(40);
		newGC.fillRectangle(rect);
		newGC.setAlpha(255);
		}
	}
}

public Image getSourceImage() {
	return sourceImage;
}

/**
 * Reads the file at full size and replaces the old image. Unlike loadImageScaled, it leaves
 * scaledImage, the scaling factor and the resources as they are, and it keeps an existing
 * transform.
 */
public Image loadImage(String filename) {
		if (sourceImage != null && !sourceImage.isDisposed()) {
			sourceImage.dispose();
			sourceImage = null;
		}
		sourceImage = new Image(canvas.getDisplay(), filename);
		showOriginal();
		return sourceImage;
	
}

/**
 * loads the image; large images are scaled down by the internal scaling factor
 * if scaled image loading is enabled
 */
public Image loadImageScaled(String filename) {
	// Disposing the manager frees every color and font it created, including those from
	// getColorFromHexValue, so initColorsFonts must run straight away, before anything draws.
	resManager.dispose();
	initColorsFonts();
	// Ten million pixels: 4000x3000 is 12,000,000, so with scaled loading on the image is stored
	// at 2000x1500; above 40,000,000 the factor drops to 0.25.
	int N_PIXELS_THRESHOLD_FOR_SCALING=10000000;
	
		if (sourceImage != null && !sourceImage.isDisposed()) {
			sourceImage.dispose();
			sourceImage = null;
		}
		Image imgIn = new Image(canvas.getDisplay(), filename);

		int width = imgIn.getBounds().width;
		int height = imgIn.getBounds().height;
		long nPixels = width * height;
		
        if((nPixels>N_PIXELS_THRESHOLD_FOR_SCALING)&&scaledImageLoading){
        	if(nPixels>(4*N_PIXELS_THRESHOLD_FOR_SCALING)){
        		this.internalScalingFactor=0.25f;
        	}
        	logger.debug("nPixels > N_PIXELS_THRESHOLD_FOR_SCALING " + nPixels + " > " + N_PIXELS_THRESHOLD_FOR_SCALING);
                scaledImage=true;
                // The target size is rounded, and the whole source is stretched onto the whole
                // target.
                Image imgScaled = new Image(canvas.getDisplay(), Math.round(width * internalScalingFactor), Math.round(height * internalScalingFactor));
                GC gc = new GC(imgScaled);
                gc.drawImage(imgIn, imgIn.getImageData().x, imgIn.getImageData().y,
                        imgIn.getImageData().width, imgIn.getImageData().height,
                        imgScaled.getImageData().x, imgScaled.getImageData().y,
                        imgScaled.getImageData().width, imgScaled.getImageData().height);
                gc.dispose();
                // The full-size image is freed because only the shrunk copy is kept.
                imgIn.dispose();
                sourceImage = imgScaled;
            }
         else {
        	logger.debug("nPixels < N_PIXELS_THRESHOLD_FOR_SCALING "+ nPixels + " < " + N_PIXELS_THRESHOLD_FOR_SCALING);
        	logger.debug("load image with given dimensions");
        	scaledImage=false;
        	sourceImage=imgIn;
        }
       
		// showOriginal creates the transform on the first load and leaves an existing one alone.
		showOriginal();
		return sourceImage;
	
}

/**
 * Recreates the resManager colors and fonts after disposal and re-reads the system colors. Here
 * font3 and font4 come from getTahomaBold10 and getTahomaBold9 rather than the sizes the field
 * initializers use, so after the first load they differ from their construction values.
 */
private void initColorsFonts(){
	green = resManager.createColor(new RGB(20, 191, 20));
	blockColor = resManager.createColor(new RGB(101, 101, 150));
	paragraphColor = resManager.createColor(new RGB(101, 142, 126));
	lineColor = resManager.createColor(new RGB(101, 101, 255)); // blue
	wordColor = resManager.createColor(new RGB(219, 101, 255)); // magenta
	separatorColor = resManager.createColor(new RGB(0, 0, 139)); // darkblue
	
	 darkyellowcolor = getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
	 bluecolor = getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE);
	 redcolor = getDisplay().getSystemColor(SWT.COLOR_RED);
	 yellowcolor = getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	childColor=getDisplay().getSystemColor(SWT.COLOR_YELLOW);
	 selectedColor = getDisplay().getSystemColor(SWT.COLOR_DARK_RED);
	 surroundColor=getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
	 gray = getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
	 white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
	 black = getDisplay().getSystemColor(SWT.COLOR_BLACK);

	font1 = resManager.createFont(Enviroment.getTahomaBold22());
	font2 = resManager.createFont(Enviroment.getTahomaBold16());
	font3 = resManager.createFont(Enviroment.getTahomaBold10());
	font4 = resManager.createFont(Enviroment.getTahomaBold9());
	font5 = resManager.createFont(Enviroment.getTahomaBold30());
}

/**
 * Tests the reference only; clearImage sets it to null.
 */
public boolean isImageLoaded() {
	
	if (sourceImage == null) {

		return false;
	} else
		return true;

}

/**
 * lets the user choose a file and loads the image
 */

	public void onFileOpen() {
		
		// A cancelled dialog returns null and changes nothing. Only the image is replaced; the
		// page data and OCR layers stay those of the current page.
		FileDialog fileChooser = new FileDialog(this.getShell(),SWT.OPEN);

		fileChooser.setText("Open image file");

		fileChooser.setFilterPath(currentDir);
		fileChooser.setFilterExtensions(new String[] { "*.tif; *.gif; *.jpg; *.png; *.ico; *.bmp" });
		fileChooser.setFilterNames(new String[] { "SWT image (tif, gif, jpeg, png, ico, bmp)" });

		        String filename = fileChooser.open();
		if (filename != null) {

			loadImageScaled(filename);

			currentDir = fileChooser.getFilterPath();
		}

	}

	@SuppressWarnings("unused")
	public void fitCanvas2() {
		if (sourceImage == null) return;
		Rectangle imageBound = sourceImage.getBounds();
		if(scaledImage){
        	imageBound.height = (int) Math.round(imageBound.height / this.internalScalingFactor);
			imageBound.width = (int) Math.round(imageBound.width / this.internalScalingFactor);
        }
		Rectangle imageRect = canvas.getClientArea();

		double sx = (double) imageRect.width / (double) imageBound.width;

		double sy = (double) imageRect.height / (double) imageBound.height;

		double s = Math.min(sx, sy);

		double iw = 0;

		double ih = 0;

		if (imageBound.width <= imageBound.height) {
			iw = imageBound.width * s;
		} else {
			ih = imageBound.height * s;

		}

		double dx;

		double dy;

		if (iw != 0) {
			dx = imageRect.width / 2 - iw / 2.0;
			dy = 0;

		} else {
			dx = 0;
			dy = imageRect.height / 2 - ih / 2.0;

		}
		centerZoom(dx, dy, s, new AffineTransform());

	}
	/**
	 * fit the whole image (not the client area) to canvas
	 */

		public void fitCanvas() {

			if (sourceImage == null) return;

			Rectangle localimageBound = sourceImage.getBounds();
			if(scaledImage){
	        	localimageBound.height = Math.round(localimageBound.height / this.internalScalingFactor);
				localimageBound.width = Math.round(localimageBound.width / this.internalScalingFactor);
	        }

			Rectangle localimageRect = canvas.getClientArea();
			// A client width over 2000 is treated as 1100 before fitting.
			if(localimageRect.width>2000) localimageRect.width=1100;
			double sx = (double) localimageRect.width / (double) localimageBound.width;
			double sy = (double) localimageRect.height / (double) localimageBound.height;

			double s = Math.min(sx, sy);

			double iw = 0;
			double ih = 0;
					// Both axes are centered: client 800x600 and image 1000x1000 give s 0.6, iw
					// and ih 600, dx 100, dy 0.
					iw = localimageBound.width * s;
					ih = localimageBound.height * s;

			double dx=0;
			double dy=0;
				
			dx = localimageRect.width / 2 - iw / 2.0;
			dy = localimageRect.height / 2 - ih / 2.0;
			
			// The offset is stored as the pan, and centerZoom then subtracts it again, leaving
			// only the fractional remainder. In the example dx becomes 0, the transform is a plain
			// 0.6 scale, and paint shifts the image 100 pixels right through the pan.
			this.setPan(new Point((int)dx, (int)dy));

			centerZoom(dx, dy, s, new AffineTransform());

		}
	/**
	 * initializes the transform with the identity if none is set yet
	 */
	public void showOriginal() {

		if (sourceImage == null){
			logger.debug("source image is null");
			return;
		}
		
		// use identity transformation for un-zoomed image
		if(transform==null){
			// An existing transform is kept, so zoom and position survive loading another image.
			transform=new AffineTransform();
		}
		
	}

	/**
	 * Scales af in place about a screen point. The point is first corrected by the pan; then af is
	 * followed by a shift to the point, the scale and the shift back, so each point maps to scale
	 * times its distance from the point, plus the point. With identity and scale 1.2 about
	 * (400,300), (500,300) goes to (520,300) and (400,300) stays. af becomes the widget's
	 * transform, and a redraw is requested.
	 */
	public void centerZoom(double dx, double dy, double scale, AffineTransform af) {
		
		if(getPanPoint().x != 0 || getPanPoint().y != 0){

			dx -= getPanPoint().x;

			dy -= getPanPoint().y;
			
		}
		AffineTransform temp = af;
		
		// scale around the point (dx, dy)
		af.preConcatenate(AffineTransform.getTranslateInstance(-dx, -dy));
		af.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
		af.preConcatenate(AffineTransform.getTranslateInstance(dx, dy));
		
			setTransform(af);
        canvasRedraw();
		
 }

	/**
	 * When a transform exists, this post-multiplies af by the scale, which scales image
	 * coordinates before the existing mapping. It passes the pan-corrected point through
	 * SWT2Dutil.transformPoint before and after the scale and moves the pan back by the difference
	 * between the two results. Without a transform, it falls back to centerZoom.
	 */
	public void centerZoom2(double dx, double dy, double scale, AffineTransform af) {
		
		if(transform!=null){
			if(getPanPoint().x != 0 || getPanPoint().y != 0){
	
				dx -= getPanPoint().x;
	
				dy -= getPanPoint().y;
				
			}
			// af is installed before the first measurement; the zoom methods pass the transform
			// itself, so both names refer to the same object.
			setTransform(af);
			
			Point transformedMouse = SWT2Dutil.transformPoint(transform, new Point((int) dx, (int) dy));
			double dxb = transformedMouse.x;
			double dyb = transformedMouse.y;
	
			af.scale(scale, scale);
			setTransform(af);
	
			Point transformedMousea = SWT2Dutil.transformPoint(transform, new Point((int) dx, (int) dy));
			double dxa = transformedMousea.x;
			double dya = transformedMousea.y;
	
			double deltaX = (double) (dxa - dxb);
			double deltaY = (double) (dya - dyb);
	
			setPan(new Point((int) (this.getPanPoint().x - deltaX), (int) (this.getPanPoint().y - deltaY)));
			
			canvasRedraw();
		}
		else
			centerZoom(dx, dy, scale,af);
		
 }
	/**
	 * Zoom in at the center of the current client area
	 */
	public void zoomIn() {

		if (sourceImage == null)
			return;

		Rectangle rect = canvas.getClientArea();

		int w = rect.width;

		int h = rect.height;

		double dx = w / 2.0;

		double dy = h / 2.0;

		// The center variants use centerZoom2, which changes the pan, while the mouse variants
		// call centerZoom, which leaves the pan as it is.
		centerZoom2(dx, dy, ZOOMIN_RATE, transform);

	}

	/**
	 * Zoom in at the position of the mouse
	 */
	public void zoomIn(MouseEvent e) {

		if (sourceImage == null)
			return;

		centerZoom(e.x, e.y, ZOOMIN_RATE, transform);

	}

	/**
	 * Zoom out at the center of the client area
	 */

	public void zoomOut() {

		if (sourceImage == null)
			return;

		Rectangle rect = canvas.getClientArea();

		int w = rect.width;

		int h = rect.height;

		double dx = w / 2.0;

		double dy = h / 2.0;

		centerZoom2(dx, dy, ZOOMOUT_RATE, transform);

	}

	/**
	 * Zoom out at the mouse position
	 */

	public void zoomOut(MouseEvent e) {

		if (sourceImage == null)
			return;
		// Only the mouse zoom-out sets the zoom flag; zoomIn(MouseEvent) does not.
		setZoom(true);
		centerZoom(e.x, e.y, ZOOMOUT_RATE, transform);

	}

	

	/**
	 * Sets the screen point where the mouse starts panning
	 * (for internal use only)
	 */
	public void setGrabPoint(Point point) {
		grabPoint = point;
	}

	/**
	 * Returns the screen point where the mouse starts panning
	 */
	public Point getGrabPoint() {
		return grabPoint;
	}

	/**
	 * Sets the amount of pixels the image has been panned 
	 * (for internal use only)
	 */
	public void setPan(Point point) {
		panPoint = point;
	}

	/**
	 * Returns the amount of pixels the image has been panned
	 */
	public Point getPanPoint() {
		return panPoint;
	}

	public void setOldPan(Point oldPan) {
		this.oldPanPoint = oldPan;
	}

	public Point getOldPanPoint() {
		return oldPanPoint;
	}

	/**
	 * Copies the given elements into a new list, so later changes to the argument are not seen.
	 * The old list is cleared first, which also empties any reference a caller got from
	 * getAllBlocks. Because of the unchecked cast, the elements must implement IOCRPhysicalData,
	 * or reading them later fails with a ClassCastException. The other OCR setters below work the
	 * same way.
	 */
	@SuppressWarnings("unchecked")
	public <T> void setBlocks(ArrayList<T> blocks) {
		if(OCRBlocks != null)OCRBlocks.clear() ;
		OCRBlocks=new ArrayList<IOCRPhysicalData>();
		OCRBlocks.addAll((ArrayList<IOCRPhysicalData>) blocks);
	}

	private <T> void setParagraphs(ArrayList<T> paragraphs) {

		if (OCRParagraphs != null)	OCRParagraphs.clear();
		OCRParagraphs=new ArrayList<IOCRPhysicalData>();
		OCRParagraphs.addAll((ArrayList<IOCRPhysicalData>) paragraphs);
	}
	
	public <T> void setLines(ArrayList<T> lines) {
		if (OCRLines != null) OCRLines.clear();
		OCRLines=new ArrayList<IOCRPhysicalData>();
		OCRLines.addAll((ArrayList<IOCRPhysicalData>) lines);

	}
	
	public <T> void setStrings(ArrayList<T> strings) {
		if (OCRStrings != null) OCRStrings.clear();
		OCRStrings=new ArrayList<IOCRPhysicalData>();
		OCRStrings.addAll((ArrayList<IOCRPhysicalData>) strings);
	}
	public <T> void setOCRSeparators(ArrayList<T> strings) {
		if (OCRSeparators != null) OCRSeparators.clear();
		OCRSeparators=new ArrayList<IOCRPhysicalData>();
		OCRSeparators.addAll((ArrayList<IOCRPhysicalData>) strings);
	}
	/**
	 * Goes through the setter so that a single selected element's structure flag follows the
	 * switch.
	 */
	public void toggleStructure() {
		if (isShowStructureElements())
			setShowStructureElements(false);
		else 
			setShowStructureElements(true);		
	}
	public void deactivateStructure() {
		setDeactivateStructuralElements(!isDeactivateStructuralElements());
	
		
	}
	public void toggleBlocks() {
		if (showBlocks)	showBlocks = false;	else showBlocks = true;

	}
	public void toggleParagraphs() {
		if (showParagraphs) showParagraphs = false;	else 	showParagraphs = true;
	}
	public void toggleLines() {
		if (showLines) showLines = false;	else	showLines = true;
	}
	public void toggleWords() {
		if (showStrings) 	showStrings = false;	else	showStrings = true;

	}
	

	public void toggleSeparators() {
		if (showSeparators) 	showSeparators = false;	else	showSeparators = true;
		

	}
	/**
	 * Sets all five OCR layer flags together and leaves the structural element flag alone.
	 */
	public void toggleAllStructureElements(boolean selected) {
		if(selected){
			showBlocks=true;
			showParagraphs=true;
			showLines=true;
			showStrings=true;
			showSeparators=true;
		}
		else{
			showBlocks=false;
			showParagraphs=false;
			showLines=false;
			showStrings=false;
			showSeparators=false;
			
		}
		
	}
	/**
	 * Collects the visible layers into a new list in the order blocks, paragraphs, lines, words;
	 * separators are never included, and the elements themselves are shared.
	 */
	public ArrayList<IOCRPhysicalData> getAllPossibleRectangles(){
		ArrayList<IOCRPhysicalData> temp=new ArrayList<IOCRPhysicalData>();
		
		if(isShowBlocks()) temp.addAll(OCRBlocks);
		if(isShowParagraphs()) temp.addAll(OCRParagraphs);
		if(isShowLines()) temp.addAll(OCRLines);
		if(isShowStrings()) temp.addAll(OCRStrings);
		return temp;
	}
	/**
	 * These getters return the live lists, which the next showCanvas clears.
	 */
	public ArrayList<IOCRPhysicalData> getAllBlocks(){
		return OCRBlocks;
	}
	public ArrayList<IOCRPhysicalData> getAllParagraphs(){
		return OCRParagraphs;
	}
	public ArrayList<IOCRPhysicalData> getAllLines(){
		return OCRLines;
	}
	public ArrayList<IOCRPhysicalData> getAllWords(){
		return OCRStrings;
	}

	public ArrayList<CandidateElement> getCandidates() {
		return candidates;
	}

	/**
	 * Replaces the list object that paint reads, so later addCandidate calls modify the caller's
	 * list.
	 */
	public void setCandidates(ArrayList<CandidateElement> candidates) {
		this.candidates = candidates;
	}
	public void addCandidate(CandidateElement currElement) {
		this.candidates.add(currElement);
	}
	public boolean removeCandidate(CandidateElement currElement) {
		return this.candidates.remove(currElement);
	}
	public void clearCandidates() {
		this.candidates.clear();
	}

	/**
	 * Both zoom factors need a transform, which exists once an image has been loaded.
	 */
	public double getCurrentZoomFactorX() {
		return this.transform.getScaleX();
	}
	public double getCurrentZoomFactorY() {
		return this.transform.getScaleY();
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

	/**
	 * Leaving span mode drops both corners, so a leftover rectangle is not drawn when the mode is
	 * entered again.
	 */
	public void setSpanRectMode(boolean spanRectMode) {
		this.spanRectMode = spanRectMode;
		if(!spanRectMode){
			setNewRectStartPoint(null);
			setNewRectMovingPoint(null);
		}
	}

	public Point getNewRectMovingPoint() {
		return newRectMovingPoint;
	}

	public void setNewRectMovingPoint(Point newRectMovingPoint) {
		this.newRectMovingPoint = newRectMovingPoint;
	}

	

	/**
	 * These hold the values from the last paint, and the next paint overwrites them.
	 */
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
	 * Returns a new list of the wrapped elements in selection order.
	 */
	public ArrayList<IStructuralElement> getSelectedElementsUnnested() {
		ArrayList<IStructuralElement> result = new ArrayList<IStructuralElement>();
		Iterator<SelectedElement> it = getSelectedElements().iterator();
		while(it.hasNext()){
			SelectedElement act = it.next();
			result.add(act.getElement());
		}
		return result;
	}
	public void removeSelectedElements() {
		selectedElements.clear();
	}
	public void removeSelectedElement(IStructuralElement element) {
	for(int i=0;i<selectedElements.size();i++){
		if(selectedElements.get(i).getElement().equals(element)) selectedElements.remove(selectedElements.get(i));
	}
	}
	
	public void setSelectedElements(ArrayList<SelectedElement> selectedElements) {
		this.selectedElements = selectedElements;
	}


	/**
	 * Null and undrawn elements are ignored; an element that is already selected is wrapped and
	 * added again.
	 */
	public void addSelectedElement(IStructuralElement selectedElement) {
	if(selectedElement != null && selectedElement.isDrawn()){
		
		SelectedElement newlySelected = new SelectedElement(selectedElement);
		selectedElements.add(newlySelected);
	}
	}

	/**
	 * The grabbed element is the selection, but only when exactly one element is selected.
	 */
	public SelectedElement getGrabbedElement(){
		ArrayList<SelectedElement> select = getSelectedElements();
		if(select != null && select.size() == 1) 	return select.get(0);
		else return null;
	}
	/**
	 * Works on a single drawn selection only; on a hit, the corner index found by SelectedElement
	 * is kept for getLastMatchedCorner.
	 */
	public boolean isMouseOverCorner(Point point) {
		if(selectedElements!=null && selectedElements.size()==1){
			SelectedElement sel=selectedElements.get(0);
			if(sel.getElement().isDrawn() && sel.hasMouseOverCorner(point, getTransform())){
				this.setLastMatchedCorner(selectedElements.get(0).getLastMatchedCorner());
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	private void setLastMatchedCorner(int lastMatchedCorner) {
		this.lastMatchedCorner = lastMatchedCorner;
	}

	/**
	 * Subtracts the last paint's destRect origin and divides by the scale: screen x 350 with
	 * destRect.x 50 at scale 1.5 gives 200. The result is also written to mouseScreenLocation.
	 * Requires a transform.
	 */
	public Point getScaledMouseLocation(Point point) {
		Point mouseLocation=null;
		double scaleX = this.transform.getScaleX();
		double scaleY = this.transform.getScaleY();
		int destX=(destRect==null)?0:destRect.x;
		int destY=(destRect==null)?0:destRect.y;
		int scaledPointX=(int) ((point.x - destX) / scaleX);
		int scaledPointY=(int) ((point.y - destY) / scaleY);
		mouseLocation = new Point(scaledPointX,scaledPointY);
		this.mouseScreenLocation = new Point(scaledPointX,scaledPointY);
		return mouseLocation;
	}
	
	/**
	 * Same mapping as getScaledMouseLocation, without storing the result; paint uses it for the
	 * coordinate text.
	 */
	public Point getScaledLocation(Point point) {
		Point location=null;
		double scaleX = this.transform.getScaleX();
		double scaleY = this.transform.getScaleY();
		int destX=(destRect==null)?0:destRect.x;
		int destY=(destRect==null)?0:destRect.y;
		int scaledPointX=(int) ((point.x - destX) / scaleX);
		int scaledPointY=(int) ((point.y - destY) / scaleY);
		location = new Point(scaledPointX,scaledPointY);
		return location;
	}
	
	/**
	 * Sets a temporary system cursor; the recorded default stays in place for
	 * changeToDefaultCursor.
	 */
	public void changeCursor(int cursortype){
		activeCursor=canvas.getDisplay().getSystemCursor(cursortype);
		canvas.setCursor(activeCursor);
	}
	public void changeDefaultCursor(int cursorType){

		defaultCursor=canvas.getDisplay().getSystemCursor(cursorType);
		canvas.setCursor(defaultCursor);
	}

	/**
	 * Makes the cursor supplied by Enviroment the new default.
	 */
	public void changeDefaultCursor() {
		defaultCursor=Enviroment.getWizardCursor();
		canvas.setCursor(defaultCursor);

	}
	
	public void changeToDefaultCursor(){
		canvas.setCursor(defaultCursor);
	}

	public Point getGrabMovingPoint() {
		return grabMovingPoint;
	}

	public void setGrabMovingPoint(Point grabMovingPoint) {
		this.grabMovingPoint = grabMovingPoint;
	}

	/**
	 * Matches selected elements by comparing getID results with ==, not with equals.
	 */
	public boolean isSelected(IStructuralElement currElement) {
		
		for(SelectedElement element:selectedElements){
			if(element.getElement().getID()==currElement.getID())
				return true;
		}
		
		return false;
	}
	public long getClickTimeStart() {
		return clickTimeStart;
	}
	public void setClickTimeStart(long clickTimeStart) {
		this.clickTimeStart = clickTimeStart;
	}

	/**
	 * Removes every MouseDown listener on the canvas before adding the new one, so one click
	 * handler remains. addMouseListener also registers for MouseUp and MouseDoubleClick, and those
	 * registrations from earlier calls stay.
	 */
	public void setMouseListener(MouseListener mouseListener) {
		Listener[] listeners=canvas.getListeners(SWT.MouseDown);
		for(int i=0;i<listeners.length;i++){
			canvas.removeListener(SWT.MouseDown,listeners[i]);
			
		}
		canvas.addMouseListener(mouseListener);
		
		
	}
	
	/**
	 * Unlike setMouseListener, these add without removing, so repeated calls stack listeners.
	 */
	public void setMouseMoveListener(MouseMoveListener moveListener){
		canvas.addMouseMoveListener(moveListener);
	}
	
	public void setMouseWheelListener(MouseWheelListener listener){
		canvas.addMouseWheelListener(listener);
	}
	
	
	/**
	 * These attach to the tool item fields, and each call adds one more listener.
	 */
	public void setSelectionItemListener(SelectionAdapter adapter){
		selectionToolItem.addSelectionListener(adapter);
	}
	public void setSelectStructureElementsListener(SelectionAdapter adapter){
		this.selectContentItems.addSelectionListener(adapter);
	}
	public void setSlidingItemListener(SelectionAdapter adapter){
		this.slideItem.addSelectionListener(adapter);
	}
	public void setDrawNewElementListener(SelectionAdapter adapter){
		this.drawNewElement.addSelectionListener(adapter);
	}
	public void setDeletionListener(DeleteStructuralElementsListener deleteStructuralElementsListener){
		this.deleteElements.addSelectionListener(deleteStructuralElementsListener);
	}
	public void setMergeListener(MergeStructuralElementsListener mergeStructuralElementsListener){
		this.mergeElements.addSelectionListener(mergeStructuralElementsListener);
	}
	
	
	public ToolItem getSelectionItem(){
		return selectionToolItem;
	}
	public ToolItem getSlideItem(){
		return slideItem;
	}
	public ToolItem getDrawNewElement(){
		return drawNewElement;
	}
	/**
	 * Adds to this composite, whereas addCanvasKeyListener adds to the canvas, which is the
	 * control showCanvas gives focus to.
	 */
	public void setKeyListener(CanvasKeyListener canvasKeyListener){
		this.addKeyListener(canvasKeyListener);
	}
	
	public Composite getCanvasContainer(){
		return canvasContainer;
	}
	public Canvas getCanvas(){
		return this.canvas;
	}
	/**
	 * Requests a repaint; the frame is built later, when the paint event arrives.
	 */
	public void canvasRedraw(){
		this.canvas.redraw();
	}
	public void setInterpolate(boolean interpolate) {
		this.interpolate = interpolate;
	}
	/**
	 * Clears the children and the selection but not the surround elements.
	 */
	public void clearSelection() {
		this.clearChildSelection();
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
	public void setyResizeDelta(double delta) {
		this.yResizeDelta = delta;
	}
	public boolean isShowStructureElements() {
		return showStructureElements;
	}
	/**
	 * With exactly one element selected, the wrapped element's structure flag follows this switch.
	 */
	public void setShowStructureElements(boolean showStructureElements) {
		this.showStructureElements = showStructureElements;
		if(this.getSelectedElements().size()==1){
			if(!showStructureElements){
				this.getSelectedElements().get(0).setStructureEnabled(false);
			}
			else{
				this.getSelectedElements().get(0).setStructureEnabled(true);
			}
		}
	}
	
	/**
	 * Acts as a toggle: a second call with the same element removes it.
	 */
	public void addSurroundElement(IStructuralElement structElem){
		if(surroundElements.contains(structElem)==false){
		surroundElements.add(structElem);}
		else{removeSurroundElement(structElem);}
	}
	public boolean removeSurroundElement(IStructuralElement structElem){
		return surroundElements.remove(structElem);
	}
	public void clearSurroundElements(){
		surroundElements.clear();
	}

	public ArrayList<IStructuralElement> getSelectedChilds() {
		return selectedChilds;
	}
	public void setSelectedChilds(ArrayList<IStructuralElement> selectedChilds) {
		this.selectedChilds = selectedChilds;
	}
	/**
	 * Picks from seven colors by id modulo seven, so id 1 gives childColor and id 7 wraps to
	 * green. childColor and yellowcolor are both system yellow unless setChildColor changes
	 * childColor.
	 */
	private Color getChildColor(int actColorId) {
		Color[] colorSet={green,childColor,yellowcolor,paragraphColor,lineColor,wordColor,blockColor};
		if(colorSet.length>0){
			return colorSet[actColorId%colorSet.length];
		}
		return childColor;
	}
	public Color getChildColor(){
		return childColor;
	}
	public void setChildColor(Color childColor){
		this.childColor=childColor;
	}
	public boolean isDeactivateStructuralElements() {
		return deactivateStructuralElements;
	}
	/**
	 * Turning deactivation on clears the selection and the child selection.
	 */
	public void setDeactivateStructuralElements(boolean deactivateStructuralElements) {
		this.deactivateStructuralElements = deactivateStructuralElements;
		if(deactivateStructuralElements){
			clearSelection();
			clearChildSelection();
		}
	}
	public void clearChildSelection(){
		this.selectedChilds.clear();
	}
	
	public boolean isZoom() {
		return zoom;
	}
	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}
	public void addCanvasKeyListener(KeyListener globalKeyListener) {
		this.canvas.addKeyListener(globalKeyListener);
		
	}
	/**
	 * Both name variants read and write the same interpolationRate field.
	 */
	public int getInterpolation_rate() {
		return this.interpolationRate;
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
	/**
	 * True only for a single drawn selection whose edge lies under the point, as SelectedElement
	 * decides.
	 */
	public boolean isMouseOverSelectedElementBorder(Point scaledMouseLocation) {
		if(selectedElements!=null && selectedElements.size()==1){
			SelectedElement sel=selectedElements.get(0);
			if(sel.getElement().isDrawn() && sel.isMouseOverLineRect(scaledMouseLocation, getTransform())){
				return true;
			}
		}
		return false;
	}
	/**
	 * True when the single selected element is being resized on its left or right edge.
	 */
	public boolean isHorizontalBorder() {
		if(selectedElements==null || selectedElements.size()!=1){
			return false;
		}
		if(selectedElements.get(0).isResizeLeft() || selectedElements.get(0).isResizeRight()){
			return true;
		}
		return false;
	}
	public void setShowCrossMode(boolean showCrossMode) {
		this.showCrossMode = showCrossMode;
	}
	/**
	 * After this, paint fills the client area instead of drawing the page, and isImageLoaded
	 * returns false.
	 */
	public void clearImage() {
		if (sourceImage != null) {
			sourceImage.dispose();
			sourceImage=null;
		}
	}
	/**
	 * Each call creates a new context menu for the canvas and replaces the current one.
	 */
	public void addContextMenuListener(MenuAdapter treeSetStructureListener) {
		Menu newMenu=new Menu(this.getCanvas());
		newMenu.addMenuListener(treeSetStructureListener);
		this.getCanvas().setMenu(newMenu);
	}
	public ArrayList<IStructuralElement> getSurroundElements() {
		return surroundElements;
	}
/**
 * The coordinate text also needs cross mode and a mouse location before it appears.
 */
public void setShowMouseCoordinates(boolean showMouseCoordinates) {
	this.showMouseCoordinatesFlag=showMouseCoordinates;		
	}
public boolean getShowMouseCoordinates(){
	return this.showMouseCoordinatesFlag;
}
public void setLastClickPoint(Point point) {
		this.lastClickPoint=point;
}
public Point getLastClickPoint() {
	return this.lastClickPoint;
}
public void toggleShowReadingOrder() {
	setShowReadingOrder(!showReadingOrder);
	
}
public ArrayList<Rectangle> getToHighLight() {
	return toHighLight;
}
/**
 * The rectangles are read in image coordinates at the next paint; null turns highlighting off.
 */
public void setToHighLight(ArrayList<Rectangle> toHighLight) {
	this.toHighLight = toHighLight;
}
public boolean isScaledImageLoading() {
	return scaledImageLoading;
}
/**
 * Takes effect on the next loadImageScaled.
 */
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
/**
 * While true, paint leaves out lines, words and separators.
 */
public void setImageSlides(boolean mouseMove) {
	this.imgSlide = mouseMove;
}



}
