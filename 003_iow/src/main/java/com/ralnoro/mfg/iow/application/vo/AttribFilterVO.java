/*
 * Serializable container that groups filter settings by kind, with one list each for attribute
 * parameter entries, equals (checkbox) filters, numeric range filters, date range filters and
 * boolean attribute filters. Every list starts out null. Each setter stores the caller's list
 * reference, so later changes made through that reference show up here.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;
import java.util.List;

public class AttribFilterVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<OptOverrideClassificationAttribParamsVO> attribParamsVOs;
    /**
     * Each EqualsFilterItemVO tags itself with the CHECKBOXFILTER type code in its constructor, so
     * items in this list carry code 2 unless it is overwritten.
     */
    private List<EqualsFilterItemVO> equalsFilterItemVOs;
    private List<NumericRangeFilterVO> numericRangeFilterVOs;
    private List<DateRangeFilterVO> dateRangeFilterVOs;
    /**
     * These lists may still be null when read, so callers must check before iterating.
     */
    private List<BooleanAttribFilterVO> booleanAttribFilterVOs;

    
    
    /**
     * @return the booleanAttribFilterVOs
     */
    public List<BooleanAttribFilterVO> getBooleanAttribFilterVOs() {
        return booleanAttribFilterVOs;
    }

    /**
     * @param booleanAttribFilterVOs the booleanAttribFilterVOs to set
     */
    public void setBooleanAttribFilterVOs(List<BooleanAttribFilterVO> booleanAttribFilterVOs) {
        this.booleanAttribFilterVOs = booleanAttribFilterVOs;
    }

    public List<OptOverrideClassificationAttribParamsVO> getAttribParamsVOs() {
        return attribParamsVOs;
    }

    public void setAttribParamsVOs(List<OptOverrideClassificationAttribParamsVO> attribParamsVOs) {
        this.attribParamsVOs = attribParamsVOs;
    }

    public List<NumericRangeFilterVO> getNumericRangeFilterVOs() {
        return numericRangeFilterVOs;
    }

    public void setNumericRangeFilterVOs(List<NumericRangeFilterVO> numericRangeFilterVOs) {
        this.numericRangeFilterVOs = numericRangeFilterVOs;
    }

    public List<DateRangeFilterVO> getDateRangeFilterVOs() {
        return dateRangeFilterVOs;
    }

    public void setDateRangeFilterVOs(List<DateRangeFilterVO> dateRangeFilterVOs) {
        this.dateRangeFilterVOs = dateRangeFilterVOs;
    }

    public List<EqualsFilterItemVO> getEqualsFilterItemVOs() {
        return equalsFilterItemVOs;
    }

    public void setEqualsFilterItemVOs(List<EqualsFilterItemVO> equalsFilterItemVOs) {
        this.equalsFilterItemVOs = equalsFilterItemVOs;
    }
}
