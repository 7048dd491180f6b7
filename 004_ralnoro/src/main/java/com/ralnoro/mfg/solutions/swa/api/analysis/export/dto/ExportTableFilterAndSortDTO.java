/*
 * Holds one table's name together with the filter and sort criteria to apply when exporting that
 * table, through plain getters and setters, plus a toString that prints all three values.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.dto;

import java.util.List;

public class ExportTableFilterAndSortDTO
{
    private String tableName;

    private List<ExportFilterCriteriaDTO> exportFilterCriteriaDTOs;
    
    private List<ExportSortCriteriaDTO> exportSortCriteriaDTOs;

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public List<ExportFilterCriteriaDTO> getExportFilterCriteriaDTOs()
    {
        return exportFilterCriteriaDTOs;
    }

    public void setExportFilterCriteriaDTOs(List<ExportFilterCriteriaDTO> exportFilterCriteriaDTOs)
    {
        this.exportFilterCriteriaDTOs = exportFilterCriteriaDTOs;
    }

    public List<ExportSortCriteriaDTO> getExportSortCriteriaDTOs()
    {
        return exportSortCriteriaDTOs;
    }

    public void setExportSortCriteriaDTOs(List<ExportSortCriteriaDTO> exportSortCriteriaDTOs)
    {
        this.exportSortCriteriaDTOs = exportSortCriteriaDTOs;
    }

    /**
     * Each list prints through its own toString, and an unset value prints as null. The text
     * begins with a space, for example " tableName=T1, exportFilterCriteriaDTOs=[...],
     * exportSortCriteriaDTOs=null".
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(" tableName=").append(tableName);
        builder.append(", exportFilterCriteriaDTOs=").append(exportFilterCriteriaDTOs);
        builder.append(", exportSortCriteriaDTOs=").append(exportSortCriteriaDTOs);
        return builder.toString();
    }
}
