/*
 * Composite key identifying a data selection filter limit within an analysis, made of four
 * strings: analysis id, data selection id, filter column name and filter column value. It is built
 * from the four strings or copied from another key, and the static getDataSelectionFilterLimitsId
 * maps it to a DataSelectionFilterLimitsId by leaving out the analysis id. Equality and hashing
 * use all four strings, null-aware, so a key used in a hash map or set must not be changed through
 * its setters while stored there.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

public class AnalysisDataSelectionFilterLimitsId implements Serializable {
    private static final long serialVersionUID = 1L;

    private String analysisId;
    private String dataSelectionId;
    private String dataSelectionFilterColumnName;
    private String dataSelectionFilterColumnValue;

    public AnalysisDataSelectionFilterLimitsId() {

    }

    /**
     * The analysis id goes through setAnalysisId, which only assigns, so the effect is the same as
     * the direct assignments of the other three fields.
     */
    public AnalysisDataSelectionFilterLimitsId(final String analysisId, final String dataSelectionId, final String dataSelectionFilterColumnName,
            final String dataSelectionFilterColumnValue) {
        this.setAnalysisId(analysisId);
        this.dataSelectionId = dataSelectionId;
        this.dataSelectionFilterColumnName = dataSelectionFilterColumnName;
        this.dataSelectionFilterColumnValue = dataSelectionFilterColumnValue;
    }

    /**
     * Field-by-field copy; since the fields are immutable strings the copy is independent of the
     * source. A null source throws NullPointerException.
     */
    public AnalysisDataSelectionFilterLimitsId(final AnalysisDataSelectionFilterLimitsId srcAnalysisDataSelectionFilterLimitsId) {
        this.analysisId = srcAnalysisDataSelectionFilterLimitsId.getAnalysisId();
        this.dataSelectionId = srcAnalysisDataSelectionFilterLimitsId.getDataSelectionId();
        this.dataSelectionFilterColumnName = srcAnalysisDataSelectionFilterLimitsId.getDataSelectionFilterColumnName();
        this.dataSelectionFilterColumnValue = srcAnalysisDataSelectionFilterLimitsId.getDataSelectionFilterColumnValue();
    }

    public String getDataSelectionId() {
        return this.dataSelectionId;
    }

    public void setDataSelectionId(final String dataSelectionId) {
        this.dataSelectionId = dataSelectionId;
    }

    public String getDataSelectionFilterColumnName() {
        return this.dataSelectionFilterColumnName;
    }

    public void setDataSelectionFilterColumnName(final String dataSelectionFilterColumnName) {
        this.dataSelectionFilterColumnName = dataSelectionFilterColumnName;
    }

    public String getDataSelectionFilterColumnValue() {
        return this.dataSelectionFilterColumnValue;
    }

    public void setDataSelectionFilterColumnValue(final String dataSelectionFilterColumnValue) {
        this.dataSelectionFilterColumnValue = dataSelectionFilterColumnValue;
    }

    public void setAnalysisId(final String analysisId) {
        this.analysisId = analysisId;
    }

    public String getAnalysisId() {
        return this.analysisId;
    }

    /**
     * Returns null for a null argument; otherwise passes data selection id, column name and column
     * value, in that order, to the DataSelectionFilterLimitsId constructor, so the analysis id is
     * lost and cannot be recovered from the result.
     */
    public static DataSelectionFilterLimitsId getDataSelectionFilterLimitsId(final AnalysisDataSelectionFilterLimitsId analysisDataSelectionFilterLimitsId) {
        if (analysisDataSelectionFilterLimitsId != null) {
            final DataSelectionFilterLimitsId dataSelectionFilterLimitsId = new DataSelectionFilterLimitsId(analysisDataSelectionFilterLimitsId.getDataSelectionId(),
                    analysisDataSelectionFilterLimitsId.getDataSelectionFilterColumnName(), analysisDataSelectionFilterLimitsId.getDataSelectionFilterColumnValue());
            return dataSelectionFilterLimitsId;
        }
        return null;
    }

    /**
     * Combines analysisId, column name, column value and dataSelectionId with multiplier 31, nulls
     * counting as 0; the order differs from the field declarations, but only the set of fields has
     * to match equals, and it does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.analysisId == null) ? 0 : this.analysisId.hashCode());
        result = prime * result + ((this.dataSelectionFilterColumnName == null) ? 0 : this.dataSelectionFilterColumnName.hashCode());
        result = prime * result + ((this.dataSelectionFilterColumnValue == null) ? 0 : this.dataSelectionFilterColumnValue.hashCode());
        result = prime * result + ((this.dataSelectionId == null) ? 0 : this.dataSelectionId.hashCode());
        return result;
    }

    /**
     * Exact class match first, then each of the four strings is compared, a null being equal only
     * to another null; the first mismatch returns false.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        final AnalysisDataSelectionFilterLimitsId other = (AnalysisDataSelectionFilterLimitsId) obj;
        if (this.analysisId == null) {
            if (other.analysisId != null)
                return false;
        } else if (!this.analysisId.equals(other.analysisId))
            return false;
        if (this.dataSelectionFilterColumnName == null) {
            if (other.dataSelectionFilterColumnName != null)
                return false;
        } else if (!this.dataSelectionFilterColumnName.equals(other.dataSelectionFilterColumnName))
            return false;
        if (this.dataSelectionFilterColumnValue == null) {
            if (other.dataSelectionFilterColumnValue != null)
                return false;
        } else if (!this.dataSelectionFilterColumnValue.equals(other.dataSelectionFilterColumnValue))
            return false;
        if (this.dataSelectionId == null) {
            if (other.dataSelectionId != null)
                return false;
        } else if (!this.dataSelectionId.equals(other.dataSelectionId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; null fields print as "null".
        return "AnalysisDataSelectionFilterLimitsId" + " [analysisId=" + this.analysisId + ", dataSelectionId=" + this.dataSelectionId + ", dataSelectionFilterColumnName="
                + this.dataSelectionFilterColumnName + ", dataSelectionFilterColumnValue=" + this.dataSelectionFilterColumnValue + "]";
    }

}
