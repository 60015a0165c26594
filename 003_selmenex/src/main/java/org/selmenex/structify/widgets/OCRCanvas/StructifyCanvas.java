/*
 * Wraps an OCR page canvas as a single SWT Composite. The constructor builds a StructifyCanvasGUI
 * that fills the composite and a StructifyCanvasController bound to that GUI, and nearly every
 * public method forwards to one of the two. Loading page data, editing, splitting, merging,
 * selecting and deleting structural elements, cursor changes and logging go through the
 * controller. Redrawing, outlines, resize rectangles, mouse listeners and the context menu go
 * straight to the GUI. Callers that need more reach the two parts through getGUI and
 * getController.
 */
package org.selmenex.structify.widgets.OCRCanvas;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Vector;

import org.selmenex.structify.gui.listeners.FocusListener;
import org.selmenex.structify.gui.listeners.ILoggingListener;
import org.selmenex.structify.gui.listeners.StructifyMouseListener;
import org.selmenex.structify.gui.listeners.StructifyMouseMoveHandler;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.controller.StructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class StructifyCanvas extends Composite {

	private StructifyCanvasGUI gui;
	private IStructifyCanvasController controller;
	
	public StructifyCanvas(Composite parent, int style) {
		super(parent, style);
		// FillLayout makes the GUI, the only child created here, fill the whole composite.
		this.setLayout(new FillLayout());
		gui = new StructifyCanvasGUI(this, style);
		// The controller is given the GUI, so the GUI must exist first; both fields are set only
		// here and never replaced.
		controller = new StructifyCanvasController(gui);
	}

	public void loadPageData(IOCRPageData pageData) {
		controller.loadPageData(pageData);
	}

	public boolean isImageLoaded() {
		return controller.isImageLoaded();
	}

	public void addLoggingListener(ILoggingListener loggingListener) {
		controller.addLoggingListener(loggingListener);
	}
	
	public void notifyLoggingListeners(String text){
		Vector<EventListener> customListeners = this.controller.getCustomListeners();
		// Listeners are notified only when the controller's list is non-null and non-empty, so
		// with no listeners this call does nothing.
		if (customListeners != null && customListeners.size() > 0) {
			this.controller.notifyLoggingListeners(text);
		}		
	}

	public Rectangle adoptOCRAreaToStructuralElement(MouseEvent mouseLocation) {
		return controller.adoptOCRAreaToStructuralElement(mouseLocation);
	}
	
	/**
	 * used for splitting physical representations
	 */
	public void splitStructuralElement(MouseEvent e) {
		controller.splitStructuralElement(e);
	}

	public ArrayList<IStructuralElement> getAllStructuralElements() {
		return controller.getAllStructuralElements();
	}
	
	public int[] getAllStructuralElementIDs() {
		return controller.getAllStructuralElementIDs();
	}

	public IStructuralElement getStructuralElementByID(int id) {
		return controller.getStructuralElementByID(id);
	}
	
	public void showReadingOrder(boolean showReadingOrder) {
		controller.showReadingOrder(showReadingOrder);
	}

	public void selectStructuralElementByID(int id) {
		// Hands the GUI's addSelectedElement whatever element the controller looks up for this id.
		gui.addSelectedElement(controller.getStructuralElementByID(id));
	}

	public boolean addStructuralElement(IStructuralElement newElement) {
		return controller.addStructuralElement(newElement);
	}
	
	public boolean removeStructuralElement(IStructuralElement element) {
		return controller.removeStructuralElement(element);
	}

	public void setSelectedChilds(ArrayList<IStructuralElement> selectedChilds) {
		controller.setSelectedChilds(selectedChilds);
	}

	/**
	 * Sets the color for the selected childs
	 * 
	 * @param childColor
	 */
	public void setSelectedChildsColor(Color childColor) {
		controller.setSelectedChildsColor(childColor);
	}
	/**
	 * Deletes the selected elements
	 */
	public void deleteSelectedElements() {
		controller.deleteSelectedElements();
	}

	/**
	 * used for areas
	 */
	public Rectangle createStructuralElementFromCandidates() {
		return controller.createStructuralElementFromCandidates();
	}

	public void handleMerge() {
		controller.handleMerge();
	}
	
	public Rectangle createDefaultRectangle() {
		return controller.createDefaultRectangle();
	}
	
	public void redrawCanvas() {
		// Redraw goes to the GUI alone, without involving the controller.
		gui.canvasRedraw();
	}

	public StructifyCanvasGUI getGUI() {
		return gui;
	}

	public IStructifyCanvasController getController() {
		return controller;
	}

	public void setMouseListener(StructifyMouseListener structifyMouseListener) {
		gui.setMouseListener(structifyMouseListener);
	}

	public void setMouseMoveListener(StructifyMouseMoveHandler structifyMouseMoveHandler) {
		gui.setMouseMoveListener(structifyMouseMoveHandler);
	}

	public void setFocusListener() {
		// Each call registers a new FocusListener for mouse moves on the inner canvas, so repeated
		// calls add more listeners.
		gui.getCanvas().addListener(SWT.MouseMove, new FocusListener(gui.getCanvas()));
	}

	public void clearSelection() {
		controller.clearSelection();
	}

	public void clearChilds() {
		controller.clearChilds();
	}

	public ArrayList<IStructuralElement> getSelection() {
		return this.getController().getSelection();
	}

	public Menu instanciateCanvasContextMenu() {
		// The menu is created on, and attached to, the inner drawing canvas rather than this
		// composite; the caller adds items through the returned menu.
		Menu newMenu = new Menu(this.getGUI().getCanvas());
		this.getGUI().getCanvas().setMenu(newMenu);
		return newMenu;
	}

	public void changeDefaultCursor(int staticCursor) {
		controller.changeDefaultCursor(staticCursor);
	}
	
	public void changeDefaultCursor() {
		controller.changeDefaultCursor();
	}

	public void changeCursor(int staticCursor) {
		controller.changeCursor(staticCursor);
	}

	public void clear2Outline() {
		gui.clearOutlines();
	}

	public void addOutlines(Integer color, ArrayList<IStructuralElement> outlineElemes) {
		// A null list is ignored; otherwise each element is put into the GUI under the same color
		// key.
		if (outlineElemes==null)return;
		for (IStructuralElement iStructuralElement : outlineElemes) {
				gui.put(color, iStructuralElement);
		    
		}
	}

	/**
	 * If true, Resize Rectangles will be drawn and shown, otherwise not.
	 * */
	public void setDrawResizeRects(boolean allowPhysicalRepresentationEditing) {
		gui.setDrawResizeRects(allowPhysicalRepresentationEditing);
		
	}



}
