/*
 * Carries the data for a rule progression chart. This includes the table's column DTOs, the column
 * metadata for the inter-occurrence time value and label, support and confidence, the name of the
 * rule column, and a set of restricted columns. Only the rule column name and the restricted set
 * start with a value. The four ColumnMeta fields and the column list stay null until their setters
 * are called.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.failrel.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuleProgressionChartDTO {
    /**
     * Same text as the rule column default in NetworkDiagramDTO, but the two are separate fields
     * and can be set independently.
     */
    public static final String RULE_COLUMN_NAME = "RULE";

    /**
     * Value and label are kept as separate metadata entries, each set on its own.
     */
    private ColumnMeta interOccurrenceTimeValueColumnMeta;
    private ColumnMeta interOccurrenceTimeLabelColumnMeta;
    private ColumnMeta supportColumnMeta;
    private ColumnMeta confidenceColumnMeta;
    private String ruleColumnName = RULE_COLUMN_NAME;

    private List<ColumnDTO> columns;
    /**
     * Starts empty rather than null so callers can add to the set returned by the getter. The
     * setter replaces it outright.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();


    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;
    }

    public List<ColumnDTO> getColumns() {
        return columns;
    }

    public void setRuleColumnName(String ruleColumnName) {
        this.ruleColumnName = ruleColumnName;
    }

    public String getRuleColumnName() {
        return ruleColumnName;
    }

    public ColumnMeta getInterOccurrenceTimeValueColumnMeta() {
        return interOccurrenceTimeValueColumnMeta;
    }

    public void setInterOccurrenceTimeValueColumnMeta(ColumnMeta interOccurrenceTimeValueColumnMeta) {
        this.interOccurrenceTimeValueColumnMeta = interOccurrenceTimeValueColumnMeta;
    }

    public ColumnMeta getSupportColumnMeta() {
        return supportColumnMeta;
    }

    public void setSupportColumnMeta(ColumnMeta supportColumnMeta) {
        this.supportColumnMeta = supportColumnMeta;
    }

    public ColumnMeta getConfidenceColumnMeta() {
        return confidenceColumnMeta;
    }

    public void setConfidenceColumnMeta(ColumnMeta confidenceColumnMeta) {
        this.confidenceColumnMeta = confidenceColumnMeta;
    }

    public ColumnMeta getInterOccurrenceTimeLabelColumnMeta() {
        return interOccurrenceTimeLabelColumnMeta;
    }

    public void setInterOccurrenceTimeLabelColumnMeta(ColumnMeta interOccurrenceTimeLabelColumnMeta) {
        this.interOccurrenceTimeLabelColumnMeta = interOccurrenceTimeLabelColumnMeta;
    }

    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }

    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }
}
