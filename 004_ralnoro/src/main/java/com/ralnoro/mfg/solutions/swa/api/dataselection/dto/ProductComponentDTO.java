package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.util.List;

/**
 * A DTO for product components
 */
public class ProductComponentDTO extends ComponentDTO {
    private static final long serialVersionUID = 1L;

    // The secondary (EVENT) components linked with the product component.
    private List<EventComponentDTO> secondaryComponents;

    /**
     * copy constructor
     *
     * @param componentDTO A instance of ComponentDTO object.
     * @param secondaryComponents
     */
    public ProductComponentDTO(ComponentDTO componentDTO, List<EventComponentDTO> secondaryComponents) {
        // Base fields are copied through ComponentDTO. The secondary list is kept by reference, so
        // later changes to the caller's list show here.
        super(componentDTO);
        this.secondaryComponents = secondaryComponents;
    }

    /**
     * default constructor
     */
    public ProductComponentDTO() {
        // secondaryComponents stays null until set.
        super();
    }

    public void setSecondaryComponents(List<EventComponentDTO> secondaryComponents) {
        this.secondaryComponents = secondaryComponents;
    }

    public List<EventComponentDTO> getSecondaryComponents() {
        return secondaryComponents;
    }

}
