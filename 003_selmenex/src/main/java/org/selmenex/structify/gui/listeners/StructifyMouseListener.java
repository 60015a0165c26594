/*
 * Turns mouse presses and releases on a structure canvas into selection, resizing, moving,
 * splitting, panning, zooming and context-menu actions. mouseDown stores the state that the
 * matching mouseUp reads: the click start time and rectangle start point in the canvas GUI, the
 * grab point for panning, and the selected elements' rectangles before a drag. mouseUp finishes
 * whichever mode is pending, records undo actions and clears the grab, pan and click-time state.
 * Both handlers pass the event on to any active wizard and end with a canvas redraw.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSplitElement;
import org.selmenex.structify.model.beans.undoActions.UndoStructMove;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.controller.StructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.SelectedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.DEATimer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Handles various mouse actions on the {@link StructifyCanvas} like clicking to zoom, grab the canvas to move it (sliding),
 * resizing of selected elements or open the context menu for the selected elements.
 */
public class StructifyMouseListener implements MouseListener {

	/** The main controller of the application */
	private StructifyController mainController;
	
	/** The context menu with differing options for the various selections (one element is selected, multiple else or no selection at all)*/
	private StructifyStructureTreeContextMenu contextMenu;
	
	private Logger logger = Logger.getLogger(StructifyMouseListener.class);
	/** Keeps track of the start time of each click. */
	long clickStart = 0;
	
	/**
	 * Bounding rectangles of the selected elements, taken at each plain left press in selection
	 * order; mouseUp pairs them by index with the same selection list, so the pairing relies on
	 * the selection keeping its order and size between press and release.
	 */
	private ArrayList<Rectangle> oldCoords;
	
	private StructifyCanvas canvas;
	
	public StructifyMouseListener(StructifyController controller, StructifyCanvas canvas) {
		this.mainController = controller;
		oldCoords = new ArrayList<Rectangle>();
		this.canvas = canvas;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		StructifyCanvasGUI canvasGUI = canvas.getGUI();
		IStructifyCanvasController controller = canvas.getController();
		// Raw widget coordinates are stored here; only the resize below converts the point with
		// getScaledMouseLocation.
		mainController.setLastClickPos(new Point (e.x, e.y));
		// Interpolation is turned back on here because a left press in sliding mode switches it
		// off while the canvas is dragged.
		canvasGUI.setInterpolate(true);
		if(e.button==1){
			// It was a left-click
			if(controller.isDrawNewStructure())
				controller.drawNewStructure(new Point(e.x, e.y));
			
			StructifyCanvasController scc = (StructifyCanvasController)controller;
			// A rubber-band selection of structure elements only counts while they are shown;
			// otherwise the OCR candidate selection is checked instead.
			if(controller.isDrawSelectionRect() && scc.getGUI().isShowStructureElements()) {
				// we have a valid selection
				
				mainController.selectMultipleElements(e, canvas);

				controller.setDrawSelectionRect(false);
			} else if(controller.isDrawOCRSelectionRect()){
				// we have a valid selection
				
				controller.selectMultipleCandidates(new Point(e.x, e.y));
					
				controller.setDrawOCRSelectionRect(false);
			}
			
			if(controller.isSlidingMode()) {
				controller.setSlidingMode(false);
			}
			
			// A press and release within 400 ms counts as a click and selects again with false,
			// where the press used true. For example, a press at 1000 ms and a release at 1350 ms
			// gives 350, so the selection runs; a release at 1500 ms gives 500 and skips it. A
			// click start of 0 gives a huge difference, so nothing is selected.
			if(controller.isSelectionMode() && (System.currentTimeMillis() - canvasGUI.getClickTimeStart() <= 400)){
				controller.setSlidingMode(false);
				mainController.selectElements(e, canvas, false);
				
				canvasGUI.setClickTimeStart(0);
			}
			if(controller.isResizeMode()) {
				controller.setResizeMode(false);
				// The final resize uses true, and the undo action is built from the sizes saved by
				// saveCurrentObjectDims at the press.
				controller.resizeSelectedElement(canvasGUI.getScaledMouseLocation(new Point(e.x, e.y)), true);
				mainController.createResizeUndoActionFromSelected();
				mainController.updateCurrentPageThumbnail();
			}
			if(controller.isMovingMode()){
				
				// The selection is read before the move so that it matches the list whose
				// rectangles were saved at the press.
				ArrayList<SelectedElement> selectedelements = canvasGUI.getSelectedElements();
				
				controller.moveSelectedElements(new Point(e.x,e.y), true);
				controller.setMovingMode(false);
				controller.changeCursor(0);
				mainController.updateCurrentPageThumbnail();
				
				// One undo action is added per moved element, pairing its rectangle from the press
				// with its new bounds. An empty list means nothing was selected at the press, so
				// no undo entry is added.
				if(oldCoords.size() >0){
					int i = 0;
					for(SelectedElement struct : selectedelements){
						Rectangle newCoords = new Rectangle(struct.getElement().getLeft(),struct.getElement().getTop(),struct.getElement().getWidth(),struct.getElement().getHeight());
						mainController.addUndoAction(new UndoStructMove(mainController, (StructifiedElement)struct.getElement(),oldCoords.get(i++),newCoords));
					}
				}
			}
			if(mainController.getActiveWizard()!=null){
				IStructifyWizard wizard = mainController.getActiveWizard();
				if(wizard!=null)
					wizard.performMouseUp(mainController, canvas, e);
				else
					mainController.notifyLoggingListeners("No active wizard set", 1);
			}
		} else if(e.button==3) {
			// It was a right-click
			long time = System.currentTimeMillis() - canvasGUI.getClickTimeStart();
			int waitingTime = 200;
			
			if(canvasGUI.getCanvas().getMenu().isVisible()) {
				canvasGUI.getCanvas().getMenu().setVisible(false);
			}
			
			// A release less than 10 pixels from the press point on both axes opens the context
			// menu. For example, a press at (100,100) and a release at (105,92) opens the menu,
			// while a release at (100,115) zooms to the dragged rectangle.
			if (Math.abs(canvasGUI.getNewRectStartPoint().x-e.x)<10 && 
				Math.abs(canvasGUI.getNewRectStartPoint().y-e.y)<10) {
					// a small mouse move between the right-click down and up was detected
					// so open the menu
					canvasGUI.setSpanRectMode(false);
					canvasGUI.getCanvas().getMenu().setVisible(true);
			}
			else {
				controller.rectangleZoom(e);
			}
			
			canvasGUI.setSpanRectMode(false);
		}
		
		// These resets run for every button, so the next press starts with no grab point or click
		// time. The old pan is set to the current pan so that the next slide continues from the
		// current view.
		canvasGUI.setClickTimeStart(0);
		controller.changeToDefaultCursor();
		
		canvasGUI.setGrabPoint(null);
		canvasGUI.setGrabMovingPoint(null);
		canvasGUI.setOldPan(canvasGUI.getPanPoint());
		controller.setDrawOCRSelectionRect(false);
		
		mainController.fullRedraw(StructifyController.REFRESH_CANVAS);
	}

	@Override
	public void mouseDown(MouseEvent e) {
		clickStart = System.currentTimeMillis();
		StructifyCanvasGUI canvasGUI = canvas.getGUI();
		IStructifyCanvasController controller = canvas.getController();
		
		//Check whether it was a left click
		if(e.button == 1){
			// unless shift and ctrl are both pressed
			if((e.stateMask & SWT.SHIFT) == 0|| (e.stateMask & SWT.CTRL) == 0 ){
				//Check whether the left click was followed by selectionMode
				if(controller.isSelectionMode() && !controller.isOverCorner() && !controller.isOverBorder()){
					// Presses on a corner or border are excluded so that they start a resize below
					// instead of changing the selection.
					mainController.selectElements(e,canvas, true);
					canvasGUI.setClickTimeStart(System.currentTimeMillis());//remember the click time for the mouse up
				} else if (controller.isSelectStructuralElementsMode()){
					controller.adoptOCRAreaToStructuralElement(e);
				}
				// The rectangles are taken after the selection has been updated for this press, so
				// they match the list mouseUp iterates.
				oldCoords.clear();
				for(SelectedElement struct : canvasGUI.getSelectedElements()){
					oldCoords.add(new Rectangle(struct.getElement().getLeft(),struct.getElement().getTop(),struct.getElement().getWidth(),struct.getElement().getHeight()));
				}
				// The resize deltas are measured from the press point, and the saved sizes become
				// the undo state when the mouse is released.
				if(controller.isOverCorner() || controller.isOverBorder()){
					controller.setResizeMode(true);
					controller.setResizeDeltas(new Point(e.x, e.y));
					mainController.saveCurrentObjectDims();
				}
				if(controller.isSlidingMode()){
					canvasGUI.setInterpolate(false);
					// The grab point and the pan at the press are the reference for sliding;
					// mouseUp clears the grab point.
					canvasGUI.setGrabPoint(new Point(e.x, e.y));
					canvasGUI.setOldPan(canvasGUI.getPanPoint());
					controller.changeCursor(21);
				}
				if (controller.isDrawNewStructure()) {
					canvasGUI.setSpanRectMode(true);
					canvasGUI.setNewRectStartPoint(new Point(e.x, e.y));
				}
			}else{
				//shift and ctrl are down: split the single selected element
				StructifiedElement singleSelec = (StructifiedElement) mainController.getSingleSelectedStructureTreeElement();
				if (singleSelec != null) {
					DEATimer t = new DEATimer();
					// The rectangle, the tree position and the page are captured before the split
					// so that the undo action can restore them.
					Rectangle oldCoordinates = singleSelec.getRect();
					StructureTreeElement parent = singleSelec.getParent();
					int pos = parent.getLocalPosOf(singleSelec);
					int page = singleSelec.getPageIndex();
					
					t.add("split_init");
					Rectangle[] newRectangles = controller.splitStructuralElement(e); 
					t.add("controller.splitStructuralElement(e)");

					
					// Only a result of exactly two non-null rectangles is applied; any other
					// result leaves the element unchanged.
					if(newRectangles != null && newRectangles.length == 2 && newRectangles[0] != null && newRectangles[1]!=null) {
						singleSelec.setRectangle(newRectangles[0]);
						
						// The new element copies the original's type, page, file-pointer flag and
						// drawn flag. It is inserted at pos + 1 so that the tree order follows the
						// split.
						StructifiedElement elem2 = new StructifiedElement(parent.getChildDescriptions());
						elem2.setRectangle(newRectangles[1]);
						elem2.setType(singleSelec.getType());
						elem2.setPageIndex(page);
						elem2.setHasFilePointer(singleSelec.hasFilePointer());
						elem2.setDrawn(singleSelec.isDrawn());
						t.add("created second element");
						
						parent.addChild(elem2, pos + 1);
						t.add("added second element to tree");
						controller.addStructuralElement(elem2);
						t.add("added second element to canvas");
						
						mainController.updateCurrentPageThumbnail();
						t.add("updated Thumb");

						// A root parent with at least MAX_NODE_REFRESH_SIZE children gets a full
						// redraw of the current page instead of a refresh of that one tree node.
						if(parent.getChilds().size()>=StructifyController.MAX_NODE_REFRESH_SIZE && parent.getParent()==null) {
							mainController.fullRedraw(367, mainController.getActualPageNumber());
						} else {
							mainController.getTreeController().getViewer().refresh(parent);
						}
						t.add("redraw");
						
						// The undo action records the old rectangle, both elements and their
						// positions pos and pos + 1.
						UndoCache.getInstance().addAction(new UndoSplitElement(mainController, parent, oldCoordinates, singleSelec, elem2, pos, pos+1));
						t.add("undo cache");

						mainController.selectElementById(elem2.getID());
						t.add("selection");
						
						// Prints the durations between the timer's labelled steps to standard
						// output.
						System.out.println(t.getTimesDiffMsg());
					}
				}
			}
		} else
			if(e.button ==3){
				// The press time and start point are stored for mouseUp, which uses the start
				// point to choose between the menu and zooming.
				canvasGUI.setClickTimeStart(System.currentTimeMillis());
				canvasGUI.setSpanRectMode(true);
				canvasGUI.setNewRectStartPoint(new Point(e.x, e.y));
				if(canvasGUI.getCanvas().getMenu().isVisible()) {
					canvasGUI.getCanvas().getMenu().setVisible(false);
				}
			}
		else
			if(e.button ==2){
			//middle click fits the canvas
			canvasGUI.fitCanvas();
		}
		
		// call active wizard if it exists
		if(mainController.getActiveWizard()!=null) {
			// The wizard receives every button's press, after the built-in handling above.
			mainController.getActiveWizard().performMouseDown(mainController, canvas, e);
		}

		mainController.fullRedraw(StructifyController.REFRESH_CANVAS);
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		// A double click only writes a debug log entry; the press and release handlers do all the
		// work.
		logger.debug("doubleclick test");
	}
}
