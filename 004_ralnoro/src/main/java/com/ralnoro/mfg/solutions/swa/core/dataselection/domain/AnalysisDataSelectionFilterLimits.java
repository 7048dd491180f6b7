/*
 * Holds one filter limit of a data selection as it applies within an analysis: a composite key
 * object plus three strings for operator code, limit value and exclude flag. Instances are built
 * from raw strings, copied from another instance, or derived from a DataSelectionFilterLimits by
 * adding an analysis id. The static getDataSelectionFilterLimits goes the other way and drops that
 * id. Equality, hashing and toString cover the key and all three strings, so two limits that
 * differ only in analysis id are unequal.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class AnalysisDataSelectionFilterLimits implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Composite key of analysis id, data selection id, filter column name and filter column value;
     * equals and hashCode here defer to that class's own implementations.
     */
    private AnalysisDataSelectionFilterLimitsId analysisDataSelectionFilterLimitsId;
    private String limitsOperatorCode;
    private String limitsValue;
    private String limitsExcludeFlag;

    public AnalysisDataSelectionFilterLimits() {
    }

    /**
     * The key is rebuilt through the key's copy constructor, so the copy shares no key object with
     * the source, while the three strings are shared, which is harmless since strings are
     * immutable. A null source, or a source whose key is null, ends in a NullPointerException.
     */
    public AnalysisDataSelectionFilterLimits(final AnalysisDataSelectionFilterLimits srdDataSelectionFilterLimits) {
        this.analysisDataSelectionFilterLimitsId = new AnalysisDataSelectionFilterLimitsId(srdDataSelectionFilterLimits.getAnalysisDataSelectionFilterLimitsId());
        this.limitsOperatorCode = srdDataSelectionFilterLimits.getLimitsOperatorCode();
        this.limitsValue = srdDataSelectionFilterLimits.getLimitsValue();
        this.limitsExcludeFlag = srdDataSelectionFilterLimits.getLimitsExcludeFlag();
    }

    public AnalysisDataSelectionFilterLimits(final String analysisId, final String dataSelectionId, final String dataSelectionFilterColumnName,
            final String dataSelectionFilterColumnValue,
            final String limitsOperatorCode, final String limitsValue, final String limitsExcludeFlag) {
        this.analysisDataSelectionFilterLimitsId = new AnalysisDataSelectionFilterLimitsId(analysisId, dataSelectionId, dataSelectionFilterColumnName, dataSelectionFilterColumnValue);
        this.limitsExcludeFlag = limitsExcludeFlag;
        this.limitsOperatorCode = limitsOperatorCode;
        this.limitsValue = limitsValue;
    }

    /**
     * The data selection id is read from the given object itself, while the column name and value
     * come from its key; the three attributes are carried over unchanged. Both
     * dataSelectionFilterLimits and its key must be non-null, since each is dereferenced.
     */
    public AnalysisDataSelectionFilterLimits(final String analysisId, final DataSelectionFilterLimits dataSelectionFilterLimits) {
        this.analysisDataSelectionFilterLimitsId = new AnalysisDataSelectionFilterLimitsId(analysisId, dataSelectionFilterLimits.getDataSelectionId(),
                dataSelectionFilterLimits.getDataSelectionFilterLimitsId().getDataSelectionFilterColumnName(), dataSelectionFilterLimits.getDataSelectionFilterLimitsId()
                        .getDataSelectionFilterColumnValue());
        this.limitsExcludeFlag = dataSelectionFilterLimits.getLimitsExcludeFlag();
        this.limitsOperatorCode = dataSelectionFilterLimits.getLimitsOperatorCode();
        this.limitsValue = dataSelectionFilterLimits.getLimitsValue();
    }

    public AnalysisDataSelectionFilterLimitsId getAnalysisDataSelectionFilterLimitsId() {
        return this.analysisDataSelectionFilterLimitsId;
    }

    public void setAnalysisDataSelectionFilterLimitsId(final AnalysisDataSelectionFilterLimitsId analysisDataSelectionFilterLimitsId) {
        this.analysisDataSelectionFilterLimitsId = analysisDataSelectionFilterLimitsId;
    }

    public String getLimitsOperatorCode() {
        return this.limitsOperatorCode;
    }

    public void setLimitsOperatorCode(final String limitsOperatorCode) {
        this.limitsOperatorCode = limitsOperatorCode;
    }

    public String getLimitsValue() {
        return this.limitsValue;
    }

    public void setLimitsValue(final String limitsValue) {
        this.limitsValue = limitsValue;
    }

    public String getLimitsExcludeFlag() {
        return this.limitsExcludeFlag;
    }

    public void setLimitsExcludeFlag(final String limitsExcludeFlag) {
        this.limitsExcludeFlag = limitsExcludeFlag;
    }

    /**
     * Reverse of the constructor above: builds a DataSelectionFilterLimits whose key is made from
     * this object's key without the analysis id, then copies the operator code, value and exclude
     * flag. A null argument yields null rather than an exception.
     */
    public static DataSelectionFilterLimits getDataSelectionFilterLimits(final AnalysisDataSelectionFilterLimits analysisDataSelectionFilterLimits) {
        if (analysisDataSelectionFilterLimits != null) {
            // The analysis id is discarded here, so two limits that differ only in analysis id
            // convert to objects built from identical values.
            final DataSelectionFilterLimitsId dataSelectionFilterLimitsId = new DataSelectionFilterLimitsId(AnalysisDataSelectionFilterLimitsId
                    .getDataSelectionFilterLimitsId(analysisDataSelectionFilterLimits.getAnalysisDataSelectionFilterLimitsId()));
            final DataSelectionFilterLimits dataSelectionFilterLimits = new DataSelectionFilterLimits();
            dataSelectionFilterLimits.setDataSelectionFilterLimitsId(dataSelectionFilterLimitsId);
            dataSelectionFilterLimits.setLimitsExcludeFlag(analysisDataSelectionFilterLimits.getLimitsExcludeFlag());
            dataSelectionFilterLimits.setLimitsOperatorCode(analysisDataSelectionFilterLimits.getLimitsOperatorCode());
            dataSelectionFilterLimits.setLimitsValue(analysisDataSelectionFilterLimits.getLimitsValue());

            return dataSelectionFilterLimits;
        }
        return null;
    }

    /**
     * Hash with multiplier 31 over key, exclude flag, operator code and value in that order, a
     * null field adding 0; with all four null the result is 1 multiplied by 31 four times, 923521.
     * It agrees with equals because both use exactly these fields, and overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.analysisDataSelectionFilterLimitsId == null) ? 0 : this.analysisDataSelectionFilterLimitsId.hashCode());
        result = prime * result + ((this.limitsExcludeFlag == null) ? 0 : this.limitsExcludeFlag.hashCode());
        result = prime * result + ((this.limitsOperatorCode == null) ? 0 : this.limitsOperatorCode.hashCode());
        result = prime * result + ((this.limitsValue == null) ? 0 : this.limitsValue.hashCode());
        return result;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal to a base
     * instance; each field is then compared with equals, and two nulls count as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        final AnalysisDataSelectionFilterLimits other = (AnalysisDataSelectionFilterLimits) obj;
        if (this.analysisDataSelectionFilterLimitsId == null) {
            if (other.analysisDataSelectionFilterLimitsId != null)
                return false;
        } else if (!this.analysisDataSelectionFilterLimitsId.equals(other.analysisDataSelectionFilterLimitsId))
            return false;
        if (this.limitsExcludeFlag == null) {
            if (other.limitsExcludeFlag != null)
                return false;
        } else if (!this.limitsExcludeFlag.equals(other.limitsExcludeFlag))
            return false;
        if (this.limitsOperatorCode == null) {
            if (other.limitsOperatorCode != null)
                return false;
        } else if (!this.limitsOperatorCode.equals(other.limitsOperatorCode))
            return false;
        if (this.limitsValue == null) {
            if (other.limitsValue != null)
                return false;
        } else if (!this.limitsValue.equals(other.limitsValue))
            return false;
        return true;
    }

    /**
     * Null fields print as "null"; the key is rendered through its own toString, nesting its four
     * values inside the brackets.
     */
    @Override
    public String toString() {
        return "AnalysisDataSelectionFilterLimits" + " [analysisDataSelectionFilterLimitsId=" + this.analysisDataSelectionFilterLimitsId + ", limitsOperatorCode="
                + this.limitsOperatorCode + ", limitsValue=" + this.limitsValue + ", limitsExcludeFlag=" + this.limitsExcludeFlag + "]";
    }
}
