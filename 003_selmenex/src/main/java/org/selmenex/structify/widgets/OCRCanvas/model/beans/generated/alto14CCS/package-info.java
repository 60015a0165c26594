/**
 * Puts every bound class of this package in one namespace, with child elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://schema.ccs-gmbh.com/ALTO", elementFormDefault = XmlNsForm.QUALIFIED)
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
