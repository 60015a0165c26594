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

/**
 * Interface of an ocr canvas controller 
 */
public interface IStructifyCanvasController {

	/**
	 * Extracts all known StructuralElements that lie nearby the provided element
	 * @param element The elements around which we query nearby elements
	 * @param onlyChilds If true only childs of parents element are queried
	 */
	public void getAllNearbyElements(IStructuralElement element, boolean onlyChilds  );

	/**
	 * 
	 * @param p a mouse point
	 * @return true if p is a transformed mouse point and lies over a selected element, false otherwise
	 */
	public boolean isMouseOverSelectedElement(Point p);
	
	/**
	 * 
	 * @param resize if set to true, the surrounded elements will be resized by the resize deltas
	 */
	public void setResizeSurroundedElementsMode(boolean resize);
	/**
	 * @return true if we are currently in resize surrounded elements mode
	 */
	public boolean isResizeSurroundedElementsMode();
	/**
	 * Loads all the structural elements from the page data into the gui's memory
	 * @param pageData A page data object containing all the structural elements for the current page
	 */
	public void loadPageData(IOCRPageData pageData);
	
	/**
	 * 
	 * @return true if the controler has access to an image
	 */
	public boolean isImageLoaded();
	/**
	 * 
	 * @return All the known structural elements
	 */
	public ArrayList<IStructuralElement> getAllStructuralElements();
	/**
	 * 
	 * @return An int array containing the IDs of all the structural elements
	 */
	public int [] getAllStructuralElementIDs();
	/**
	 * Search the list  of structural elements for an element with the provided ID. In case no element was found it returns an empty structural element
	 * @param id The id of the element of interest
	 * @return An element with a matching id or an empty element in case there is nothing to be found
	 */
	public IStructuralElement getStructuralElementByID(int id);
	
	/**
	 * Adds a structural element into the vector of structural elements
	 * @param element The element that will be placed inside the vector of structural elements
	 * @return True if it could be added or false in case there is an element with the same id already 
	 */
	public boolean addStructuralElement(IStructuralElement element);
	
	/**
	 * Removes a definite structural element from the current list of structural elements
	 * @return true in case it could successfully be removed, false otherwise
	 */
	public boolean removeStructuralElement(IStructuralElement element);
	
	/**
	 * Selects a group of structural elements for further editing. If the set is empty => no selection
	 * @param structure_elements The set of structural elements to be selected
	 */
	public void setSelectedChilds(ArrayList<IStructuralElement> structure_elements);
	
	/**
	 * Set the color of the selected elements 
	 */
	public void setSelectedChildsColor(Color newColor);
	/**
	 * Relocates the currently selected elements using the new X and new Y coordinates starting at baseX and baseY. 
	 * Merging of elements is active when we are in Merging Mode. 
	 * @param newX the new x coordinate where the element should be moved
	 * @param newY the new y coordinate where the element should be moved
	 * @param baseX the x coordinate of the point grabbed on the element (starting position)
	 * @param baseY the y coordinate of the point grabbed on the element (starting position
	 */
	public void relocateElementUsingArrowKeys(int newX, int newY, int baseX, int baseY);

	/**
	 * Resizes the current selected element recalculating all the collisions
	 */
	public void resizeSelectedElement(Point transfPoint, boolean merge);
	/**
	 * Moves an element of the vector to a different position when moving is set to true
	 * @param x The current x coordinate of the mouse pointer
	 * @param y The current y coordinate of the mouse pointer
	 */
	public void moveGrabbedElement(int x, int y);

	/**
	 * Checks if the controller is in selection mode (default mode)
	 * A single left mouse click bring up the currently selected Element
	 * @return true if in selection mode, false otherwise
	 */
	public boolean isSelectionMode();
	/**
	 * Checks if set the slidingMode, In this mode nothing happens.
	 * @return true if the slidingMode is set
	 */
	public boolean isSlidingMode();
	/**
	 * Sets the slidingMode In this mode nothing happens.
	 * @param slidingMode True if slidingMode should be set, false otherwise
	 */
	public void setSlidingMode(boolean slidingMode);
	/**
	 * Checks if the new structure is drawed
	 * @return true if structure drawed, false otherwise
	 */
	public boolean isDrawNewStructure();
	
	/**
	 * Set if allowed to draw a new structure
	 * @param drawNewStructure true if allowed to draw a new structure
	 */
	public void setDrawNewStructure(boolean drawNewStructure);
	/**
	 * Checks if structure elements can be selected
	 * @return true if they can be selected, false otherwise
	 */
	public boolean isSelectStructuralElementsMode();

	/**
	 * Set if structure element should be selected 
	 * @param setSelectStructuralElementsMode true if allowed to select structure elements
	 */
	public void setSelectStructuralElementsMode(boolean setSelectStructuralElementsMode);
	
	/**
	 * Checks if structure elements can be resized
	 * @return true if they can be resized, false otherwise
	 */
	public boolean isResizeMode();
	
	/**
	 * Set if a structure elemen should be resized
	 * @param resizeMode true if allowed to resize a structure element
	 */
	public void setResizeMode(boolean resizeMode);

	/**
	 * If true a structural element is being splitted
	 * @return true or false
	 */
	public boolean isSplitStructuralElementMode ();

	/**
	 * Set splitStructuralElementMode
	 * @param splitStructuralElementMode
	 */
	public void setSplitStructuralElementMode(boolean splitStructuralElementMode);

	/**
	 * Checks if a structure element is corner 
	 * @return true if it is over structure element
	 */
	public boolean isOverCorner();
	
	/**
	 * Set if the mouse is over a corner
	 * @param is true the mouse is over a corner
	 */
	public void setOverCorner(boolean is);

	/**
	 * Deletes the currently selected element if it is a handmade gridcandidate or all the selected candidates
	 * deletes also the element in the system
	 */
	public void deleteSelectedElements();

	/**
	 * Delete only the selected handmade elements
	 */
	public void deleteHandmadeCandidates();

	/**
	 * Clear the candidate vector and adds the new generated candidate
	 */
	public void clearCandidates();

	/**
	* Create a structural element from one or more structural elements given 
    * @return the rectangle created 
	*/
	public Rectangle createStructuralElementFromCandidates();

	/**
	 * Merge mode 
	 */
	public void handleMerge();

	/**
	 * Draw a new structure
	 */
	public void drawNewStructure(Point transfPoint);

	/**
	 * Select multiple grid candidates
	 */
	public void selectMultipleCandidates(Point startPoint);

	/**
	 * Create possible candidates by intersecting each line
	 * @return PossibleCandidates the array of the possible candidates
	 */
	public ArrayList<IOCRPhysicalData> getAllPossibleRectangles();

	/**
	 * Select elements with the bounding box
	 */
	public ArrayList<IStructuralElement> selectElements(MouseEvent e, boolean boxAfterTab, boolean selectMultiple);

	/**
	 * Checks if a selection rectangle of structural elements should be drawn
	 * @return true if the rectangle should be drawn
	 */
	public boolean isDrawSelectionRect();
	/**
	 * Sets, if the selection rectangle of structural elements should be drawn
	 * @param drawSelectionRect true if the rectangle should be drawn on the next paint
	 */
	public void setDrawSelectionRect(boolean drawSelectionRect);
	/**
	 * Enables the selection of a single structural element when the rectangle of that element is clicked once
	 * @param id The id of the element to be selected
	 */
	public void selectStructuralElementByID(int id);
	/**
	 * Notifies all logging listeners when the logger of the controller has logged an event
	 * @param message The message to be logged
	 * @param type Type of the message :0 --> verbose, 1 --> error, 2 --> action
	 */
	public void notifyLoggingListeners(String message,int type);
	/**
	 * Notifies all logging listeners when the logger of the controller has logged an event
	 * @param message The message to be logged
	 */
	public void notifyLoggingListeners(String message);
	
	/**
	 * Adopt structural element area to ocr area 
	 */
	public Rectangle adoptOCRAreaToStructuralElement(MouseEvent e);

	/**
	 * Split selected structural element horizontally or vertically 
	 */
	public Rectangle[] splitStructuralElement(MouseEvent e );

	/**
	 *	Adds a logging listener
	 * @param l The listener to be added
	 */
	public void addLoggingListener(ILoggingListener l);
	/**
	 * Returns the current list of custom listeners that should be notifed of event from the OCRCanvas
	 */
	public Vector < EventListener> getCustomListeners();
	
	/**
	 * No contract is given here. setSelectedChilds treats an empty set as no selection, and
	 * getSelection reports the current one; this method takes no argument and returns nothing, so
	 * callers cannot learn from it what was selected before.
	 */
	public void clearSelection();

	/**
	 * 
	 * @return true if the element should be moved in the next paint
	 */
	public boolean isMovingMode();
	/**
	 * 
	 * @param moving Set to true if the element should be moved in the next paint
	 */
	public void setMovingMode(boolean moving);
	
	/**
	 * Moves all selected elements by the distance covered by the mouse pointer from the point where the left button was pressed
	 * @param data The current position of the mouse pointer transformed to the the absolute image system
	 * @param new2oldBounds Set to true if we check the collisions whenever we resize an element 
	 */
	public void moveSelectedElements(Point data, boolean new2oldBounds);	
	
	/**
	 * Sets the selection mode of the gui controller
	 */
	public void setSelectionMode(boolean selectionMode);
	 
	/**
	 * When this method is called the resize start rectangle is set to the current selected element, so that we can resize starting from this rectangle when moving the mouse.
	 * In this function the values of resizeDeltaY and resizeDeltaY are deleted and only updated possitivly in the OnMouseDown0 for correct object resizing
	 * @param mousePoint The transformed mouse pointer starting point
	 */
	public void setResizeDeltas(Point mousePoint) ;
	/**
	 * 
	 * @return A rectangle using the default width and the default height, usually used for new elements
	 */
	public Rectangle createDefaultRectangle();
	/**
	 * 
	 * @return Gets the current selection from the controller
	 */
	public ArrayList<IStructuralElement> getSelection();

	/**
	 * Selects multiple structural elements by constraining the bounding box arround them 
	 */
	public void selectMultipleStructuralElements(Point v);
	
	/**
	 * See if the mouse pointer is over another selected element in the current selection
	 * @param e The mouse point
	 * @return if p is different than the some already selected element then provides the old selected element otherwise it returns null
	 */
	public IStructuralElement getMouseOverSelectedElement(Point e);
	
	/**
	 * Deletes all structural elements in the system
	 */
	public void deleteAllStructuralElements();
	/**
	 * 
	 * @return true if an rectangle of OCR elements should be drawn
	 */
	public boolean isDrawOCRSelectionRect();
	
	/**
	 * Sets if a rectangle for OCR elements should be drawn
	 * @param drawOCRSelectionRect
	 */
	public void setDrawOCRSelectionRect(boolean drawOCRSelectionRect);
	
	/**
	 * Assign the rectangle to the resize Start rect
	 * @param rect The rectangle for the resize start rect
	 */
	public void setResizeStartRect (Rectangle rect);

	/**
	 * Resets the current panning and translation to 0
	 */
	public void clearPanAndTransform();

	/**
	 * Splits the structural elements in 'unselectedIDs' into their children
	 * @param unselectedIDs The IDs of all the elements that should be considered when manipulating their children
	 */
	public void deleteUnselectedChilds(ArrayList<Integer> unselectedIDs);

	/**
	 * Resets the children variable of the current selected elements so that they are not related on any manner
	 */
	public void clearChilds();

	/**
	 * 
	 * @return In case ocrTextAsToolTip flag is set returns true otherwise it returns false
	 */
	public boolean isShowOCRTextAsToolTip();
	
	/**
	 * Enables or disables the display of the OCR text as tool tip for the current cursor position image coordinates
	 */
	public void showOCRTextAsToolTip(boolean ocrTextAsToolTip);

	/**
	 * 
	 * @return In case showReadingOrder flag is set returns true otherwise it returns false
	 */
	public boolean isShowReadingOrder();
	
	/**
	 * Enables or disables the display of the reading order of the visible elements 
	 */
	public void showReadingOrder(boolean showReadingOrder);

	/**
	 * Returns true if the mouse pointer hits a generated candidate of characters
	 * @param mousePoint The transformed mouse pointer
	 * @return true if over candidate, false otherwise
	 */
	public boolean isMouseOverCandidate(Point mousePoint);

	/**
	 * Get the mouse over candidate transformed coords
	 * @param mousePoint is the point to check the transformed coords
	 */
	public Rectangle getMouseOverCandidateCoords(Point mousePoint);

	/**
	 * Sets the OverBorder state of the controller
	 * @param overBorder True if the cursor is over one of the border lines
	 */
	public void setOverBorder(boolean overBorder);
	
	/**
	 * In case this flag is true the cursor is over one of the border lines
	 * @return he state of the internal overBorder flag
	 */
	public boolean isOverBorder();

	/**
	 * Sets to the controller when the showCross mode should be turned on 
	 * @param e The mouse event that started that reading
	 */
	public void setShowCrossMode(MouseEvent e);

	/**
	 * Sets to the controller when the rectangle mode should be activated, and how much the canvas was zoomed 
	 * @param e The mouse event that started that reading
	 */
	public void rectangleZoom(MouseEvent e);
	/**
	 * Changes the cursor to the provided cursor id
	 * @param cursorID thew id of the cursor to be set to
	 */
	public void changeCursor(int cursorID);
	/**
	 * Sets the default cursor, depending on which one was previously set
	 */
	public void changeToDefaultCursor();

	/**
	 * Sets the id of the default cursor
	 * @param cursorID
	 */
	public void changeDefaultCursor(int cursorID);
	/**
	 * Checks all the conditions set and changes the default cursor setting the correct cursor id
	 */
	public void changeDefaultCursor();
	
	/**
	 * Changes the panX and panY values accordingly from the ones provided
	 * @param panX The new panX value
	 * @param panY The new panY value
	 */
	public void panByRawPixels(int panX, int panY);

	/**
	 * Method to set showMouseCoordinates mode in the controller
	 * @param showMouseCoordinates True if the canvas should show the mouse coordinates during panning
	 */
	public void setShowMouseCoordinates(boolean showMouseCoordinates);
	
	/**
	 * Method to get current showMouseCoordinates mode in the controller
	 * @return showMouseCoordinates or false if the mode is not set
	 */
	public boolean getShowMouseCoordinates();
}
