/*
 * Holds one limit entry for a single value of a filter column: a composite
 * DataSelectionFilterLimitsId of selection id, column name and column value, plus an operator
 * code, a limit value and an exclude flag, all stored as strings. Unlike DataSelectionFilter,
 * equality and hash code use all four fields, so two limits with the same id but a different
 * operator, value or flag are distinct in a set. The protected selection id accessors reach
 * through the composite id and treat a missing id as having no selection id.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

/**
 * This class contains a data selection filter limit for a single value
 * of a filter column.
 */
public class DataSelectionFilterLimits implements Serializable {

    private static final long serialVersionUID = 1L;

    // Composite id.
    private DataSelectionFilterLimitsId dataSelectionFilterLimitsId;
    // Operator.
    private String limitsOperatorCode;
    // Selected value.
    private String limitsValue;
    // Exclude flag.
    private String limitsExcludeFlag;
    
    public DataSelectionFilterLimits() {
        
    }

    /**
     * Copies the id through the id's copy constructor so the copy owns its own key; the source and
     * its id must both be non-null.
     */
    public DataSelectionFilterLimits(DataSelectionFilterLimits srdDataSelectionFilterLimits) {
        this.dataSelectionFilterLimitsId = new DataSelectionFilterLimitsId(srdDataSelectionFilterLimits.getDataSelectionFilterLimitsId());
        this.limitsOperatorCode = srdDataSelectionFilterLimits.getLimitsOperatorCode();
        this.limitsValue = srdDataSelectionFilterLimits.getLimitsValue();
        this.limitsExcludeFlag = srdDataSelectionFilterLimits.getLimitsExcludeFlag();
    }
    
    /**
     * Constructor to initialize the object with values.
     * @param dataSelectionId
     * @param dataSelectionFilterColumnName
     * @param dataSelectionFilterColumnValue
     * @param limitsOperatorCode
     * @param limitsValue
     * @param limitsExcludeFlag
     */
    public DataSelectionFilterLimits(String dataSelectionId,
            String dataSelectionFilterColumnName,
            String dataSelectionFilterColumnValue, String limitsOperatorCode,
            String limitsValue, String limitsExcludeFlag) {
        // The first three arguments form the composite id, and the last three fill the limit
        // fields; none of them is checked for null.
        this.dataSelectionFilterLimitsId = new DataSelectionFilterLimitsId(dataSelectionId,
                dataSelectionFilterColumnName,
                dataSelectionFilterColumnValue);
        this.limitsExcludeFlag = limitsExcludeFlag;
        this.limitsOperatorCode = limitsOperatorCode;
        this.limitsValue = limitsValue;
    }
    
    public DataSelectionFilterLimitsId getDataSelectionFilterLimitsId() {
        return dataSelectionFilterLimitsId;
    }
    public void setDataSelectionFilterLimitsId(
            DataSelectionFilterLimitsId dataSelectionFilterLimitsId) {
        this.dataSelectionFilterLimitsId = dataSelectionFilterLimitsId;
    }
    public String getLimitsOperatorCode() {
        return limitsOperatorCode;
    }
    public void setLimitsOperatorCode(String limitsOperatorCode) {
        this.limitsOperatorCode = limitsOperatorCode;
    }
    public String getLimitsValue() {
        return limitsValue;
    }
    public void setLimitsValue(String limitsValue) {
        this.limitsValue = limitsValue;
    }
    public String getLimitsExcludeFlag() {
        return limitsExcludeFlag;
    }
    public void setLimitsExcludeFlag(String limitsExcludeFlag) {
        this.limitsExcludeFlag = limitsExcludeFlag;
    }
    
    @Override
    public String toString() {
        return "DataSelectionFilterLimits [dataSelectionFilterLimitsId="
                + dataSelectionFilterLimitsId + ", limitsOperatorCode="
                + limitsOperatorCode + ", limitsValue=" + limitsValue
                + ", limitsExcludeFlag=" + limitsExcludeFlag + "]";
    }
    
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the id, exclude flag, operator code and limit value in that order, starting from 1
        // and multiplying by 31 at each step with null counted as 0, so an entry with every field
        // null hashes to 31^4 = 923521. Because the id's hash is included, changing the selection
        // id through setDataSelectionId changes this value, so an entry held in a HashSet has to
        // be removed before the change and added back afterwards.
        result = prime
                * result
                + ((dataSelectionFilterLimitsId == null) ? 0
                        : dataSelectionFilterLimitsId.hashCode());
        result = prime
                * result
                + ((limitsExcludeFlag == null) ? 0 : limitsExcludeFlag
                        .hashCode());
        result = prime
                * result
                + ((limitsOperatorCode == null) ? 0 : limitsOperatorCode
                        .hashCode());
        result = prime * result
                + ((limitsValue == null) ? 0 : limitsValue.hashCode());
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
        // Compares the fields in the same order the hash uses them, and a null field matches only
        // null.
        DataSelectionFilterLimits other = (DataSelectionFilterLimits) obj;
        if (dataSelectionFilterLimitsId == null) {
            if (other.dataSelectionFilterLimitsId != null)
                return false;
        } else if (!dataSelectionFilterLimitsId
                .equals(other.dataSelectionFilterLimitsId))
            return false;
        if (limitsExcludeFlag == null) {
            if (other.limitsExcludeFlag != null)
                return false;
        } else if (!limitsExcludeFlag.equals(other.limitsExcludeFlag))
            return false;
        if (limitsOperatorCode == null) {
            if (other.limitsOperatorCode != null)
                return false;
        } else if (!limitsOperatorCode.equals(other.limitsOperatorCode))
            return false;
        if (limitsValue == null) {
            if (other.limitsValue != null)
                return false;
        } else if (!limitsValue.equals(other.limitsValue))
            return false;
        return true;
    }
    
    /**
     * Set the data selection id.
     * @param newDataSelectionUniqueId
     */
    protected void setDataSelectionId(String newDataSelectionUniqueId) {
        // Leaves the entry untouched when it has no composite id, so the call is ignored rather
        // than creating one.
        if (dataSelectionFilterLimitsId != null) {
            dataSelectionFilterLimitsId.setDataSelectionId(newDataSelectionUniqueId);
        }
    }
    
    /**
     * Get the data selection id.
     * @return the data selection id, or null if no id is set
     */
    protected String getDataSelectionId() {
        // Returns null both when the composite id is missing and when it holds a null selection
        // id, and callers cannot tell these two cases apart.
        String dataSelectionId = null;
        if (dataSelectionFilterLimitsId != null) {
            dataSelectionId = dataSelectionFilterLimitsId.getDataSelectionId();
        }
        return dataSelectionId;
    }
}
