/*
 * Carries an exposure analysis result to callers: the names of the analysis, grouping and
 * exposure-type columns, the table's column DTOs, and a set of restricted columns.
 * ExposureAnalysisServiceClientImpl creates an instance, fills the names and columns through the
 * setters, and then adds restricted columns into the set returned by getRestrictedColumns.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ExposureAnalysisResultDTO {

    private String analysisVariableName;
    private String groupVariableName;
    private String exposureType;
    private Collection<ColumnDTO> columns;
    /**
     * Starts as an empty set rather than null because the client adds into the set returned by the
     * getter instead of calling the setter.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();

    public String getExposureType() {
        return exposureType;
    }

    public void setExposureType(String exposureType) {
        this.exposureType = exposureType;
    }

    public String getAnalysisVariableName() {
        return analysisVariableName;
    }

    public void setAnalysisVariableName(String analysisVariableName) {
        this.analysisVariableName = analysisVariableName;
    }

    public String getGroupVariableName() {
        return groupVariableName;
    }

    public void setGroupVariableName(String groupVariableName) {
        this.groupVariableName = groupVariableName;
    }

    public Collection<ColumnDTO> getColumns() {
        return columns;
    }

    public void setColumns(Collection<ColumnDTO> columns) {
        this.columns = columns;
    }

    /**
     * Replaces the set outright. If null is passed, a later getRestrictedColumns().addAll call
     * throws NullPointerException.
     */
    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }

    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

}
