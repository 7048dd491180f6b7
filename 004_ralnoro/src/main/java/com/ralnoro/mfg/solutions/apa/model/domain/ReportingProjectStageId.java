/*
 * Pairs a stage id with a project definition id as two ints. The class does not override equals or
 * hashCode, so two instances holding the same numbers are not equal.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReportingProjectStageId implements Serializable {

    private static final long serialVersionUID = 1L;

    private int stageId;
    /**
     * An int here, while ReportingProjectDefinition keeps its id as a String.
     */
    private int projectDefinitionId;

    public ReportingProjectStageId() {
    }

    public ReportingProjectStageId(int stageId, int projectDefinitionId) {
        this.stageId = stageId;
        this.projectDefinitionId = projectDefinitionId;
    }

    public int getStageId() {
        return this.stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getProjectDefinitionId() {
        return this.projectDefinitionId;
    }

    public void setProjectDefinitionId(int projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    @Override
    public String toString() {
        // Prints the definition id first, then the stage id under the label "StagedId".
        return new ToStringBuilder(this)
                .append("ProjectDefinitionId", this.projectDefinitionId)
                .append("StagedId",this.stageId)
                .toString();
    }

}
