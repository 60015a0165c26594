/*
 * Declares the operations a structure tree widget's controller must offer. These cover loading and
 * saving a description of tag and type lists, building and editing the element tree, and selection
 * and expansion. They also give access to the viewer, shell, display and clipboard. Each
 * StructureTree composite builds one StructureTreeController around its GUI and forwards its
 * public calls to it.
 */
package org.selmenex.structify.widgets.StructureTree.controller;

import java.util.ArrayList;
import java.util.HashMap;

import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public interface IStructureTreeController {
	
	boolean loadStructureDescription(String location);

	boolean saveStructureDescription(String location);
	
	boolean saveStructureDescription();

	boolean addStructureDescriptionTag(String listName, String newTag);
	
	boolean deleteStructureDescriptionTag(String listName, String type);

	boolean addStructureDescriptionType(String listName, String type);  
	
	boolean deleteStructureDescriptionType(String listName, String type);

	NodeDescription getRootDescription();

	/**
	 * Every StructureTree.initialize overload ends here with the root, either one the caller
	 * supplies or a new StructifiedElement built from getRootDescription and the incremented
	 * static idCounter.
	 */
	void setInitData(StructureTreeElement init);
	
	void expandAll();
	
	void collapseAll();
	
	void refresh();
	
	IStructureTreeElement addNewElement(IStructureTreeElement newElement);
	
	StructureTreeElement getSelectedStructureElement();
	
	StructureTreeElement getSingleSelectedStructureElement();
	
	HashMap<String, ArrayList<String>> getStructmapTypesByDesc(StructureTreeElement structElem);

	Shell getShell();

	Display getDisplay();

	HashMap<String, ArrayList<String>> getStructmapChildTypesByDesc(StructureTreeElement parent);
	
	/**
	 * StructureTree.expandToLevel forwards here with an element that must already be in the
	 * current tree, and depth as the number of levels below it to open.
	 */
	void expandTree(StructureTreeElement levelToExpand, int depth);
	
	/**
	 * Despite the parameter name levelToExpand, StructureTree.collapseToLevel passes the top
	 * element to collapse here, with depth counted in levels below it.
	 */
	void collapseTree(StructureTreeElement levelToExpand, int depth); 	
		
	ArrayList<String> getStructmapTagsByDescAsFlatList(StructureTreeElement structElem);

	HashMap<String, ArrayList<String>> getStructmapTagsByDesc(StructureTreeElement structElem);

	boolean isPartOfTypeList(String type);

	ArrayList<String> getTaglistByType(String type);

	/**
	 * Ids are looked up as strings, so StructureTree.getStructureElementById converts its int
	 * first; id 7 is searched as "7".
	 */
	StructureTreeElement getStructureTreeElementById(String id);

	StructureTreeElement getStructureTreeElementRoot();

	ArrayList<IStructureTreeElement> getStructureTreeElementsAsList();

	void beep();

	void cleanDescriptions(StructureTreeElement structureTreeElement);

	IStructureTreeElement addNewElementTo(IStructureTreeElement newElement);
	
	/**
	 * StructureTree wraps its selectElements lists in a StructuredSelection before calling this or
	 * the reveal overload.
	 */
	void setSelection(ISelection newSelection);

	void setSelection(int id);
	
	void setSelection(StructuredSelection selection, boolean reveal);

	/**
	 * StructureTree.deleteSelectedElements casts this result to StructuredSelection, so an
	 * implementation returning another ISelection type makes that call throw ClassCastException.
	 */
	ISelection getSelection();

	/**
	 * StructureTree.delete forwards here, while deleteSelectedElements skips this method and calls
	 * delete on each selected element itself.
	 */
	void delete(StructureTreeElement structureTreeElement);

	TreeViewer getViewer();

	boolean isTreeValid();

	void moveUp();
	
	void moveDown();

	void setTypeOfSelectedElement(String newType);

	StructureTreeGui getGui();
	
	ArrayList<String> getTypeListNames();
	
	ArrayList<String> getTagListNames();
	
	void addNewStructureTypeListValue(String ListName, String newValue);

	void addNewStructureTagListValue(String ListName, String newValue);
	
	void removeStructureTypeListValue(String ListName, String valueToRemove);

	void removeStructureTagListValue(String ListName, String valueToRemove);

	void addStructureTreeLabelProvider(
			StyledCellLabelProvider styledCellLabelProvider);

	void addContextMenuListener(org.eclipse.swt.events.MenuAdapter menuAdapter);

	void deleteAllStructuralElements();

	String getDescriptionLocation();

	StructureDescription getStructureDescription();

	/**
	 * Gets the List name of the type list identified by type.
	 * @param type identifier of a type in the list of types.
	 * @return List name of the type list.
	 */
	String getTypeListNameByType(String type);

	void addNewElement(StructureTreeElement newElement,
			StructureTreeElement mixInHere);

	/**
	 * StructureTree.addNewElement(newElem, pos) forwards here to insert at a position without
	 * naming a parent.
	 */
	IStructureTreeElement addNewElement(StructureTreeElement newElement,
			int insertPos);

	/**
	 * StructureTree.addNewElement(structElem, parent, insertPos) forwards here to place the new
	 * element as a child of mixInHere at insertPos.
	 */
	void addNewElement(StructureTreeElement newElement,
			StructureTreeElement mixInHere, int insertPos);

	ArrayList<String> getTypeListByType(String type);

	void activateCellEditor();

	StructureTreeElement getNext(StructureTreeElement selectedStructureElement);

	void changeToolItemsEnableState();

	void clearSelection();

	void selectElementByReadingOrder(int readingOrder);

	void setSelection(StructureTreeElement structElem);

	void focus();

	ViewerFilter getLastFilter();

	void setLastFilter(ViewerFilter lastFilter);

	/** number of all elements in the tree (the highest reading order) */
	int getTreeItemCount();

	Clipboard getClipboard();

	Integer refreshReadingOrder(IStructureTreeElement root, Integer i);

	IStructureTreeElement getElementByReadingOrder(int readingOrder);

	
}
