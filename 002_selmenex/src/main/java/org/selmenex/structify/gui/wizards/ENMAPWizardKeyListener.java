package org.selmenex.structify.gui.wizards;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class ENMAPWizardKeyListener implements KeyListener 
{

	private StructifyController controller;
	public ENMAPWizardKeyListener(StructifyController controller) 
	{
		this.controller = controller;
	}
	
	@Override
	public void keyPressed(KeyEvent e) 
	{
		//shift + s (not ctrl + shift + s: show structure)
		if((e.stateMask & (SWT.SHIFT | SWT.CTRL)) == SWT.SHIFT &&
				e.keyCode == 's')
		{
			controller.forceElementCreation("section");
		}
		//shift + i
		else if((e.stateMask & SWT.SHIFT) == SWT.SHIFT &&
				e.keyCode == 'i')
		{
			// The type names in these two branches are fixed here and do not follow the configured
			// unitType.
			controller.setActiveWizard(controller.getGUI().getWizard());
			controller.createItemsWithType(controller.getGUI().getWizard(),"newspaper_content_item");
		}
		//shift + c
		else if((e.stateMask & SWT.SHIFT) == SWT.SHIFT &&
				e.keyCode == 'c')
		{
			controller.setActiveWizard(controller.getGUI().getWizard());
			controller.createItemsWithType(controller.getGUI().getWizard(),"newspaper_content_unit");
		}
	}

	@Override
	public void keyReleased(KeyEvent e) 
	{
		
	}

}
