/*
 * Builds the Excel export table data for a Pareto analysis by fetching its grouped results and
 * merging them into one table. getTableData takes the first filter-and-sort entry from the
 * request's criteria and fetches the result once. It then appends every later group's column
 * values onto the first group's columns and attaches the merged columns to the first table
 * attribute of the request.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services.ParetoAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParetoAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	public ParetoAnalysisExcelExportHelperServiceImpl () {
	}
	
	/**
	 * Must be set through the setter before getTableData runs, since it is used there without a
	 * null check.
	 */
	private ParetoAnalysisServiceClient paretoAnalysisServiceClient;

	public void setParetoAnalysisServiceClient(ParetoAnalysisServiceClient paretoAnalysisServiceClient) {
		this.paretoAnalysisServiceClient = paretoAnalysisServiceClient;
	}

	/**
	 * Returns the fixed key PARETO, naming the analysis type this helper serves.
	 */
	@Override
	public String getAnalysisType() {
		return "PARETO";
	}

	@Override
	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		ParetoAnalysisResultsDTO paretoAnalysisResultsDTO = null;
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		try {
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(excelExportDTO);
			// Only one table is exported, so only the first entry of the criteria map is passed
			// on; which entry comes first depends on the map's iteration order, and with no
			// criteria null is sent.
			if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			}
			paretoAnalysisResultsDTO = paretoAnalysisServiceClient.fetchAnalysisResult(analysisDTO, exportTableFilterAndSortDTO);
		} catch (Exception e) {
			// Logs the analysis id, name and chosen criteria at info level, then wraps the
			// failure; the logged criteria are null if the failure came before one was chosen.
			logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() +  ", analysisName=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortDTO=" + exportTableFilterAndSortDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR, "Exception occured while fetching analysis result", e);
		}
		Collection<ParetoGroupDTO> partoGroups = paretoAnalysisResultsDTO.getPartoGroups();
		List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
		// The first group supplies the columns; later groups append their values to them
		int j=0;
		for (ParetoGroupDTO paretoGroupDTO : partoGroups) {
			Collection<ColumnDTO> columns =  paretoGroupDTO.getColumns();
			if (j == 0) {
				columnDTOs.addAll(columns);
				j++;
			} else {
				Iterator<ColumnDTO> iterator = columns.iterator();
				// Columns are paired by position: if group A's column X holds [a1, a2] and group
				// B's column X holds [b1], X becomes [a1, a2, b1], and the first group's own value
				// lists are extended in place.
				for (ColumnDTO columnDTO : columnDTOs) {
					columnDTO.getColumnValues().addAll(iterator.next().getColumnValues());
				}
			}
		}
		// Only the first requested table attribute receives the merged columns, and the returned
		// list is fixed-size and holds just that one element.
		ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
		tableAttributeDTO.setColumnDTOs(columnDTOs);
		return Arrays.asList(tableAttributeDTO); 
	}
}
