/*
 * Fills export table descriptors with columns from a stat-driver analysis result. getTableData
 * fetches the result through the injected client. It then builds a name-to-columns map with one
 * entry per reporting-variable chart, keyed by that chart's reporting-variable column name plus a
 * suffix, and one fixed entry for the importance list. Each requested descriptor is given the
 * columns stored under its table name, or null when there is no match. The client must be set
 * before getTableData runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ImportanceListDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.StatDriverResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services.StatDriverAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatDriverAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

    private static final String IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
    /**
     * Appended to a reporting variable's column name to form its table name. For example, a column
     * named REGION yields the table name "REGION_TABLE".
     */
    private static final String REPORTING_VAR_TABLE_SUFFIX = "_TABLE";

    private StatDriverAnalysisServiceClient statDriverAnalysisServiceClient;

    /**
     * @param statDriverAnalysisServiceClient the statDriverAnalysisServiceClient to set
     */
    public void setStatDriverAnalysisServiceClient(StatDriverAnalysisServiceClient statDriverAnalysisServiceClient) {
        this.statDriverAnalysisServiceClient = statDriverAnalysisServiceClient;
    }

    @Override
    public String getAnalysisType() {
        return "STATDRIVER";
    }

    @Override
    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {

        StatDriverResultDTO statDriverResultDTO;
        // Any exception from the fetch is wrapped in a WarrantyException with the fetch-result
        // error code, without logging.
        try {

            statDriverResultDTO = statDriverAnalysisServiceClient.fetchAnalysisResult(excelExportDTO.getAnalysisDTO());

        } catch (Exception e) {

            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occured while fetching analysis result", e);
        }
        // The result's parts are read without null checks and outside the try block. A missing
        // importance list or reporting-variable result therefore surfaces as a
        // NullPointerException, not a WarrantyException.
        ImportanceListDTO importanceListDTO = statDriverResultDTO.getImportanceListDTO();
        ReportingVariableResultDTO reportingVariableResultDTO = statDriverResultDTO.getReportingVariableResultDTO();
        Collection<ReportingVariableChartDTO> reportingVariableChartsDTO = reportingVariableResultDTO
                .getReportingVariableChartsDTO();

        Map<String, Collection<ColumnDTO>> reportingVariableChartMap = new HashMap<String, Collection<ColumnDTO>>();
        for (ReportingVariableChartDTO reportingVariableChartDTO : reportingVariableChartsDTO) {
            Collection<ColumnDTO> columns = reportingVariableChartDTO.getColumns();
            // If two charts share a column name, the later chart in iteration order overwrites the
            // earlier one.
            reportingVariableChartMap.put(reportingVariableChartDTO.getReportingVariableColumnMeta().getName()
                    + REPORTING_VAR_TABLE_SUFFIX, columns);
        }

        // This is put after the loop, so it wins any collision. For example, a reporting variable
        // named IMPORTANCE_LIST would map to "IMPORTANCE_LIST_TABLE", and that entry would be
        // replaced by the importance list columns.
        reportingVariableChartMap.put(IMPORTANCE_LIST_TABLE_NAME, importanceListDTO.getColumns());
        Collection<ExcelTableAttributeDTO> tableAttributeList = excelExportDTO.getExcelTableAttributeDTO();
        for (ExcelTableAttributeDTO tableAttribute : tableAttributeList) {
            // A descriptor whose name matches no key has its columns set to null.
            tableAttribute.setColumnDTOs(reportingVariableChartMap.get(tableAttribute.getTableName()));
        }
        return new ArrayList<ExcelTableAttributeDTO>(tableAttributeList);
    }

}
