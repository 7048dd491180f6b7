/*
 * Exports one table of a stat driver analysis as columns, with no pagination. getColumnDTOs
 * fetches the full result through the injected client. It returns either the importance list or
 * the chart of the reporting variable whose name plus a suffix matches the requested table name.
 * Any other name is rejected with an invalid-input exception.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ImportanceListDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.StatDriverResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services.StatDriverAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

/**
 * This class acts as a helper service for an Stat Driver Analysis CSV export operation.
 * The table contents are returned in a single page.
 * 
 */
public class StatDriverAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private static final String IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
	
	/**
	 * Appended to a reporting variable column name to form that chart's table name. For example, a
	 * column named "REGION" is exported as table "REGION_TABLE".
	 */
	private static final String REPORTING_VAR_TABLE_SUFFIX = "_TABLE";

	private StatDriverAnalysisServiceClient statDriverAnalysisServiceClient;

	public void setStatDriverAnalysisServiceClient(StatDriverAnalysisServiceClient statDriverAnalysisServiceClient) {
		this.statDriverAnalysisServiceClient = statDriverAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		// No pagination supported for stat driver analysis
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		StatDriverResultDTO statDriverResultDTO = null;
		
		try {
			// Any exception from the fetch is wrapped with the fetch-result code, and its message
			// is appended.
			statDriverResultDTO = statDriverAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO());
		} catch (Exception e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}

		ImportanceListDTO importanceListDTO = statDriverResultDTO.getImportanceListDTO();
		ReportingVariableResultDTO reportingVariableResultDTO = statDriverResultDTO.getReportingVariableResultDTO();
		
		// The charts are read before the table name is checked. So the reporting variable section
		// must be present in the result even when the importance list is requested.
		Collection<ReportingVariableChartDTO> reportingVariableChartsDTOs = reportingVariableResultDTO
				.getReportingVariableChartsDTO();
		
		String tableName = csvExportDTO.getTableName();

		// The match ignores case, so "importance_list_table" also selects the importance list.
		if (IMPORTANCE_LIST_TABLE_NAME.equalsIgnoreCase(tableName)) {
			return importanceListDTO.getColumns();
		} else {
			// Walks the charts in order, and the first chart whose name plus suffix matches
			// ignoring case wins.
			for (ReportingVariableChartDTO reportingVariableChartDTO : reportingVariableChartsDTOs) {
				if (tableName.equalsIgnoreCase(reportingVariableChartDTO.getReportingVariableColumnMeta().getName()
						+ REPORTING_VAR_TABLE_SUFFIX)) { 
					return reportingVariableChartDTO.getColumns();
				}
			}
		}

		// Reached when no table matches. The table name is appended directly to the message text
		// with no separator.
		throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CSV_EXPORT_INVALID_INPUT,
				"Inavlid table type" + tableName);
	}
	
	@Override
	public String getAnalysisType() {
		return "STATDRIVER";
	}
}
