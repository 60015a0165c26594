/*
 * Jumps to the page number typed into a text field when Enter or keypad Enter is pressed. Text
 * that cannot be parsed as an integer is reported through the controller's logging listeners.
 */
package org.selmenex.structify.controler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Text;

public class PageNumKeyListener implements KeyListener {

	// the controller
	private StructifyController controller = null;
	
	public PageNumKeyListener(StructifyController structifyController) {
		// create a new KeyListener with a StructifyController
		this.controller = structifyController;
	}

	public void keyReleased(KeyEvent e) 
	{
		// ignore
	}

	public void keyPressed(KeyEvent e) 
	{
		try{
			// Key code 13 is the carriage return sent by the main Enter key; all other keys are
			// ignored.
			if(e.keyCode == 13 || e.keyCode == SWT.KEYPAD_CR ) // go to the entered image number
			{
				controller.setActualPageNumber(Integer.parseInt(((Text)e.widget).getText()));
			}

		}catch (Exception ex)
		{
			this.controller.notifyLoggingListeners("invalid image number: " + ((Text)e.widget).getText(), 1);
		}
		
	}

}
