/*
 * Exposes a get and set pair for an underlying JAXB object, typed only as Object.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

public interface IJAXBAccess
{
	Object getJAXBObject();
	void setJAXBObject(Object JAXBObject);
}
