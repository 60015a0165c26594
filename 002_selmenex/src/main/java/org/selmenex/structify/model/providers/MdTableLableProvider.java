/*
 * Shows each MdField in a two-column metadata table, with the field name in bold Arial in the
 * first column and the field value in normal Arial in the second, using font descriptions taken
 * from Enviroment.
 */
package org.selmenex.structify.model.providers;

import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.beans.MdField;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class MdTableLableProvider extends StyledCellLabelProvider {

	private LocalResourceManager resManager;

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.StyledCellLabelProvider#update(org.eclipse.jface
	 * .viewers.ViewerCell)
	 */
	@Override
	public void update(ViewerCell cell) {
		
		MdField element = (MdField) cell.getElement();
		int index = cell.getColumnIndex();

		// Created on the first update because it needs the cell's control, and it owns the fonts
		// it makes so they are released along with that control.
		if (resManager == null) {
			resManager = new LocalResourceManager(
					JFaceResources.getResources(), cell.getControl());
		}

		if (index == 0) {
			cell.setText(element.getFieldName());
			cell.setFont(resManager.createFont(Enviroment.getArialBoldDesc()));
		} else if (index == 1) {
			cell.setText(element.getFieldValue());
			cell.setFont(resManager.createFont(Enviroment.getArialNormalDesc()));
		}

		super.update(cell);
	
	}
}
