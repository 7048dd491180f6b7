/*
 * Answers the CSV export's helper questions for the trend/control analysis. getColumnDTOs fetches
 * one trend-control result with the complete per-table filter and sort map, then picks a single
 * table's columns by name. The name selects either the trend chart or the control chart group
 * whose variable value plus the control-table suffix matches. Pagination is declined, and the
 * client must be set through the setter before columns are requested.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartGroupResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.ControlChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendChartResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto.TrendControlAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.services.TrendControlAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * {@link TrendAnalysisCSVExportHelperService} This class provides Service for csv export of TREND analysis.
 *
 *
 */
public class TrendAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

    private static final String TABLE_NAME_KEY = "TABLE_NAME";
    /**
     * Table name that selects the trend chart's columns; it is compared without regard to case.
     */
    private static final String TREND_TABLE_NAME = "TREND_TABLE";
    /**
     * Appended to a group's variable value to form that group's table name. For example, the value
     * EAST gives EAST_CONTROL_TABLE.
     */
    private static final String CONTROL_TABLE_NAME_SUFFIX = "_CONTROL_TABLE";
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    /**
     * Set only by the setter. If it is unset, the fetch fails inside the try and is reported as
     * the fetch-result WarrantyException.
     */
    private TrendControlAnalysisServiceClient trendControlAnalysisServiceClient;

    public void setTrendControlAnalysisServiceClient(TrendControlAnalysisServiceClient trendControlAnalysisServiceClient) {
        this.trendControlAnalysisServiceClient = trendControlAnalysisServiceClient;
    }

    @Override
    public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
        // Always false for both the trend table and the control group tables, so no pagination
        // details are produced.
        return false;
    }

    @Override
    public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {

	return null;
    }

    @Override
    public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        TrendControlAnalysisResultDTO trendControlAnalysisResultDTO = null;
        Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
        try {
            exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
            if(logger.isDebugEnabled()) {
						logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
				}
            // The whole criteria map is passed, not one table's entry. The single result object
            // holds the trend table and every control group table.
            trendControlAnalysisResultDTO = this.trendControlAnalysisServiceClient.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(),
                    exportTableFilterAndSortCriteria);
        } catch (Exception e) {
				// Any exception from building the criteria or fetching is logged with the analysis
				// id, the name and the criteria built so far (null if building failed). It is then
				// rethrown as a fetch-result WarrantyException that keeps the cause.
				logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
						+ ", analysisName=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
						+ ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occurred while fetching analysis result. " + e.getMessage(), e);
        }
        String tableName = csvExportDTO.getTableName();
        // Matching ignores case, so trend_table and TREND_TABLE both pick the trend chart. Any
        // other name is treated as a control group table.
        if (TREND_TABLE_NAME.equalsIgnoreCase(tableName)) {
            TrendChartResultDTO trendChartResultDTO = trendControlAnalysisResultDTO.getTrendChartResultDTO();
            return trendChartResultDTO.getColumns();
        } else {
            ControlChartResultDTO controlChartResultDTO = trendControlAnalysisResultDTO.getControlChartResultDTO();
            // Groups are checked in the order the result lists them, and the first group whose
            // derived name matches wins. For example, a request for east_control_table matches the
            // group value EAST.
            for (ControlChartGroupResultDTO controlChartGroupResultDTO : controlChartResultDTO.getControlChartGroupResultDTOs()) {
                if (tableName.equalsIgnoreCase(controlChartGroupResultDTO.getGroupVariableValue() + CONTROL_TABLE_NAME_SUFFIX)) {
                    return controlChartGroupResultDTO.getColumns();
                }
            }
        }
        // Reached when no control group's derived name equals the requested table name. This is
        // reported as invalid export input, not as a fetch error.
        throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CSV_EXPORT_INVALID_INPUT, "Inavlid table type or group vaiable value");

    }

    @Override
    public String getAnalysisType() {
        return "TREND";
    }

}
