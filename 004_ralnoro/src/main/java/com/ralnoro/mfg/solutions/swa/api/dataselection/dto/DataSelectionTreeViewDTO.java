/*
 * Groups one product selection tree and one event selection tree in a serializable holder. Both
 * are set and read through plain accessors with no checks or defaults, so either may be null until
 * set.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;

public class DataSelectionTreeViewDTO implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * The product side and the event side are independent, so setting one leaves the other
     * unchanged.
     */
    private ProductDataSelectionTreeDTO productDataSelectionTree;
    private EventDataSelectionTreeDTO eventDataSelectionTree;

    public EventDataSelectionTreeDTO getEventDataSelectionTree() {
        return eventDataSelectionTree;
    }

    public void setEventDataSelectionTree(EventDataSelectionTreeDTO eventDataSelectionTree) {
        this.eventDataSelectionTree = eventDataSelectionTree;
    }

    public void setProductDataSelectionTree(
            ProductDataSelectionTreeDTO productDataSelectionTreeDTO) {
        this.productDataSelectionTree = productDataSelectionTreeDTO;
    }

    public ProductDataSelectionTreeDTO getProductDataSelectionTree() {
        return productDataSelectionTree;
    }
}
