/*
 * Connects a tree GUI of structure elements with a structure description that is loaded from, and
 * saved back to, XML through JAXB. Tree-widget work (expanding, collapsing, selection, refresh)
 * goes to the GUI and its TreeViewer. Questions about type lists, tag lists and colours go to the
 * description. The description field stays null until loadStructureDescription succeeds or
 * setDescription is called, and every description-backed method reads it. Reading-order numbers
 * are assigned depth-first by refreshReadingOrder and then looked up by getNext and
 * getElementByReadingOrder.
 */
package org.selmenex.structify.widgets.StructureTree.controller;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.widgets.StructureTree.StructureTree;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class StructureTreeController implements IStructureTreeController {
	/**
	 * Used when loadStructureDescription gets a null location; it is tried first as a file path
	 * relative to the working directory, then as a classpath resource.
	 */
	public static final String DEFAULT_STRUCTURE_DESCRIPTION = "structureDocs/enmap_profile_description2.xml";
	private StructureTreeGui gui;
	private StructureDescription description;
	/**
	 * Only stored and returned here; no filtering in this class reads it.
	 */
	private ViewerFilter lastFilter;
	/**
	 * Created once per controller on the GUI's display and handed out by getClipboard.
	 */
	final Clipboard clipboard;

	public StructureTreeController(StructureTreeGui gui) {
		this.gui = gui;
		// Handlers are wired to this controller before the clipboard is assigned, so nothing run
		// during initializeGuiHandlers can rely on getClipboard.
		this.gui.initializeGuiHandlers(this);
		clipboard = new Clipboard(gui.getDisplay());
	}

	@Override
	public boolean loadStructureDescription(String descLocation) {
		String actLocation = descLocation == null ? DEFAULT_STRUCTURE_DESCRIPTION : descLocation;
		try {
			// A file on disk takes precedence over a classpath resource with the same path.
			if (new File(actLocation).exists()) {
				description = new StructureDescription(actLocation);
			} else {
				// not a file on disk, so look it up as a classpath resource
				URL resource = this.getClass().getClassLoader().getResource(actLocation);
				// Returns false without touching the current description, so an earlier loaded
				// description stays in use.
				if (resource == null) {
					return false;
				}
				description = new StructureDescription(resource.getPath());
			}
			return true;
		} catch (JAXBException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public ArrayList<String> getTypeListNames() {
		return description.getTypeListNames();
	}

	@Override
	public ArrayList<String> getTagListNames() {
		return description.getTagListNames();
	}

	public void setDescription(StructureDescription description) {
		this.description = description;
	}

	@Override
	public boolean saveStructureDescription(String location) {
		try {
			description.save(location);
			return true;
		} catch (JAXBException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean saveStructureDescription() {
		try {
			description.save();
			return true;
		} catch (JAXBException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean addStructureDescriptionTag(String listName, String newValue) {
		return description.addTag(listName, newValue);
	}

	@Override
	public boolean deleteStructureDescriptionTag(String listName, String newValue) {
		return description.deleteTag(listName, newValue);
	}

	@Override
	public boolean addStructureDescriptionType(String listName, String newValue) {
		return description.addType(listName, newValue);
	}

	@Override
	public boolean deleteStructureDescriptionType(String listName, String newValue) {
		return description.deleteType(listName, newValue);
	}

	@Override
	public NodeDescription getRootDescription() {
		return description.getRootDescription();
	}

	@Override
	public String getDescriptionLocation() {
		return description.getLocation();
	}

	@Override
	public void setInitData(StructureTreeElement root) {
		gui.setTreeInitData(root);
	}

	@Override
	public void expandAll() {
		gui.expandAll();
	}

	@Override
	public void collapseAll() {
		gui.collapseAll();
	}

	@Override
	public void refresh() {
		// Toolbar button states are recomputed from the current selection before the GUI redraws.
		changeToolItemsEnableState();
		gui.refresh();
	}

	@Override
	public StructureTreeElement getNext(StructureTreeElement act) {
		// The next element is the one numbered one higher: if act has reading order 3, the search
		// from the root looks for 4, and null comes back when act is the last one. This relies on
		// refreshReadingOrder having numbered the tree.
		return getNextRec(getStructureTreeElementRoot(), act.getReadingOrder() + 1);
	}

	/**
	 * Depth-first pre-order search that returns the first element in this subtree with the wanted
	 * order, or null when none matches.
	 */
	private StructureTreeElement getNextRec(StructureTreeElement act, int wanted) {
		if (act.getReadingOrder() == wanted) {
			return act;
		} else {
			ArrayList<StructureTreeElement> childs = act.getChilds();
			for (StructureTreeElement ac : childs) {
				StructureTreeElement found = getNextRec(ac, wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public IStructureTreeElement addNewElement(IStructureTreeElement structElem) {
		StructureTreeElement selectedItem = getSelectedItem();
		// The new element always goes under the GUI's selected item, then that item is expanded
		// one level so the child is visible, and its labels are refreshed.
		selectedItem.addChild(structElem);
		expandTree(selectedItem, 1);
		getViewer().refresh(selectedItem, true);
		return structElem;
	}

	public IStructureTreeElement addNewElement() {
		StructureTreeElement selectedItem = getSelectedItem();
		// The new element takes its allowed descriptions from the selected parent's child
		// descriptions, and the shared counter is pre-incremented, so a counter at 7 yields id 8.
		StructureTreeElement newItem = new StructureTreeElement(selectedItem.getChildDescriptions(),
				++StructureTree.idCounter);
		getViewer().refresh(selectedItem, true);
		return addNewElement(newItem);
	}

	@Override
	public void addNewElement(StructureTreeElement structElem, StructureTreeElement parent) {
		parent.addChild(structElem);
		expandTree(parent, 1);
		getViewer().refresh(parent, true);
	}

	@Override
	public void addNewElement(StructureTreeElement structElem, StructureTreeElement parent, int atPosition) {
		// Same as the appending variant, but the child is inserted at atPosition in the parent's
		// child list.
		parent.addChild(structElem, atPosition);
		expandTree(parent, 1);
		getViewer().refresh(parent, true);
	}

	@Override
	public IStructureTreeElement addNewElement(StructureTreeElement structElem, int atPosition) {
		StructureTreeElement selectedItem = getSelectedItem();
		selectedItem.addChild(structElem, atPosition);
		expandTree(selectedItem, 1);
		getViewer().refresh(selectedItem, true);
		return structElem;
	}

	@Override
	public StructureTreeElement getSelectedStructureElement() {
		// With nothing selected the root stands in, and with several selected only the first is
		// used, so callers always get an element while the root exists.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection.size() >= 1) {
			return (StructureTreeElement) selection.getFirstElement();
		} else {
			return getStructureTreeElementRoot();
		}
	}

	@Override
	public StructureTreeElement getSingleSelectedStructureElement() {
		// Unlike getSelectedStructureElement, this has no fallback and gives null for empty or
		// multiple selections.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection.size() == 1) {
			return (StructureTreeElement) selection.getFirstElement();
		} else {
			return null;
		}
	}

	@Override
	public HashMap<String, ArrayList<String>> getStructmapTypesByDesc(StructureTreeElement desc) {
		// Keys are the type names of the element's node descriptions. Names starting with § are
		// resolved to their type list, while other names, including null, map to null. A repeated
		// name keeps a single key, and a null element yields an empty map.
		HashMap<String, ArrayList<String>> res = new HashMap<String, ArrayList<String>>();
		if (desc != null) {
			ArrayList<NodeDescription> descriptions = desc.getDescriptions();
			for (NodeDescription nodeDescription : descriptions) {
				String typeName = nodeDescription.getType();
				// names starting with § refer to a named type list of the description
				if (typeName != null && typeName.startsWith("§")) {
					res.put(typeName, description.getTypes(typeName));
				} else {
					res.put(typeName, null);
				}
			}
			return res;
		} else {
			return res;
		}
	}

	@Override
	public Shell getShell() {
		return gui.getShell();
	}

	@Override
	public Display getDisplay() {
		return gui.getDisplay();
	}

	@Override
	public HashMap<String, ArrayList<String>> getStructmapChildTypesByDesc(StructureTreeElement description) {
		HashMap<String, ArrayList<String>> res = new HashMap<String, ArrayList<String>>();
		ArrayList<NodeDescription> descriptions = description.getDescriptions();
		for (NodeDescription nodeDescription : descriptions) {
			ArrayList<String> actTypeListNames = nodeDescription.getChildTypeNames();
			for (String typeName : actTypeListNames) {
				if (typeName != null && typeName.startsWith("§")) {
					res.put(typeName, this.description.getTypes(typeName));
				} else {
					res.put(typeName, null);
				}
			}
		}
		return res;
	}

	@Override
	public void expandTree(StructureTreeElement elem, int level) {
		gui.expandTree(elem, level);
	}

	@Override
	public void collapseTree(StructureTreeElement elem, int level) {
		gui.collapseTree(elem, level);
	}

	@Override
	public ArrayList<String> getStructmapTagsByDescAsFlatList(StructureTreeElement act) {
		// Only node descriptions with multiple tags contribute. A § name contributes all tags of
		// that list, a plain non-empty name contributes itself, and duplicates are kept in the
		// flat list.
		ArrayList<String> res = new ArrayList<String>();
		ArrayList<NodeDescription> descriptions = act.getDescriptions();
		for (NodeDescription nodeDescription : descriptions) {
			if (nodeDescription.hasMultipleTags()) {
				String tagsName = nodeDescription.getTagsName();
				if (tagsName != null && tagsName.startsWith("§")) {
					res.addAll(description.getTags(tagsName));
				} else if (tagsName != null && !"".equals(tagsName)) {
					res.add(tagsName);
				}
			}
		}
		return res;
	}

	@Override
	public HashMap<String, ArrayList<String>> getStructmapTagsByDesc(StructureTreeElement desc) {
		// One key per tag name. § names are resolved to their tag list, and any other name maps to
		// null.
		HashMap<String, ArrayList<String>> res = new HashMap<String, ArrayList<String>>();
		ArrayList<NodeDescription> descriptions = desc.getDescriptions();
		for (NodeDescription nodeDescription : descriptions) {
			String tagsName = nodeDescription.getTagsName();
			if (tagsName != null && tagsName.startsWith("§")) {
				res.put(tagsName, description.getTags(tagsName));
			} else {
				res.put(tagsName, null);
			}
		}
		return res;
	}

	@Override
	public boolean isPartOfTypeList(String type) {
		return description.isPartOfTypeList(type);
	}

	@Override
	public ArrayList<String> getTaglistByType(String type) {
		return description.getTaglistByType(type);
	}

	@Override
	public StructureTreeElement getStructureTreeElementById(String data) {
		// The id arrives as text and is parsed as an int, so non-numeric text throws
		// NumberFormatException, while null gives null.
		return data != null ? gui.getStructureTreeById(Integer.parseInt(data)) : null;
	}

	@Override
	public StructureTreeElement getStructureTreeElementRoot() {
		return gui.getStructureTreeRoot();
	}

	@Override
	public ArrayList<IStructureTreeElement> getStructureTreeElementsAsList() {
		return gui.getStructureTreeRoot().toList();
	}

	@Override
	public void beep() {
		gui.getDisplay().beep();
	}

	@Override
	public void cleanDescriptions(StructureTreeElement current) {
		description.cleanDescriptions(current);
	}

	@Override
	public IStructureTreeElement addNewElementTo(IStructureTreeElement act) {
		StructureTreeElement newElem = new StructureTreeElement(act.getChildDescriptions(), ++StructureTree.idCounter);
		addNewElement(newElem, (StructureTreeElement) act);
		return newElem;
	}

	@Override
	public void setSelection(ISelection selection) {
		getViewer().setSelection(selection);
	}

	@Override
	public void setSelection(int structureTreeElementId) {
		// A negative id clears the selection; otherwise the element is looked up through the
		// string-based id lookup.
		if (structureTreeElementId >= 0) {
			StructuredSelection newSelection = new StructuredSelection(
					this.getStructureTreeElementById(structureTreeElementId + ""));
			getViewer().setSelection(newSelection);
		} else {
			getViewer().setSelection(new StructuredSelection());
		}
	}

	@Override
	public void setSelection(StructuredSelection selection, boolean reveal) {
		getViewer().setSelection(selection, reveal);
	}

	@Override
	public void clearSelection() {
		setSelection(new StructuredSelection());
	}

	@Override
	public void selectElementByReadingOrder(int readingOrder) {
		IStructureTreeElement next = getElementByReadingOrder(readingOrder);
		// Nothing changes when no element carries the requested reading order.
		if (next != null) {
			setSelection(next.getId());
		}
	}

	@Override
	public void setSelection(StructureTreeElement act) {
		getViewer().setSelection(new StructuredSelection(act));
	}

	@Override
	public ISelection getSelection() {
		return gui.getViewer().getSelection();
	}

	@Override
	public void delete(StructureTreeElement act) {
		// The element is detached from the model before the viewer drops its item.
		act.delete();
		getViewer().remove(act);
	}

	@Override
	public TreeViewer getViewer() {
		return gui.getViewer();
	}

	@Override
	public boolean isTreeValid() {
		// Validation starts at the root, checked against the root's own descriptions.
		return StructureTreeElement.checkDescriptions(getStructureTreeElementRoot(),
				getStructureTreeElementRoot().getDescriptions());
	}

	@Override
	public void moveUp() {
		getSelectedItem().moveUp();
	}

	@Override
	public void moveDown() {
		getSelectedItem().moveDown();
	}

	@Override
	public void setTypeOfSelectedElement(String subType) {
		// The type is set first, then the descriptions are cleaned for that type, then the border
		// colour is looked up by the new type. The null property list makes the viewer do a full
		// label update.
		StructureTreeElement act = getSelectedStructureElement();
		act.setType(subType);
		cleanDescriptions(act);
		act.setBorderColor(description.getColorByType(subType));
		getViewer().update(act, null);

	}

	private StructureTreeElement getSelectedItem() {
		return gui.getSelectedItem();
	}

	@Override
	public StructureTreeGui getGui() {
		return gui;
	}

	@Override
	public void addNewStructureTypeListValue(String typeListName, String newType) {
		// Unlike addStructureDescriptionType, this and the next three methods discard the
		// description's boolean result.
		description.addType(typeListName, newType);

	}

	@Override
	public void addNewStructureTagListValue(String tagListName, String newTag) {
		description.addTag(tagListName, newTag);
	}

	@Override
	public void removeStructureTypeListValue(String typeListName, String newType) {
		description.deleteType(typeListName, newType);
	}

	@Override
	public void removeStructureTagListValue(String tagListName, String newTag) {
		description.deleteTag(tagListName, newTag);
	}

	@Override
	public void addStructureTreeLabelProvider(StyledCellLabelProvider structureTreeController) {
		gui.addStructureTreeLabelProvider(structureTreeController);
	}

	@Override
	public void addContextMenuListener(MenuAdapter listener) {
		getGui().addContextMenuListener(listener);

	}

	@Override
	public void deleteAllStructuralElements() {
		getStructureTreeElementRoot().deleteChilds();
	}

	@Override
	public StructureDescription getStructureDescription() {
		return description;
	}

	@Override
	public String getTypeListNameByType(String type) {
		return description.getTypeListNameByType(type);
	}

	@Override
	public ArrayList<String> getTypeListByType(String type) {
		return description.getTypelistByType(type);
	}

	@Override
	public void activateCellEditor() {
	}

	@Override
	public void changeToolItemsEnableState() {
		StructureTreeElement selected = getSelectedStructureElement();
		if (selected != null) {
			if (getGui().getAddButton() != null) {
				getGui().getAddButton().setEnabled(selected.hasChildDescriptions());
				getGui().getDeleteButton().setEnabled(!selected.isRoot());
			}
			// Collapse is offered only for an expanded element with children, and expand only for
			// a collapsed one with children. A leaf disables both.
			boolean currentState = getViewer().getExpandedState(selected);
			getGui().getCollapseAllButton().setEnabled(currentState && selected.hasChilds());
			getGui().getExpandAllButton().setEnabled(!currentState && selected.hasChilds());
			getGui().getMoveUpButton().setEnabled(!selected.isFirstChild());
			getGui().getMoveDownButton().setEnabled(!selected.isLastChild());
		}

	}

	@Override
	public void focus() {
		getGui().getViewer().getTree().forceFocus();

	}

	@Override
	public ViewerFilter getLastFilter() {
		return lastFilter;
	}

	@Override
	public void setLastFilter(ViewerFilter filter) {
		lastFilter = filter;
	}

	@Override
	public int getTreeItemCount() {
		// Flattens the whole tree on every call, so the cost grows with tree size.
		return getStructureTreeElementsAsList().size();
	}

	@Override
	public Clipboard getClipboard() {
		return clipboard;
	}

	@Override
	public IStructureTreeElement getElementByReadingOrder(int wantedReadingOrder) {
		// Linear scan of the flattened tree that returns the first element with the wanted order,
		// or null.
		ArrayList<IStructureTreeElement> allStructs = this.getStructureTreeElementsAsList();
		for (IStructureTreeElement struct : allStructs) {
			StructureTreeElement act = (StructureTreeElement) struct;
			if (act.getReadingOrder() == wantedReadingOrder) {
				return struct;
			}
		}
		return null;
	}

	@Override
	public Integer refreshReadingOrder(IStructureTreeElement actElem, Integer readingOrder) {
		actElem.setReadingOrder(++readingOrder);
		for (IStructureTreeElement actChild : actElem.getChilds()) {
			readingOrder = refreshReadingOrder(actChild, readingOrder);
		}
		return readingOrder;
	}
}
