/*
 * Contract between the controller and a wizard: the wizard builds its buttons into a composite,
 * registers listeners with the controller, holds the parent for new elements, receives canvas
 * mouse events, keeps a typing flag and updates its button states.
 */
package org.selmenex.structify.gui.wizards;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

public interface IStructifyWizard {

	public void createGUI(Composite parent);

	public void addListeners(StructifyController controller);

	public void setCurrentParent(StructifiedElement newElem);

	public StructifiedElement getCurrentParent();
	
	public void performMouseUp(StructifyController mainController, StructifyCanvas canvas, MouseEvent e);

	public void performMouseDown(StructifyController mainController, StructifyCanvas canvas, MouseEvent e);
	
	public boolean blockDefaultMouseHanlder();
	
	public void setTypingActive();
	
	public void setTypingInactive();
	
	public boolean isTypingActive();

	public boolean isAllowedContentItem(StructifiedElement se);
	
	/**
	 * The implementations shown enable their continue button only when act's type matches
	 * getTypes().
	 */
	public void checkGUIEnabledState(StructifyController controller, StructureTreeElement act);

	public void disable();

	public boolean isDisposed();

	public String[] getTypes(); 
	

}
