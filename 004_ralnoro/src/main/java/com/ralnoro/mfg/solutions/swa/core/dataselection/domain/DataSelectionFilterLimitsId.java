/*
 * Composite key of a filter limit, made of a data selection id, a filter column name and one value
 * of that column. equals and hashCode use all three strings, with null matching only null, so one
 * filter column can carry a separate limit for each of its values. Both non-default constructors
 * fill all three parts, and the copy constructor does so by reading the source's getters.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

/**
 * The composite id implementation for DataSelectionFilterLimits.
 */
public class DataSelectionFilterLimitsId implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dataSelectionId;
    private String dataSelectionFilterColumnName;
    // A value of the filter column.
    private String dataSelectionFilterColumnValue;

    /**
     * Leaves all three parts null until the setters are called.
     */
    public DataSelectionFilterLimitsId() {
        
    }
    
    /**
     * Parametrized Constructor.
     * @param dataSelectionId
     * @param dataSelectionFilterColumnName
     * @param dataSelectionFilterColumnValue
     */
    public DataSelectionFilterLimitsId(String dataSelectionId,
            String dataSelectionFilterColumnName,
            String dataSelectionFilterColumnValue) {
        // No part is checked, so any of them may be null or empty.
        this.dataSelectionId = dataSelectionId;
        this.dataSelectionFilterColumnName = dataSelectionFilterColumnName;
        this.dataSelectionFilterColumnValue = dataSelectionFilterColumnValue;
    }

    /**
     * Copy constructor.
     * @param srcDataSelectionFilterLimitsId
     */
    public DataSelectionFilterLimitsId(
            DataSelectionFilterLimitsId srcDataSelectionFilterLimitsId) {
        // src must not be null; the strings themselves are shared, which is harmless because
        // String is immutable.
        this.dataSelectionId = srcDataSelectionFilterLimitsId.getDataSelectionId();
        this.dataSelectionFilterColumnName = srcDataSelectionFilterLimitsId.getDataSelectionFilterColumnName();
        this.dataSelectionFilterColumnValue = srcDataSelectionFilterLimitsId.getDataSelectionFilterColumnValue();
    }
    
    public String getDataSelectionId() {
        return dataSelectionId;
    }
    public void setDataSelectionId(String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }
    public String getDataSelectionFilterColumnName() {
        return dataSelectionFilterColumnName;
    }
    public void setDataSelectionFilterColumnName(
            String dataSelectionFilterColumnName) {
        this.dataSelectionFilterColumnName = dataSelectionFilterColumnName;
    }
    public String getDataSelectionFilterColumnValue() {
        return dataSelectionFilterColumnValue;
    }
    public void setDataSelectionFilterColumnValue(
            String dataSelectionFilterColumnValue) {
        this.dataSelectionFilterColumnValue = dataSelectionFilterColumnValue;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the column name, then the column value, then the selection id, each null counted
        // as 0, so all three null gives 31^3 = 29791. With name "A" (hash 65) and value and id
        // null, the steps are 31 + 65 = 96, then 96 * 31 = 2976, then 2976 * 31 = 92256.
        result = prime
                * result
                + ((dataSelectionFilterColumnName == null) ? 0
                        : dataSelectionFilterColumnName.hashCode());
        result = prime
                * result
                + ((dataSelectionFilterColumnValue == null) ? 0
                        : dataSelectionFilterColumnValue.hashCode());
        result = prime
                * result
                + ((dataSelectionId == null) ? 0 : dataSelectionId.hashCode());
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
        DataSelectionFilterLimitsId other = (DataSelectionFilterLimitsId) obj;
        // Compares the parts in the same order as the hash and returns false at the first part
        // that differs.
        if (dataSelectionFilterColumnName == null) {
            if (other.dataSelectionFilterColumnName != null)
                return false;
        } else if (!dataSelectionFilterColumnName
                .equals(other.dataSelectionFilterColumnName))
            return false;
        if (dataSelectionFilterColumnValue == null) {
            if (other.dataSelectionFilterColumnValue != null)
                return false;
        } else if (!dataSelectionFilterColumnValue
                .equals(other.dataSelectionFilterColumnValue))
            return false;
        if (dataSelectionId == null) {
            if (other.dataSelectionId != null)
                return false;
        } else if (!dataSelectionId.equals(other.dataSelectionId))
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        return "DataSelectionFilterLimitsId [dataSelectionId="
                + dataSelectionId + ", dataSelectionFilterColumnName="
                + dataSelectionFilterColumnName
                + ", dataSelectionFilterColumnValue="
                + dataSelectionFilterColumnValue + "]";
    }
    
}
