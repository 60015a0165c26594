package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSplitElement;
import org.selmenex.structify.model.beans.undoActions.UndoStructMove;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.SelectedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.DEATimer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class StructifyMouseListener implements MouseListener {

	private StructifyController mainController;
	private StructifyStructureTreeContextMenu contextMenu;
	private Logger logger = Logger.getLogger(StructifyMouseListener.class);

	long clickStart = 0;
	private ArrayList<Rectangle> oldCoords;
	
	public StructifyMouseListener(StructifyController controller) {
		this.mainController = controller;
		this.oldCoords = new ArrayList<>();
	}
	
	@Override
	public void mouseUp(MouseEvent e) {
		
		
		StructifyCanvasGUI canvasGUI = mainController.getCanvasGUI();
		IStructifyCanvasController controller = mainController.getCanvasController();
		
		mainController.setLastClickPos(new Point(e.x, e.y));
				
		canvasGUI.setInterpolate(true);
		if (e.button == 1) { // left mousebutton
			if (controller.isDrawNewStructure()) {
				controller.drawNewStructure(new Point(e.x, e.y));
			}
			if (controller.isDrawSelectionRect()) {
				mainController.selectMultipleElements(e);
				controller.setDrawSelectionRect(false);
			} else if (controller.isDrawOCRSelectionRect()) {
				controller.selectMultipleCandidates(new Point(e.x, e.y));
				controller.setDrawOCRSelectionRect(false);
			}
			if (controller.isSlidingMode()) {
				controller.setSlidingMode(false);
			}
			if (controller.isSelectionMode()) {
				if (System.currentTimeMillis() - canvasGUI.getClickTimeStart() <= 400) {
					controller.setSlidingMode(false);
					mainController.selectElements(e, false);
					
					canvasGUI.setClickTimeStart(0);
				}
			}
			if (controller.isResizeMode()) {
				controller.setResizeMode(false);
				controller.resizeSelectedElement(canvasGUI.getScaledMouseLocation(new Point(e.x, e.y)), true);
				mainController.createResizeUndoActionFromSelected();
				mainController.updateCurrentPageThumbnail();
			}
			if (controller.isMovingMode()) {
				
				ArrayList<SelectedElement> selectedelements = mainController.getCanvasGUI().getSelectedElements();
				
				controller.moveSelectedElements(new Point(e.x, e.y), true);
				controller.setMovingMode(false);
				controller.changeCursor(SWT.CURSOR_ARROW);
				
				mainController.updateCurrentPageThumbnail();
				
				if (oldCoords.size()> 0){
					int i = 0;
					for (SelectedElement struct : selectedelements){
						Rectangle newCoords = new Rectangle(struct.getElement().getLeft(), struct.getElement().getTop(),
								struct.getElement().getWidth(), struct.getElement().getHeight());
						mainController.addUndoAction(new UndoStructMove(mainController,
								(StructifiedElement)struct.getElement(), oldCoords.get(i++), newCoords));
					}
				}
			}
			
			
			
			if (mainController.getActiveWizard()!= null) {
				IStructifyWizard activeWizard = mainController.getActiveWizard();
				if (activeWizard != null) {
					activeWizard.performMouseUp(mainController, e);
				} else {
					mainController.notifyLoggingListeners("No active wizard set", 1);
				}
			}
		} else if (e.button == 3) { //right mouse button
			long time = System.currentTimeMillis() - canvasGUI.getClickTimeStart();
			int waitingTime = 200;
			
			if (mainController.getCanvasGUI().getCanvas().getMenu().isVisible()){
				mainController.getCanvasGUI().getCanvas().getMenu().setVisible(false);
			}
			if (Math.abs(canvasGUI.getNewRectStartPoint().x - e.x) < 10 &&
					Math.abs(canvasGUI.getNewRectStartPoint().y - e.y) < 10) {
				canvasGUI.setSpanRectMode(false);
				mainController.getCanvasGUI().getCanvas().getMenu().setVisible(true);

			} else  {
				controller.rectangleZoom(e);
			}
			canvasGUI.setSpanRectMode(false);
		}
		//disable clicktime start
		canvasGUI.setClickTimeStart(0);
		
		controller.changeToDefaultCursor();
		canvasGUI.setGrabPoint(null);
		canvasGUI.setGrabMovingPoint(null);
		canvasGUI.setOldPan(canvasGUI.getPanPoint());
		controller.setDrawOCRSelectionRect(false);
		mainController.fullRedraw(32);
	}
	
	@Override
	public void mouseDown(MouseEvent e) {
		clickStart = System.currentTimeMillis();
		StructifyCanvasGUI canvasGUI = mainController.getCanvasGUI();
		IStructifyCanvasController controller = mainController.getCanvasController();
		
		if (e.button == 1) { // left mousebutton
			if ((e.stateMask & SWT.CTRL) != 0 && (e.stateMask & SWT.SHIFT) != 0) {
				// split region
				StructifiedElement singleSelected = (StructifiedElement) mainController.getSingleSelectedStructureTreeElement();
				if (singleSelected != null){
					DEATimer t = new DEATimer();
					Rectangle oldCoordinates = singleSelected.getRect();
					StructureTreeElement parent = singleSelected.getParent();
					int pos = parent.getLocalPosOf(singleSelected);
					int page = singleSelected.getPageIndex();
					t.add("split_init");
					Rectangle[] newRectangles = controller.splitStructuralElement(e);
					t.add("controller.splitStructuralElement(e)");
        			if (newRectangles != null && newRectangles.length == 2 && 
        					newRectangles[0] != null && newRectangles[1] != null) {
        				
        				//Change Bounds of old Element
        				singleSelected.setRectangle(newRectangles[0]);
        				
        				//Create new Element
        				StructifiedElement elem2 = new StructifiedElement(parent.getChildDescriptions());
        				elem2.setRectangle(newRectangles[1]);
        				elem2.setType(singleSelected.getType());
        				elem2.setPageIndex(page);
        				elem2.setHasFilePointer(singleSelected.hasFilePointer());
        				elem2.setDrawn(singleSelected.isDrawn());
        				t.add("created second element");
        				//Add Element to Source Tree
        				parent.addChild(elem2, pos + 1);
        				t.add("added second element to tree");
        				//Add to Canvas
        				mainController.getCanvasController().addStructuralElement(elem2);
        				t.add("added second element to canvas");
        				//Update Thumbnail
        				mainController.updateCurrentPageThumbnail();
        				t.add("updated Thumb");
        				//Refresh StructureTree
        				if (parent.getChilds().size()>=100 && parent.getParent() == null) {
        					mainController.fullRedraw(367, mainController.getActualPageNumber());
        				} else {
        					mainController.getTreeController().getViewer().refresh(parent);
        				}
        				t.add("redraw");
        				UndoCache.getInstance().addAction(
        					new UndoSplitElement(mainController, 
  		  						parent, oldCoordinates, singleSelected, elem2, pos, pos + 1));
        				t.add("undo cache");
        				//Selection
        				mainController.selectElementById(elem2.getID());
        				t.add("selection");
        				System.out.println(t.getTimesDiffMsg());
        			}
				}

			}
			
			else {
				
				if (controller.isSelectionMode() && !controller.isOverCorner() && !controller.isOverBorder()) {
					mainController.selectElements(e, true);
					canvasGUI.setClickTimeStart(System.currentTimeMillis());
				} else if (controller.isSelectStructuralElementsMode()) {
					controller.adoptOCRAreaToStructuralElement(e);
				}
				oldCoords.clear();
				for (SelectedElement struct : mainController.getCanvasGUI().getSelectedElements()){
					oldCoords.add(new Rectangle(struct.getElement().getLeft(), struct.getElement().getTop(),
							struct.getElement().getWidth(), struct.getElement().getHeight()));
				}
				if (controller.isOverCorner() || controller.isOverBorder()) { // start resize of elements
					controller.setResizeMode(true);
					controller.setResizeDeltas(new Point(e.x, e.y));
					mainController.saveCurrentObjectDims();
				}
				if (controller.isSlidingMode()) {
					canvasGUI.setInterpolate(false);
					canvasGUI.setGrabPoint(new Point(e.x, e.y));
					canvasGUI.setOldPan(canvasGUI.getPanPoint());
					controller.changeCursor(SWT.CURSOR_HAND);
				}
				if (controller.isDrawNewStructure()) {
					canvasGUI.setSpanRectMode(true);
					canvasGUI.setNewRectStartPoint(new Point(e.x, e.y));
				}
			}
			
			
		} else if (e.button == 2) {
			// middle mouse button
			canvasGUI.fitCanvas();
		} else if (e.button == 3) { // right mousebutton down
			canvasGUI.setClickTimeStart(System.currentTimeMillis());
			canvasGUI.setSpanRectMode(true);
			canvasGUI.setNewRectStartPoint(new Point(e.x, e.y));
			if (mainController.getCanvasGUI().getCanvas().getMenu().isVisible()){
				mainController.getCanvasGUI().getCanvas().getMenu().setVisible(false);
			}
		}
		
		
		if (mainController.getActiveWizard() != null) {
			mainController.getActiveWizard().performMouseDown(mainController, e);
		} 
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		logger.debug("doubleclick test");
		
	}

}
