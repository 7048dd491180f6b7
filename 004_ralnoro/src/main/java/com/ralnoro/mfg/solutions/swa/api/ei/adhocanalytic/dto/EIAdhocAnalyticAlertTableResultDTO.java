/*
 * Holds the column list and restricted column set of an ad hoc alert table result; it does not
 * extend the result-type base class, so it carries no type code.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIAdhocAnalyticAlertTableResultDTO {

    private List<ColumnDTO> columns;
    private Set<ColumnMeta> restrictedColumns;
    
    public EIAdhocAnalyticAlertTableResultDTO() {
        
        // Starting with an empty set lets callers read or add restricted columns without a null
        // check, while columns stays null until setColumns runs.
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
    
}
