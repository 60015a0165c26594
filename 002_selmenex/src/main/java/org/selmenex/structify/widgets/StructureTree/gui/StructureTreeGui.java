/*
 * Builds a tree-table widget with a toolbar of icon buttons above a three-column tree that shows
 * structure elements by type, label and page. The constructor lays out a toolbar container and a
 * tree container, then disables every button until setMenuItemsEnabledState is told that a
 * document and description are loaded and something is selected. Callers wire behavior afterwards:
 * initializeGuiHandlers installs label editing and the expand, collapse, clear-filter and
 * hierarchy listeners, and the add*Listener methods hook further handlers onto buttons, the
 * context menu and the selection. The root passed to setTreeInitData is kept so that
 * getSelectedItem has a fallback and id lookups have a starting point.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.listeners.ChangeHierarchyListener;
import org.selmenex.structify.widgets.StructureTree.listeners.TreeCollapseAllListener;
import org.selmenex.structify.widgets.StructureTree.listeners.TreeExpandAllListener;
import org.selmenex.structify.widgets.StructureTree.model.StructureTreeContentProvider;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class StructureTreeGui extends Composite {
  private static Logger logger = Logger.getLogger(StructureTreeGui.class);
  public static final String RESOURCE_PATH = "/";
  
  private ToolBar toolbar;
  private TreeViewer viewer;
  private Composite container;
  private Composite toolbarContainer;
  private Composite treeContainer;
  
  private ToolItem addButton;  
  private ToolItem goStructButton;
  private ToolItem goNext;
  private ToolItem expandAllButton;
  private ToolItem collapseAllButton;
  private ToolItem deleteButton;
  private ToolItem hierarchyUpButton;
  
  /**
   * Root of the displayed tree, set only by setTreeInitData and null before that call, so
   * getStructureTreeById and the empty-selection case of getSelectedItem depend on that call
   * having been made.
   */
  private StructureTreeElement root;
  /**
   * Toolbar icons are created through this manager, which is bound to the parent composite, so the
   * images are released when that composite is disposed.
   */
  private LocalResourceManager resManager;
  private Menu menu;
  
  TreeViewerColumn column1;
  TreeViewerColumn column2;
  TreeViewerColumn column3;
  private ToolItem moveUpButton;
  private ToolItem moveDownButton;
  /**
   * Always true here, so the toolbar and all its buttons exist; setMenuItemsEnabledState uses
   * every button without a null check and relies on this.
   */
  private boolean addToolbar = true;  

  private ToolItem b3;
  private ToolItem b2;
  private ToolItem b1;

  /**
   * Stored flag that is read back through canEditToolBarGroup.
   */
  private boolean editToolBarGroup;
  private ToolItem setupFilterButton;
  private ToolItem clearFilterButton;
  
  
  public StructureTreeGui(Composite composite, boolean editToolBarGroup) {
    super(composite, SWT.NONE);
    this.setEditToolBarGroup(editToolBarGroup);   
    FillLayout layout = new FillLayout();
    // Gives the parent a FillLayout so this widget fills the parent's whole area, replacing
    // whatever layout the parent had.
    composite.setLayout(layout);
    resManager = new LocalResourceManager(JFaceResources.getResources(), composite);
    RowLayout rowLayout = new RowLayout();
    setLayout(rowLayout);
    
    if (addToolbar){
      toolbarContainer = new Composite(this, SWT.WRAP);
      RowLayout toolbarContainerRowLayout = new RowLayout(66);
      toolbarContainer.setLayout(toolbarContainerRowLayout);
      createToolBar(editToolBarGroup);
    }
    
    treeContainer = new Composite(this, 4);
    FillLayout treeContainerFill = new FillLayout();
    
    treeContainer.setLayout(treeContainerFill);
    GridData rowData = new GridData(GridData.FILL_BOTH);
    
    treeContainer.setLayoutData(rowData);  
    // The tree must exist before setMenuItemsEnabledState below, because that method reads the
    // viewer's filters and enables or disables the tree control.
    createTreeView();
    // Replaces the RowLayout set above with a GridLayout that is generated from the two child
    // containers.
    GridLayoutFactory.fillDefaults().generateLayout(this);    
    // With all three flags false, every toolbar button and the tree itself start disabled.
    setMenuItemsEnabledState(false, false, false);
  }
  
  private void createTreeView() {
    // MULTI allows several rows to be selected at once, a case that getSelectedItem handles by
    // returning the parent of the first selected row.
    int style = SWT.MULTI | SWT.H_SCROLL | SWT.FULL_SELECTION;
    viewer = new TreeViewer(treeContainer, style);

    viewer.getTree().setLinesVisible(true);
    viewer.getTree().setHeaderVisible(true);  
    // Hash lookup speeds up mapping elements to tree items, but it requires each element's equals
    // and hashCode to stay stable while the element is shown.
    viewer.setUseHashlookup(true);
    column1 = new TreeViewerColumn(viewer, SWT.LEFT);    
    column1.getColumn().setAlignment(SWT.LEFT);
    column1.getColumn().setText("TYPE");
    column1.getColumn().setWidth(185);
    
    column2 = new TreeViewerColumn(viewer, SWT.RIGHT);
    column2.getColumn().setAlignment(SWT.LEFT);
    column2.getColumn().setText("LABEL");
    
    column3 = new TreeViewerColumn(viewer, SWT.RIGHT);
    column3.getColumn().setAlignment(SWT.RIGHT);
    column3.getColumn().setText("IMG");
    column3.getColumn().setWidth(30);
    
    // Column widths are passed to a listener that runs whenever the tree container changes size;
    // unlike the other two columns, the label column gets no initial width here.
    treeContainer.addListener(SWT.Resize, new ColumnResizeByCompositeListener(treeContainer, column1, column2, column3, 190));
    // The content provider is one shared instance, not a new one per tree.
    viewer.setContentProvider(StructureTreeContentProvider.getInstance());
    // The context menu starts empty; addContextMenuListener lets callers react when it is shown or
    // hidden.
    menu = new Menu(viewer.getTree());
    viewer.getTree().setMenu(menu);
  }
  
  public TreeViewerColumn getColumn2() {
      return column2;
  }

  public void setColumn2(TreeViewerColumn column2) {
      this.column2 = column2;
  }

  public TreeViewerColumn getColumn1() {
      return column1;
  }

  public void setColumn1(TreeViewerColumn column1) {
      this.column1 = column1;
  }
  
  /**
   * Toolbar items appear in the order they are created: add, next, next sibling, delete,
   * separator, collapse, expand, move up, move down, separator, filter setup, filter clear,
   * hierarchy up, separator. Each icon is read from the class path under RESOURCE_PATH and created
   * through resManager.
   */
  private void createToolBar(boolean editToolBarGroup) {
    toolbar = new ToolBar(toolbarContainer, 70);
    addButton = new ToolItem(toolbar, SWT.BORDER);
    addButton.setToolTipText("add new");
    addButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/add.png")))));

    goNext = new ToolItem(toolbar, SWT.BORDER);
    goNext.setToolTipText("goto next");
    goNext.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/gotonext.png")))));


    goStructButton = new ToolItem(toolbar, SWT.BORDER);
    goStructButton.setToolTipText("goto next sibling");
    goStructButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/gostruct.png")))));

    deleteButton = new ToolItem(toolbar, SWT.BORDER);
    deleteButton.setToolTipText("delete");
    deleteButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/delete.png")))));
    
    new ToolItem(toolbar, SWT.SEPARATOR);

    collapseAllButton = new ToolItem(toolbar, SWT.BORDER);
    collapseAllButton.setToolTipText("collapse all");
    collapseAllButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/book-closed.png")))));
    
    expandAllButton = new ToolItem(toolbar, SWT.BORDER);
    expandAllButton.setToolTipText("expand all");
    expandAllButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/book-open.png")))));

    moveUpButton = new ToolItem(toolbar, SWT.BORDER);
    moveUpButton.setToolTipText("move item up");
    moveUpButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/up-icon.png")))));

    moveDownButton = new ToolItem(toolbar, SWT.BORDER);
    moveDownButton.setToolTipText("move item down");
    moveDownButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/down-icon.png")))));
    new ToolItem(toolbar, SWT.SEPARATOR);
    setupFilterButton = new ToolItem(toolbar, SWT.BORDER);
    setupFilterButton.setToolTipText("setup filters");
    setupFilterButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/filter.png")))));
    clearFilterButton = new ToolItem(toolbar, SWT.BORDER);
    
    clearFilterButton.setToolTipText("clear filters");
    clearFilterButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/clearfilter.png")))));
    // Clear filter starts disabled because no filter is set yet, and setMenuItemsEnabledState
    // enables it again only when the viewer has filters.
    clearFilterButton.setEnabled(false);
    hierarchyUpButton = new ToolItem(toolbar, SWT.BORDER);
    hierarchyUpButton.setToolTipText("one hierarchy level up");
    hierarchyUpButton.setImage(resManager.createImage(ImageDescriptor.createFromImageData(new ImageData(getClass().getResourceAsStream(RESOURCE_PATH + "icons/left_arrow.png")))));

    new ToolItem(toolbar, SWT.SEPARATOR);
  }

  /**
   * Derives every button's enabled state from three flags. For example, docLoaded=true,
   * descLoaded=false and objectsSelected=true enable delete, collapse, expand, move up, move down,
   * hierarchy up, next sibling and next, but leave add, both filter buttons and the tree itself
   * disabled.
   */
  public void setMenuItemsEnabledState(boolean docLoaded, boolean descLoaded, boolean objectsSelected) {
    addButton.setEnabled(docLoaded && descLoaded);
    deleteButton.setEnabled(objectsSelected);
    collapseAllButton.setEnabled(objectsSelected);
    expandAllButton.setEnabled(objectsSelected);
    moveUpButton.setEnabled(objectsSelected);
    moveDownButton.setEnabled(objectsSelected);
    hierarchyUpButton.setEnabled(objectsSelected);    
    goStructButton.setEnabled(objectsSelected && docLoaded);
    goNext.setEnabled(docLoaded);    
    setupFilterButton.setEnabled(descLoaded && docLoaded);
    // Clearing is offered only while at least one filter is installed on the viewer.
    clearFilterButton.setEnabled(descLoaded && docLoaded && 
            (getViewer().getFilters().length != 0));
    viewer.getTree().setEnabled(docLoaded && descLoaded);
  }

  public ToolItem getAddButton() {
    return addButton;
  }

  public void expandAll() {
    viewer.expandAll();
  }
  
  public void collapseAll() {
    viewer.collapseAll();
  }

  public void setTreeInitData(StructureTreeElement root) {
    this.root = root;   
    // The viewer's input is a one-element array holding the root, and the refresh then rebuilds
    // the rows from that input.
    viewer.setInput(new StructureTreeElement[]{root});
    viewer.refresh();
  }
  
  public ISelection getSelection(){
    return viewer.getSelection();
  }
  
  public void refresh(){
    try{
      // Redraw is suspended during the refresh and restored in finally, so the tree repaints once
      // and is not left frozen if the refresh throws.
      viewer.getControl().setRedraw(false);
      viewer.refresh();
    }
    finally{
      viewer.getControl().setRedraw(true);
    }
  }

  /**
   * Picks the element that actions should apply to. With one row selected it returns that element;
   * with several it returns the parent of the first, so selecting two siblings under P yields P,
   * and the result is null if that first row has no parent. With no selection it returns the
   * stored root.
   */
  public StructureTreeElement getSelectedItem() {
    IStructuredSelection selection = (IStructuredSelection)getSelection();
    if (selection.size() == 1){
      return (StructureTreeElement)selection.getFirstElement();
    }
    else if (selection.size() > 1){
      return ((StructureTreeElement)selection.getFirstElement()).getParent();
    }
    else {
      return root;
    }
  }

  /**
   * Call this after construction and before the tree is used. It makes the label column editable
   * through TreeLabelEditSupport and connects the expand-all, collapse-all, clear-filter and
   * hierarchy-up buttons to listeners built on the controller. It also installs a label provider
   * without a controller, which draws every cell black and bold until
   * addStructureTreeLabelProvider replaces it.
   */
  public void initializeGuiHandlers(IStructureTreeController structureTreeController) {
    this.column2.setEditingSupport(new TreeLabelEditSupport(viewer, structureTreeController));

    KeyListener structTreeListener = new KeyListener() {

      @Override
      public void keyReleased(KeyEvent evt) {
      }

      @Override
      public void keyPressed(KeyEvent evt) {
        int keyCode = evt.keyCode;
      }
    };
    getExpandAllButton().addListener(SWT.Selection, new TreeExpandAllListener(structureTreeController));
    getCollapseAllButton().addListener(SWT.Selection, new TreeCollapseAllListener(structureTreeController));
    this.clearFilterButton.addListener(SWT.Selection, new ClearStructureTreeFilterListener(structureTreeController));
    this.hierarchyUpButton.addListener(SWT.Selection, new ChangeHierarchyListener(structureTreeController));
    viewer.setLabelProvider(new StyleTreeLabelProvider(null));
  }

  /**
   * Each add*Listener method does nothing when the matching button is absent, and it can be called
   * more than once to stack several listeners on the same button.
   */
  public void addDeleteListener(Listener deleteSelectedNodeListener) {
    ToolItem deleteButton = getDeleteButton();
    if (deleteButton != null){
      deleteButton.addListener(SWT.Selection, deleteSelectedNodeListener);
    }
  }

  public void addAddListener(Listener addStructureItemListener) {
    ToolItem addButton = getAddButton();
    if (addButton != null){
      addButton.addListener(SWT.Selection, addStructureItemListener);
    }
  }
  
  /**
   * The hierarchy-up button already gets a ChangeHierarchyListener in initializeGuiHandlers, so a
   * listener added here runs in addition to that one.
   */
  public void addChangeHierarchyListener(Listener changeHierarchyListener){
    ToolItem changeHierarchyButton = getHierarchyUpButton();
    if (changeHierarchyButton != null){
      changeHierarchyButton.addListener(SWT.Selection, changeHierarchyListener);
    }
  }
  
  public void addFilterListener(Listener filterListener){
    if (this.setupFilterButton != null){
      this.setupFilterButton.addListener(SWT.Selection, filterListener);
    }
  }

  public void addTreeSelectionChangedListener(
          ISelectionChangedListener treeToolbarSelectionListener) {
    viewer.addSelectionChangedListener(treeToolbarSelectionListener);
  }

  public void addContextMenuListener(MenuAdapter listener) {
    this.menu.addMenuListener(listener);
  }

  /**
   * Gives the type column an editor; initializeGuiHandlers configures editing only for the label
   * column.
   */
  public void addColumn1EditSupport(EditingSupport support) {
    this.column1.setEditingSupport(support);    
  }

  private Widget getB3() {
    return b3;
  }

  private Widget getB2() {
    return b2;
  }

  public ToolItem getMoveUpButton() {
      return moveUpButton;
  }

  
  public void setMoveUpButton(ToolItem moveUpButton) {
      this.moveUpButton = moveUpButton;
  }

  
  public ToolItem getMoveDownButton() {
      return moveDownButton;
  }

  
  public void setMoveDownButton(ToolItem moveDownButton) {
      this.moveDownButton = moveDownButton;
  }

  
  public ToolItem getDeleteButton() {
      return deleteButton;
  }

  
  public void setDeleteButton(ToolItem deleteButton) {
      this.deleteButton = deleteButton;
  }

  public ToolItem getExpandAllButton() {
    return this.expandAllButton;
  }
  
  public ToolItem getCollapseAllButton() {
    return this.collapseAllButton;
  }

  public ToolItem getB1() {
    return b1;
  }

  public Menu getMenu() {
    return menu;
  }

  
  public TreeViewer getViewer() {
    return viewer;
  }

  /**
   * Answers through the tree control rather than through this composite itself.
   */
  @Override
  public Display getDisplay() {
    return viewer.getTree().getDisplay();
  }

  /**
   * Delegates to the viewer, where level counts how many levels below the element are expanded.
   */
  public void expandTree(IStructureTreeElement elementOrPath, int level) {
    viewer.expandToLevel(elementOrPath, level);
  }

  public void collapseTree(IStructureTreeElement elementOrPath, int level) {
    viewer.collapseToLevel(elementOrPath, level);
  }

  public StructureTreeElement getStructureTreeRoot() {
    return root;
  }

  /**
   * Searches from the stored root, so setTreeInitData must have been called first; returns null
   * when no element has the id.
   */
  public StructureTreeElement getStructureTreeById(int id) {
    return getStructureTreeElementByIdRecursive(getStructureTreeRoot(), id);
  }
  
  /**
   * Depth-first, pre-order search: a node is checked before its children, and children are tried
   * in list order, so if two elements share an id, the one reached first in that order is
   * returned. Recursion depth equals tree depth, and every child is cast to StructureTreeElement.
   */
  private StructureTreeElement getStructureTreeElementByIdRecursive(StructureTreeElement actNode, int id) {
    if (actNode.getId() == id){
      return actNode;
    }
    else {
      if (actNode.hasChilds()){
        for (Object actChild: actNode.getChilds()){
          StructureTreeElement actChildElem = (StructureTreeElement) actChild;
          StructureTreeElement found = getStructureTreeElementByIdRecursive(actChildElem, id);
          if (found != null){
            return found;
          }
        }
        return null;
      }
      else {
        return null;
      }
    }
  }

  public boolean canEditToolBarGroup() {
    return editToolBarGroup;
  }

  
  public void setEditToolBarGroup(boolean editToolBarGroup) {
    this.editToolBarGroup = editToolBarGroup;
  }

  /**
   * Replaces the label provider that initializeGuiHandlers sets, so it must be called after that
   * method or it will be overwritten.
   */
  public void addStructureTreeLabelProvider(StyledCellLabelProvider structureTreeController) {
    viewer.setLabelProvider(structureTreeController);
    
  }

  /**
   * Sets the folding buttons from the expansion state of getSelectedItem's result, which is the
   * root when nothing is selected. An expanded element with children enables only collapse, a
   * collapsed element with children enables only expand, and an element without children disables
   * both.
   */
  public void updateFoldingMenuItemsState() {
    StructureTreeElement sel = this.getSelectedItem();     
    boolean currentState = this.getViewer().getExpandedState(sel);
    this.getCollapseAllButton().setEnabled(currentState && sel.hasChilds());
    this.getExpandAllButton().setEnabled(!currentState && sel.hasChilds());
  }
  
  public ToolItem getGoStructButton() {
      return goStructButton;
  }

  
  public void setGoStructButton(ToolItem goStructButton) {
      this.goStructButton = goStructButton;
  }

  
  public ToolItem getGoNext() {
      return goNext;
  }

  
  public void setGoNext(ToolItem goNext) {
      this.goNext = goNext;
  }
  
  public ToolItem getClearFilterButton() {
    return this.clearFilterButton;
  }

  public void setClearFilterButton(ToolItem clearFilterButton) {
    this.clearFilterButton = clearFilterButton;
  }

  public ToolItem getHierarchyUpButton() {
    return hierarchyUpButton;
  }
}
