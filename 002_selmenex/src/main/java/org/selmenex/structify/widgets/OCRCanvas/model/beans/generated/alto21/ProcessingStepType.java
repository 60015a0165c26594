package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the fields directly, so the setters are not called during unmarshalling. The
 * propOrder fixes the order in which the five child elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processingStepType", propOrder = {
    "processingDateTime",
    "processingAgency",
    "processingStepDescription",
    "processingStepSettings",
    "processingSoftware"
})
public class ProcessingStepType implements Serializable {

    
    // The timestamp is kept as plain text. Nothing in this class parses it or checks its format.
    protected String processingDateTime;
    
    protected String processingAgency;
    
    protected List<String> processingStepDescription;
    
    protected String processingStepSettings;
    
    protected ProcessingSoftwareType processingSoftware;

    
    public String getProcessingDateTime() {
        return processingDateTime;
    }

    
    public void setProcessingDateTime(String value) {
        this.processingDateTime = value;
    }

    
    public boolean isSetProcessingDateTime() {
        return (this.processingDateTime!= null);
    }

    
    public String getProcessingAgency() {
        return processingAgency;
    }

    
    public void setProcessingAgency(String value) {
        this.processingAgency = value;
    }

    
    public boolean isSetProcessingAgency() {
        return (this.processingAgency!= null);
    }

    /**
     * Gets the value of the processingStepDescription property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the processingStepDescription property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProcessingStepDescription().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getProcessingStepDescription() {
        // The list is created on first read, so this getter never returns null. Items added to the
        // returned list stay in this object.
        if (processingStepDescription == null) {
            processingStepDescription = new ArrayList<String>();
        }
        return this.processingStepDescription;
    }

    
    public boolean isSetProcessingStepDescription() {
        // An empty list counts as unset, the same as null.
        return ((this.processingStepDescription!= null)&&(!this.processingStepDescription.isEmpty()));
    }

    
    // Drops the list. A reference taken earlier from the getter is no longer attached, and the
    // next get starts a new empty list.
    public void unsetProcessingStepDescription() {
        this.processingStepDescription = null;
    }

    
    public String getProcessingStepSettings() {
        return processingStepSettings;
    }

    
    public void setProcessingStepSettings(String value) {
        this.processingStepSettings = value;
    }

    
    public boolean isSetProcessingStepSettings() {
        return (this.processingStepSettings!= null);
    }

    
    public ProcessingSoftwareType getProcessingSoftware() {
        return processingSoftware;
    }

    
    public void setProcessingSoftware(ProcessingSoftwareType value) {
        this.processingSoftware = value;
    }

    
    public boolean isSetProcessingSoftware() {
        return (this.processingSoftware!= null);
    }

}
