/*
 * Checkbox-style filter item that holds the values the user selected and the full set of values
 * offered, both as HashSets so duplicate entries collapse into one. The constructor sets the
 * CHECKBOXFILTER type code, which is 2.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.util.HashSet;
import java.util.Set;

public class EqualsFilterItemVO extends FacetedFilterItemVO {

    private static final long serialVersionUID = 1L;

    /**
     * Elements are plain Objects, so whether two values count as duplicates depends on their own
     * equals and hashCode. Both sets start empty, but the setters can replace them with null.
     */
    private Set<Object> selectedValues = new HashSet<Object>();

    private Set<EqualsFilterItemValueVO> originalValues = new HashSet<EqualsFilterItemValueVO>();

    public EqualsFilterItemVO() {
        // super() runs first, so the setFilterItemType call below overwrites the base class's
        // default type code of 0.
        super();
        setFilterItemType(FacetedFilterItemTypeEnum.CHECKBOXFILTER.getType());
    }

    /**
     * @return the selectedValues
     */
    public Set<Object> getSelectedValues() {
        return selectedValues;
    }

    /**
     * @param selectedValues
     *            the selectedValues to set
     */
    public void setSelectedValues(Set<Object> selectedValues) {
        this.selectedValues = selectedValues;
    }

    /**
     * @return the originalValues
     */
    public Set<EqualsFilterItemValueVO> getOriginalValues() {
        return originalValues;
    }

    /**
     * @param originalValues
     *            the originalValues to set
     */
    public void setOriginalValues(Set<EqualsFilterItemValueVO> originalValues) {
        this.originalValues = originalValues;
    }
}
