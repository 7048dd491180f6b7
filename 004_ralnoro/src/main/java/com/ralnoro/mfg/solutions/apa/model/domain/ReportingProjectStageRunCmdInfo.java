/*
 * Links a run command id to a stage, holding both a stage id and a reference to the stage object.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

public class ReportingProjectStageRunCmdInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept apart from the referenced stage's own stageId. Neither setter copies one into the
     * other.
     */
    private int stageId;
    private String runCommandId; 
    private ReportingProjectStage reportingProjectStage;


    public void setStageId(int stageId) {
        this.stageId=stageId;
    }
    public int getStageId() {
        return this.stageId;
    }
    
    public void setRunCommandId(String runCommandId) {
        this.runCommandId=runCommandId;
    }
    public String getRunCommandId() {
        return this.runCommandId;
    }
    
    public void setReportingProjectStage(ReportingProjectStage reportingProjectStage) {
        // Sets only this side. The stage's runCommandInfo is not updated.
        this.reportingProjectStage=reportingProjectStage;
    }
    public ReportingProjectStage getReportingProjectStage() {
        return this.reportingProjectStage;
    }
}
