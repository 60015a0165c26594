/*
 * Binds one processing step as a date-time text and a nested ProcessingSoftwareType;
 * OcrProcessingType holds these for its pre, main and post steps.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for processingStepType complex type (processingAgency, processingStepDescription
 * and processingStepSettings are not bound).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processingStepType", propOrder = {
        "processingDateTime",
        "processingSoftware"
})
public class ProcessingStepType implements Serializable {

    // The date and time is kept as the raw element text; nothing here parses or checks its format.
    protected String processingDateTime;
    // Null when the step has no software element.
    protected ProcessingSoftwareType processingSoftware;

    public String getProcessingDateTime() {
        return processingDateTime;
    }

    public void setProcessingDateTime(String value) {
        this.processingDateTime = value;
    }

    public ProcessingSoftwareType getProcessingSoftware() {
        return processingSoftware;
    }

    public void setProcessingSoftware(ProcessingSoftwareType value) {
        this.processingSoftware = value;
    }

}
