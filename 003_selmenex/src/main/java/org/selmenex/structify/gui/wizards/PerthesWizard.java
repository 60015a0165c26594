/*
 * A wizard variant for articles and front matter in which both creation buttons build items with
 * children. It builds four buttons and wires them to listeners with lower-case type names. On
 * mouse-up it inserts a new child after the selection when the selection sits under the current
 * parent; otherwise the controller picks the position. Continue is enabled whenever the selected
 * tree element has children, whatever its type.
 */
package org.selmenex.structify.gui.wizards;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.listeners.ContinueContentItemWizardListener;
import org.selmenex.structify.gui.wizards.listeners.CreateItemWithChildsWizardListener;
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

public class PerthesWizard extends ENMAPWizard{

  private static Logger logger = Logger.getLogger(PerthesWizard.class);
  /**
   * Type passed to the article listener; the button label is a separate literal.
   */
  public static String CONTENT_ITEM_TYPE = "article";

  public PerthesWizard(){
    init(this.getClass().getSimpleName());
  }
  
  @Override
  public void createGUI(Composite parent) { 
    Control[] childs = parent.getChildren();
    for(int i=0; i<childs.length; i++){childs[i].dispose();}
    parent.setLayout(new FillLayout(SWT.HORIZONTAL));

    createSectionWiz = new Button(parent, SWT.PUSH);
    // The label uses a hyphen, while the listener type in addListeners uses an underscore.
    createSectionWiz.setText("front-matter");
    createSectionWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_CYAN));

    createContentItemWiz = new Button(parent, SWT.PUSH);
    createContentItemWiz.setText("article");
    createContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_GREEN));

    continueContentItemWiz = new Button(parent, SWT.PUSH);
    continueContentItemWiz.setText("Continue");
    continueContentItemWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
    continueContentItemWiz.setEnabled(false);

    stopWiz = new Button(parent, SWT.PUSH);
    stopWiz.setText("Stop");
    stopWiz.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
    stopWiz.setEnabled(false);
  }

  @Override
  public void addListeners(StructifyController controller) {
    // Front matter is created by the item-with-children listener, the same as articles.
    createSectionWiz.addListener(SWT.Selection, new CreateItemWithChildsWizardListener(controller, "front_matter", this));
    createContentItemWiz.addListener(SWT.Selection,new CreateItemWithChildsWizardListener(controller, CONTENT_ITEM_TYPE, this));
    // Continue accepts articles, front matter and the generic content_item type.
    continueContentItemWiz.addListener(SWT.Selection,new ContinueContentItemWizardListener(controller, new String[]{"article", "front_matter", "content_item"}, this));
    stopWiz.addListener(SWT.Selection,new StopWizardListener(controller));
    controller.getTreeGUI().getViewer().getTree().addKeyListener(new ENMAPWizardKeyListener(controller));

    for(StructifyCanvas c : controller.canvas){
      c.getGUI().addCanvasKeyListener(new ENMAPWizardKeyListener(controller));
    }
    controller.getGUI().getMdArea().layout();
  }

  /**
   * Needs a current parent and a selected element, neither null-checked, and reads candidates from
   * the first canvas. The element becomes "heading" at pos 0 and "paragraph" at any later pos.
   */
  @Override
  public void performMouseUp(StructifyController mainController, StructifyCanvas c, MouseEvent e) {
    logger.debug("in perform mouseUp in "+this);
    if(mainController.canvas.get(0).getGUI().getCandidates() != null && mainController.canvas.get(0).getGUI().getCandidates().size()>0){
      StructifiedElement newElem = null;
      StructifiedElement sel = (StructifiedElement) mainController.getSelectedStructureTreeElement();
      // A sibling selection at pos 3 puts the new element at pos 4. Otherwise the overload without
      // a position decides where it goes.
      if(getCurrentParent().equals(sel.getParent())){
        newElem = mainController.addNewStructureElementWR(mainController.getActiveWizard().getCurrentParent(),sel.getPos()+1);
      }else{
        newElem = mainController.addNewStructureElementWR(mainController.getActiveWizard().getCurrentParent());
      }

      if(newElem != null && newElem.getPos() == 0){
        newElem.setType("heading");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("heading"));
        newElem.setHasFilePointer(true);
      }
      else if(newElem != null){
        newElem.setType("paragraph");
        newElem.setBorderColor(mainController.getTreeController().getStructureDescription().getColorByType("paragraph"));
        newElem.setHasFilePointer(true);
      }

      // The undo entry is replaced and the selection moved only when an element was created.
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

  /**
   * Ignores the type: an element with children enables continue and a leaf disables it. act must
   * be non-null.
   */
  @Override
  public void checkContinueButton(StructureTreeElement act){
    if(act.hasChilds()) {
      continueContentItemWiz.setEnabled(true);
    }else {
      continueContentItemWiz.setEnabled(false);
    }
  }
}
