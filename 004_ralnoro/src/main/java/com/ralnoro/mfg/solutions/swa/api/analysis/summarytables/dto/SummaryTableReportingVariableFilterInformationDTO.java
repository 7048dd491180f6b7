/*
 * Holds the information entries for a summary table reporting variable filter; each entry carries
 * one variable's meta, its distinct count and its blnIsExposureType flag.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.summarytables.dto;

import java.util.List;

public class SummaryTableReportingVariableFilterInformationDTO {

    /**
     * Null until set; the setter stores the given list itself without copying it.
     */
    private List<SummaryTableReportingVariableInformationDTO> reportingVariableInformation;

    /**
     * @param reportingVariableInformation the reportingVariableInformation to
     *            set
     */
    public void setReportingVariableInformation(List<SummaryTableReportingVariableInformationDTO> reportingVariableInformation) {
        this.reportingVariableInformation = reportingVariableInformation;
    }

    /**
     * @return the reportingVariableInformation
     */
    public List<SummaryTableReportingVariableInformationDTO> getReportingVariableInformation() {
        return reportingVariableInformation;
    }

}
