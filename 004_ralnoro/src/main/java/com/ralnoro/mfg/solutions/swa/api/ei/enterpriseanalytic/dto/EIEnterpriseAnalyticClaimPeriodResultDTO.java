/*
 * Claim-period alert result: the base result type plus its own columns and restricted-column set.
 * Its constructor fixes the type code, so code handling the base class can tell this result apart.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EIEnterpriseAnalyticClaimPeriodResultDTO extends EIEnterpriseAnalyticAlertResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ColumnDTO> columns;

    /**
     * Empty by default, as in the other result DTOs.
     */
    private Set<ColumnMeta> restrictedColumns = new HashSet<>();

    /**
     * Sets resultType to "EVENTPERIOD", the CLAIM_PERIOD code; a later setResultType call can
     * still overwrite it.
     */
    public EIEnterpriseAnalyticClaimPeriodResultDTO() {
        this.setResultType(EIEnterpriseAnalyticAlertResultDTO.EIEnterpriseAnalyticAlertType.CLAIM_PERIOD.getCode());
    }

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
