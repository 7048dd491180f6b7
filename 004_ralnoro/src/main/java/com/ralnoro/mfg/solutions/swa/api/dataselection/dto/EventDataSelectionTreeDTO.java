/*
 * Serializable carrier for an event selection tree, its EventComponentDTO and an
 * EventSelectionDTO. Each one is stored and returned by reference, with no checks.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionTree;

import java.io.Serializable;

/**
 * A DTO for event data selection tree hierarchy
 */
public class EventDataSelectionTreeDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataSelectionTree eventSelectionTree;
    private EventComponentDTO eventComponent;
    private EventSelectionDTO eventSelectionDTO;

    public DataSelectionTree getEventSelectionTree() {
        return eventSelectionTree;
    }

    public void setEventSelectionTree(DataSelectionTree eventSelectionTree) {
        this.eventSelectionTree = eventSelectionTree;
    }

    public EventComponentDTO getEventComponent() {
        return eventComponent;
    }

    public void setEventComponent(EventComponentDTO eventComponentDTO) {
        this.eventComponent = eventComponentDTO;
    }

    public EventSelectionDTO getEventSelectionDTO() {
        return eventSelectionDTO;
    }

    public void setEventSelectionDTO(EventSelectionDTO eventSelectionDTO) {
        this.eventSelectionDTO = eventSelectionDTO;
    }

    /**
     * Leaves eventSelectionDTO out of the text, so two objects that differ only in that field
     * print the same.
     */
    @Override
    public String toString() {
        return "EventDataSelectionTreeDTO [eventSelectionTree=" + eventSelectionTree
                + ", eventComponent=" + eventComponent + "]";
    }

}
