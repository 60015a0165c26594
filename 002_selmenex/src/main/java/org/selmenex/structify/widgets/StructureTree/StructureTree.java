package org.selmenex.structify.widgets.StructureTree;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.listeners.CutAndPasteListener;
import org.selmenex.structify.gui.listeners.FocusListener;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.controller.StructureTreeController;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.selmenex.structify.widgets.StructureTree.listeners.ChangeHierarchyListener;
import org.selmenex.structify.widgets.StructureTree.listeners.CutStructureListener;
import org.selmenex.structify.widgets.StructureTree.listeners.DragSetDataListener;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Composite that owns one StructureTreeGui and one controller built on it. Nearly every public
 * method only forwards to the controller, so handling of null or unknown elements is whatever the
 * controller does.
 */
public class StructureTree extends Composite {
	
	/**
	 * Shared by every StructureTree in the JVM and pre-incremented, so generated root ids start at
	 * 1 and don't repeat across trees in one run. It is public and non-final, so an outside write
	 * can make ids repeat.
	 */
	public static int idCounter = 0;
	private StructureTreeGui gui;
	private IStructureTreeController controller;
		
	/**
	 * Constructor
	 * Creates a new StructureTree and its GUI
	 * @param parent - the parent
	 */
	@Deprecated
	public StructureTree(Shell parent) {
		
		// Fixed style 4, the same as the other convenience constructors; use the (Composite, int)
		// constructor to pick another style.
		super(parent, 4 );
		// The GUI must exist before the controller, whose constructor takes it.
		this.gui = new StructureTreeGui(this, true);
		controller=new StructureTreeController(gui);
	}

	public StructureTree(Composite parent) {
		
		super(parent, 4 );
		this.gui = new StructureTreeGui(this, true);
		controller=new StructureTreeController(gui);
	}
	
	public StructureTree(Composite parent, int style) {
		super(parent,style);
		this.gui = new StructureTreeGui(this, true);
		controller=new StructureTreeController(gui);
	}
	
	/**
	 * Constructor
	 * Creates a new StructureTree and its GUI
	 * @param parent - the parent
	 * @param editToolBarGroup - passed on to the GUI
	 */
	public StructureTree(Composite parent, boolean editToolBarGroup) {
		
		super(parent, 4 );
		this.gui = new StructureTreeGui(this, editToolBarGroup);
		controller=new StructureTreeController(gui);
	}
	
	
	/**
	 * Initializes the tree with the given tree
	 * @param root - contains all information of root; if null, a default root is created
	 */	
	public void initialize(StructureTreeElement root) {
		// A null root falls back to the generated default root instead of reaching the controller.
		if(root == null) {
			initialize();
		} else {
			controller.setInitData(root);
		}
	}
	
	/**
	 * Initializes the tree
	 */
	public void initialize() {
		
		// The root is titled with the root description's tag name. Each call uses up a new id,
		// e.g. the third generated root in a run gets 3.
		controller.setInitData(new StructifiedElement(getRootDescription().getTagsName(), getRootDescription(), ++idCounter));
		
	}
	
	public void initialize(String title) {
		controller.setInitData(new StructifiedElement(title, getRootDescription(), ++idCounter));
	}
	
	/**
	 * Grows tree to the deepest level
	 */
	public void expandAll() {
		
		controller.expandAll();
	}
	
	/**
	 * Shrinks tree to root level
	 */
	public void collapseAll() {
		
		controller.collapseAll();
	}
	
	/**
	 * Expands tree of given element (which has to be part of the actual tree)
	 * with given depth
	 * @param elem - top node which has to be expanded
	 * @param level - number of levels to expand (below elem)
	 */
	public void expandToLevel(StructureTreeElement elem, int level) {
		controller.expandTree(elem, level);
	}
	
	/**
	 * Collapses tree of given element (which has to be part of the actual tree)
	 * with given depth
	 * @param elem - top node which has to be collapsed
	 * @param level - number of levels to collapse (below elem)
	 */
	public void collapseToLevel(StructureTreeElement elem, int level) {
		controller.collapseTree(elem, level);
	}
	
	
	/**
	 * Removes the given element from the tree.
	 * @param structElem - element to be deleted
	 * */
	public void delete(StructureTreeElement structElem) {
		
		controller.delete(structElem);
	}
	
	/**
	 * Deletes all selected elements; exceptions while deleting are ignored.
	 */
	public void deleteSelectedElements() {
		
		// Assumes the controller's selection is a StructuredSelection; any other ISelection type
		// fails with ClassCastException. An empty selection deletes nothing.
		StructuredSelection currentSelection = (StructuredSelection) controller.getSelection();
		
		@SuppressWarnings("rawtypes")
		Iterator iter = currentSelection.iterator();
		
		while(iter.hasNext()) {
			// Every selected item must implement IStructureTreeElement, or the cast fails outside
			// the try block.
			IStructureTreeElement act = (IStructureTreeElement) iter.next();
			// A failed delete skips only that element, and the loop carries on with the rest.
			try {
				act.delete();
			} catch(Exception e) {}
		}
		
	}
	
	/**
	 * Adds given Element to the tree
	 * @param structElem - element which should be added to the tree
	 * */
	public void addNewElement(StructureTreeElement structElem) {
		
		controller.addNewElement(structElem);
	}
	
	/**
	 * Adds given Element as child of the given parent
	 * @param structElem - element which should be added to the tree
	 * @param parent - element that should be extended
	 * */
	public void addNewElement(StructureTreeElement structElem, StructureTreeElement parent) {
		
		controller.addNewElement(structElem, parent);
	}
	
	/**
	 * Adds given Element as child of the given parent at the given position
	 * @param structElem - element which should be added to the tree
	 * @param parent - element that should be extended
	 * @param insertPos - position where to insert structElem
	 * */
	
	public void addNewElement(StructifiedElement structElem, StructureTreeElement parent, int insertPos) {
		
		controller.addNewElement(structElem, parent, insertPos);
	}
	
	/**
	 * Adds given Element to the tree at the given position
	 * @param newElem - element which should be added to the tree
	 * @param pos - position where to insert newElem
	 * */
	public void addNewElement(StructifiedElement newElem, int pos) {

		controller.addNewElement(newElem, pos);
	}
	
	public boolean loadStructureDescription(String location) throws JAXBException {
		return controller.loadStructureDescription(location);
	}
	
	public boolean saveStructureDescription(String location) throws JAXBException {
		
		return controller.saveStructureDescription(location);
	}
	
	public boolean addNewTag(String listName, String newTag) {
		
		return controller.addStructureDescriptionTag(listName,newTag);
	}
	
	public boolean addNewType(String listName, String newType) {
		
		return controller.addStructureDescriptionType(listName,newType);
	}
	
	
	/**
	 * @return the actual selected node
	 * */
	public StructureTreeElement getSelectedStructureElement() {
		
		return controller.getSelectedStructureElement();
	}
	
	
	/**
	 * @return all nodes of the tree as a list
	 * */
	public ArrayList<IStructureTreeElement> getStructureElements() {
		
		return controller.getStructureTreeElementsAsList();
	}
	
	/**
	 * Sets the given selection.
	 * @param selection - selection to be set
	 * */
	public void setSelectedStructureElement(ISelection selection) {
		
		controller.setSelection(selection);
	}
	
	/**
	 * Sets the given selection.
	 * @param selection - selection to be set
	 * @param reveal - whether the selection should be revealed
	 * */
	private void setSelectedStructureElement(StructuredSelection selection, boolean reveal) {
		
		controller.setSelection(selection, reveal);
	}

	/**
	 * Validates the tree
	 * */
	public boolean isTreeValid() {
		
		return controller.isTreeValid();
	}
	
	/**
	 * Select the StructureTreeElement by its ID.
	 * @param id - id of the element to be selected
	 * */
	public void setSelectedStructureElement(int id) {
		
		controller.setSelection(id);
	}
	
	/**
	 *  Move the element up
	 * */
	public void moveUp() {
		
		controller.moveUp();
	}
	
	/**
	 *  Move the element down
	 * */	
	public void moveDown() {
		
		controller.moveDown();
	}
		
	private NodeDescription getRootDescription() {
		
		return controller.getRootDescription();
	}
	
	/**
	 * Refreshes only the GUI's viewer, unlike referesh(), which goes through the controller.
	 */
	public void refereshTree() {
		this.gui.refresh();
	}
	
	public void referesh() {
		controller.refresh();
	}
	
	public void selectElements(ArrayList<IStructuralElement> selectedElements) {
		// Resolves to the public ISelection overload, so the selection is set without a reveal
		// flag.
		this.setSelectedStructureElement(new StructuredSelection(selectedElements));
	}
	
	public void selectElements(ArrayList<IStructuralElement> selectedElements, boolean reveal) {
		this.setSelectedStructureElement(new StructuredSelection(selectedElements), reveal);
	}

	public void setFocusListener() {
		// Listens on the underlying SWT tree, not on this composite, so mouse movement over tree
		// items reaches it.
		this.gui.getViewer().getTree().addListener(SWT.MouseMove, new FocusListener(this.gui.getViewer().getTree()));
		
	}

	/**
	 * Registered on this composite, so only 2001 events sent to it are handled. Each call adds
	 * another listener.
	 */
	public void setCutListener() {
		// 2001 is a custom event type
		this.addListener(2001, new CutStructureListener(this.gui.getViewer(), this.controller));
	}
	
	/**
	 * Shares SWT.KeyUp with setCutAndPasteListener(StructifyController). Calling both, or either
	 * one twice, makes every key release run each registered listener.
	 */
	public void setCutAndPasteListener() {
		this.addListener(SWT.KeyUp, new ChangeHierarchyListener(this.controller));
	}

	/**
	 * structifyController must be non-null. The listener gets its tree controller rather than this
	 * tree's own controller.
	 */
	public void setDragSetDataListener(StructifyController structifyController) {
		// copy/cut from the context menu: StructifyController fires DND.DragSetData on this tree
		this.addListener(DND.DragSetData, new DragSetDataListener(this.gui.getViewer(), structifyController.getTreeController()));
	}

	public void setCutAndPasteListener(StructifyController structifyController) {
		// paste from the context menu: StructifyController fires SWT.KeyUp on this tree
		this.addListener(SWT.KeyUp, new CutAndPasteListener(structifyController));
	}
	
	public StructureTreeGui getGUI() {
		return gui;
	}
	
	public IStructureTreeController getController() {
		return controller;
	}

	/**
	 * The int id is passed as its decimal string, e.g. 42 becomes "42"; the result for an unknown
	 * id depends on the controller.
	 */
	public StructureTreeElement getStructureElementById(int id) {
		return this.getController().getStructureTreeElementById(""+id);
	}
}
