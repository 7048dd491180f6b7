/*
 * Carries the columns of an importance-list table for a multivariate result. Its one field stays
 * null until set, and the getter returns the stored collection itself.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

public class ImportanceListResultDTO {

    private Collection<ColumnDTO> importanceListTableColumns;

    public void setImportanceListTableColumns(final Collection<ColumnDTO> importanceListTableColumns) {
        this.importanceListTableColumns = importanceListTableColumns;
    }

    public Collection<ColumnDTO> getImportanceListTableColumns() {
        return importanceListTableColumns;
    }
}
