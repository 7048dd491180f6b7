/*
 * Fills the caller's Excel table descriptors with result columns for a reliability analysis.
 * getTableData first derives per-table filter and sort criteria from the export request and
 * fetches one result object through the injected service client. It then stores the column
 * collections of seven result sections under fixed table-name keys. Each requested descriptor
 * looks up its table name in that map and has its columns replaced by the match, which is null
 * when the name is unknown or the section is absent. The client must be set through its setter
 * before getTableData runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ReliabilityAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services.ReliabilityAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReliabilityAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {
    /**
     * Map keys for the result sections. A requested table receives data only when its table name
     * equals one of these seven strings exactly, so a descriptor named "HAZARD_CHART" gets null
     * while "HAZARD_CHART_TABLE" gets the hazard chart columns.
     */
    private static final String PROBABILITY_PLOT_TABLE = "PROBABILITY_PLOT_TABLE";
    private static final String DISTRIBUTION_TABLE = "DISTRIBUTION_TABLE";
    private static final String FAILURE_PROBABILITY_CHART_TABLE = "FAILURE_PROBABILITY_CHART_TABLE";
    private static final String HAZARD_CHART_TABLE = "HAZARD_CHART_TABLE";
    private static final String CUMULATIVE_PROBABILITY_CHART_TABLE = "CUMULATIVE_PROBABILITY_CHART_TABLE";
    private static final String B_LIFE_TABLE = "B_LIFE_TABLE";
    private static final String PROJECTED_VALUE_TABLE = "PROJECTED_VALUE_TABLE";

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    /**
     * Stays null until the setter is called. A call to getTableData before that fails inside the
     * try block, so the NullPointerException reaches the caller wrapped in a WarrantyException.
     */
    private ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient;

    /**
     * @param reliabilityAnalysisServiceClient the reliabilityAnalysisServiceClient to set
     */
    public void setReliabilityAnalysisServiceClient(ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient) {
        this.reliabilityAnalysisServiceClient = reliabilityAnalysisServiceClient;
    }

    @Override
    public String getAnalysisType() {
        // Constant key that identifies this helper's analysis type.
        return "RELIABILITY";
    }

    @Override
    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
        AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
        // Starts as null so the catch block can still log it when the failure happens while the
        // criteria are being derived.
        Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
        ReliabilityAnalysisResultDTO reliabilityAnalysisResultDTO;
        // The catch below takes every Exception, including runtime ones, and rethrows it as a
        // WarrantyException with the fetch-result error code and the original as its cause.
        try {

            exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
            if (logger.isDebugEnabled()) {
                logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
            }
            reliabilityAnalysisResultDTO = reliabilityAnalysisServiceClient
                    .fetchAnalysisResult(analysisDTO, exportTableFilterAndSortCriteria);

        } catch (Exception e) {
            // Logs which analysis and which criteria were in use before the failure is rethrown.
            logger.info(" analysisId=" + analysisDTO.getAnalysisDescriptor().getId() + ", analysisName="
                    + analysisDTO.getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria="
                    + exportTableFilterAndSortCriteria);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occured while fetching analysis result", e);
        }

        // All seven keys are always put, with a null value for any missing section. A later get
        // therefore returns null for both an absent section and an unknown table name.
        Map<String, Collection<ColumnDTO>> reliabilityAnalysisResultMap = new HashMap<String, Collection<ColumnDTO>>();

        // Each section is null-checked before getColumns is read, so a result that lacks some
        // sections still fills the sections it has.
        reliabilityAnalysisResultMap.put(PROBABILITY_PLOT_TABLE, reliabilityAnalysisResultDTO.getProbabilityPlotDTO() != null
                ? reliabilityAnalysisResultDTO.getProbabilityPlotDTO().getColumns() : null);

        reliabilityAnalysisResultMap.put(DISTRIBUTION_TABLE, reliabilityAnalysisResultDTO.getDistributionDTO() != null
                ? reliabilityAnalysisResultDTO.getDistributionDTO().getColumns() : null);

        reliabilityAnalysisResultMap.put(FAILURE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO
                .getFailureProbabilityChartDTO() != null
                        ? reliabilityAnalysisResultDTO.getFailureProbabilityChartDTO().getColumns() : null);

        reliabilityAnalysisResultMap.put(HAZARD_CHART_TABLE, reliabilityAnalysisResultDTO.getHazardChartDTO() != null
                ? reliabilityAnalysisResultDTO.getHazardChartDTO().getColumns() : null);

        reliabilityAnalysisResultMap.put(CUMULATIVE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO
                .getCumulativeProbabilityChartDTO() != null
                        ? reliabilityAnalysisResultDTO.getCumulativeProbabilityChartDTO().getColumns() : null);

        reliabilityAnalysisResultMap
                .put(B_LIFE_TABLE, reliabilityAnalysisResultDTO.getbLifeTableDTO() != null
                        ? reliabilityAnalysisResultDTO.getbLifeTableDTO().getColumns() : null);

        reliabilityAnalysisResultMap
                .put(PROJECTED_VALUE_TABLE, reliabilityAnalysisResultDTO.getProjectedValueTableDTO() != null
                        ? reliabilityAnalysisResultDTO.getProjectedValueTableDTO().getColumns() : null);

        // The descriptors from the request are changed in place. The returned list is a new
        // ArrayList that holds the same objects in the collection's iteration order.
        Collection<ExcelTableAttributeDTO> excelTableAttributeDTOs = excelExportDTO.getExcelTableAttributeDTO();
        // This loop runs outside the try block, so a null descriptor collection throws an
        // unwrapped NullPointerException.
        for (ExcelTableAttributeDTO excelTableAttributeDTO : excelTableAttributeDTOs) {
            String tableName = excelTableAttributeDTO.getTableName();
            // Replaces whatever columns the descriptor held before, including with null when no
            // section matches.
            excelTableAttributeDTO.setColumnDTOs(reliabilityAnalysisResultMap.get(tableName));
        }
        return new ArrayList<ExcelTableAttributeDTO>(excelTableAttributeDTOs);
    }

}
