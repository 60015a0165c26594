/*
 * A block or user-drawn border on the page, with a colour, an assigned flag, a drawn flag and an
 * ID that is unique among the instances created in one run. It orders itself against other
 * physical data by reading order, and always reports level 1.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;

/**
 * class for blocks and user added borders
 */
public class StructuralElement extends OCRAbstractData implements IBlock,
		IStructuralElement {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and never reset, so IDs count up from 0 in creation order.
	 */
	private static int IDcounter = 0;
	private int ID = IDcounter++;
	private String borderColor;
	private boolean assigned;
	private boolean isDrawn;

	public StructuralElement() {

	}

	/**
	 * Each value is stored as given. Width and height are not derived from the edges, so the
	 * caller must keep them consistent.
	 */
	public StructuralElement(int l, int t, int r, int b, int w, int h, String type, String color) {
		setLeft(l);
		setRight(r);
		setTop(t);
		setBottom(b);
		setWidth(w);
		setHeight(h);
		setType(type);
		setBorderColor(color);
	}

	public StructuralElement(IOCRPhysicalData abstractData,
			String borderColor, boolean assigned) {
		super(abstractData);
		this.borderColor = borderColor;
		this.assigned = assigned;
	}

	@Override
	public String getBorderColor() {
		return borderColor;
	}

	@Override
	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	@Override
	public boolean isAssigned() {
		return assigned;
	}

	@Override
	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public boolean isDrawn() {
		return this.isDrawn;
	}

	public void setDrawn(boolean isDrawn) {
		this.isDrawn = isDrawn;

	}

	@Override
	public int compareTo(IOCRPhysicalData se) {
		// Compares only reading order, so two elements with equal reading order compare as 0.
		Integer a = new Integer(this.getReadingOrder());
		Integer b = new Integer(se.getReadingOrder());
		return a.compareTo(b);
	}

	/**
	 * Passes only the type to the superclass.
	 */
	public void setType(String type, StructureDescription desc) {
		super.setType(type);
	}

	@Override
	public int getLevel() {
		return 1;
	}

}
