/*
 * Groups one data selection's descriptor with its product and event selections into a single
 * serializable object, and builds its text form from those three parts.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.WarrantyUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.BaseDTO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataSelectionDetailsDTO extends BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProductSelectionDTO productSelectionDTO;

    private EventSelectionDTO eventSelectionDTO;

    /**
     * Held by reference: the getter returns the same instance, so edits made through it change
     * what this object carries.
     */
    private DataSelectionDescriptorDTO dataSelectionDescriptorDTO;

    public ProductSelectionDTO getProductSelectionDTO() {
        return productSelectionDTO;
    }

    public void setProductSelectionDTO(ProductSelectionDTO productSelectionDTO) {
        this.productSelectionDTO = productSelectionDTO;
    }

    public EventSelectionDTO getEventSelectionDTO() {
        return eventSelectionDTO;
    }

    public void setEventSelectionDTO(EventSelectionDTO eventSelectionDTO) {
        this.eventSelectionDTO = eventSelectionDTO;
    }

    public DataSelectionDescriptorDTO getDataSelectionDescriptorDTO() {
        return dataSelectionDescriptorDTO;
    }

    public void setDataSelectionDescriptorDTO(DataSelectionDescriptorDTO dataSelectionDescriptorDTO) {
        this.dataSelectionDescriptorDTO = dataSelectionDescriptorDTO;
    }

    @Override
    public String toString() {
        // A LinkedHashMap keeps insertion order, so the parts reach WarrantyUtil.toStringBuilder
        // descriptor first, then product, then event, which differs from the field order above.
        // Null parts are still put in the map.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("dataSelectionDescriptorDTO", dataSelectionDescriptorDTO);
        map.put("productSelectionDTO", productSelectionDTO);
        map.put("eventSelectionDTO", eventSelectionDTO);
        return WarrantyUtil.toStringBuilder(getClass(), map);
    }



}
