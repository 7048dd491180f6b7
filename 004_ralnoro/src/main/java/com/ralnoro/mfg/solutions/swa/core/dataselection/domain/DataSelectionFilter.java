/*
 * Holds one persisted filter of a data selection, keyed by a DataSelectionFilterId of selection id
 * and column name, with an operator code, a single compare value, two string flags and a set of
 * DataSelectionFilterValue entries. Equality and hash code use only the id, so filters that differ
 * in operator, value or value set still count as equal when their ids match. The copy constructor
 * makes a deep copy that shares no id or value objects with its source.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The datastructure for persisting data selection filters.
 */
public class DataSelectionFilter implements Serializable {

    private static final long serialVersionUID = 1L;
    // Unique id.
    private DataSelectionFilterId dataSelectionFilterId;
    private String operatorCode;
    // Value to compare to.
    private String value;
    private String isLongValueList;
    private String excludeFlag;
    private Set<DataSelectionFilterValue> dataSelectionFilterValues;

    public DataSelectionFilter() {
        
    }
    
    /**
     * Requires src and its id to be non-null, because the id is copied through
     * DataSelectionFilterId's copy constructor, which reads the source id's fields.
     */
    public DataSelectionFilter(DataSelectionFilter src) {
        this.dataSelectionFilterId = new DataSelectionFilterId(src.dataSelectionFilterId);
        this.operatorCode = src.operatorCode;
        this.value = src.value;
        this.isLongValueList = src.isLongValueList;
        this.excludeFlag = src.excludeFlag;
        // Always starts a fresh HashSet, so a source with a null value set yields an empty set
        // rather than null in the copy; each element is copied with DataSelectionFilterValue's
        // copy constructor.
        this.dataSelectionFilterValues = new HashSet<DataSelectionFilterValue>();
        if (src.dataSelectionFilterValues != null) {
            for (DataSelectionFilterValue value : src.dataSelectionFilterValues) {
                this.dataSelectionFilterValues.add(new DataSelectionFilterValue(value));
            }
        }
    }

    public Set<DataSelectionFilterValue> getDataSelectionFilterValues() {
        return dataSelectionFilterValues;
    }

    /**
     * Stores the given set itself, so later changes the caller makes to that set show up in this
     * filter.
     */
    public void setDataSelectionFilterValues(
            Set<DataSelectionFilterValue> dataSelectionFilterValues) {
        this.dataSelectionFilterValues = dataSelectionFilterValues;
    }

    public DataSelectionFilterId getDataSelectionFilterId() {
        return dataSelectionFilterId;
    }

    public void setDataSelectionFilterId(
            DataSelectionFilterId dataSelectionFilterId) {
        this.dataSelectionFilterId = dataSelectionFilterId;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsLongValueList() {
        return isLongValueList;
    }

    public void setIsLongValueList(String isLongValueList) {
        this.isLongValueList = isLongValueList;
    }

    public String getExcludeFlag() {
        return excludeFlag;
    }

    public void setExcludeFlag(String excludeFlag) {
        this.excludeFlag = excludeFlag;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Equals 31 plus the id's hash, or 31 when the id is null; changing fields inside the id
        // changes this value as well.
        result = prime
                * result
                + ((dataSelectionFilterId == null) ? 0
                        : dataSelectionFilterId.hashCode());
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
        DataSelectionFilter other = (DataSelectionFilter) obj;
        if (dataSelectionFilterId == null) {
            if (other.dataSelectionFilterId != null)
                return false;
        } else if (!dataSelectionFilterId.equals(other.dataSelectionFilterId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "DataSelectionFilter [dataSelectionFilterId="
                + dataSelectionFilterId + ", operatorCode=" + operatorCode
                + ", value=" + value + ", isLongValueList=" + isLongValueList
                + ", excludeFlag=" + excludeFlag
                + ", dataSelectionFilterValues=" + dataSelectionFilterValues
                + "]";
    }
}
