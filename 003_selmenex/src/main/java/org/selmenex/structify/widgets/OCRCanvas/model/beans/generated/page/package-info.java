/**
 * Puts every element of these bindings, nested ones included, into the PAGE content namespace.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;
