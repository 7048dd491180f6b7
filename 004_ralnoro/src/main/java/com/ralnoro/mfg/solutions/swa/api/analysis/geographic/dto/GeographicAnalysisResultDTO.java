/*
 * Holds a geographic analysis result for the client: the names of the analysis and reporting
 * variable columns, the columns of the result table, and the metadata of restricted columns. It is
 * a plain mutable bean. The restricted set starts as an empty HashSet, so callers can add to it at
 * once, while the other fields stay null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GeographicAnalysisResultDTO {

    private String analysisVariableName;
    private String reportingVariableName;
    private Collection<ColumnDTO> columns;

    /**
     * Non-null from construction, and the geographic client fills it through the getter with
     * addAll. The setter replaces the instance, so a null passed there would make a later addAll
     * throw a NullPointerException.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();

    public String getAnalysisVariableName() {
        return analysisVariableName;
    }

    public void setAnalysisVariableName(final String analysisVariableName) {
        this.analysisVariableName = analysisVariableName;
    }

    public String getReportingVariableName() {
        return reportingVariableName;
    }

    public void setReportingVariableName(final String reportingVariableName) {
        this.reportingVariableName = reportingVariableName;
    }

    public Collection<ColumnDTO> getColumns() {
        return columns;
    }

    public void setColumns(final Collection<ColumnDTO> columns) {
        this.columns = columns;
    }

    public void setRestrictedColumns(final Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }

    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

    @Override
    public String toString() {
        // Restricted columns are left out, so debug logs of this object do not show them.
        return "GeographicAnalysisResultDTO [analysisVariableName=" + analysisVariableName
                + ", reportingVariableName=" + reportingVariableName + ", columns=" + columns + "]";
    }
}
