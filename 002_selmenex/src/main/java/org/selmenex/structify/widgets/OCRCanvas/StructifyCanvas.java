/*
 * Provides an SWT composite for the OCR page canvas. It builds a StructifyCanvasGUI inside itself
 * and then a StructifyCanvasController bound to that GUI. Most calls, such as loading page data,
 * editing and selecting structural elements, and changing cursors, are passed straight to the
 * controller. Redrawing, mouse and focus listeners, the context menu and adding an element to the
 * selection by id go to the GUI instead.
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
	

	/**
	 * The GUI instance of the canvas.
	 */
	private StructifyCanvasGUI gui;
	
	/**
	 * The Controller instance of the canvas.
	 */
	private IStructifyCanvasController controller;
	
	/**
	 * Creates a new instance of the canvas. While instantiating it initializes
	 * the GUI and the Controller.
	 * @param parent
	 * @param style
	 */
	public StructifyCanvas(Composite parent, int style) {
		super(parent, style);
		// FillLayout makes whatever controls the GUI creates in this composite share its whole
		// area.
		this.setLayout(new FillLayout());
		
		this.gui = new StructifyCanvasGUI(this, style);
		// The GUI has to exist first because the controller is constructed around it.
		this.controller = new StructifyCanvasController(gui);		
	}
	
	public void loadPageData(IOCRPageData pageData){
		this.controller.loadPageData(pageData);
	}
	
	public boolean isImageLoaded(){
		return this.controller.isImageLoaded();
	}
	
	/**
	 * Add a listener that gets notified about logging messages of the canvas.
	 * @param listener
	 */
	public void addLoggingListener(ILoggingListener listener){
		this.controller.addLoggingListener(listener);
	}
	
	/**
	 * Notify listeners about messages.
	 * @param message
	 */
	public void notifyLoggingListeners(String message){
		// Messages are forwarded only when the controller reports at least one custom listener;
		// with a null or empty list they are dropped silently.
		Vector<EventListener> customListeners = this.controller.getCustomListeners();
		if(customListeners != null && customListeners.size() > 0){
			this.controller.notifyLoggingListeners(message);
		}
	}
	
	public Rectangle adoptOCRAreaToStructuralElement(MouseEvent mouseLocation){
		return this.controller.adoptOCRAreaToStructuralElement(mouseLocation);
	}
	
	public void splitStructuralElement(MouseEvent e){
		this.controller.splitStructuralElement(e);
	}
	
	public ArrayList<IStructuralElement> getAllStructuralElements(){
		return this.controller.getAllStructuralElements();
	}
	
	public int[] getAllStructuralElementIDs(){
		return this.controller.getAllStructuralElementIDs();
	}
	
	public IStructuralElement getStructuralElementByID(int elementID){
		return this.controller.getStructuralElementByID(elementID);
	}
	
	/**
	 * Show the currect reading order.
	 * @param showReadingOrder true if order of paragraphs should be displayed.
	 */
	public void showReadingOrder(boolean showReadingOrder) {
		this.controller.showReadingOrder(showReadingOrder);
	}
	
	/**
	 * Select an StructuralElement specified by the elements iD.
	 * @param elementID
	 */
	public void selectStructuralElementByID(int elementID){
		// The element is looked up through the controller but added to the GUI's selection
		// directly.
		IStructuralElement element = this.controller.getStructuralElementByID(elementID);
		gui.addSelectedElement(element);		
	}
	
	/**
	 * Add a new element to the structuralElement bean.
	 * @param newElement
	 * @return
	 */
	public boolean addStructuralElement(IStructuralElement newElement){
		// Adding and removing return the controller's boolean result unchanged.
		return this.controller.addStructuralElement(newElement);
	}
	
	public boolean removeStructuralElement(IStructuralElement element){
		return this.controller.removeStructuralElement(element);
	}
	
	/**
	 * The selected child elements and their highlight colour are both held by the controller.
	 */
	public void setSelectedChilds(ArrayList<IStructuralElement> selectedChilds){
		this.controller.setSelectedChilds(selectedChilds);
	}
	
	public void setSelectedChildsColor(Color childColor){
		this.controller.setSelectedChildsColor(childColor);
	}
	
	public void deleteSelectedElements(){
		this.controller.deleteSelectedElements();
	}
	
	public Rectangle createStructuralElementFromCandidates(){
		return this.controller.createStructuralElementFromCandidates();
	}
	
	public void handleMerge() {
		this.controller.handleMerge();
	}
	

	public Rectangle createDefaultRectangle() {
		return this.controller.createDefaultRectangle();
	}
	
	public void redrawCanvas() {
		this.gui.canvasRedraw();
	}
	
	/**
	 * Exposes the GUI and the controller so callers can reach the canvas widget and any controller
	 * methods not wrapped here.
	 */
	public StructifyCanvasGUI getGUI(){
		return this.gui;
	}
	
	public IStructifyCanvasController getController(){
		return this.controller;
	}
	
	/**
	 * Mouse handlers are handed to the GUI, which owns the drawing canvas.
	 */
	public void setMouseListener(StructifyMouseListener structifyMouseListener) {
		this.gui.setMouseListener(structifyMouseListener);		
	}
	
	public void setMouseMoveListener(
			StructifyMouseMoveHandler structifyMouseMoveHandler) {
		this.gui.setMouseMoveListener(structifyMouseMoveHandler);		
	}
	
	public void setFocusListener(){
		// Each call registers another FocusListener for mouse moves on the GUI's canvas, so
		// calling it twice adds two listeners.
		getGUI().getCanvas().addListener(SWT.MouseMove, new FocusListener(getGUI().getCanvas()));
	}
	
	public void clearSelection() {
		this.controller.clearSelection();
	}
	
	public void clearChilds() {
		this.controller.clearChilds();
	}	

	public ArrayList<IStructuralElement> getSelection() {
		return this.getController().getSelection();
	}
	
	public Menu instanciateCanvasContextMenu(){
		// The new menu replaces any menu already set on the canvas, and the caller adds items to
		// the returned menu.
		Menu newMenu = new Menu(this.getGUI().getCanvas());
		getGUI().getCanvas().setMenu(newMenu);
		return newMenu;
	}
	
	public void changeDefaultCursor(int cursorType){
		// Both overloads, like changeCursor, only delegate; the controller decides how the default
		// cursor and the current cursor differ.
		this.controller.changeDefaultCursor(cursorType);
	}
	
	public void changeDefaultCursor(){
		this.controller.changeDefaultCursor();
	}
	
	public void changeCursor(int cursorType){
		this.controller.changeCursor(cursorType);
	}
}
