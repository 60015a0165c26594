/*
 * Declares the controller behind a canvas that shows an OCR page image with structural elements
 * drawn over it. Callers load an IOCRPageData first, then query and edit the element list by
 * object or integer ID. A set of boolean mode flags (selection, sliding, moving, resizing,
 * splitting, drawing new structures, drawing selection rectangles) tells the controller how to
 * read mouse input. Candidate rectangles taken from the OCR layout can be picked, merged or turned
 * into a new element. Logging listeners receive status messages, and cursor, pan and zoom calls
 * adjust the view.
 */
package org.selmenex.structify.widgets.OCRCanvas.controller;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Vector;

import org.selmenex.structify.gui.listeners.ILoggingListener;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public interface IStructifyCanvasController {
	
	/**
	 * The boolean sets a state on the elements near the given one rather than returning them.
	 */
	public void getAllNearbyElements(IStructuralElement element, boolean states);
	
	public boolean isMouseOverSelectedElement(Point mouse);
	
	public void setResizeSurroundedElementsMode(boolean enabled);
	
	public boolean isResizeSurroundedElementsMode();
	
	/**
	 * Page data must be loaded before the element queries below have anything to work on.
	 */
	public void loadPageData(IOCRPageData pData);
	
	public boolean isImageLoaded();
	
	/**
	 * Elements are reached either as objects or through the integer IDs they carry;
	 * getStructuralElementByID turns an ID back into its element.
	 */
	public ArrayList<IStructuralElement> getAllStructuralElements();
	
	public int[] getAllStructuralElementIDs();
	
	public IStructuralElement getStructuralElementByID(int id);
	
	public boolean addStructuralElement(IStructuralElement elem);
	
	public boolean removeStructuralElement(IStructuralElement elem);
	
	public void setSelectedChilds(ArrayList<IStructuralElement> selectedElements2);
	
	public void setSelectedChildsColor(Color color);
	
	public void relocateElementUsingArrowKeys(int xChange, int yChange, int width, int height);
	
	public void resizeSelectedElement(Point delta, boolean shiftPressed);
	
	public void moveGrabbedElement(int xChange, int yChange);

	/**
	 * Mode flags: each pair is a query and a setter, and mouse handling branches on whichever
	 * modes are set.
	 */
	public boolean isSelectionMode();

	public boolean isSlidingMode();
	
	public void setSlidingMode(boolean slideMode);

	public boolean isDrawNewStructure();

	public void setDrawNewStructure(boolean drawNewStructure);
	
	public boolean isSelectStructuralElementsMode();
	
	public void setSelectStructuralElementsMode(boolean selectChilds);

	public boolean isResizeMode();

	public void setResizeMode(boolean b);
	
	public boolean isSplitStructuralElementMode();

	public void setSplitStructuralElementMode(boolean splitÁrea);

	public boolean isOverCorner();

	public void setOverCorner(boolean b);

	public void deleteSelectedElements();

	/**
	 * Candidates are rectangles picked from the OCR layout; createStructuralElementFromCandidates
	 * returns the area built from the current picks.
	 */
	public void deleteHandmadeCandidates();

	public void clearCandidates();

	public Rectangle createStructuralElementFromCandidates();

	public void handleMerge();
	
	public void drawNewStructure(Point mouseEvent);

	public void selectMultipleCandidates(Point close);

	public ArrayList<IOCRPhysicalData> getAllPossibleRectangles();

	/**
	 * Modifier keys change how the click is read, for example adding to or toggling within the
	 * current selection.
	 */
	public ArrayList<IStructuralElement> selectElements(MouseEvent e, boolean shiftPressed, boolean ctrlPressed);
	
	public boolean isDrawSelectionRect();

	public void setDrawSelectionRect(boolean b);

	public void selectStructuralElementByID(int i);

	/**
	 * Messages go to every listener registered through addLoggingListener; the overload without a
	 * level leaves the level to the implementation.
	 */
	public void notifyLoggingListeners(String string, int level);

	public void notifyLoggingListeners(String string);

	public Rectangle adoptOCRAreaToStructuralElement(MouseEvent e);

	/**
	 * Returns the rectangles of the parts the element is cut into at the mouse position.
	 */
	public Rectangle[] splitStructuralElement(MouseEvent e);

	public void addLoggingListener(ILoggingListener instance);

	public Vector<EventListener> getCustomListeners();

	public void clearSelection();

	public boolean isMovingMode();

	public void setMovingMode(boolean movingSelection);

	public void moveSelectedElements(Point delta, boolean shiftPressed);

	public void setSelectionMode(boolean selectionMode);

	/**
	 * Resize calls take deltas and a start rectangle set here before a drag begins.
	 */
	public void setResizeDeltas(Point deltas);

	public Rectangle createDefaultRectangle();

	public ArrayList<IStructuralElement> getSelection();

	public void selectMultipleStructuralElements(Point close);

	public IStructuralElement getMouseOverSelectedElement(Point mouse);

	public void deleteAllStructuralElements();

	public boolean isDrawOCRSelectionRect();

	public void setDrawOCRSelectionRect(boolean b);

	public void setResizeStartRect(Rectangle cloneRectangle);

	public void clearPanAndTransform();

	public void deleteUnselectedChilds(ArrayList<Integer> selected);

	public void clearChilds();
	
	/**
	 * Display toggles for OCR text tooltips and reading order, each paired with a query.
	 */
	public void showOCRTextAsToolTip(boolean show);
	
	public boolean isShowOCRTextAsToolTip();
	
	public void showReadingOrder(boolean show);
	
	public boolean isShowReadingOrder();

	public boolean isMouseOverCandidate(Point close);

	public Rectangle getMouseOverCandidateCoords(Point close);
	
	public void setOverBorder(boolean b);
	
	public boolean isOverBorder();
	
	/**
	 * Cursor, zoom and pan calls affect only the view, not the element data.
	 */
	public void setShowCrossMode(MouseEvent m);
	
	public void rectangleZoom(MouseEvent mouse);

	public void changeCursor(int cursor);
	
	public void changeToDefaultCursor();
	
	public void changeDefaultCursor(int cursor);
	
	public void changeDefaultCursor();
	
	public void panByRawPixels(int i, int j);
	
	public void setShowMouseCoordinates(boolean enabled);
	
	public boolean getShowMouseCoordinates();

	/**
	 * Tells whether any candidates are currently picked, so callers can decide whether a merge or
	 * create step applies.
	 */
	public boolean hasCandidates();
}
