package com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

/**
 * Describes one reporting variable of a summary table: its column meta, its distinct count and
 * whether it is of exposure type.
 */
public class SummaryTableReportingVariableInformationDTO {

    private ColumnMeta reportingVariable;
    /**
     * No range is checked here, and the count is 0 until set.
     */
    private int distinctCount;
    /**
     * False until set.
     */
    private boolean blnIsExposureType;

    /**
     * @return the reportingVariable
     */
    public ColumnMeta getReportingVariable() {
        return reportingVariable;
    }

    /**
     * @param reportingVariable the reportingVariable to set
     */
    public void setReportingVariable(ColumnMeta reportingVariable) {
        this.reportingVariable = reportingVariable;
    }

    /**
     * @return the distinctCount
     */
    public int getDistinctCount() {
        return distinctCount;
    }

    /**
     * @param distinctCount the distinctCount to set
     */
    public void setDistinctCount(int distinctCount) {
        this.distinctCount = distinctCount;
    }

    /**
     * @param blnIsExposureType the blnIsExposureType to set
     */
    public void setBlnIsExposureType(boolean blnIsExposureType) {
        this.blnIsExposureType = blnIsExposureType;
    }

    /**
     * @return the blnIsExposureType
     */
    public boolean isBlnIsExposureType() {
        return blnIsExposureType;
    }
}
