/*
 * Base serializable description of one faceted filter item: its name, display name, column name,
 * an integer type code, a unique identifier and two Boolean flags. Subclasses such as
 * EqualsFilterItemVO set the type code in their constructors. Equality and hash code depend on
 * filterItemName alone, so hash-based collections treat items with the same name as the same item.
 */
package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

public class FacetedFilterItemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filterItemName;

    private String filterItemDisplayName;
    
    private String filterItemColumnName;

    /**
     * An int that defaults to 0. FacetedFilterItemTypeEnum.getFilterItemType maps only codes 1 to
     * 4, so 0 maps to UNKNOWN.
     */
    private int filterItemType;
    
    /**
     * Takes no part in equals or hashCode, so two items with different identifiers but the same
     * name are still equal.
     */
    private int uniqueIdentifier;

    /**
     * These Boolean wrappers are null until set, and their getters return that null rather than
     * false.
     */
    private Boolean filterItemChanged;
    
    private Boolean attributeFilter;

    /**
     * @return the filterItemColumnName
     */
    public String getFilterItemColumnName() {
        return filterItemColumnName;
    }

    /**
     * @param filterItemColumnName the filterItemColumnName to set
     */
    public void setFilterItemColumnName(String filterItemColumnName) {
        this.filterItemColumnName = filterItemColumnName;
    }

    public String getFilterItemName() {
        return filterItemName;
    }

    public void setFilterItemName(String filterItemName) {
        this.filterItemName = filterItemName;
    }

    public int getFilterItemType() {
        return filterItemType;
    }

    public void setFilterItemType(int filterItemType) {
        this.filterItemType = filterItemType;
    }

    public Boolean getFilterItemChanged() {
        return filterItemChanged;
    }

    public void setFilterItemChanged(Boolean filterItemChanged) {
        this.filterItemChanged = filterItemChanged;
    }

    /**
     * @return the filterItemDisplayName
     */
    public String getFilterItemDisplayName() {
        return filterItemDisplayName;
    }

    /**
     * @param filterItemDisplayName
     *            the filterItemDisplayName to set
     */
    public void setFilterItemDisplayName(String filterItemDisplayName) {
        this.filterItemDisplayName = filterItemDisplayName;
    }

    /**
     * The output leaves out the column name, the unique identifier and attributeFilter.
     */
    public String toString() {
        return "FacetedFilterItemVO [filterItemName=" + this.filterItemName + ", filterItemDisplayName="
                + this.filterItemDisplayName + ", filterItemType=" + this.filterItemType + ", filterItemChanged="
                + this.filterItemChanged + "]";
    }

    /**
     * @return the uniqueIdentifier
     */
    public int getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * @param uniqueIdentifier the uniqueIdentifier to set
     */
    public void setUniqueIdentifier(int uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    /**
     * @return the attributeFilter
     */
    public Boolean getAttributeFilter() {
        return attributeFilter;
    }

    /**
     * @param attributeFilter the attributeFilter to set
     */
    public void setAttributeFilter(Boolean attributeFilter) {
        this.attributeFilter = attributeFilter;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result is 31 * 1 plus the name's hash, so every item with a null name hashes to 31.
        result = prime * result + ((filterItemName == null) ? 0 : filterItemName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing runtime classes means an EqualsFilterItemVO and a BooleanAttribFilterVO with
        // the same name are never equal.
        if (getClass() != obj.getClass())
            return false;
        FacetedFilterItemVO other = (FacetedFilterItemVO) obj;
        // Two items that both have a null name count as equal, whatever values or selections they
        // hold.
        if (filterItemName == null) {
            if (other.filterItemName != null)
                return false;
        } else if (!filterItemName.equals(other.filterItemName))
            return false;
        return true;
    }

}
