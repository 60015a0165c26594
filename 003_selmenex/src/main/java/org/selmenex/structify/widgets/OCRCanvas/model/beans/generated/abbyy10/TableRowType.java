/*
 * JAXB binding of a table row in the abbyy10 XML format as a list of cells, each cell holding a
 * list of text elements. Both getters create their list on first call and return it live, so rows
 * and cells are filled by adding to the returned lists.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableRowType", propOrder = { "cell" })
public class TableRowType implements Serializable {

	protected List<TableRowType.Cell> cell;

	public List<TableRowType.Cell> getCell() {
		if (cell == null) {
			cell = new ArrayList<TableRowType.Cell>();
		}
		return this.cell;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "text" })
	public static class Cell implements Serializable {

		protected List<TextType> text;

		public List<TextType> getText() {
			if (text == null) {
				text = new ArrayList<TextType>();
			}
			return this.text;
		}

	}

}
