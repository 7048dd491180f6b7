/*
 * Holds one forecast group selection: a group name and the columns chosen for it. Both are plain
 * properties with no checks. The setter keeps the caller's collection itself, so later changes to
 * that collection show through the getter.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.eventforecast.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

/**
 * Forecast group selection details.
 *
 */
public class ForecastGroupDTO {

    private String groupName;
    private Collection<ColumnDTO> columns;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Collection<ColumnDTO> getColumns() {
        return columns;
    }

    public void setColumns(Collection<ColumnDTO> columns) {
        this.columns = columns;
    }

    @Override
    public String toString() {
        return "ForecastGroupDTO [groupName=" + groupName + ", columns=" + columns + "]";
    }
}
