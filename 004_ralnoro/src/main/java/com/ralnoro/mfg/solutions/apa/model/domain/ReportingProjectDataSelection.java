package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

/**
 * Links a reporting project definition id to a data selection id, together with a flag.
 */
public class ReportingProjectDataSelection implements Serializable {

    private static final long serialVersionUID = 1L;
    
  
    private String reportingProjectDefinitionId;
    private String dataSelectionId;
    /**
     * The flag is false until it is set.
     */
    private boolean blnIsUsed=false;
    
    /**
     * @return the reportingProjectDefinitionId
     */
    public String getReportingProjectDefinitionId() {
        return reportingProjectDefinitionId;
    }

    /**
     * @param reportingProjectDefinitionId the reportingProjectDefinitionId to set
     */
    public void setReportingProjectDefinitionId(String reportingProjectDefinitionId) {
        this.reportingProjectDefinitionId = reportingProjectDefinitionId;
    }

    /**
     * @return the dataSelectionId
     */
    public String getDataSelectionId() {
        return dataSelectionId;
    }

    /**
     * @param dataselectionId the dataSelectionId to set
     */
    public void setDataSelectionId(String dataselectionId) {
        // The parameter spelling differs in case, but the value is assigned to dataSelectionId.
        this.dataSelectionId = dataselectionId;
    }

    /**
     * @return the blnIsUsed
     */
    public boolean isBlnIsUsed() {
        return blnIsUsed;
    }

    /**
     * @param blnIsUsed the blnIsUsed to set
     */
    public void setBlnIsUsed(boolean blnIsUsed) {
        this.blnIsUsed = blnIsUsed;
    }
}
