/*
 * Lets the Enter key advance cell editing while a wizard is in typing mode. Work is done on key
 * release, and keyPressed is left empty.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class CellKeyTraverseListener implements KeyListener{
	
	private StructifyController controller;

	public CellKeyTraverseListener(StructifyController controller){
		this.controller=controller;
	}
	
	
	
	public void keyReleased(KeyEvent e) {
		// Checks for a missing active wizard first, so Enter with no wizard does nothing.
		if(controller.getActiveWizard()!= null && controller.getActiveWizard().isTypingActive()){
			if(e.keyCode == SWT.CR){
				controller.editNext();
				
			}
		}
	}

	public void keyPressed(KeyEvent e) {}

}
