package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.DataSelectionTemplateDescriptorDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Payload for the new Data Selection screen. Each list is stored and returned by reference, not
 * copied, so a caller's later changes to a list show here. Any list stays null until its setter is
 * called.
 */
public class DataSelectionNewScreenDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    // The event components available for the application to perform analysis with
    // on a Data Selection, e.g. Warranty, Service, Call Log.
    private List<EventComponentDTO> eventComponents;

    // The product components available for the application to perform analysis with
    // on a Data Selection, e.g. Items, Parts, Components, Engine, Engine Model.
    private List<ProductComponentDTO> keyDimensionComponents;

    // A list of pre-defined templates for Data Selections.
    private List<DataSelectionTemplateDescriptorDTO> defaultTemplates;

    public DataSelectionNewScreenDTO() {
    }

    public List<EventComponentDTO> getEventComponents() {
        return eventComponents;
    }

    public void setEventComponents(List<EventComponentDTO> eventComponents) {
        this.eventComponents = eventComponents;
    }

    public List<DataSelectionTemplateDescriptorDTO> getDefaultTemplates() {
        return defaultTemplates;
    }

    public void setDefaultTemplates(List<DataSelectionTemplateDescriptorDTO> defaultTemplates) {
        this.defaultTemplates = defaultTemplates;
    }

    public void setKeyDimensionComponents(List<ProductComponentDTO> keyDimensionComponents) {
        this.keyDimensionComponents = keyDimensionComponents;
    }

    public List<ProductComponentDTO> getKeyDimensionComponents() {
        return keyDimensionComponents;
    }

    @Override
    public String toString() {
        // Prints all three lists using their own toString output, so a large template list makes
        // this string long.
        return "DataSelectionNewScreenDTO [eventComponents=" + eventComponents
                + ", keyDimensionComponents=" + keyDimensionComponents + ", defaultTemplates="
                + defaultTemplates + "]";
    }

}
