package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener that fits the element it is assigned to on the screen. 
 * 
 * @see StructifyController#fitElementOnScreen(IStructureTreeElement)
 */
public class FitElementOnScreenListener implements Listener {
	private StructifyController controller;
	/**
	 * Fixed at construction, so each element needs its own listener instance.
	 */
	private IStructureTreeElement elem;
	
	/**
	 * Creates a new FitElementOnScreenListener.
	 * @param mainController
	 * @param iStructureTreeElement The element the listener is assigned to.
	 */
	public FitElementOnScreenListener(StructifyController mainController,IStructureTreeElement iStructureTreeElement) {
		this.controller = mainController;
		this.elem = iStructureTreeElement;
	}
	
	/**
	 * Calls the {@link StructifyController#fitElementOnScreen(IStructureTreeElement)}
	 */
	@Override
	public void handleEvent(Event event) {
		// The event is ignored; the element given to the constructor is always the one fitted.
		controller.fitElementOnScreen(elem);
	}

}
