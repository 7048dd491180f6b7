/*
 * Supplies the columns for a CSV export of a pareto analysis, without pagination. It builds filter
 * and sort criteria from the request and fetches the pareto result using only the criteria entry
 * for the requested table. It then flattens the result's groups into one set of columns: the first
 * group's column objects are kept, and the values of every later group are appended to them by
 * column position. Fetch failures are logged and rethrown with the fetch-result error code.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services.ParetoAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class ParetoAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private ParetoAnalysisServiceClient paretoAnalysisServiceClient;

	public void setParetoAnalysisServiceClient(ParetoAnalysisServiceClient paretoAnalysisServiceClient) {
		this.paretoAnalysisServiceClient = paretoAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// Pareto tables are never paged, so getPaginationDetails returns null.
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		ParetoAnalysisResultsDTO paretoAnalysisResultsDTO;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			}
			// Passes only the requested table's criteria entry, which is null when the map has no
			// entry under that name.
			paretoAnalysisResultsDTO = paretoAnalysisServiceClient.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(),
							exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
		} catch (Exception e) {
			// The logged criteria are null if building them failed before the fetch.
			logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
							+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria="
							+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
							"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}

		// The pareto result can hold several groups, all with the same columns.
		// So concat all columnValues of multiple pareto group into one list.
		Collection<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
		Collection<ParetoGroupDTO> partoGroups = paretoAnalysisResultsDTO.getPartoGroups();
		// Used as a flag: 0 until the first group has been copied, then 1 for every later group.
		int j = 0;
		for (ParetoGroupDTO paretoGroupDTO : partoGroups) {
			Collection<ColumnDTO> columns = paretoGroupDTO.getColumns();
			if (j == 0) {
				// for the first pareto group copy all the columns.
				columnDTOs.addAll(columns);
				j++;
			} else {
				// Columns are paired by iteration order, so each later group must have at least as
				// many columns as the first, or next throws NoSuchElementException. For example,
				// two groups each with columns A and B, holding 3 and 2 rows, give A and B with 5
				// values each, the first group's rows first.
				Iterator<ColumnDTO> iterator = columns.iterator();
				for (ColumnDTO columnDTO : columnDTOs) {
					columnDTO.getColumnValues().addAll(iterator.next().getColumnValues());
				}
			}
		}
		// When there are no groups, the result is an empty list.
		return columnDTOs;
	}

	@Override
	public String getAnalysisType() {
		return "PARETO";
	}

}
