/*
 * Composite key of a data selection filter, made of a data selection id and a filter column name.
 * equals and hashCode compare both parts, and a null part matches only null. The copy constructor
 * copies both strings, so the copy can be changed without touching the source.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

/**
 * The composite(simple) id for the Data Selection Filter.
 */
public class DataSelectionFilterId implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private String dataSelectionId;
    private String filterColumnName;
    
    public DataSelectionFilterId() {
        
    }

    /**
     * src must not be null, since its fields are read directly.
     */
    public DataSelectionFilterId(DataSelectionFilterId src) {
        this.dataSelectionId = src.dataSelectionId;
        this.filterColumnName = src.filterColumnName;
    }
    
    public String getDataSelectionId() {
        return dataSelectionId;
    }
    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }
    public String getFilterColumnName() {
        return filterColumnName;
    }
    public void setFilterColumnName(String filterColumnName) {
        this.filterColumnName = filterColumnName;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the two parts as 31 * (31 + h(dataSelectionId)) + h(filterColumnName), with a
        // null part counted as 0, so an id with both parts null hashes to 961.
        result = prime
                * result
                + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
        result = prime
                * result
                + ((filterColumnName == null) ? 0 : filterColumnName.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DataSelectionFilterId other = (DataSelectionFilterId) obj;
        if (dataSelectionId == null) {
            if (other.dataSelectionId != null)
                return false;
        } else if (!dataSelectionId.equals(other.dataSelectionId))
            return false;
        // Reached only when the selection ids already match; the column names must then match too,
        // and two nulls count as equal.
        if (filterColumnName == null) {
            if (other.filterColumnName != null)
                return false;
        } else if (!filterColumnName.equals(other.filterColumnName))
            return false;
        return true;
    }
    @Override
    public String toString() {
        return "DataSelectionFilterId [dataSelectionId=" + dataSelectionId
                + ", filterColumnName=" + filterColumnName + "]";
    }
}
