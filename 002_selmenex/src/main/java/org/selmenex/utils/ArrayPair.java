/*
 * Holds a mutable pair of a position and an element. The int given to the constructor is boxed
 * into an Integer, and setters can replace both fields.
 */
package org.selmenex.utils;

import org.selmenex.structify.model.beans.StructifiedElement;

/**
 * A pair of an array position and the corresponding structified element.
 */
public class ArrayPair
{
	private Integer           position;
	private StructifiedElement element;
	
	public ArrayPair( int pos , StructifiedElement se )
	{
		position = pos;
		element  = se;
	}

	public Integer getPosition()
	{
		return position;
	}

	/**
	 * Accepts null, so getPosition can return null after this call.
	 */
	public void setPosition( Integer position )
	{
		this.position = position;
	}

	public StructifiedElement getElement()
	{
		return element;
	}

	public void setElement( StructifiedElement element )
	{
		this.element = element;
	}
	
	
}
