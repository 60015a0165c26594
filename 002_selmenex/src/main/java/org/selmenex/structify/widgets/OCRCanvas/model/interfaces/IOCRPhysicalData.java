package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

/**
 * The OCRPhysicalData is a base interface of several classes
 * in the Alto 2 (V2) package.<br>
 * Frequent and important Data defined in this interfaces are
 * as follows:<br>
 * Position and Size data
 * Textual data
 *
 */

@SuppressWarnings("unused")
public interface IOCRPhysicalData extends Serializable,Comparable<IOCRPhysicalData>
{
	
	/**
	 * Edges and sizes have separate setters. Nothing in this interface ties Right to Left plus
	 * Width, or Bottom to Top plus Height.
	 */
	int getTop();
	void setTop(int top);
	
	int getLeft();
	void setLeft(int left);
	
	int getRight();
	void setRight(int right);
	
	int getBottom();
	void setBottom(int bottom);
	
	int getWidth();
	void setWidth(int width);
	
	int getHeight();
	void setHeight(int height);
	
	int getReadingOrder();
	void setReadingOrder(int readingOrder);
	
	String getTextContent();
	void setTextContent(String s);
	
	String getType();
	void setType(String type);
	
	int getPageIndex();
	void setPageIndex(int pageIndex);
	
	boolean hasCoordinates();
	void setHasCoordinates(boolean hasCoordinates);
	
	/**
	 * The parent is referenced by an int id, not by an object.
	 */
	void setParentRef(int id);
	int getParentRef();
	
	
}
