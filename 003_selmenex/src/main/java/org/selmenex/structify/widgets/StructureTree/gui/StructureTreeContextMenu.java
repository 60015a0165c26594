/*
 * Builds the right-click menu of the structure tree for one element, appending items to a given
 * SWT menu in a fixed order, with separators splitting them into groups. createContextMenu stores
 * the controller, the parent menu and the element, then calls one creator per group. Each creator
 * adds its item, sets text and image, and enables the item only when the element's place in the
 * tree, its type or the viewer state allows the action. Some items get their selection listener
 * when created, while the file pointer, delete and add items only get theirs from addListeners,
 * which needs createContextMenu to have run first.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.listeners.AddStructureItemListener;
import org.selmenex.structify.widgets.StructureTree.listeners.CleanTypeListener;
import org.selmenex.structify.widgets.StructureTree.listeners.DeleteSelectedNodeListener;
import org.selmenex.structify.widgets.StructureTree.listeners.SelectParentListener;
import org.selmenex.structify.widgets.StructureTree.listeners.SetTagListener;
import org.selmenex.structify.widgets.StructureTree.listeners.SetTypeListener;
import org.selmenex.structify.widgets.StructureTree.listeners.TreeFoldingListener;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StructureTreeContextMenu {

	private IStructureTreeController controller;
	/**
	 * The element the menu was built for; it is null when nothing is selected, which leaves most
	 * items disabled.
	 */
	private IStructureTreeElement actElem;

	public MenuItem goToPage;
	public MenuItem swapFilePointerFlag;
	public MenuItem deleteItem;
	public MenuItem addItem;
	public MenuItem readOcrItem;
	public MenuItem addMdSubjectItem;
	public MenuItem addMdCreatorItem;
	public MenuItem addMdDateItem;
	public MenuItem addMdGenreItem;
	public MenuItem addMdIdentifierItem;
	public MenuItem addMdLanguageItem;
	public MenuItem addMdTitleItem;
	public MenuItem gotoNextsibling;
	public MenuItem gotoNext;
	public MenuItem getOCRRectCoords;
	private MenuItem selectParentItem;

	protected MenuItem mergeItem;
	protected MenuItem addMdPublisherItem;
	protected MenuItem addMdLocationItem;
	protected MenuItem addMdTermOfAddressItem;
	protected Menu parentMenu;
	private StructifyController scontroller;
	protected MenuItem fitElementOnScreenItem;
	public MenuItem splitParentItem;
	protected MenuItem readOcr4AllItem;
	protected MenuItem moveUpItem;
	protected MenuItem moveDownItem;

	/**
	 * Builds the menu for the element currently selected in the tree; with a null controller
	 * nothing is created and every field stays null.
	 */
	public StructureTreeContextMenu(IStructureTreeController treeController, Menu parentMenu) {
		if (treeController != null) {
			this.createContextMenu(treeController, parentMenu, treeController.getSelectedStructureElement());
		}
	}

	/**
	 * Builds the menu for the given element instead of the current selection; the same
	 * null-controller rule applies.
	 */
	public StructureTreeContextMenu(IStructureTreeController treeController, Menu parentMenu, IStructureTreeElement actElem) {
		if (treeController != null) {
			this.createContextMenu(treeController, parentMenu, actElem);
		}
	}

	/**
	 * The element must be null or a StructureTreeElement, because it is cast before use. Items are
	 * appended in call order, so moving a call moves its item in the menu.
	 */
	protected void createContextMenu(IStructureTreeController treeController, Menu parentMenu, IStructureTreeElement actElem) {
		this.controller = treeController;
		this.parentMenu = parentMenu;
		// Set before the creators run, because createFitOnScreen reads this field rather than its
		// argument.
		this.setActElem(actElem);
		StructureTreeElement selectedElem = (StructureTreeElement) actElem;

		this.createTypeMenuItem(selectedElem);
		this.createTagMenuItem(selectedElem);
		this.createCleanTypeMenuItem(selectedElem);
		this.createSeparator();

		this.createAddMdMenuItem(selectedElem);
		this.createSeparator();

		this.createSplitParentMenuItem(selectedElem);
		this.createSeparator();
		
		this.createAddMenuItem(selectedElem);
		this.createGoToNext(selectedElem);
		this.createGoToNextStruct(selectedElem);
		this.createDeleteMenuItem(selectedElem);

		this.createSeparator();
		this.craeteAddFilePointer(selectedElem);
		this.createMergeItem();

		this.createSeparator();
		this.craeteGoToPage(selectedElem);

		this.createSelectParent(selectedElem);
		this.createFitOnScreen(selectedElem);

		this.createSeparator();
		this.createOCRFunctions(selectedElem);

		this.createSeparator();
		this.createFolding(selectedElem);
		this.createMoveItems(selectedElem);

	}

	/**
	 * Enabled only when the element has a grandparent: in root > chapter > section the section
	 * qualifies and the chapter does not.
	 */
	private void createSplitParentMenuItem(StructureTreeElement selectedElem) {
		this.splitParentItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.splitParentItem.addListener(SWT.Selection, new CleanTypeListener(controller));
		this.splitParentItem.setText("split parent here");
		this.splitParentItem.setEnabled(false);

		if (selectedElem != null && selectedElem.getParent() != null && selectedElem.getParent().getParent() != null) {
			this.splitParentItem.setEnabled(true);
		}
	}

	private void createFitOnScreen(StructureTreeElement selectedElem) {
		this.fitElementOnScreenItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.fitElementOnScreenItem.setText("fit on screen");
		this.fitElementOnScreenItem.setEnabled(this.actElem != null);
	}

	/**
	 * Enabled only when more than one node is selected; the controller's selection is cast to
	 * StructuredSelection, so it must be one or null.
	 */
	private void createMergeItem() {
		StructuredSelection sel = (StructuredSelection) this.controller.getSelection();

		this.mergeItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.mergeItem.setText("merge selected");
		this.mergeItem.setEnabled(sel != null && sel.size() > 1);
	}

	private void createSelectParent(StructureTreeElement actElem) {
		this.selectParentItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.selectParentItem.setText("select parent");
		this.selectParentItem.setEnabled(actElem != null && actElem.getParent() != null);
		// enable this listener only if actual element is not root
		if (actElem != null && actElem.getParent() != null) {
			this.selectParentItem.addListener(SWT.Selection, new SelectParentListener(this.controller));
		}
	}

	/**
	 * Always enabled, whatever the element; the icon is taken from the GUI's go-next control.
	 */
	private void createGoToNext(StructureTreeElement selectedElem) {
		this.gotoNext = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.gotoNext.setText("goto next");
		this.gotoNext.setImage(this.controller.getGui().getGoNext().getImage());
		this.gotoNext.setEnabled(true);
	}

	/**
	 * Builds an "add Metadata" cascade holding one entry per metadata field in a drop-down on the
	 * parent menu's shell; no entry gets a listener here. The whole cascade is enabled only for an
	 * element that has a parent, so the root and a null element see it greyed out.
	 */
	public void createAddMdMenuItem(StructureTreeElement selectedElem) {

		MenuItem addMdItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		addMdItem.setText("add Metadata");

		Menu setAddMdMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);

		this.addMdSubjectItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdSubjectItem.setText("subject");

		this.addMdCreatorItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdCreatorItem.setText("creator");

		this.addMdDateItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdDateItem.setText("date");

		this.addMdGenreItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdGenreItem.setText("genre");

		this.addMdIdentifierItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdIdentifierItem.setText("identifier");

		this.addMdLanguageItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdLanguageItem.setText("language");

		this.addMdTitleItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdTitleItem.setText("title");

		this.addMdPublisherItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdPublisherItem.setText("publisher");

		this.addMdLocationItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdLocationItem.setText("location");

		this.addMdTermOfAddressItem = new MenuItem(setAddMdMenu, SWT.CASCADE);
		this.addMdTermOfAddressItem.setText("term_of_address");

		addMdItem.setMenu(setAddMdMenu);
		addMdItem.setEnabled(selectedElem != null && selectedElem.getParent() != null);
	}

	private void createOCRFunctions(StructureTreeElement current) {
		this.readOcrItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.readOcrItem.setText("fetch OCR");
		this.readOcrItem.setEnabled(false);

		if (current != null) {
			this.readOcrItem.setEnabled(true);
		}

		// Read OCR for all elements of the selected type

		this.readOcr4AllItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		// The label names the element's type, e.g. "fetch OCR for all chapter"; with no element it
		// ends in a bare space.
		this.readOcr4AllItem.setText("fetch OCR for all " + (current != null ? current.getType() : ""));
		this.readOcr4AllItem.setEnabled(false);

		// Enabled only for a real type: not null, not the "n/a" placeholder and not blank after
		// trimming.
		if (current != null && current.getType() != null && !current.getType().equals("n/a") && !current.getType().trim().equals("")) {
			this.readOcr4AllItem.setEnabled(true);
		}

		this.getOCRRectCoords = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.getOCRRectCoords.setText("fetch Rectangle");

		this.readOcrItem.setEnabled(true);

		if (current != null) {
			this.readOcrItem.setEnabled(true);
		}

	}

	/**
	 * Must run after createContextMenu, because it uses fields that the creators fill; before
	 * that, the three fields are null and the call throws NullPointerException.
	 */
	public void addListeners() {
		this.swapFilePointerFlag.addListener(SWT.Selection, new SwapFilePointer(this.controller));
		this.deleteItem.addListener(SWT.Selection, new DeleteSelectedNodeListener(this.controller));
		this.addItem.addListener(SWT.Selection, new AddStructureItemListener(this.controller));
	}

	/**
	 * Always disabled here, whatever element is passed.
	 */
	public void craeteGoToPage(StructureTreeElement selectedElem) {
		this.goToPage = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.goToPage.setText("go to page");
		this.goToPage.setEnabled(false);
	}

	/**
	 * The label shows which way the toggle goes: "remove rectangle" when the element already has a
	 * file pointer, else "set rectangle". The item is enabled for any non-null element.
	 */
	public void craeteAddFilePointer(StructureTreeElement selectedElem) {
		this.swapFilePointerFlag = new MenuItem(this.parentMenu, SWT.CASCADE);
		if (selectedElem != null && selectedElem.hasFilePointer()) {
			this.swapFilePointerFlag.setText("remove rectangle");
		}
		else {
			this.swapFilePointerFlag.setText("set rectangle");
		}

		this.swapFilePointerFlag.setEnabled(false);

		if (selectedElem != null) {
			this.swapFilePointerFlag.setEnabled(true);
		}

	}

	/**
	 * Move up is enabled unless the element is the first child, and move down unless it is the
	 * last; with no element both stay disabled.
	 */
	public void createMoveItems(StructureTreeElement selectedElem) {
		MenuItem moveUp = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.moveUpItem = moveUp;
		moveUp.setText("move up");
		moveUp.setImage(this.controller.getGui().getMoveUpButton().getImage());
		moveUp.setEnabled(false);
		if (selectedElem != null && !selectedElem.isFirstChild()) {
			moveUp.setEnabled(true);
		}

		MenuItem moveDown = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.moveDownItem = moveDown;
		moveDown.setText("move down");
		moveDown.setImage(this.controller.getGui().getMoveDownButton().getImage());
		moveDown.setEnabled(false);
		if (selectedElem != null && !selectedElem.isLastChild()) {
			moveDown.setEnabled(true);
		}
	}

	/**
	 * Collapse is enabled only when the viewer shows the element expanded, and expand only when it
	 * is collapsed and has children, so a leaf gets neither. The listener is built with false for
	 * collapse and true for expand.
	 */
	public void createFolding(StructureTreeElement selectedElem) {

		MenuItem collapseItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		collapseItem.addListener(SWT.Selection, new TreeFoldingListener(this.controller, false));
		collapseItem.setText("collapse");
		collapseItem.setImage(this.controller.getGui().getCollapseAllButton().getImage());
		collapseItem.setEnabled(false);
		if (selectedElem != null && this.controller.getViewer().getExpandedState(selectedElem)) {
			collapseItem.setEnabled(true);
		}

		MenuItem expandItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		expandItem.addListener(SWT.Selection, new TreeFoldingListener(this.controller, true));
		expandItem.setText("expand");
		expandItem.setImage(this.controller.getGui().getExpandAllButton().getImage());
		expandItem.setEnabled(false);
		if (selectedElem != null && !this.controller.getViewer().getExpandedState(selectedElem) && selectedElem.hasChilds()) {
			expandItem.setEnabled(true);
		}
	}

	/**
	 * Separators hold no state; they only split the items into groups in the order they are added.
	 */
	private void createSeparator() {
		new MenuItem(this.parentMenu, SWT.SEPARATOR);
	}

	/**
	 * Enabled for any element except the root.
	 */
	public void createDeleteMenuItem(StructureTreeElement selectedElem) {
		this.deleteItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.deleteItem.setText("delete");
		this.deleteItem.setImage(this.controller.getGui().getDeleteButton().getImage());
		this.deleteItem.setEnabled(false);

		if (selectedElem != null && !selectedElem.isRoot()) {
			this.deleteItem.setEnabled(true);
		}
	}

	/**
	 * Always enabled, like goto next; the icon is taken from the GUI's struct button.
	 */
	private void createGoToNextStruct(StructureTreeElement selectedElem) {
		this.gotoNextsibling = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.gotoNextsibling.setText("goto next sibling");
		this.gotoNextsibling.setImage(this.controller.getGui().getGoStructButton().getImage());
		this.gotoNextsibling.setEnabled(true);
	}

	/**
	 * Enabled for non-root elements whose type is not the "n/a" placeholder; the type must be
	 * non-null here, since equals is called on it.
	 */
	public void createCleanTypeMenuItem(StructureTreeElement selectedElem) {
		MenuItem cleanItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		cleanItem.addListener(SWT.Selection, new CleanTypeListener(controller));
		cleanItem.setText("clean type");
		cleanItem.setEnabled(false);
		if (selectedElem != null && !selectedElem.getType().equals("n/a") && !selectedElem.isRoot()) {
			cleanItem.setEnabled(true);
		}
	}

	/**
	 * Builds a two-level submenu from the controller's map for this element. Each key becomes a
	 * category, and each string in its list becomes a leaf whose SetTypeListener carries that
	 * type; entries with a null list are skipped. HashMap iteration order is not defined, so the
	 * category order can differ between runs.
	 */
	public void createTypeMenuItem(StructureTreeElement selectedElem) {
		MenuItem setTypeItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		setTypeItem.setText("set new type");
		Menu setTypeMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);
		HashMap<String, ArrayList<String>> types = this.controller.getStructmapTypesByDesc(selectedElem);
		for (Map.Entry<String, ArrayList<String>> entry : types.entrySet()) {
			if (entry != null && entry.getValue() != null) {
				MenuItem newItem = new MenuItem(setTypeMenu, SWT.CASCADE);
				newItem.setText(entry.getKey());
				Menu subMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);
				for (String subType : entry.getValue()) {
					MenuItem newSubMenuItem = new MenuItem(subMenu, SWT.CASCADE);
					newSubMenuItem.addListener(SWT.Selection, new SetTypeListener(this.controller, subType));
					newSubMenuItem.setText(subType);
				}
				newItem.setMenu(subMenu);
			}
		}

		setTypeItem.setMenu(setTypeMenu);
		// The submenu is built even for the root or a null element, but the item is only enabled
		// for a non-root element.
		setTypeItem.setEnabled(false);
		if (selectedElem != null && !selectedElem.isRoot()) {
			setTypeItem.setEnabled(true);
		}
	}

	/**
	 * Adds the tag item only when the element has several tags; otherwise the menu is one item
	 * shorter. It is built like the type submenu, with a SetTagListener on each leaf, and is never
	 * disabled once added.
	 */
	public void createTagMenuItem(StructureTreeElement selectedElem) {
		if (selectedElem != null) {
			if (selectedElem.hasMultipleTags()) {
				MenuItem setTagItem = new MenuItem(this.parentMenu, SWT.CASCADE);
				setTagItem.setText("set new tag");
				Menu setTagMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);
				HashMap<String, ArrayList<String>> tags = this.controller.getStructmapTagsByDesc(selectedElem);
				for (Map.Entry<String, ArrayList<String>> entry : tags.entrySet()) {
					if (entry != null && entry.getValue() != null) {
						MenuItem newItem = new MenuItem(setTagMenu, SWT.CASCADE);
						newItem.setText(entry.getKey());
						Menu subMenu = new Menu(this.parentMenu.getShell(), SWT.DROP_DOWN);
						for (String subTag : entry.getValue()) {
							MenuItem newSubMenuItem = new MenuItem(subMenu, SWT.CASCADE);
							newSubMenuItem.addListener(SWT.Selection, new SetTagListener(this.controller, subTag));
							newSubMenuItem.setText(subTag);
						}
						newItem.setMenu(subMenu);
					}
				}

				setTagItem.setMenu(setTagMenu);
			}

		}

	}

	/**
	 * Enabled when nothing is selected, or when the element's description allows at least one kind
	 * of child; an element that allows no children gets it disabled.
	 */
	public void createAddMenuItem(StructureTreeElement selectedElem) {
		this.addItem = new MenuItem(this.parentMenu, SWT.CASCADE);
		this.addItem.setText("add");
		this.addItem.setImage(this.controller.getGui().getAddButton().getImage());
		this.addItem.setEnabled(false);

		if (selectedElem == null || (selectedElem != null && selectedElem.getChildDescriptions().size() > 0)) {
			this.addItem.setEnabled(true);
		}

	}

	public IStructureTreeElement getActElem() {
		return this.actElem;
	}

	public void setActElem(IStructureTreeElement actElem) {
		this.actElem = actElem;
	}
}
