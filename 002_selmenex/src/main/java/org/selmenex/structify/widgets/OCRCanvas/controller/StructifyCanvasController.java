package org.selmenex.structify.widgets.OCRCanvas.controller;

import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.selmenex.structify.gui.events.LoggingEvent;
import org.selmenex.structify.gui.listeners.ILoggingListener;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoStructResize;
import org.selmenex.structify.widgets.OCRCanvas.gui.CandidateElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;
import org.selmenex.structify.widgets.OCRCanvas.gui.SelectedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.listeners.CanvasKeyListener;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This Class is the main Controller of the Canvas
 */
public class StructifyCanvasController implements OCRCanvasControllerInterface, Serializable, IStructifyCanvasController {

	private static final long		serialVersionUID				= 1L;
	/**
	 * Placeholder stored as text content whenever a resize changes an element's bounds.
	 */
	private static final String		NOT_FETCHED_NOW_TEXT			= "[no text fetched]";
	private Logger					logger							= Logger.getLogger(StructifyCanvasController.class);
	private StructifyCanvasGUI		canvasGUI;

	private IOCRPageData			datamodel;

	// modes of the controller
	private boolean					selectionMode					= false;
	private boolean					movingMode;
	private boolean					slidingMode						= false;
	private boolean					drawNewStructure				= false;
	private boolean					selectStructuralElementsMode	= false;
	private boolean					splitStructuralElementMode		= false;
	private boolean					showCrossMode					= false;
	private boolean					overCorner						= false;
	private boolean					resizeMode						= false;
	private boolean					resizeSurroundedElementsMode;
	private boolean					overBorder						= false;
	// flags for selection of structural elements and Candidates
	private boolean					OCRElementFound					= false;
	private boolean					structureFound					= false;
	private boolean					mouseListenersLoaded			= false;

	/**
	 * Bounds of the element before the current drag. Set by setResizeDeltas and read for the log
	 * on mouse up.
	 */
	private Rectangle				resizeRemoveStartRect;
	/**
	 * Cache of the candidate rectangle hit by the last isMouseOverCandidate call; null after a
	 * miss.
	 */
	private Rectangle				mouseOverRectangle;

	/**
	 * Position in the list of OCR elements under the mouse, kept between clicks by
	 * selectCandidates.
	 */
	private int						idxForCycling					= 0;

	boolean							drawSelectionRect				= false;
	boolean							drawOCRSelectionRect			= false;

	// Listener
	Vector<EventListener>			customListeners					= new Vector<EventListener>();

	/**
	 * Constructor of the Controller
	 * 
	 * @param canvas the Controller needs to access the canvas from inside itself
	 */
	public StructifyCanvasController(StructifyCanvasGUI canvas) {
		canvasGUI = canvas;
		// customListeners is a field initializer, so it already exists here. No listener is
		// registered yet, so the log message from addListener reaches none.
		addListener();
	}

	/**
	 * Loads the page data and shows it on the Canvas
	 */
	@Override
	public void loadPageData(IOCRPageData pageData) {
		// The flag limits the mouse listener hook to one run, however many pages are loaded.
		if (!mouseListenersLoaded) {
			addMouseListener();
			mouseListenersLoaded = true;
		}
		datamodel = pageData;
		canvasGUI.showCanvas(datamodel);
	}

	@Override
	public boolean isImageLoaded() {
		return canvasGUI.isImageLoaded();
	}

	@Override
	public void addLoggingListener(ILoggingListener listener) {
		customListeners.addElement(listener);
	}

	@Override
	public void notifyLoggingListeners(String text, int type) {
		LoggingEvent e = new LoggingEvent(this, text, type);
		// Every entry must be an ILoggingListener or the cast fails. The vector is also reachable
		// through getCustomListeners.
		Vector<EventListener> customListeners = getCustomListeners();
		int size = customListeners.size();
		for (int i = 0; i < size; i++) {
			ILoggingListener listener = (ILoggingListener) customListeners.elementAt(i);
			listener.writeLog(e);
		}
	}

	@Override
	public void notifyLoggingListeners(String text) {
		notifyLoggingListeners(text, 0);
	}

	@Override
	public Vector<EventListener> getCustomListeners() {
		return customListeners;
	}

	/**
	 * Sets a MouseClickListener to the canvas
	 * 
	 * @param mouseListener
	 * @see MouseListener
	 */
	public void setMouseListener(MouseListener mouseListener) {
		canvasGUI.setMouseListener(mouseListener);
	}

	/**
	 * Adds a MouseMoveListener to the Canvas
	 * 
	 * @param mouseListener
	 * @see MouseMoveListener
	 */
	public void setMouseMoveListener(MouseMoveListener mouseListener) {
		canvasGUI.setMouseMoveListener(mouseListener);
	}

	/**
	 * Adds a MouseWheelListener to the Canvas
	 * 
	 * @param mouseListener
	 * @see MouseWheelListener
	 */
	public void setMouseWheelListener(MouseWheelListener mouseListener) {
		canvasGUI.setMouseWheelListener(mouseListener);
	}

	/**
	 * Hook for loading mouse listeners; currently does nothing
	 */
	private void addMouseListener() {
	}

	/**
	 * Add a Key Listener to the Canvas
	 * 
	 * @see KeyListener
	 */
	private void addListener() {
		notifyLoggingListeners("Add Listeners");
		canvasGUI.setKeyListener(new CanvasKeyListener(this));
	}

	/**
	 * Get the blocks of the canvas
	 * 
	 * @return all the blocks of the canvas
	 * @see IBlock
	 */
	public ArrayList<IBlock> getOCRBlocks() {
		// datamodel is null until loadPageData has run.
		return datamodel.getBlocks();
	}

	@Override
	public ArrayList<IStructuralElement> getAllStructuralElements() {
		// With structural elements hidden, a fresh empty list is returned, so hit tests,
		// rubber-band selection and the neighbour search all find nothing.
		if (canvasGUI.isShowStructureElements()) {
			return datamodel.getAllStructuralElements();
		} else {
			return new ArrayList<IStructuralElement>();
		}
	}

	/**
	 * This method retrieves all FragmentIDs of an Document and its StructuralElements
	 * 
	 * @return int[] ids all IDs of all nodes included in the document
	 */
	@Override
	public int[] getAllStructuralElementIDs() {
		return datamodel.getAllStructuralElementIDs();
	}

	/**
	 * This method retrieves the structuralelement referenced by ID
	 * 
	 * @param id the ID of the structuralelement to search for
	 */
	@Override
	public IStructuralElement getStructuralElementByID(int id) {
		return datamodel.getStructuralElementByID(id);
	}

	@Override
	public void selectStructuralElementByID(int id) {
		datamodel.getStructuralElementByID(id);
	}

	@Override
	public boolean addStructuralElement(IStructuralElement newElement) {
		if (datamodel.getAllStructuralElements().add(newElement)) {
			notifyLoggingListeners("New structural element added " + newElement.getID() + " page index " + newElement.getPageIndex());
			return true;
		}
		return false;
	}

	/**
	 * Removes an StructuralElement from the StructuralElement Tree, including its Refernces
	 * 
	 * @param element the strcutural element, to be removed
	 */
	@Override
	public boolean removeStructuralElement(IStructuralElement element) {
		notifyLoggingListeners("Structural element deleted");
		return datamodel.removeStructuralElement(element);
	}

	@Override
	public void relocateElementUsingArrowKeys(int up, int down, int left, int right) {
		ArrayList<SelectedElement> select = canvasGUI.getSelectedElements();
		if (select != null && select.size() > 0) {
			for (SelectedElement temp : select) {
				IStructuralElement toUpdate = temp.getElement();
				if (toUpdate != null) {
					// The net shift is down minus up and right minus left. Both edges move by the
					// same amount, so width and height stay unchanged.
					toUpdate.setTop(toUpdate.getTop() - up);
					toUpdate.setBottom(toUpdate.getBottom() - up);
					toUpdate.setTop(toUpdate.getTop() + down);
					toUpdate.setBottom(toUpdate.getBottom() + down);
					toUpdate.setLeft(toUpdate.getLeft() - left);
					toUpdate.setRight(toUpdate.getRight() - left);
					toUpdate.setLeft(toUpdate.getLeft() + right);
					toUpdate.setRight(toUpdate.getRight() + right);
					canvasGUI.canvasRedraw();
				}
			}
		}
	}

	/**
	 * resize the last selected StructuralElement on the Canvas visually
	 * 
	 * @param scaledMousePoint the scaled mouse location
	 * @param mouseUp whether the mouse button was released
	 */
	@Override
	public void resizeSelectedElement(Point scaledMousePoint, boolean mouseUp) {
		ArrayList<SelectedElement> select = canvasGUI.getSelectedElements();
		String initCoordinates = "";
		String endCoordinates = "";
		// Resizing applies only with exactly one selected element; otherwise nothing changes.
		if (select != null && select.size() == 1) {
			SelectedElement grabbedToResize = select.get(0);
			IStructuralElement elementToResize = grabbedToResize.getElement();
			// The deltas hold the offset between the grabbed edge and the mouse at press time, so
			// the edge does not jump to the cursor. With the edge at 100 and the press at 104 the
			// delta is -4, and a drag to 150 puts the edge at 146.
			double deltaX = canvasGUI.getxResizeDelta();
			double deltaY = canvasGUI.getyResizeDelta();
			int left = elementToResize.getLeft();
			int right = elementToResize.getRight();
			int top = elementToResize.getTop();
			int bottom = elementToResize.getBottom();
			// Bounds before the resize. Neighbours are shifted relative to these, so they must be
			// read before finishResizing changes the element.
			int originL = left;
			int originR = right;
			int originT = top;
			int originB = bottom;
			int newResizPos = 0;

			// checking which edges of the selected element to resize
			if (grabbedToResize.isResizeLeftTop()) {
				left = (int) (scaledMousePoint.x + deltaX);
				top = (int) (scaledMousePoint.y + deltaY);
				// Neighbours follow the edge as finally stored, which can differ from the raw
				// mouse value after clamping.
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(false, true, false, false, originL, originR, originT, originB, elementToResize.getLeft());
				resizeSurroundElements(false, false, false, true, originL, originR, originT, originB, elementToResize.getTop());
			} else if (grabbedToResize.isResizeRightTop()) {
				right = (int) (scaledMousePoint.x + deltaX);
				top = (int) (scaledMousePoint.y + deltaY);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(true, false, false, false, originL, originR, originT, originB, elementToResize.getRight());
				resizeSurroundElements(false, false, false, true, originL, originR, originT, originB, elementToResize.getTop());
			} else if (grabbedToResize.isResizeLeftBottom()) {
				left = (int) (scaledMousePoint.x + deltaX);
				bottom = (int) (scaledMousePoint.y + deltaY);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(false, true, false, false, originL, originR, originT, originB, elementToResize.getLeft());
				resizeSurroundElements(false, false, true, false, originL, originR, originT, originB, elementToResize.getBottom());
			} else if (grabbedToResize.isResizeRightBottom()) {
				right = (int) (scaledMousePoint.x + deltaX);
				bottom = (int) (scaledMousePoint.y + deltaY);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(true, false, false, false, originL, originR, originT, originB, elementToResize.getRight());
				resizeSurroundElements(false, false, true, false, originL, originR, originT, originB, elementToResize.getBottom());
			} else if (grabbedToResize.isResizeLeft()) {
				left = (int) (scaledMousePoint.x + deltaX);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(false, true, false, false, originL, originR, originT, originB, elementToResize.getLeft());
			} else if (grabbedToResize.isResizeRight()) {
				right = (int) (scaledMousePoint.x + deltaX);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(true, false, false, false, originL, originR, originT, originB, elementToResize.getRight());
			} else if (grabbedToResize.isResizeTop()) {
				top = (int) (scaledMousePoint.y + deltaY);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(false, false, false, true, originL, originR, originT, originB, elementToResize.getTop());
			} else if (grabbedToResize.isResizeBottom()) {
				bottom = (int) (scaledMousePoint.y + deltaY);
				finishResizing(left, right, top, bottom, elementToResize);
				resizeSurroundElements(false, false, true, false, originL, originR, originT, originB, elementToResize.getBottom());
			}

			// The start rectangle comes from setResizeDeltas, which must have run for this drag;
			// otherwise it is null here.
			if (mouseUp) {
				Rectangle start = getResizeStartRect();
				initCoordinates = initCoordinates.concat("x=" + Integer.toString(start.x) + ", y=" + Integer.toString(start.y) + ", w=" + Integer.toString(start.width) + ", h=" + Integer.toString(start.height));
				endCoordinates = endCoordinates.concat("x=" + Integer.toString(elementToResize.getLeft()) + ", y=" + Integer.toString(elementToResize.getTop()) + ", w=" + Integer.toString(elementToResize.getWidth()) + ", h=" + Integer.toString(elementToResize.getHeight()));

				notifyLoggingListeners("Element " + elementToResize.getID() + " with (" + initCoordinates + ") resized to (" + endCoordinates + ")", 1);
			}
		}
	}

	/**
	 * Helpmethod for finishing moving and resizeing of an StructuralElement
	 * 
	 * @param left the left bound of the Rectangle
	 * @param right the right bound of the Rectangle
	 * @param top the top bound of the Rectangle
	 * @param bottom the bottom bound of the Rectangle
	 * @param elementToResize The StructuralElement to be moved
	 * @see IStructuralElement
	 */
	private boolean finishResizing(int left, int right, int top, int bottom, IStructuralElement elementToResize) {
		// The result is true only when the left or top edge was pinned. Pinning the right or
		// bottom edge leaves it false.
		boolean sideChanged = false;
		// Compared against the element's current right edge. A left handle dragged past it is
		// pinned 10 units inside that edge: right 200 and left dragged to 250 gives left 190 and
		// width 10.
		if (left > elementToResize.getRight()) {
			elementToResize.setLeft(right - 10);
			sideChanged = true;
		} else if (right < elementToResize.getLeft()) {
			elementToResize.setRight(left + 10);
		} else {
			elementToResize.setLeft(left);
			elementToResize.setRight(right);
		}

		// The same rule holds vertically, with top pinned 10 above bottom and bottom 10 below top.
		if (top > elementToResize.getBottom()) {
			elementToResize.setTop(bottom - 10);
			sideChanged = true;
		} else if (bottom < elementToResize.getTop()) {
			elementToResize.setBottom(top + 10);
		} else {
			elementToResize.setTop(top);
			elementToResize.setBottom(bottom);
		}

		// Width and height are derived from the edges after clamping, so they always match the
		// stored edges.
		elementToResize.setWidth(elementToResize.getRight() - elementToResize.getLeft());
		elementToResize.setHeight(elementToResize.getBottom() - elementToResize.getTop());
		// The old text no longer matches the new bounds.
		elementToResize.setTextContent(NOT_FETCHED_NOW_TEXT);
		return sideChanged;
	}

	/**
	 * if a structural element is moved, neighbors are resized,
	 * 
	 * @param leftSide flag, if left side should be resized
	 * @param rightSide flag, if right side should be resized
	 * @param topSide flag, if top side should be resized
	 * @param bottomSide flag, if bottom side should be resized
	 * @param newResizePos new x or y value of the new size of the structural Element
	 */
	private void resizeSurroundElements(boolean leftSide, boolean rightSide, boolean topSide, boolean bottomSide, int selectedL, int selectedR, int selectedT, int selectedB, int newResizePos) {
		// Only the first true flag is honoured, so a corner drag needs two calls. selectedL to
		// selectedB are the bounds before the resize and newResizePos is the dragged edge after
		// it, so each neighbour keeps its former gap to that edge.
		for (IStructuralElement element : canvasGUI.getSurroundElements()) {
			boolean changed = false;
			int left = element.getLeft();
			int right = element.getRight();
			int top = element.getTop();
			int bottom = element.getBottom();
			Rectangle oldCoord = new Rectangle(left, top, element.getWidth(), element.getHeight());

			int diff = 0;
			// Moves the left edge of neighbours lying wholly right of the old right edge. With old
			// right 200, neighbour left 220 and new right 250, the gap of 20 is kept and the
			// neighbour's left becomes 270.
			if (leftSide) {
				if (left > selectedR) {
					diff = left - selectedR;
					left = newResizePos + diff;
					changed = true;
				}
			} else if (rightSide) {
				if (right < selectedL) {
					diff = selectedL - right;
					right = newResizePos - diff;
					changed = true;
				}
			} else if (topSide) {
				// A neighbour starting at or below the old bottom keeps its gap. One whose top
				// lies less than 60 above the old bottom keeps its overlap instead: old bottom
				// 500, neighbour top 480 and new bottom 550 gives top 530.
				if (top >= selectedB) {
					diff = top - selectedB;
					top = newResizePos + diff;
					changed = true;
				} else if (top < selectedB && top > selectedB - 60) {
					diff = selectedB - top;
					top = newResizePos - diff;
					changed = true;
				}
			} else if (bottomSide) {
				// Mirror case for neighbours ending at or above the old top, or overlapping it by
				// less than 60.
				if (bottom <= selectedT) {
					diff = selectedT - bottom;
					bottom = newResizePos - diff;
					changed = true;
				} else if (bottom > selectedT && bottom < selectedT + 60) {
					diff = bottom - selectedT;
					bottom = newResizePos + diff;
					changed = true;
				}
			}

			if (changed) {
				// Compared against the neighbour's stored edges. An edge that would cross the
				// opposite one leaves a width or height of 10.
				if (left > element.getRight()) {
					element.setLeft(left);
					element.setRight(left + 10);
				} else if (right < element.getLeft()) {
					element.setRight(right);
					element.setLeft(right - 10);
				} else {
					element.setLeft(left);
					element.setRight(right);
				}

				if (top > element.getBottom()) {
					element.setTop(top);
					element.setBottom(top + 10);
				} else if (bottom < element.getTop()) {
					element.setBottom(bottom);
					element.setTop(bottom - 10);
				} else {
					element.setTop(top);
					element.setBottom(bottom);
				}

				element.setWidth(element.getRight() - element.getLeft());
				element.setHeight(element.getBottom() - element.getTop());
				// One undo entry per changed neighbour, holding its bounds before the change. The
				// cast throws ClassCastException for any element that is not a StructifiedElement.
				UndoCache.getInstance().addAction(new UndoStructResize((StructifiedElement) element, oldCoord));
			}
		}
	}

	/**
	 * moves the element to an new location
	 * 
	 * @param left the left bound of the Rectangle
	 * @param top the top bound of the Rectangle
	 * @see IStructuralElement
	 */
	@Override
	public void moveGrabbedElement(int left, int top) {
		ArrayList<SelectedElement> select = canvasGUI.getSelectedElements();
		if (select != null && select.size() == 1) {
			SelectedElement grabbedToMove = select.get(0);
			IStructuralElement grabbedElement = grabbedToMove.getElement();
			// Size is read before the edges change so right and bottom keep it.
			int width = grabbedElement.getWidth();
			int height = grabbedElement.getHeight();
			grabbedElement.setLeft(left);
			grabbedElement.setTop(top);
			grabbedElement.setRight(left + width);
			grabbedElement.setBottom(top + height);
		}
	}

	/**
	 * if this flag is set, the user can select the displayed StrutuctualElements with the mouse
	 */
	@Override
	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * if this flag is set, the user can select the displayed StrutuctualElements with the mouse
	 * 
	 * @param selectionMode
	 */
	@Override
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * if this flag is set, the user can pan the image. If set false, the panning-mode is canceled
	 */
	@Override
	public boolean isSlidingMode() {
		return slidingMode;
	}

	/**
	 * if this flag is set, the user can pan the image. If set false, the panning-mode is canceled
	 * 
	 * @param slidingMode
	 */
	@Override
	public void setSlidingMode(boolean slidingMode) {
		canvasGUI.setImageSlides(slidingMode);
		this.slidingMode = slidingMode;
	}

	/**
	 * if this flag is set, the user can draw a new StructuralElement with the mouse. This element is added to a list of candidates, which can be added to the datamodel
	 */
	@Override
	public boolean isDrawNewStructure() {
		return drawNewStructure;
	}

	/**
	 * if this flag is set, the user can draw a new StructuralElement with the mouse. This element is added to a list of candidates, which can be added to the datamodel
	 */
	@Override
	public void setDrawNewStructure(boolean drawNewStructure) {
		this.drawNewStructure = drawNewStructure;
	}

	@Override
	public boolean isSelectStructuralElementsMode() {
		return selectStructuralElementsMode;
	}

	@Override
	public void setSelectStructuralElementsMode(boolean selectStructuralElementsMode) {
		this.selectStructuralElementsMode = selectStructuralElementsMode;
		// Entering this mode always starts from an empty selection.
		if (selectStructuralElementsMode) {
			clearSelection();
		}
	}

	@Override
	public boolean isResizeMode() {
		return resizeMode;
	}

	@Override
	public void setResizeMode(boolean resizeMode) {
		this.resizeMode = resizeMode;
	}

	@Override
	public boolean isOverCorner() {
		return overCorner;
	}

	@Override
	public void setOverCorner(boolean overCorner) {
		this.overCorner = overCorner;
	}

	/**
	 * delete the selected elementes from the tree model and updates the view
	 * 
	 * @see IStructuralElement
	 */
	@Override
	public void deleteSelectedElements() {
		ArrayList<SelectedElement> selected = canvasGUI.getSelectedElements();
		if (selected != null) {
			for (int i = 0; i < selected.size(); i++) {
				IStructuralElement toRemove = selected.get(i).getElement();
				removeStructuralElement(toRemove);
			}
			notifyLoggingListeners(selected.size() + " structural elements deleted");
			canvasGUI.removeSelectedElements();
		}
		canvasGUI.canvasRedraw();
	}

	/**
	 * Deletes all the user handmade candidates.
	 */
	@Override
	public void deleteHandmadeCandidates() {
		ArrayList<CandidateElement> candidates = canvasGUI.getCandidates();
		notifyLoggingListeners(candidates.size() + "candidates deleted");
		if (candidates != null) {
			if (candidates.size() > 0) {
				// Runs backwards so removing an entry does not skip the one after it.
				for (int i = candidates.size() - 1; i >= 0; i--) {
					CandidateElement elem = candidates.get(i);
					// Only candidates drawn by hand, typed "handmade" by drawNewStructure, are
					// removed; OCR candidates stay.
					if (elem.type.equals("handmade")) {
						canvasGUI.removeCandidate(elem);
					}
				}
				canvasGUI.canvasRedraw();
			}
		}
	}

	/**
	 * clears the list of candidates from all selected candidates
	 */
	@Override
	public void clearCandidates() {
		ArrayList<CandidateElement> candidates = canvasGUI.getCandidates();
		if (candidates != null) {
			if (candidates.size() > 0) {
				candidates.clear();
				canvasGUI.canvasRedraw();
			}
		}
	}

	/**
	 * removes the Candidates from the list and adds them as a StructuralElement (InTempMemory)
	 * 
	 * @return Rectangle newElment the new Boundingbox of the StructuralElement
	 */
	@Override
	public Rectangle createStructuralElementFromCandidates() {
		ArrayList<CandidateElement> candidates = canvasGUI.getCandidates();
		notifyLoggingListeners(candidates.size() + " candidate(s) become structural element");
		if (candidates != null) {
			if (candidates.size() > 0) {
				CandidateElement first = candidates.get(0);
				int minX = first.rectangle.x;
				int maxX = first.rectangle.x + first.rectangle.width;
				int minY = first.rectangle.y;
				int maxY = first.rectangle.y + first.rectangle.height;
				// Union of all candidate rectangles: (10,10,20,20) and (50,5,10,10) give
				// (10,5,50,25).
				for (int i = 1; i < candidates.size(); i++) {
					Rectangle next = candidates.get(i).rectangle;
					minX = Math.min(minX, next.x);
					maxX = Math.max(maxX, next.x + next.width);
					minY = Math.min(minY, next.y);
					maxY = Math.max(maxY, next.y + next.height);
				}
				Rectangle mergedElement = new Rectangle(minX, minY, maxX - minX, maxY - minY);
				// Candidates are cleared and only the rectangle is returned; the data model is not
				// changed here.
				canvasGUI.clearCandidates();
				return mergedElement;
			}
		}
		return null;
	}

	@Override
	public void handleMerge() {
		ArrayList<SelectedElement> selected = canvasGUI.getSelectedElements();
		notifyLoggingListeners(selected.size() + " selected elements to merge");
		if (selected != null) {
			if (selected.size() > 0) {
				if (selected.size() == 1) {
					notifyLoggingListeners("Only one element selected - Please select at least two");
				} else {
					// The first selected element survives with the union bounds; every other
					// selected element is removed from the model.
					IStructuralElement first = selected.get(0).getElement();
					int minX = first.getLeft();
					int maxX = first.getRight();
					int minY = first.getTop();
					int maxY = first.getBottom();
					for (int i = 1; i < selected.size(); i++) {
						IStructuralElement next = selected.get(i).getElement();
						minX = Math.min(minX, next.getLeft());
						maxX = Math.max(maxX, next.getRight());
						minY = Math.min(minY, next.getTop());
						maxY = Math.max(maxY, next.getBottom());
						removeStructuralElement(next);
					}
					first.setLeft(minX);
					first.setRight(maxX);
					first.setTop(minY);
					first.setBottom(maxY);
					first.setWidth(maxX - minX);
					first.setHeight(maxY - minY);
					// The selection is emptied before the merged element is added back, so it ends
					// up the only selected one.
					canvasGUI.removeSelectedElements();
					canvasGUI.canvasRedraw();
					canvasGUI.addSelectedElement(first);
				}
			}
		}

	}

	/**
	 * a rectangle with standard sizes is added into the field of vision
	 * 
	 * @return Rectangle, the default rectangle
	 */
	@Override
	public Rectangle createDefaultRectangle() {
		// Existing candidates take precedence and are merged instead of making a default
		// rectangle.
		if (canvasGUI.getCandidates().size() > 0) {
			return createStructuralElementFromCandidates();
		} else {
			setSelectionMode(true);
			setSlidingMode(false);
			// 300 by 150 screen pixels converted to image units. At scale 0.5 this gives 600 by
			// 300.
			int defaultWidth = 300;
			int defaultHeight = 150;
			AffineTransform transform = canvasGUI.getTransform();
			// Without a transform no rectangle is made and null is returned.
			if (transform != null) {
				double scaleX = transform.getScaleX();
				double scaleY = transform.getScaleY();
				Rectangle imageRect = canvasGUI.getClientArea();
				Rectangle destRect = canvasGUI.getDestRect();
				Rectangle defaultRect = new Rectangle(0, 0, (int) (defaultWidth / scaleX), (int) (defaultHeight / scaleY));
				// Centred in the client area in screen pixels; the image's screen offset is then
				// removed and the result divided by the scale.
				int imageX = imageRect.width / 2 - defaultWidth / 2;
				int imageY = imageRect.height / 2 - defaultHeight / 2;
				defaultRect.x = (int) ((int) (imageX / scaleX) - (destRect.x / scaleX));
				defaultRect.y = (int) ((int) (imageY / scaleY) - (destRect.y / scaleY));
				return defaultRect;
			}
		}
		return null;
	}

	/**
	 * draws an rectangle on the canvas with the coordinates from the mouselcicks of the user. This Rectangle is added to the List of candidates
	 * 
	 * @param endPoint the end point of the drawn rectangle
	 */
	@Override
	public void drawNewStructure(Point endPoint) {
		Rectangle newRect = getNewScaledRect(endPoint);
		// Rejected only when both sides are under 20 image units; a 10 by 200 rectangle is kept.
		if ((newRect.width < 20) && (newRect.height < 20))
			notifyLoggingListeners("No candidate drawn");
		else {
			CandidateElement candidate = new CandidateElement(null, newRect, "handmade");
			canvasGUI.addCandidate(candidate);
		}
		// Span mode ends whether or not a candidate was made.
		canvasGUI.setSpanRectMode(false);
	}

	private Rectangle getNewScaledRect(Point endPoint) {
		AffineTransform transform = canvasGUI.getTransform();
		double scaleX = transform.getScaleX();
		double scaleY = transform.getScaleY();

		Rectangle destRect = canvasGUI.getDestRect();
		int destX = destRect.x;
		int destY = destRect.y;

		Rectangle imageRect = canvasGUI.getImageRect();
		int imageX = imageRect.x;
		int imageY = imageRect.y;

		// The start point is set when the drag begins. The transform must be non-null here.
		Point startPoint = canvasGUI.getNewRectStartPoint();

		// rectangle in screen coordinates
		int minX = Math.min(startPoint.x, endPoint.x);
		int minY = Math.min(startPoint.y, endPoint.y);
		int maxX = Math.max(startPoint.x, endPoint.x);
		int maxY = Math.max(startPoint.y, endPoint.y);

		// rectangle in scaled coordinates with reference point (0,0)
		int width = Math.abs(maxX) - Math.abs(minX);
		int height = Math.abs(maxY) - Math.abs(minY);
		Rectangle temp = new Rectangle(0, 0, 0, 0);
		// The image's screen offset is subtracted, then the result is divided by the scale. Start
		// (120,80), end (60,200), destRect at (20,0) and scale 2 give x 20, y 40, width 30, height
		// 60.
		temp.x = (int) ((minX - destX) / (scaleX));
		temp.y = (int) ((minY - destY) / (scaleY));
		temp.width = (int) (width / scaleX);
		temp.height = (int) (height / scaleY);
		return temp;

	}

	/**
	 * Selects all the structural Elements that are drawn into the new spanned rectangle.
	 */
	@Override
	public void selectMultipleStructuralElements(Point endPoint) {
		Rectangle newRect = getNewScaledRect(endPoint);
		ArrayList<IStructuralElement> allStructuralElements = getAllStructuralElements();

		int l = newRect.x;
		int t = newRect.y;
		int r = l + newRect.width;
		int b = t + newRect.height;
		for (IStructuralElement singleRect : allStructuralElements) {
			boolean addElement = true;
			int l1 = singleRect.getLeft();
			int t1 = singleRect.getTop();
			int r1 = singleRect.getRight();
			int b1 = singleRect.getBottom();
			// The element overlaps the dragged rectangle.
			if (l1 < r && r1 > l && t1 < b && b1 > t) {
				// Elements that fully enclose the dragged rectangle are skipped, so a drag inside
				// a large element does not select it.
				if (b > b1 || t < t1 || l < l1 || r > r1) {
					// Already selected elements are recognised by ID and not added twice.
					ArrayList<IStructuralElement> allCandidates = canvasGUI.getSelectedElementsUnnested();
					for (IStructuralElement candidate : allCandidates) {
						if (candidate.getID() == singleRect.getID()) {
							addElement = false;
						}
					}
					if (addElement) {
						canvasGUI.addSelectedElement(singleRect);
					}
				}
			}
		}
		ArrayList<IStructuralElement> selected = canvasGUI.getSelectedElementsUnnested();
		if (selected.size() > 0) {
			String allIDs = "";
			for (int i = 0; i < selected.size(); i++) {
				allIDs = allIDs.concat(Integer.toString(selected.get(i).getID()));
			}
			notifyLoggingListeners(selected.size() + " structural elements selected with IDs: " + allIDs, 1);
		}
		canvasGUI.setSpanRectMode(false);
	}

	/**
	 * Selects all the possible candidates that are drawn into the new spanned rectangle.
	 */
	@Override
	public void selectMultipleCandidates(Point endPoint) {
		ArrayList<IOCRPhysicalData> allPossibleRectangle = getAllPossibleRectangles();
		Rectangle newRect = getNewScaledRect(endPoint);
		int l = newRect.x;
		int t = newRect.y;
		int r = l + newRect.width;
		int b = t + newRect.height;

		for (IOCRPhysicalData singleRect : allPossibleRectangle) {
			boolean addCandidate = true;
			int l1 = singleRect.getLeft();
			int t1 = singleRect.getTop();
			int r1 = singleRect.getRight();
			int b1 = singleRect.getBottom();
			if (l1 < r && r1 > l && t1 < b && b1 > t) {
				if (b > b1 || t < t1 || l < l1 || r > r1) {
					ArrayList<CandidateElement> allCandidates = canvasGUI.getCandidates();
					for (CandidateElement candidate : allCandidates) {
						// Duplicates are recognised by identical rectangles, not by object
						// identity.
						if ((candidate.rectangle.x == l1) && (candidate.rectangle.y == t1) && (candidate.rectangle.width == singleRect.getWidth()) && (candidate.rectangle.height == singleRect.getHeight())) {
							addCandidate = false;
						}
					}
					if (addCandidate) {
						CandidateElement candidateToAdd = new CandidateElement(singleRect, new Rectangle(l1, t1, singleRect.getWidth(), singleRect.getHeight()), singleRect.getType());
						canvasGUI.addCandidate(candidateToAdd);
					}
				}
			}
		}
		canvasGUI.setSpanRectMode(false);
	}

	@Override
	public ArrayList<IOCRPhysicalData> getAllPossibleRectangles() {
		ArrayList<IOCRPhysicalData> allPossibleRectangles = new ArrayList<IOCRPhysicalData>();
		if (canvasGUI.isShowBlocks()) {
			allPossibleRectangles.addAll(canvasGUI.getAllBlocks());
		}
		if (canvasGUI.isShowParagraphs()) {
			allPossibleRectangles.addAll(canvasGUI.getAllParagraphs());
		}
		if (canvasGUI.isShowLines()) {
			allPossibleRectangles.addAll(canvasGUI.getAllLines());
		}
		if (canvasGUI.isShowStrings()) {
			allPossibleRectangles.addAll(canvasGUI.getAllWords());
		}
		return allPossibleRectangles;
	}

	@Override
	public void setSelectedChilds(ArrayList<IStructuralElement> selectedChilds) {
		canvasGUI.setSelectedChilds(selectedChilds);
	}

	@Override
	public void setSelectedChildsColor(Color childColor) {
		canvasGUI.setChildColor(childColor);
	}

	/**
	 * select or unselect the OCR candidates under the mouse click, cycling through nested ones
	 * 
	 * @param mouseLocation The Mouse Click Event
	 * @see MouseEvent
	 */
	public void selectCandidates(MouseEvent mouseLocation) {
		AffineTransform transform = canvasGUI.getTransform();
		Point panPoint = canvasGUI.getPanPoint();
		int scaledPanX = (int) (panPoint.x / transform.getScaleX());
		int scaledPanY = (int) (panPoint.y / transform.getScaleY());
		// Elements come ordered blocks, paragraphs, lines, then words, each level sorted, so
		// cycling runs from the coarsest to the finest shown level. The index is shared by clicks
		// at any location.
		ArrayList<IOCRPhysicalData> allSelectableOCRElements = getAllOCRElementsUnderMouse(new Point(mouseLocation.x, mouseLocation.y), transform, scaledPanX, scaledPanY);
		int nrSelectable = allSelectableOCRElements.size();
		ArrayList<CandidateElement> candidates = canvasGUI.getCandidates();
		// Removes the first candidate under the mouse, so clicking an element already chosen drops
		// it before the next one is picked.
		boolean candidateDeselected = checkMembership(candidates, new Point(mouseLocation.x, mouseLocation.y), transform, scaledPanX, scaledPanY);
		boolean add = true;
		if (nrSelectable > 0) {
			// Cycle for three elements A, B, C under the mouse. Click 1 removes nothing and adds
			// A; click 2 swaps A for B; click 3 swaps B for C. Click 4 removes C, adds nothing and
			// resets to 0, and click 5 adds A again.
			if (candidateDeselected && nrSelectable > 1) { // cycle to the next candidate under the mouse
				if (idxForCycling == (nrSelectable - 1)) {
					add = false;
					idxForCycling = 0;
				} else {
					idxForCycling++;
				}
			} else if (candidateDeselected && nrSelectable == 1) { // the only candidate under the mouse was deleted
				add = false;
				idxForCycling = -1; // reset cycling for next click
			} else {
				idxForCycling = 0;
			}
			if (add) {
				IOCRPhysicalData currElement = allSelectableOCRElements.get(idxForCycling);
				String type;
				if (currElement.getType() == null) {
					type = "unknown";
				} else {
					type = currElement.getType();
				}
				CandidateElement toAdd = new CandidateElement(currElement, new Rectangle(currElement.getLeft(), currElement.getTop(), currElement.getWidth(), currElement.getHeight()), type);
				canvasGUI.addCandidate(toAdd);
			}
		}
	}

	@Override
	public ArrayList<IStructuralElement> selectElements(MouseEvent mouseLocation, boolean createListOnly, boolean mouseDown) {
		boolean oneElementSelected = false;
		// Holds the ALT modifier bit, non-zero while ALT is held.
		int ctrlPressed = mouseLocation.stateMask & SWT.CTRL;
		int tabPressed = mouseLocation.stateMask & SWT.ALT;
		AffineTransform transform = canvasGUI.getTransform();
		Point panPoint = canvasGUI.getPanPoint();
		int scaledPanX = 0;
		int scaledPanY = 0;
		// Without a pan or a transform the pan offset stays 0.
		if (panPoint != null && transform != null) {
			scaledPanX = (int) (panPoint.x / transform.getScaleX());
			scaledPanY = (int) (panPoint.y / transform.getScaleY());
		}
		List<IStructuralElement> mouseOverElements = getAllMouseOverStructuralElements(new Point(mouseLocation.x, mouseLocation.y), transform, scaledPanX, scaledPanY);
		// deselect all elements if clicked outside destRect
		if (canvasGUI != null && canvasGUI.getDestRect() != null && !canvasGUI.getDestRect().contains(new Point(mouseLocation.x, mouseLocation.y)) && !mouseDown && mouseOverElements.size() == 0) {
			canvasGUI.removeSelectedElements();
			canvasGUI.clearCandidates();
			canvasGUI.clearChildSelection();
		} else {
			// only if not something is resizeable (mouse over the Corner)
			if (!isOverCorner()) {
				structureFound = false; // flag if a structural element has been selected
				if (isSelectionMode()) { // if false do nothing
					if (mouseOverElements != null) {
						// Sorted by the elements' natural order, which sets the cycling order
						// below.
						Collections.sort(mouseOverElements);
					}

					// cycle through structural elements
					if (mouseOverElements != null && mouseOverElements.size() > 0 && !canvasGUI.isDeactivateStructuralElements()) {
						structureFound = true;
						if (mouseOverElements.size() == 1) {
							// On mouse down an unselected element is selected, and Ctrl adds it
							// instead of replacing the selection. With exactly one selected
							// element and ALT held, it becomes a surround element and the
							// selection is left as it was.
							if (!canvasGUI.isSelected(mouseOverElements.get(0)) && mouseDown) { // structural element not selected yet
								if (canvasGUI.getSelectedElements().size() == 1 && tabPressed != 0) { // tabbing through neighbored element
									canvasGUI.addSurroundElement(mouseOverElements.get(0));
								} else {
									if (ctrlPressed == 0) {
										canvasGUI.clearSelection();
									}
									canvasGUI.addSelectedElement(mouseOverElements.get(0));
									if (canvasGUI.getSelectedElements().size() == 1) {
										oneElementSelected = true;
									}
								}
							} else if (canvasGUI.isSelected(mouseOverElements.get(0))) {
								// Mouse down on a selected element keeps a multi-selection intact
								// for dragging. Only the following mouse up without Ctrl narrows
								// it to this element.
								if (mouseDown) {
									if (ctrlPressed != 0) { // control pressed: deselect this element
										canvasGUI.removeSelectedElement(mouseOverElements.get(0));
									}
								} else {
									if (ctrlPressed == 0 && canvasGUI.getSelectedElements().size() > 1) { // only one element remains
										canvasGUI.clearSelection();
										canvasGUI.addSelectedElement(mouseOverElements.get(0));
										if (canvasGUI.getSelectedElements().size() == 1) {
											oneElementSelected = true;
										}
									}
								}
							}
						} else if (mouseOverElements.size() > 1) { // nested Elements -> cycle through
							// Nested elements are cycled only on mouse up. The element after the
							// last selected one is chosen, wrapping to 0; with none selected,
							// actualElemID stays -1 and index 0 is chosen.
							if (!mouseDown) {
								int maxID = mouseOverElements.size() - 1;
								int actualElemID = -1;
								int ID2add = -1;
								for (int i = 0; i < mouseOverElements.size(); i++) {
									IStructuralElement elem = mouseOverElements.get(i);
									if (canvasGUI.isSelected(elem)) { // is this element selected?
										actualElemID = i;
									}
								}
								if (actualElemID < maxID) {
									ID2add = actualElemID + 1;
								} else {
									ID2add = 0;
								}
								if (canvasGUI.getSelectedElements().size() == 1 && tabPressed != 0) { // tabbing through neighbored element
									canvasGUI.addSurroundElement(mouseOverElements.get(ID2add));
								} else {
									if (ctrlPressed == 0) {
										canvasGUI.clearSelection(); // remove older selected element
									}
									canvasGUI.addSelectedElement(mouseOverElements.get(ID2add));
									if (canvasGUI.getSelectedElements().size() == 1) {
										oneElementSelected = true;
									}
								}
							}
						}
					} else {
						OCRElementFound = false;
						// OCR candidates are picked on mouse up only.
						if (!mouseDown) {
							selectCandidates(mouseLocation);
						}
					}
				}
				// Mouse down on empty space: with Ctrl a selection rectangle starts at this point,
				// otherwise the image is grabbed for panning from the current pan.
				if (!structureFound && !OCRElementFound && mouseDown) { // if no element selected
					if (ctrlPressed != 0) { // control pressed: start spanning a selection rectangle
						if (canvasGUI.isShowStructureElements()) {
							setDrawSelectionRect(true);
						} else {
							setDrawOCRSelectionRect(true);
						}
						canvasGUI.setSpanRectMode(true);
						canvasGUI.setNewRectStartPoint(new Point(mouseLocation.x, mouseLocation.y));
					} else {
						canvasGUI.setGrabPoint(new Point(mouseLocation.x, mouseLocation.y));
						canvasGUI.setOldPan(canvasGUI.getPanPoint());
						setSlidingMode(true);
					}
				}
				// Neighbours are recomputed only when the click left exactly one element selected
				// and resize-surrounded mode is on.
				if (oneElementSelected && isResizeSurroundedElementsMode()) {
					getAllNearbyElements(canvasGUI.getSelectedElements().get(0).getElement(), true);
				}
			}
		}
		return canvasGUI.getSelectedElementsUnnested();
	}

	/**
	 * adapter method, which analyzes if a structural element was clicked on by the user. Triggered on a click-events
	 * 
	 * @param mouseLocation The location of the mouse cursor
	 * @param transform The transotion of the canvas
	 * @param scaledPanX x-value of the scaled pan of the canvas
	 * @param scaledPanY the y-value of the scale
	 * @return all StructuralElements under the mouse, or null on error
	 * @see IStructuralElement
	 */
	private ArrayList<IStructuralElement> getAllMouseOverStructuralElements(Point mouseLocation, AffineTransform transform, int scaledPanX, int scaledPanY) {
		try {
			// Empty while structural elements are hidden.
			ArrayList<IStructuralElement> structuredElements = getAllStructuralElements();
			ArrayList<IStructuralElement> mouseOverElements = new ArrayList<IStructuralElement>();
			for (int i = 0; i < structuredElements.size(); i++) {
				IStructuralElement currElement = structuredElements.get(i);
				// Bounds are in image units. Adding the pan scaled to image units and applying the
				// transform yields a screen rectangle comparable with the raw mouse point.
				Rectangle tempRec = SWT2Dutil
						.transformRect(transform, new Rectangle(scaledPanX + currElement.getLeft(), scaledPanY + currElement.getTop(), currElement.getWidth(), currElement.getHeight()));
				if (currElement.isDrawn() && tempRec.contains(mouseLocation)) {
					mouseOverElements.add(currElement);
				}
			}
			return mouseOverElements;
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		// Reached only after an exception.
		return null;
	}

	/**
	 * retrieves a list of the nearby StructuralElements (up, down)
	 * 
	 * @param selectedElement the elements, whos neighbers need to be returned
	 * @param delete if the current SurroundElements of the canvasGUI should be cleared first
	 * @see IStructuralElement
	 */
	@Override
	public void getAllNearbyElements(IStructuralElement selectedElement, boolean delete) {
		try {
			// With delete false, the elements found are added to the existing surround elements.
			if (delete) {
				canvasGUI.clearSurroundElements();
			}
			ArrayList<IStructuralElement> structuredElements = getAllStructuralElements();
			IStructuralElement elementAbove = null;
			IStructuralElement elementBeneath = null;
			IStructuralElement elementLeft = null;
			IStructuralElement elementRight = null;
			// An edge may lie up to 60 units on either side of the selected edge. A neighbour must
			// be at least 200 high.
			int tolerance = 60;
			int minheight = 200;
			for (int i = 0; i < structuredElements.size(); i++) {
				IStructuralElement currElement = structuredElements.get(i);
				if (!currElement.equals(selectedElement) && currElement.isDrawn()) {
					// Element above
					if (((currElement.getBottom() < selectedElement.getTop() && currElement.getBottom() > selectedElement.getTop() - tolerance) || (currElement.getBottom() > selectedElement.getTop() && currElement.getBottom() < selectedElement.getTop() + tolerance)) && (haveIntersection(currElement.getLeft(), currElement.getRight(), selectedElement.getLeft(),
							selectedElement.getRight()))) {
						// Reaching here, the bottom lies within 60 of the selected top and the
						// horizontal spans overlap. The comparisons are strict, so with top 500,
						// bottoms 441 to 559 qualify except 500. A later element replaces the
						// current one only if its bottom is lower and its reading order smaller.
						if (elementAbove == null || (currElement.getBottom() > elementAbove.getBottom() && currElement.getReadingOrder() < elementAbove.getReadingOrder())) {
							if (currElement.getHeight() >= minheight) {
								elementAbove = currElement;
							}
						}
					}
					// Element beneath
					if (((currElement.getTop() > selectedElement.getBottom() && currElement.getTop() < selectedElement.getBottom() + tolerance) || (currElement.getTop() < selectedElement.getBottom() && currElement.getTop() > selectedElement.getBottom() - tolerance)) && (haveIntersection(currElement.getLeft(), currElement.getRight(), selectedElement.getLeft(),
							selectedElement.getRight()))) {
						// Mirror case with tops near the selected bottom. A later element wins
						// only with a higher top and a smaller reading order; elements under 200
						// high never qualify.
						if (elementBeneath == null || (currElement.getTop() < elementBeneath.getTop() && currElement.getReadingOrder() < elementBeneath.getReadingOrder())) {
							if (currElement.getHeight() >= minheight) {
								elementBeneath = currElement;
							}
						}
					}

				}

			}
			if (elementAbove != null) {
				canvasGUI.addSurroundElement(elementAbove);
			}
			if (elementBeneath != null) {
				canvasGUI.addSurroundElement(elementBeneath);
			}
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * True when the half-open spans [l1p1, l1p2) and [l2p1, l2p2) share a point. Spans that only
	 * touch do not: 0 to 10 and 10 to 20 give false, while 0 to 10 and 5 to 20 give true. Each
	 * pair is expected as start, then end.
	 */
	private boolean haveIntersection(int l1p1, int l1p2, int l2p1, int l2p2) {
		if (l1p1 >= l2p1) {
			if (l1p1 < l2p2) {
				return true;
			}
		} else {
			if (l2p1 < l1p2) {
				return true;
			}
		}
		if (l1p2 <= l2p2) {
			if (l1p2 > l2p1) {
				return true;
			}
		} else {
			if (l2p2 > l1p1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * create a structural element of the OCR area under the mousepointer
	 * 
	 * @param mouseLocation The Mouse Click Event
	 * @see MouseEvent
	 */
	@Override
	public Rectangle adoptOCRAreaToStructuralElement(MouseEvent mouseLocation) {
		OCRElementFound = false;
		AffineTransform transform = canvasGUI.getTransform();
		Point panPoint = canvasGUI.getPanPoint();
		int scaledPanX = (int) (panPoint.x / transform.getScaleX());
		int scaledPanY = (int) (panPoint.y / transform.getScaleY());
		// Clearing first makes the returned rectangle cover only the OCR element under the mouse.
		clearCandidates();
		clearSelection();
		checkMembershipInOCRElements(mouseLocation, transform, scaledPanX, scaledPanY);
		// null when no OCR element lies under the mouse.
		if (canvasGUI.getCandidates().size() == 0) {
			notifyLoggingListeners("No OCR area found at mouse location");
			return null;
		} else {
			return createStructuralElementFromCandidates();
		}
	}

	/**
	 * adapter method, which analyzes if an OCR element was clicked on by the user. Triggered on a click-events
	 * 
	 * @param mouseLocation The location of the mouse cursor
	 * @param transform The transotion of the canvas
	 * @param scaledPanX x-value of the scaled pan of the canvas
	 * @param scaledPanY the y-value of the scale
	 * @return all OCRElements under the mouse
	 * @see IStructuralElement
	 */
	private ArrayList<IOCRPhysicalData> getAllOCRElementsUnderMouse(Point mouseLocation, AffineTransform transform, int scaledPanX, int scaledPanY) {
		ArrayList<IOCRPhysicalData> mouseOverElements = new ArrayList<IOCRPhysicalData>();
		ArrayList<IOCRPhysicalData> allPossibleRectangles = new ArrayList<IOCRPhysicalData>();
		if (canvasGUI.isShowBlocks()) {
			if (canvasGUI.getAllBlocks().size() != 0) {
				ArrayList<IOCRPhysicalData> tmp = canvasGUI.getAllBlocks();
				Collections.sort(tmp);
				allPossibleRectangles.addAll(tmp);
			}
		}
		if (canvasGUI.isShowParagraphs()) {
			if (canvasGUI.getAllParagraphs().size() != 0) {
				ArrayList<IOCRPhysicalData> tmp = canvasGUI.getAllParagraphs();
				Collections.sort(tmp);
				allPossibleRectangles.addAll(tmp);
			}
		}
		if (canvasGUI.isShowLines()) {
			if (canvasGUI.getAllLines().size() != 0) {
				ArrayList<IOCRPhysicalData> tmp = canvasGUI.getAllLines();
				Collections.sort(tmp);
				allPossibleRectangles.addAll(tmp);
			}
		}
		if (canvasGUI.isShowStrings()) {
			if (canvasGUI.getAllWords().size() != 0) {
				ArrayList<IOCRPhysicalData> tmp = canvasGUI.getAllWords();
				Collections.sort(tmp);
				allPossibleRectangles.addAll(tmp);
			}
		}
		for (int i = 0; i < allPossibleRectangles.size(); i++) {
			IOCRPhysicalData currElement = allPossibleRectangles.get(i);
			Rectangle tempRec = SWT2Dutil.transformRect(transform, new Rectangle(scaledPanX + currElement.getLeft(), scaledPanY + currElement.getTop(), currElement.getWidth(), currElement.getHeight()));
			if (tempRec.contains(mouseLocation)) {
				mouseOverElements.add(currElement);
			}
		}
		return mouseOverElements;
	}

	/**
	 * adapter method, which adds the first visible OCR element under the mouse as a candidate
	 * 
	 * @param mouseLocation The Mouse Click Event
	 * @param transform The transotion of the canvas
	 * @param scaledPanX x-value of the scaled pan of the canvas
	 * @param scaledPanY the y-value of the scale
	 * @see IStructuralElement
	 */
	private void checkMembershipInOCRElements(MouseEvent mouseLocation, AffineTransform transform, int scaledPanX, int scaledPanY) {
		ArrayList<IOCRPhysicalData> allPossibleRectangles = new ArrayList<IOCRPhysicalData>();
		// Only the coarsest shown level that has any elements is searched. If blocks are shown but
		// none lies under the mouse, paragraphs are not tried.
		if (canvasGUI.isShowBlocks() && canvasGUI.getAllBlocks().size() != 0) {
			allPossibleRectangles.addAll(canvasGUI.getAllBlocks());
		} else if (canvasGUI.isShowParagraphs() && canvasGUI.getAllParagraphs().size() != 0) {
			allPossibleRectangles.addAll(canvasGUI.getAllParagraphs());
		} else if (canvasGUI.isShowLines() && canvasGUI.getAllLines().size() != 0) {
			allPossibleRectangles.addAll(canvasGUI.getAllLines());
		} else if (canvasGUI.isShowStrings() && canvasGUI.getAllWords().size() != 0) {
			allPossibleRectangles.addAll(canvasGUI.getAllWords());
		}
		boolean add = true;
		for (IOCRPhysicalData currElement : allPossibleRectangles) {
			Rectangle currRect = SWT2Dutil.transformRect(transform, new Rectangle(scaledPanX + currElement.getLeft(), scaledPanY + currElement.getTop(), currElement.getWidth(), currElement.getHeight()));
			if (currRect.contains(new Point(mouseLocation.x, mouseLocation.y))) {
				OCRElementFound = true;
				Rectangle candidateRect = new Rectangle(currElement.getLeft(), currElement.getTop(), currElement.getWidth(), currElement.getHeight());
				if (add) {
					String type;
					if (currElement.getType() == null) {
						type = "unknown";
					} else {
						type = currElement.getType();
					}
					CandidateElement toAdd = new CandidateElement(currElement, candidateRect, type);
					canvasGUI.addCandidate(toAdd);
					// Only the first hit becomes a candidate.
					break;
				}
			}
		}
		allPossibleRectangles.clear();
	}

	/**
	 * Checks if the given point is over any selected element.
	 * 
	 * @param mouseLocation
	 * @see IStructuralElement
	 */
	@Override
	public boolean isMouseOverSelectedElement(Point mouseLocation) {
		try {
			AffineTransform transform = canvasGUI.getTransform();
			Point panPoint = canvasGUI.getPanPoint();
			int scaledPanX = (int) (panPoint.x / transform.getScaleX());
			int scaledPanY = (int) (panPoint.y / transform.getScaleY());

			ArrayList<SelectedElement> selected = canvasGUI.getSelectedElements();
			for (int i = 0; i < selected.size(); i++) {
				SelectedElement currSelected = selected.get(i);
				IStructuralElement currElement = currSelected.getElement();
				Rectangle tempRec = SWT2Dutil
						.transformRect(transform, new Rectangle(scaledPanX + currElement.getLeft(), scaledPanY + currElement.getTop(), currElement.getWidth(), currElement.getHeight()));
				if (tempRec.contains(mouseLocation)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Checks if the given point is under any candidate of the current page of the Image viewer.
	 * 
	 * @param mouseLocation
	 * @see IStructuralElement
	 */
	@Override
	public boolean isMouseOverCandidate(Point mouseLocation) {
		try {
			ArrayList<CandidateElement> candidates = canvasGUI.getCandidates();
			AffineTransform transform = canvasGUI.getTransform();
			int scaledPanX = (int) (canvasGUI.getPanPoint().x / transform.getScaleX());
			int scaledPanY = (int) (canvasGUI.getPanPoint().y / transform.getScaleY());
			for (int i = 0; i < candidates.size(); i++) {
				CandidateElement currElement = candidates.get(i);
				Rectangle tempRec = SWT2Dutil.transformRect(transform,
						new Rectangle(scaledPanX + currElement.rectangle.x, scaledPanY + currElement.rectangle.y, currElement.rectangle.width, currElement.rectangle.height));
				if (tempRec.contains(mouseLocation)) {
					// Remembered for getMouseOverCandidateCoords.
					mouseOverRectangle = currElement.rectangle;
					return true;
				}
			}
			mouseOverRectangle = null;
			return false;
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public Rectangle getMouseOverCandidateCoords(Point point) {
		// The argument is ignored; the result of the last isMouseOverCandidate call is returned.
		return mouseOverRectangle;
	}

	/**
	 * adapter method, which elementes in the candidates list are part of the clicked area.
	 * 
	 * @param candidates ArrayList with potential Elements, which are in the bounds of the clicked sector
	 * @param mouseLocation The location of the mouseclick on the canvas
	 * @param transform The transotion of the canvas
	 * @param scaledPanX x-value of the scaled pan of the canvas
	 * @param scaledPanY the y-value of the scale
	 * @return true, if a candidate was removed, else false
	 * @see IStructuralElement
	 */
	private boolean checkMembership(ArrayList<CandidateElement> candidates, Point mouseLocation, AffineTransform transform, int scaledPanX, int scaledPanY) {
		try {
			for (int i = 0; i < candidates.size(); i++) {
				CandidateElement currElement = candidates.get(i);
				Rectangle tempRec = SWT2Dutil.transformRect(transform,
						new Rectangle(scaledPanX + currElement.rectangle.x, scaledPanY + currElement.rectangle.y, currElement.rectangle.width, currElement.rectangle.height));
				// Only the first candidate hit is removed, even where several overlap the point.
				if (tempRec.contains(mouseLocation)) {
					OCRElementFound = true;
					canvasGUI.removeCandidate(currElement);
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isDrawSelectionRect() {
		return drawSelectionRect;
	}

	@Override
	public void setDrawSelectionRect(boolean drawSelectionRect) {
		this.drawSelectionRect = drawSelectionRect;
	}

	@Override
	public boolean isSplitStructuralElementMode() {
		return splitStructuralElementMode;
	}

	@Override
	public void setSplitStructuralElementMode(boolean splitStructuralElementMode) {
		this.splitStructuralElementMode = splitStructuralElementMode;
	}

	/**
	 * creates two new structural elements, which are initilized from the split of the grabbed Element
	 * 
	 * @param e mouseclick event to select the elements, which needs to be split
	 * @see MouseEvent
	 * @see IStructuralElement
	 */
	@Override
	public Rectangle[] splitStructuralElement(MouseEvent e) {
		Rectangle[] splits = new Rectangle[2];
		SelectedElement elem = canvasGUI.getGrabbedElement();
		if (elem != null) {
			IStructuralElement grabbedElement = canvasGUI.getGrabbedElement().getElement();
			int l = grabbedElement.getLeft();
			int r = grabbedElement.getRight();
			int t = grabbedElement.getTop();
			int b = grabbedElement.getBottom();
			int w = grabbedElement.getWidth();
			int h = grabbedElement.getHeight();

			// Converted to image units so it compares with the element's bounds.
			Point rescaledMouse = canvasGUI.getScaledMouseLocation(new Point(e.x, e.y));

			Rectangle tmp = new Rectangle(l, t, w, h);
			// Mouse outside the element and above or below it gives a vertical cut at the mouse x.
			// Any other position, inside or beside it, gives a horizontal cut at the mouse y.
			if (!tmp.contains(rescaledMouse) && ((rescaledMouse.y >= b) || (rescaledMouse.y <= t))) { // vertical split: mouse above or below the element

				// The cut x must lie strictly inside the element; otherwise both entries stay
				// null.
				if ((rescaledMouse.x > l) && (rescaledMouse.x < r)) {
					// A 5 unit gap separates the halves: l 100, r 300 and x 180 give width 80 at
					// 100 and width 115 at 185.
					splits[0] = new Rectangle(l, t, rescaledMouse.x - l, h);
					splits[1] = new Rectangle(rescaledMouse.x + 5, t, r - rescaledMouse.x - 5, h);
					notifyLoggingListeners("Vertical split of element: " + grabbedElement.getID() + " done");
				}

			} else { // horizontal split
				// t 50, b 250 and y 120 give height 70 at 50 and height 125 at 125.
				splits[0] = new Rectangle(l, t, w, rescaledMouse.y - t);
				splits[1] = new Rectangle(l, rescaledMouse.y + 5, w, b - rescaledMouse.y - 5);
				notifyLoggingListeners("Horizontal split of element: " + grabbedElement.getID() + " done");
			}
		} else {
			return null;
		}
		return splits;
	}

	@Override
	public void clearSelection() {
		canvasGUI.clearSelection();
	}

	@Override
	public boolean isMovingMode() {
		return movingMode;
	}

	@Override
	public void setMovingMode(boolean movingMode) {
		this.movingMode = movingMode;
	}

	@Override
	public void moveSelectedElements(Point e, boolean mouseUp) {
		ArrayList<SelectedElement> selectedArray = canvasGUI.getSelectedElements();
		if (selectedArray != null) {
			if (selectedArray.size() > 0) {
				AffineTransform transform = canvasGUI.getTransform();
				double scaleX = transform.getScaleX();
				double scaleY = transform.getScaleY();

				Point grabMovingPoint = canvasGUI.getGrabMovingPoint();
				// A screen delta divided by the scale gives image units: at scale 2, 30 pixels
				// move the element 15.
				int leftDelta = (int) ((e.x - grabMovingPoint.x) / scaleX);
				int topDelta = (int) ((e.y - grabMovingPoint.y) / scaleY);

				for (SelectedElement selected : selectedArray) {
					if (mouseUp && selectedArray.size() == 1) {
						// Logged before this step's shift is applied, so the end coordinates are
						// those after the previous step.
						Rectangle start = getResizeStartRect();
						String initCoordinates = "x=" + Integer.toString(start.x) + ", y=" + Integer.toString(start.y) + ",w=" + Integer.toString(start.width) + ",h=" + Integer.toString(start.height);
						IStructuralElement moved = selected.getElement();
						String endCoordinates = "x=" + Integer.toString(moved.getLeft()) + ", y=" + Integer.toString(moved.getTop());
						notifyLoggingListeners("Element " + moved.getID() + " moved from (" + initCoordinates + ") to (" + endCoordinates + ")", 1);
					}
					IStructuralElement grabbedElement = selected.getElement();
					int width = grabbedElement.getWidth();
					int height = grabbedElement.getHeight();
					grabbedElement.setLeft(leftDelta + grabbedElement.getLeft());
					grabbedElement.setTop(topDelta + grabbedElement.getTop());
					grabbedElement.setRight(grabbedElement.getLeft() + width);
					grabbedElement.setBottom(grabbedElement.getTop() + height);
				}
				if (mouseUp && selectedArray.size() > 1) {
					notifyLoggingListeners("x elements moved to new location", 1);
				}

			}
		}
	}

	public StructifyCanvasGUI getGUI() {
		return canvasGUI;
	}

	@Override
	public void setResizeDeltas(Point mouse) {
		ArrayList<SelectedElement> select = canvasGUI.getSelectedElements();
		if (select != null && select.size() == 1) {
			int x = 0;
			int y = 0;
			SelectedElement toResize = select.get(0);
			IStructuralElement temp = toResize.getElement();
			// Takes the coordinates of the grabbed handle's edges. For a side handle the other
			// axis stays 0 and its delta is not used by resizeSelectedElement.
			if (toResize.isResizeLeftTop()) {
				x = temp.getLeft();
				y = temp.getTop();
			} else if (toResize.isResizeLeftBottom()) {
				x = temp.getLeft();
				y = temp.getBottom();
			} else if (toResize.isResizeRightTop()) {
				x = temp.getRight();
				y = temp.getTop();
			} else if (toResize.isResizeRightBottom()) {
				x = temp.getRight();
				y = temp.getBottom();
			} else if (toResize.isResizeLeft()) {
				x = temp.getLeft();
			} else if (toResize.isResizeRight()) {
				x = temp.getRight();
			} else if (toResize.isResizeTop()) {
				y = temp.getTop();
			} else if (toResize.isResizeBottom()) {
				y = temp.getBottom();
			}
			Point scaledMouse = canvasGUI.getScaledMouseLocation(mouse);
			canvasGUI.setxResizeDelta(x - scaledMouse.x);
			canvasGUI.setyResizeDelta(y - scaledMouse.y);
			setResizeStartRect(new Rectangle(temp.getLeft(), temp.getTop(), temp.getWidth(), temp.getHeight()));
		} else {
			// With no or several selected elements, resizing is switched off.
			setResizeMode(false);
		}
	}

	@Override
	public ArrayList<IStructuralElement> getSelection() {
		return canvasGUI.getSelectedElementsUnnested();
	}

	@Override
	public IStructuralElement getMouseOverSelectedElement(Point mouseLocation) {
		try {
			AffineTransform transform = canvasGUI.getTransform();
			Point panPoint = canvasGUI.getPanPoint();
			int scaledPanX = (int) (panPoint.x / transform.getScaleX());
			int scaledPanY = (int) (panPoint.y / transform.getScaleY());

			ArrayList<SelectedElement> selected = canvasGUI.getSelectedElements();
			for (int i = 0; i < selected.size(); i++) {
				SelectedElement currSelected = selected.get(i);
				IStructuralElement currElement = currSelected.getElement();
				Rectangle tempRec = SWT2Dutil
						.transformRect(transform, new Rectangle(scaledPanX + currElement.getLeft(), scaledPanY + currElement.getTop(), currElement.getWidth(), currElement.getHeight()));
				if (tempRec.contains(mouseLocation)) {
					return currElement;
				}
			}
		} catch (Exception e) {
			logger.error("error message -> " + e.getMessage());
			logger.error(" -> " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Getter Method, if the OCR selection Rectangle is drawn
	 */
	@Override
	public boolean isDrawOCRSelectionRect() {
		return drawOCRSelectionRect;
	}

	/**
	 * Sets whether the OCR selection Rectangle is drawn
	 */
	@Override
	public void setDrawOCRSelectionRect(boolean drawOCRSelectionRect) {
		this.drawOCRSelectionRect = drawOCRSelectionRect;
	}

	@Override
	public void deleteAllStructuralElements() {
		// Does nothing before a page is loaded.
		if (datamodel != null) {
			datamodel.setAllStructuralElements(new ArrayList<IStructuralElement>());
		}
	}

	/**
	 * This method returns the rectangle that existed before having an action on this element
	 * 
	 * @return Rectangle
	 */
	public Rectangle getResizeStartRect() {
		return resizeRemoveStartRect;
	}

	/**
	 * This method sets the rectangle that existed before having an action on this element
	 * 
	 * @param resizeStartRect
	 */
	@Override
	public void setResizeStartRect(Rectangle resizeStartRect) {
		this.resizeRemoveStartRect = resizeStartRect;
	}

	@Override
	public void clearPanAndTransform() {
		// Back to an identity transform with scale 1 and a zero centre.
		canvasGUI.centerZoom(0d, 0d, 1d, new AffineTransform());
	}

	@Override
	public void deleteUnselectedChilds(ArrayList<Integer> unselectedChilds) {
		for (Integer id : unselectedChilds) {
			removeStructuralElement(getStructuralElementByID(id));
		}
		canvasGUI.getSelectedChilds().clear();
	}

	@Override
	public void clearChilds() {
		canvasGUI.clearChildSelection();
	}

	@Override
	public void showOCRTextAsToolTip(boolean show) {
		canvasGUI.setShowOCRToolTip(show);

	}

	@Override
	public boolean isShowOCRTextAsToolTip() {
		return canvasGUI.isShowOCRToolTip();
	}

	@Override
	public void showReadingOrder(boolean showRO) {
		canvasGUI.setShowReadingOrder(showRO);
	}

	@Override
	public boolean isShowReadingOrder() {
		return canvasGUI.isShowReadingOrder();
	}

	@Override
	public void setOverBorder(boolean b) {
		overBorder = b;
	}

	@Override
	public boolean isOverBorder() {
		return overBorder;
	}

	public boolean isShowCrossMode() {
		return showCrossMode;
	}

	public void setShowCrossMode(boolean showCrossMode) {

	}

	@Override
	public void setShowCrossMode(MouseEvent e) {
		if (e == null) {
			canvasGUI.setShowCrossMode(false);
		} else {
			canvasGUI.setShowCrossMode(true);
			canvasGUI.setMouseScreenLocation(new Point(e.x, e.y));
		}
	}

	/**
	 * Zoom into selected rectangle.
	 * @param e
	 */
	@Override
	public void rectangleZoom(MouseEvent e) {
		Point start = canvasGUI.getNewRectStartPoint();
		Point end = new Point(e.x, e.y);

		// rectangle in screen coordinates
		int minX = Math.min(start.x, end.x);
		int minY = Math.min(start.y, end.y);
		int maxX = Math.max(start.x, end.x);
		int maxY = Math.max(start.y, end.y);
		Rectangle zoomRectangle = new Rectangle(minX, minY, maxX - minX, maxY - minY);
		Rectangle localimageRect = canvasGUI.getCanvas().getClientArea();

		// compute zoom factor that fits zoomRectangle
		if (zoomRectangle.width == 0 && zoomRectangle.height == 0) {
			return;
		}
		double sx = (double)localimageRect.width /(double)zoomRectangle.width;
		double sy = (double)localimageRect.height /(double)zoomRectangle.height;
		// The smaller factor makes both sides fit: client 800 by 600 and rectangle 200 by 100 give
		// 4 and 6, so 4.
		double s = Math.min(sx, sy);
		logger.debug("scale = "+s);
		double dx = 0.0d;
		double dy = 0.0d;
		// Centre of the rectangle in screen coordinates; the integer halving drops any 0.5.
		dx = ((double)zoomRectangle.x + (double)(zoomRectangle.width/2));
		dy = ((double)zoomRectangle.y + (double)(zoomRectangle.height/2));
		canvasGUI.centerZoom(dx, dy, s, canvasGUI.getTransform());
		double iw = 0.0d;
		double ih = 0.0d;
		iw = (double) localimageRect.width;
		ih = (double) localimageRect.height;
		logger.debug("dx = "+dx);
		logger.debug("dy = "+dy);
	}

	@Override
	public void changeDefaultCursor(int cursorType) {
		canvasGUI.changeDefaultCursor(cursorType);
	}

	@Override
	public void changeDefaultCursor() {
		canvasGUI.changeDefaultCursor();
	}

	@Override
	public void changeCursor(int cursorType) {
		canvasGUI.changeCursor(cursorType);
	}

	@Override
	public void changeToDefaultCursor() {
		canvasGUI.changeToDefaultCursor();
	}

	@Override
	public void panByRawPixels(int x, int y) {
		getGUI().getScaledMouseLocation(new Point(x, y));
		getGUI().setPan(new Point(getGUI().getPanPoint().x - x, getGUI().getPanPoint().y - y));
	}

	@Override
	public boolean isResizeSurroundedElementsMode() {
		return resizeSurroundedElementsMode;
	}

	@Override
	public void setResizeSurroundedElementsMode(boolean resizeSurroundedElementsMode) {
		// Always cleared. Neighbours are recomputed only when the mode is switched on with exactly
		// one selected element.
		canvasGUI.clearSurroundElements();
		this.resizeSurroundedElementsMode = resizeSurroundedElementsMode;
		if (resizeSurroundedElementsMode) {
			if (canvasGUI.getSelectedElements().size() == 1) {
				getAllNearbyElements(canvasGUI.getSelectedElements().get(0).getElement(), true);
			}
		}
	}

	@Override
	public void setShowMouseCoordinates(boolean b) {
		canvasGUI.setShowMouseCoordinates(b);
	}

	@Override
	public boolean getShowMouseCoordinates() {
		return canvasGUI.getShowMouseCoordinates();
	}

	@Override
	public boolean hasCandidates() {
		return !canvasGUI.getCandidates().isEmpty();
	}
}
