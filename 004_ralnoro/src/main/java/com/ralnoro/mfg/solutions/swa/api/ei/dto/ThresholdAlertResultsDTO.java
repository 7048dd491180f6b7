/*
 * Extends the pareto results with a single threshold value. Its toString prints the inherited
 * columns and groups through the superclass getters, together with the threshold.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;

import java.io.Serializable;

public class ThresholdAlertResultsDTO extends ParetoAnalysisResultsDTO implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Primitive double, so it defaults to 0.0, and an unset threshold cannot be told apart from a
     * real zero.
     */
    private double threshold;

    public void setThreshold(double threshold)
    {
        this.threshold = threshold;
    }

    public double getThreshold()
    {
        return threshold;
    }

    @Override
    public String toString() {
        return "ThresholdAlertResultsDTO [analysisVariableColumn=" + super.getAnalysisVariableColumn()
                + ", reportingVariableColumn=" + super.getReportingVariableColumn()
                + ", groupingVariableColumn=" + super.getGroupingVariableColumn()
                + ", threshold=" + threshold
                + ", paretoGroups=" + super.getPartoGroups()
                + "]";
    }
}
