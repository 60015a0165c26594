/*
 * Structural element contract adding an int ID, border color, assigned and drawn flags, and a
 * level to physical data.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

/**
 * Represents a Structural Element like Sections, Titles, Journal Names ect.<br>
 *
 */
@SuppressWarnings("unused")
public interface IStructuralElement extends IOCRPhysicalData,IJAXBAccess,Serializable
{
	int getID();
	
	String getBorderColor();
	void setBorderColor(String borderColor);
	
	boolean isAssigned();
	void setAssigned(boolean assigned);
	
	@Override
	int getPageIndex();
	@Override
	void setPageIndex(int index);
	
	boolean isDrawn();

	/**
	 * Compares against any IOCRPhysicalData, not only other structural elements.
	 */
	int compareTo(IOCRPhysicalData o);

	@Override
	void setType(String type);
	
	int getLevel();
}
