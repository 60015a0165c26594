/*
 * Builds the Structify version of the structure tree's right-click menu. Each constructor passes
 * the menu and element to the superclass with a null controller, then calls createContextMenu with
 * the tree controller taken from mainController. It then sets the enabled state of the
 * selection-dependent items from the controller's current single selection and attaches Selection
 * listeners, each of which receives mainController. Two further builders add a cascading "set new
 * type" chooser, filled from the structure description's types and key bindings, and an "add
 * Metadata" cascade filled by AddMdContextMenu.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeContextMenu;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Extends the {@linkplain StructureTreeContextMenu} by a few items that are necessary only for Structify.
 */
public class StructifyStructureTreeContextMenu extends StructureTreeContextMenu {

	/**
	 * Controller shared by every listener this menu attaches; it must be assigned before
	 * createContextMenu runs, because that call reads the tree controller from it.
	 */
	public StructifyController mainController;

	
	/**
	 * Steps run in a fixed order: store the controller, call createContextMenu, set enabled
	 * states, then attach listeners. enableItems and addListeners call methods on the item fields,
	 * so they come after createContextMenu.
	 */
	public StructifyStructureTreeContextMenu(
			StructifyController controller, Menu menu, StructureTreeElement elem) {
		super(null, menu, elem);
		this.mainController = controller;
		
		this.createContextMenu(mainController.getTreeController(),menu, elem);
		// A null element falls back to page index 0, so a click on empty tree space still gets a
		// menu.
		int pi = (elem!=null)? elem.getPageIndex(): 0;
		enableItems(pi, controller);		
		addListeners();
	}
	
	/**
	 * Same sequence as the StructureTreeElement constructor, for a StructifiedElement argument.
	 */
	public StructifyStructureTreeContextMenu(
			StructifyController controller, Menu menu, StructifiedElement elem) {
		super(null, menu, elem);
		this.mainController = controller;
		
		this.createContextMenu(mainController.getTreeController(),menu, elem);
		int pi = (elem!=null)? elem.getPageIndex(): 0;
		enableItems(pi, controller);		
		addListeners();
	}
	
	/**
	 * The four page- and OCR-related items are enabled only when
	 * getSingleSelectedStructureTreeElement returns a non-null element, and disabled otherwise.
	 */
	private void enableItems(int pageIndex, StructifyController controller) {
		StructureTreeElement selected = controller.getSingleSelectedStructureTreeElement();
		this.goToPage.setEnabled( (this.goToPage == null || selected == null)? false: true );
		this.swapFilePointerFlag.setEnabled( (this.swapFilePointerFlag == null || selected == null)? false: true );
		this.getOCRRectCoords.setEnabled( (this.getOCRRectCoords == null || selected == null)? false: true );
		this.readOcrItem.setEnabled( (this.readOcrItem == null || selected == null)? false: true );
	}
	
	/**
	 * When the menu belongs to an element, thirteen items get listeners. Without an element only
	 * "add" and "go to next" are wired. The merge listener is attached in both cases.
	 */
	public void addListeners(){
		if(this.getActElem()!=null){
			this.goToPage.addListener(SWT.Selection, new GoToPageListener(mainController));
			this.swapFilePointerFlag.addListener(SWT.Selection, new SwapFilePointer(mainController));
			this.getOCRRectCoords.addListener(SWT.Selection, new GetOCRRect(mainController));
			this.readOcrItem.addListener(SWT.Selection, new FetchOCRListener(mainController));
			this.readOcr4AllItem.addListener(SWT.Selection, new FetchOCR4AllListener(mainController));
			this.deleteItem.addListener(SWT.Selection, new DeleteElementsListener(mainController));
			this.gotoNextsibling.addListener(SWT.Selection, new GoToNextStruct(mainController));	
			this.gotoNext.addListener(SWT.Selection, new GoToNext(mainController));
			this.addItem.addListener(SWT.Selection, new AddNewElementListener(mainController));
			// The fit and split listeners keep the element that is current at this moment, not
			// whatever is selected when the item is clicked later.
			this.fitElementOnScreenItem.addListener(SWT.Selection, new FitElementOnScreenListener(mainController, getActElem()));
			this.splitParentItem.addListener(SWT.Selection, new SplitParentElementListener(mainController, getActElem()));
			this.moveUpItem.addListener(SWT.Selection, new TreeItemMoveListener(SWT.UP, mainController));
			this.moveDownItem.addListener(SWT.Selection, new TreeItemMoveListener(SWT.DOWN, mainController));
		}
		else{
			// These two actions do not need a clicked element.
			this.addItem.addListener(SWT.Selection, new AddNewElementListener(mainController));
			this.gotoNext.addListener(SWT.Selection, new GoToNext(mainController));
		}
		
		this.mergeItem.addListener(SWT.Selection, new MergeSelectedListener(mainController));
	}
	
	/**
	 * Adds a "set new type" cascade with one submenu for each top-level type returned for the
	 * selected element's description, and one entry in that submenu for each of its subtypes. The
	 * item stays disabled unless an element is given and it is not the root.
	 */
	public void createTypeMenuItem(StructureTreeElement selectedElem) {
		MenuItem setTypeItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		setTypeItem.setText("set new type");
		Menu setTypeMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);

		HashMap<String, ArrayList<String>> types = mainController.getTreeController().getStructmapTypesByDesc(selectedElem);
		for (Map.Entry<String, ArrayList<String>> entry : types.entrySet()) {
			// Types whose subtype list is null are skipped entirely and get no cascade entry.
			if(entry!= null  && entry.getValue()!=null){
	        	    	MenuItem newItem = new MenuItem(setTypeMenu, SWT.CASCADE);
	        	    	String actType = entry.getKey();
	        	    	String actItemName = null;
	        	    	// A type that has a key binding is labelled with the binding in
	        	    	// parentheses. For example, type "Paragraph" bound to "p" becomes
	        	    	// "Paragraph (p)"; a type without a binding keeps its bare name.
	        	    	if(mainController.getTreeController().getStructureDescription().getKeyBindingsMap().containsKey(actType)){
	        	    		actItemName = new StringBuilder(String.valueOf(actType)).append(" (").append(mainController.getTreeController().getStructureDescription().getKeyBindingsMap().get(actType)).append(")").toString();
	        		}
	        	    	else{
	        	    		actItemName = actType;
	        	    	}
	        	    	newItem.setText(actItemName);
	        	    	Menu subMenu = new Menu(this.parentMenu.getShell(),SWT.DROP_DOWN);
	        	    	for (String subType : entry.getValue()) {
	        	    		MenuItem newSubMenuItem = new MenuItem(subMenu, SWT.CASCADE);
	        	    		// Each subtype entry gets its own listener, which carries the subtype
	        	    		// string that it assigns.
	        	    		newSubMenuItem.addListener(SWT.Selection, new StructifySetTypeListener(mainController,subType));
	        	    		String actSubType = subType;
	        	    		String actSubItemName = null;
	        	    		if(mainController.getTreeController().getStructureDescription().getKeyBindingsMap().containsKey(actSubType)){
	        	    			actSubItemName = new StringBuilder(String.valueOf(actSubType)).append(" (").append(mainController.getTreeController().getStructureDescription().getKeyBindingsMap().get(actSubType)).append(")").toString();
	        			}
	        	    		else{
	        	    			actSubItemName = actSubType;
	        	    		}
	        	    		newSubMenuItem.setText(actSubItemName);
	        	    	}
	        	    	newItem.setMenu(subMenu);
	        
			}
		}
		setTypeItem.setMenu(setTypeMenu);
		// The item is disabled by default and re-enabled only for a non-root selection, so a null
		// selection leaves it disabled.
		setTypeItem.setEnabled(false);
		if(selectedElem!=null && !selectedElem.isRoot()){
			setTypeItem.setEnabled(true);
		}
	}
	
	
	public void createAddMdMenuItem(StructureTreeElement selectedElem){
		MenuItem addMdItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		addMdItem.setText("add Metadata");
		Menu setAddMdMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);
		if(mainController!=null){
			// The AddMdContextMenu instance is created only for its effect on setAddMdMenu; the
			// reference is not kept.
			new AddMdContextMenu(mainController, setAddMdMenu, null, false);
		}
		else{
			addMdItem.setEnabled(false);
		}
		addMdItem.setMenu(setAddMdMenu);
		
		addMdItem.setEnabled( (selectedElem==null || selectedElem.getParent()==null)?false:true);		
	}
}
