package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

/**
 * The original and selected boolean values are held as Integer codes rather than as Boolean.
 */
public class BooleanAttribFilterVO extends FacetedFilterItemVO   implements Serializable{

    private static final long serialVersionUID = 1L;
    private Integer originalBooleanValue;
    private Integer selectedBooleanValue;

    
    
    /**
     * @return the originalBooleanValue
     */
    
    public Integer getOriginalBooleanValue() {
        return originalBooleanValue;
    }

    /**
     * @param originalBooleanValue the originalBooleanValue to set
     */
    public void setOriginalBooleanValue(Integer originalBooleanValue) {
        this.originalBooleanValue = originalBooleanValue;
    }

    /**
     * @return the selectedBooleanValue
     */
    public int getSelectedBooleanValue() {
        return selectedBooleanValue == null ? 0 : selectedBooleanValue;
    }

    /**
     * @param selectedBooleanValue the selectedBooleanValue to set
     */
    public void setSelectedBooleanValue(int selectedBooleanValue) {
        this.selectedBooleanValue = selectedBooleanValue;
    }

    public BooleanAttribFilterVO() {
        // Runs the base setup first, then sets the boolean filter item type code. Callers can still
        // change it later through the setter.
        super();
        setFilterItemType(FacetedFilterItemTypeEnum.BOOLEANFILTER.getType());
    }
    
   
}
