/*
 * Serializable carrier for an event component, a DataSelectionComponentDTO selection and an event
 * selection template. Each is a plain reference that starts as null.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto.EventSelectionTemplateDTO;

import java.io.Serializable;

public class EventSelectionDTO implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * Typed as the general DataSelectionComponentDTO, while eventComponent is the event-specific
     * EventComponentDTO. The two are set separately, and nothing checks that they agree.
     */
    private DataSelectionComponentDTO eventComponentSelection;
    private EventComponentDTO eventComponent;
    private EventSelectionTemplateDTO eventSelectionTemplateDTO;

    public EventComponentDTO getEventComponent() {
        return eventComponent;
    }

    public void setEventComponent(EventComponentDTO eventComponentDTO) {
        this.eventComponent = eventComponentDTO;
    }

    public EventSelectionTemplateDTO getEventSelectionTemplateDTO() {
        return eventSelectionTemplateDTO;
    }

    public void setEventSelectionTemplateDTO(EventSelectionTemplateDTO eventSelectionTemplateDTO) {
        this.eventSelectionTemplateDTO = eventSelectionTemplateDTO;
    }

    public DataSelectionComponentDTO getEventComponentSelection() {
        return eventComponentSelection;
    }

    public void setEventComponentSelection(DataSelectionComponentDTO eventComponentSelection) {
        this.eventComponentSelection = eventComponentSelection;
    }

    /**
     * Prints all three fields through each one's toString, and an unset field prints as null.
     */
    @Override
    public String toString() {
        return "EventSelectionDTO [eventComponentSelection=" + eventComponentSelection
                + ", eventComponent=" + eventComponent + ", eventSelectionTemplateDTO="
                + eventSelectionTemplateDTO + "]";
    }
}
