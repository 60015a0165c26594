/**
 * Places every JAXB type in this package in the ALTO version 2 namespace, with namespace-qualified
 * elements.
 */
@XmlSchema(namespace = "http://www.loc.gov/standards/alto/ns-v2#", elementFormDefault = XmlNsForm.QUALIFIED)
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
