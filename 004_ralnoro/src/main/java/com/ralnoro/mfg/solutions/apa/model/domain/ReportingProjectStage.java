/*
 * Holds one stage of a reporting project: an int id, name, status code, a parameter string, three
 * timestamps, a version and links to its owning definition and its run-command info. The class
 * does not override equals or hashCode, so stages compare by object identity.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;

public class ReportingProjectStage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A primitive, so it reads 0 until set.
     */
    private int stageId;
    /**
     * Set by ReportingProjectDefinition.addReportingProjectStage. Setting it here does not add the
     * stage to that definition's set.
     */
    private ReportingProjectDefinition reportingProjectDefinition;
    private String stageName;
    private String stageStatusCode;
    /**
     * Parameters are kept as one string and are not parsed in this class.
     */
    private String stageParamValues;
    private Date stageCreatedDateTime;
    private Date stageModifiedDateTime;
    private Date stageReportModifiedDateTime;
    /**
     * The run-command info holds its own reference back to a stage. Neither setter updates the
     * other side.
     */
    private ReportingProjectStageRunCmdInfo runCommandInfo;
    /**
     * A wrapper type, so it reads null until set, unlike the int stageId, which starts at 0.
     */
    private Integer version;
    /**
     * @return the stageId
     */
    public int getStageId() {
        return stageId;
    }

    /**
     * @param stageId the stageId to set
     */
    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    /**
     * @return the reportingProjectDefinition
     */
    public ReportingProjectDefinition getReportingProjectDefinition() {
        return reportingProjectDefinition;
    }

    /**
     * @param reportingProjectDefinition the reportingProjectDefinition to set
     */
    public void setReportingProjectDefinition(ReportingProjectDefinition reportingProjectDefinition) {
        // Only this side of the link changes. The definition's stage set is left as it is.
        this.reportingProjectDefinition = reportingProjectDefinition;
    }

    /**
     * @return the stageName
     */
    public String getStageName() {
        return stageName;
    }

    /**
     * @param stageName the stageName to set
     */
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * @return the stageStatusCode
     */
    public String getStageStatusCode() {
        return stageStatusCode;
    }

    /**
     * @param stageStatusCode the stageStatusCode to set
     */
    public void setStageStatusCode(String stageStatusCode) {
        this.stageStatusCode = stageStatusCode;
    }

    /**
     * @return the stageParamValues
     */
    public String getStageParamValues() {
        return stageParamValues;
    }

    /**
     * @param stageParamValues the stageParamValues to set
     */
    public void setStageParamValues(String stageParamValues) {
        this.stageParamValues = stageParamValues;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getVersion() {
        return version;
    }

    public void setStageCreatedDateTime(Date stageCreatedDateTime) {
        this.stageCreatedDateTime = stageCreatedDateTime;
    }

    public Date getStageCreatedDateTime() {
        return stageCreatedDateTime;
    }

    public void setStageModifiedDateTime(Date stageModifiedDateTime) {
        this.stageModifiedDateTime = stageModifiedDateTime;
    }

    public Date getStageModifiedDateTime() {
        return stageModifiedDateTime;
    }

    public void setStageReportModifiedDateTime(Date stageReportModifiedDateTime) {
        this.stageReportModifiedDateTime = stageReportModifiedDateTime;
    }

    public Date getStageReportModifiedDateTime() {
        return stageReportModifiedDateTime;
    }

    /**
     * @param runCommandInfo the runCommandInfo to set
     */
    public void setRunCommandInfo(ReportingProjectStageRunCmdInfo runCommandInfo) {
        // Does not set the info's reportingProjectStage to this stage.
        this.runCommandInfo = runCommandInfo;
    }

    /**
     * @return the runCommandInfo
     */
    public ReportingProjectStageRunCmdInfo getRunCommandInfo() {
        return runCommandInfo;
    }
}
