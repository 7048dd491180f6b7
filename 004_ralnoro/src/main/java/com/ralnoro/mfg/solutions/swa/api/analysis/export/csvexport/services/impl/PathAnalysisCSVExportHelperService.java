/*
 * Supplies the columns for a CSV export of a path analysis, without pagination. It builds filter
 * and sort criteria from the request and returns the client's columns for the requested table,
 * fetched with only that table's criteria entry. Any failure while building the criteria or
 * fetching is logged with the analysis id and name and rethrown as a WarrantyException carrying
 * the fetch-result error code.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.path.services.PathAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

public class PathAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	private PathAnalysisServiceClient pathAnalysisServiceClient;

	public void setPathAnalysisServiceClient(PathAnalysisServiceClient pathAnalysisServiceClient) {
		this.pathAnalysisServiceClient = pathAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// Path tables are never paged, so getPaginationDetails returns null.
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;

		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			}
			// The client's collection is returned without change. When the map has no entry for
			// the table name, the criteria passed are null.
			return pathAnalysisServiceClient.fetchAnalysisTableResult(csvExportDTO.getAnalysisDTO(),
							exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));

		} catch (Exception e) {
			// The logged criteria are null if building them failed before the fetch.
			logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
							+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName() + ", exportTableFilterAndSortCriteria="
							+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
							"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}
	}

	@Override
	public String getAnalysisType() {
		// The key that identifies this helper's analysis type.
		return "PATH";
	}

}
