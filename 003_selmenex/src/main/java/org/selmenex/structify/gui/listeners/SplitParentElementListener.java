/*
 * Binds one structure tree element at construction and, when fired, asks the main controller to
 * split that element's parent.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SplitParentElementListener implements Listener {
	private StructifyController controller;
	private StructifiedElement actStruct;
	private String actType;
	
	public SplitParentElementListener(StructifyController controller, IStructureTreeElement actStruct) {
		this.controller = controller;
		// The cast makes the constructor throw ClassCastException unless the element is a
		// StructifiedElement; the type is read once here, so a later type change on the element is
		// not seen by handleEvent.
		this.actStruct = (StructifiedElement) actStruct;
		this.actType = this.actStruct.getType();
	}
	
	/**
	 * Splits the parent Element of the actual StructifiedElement
	 */
	@Override
	public void handleEvent(Event event) {
		controller.splitParentElement(actStruct, actType);
	}
}
