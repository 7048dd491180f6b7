/*
 * Holds a production period heat-map result's columns and restricted columns; its base class
 * supplies the result-type accessors, and this class pins the getter to one code.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIAdhocAnalyticProductionPeriodHeatMapResultDTO extends EIAdhocAnalyticAlertResultDTO {

    private List<ColumnDTO> columns;
    private Set<ColumnMeta> restrictedColumns;
    
    public EIAdhocAnalyticProductionPeriodHeatMapResultDTO() {
        
        this.restrictedColumns = new HashSet<>();
        
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes made by the caller show
     * through getColumns.
     */
    public void setColumns(List<ColumnDTO> columnDTOs) {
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

    /**
     * Overrides the base getter so the result reports the PRODUCTION_PERIOD code whatever
     * setResultType stored.
     */
    @Override
    public String getResultType() {
        
        return EIAdhocAnalyticAlertResultDTO.EIAdhocAnalyticAlertType.PRODUCTION_PERIOD.getCode();
        
    }
}
