/**
 * Places the bindings of this package in the FineReader 10 namespace, with qualified element
 * names.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;
