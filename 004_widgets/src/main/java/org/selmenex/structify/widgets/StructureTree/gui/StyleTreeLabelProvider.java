/*
 * Draws the cells of the structure tree: column 0 shows the element type, column 1 its label with
 * line breaks turned into spaces, and any other column the page index, with no text for page 0.
 * Fonts are created on the first update and reused. Rows on the controller's current page get a
 * bold type coloured by the structure description's colour for that type, a blue label and a
 * normal font. Other rows are bold when they have no parent or there is no controller, and dark
 * grey in a normal font otherwise.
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
	private LocalResourceManager resManager;
	private Font fArialBold;
	private Font fArial;

	public StyleTreeLabelProvider(StructifyController structureController) {
		this.structureController = structureController;
	}
	
	@Override
	public void update(ViewerCell cell) {
		StructureTreeElement element = (StructureTreeElement)cell.getElement();
		int index = cell.getColumnIndex();
		
		if (index==0) {
			cell.setText(element.getType());
		} else if (index==1) {
		    
			if(element instanceof StructifiedElement)//check if structified element
			{
				StructifiedElement tmp = (StructifiedElement)element;
				String text = tmp.getLabel();
				text = text.replace("\n", " "); //filtering out the new line
				cell.setText(text);//set tree element's label
			}			
			else{ //other elements
				cell.setText(element.getLabel());
			}
		} else {
			// A page index of 0 sets no text at all.
			if (element.getPageIndex()!=0) {
				cell.setText(""+element.getPageIndex());
			}
		}

		// Built once, on the first update, because it needs a cell's control; tying it to that
		// control lets JFace dispose the fonts along with the control.
		if (resManager == null) {
			resManager = new LocalResourceManager(JFaceResources.getResources(), cell.getControl());
			fArialBold = resManager.createFont(Enviroment.getArialBoldDesc());
			fArial = resManager.createFont(Enviroment.getArialNormalDesc());
		}
		
		// Black is the default; only the branches below that set a colour replace it.
		cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLACK));
		
		// set colors and fonts for elements of the actual page
		if (structureController != null && structureController.getOCRData() != null && 
				structureController.getActualPageNumber() == element.getPageIndex()) {
			
			if (index==0) {
				cell.setFont(fArialBold);
				
				String uberColor = structureController.getTreeController().getStructureDescription().getColorByType(element.getType());
				cell.setForeground(structureController.getCanvasGUI().getColorFromHexValue(cell.getControl().getDisplay(), uberColor));
				
			} else if (index==1){
				cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLUE));
				cell.setFont(fArial);
				
			} else {
				cell.setFont(fArial);
			}

		} else {
			if (element.getParent()==null) {
				cell.setFont(fArialBold);
			} else if (structureController == null) {
				cell.setFont(fArialBold);
				
			} else {
				cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
				cell.setFont(fArial);
			}
		}
		
		// Called last so the base class renders the text, font and colours set above.
		super.update(cell);
	}
}
