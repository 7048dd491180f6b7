/*
 * Carries the result of an ad hoc production-period details request: its column list and a set of
 * column metadata marked as restricted.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIAdhocAnalyticProductionPeriodDetailsResultDTO {

    private List<ColumnDTO> columns;
    private Set<ColumnMeta> restrictedColumns;
    
    public EIAdhocAnalyticProductionPeriodDetailsResultDTO() {
        
        // Starts as an empty set, so callers can read or add without a null check until
        // setRestrictedColumns replaces it, even with null.
        this.restrictedColumns = new HashSet<>();
    }
    
    public void setColumns(List<ColumnDTO> columnDTOs) {
        // Keeps the caller's list itself, not a copy.
        this.columns = columnDTOs;
    }

    public List<ColumnDTO> getColumns() {
        return columns;
    }
    
    public Set<ColumnMeta> getRestrictedColumns() {
        return restrictedColumns;
    }
    
    public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
        this.restrictedColumns = restrictedColumns;
    }
    
}
