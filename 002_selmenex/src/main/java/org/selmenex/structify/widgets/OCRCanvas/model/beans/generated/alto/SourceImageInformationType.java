package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per sourceImageInformationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sourceImageInformationType", propOrder = {
    "fileName",
    "fileIdentifier"
})
public class SourceImageInformationType
    implements Serializable
{

    // Stored as a plain string. Nothing here checks that it names a readable file.
    protected String fileName;
    // Each fileIdentifier element becomes one entry in document order, with its own optional
    // location attribute.
    protected List<FileIdentifierType> fileIdentifier;

    /**
     * Recupera il valore della proprietà fileName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Imposta il valore della proprietà fileName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    public boolean isSetFileName() {
        return (this.fileName!= null);
    }

    /**
     * Gets the value of the fileIdentifier property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fileIdentifier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFileIdentifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FileIdentifierType }
     * 
     * 
     */
    public List<FileIdentifierType> getFileIdentifier() {
        // Created lazily, so the getter never returns null. Calling it alone does not make
        // isSetFileIdentifier true.
        if (fileIdentifier == null) {
            fileIdentifier = new ArrayList<FileIdentifierType>();
        }
        return this.fileIdentifier;
    }

    public boolean isSetFileIdentifier() {
        return ((this.fileIdentifier!= null)&&(!this.fileIdentifier.isEmpty()));
    }

    // Detaches any list handed out earlier. Later adds to that list are no longer written.
    public void unsetFileIdentifier() {
        this.fileIdentifier = null;
    }

}
