/*
 * Lets the user edit an element's label in place. When the controller has a non-empty tag list for
 * the element's type, editing uses a combo box whose value is the tag's index; otherwise it uses a
 * free text field. Each change to a StructifiedElement is added to the undo cache with the old and
 * new label.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import java.util.ArrayList;

import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetLabel;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public class TreeLabelEditSupport extends EditingSupport {

  private final IStructureTreeController controller;
  private TreeViewer viewer;

  public TreeLabelEditSupport(TreeViewer viewer, IStructureTreeController structureTreeController) {
    super(viewer);
    this.viewer = viewer;
    this.controller = structureTreeController;
  }

  @Override
  protected void setValue(Object element, Object value) {
    StructureTreeElement act = (StructureTreeElement) element;   
    ArrayList<String> actTags = controller.getTaglistByType(act.getType());
    String oldLabel = act.getLabel();
    if ((actTags != null) &&
            (actTags.size() > 0)){
      Integer index = (Integer)value;
      // An index of -1, which getValue returns when the current label is not one of the tags,
      // keeps the current label.
      if (index==-1){
        act.setLabel(((StructureTreeElement) element).getLabel());
      }
      else if ((value != null) && (index <= actTags.size())){
        act.setLabel(actTags.get(index));
      }
      viewer.update(element, null);
    }
    else {
      act.setLabel((String) value);
      viewer.update(element, null);
    }
    if (act instanceof StructifiedElement) {
      UndoCache.getInstance().addAction(new UndoSetLabel((StructifiedElement)act, oldLabel, act.getLabel()));
    }
  }

  @Override
  protected Object getValue(Object element) {
    StructureTreeElement act = (StructureTreeElement)element;
    ArrayList<String> actTags = controller.getTaglistByType(act.getType());
    if ((actTags != null) &&
            (actTags.size() > 0)){
      // For tags a and b and the label b this returns 1; a label absent from the list gives -1.
      return actTags.indexOf(act.getLabel());
    }
    else {
      // Newlines are shown as spaces in the editor, so committing the text stores the label
      // without them.
      return ((StructureTreeElement) element).getLabel().replace("\n", " ");
    }
  }

  @Override
  protected CellEditor getCellEditor(Object element) {
    StructureTreeElement act = (StructureTreeElement)element;
    ArrayList<String> actTags = controller.getTaglistByType(act.getType());
    if ((actTags != null) &&
            (actTags.size() > 0)){
      return new StructifyComboBox(this.controller, this.viewer.getTree(), actTags.toArray(new String[0]));
    }
    else {
      return new TextCellEditor(this.viewer.getTree(), 6);
    }
  }

  @Override
  protected boolean canEdit(Object element) {
    // Every row's label cell is editable, whatever its type.
    return true;
  }

}
