/*
 * Supplies column definitions for CSV export of an exposure analysis. getColumnDTOs derives
 * per-table filter and sort criteria from the request. It fetches the analysis result through the
 * injected client using only the entry for the requested table, then returns the result's columns.
 * Tables are never reported as paginated.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto.ExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services.ExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * Implementation of {@link AnalysisCSVExportHelperService} for exposure analysis.
 *
 *
 *
 */
public class ExposureAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	
	private ExposureAnalysisServiceClient exposureAnalysisServiceClient;
	

	public void setExposureAnalysisServiceClient(ExposureAnalysisServiceClient exposureAnalysisServiceClient) {
		this.exposureAnalysisServiceClient = exposureAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		
		// Kept outside the try so the catch block can include the criteria in its log line; the
		// value logged is null if deriving them failed.
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		
		ExposureAnalysisResultDTO exposureAnalysisResultDTO;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			
			// Only the criteria entry keyed by the table name is sent. If the map has no such key,
			// Map.get yields null and that null is passed on to the client. The table name itself
			// is not checked against any list here.
			exposureAnalysisResultDTO = exposureAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(), 
							exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
			
		} catch (Exception e) {
			// Any exception from building criteria or fetching is logged with the analysis id and
			// name. It is then rethrown as SWA_ANALYSIS_FETCH_RESULT_ERROR with the original
			// message appended and the cause attached.
			logger.info(" analysisId="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId()
					+", analysisName="+csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
					+", exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}
		
		// The column read is outside the try, so only failures during the fetch are wrapped.
		// Because the catch always throws, the result variable is definitely assigned when this
		// line runs.
		return exposureAnalysisResultDTO.getColumns();
	}

	@Override
	public String getAnalysisType() {
		return "EXPOSURE";
	}

}
