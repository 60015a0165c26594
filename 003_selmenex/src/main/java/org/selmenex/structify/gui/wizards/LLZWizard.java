/*
 * A wizard variant for reviews ("Rezension") within issues that adds a Type button wired to a type
 * traverser with four element types. It builds five buttons and wires them to listeners with fixed
 * type lists. On mouse-up it inserts a new child into the current parent, either right after the
 * selection or after the parent's last element on the current page, and types it by position.
 * Continue is enabled only for the types returned by getTypes.
 */
package org.selmenex.structify.gui.wizards;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateElementWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateItemWithChildsWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateTypeTraverserWizardListener;
import org.selmenex.structify.gui.wizards.listeners.StopWizardListener;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LLZWizard extends ENMAPWizard{
  
  /**
   * Public and mutable; serves as both the button label and the listener type, so a change shows
   * on the next createGUI and addListeners.
   */
  public static String SECTION_TYPE = "Issue";
  public static String CONTENT_ITEM_TYPE = "Rezension";
  
  /**
   * Calls the inherited init with "LLZWizard".
   */
  public LLZWizard(){
    init(this.getClass().getSimpleName());
  }
  
  @Override
  public void createGUI(Composite parent) { 
    Control[] childs = parent.getChildren();
    for(int i=0; i<childs.length; i++){childs[i].dispose();}
    parent.setLayout(new FillLayout(SWT.HORIZONTAL));
    
    createSectionWiz = new Button(parent, SWT.PUSH);
    createSectionWiz.setText(SECTION_TYPE);
    createSectionWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_CYAN));
    
    createContentItemWiz = new Button(parent, SWT.PUSH);
    createContentItemWiz.setText(CONTENT_ITEM_TYPE);
    createContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_GREEN));
    
    continueContentItemWiz = new Button(parent, SWT.PUSH);
    continueContentItemWiz.setText("Continue");
    continueContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
    continueContentItemWiz.setEnabled(false);
    
    createSetTypeWiz = new Button(parent, SWT.PUSH);
    createSetTypeWiz.setText("Type");
    createSetTypeWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));
    
    stopWiz = new Button(parent, SWT.PUSH);
    stopWiz.setText("Stop");
    stopWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
    stopWiz.setEnabled(false);
  }
  
  @Override
  public void addListeners(StructifyController controller) {
    createSectionWiz.addListener(SWT.Selection, new CreateElementWizardListener(controller, SECTION_TYPE));
    createContentItemWiz.addListener(SWT.Selection,new CreateItemWithChildsWizardListener(controller, CONTENT_ITEM_TYPE, this));
    // Continue accepts the review type plus TP, Preface and TOC; Issue, which getTypes lists, is
    // not among them.
    continueContentItemWiz.addListener(SWT.Selection,new ContinueContentItemWizardListener(controller, new String[]{CONTENT_ITEM_TYPE, "TP", "Preface", "TOC"}, this));
    createSetTypeWiz.addListener(SWT.Selection,new CreateTypeTraverserWizardListener(controller,new String[]{"Paragraph", "Heading","Bibliographischer Eintrag","Bibliographischer Eintrag (continued)"}, this));
    stopWiz.addListener(SWT.Selection,new StopWizardListener(controller));
    controller.getTreeGUI().getViewer().getTree().addKeyListener(new ENMAPWizardKeyListener(controller));
    
    for(StructifyCanvas c : controller.canvas){
      c.getGUI().addCanvasKeyListener(new ENMAPWizardKeyListener(controller));
    }
    // Lays out the controller's getMdArea() composite so the new buttons are placed.
    controller.getGUI().getMdArea().layout();
  }
  
  /**
   * Needs a current parent and a selected tree element, both dereferenced without null checks.
   * Candidates are read from the first canvas, not from c.
   */
  public void performMouseUp(StructifyController mainController, StructifyCanvas c, MouseEvent e) {
    if(mainController.canvas.get(0).getGUI().getCandidates() != null && mainController.canvas.get(0).getGUI().getCandidates().size()>0){
      StructifiedElement newElem = null;
      StructifiedElement sel = (StructifiedElement) mainController.getSelectedStructureTreeElement();
      // A sibling selection under the current parent puts the element right after it: selected pos
      // 3 gives pos 4. Otherwise the position is one past what getLastLocalPagePosition reports
      // for the parent on the current page, e.g. 2 gives 3.
      if(getCurrentParent().equals(sel.getParent())){
        newElem = mainController.addNewStructureElementWR(mainController.getActiveWizard().getCurrentParent(),mainController.getSelectedStructureTreeElement().getPos()+1);
      }else{
        int actPage = mainController.getActualPageNumber();
        StructureTreeElement parent = mainController.getActiveWizard().getCurrentParent();
        int newPos = 1+mainController.getLastLocalPagePosition(parent, actPage);
        newElem = mainController.addNewStructureElementWR(mainController.getActiveWizard().getCurrentParent(),newPos);
      }
      
      // Position 0 becomes a bibliographic entry; any later position becomes a Paragraph.
      if(newElem != null && newElem.getPos() == 0){
        newElem.setType("Bibliographischer Eintrag");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("Bibliographischer Eintrag"));
        newElem.setHasFilePointer(true);
      }
      else if(newElem != null){
        newElem.setType("Paragraph");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("Paragraph"));
        newElem.setHasFilePointer(true);
      }
      
      // Undo and selection change only for a created element; the hint and the redraw below run
      // either way.
      if(newElem != null){
        UndoCache.getInstance().removeLastAction();
        mainController.getTreeController().setSelection(newElem.getId());
        int newPos = newElem.getPos();
        UndoCache.getInstance().addAction(new UndoCreateElement(mainController, newElem.getParent(), newElem, newPos));
      }
      mainController.notifyLoggingListeners("select OCR-Element which shall be added to current Element!", 2);
    }
    mainController.fullRedraw(StructifyController.REFRESH_ALL);
  }
  
  @Override
  public void checkContinueButton(StructureTreeElement act){
    String[] types = getTypes();
    for(int i=0; i<types.length;i++){
      if(act.getType().equals(types[i])){
        continueContentItemWiz.setEnabled(true);
        break;
      }else {
        continueContentItemWiz.setEnabled(false);
      }
    }
  }
  
  @Override
  public String[] getTypes(){
    String[] types = new String[]{"Rezension", "TP", "TOC", "Preface", "Issue"};
    return types;
  }
  
}
