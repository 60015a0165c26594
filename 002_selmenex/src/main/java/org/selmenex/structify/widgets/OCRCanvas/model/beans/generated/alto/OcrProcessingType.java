package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order: all pre-processing steps, then the single OCR step, then all
 * post-processing steps.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ocrProcessingType", propOrder = {
    "preProcessingStep",
    "ocrProcessingStep",
    "postProcessingStep"
})
@XmlSeeAlso({
    // @XmlSeeAlso brings the subclass Alto.Description.OCRProcessing into any context that binds
    // this type.
    Alto.Description.OCRProcessing.class
})
public class OcrProcessingType
    implements Serializable
{

    // Stays null until the getter first runs or JAXB fills it on read.
    protected List<ProcessingStepType> preProcessingStep;
    // required only states the schema rule. The field can still be null, and
    // isSetOcrProcessingStep reports that.
    @XmlElement(required = true)
    protected ProcessingStepType ocrProcessingStep;
    protected List<ProcessingStepType> postProcessingStep;

    /**
     * Gets the value of the preProcessingStep property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the preProcessingStep property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPreProcessingStep().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProcessingStepType }
     * 
     * 
     */
    public List<ProcessingStepType> getPreProcessingStep() {
        // Created lazily, so the getter never returns null. Calling it alone leaves
        // isSetPreProcessingStep false because the new list is empty.
        if (preProcessingStep == null) {
            preProcessingStep = new ArrayList<ProcessingStepType>();
        }
        return this.preProcessingStep;
    }

    public boolean isSetPreProcessingStep() {
        // An empty list counts as unset, the same as null.
        return ((this.preProcessingStep!= null)&&(!this.preProcessingStep.isEmpty()));
    }

    // Drops the list. A reference returned earlier is now detached, so later adds to it are no
    // longer seen here.
    public void unsetPreProcessingStep() {
        this.preProcessingStep = null;
    }

    /**
     * Recupera il valore della proprietà ocrProcessingStep.
     * 
     * @return
     *     possible object is
     *     {@link ProcessingStepType }
     *     
     */
    public ProcessingStepType getOcrProcessingStep() {
        return ocrProcessingStep;
    }

    /**
     * Imposta il valore della proprietà ocrProcessingStep.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessingStepType }
     *     
     */
    public void setOcrProcessingStep(ProcessingStepType value) {
        this.ocrProcessingStep = value;
    }

    public boolean isSetOcrProcessingStep() {
        return (this.ocrProcessingStep!= null);
    }

    /**
     * Gets the value of the postProcessingStep property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the postProcessingStep property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPostProcessingStep().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProcessingStepType }
     * 
     * 
     */
    public List<ProcessingStepType> getPostProcessingStep() {
        // Same lazy rule as the pre-processing list: the getter never returns null.
        if (postProcessingStep == null) {
            postProcessingStep = new ArrayList<ProcessingStepType>();
        }
        return this.postProcessingStep;
    }

    public boolean isSetPostProcessingStep() {
        return ((this.postProcessingStep!= null)&&(!this.postProcessingStep.isEmpty()));
    }

    // Detaches any list handed out earlier, the same as unsetPreProcessingStep.
    public void unsetPostProcessingStep() {
        this.postProcessingStep = null;
    }

}
