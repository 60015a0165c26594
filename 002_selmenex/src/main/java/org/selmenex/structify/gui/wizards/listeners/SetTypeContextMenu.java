/*
 * Builds a context menu from the controller's shared menu instance. It holds one item per type
 * that the tree controller allows for the element's current type. Choosing an item runs a
 * SetTypeListener for that type on the element.
 */
package org.selmenex.structify.gui.wizards.listeners;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.listeners.SetTypeListener;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Context menu to select the type of a structural element.
 */
public class SetTypeContextMenu{

	public StructifyController controller;
	public IStructuralElement struct;
	public Menu menu;
	

	public SetTypeContextMenu(StructifyController controller, IStructuralElement struct){
		this.controller = controller;
		this.struct=struct;
		
		menu=controller.createOverallMenuInstance();
		createTypeContextMenu(menu);
	}
	
	/**
	 * Adds an item for each type that is allowed for the element's current type.
	 */
	public void createTypeContextMenu(Menu menu){
		// The cast requires the element passed to the constructor to be a StructureTreeElement.
		final StructureTreeElement actElem = (StructureTreeElement)struct;
		ArrayList<String> types = controller.getTreeController().getTypeListByType(actElem.getType());
		// A blank item heads the menu in every case, so a null type list leaves it as the only
		// entry.
		MenuItem leave = new MenuItem(menu, SWT.CASCADE);
		leave.setText("");
		
		//create submenu for choosing
		if(types != null){
			for(String type: types){
				final MenuItem newSubMenuItem = new MenuItem(menu, SWT.CASCADE);
				// Each item gets its own listener bound to its type string and the same element.
				newSubMenuItem.addListener(SWT.Selection, new SetTypeListener(controller.getTreeController(),type,actElem));
				newSubMenuItem.setText(type);
			}
		}
		// Refreshes how the tree viewer shows the element after the menu is built.
		controller.getTreeController().getViewer().update(actElem,null);
	}
	
}
