/*
 * Holds a claim period result's columns and restricted columns, and reports a fixed result type
 * through the accessor inherited from its base class.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIAdhocAnalyticClaimPeriodResultDTO extends EIAdhocAnalyticAlertResultDTO {

    private List<ColumnDTO> columns;
    private Set<ColumnMeta> restrictedColumns;
    
    public EIAdhocAnalyticClaimPeriodResultDTO() {
        
        // The empty set up front keeps getRestrictedColumns non-null unless setRestrictedColumns
        // is later given null.
        this.restrictedColumns = new HashSet<>();
        
    }
    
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
     * Ignores the inherited resultType field, so setResultType has no effect here and this returns
     * the CLAIM_PERIOD code, "EVENTPERIOD", on every call.
     */
    @Override
    public String getResultType() {
        
        return EIAdhocAnalyticAlertResultDTO.EIAdhocAnalyticAlertType.CLAIM_PERIOD.getCode();
    }
}
