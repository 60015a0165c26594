/*
 * Binds the OCR processing record as an ordered sequence: optional pre-processing steps, one
 * required OCR step, then optional post-processing steps, each a ProcessingStepType; the nested
 * OCRProcessing class of Alto extends it.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ocrProcessingType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ocrProcessingType", propOrder = {
        "preProcessingStep",
        "ocrProcessingStep",
        "postProcessingStep"
})
@XmlSeeAlso({
        // Listing the subclass here makes JAXB bind it whenever this type is bound, even if
        // nothing else names it.
        Alto.Description.OCRProcessing.class
})
public class OcrProcessingType implements Serializable {

    protected List<ProcessingStepType> preProcessingStep;
    @XmlElement(required = true)
    protected ProcessingStepType ocrProcessingStep;
    protected List<ProcessingStepType> postProcessingStep;

    public ProcessingStepType getOcrProcessingStep() {
        return ocrProcessingStep;
    }

    public void setOcrProcessingStep(ProcessingStepType value) {
        this.ocrProcessingStep = value;
    }

    // Returns the live list, created empty on first use, so steps are added to it directly and the
    // result is never null.
    public List<ProcessingStepType> getPostProcessingStep() {
        if (postProcessingStep == null) {
            postProcessingStep = new ArrayList<ProcessingStepType>();
        }
        return this.postProcessingStep;
    }

}
