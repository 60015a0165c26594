/*
 * Renders each tree cell's text, color and font: the type in the first column, the label in the
 * second and the page index in any other column. With a controller, the type text takes the color
 * configured for that type, labels are blue, and rows on the current OCR page are bold.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class StyleTreeLabelProvider extends StyledCellLabelProvider {
    
    private StructifyController structureController;
    /**
     * Created lazily on the first update, once a cell's control is available; it owns both fonts
     * and frees them together with that control.
     */
    private LocalResourceManager resManager;
    private Font bold;
    private Font normal;

    public StyleTreeLabelProvider(StructifyController structureController) {
      super();
      this.structureController = structureController;      
    }

    @Override
    public void update(ViewerCell cell) {
      Object element = cell.getElement();
      StructureTreeElement elem = ((StructureTreeElement)element);
      
      int index = cell.getColumnIndex();
      if (index == 0){
        cell.setText(elem.getType());
      }
      else if (index ==1){
        if (elem instanceof StructifiedElement){
          // Line breaks in the label are shown as spaces, so the label fits on a single line.
          cell.setText(((StructifiedElement)elem).getLabel().replace("\n", " "));
        }
        else {
          cell.setText(elem.getLabel());
        }
      }
      else {
    	// A page index of 0 leaves this cell without text.
    	if (elem.getPageIndex() != 0){
          cell.setText(elem.getPageIndex() + "");
    	}
      }

      if (resManager == null){
        resManager = new LocalResourceManager(JFaceResources.getResources(), cell.getControl());
        bold = resManager.createFont(Enviroment.getArialBoldDesc());
        normal = resManager.createFont(Enviroment.getArialNormalDesc());
      }
      cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLACK));
      if (structureController != null){
        if (index == 0){
          cell.setForeground(this.structureController.getCanvasGUI().getColorFromHexValue(cell.getControl().getDisplay(), this.structureController.
                  getTreeController().getStructureDescription().getColorByType(elem.getType())));
  
        }
        else if (index == 1){
          cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLUE));
        }
      }
      // Bold is used when OCR data exists and the element is on the controller's current page.
      // Otherwise the parentless root is bold, and every cell is bold when there is no controller;
      // all other cells use the normal font. With current page 3, an element on page 3 is bold and
      // a child on page 5 is normal.
      if ((structureController != null) && 
              (structureController.getOCRData() != null) &&
            (this.structureController.getActualPageNumber() == elem.getPageIndex())){
            cell.setFont(bold);
      }
      else {
        if (elem.getParent() == null) {
            cell.setFont(bold);
        }
        else {
          if (this.structureController == null){
            cell.setFont(bold);
          }
          else {
            cell.setFont(normal);
          }
        }
      }
      super.update(cell);
    }
}
