/*
 * Details result for production periods, with columns and a restricted-column set; like the
 * baseline result it stands alone, with no result type code.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIEnterpriseAnalyticProductionPeriodDetailsResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ColumnDTO> columns;

    /**
     * Starts as an empty HashSet, so callers can read it before anything is set; columns has no
     * such default.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();

    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;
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
