/*
 * Builds the Excel export table data for a path analysis, which yields a single table.
 * getTableData takes the first filter-and-sort entry from the request's criteria, has the client
 * return the table's columns directly, and attaches them to the first table attribute of the
 * request.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.services.PathAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PathAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	public PathAnalysisExcelExportHelperServiceImpl () {
	}

	/**
	 * Must be set through the setter before getTableData runs, since it is used there without a
	 * null check.
	 */
	private PathAnalysisServiceClient pathAnalysisServiceClient;

	public void setPathAnalysisServiceClient(
			PathAnalysisServiceClient pathAnalysisServiceClient) {
		this.pathAnalysisServiceClient = pathAnalysisServiceClient;
	}

	/**
	 * Returns the fixed key PATH, naming the analysis type this helper serves.
	 */
	@Override
	public String getAnalysisType() {
		return "PATH";
	}

	@Override
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		Collection<ColumnDTO> columnDTOs = null;
		try {
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			// Only the first criteria entry, in the map's iteration order, is used; with no
			// entries, null is passed to the fetch.
			if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			}
			columnDTOs = pathAnalysisServiceClient.fetchAnalysisTableResult(excelExportDTO.getAnalysisDTO(), exportTableFilterAndSortDTO);
		} catch (Exception e) {
			// Logs the analysis id, name and criteria at info level, then wraps any extraction or
			// fetch failure in a WarrantyException carrying the fetch-result error code.
			logger.info(" analysisId=" + analysisDTO.getAnalysisDescriptor().getId() +  ", analysisName=" + analysisDTO.getAnalysisDescriptor().getName() + ", exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		// Only the first requested table attribute is filled; the returned list is fixed-size and
		// holds just that attribute.
		ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
		tableAttributeDTO.setColumnDTOs(columnDTOs);
		return Arrays.asList(tableAttributeDTO);
	}
}
