/*
 * Toggles the file-pointer flag of the controller's selected element when the event fires, then
 * redraws that row; an element without a parent is always set to false instead of being toggled.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SwapFilePointer implements Listener {
  private IStructureTreeController controller;

  public SwapFilePointer(IStructureTreeController controller){
    this.controller = controller;
  }
  
  @Override
  public void handleEvent(Event event) {
    StructureTreeElement act = this.controller.getSelectedStructureElement();
    act.setHasFilePointer( !act.hasFilePointer() && (act.getParent() != null));
    this.controller.getViewer().update(act, null);
  }

}
