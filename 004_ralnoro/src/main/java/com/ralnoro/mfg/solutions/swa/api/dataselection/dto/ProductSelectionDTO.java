/*
 * Extends BaseDTO with a product selection name and builds its text through
 * WarrantyUtil.toStringBuilder.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.api.common.WarrantyUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.BaseDTO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductSelectionDTO extends BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String productSelectionName;

    /**
     * default constructor
     */
    public ProductSelectionDTO() {
        super();
    }

    public String getProductSelectionName() {
        return productSelectionName;
    }

    public void setProductSelectionName(String productSelectionName) {
        this.productSelectionName = productSelectionName;
    }

    @Override
    public String toString() {
        // LinkedHashMap keeps insertion order, so entries reach the builder in the order they are
        // put. Only productSelectionName is added, and none of BaseDTO's fields.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("productSelectionName", productSelectionName);
        return WarrantyUtil.toStringBuilder(getClass(),map);
    }

}
