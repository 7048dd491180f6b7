package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

/**
 * A DTO for event components
 */
public class EventComponentDTO extends ComponentDTO {
    private static final long serialVersionUID = 1L;

    /**
     * default constructor
     */
    public EventComponentDTO() {
        super();
    }

    /**
     * copy constructor
     *
     * @param componentDTO
     */
    public EventComponentDTO(ComponentDTO componentDTO) {
        // This subclass adds no fields, so the copy holds exactly what ComponentDTO's copy
        // constructor copies.
        super(componentDTO);
    }

}
