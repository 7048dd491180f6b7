/*
 * Answers the CSV export's helper questions for the time-of-claim analysis. Pagination is
 * declined, so getPaginationDetails supplies no metadata. getColumnDTOs fetches the analysis
 * result again through the injected client, using the filter and sort criteria recorded for the
 * requested table, and returns that result's columns. The client must be set through the setter
 * before any columns are requested.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.dto.TimeOfClaimAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.timeofclaim.services.TimeOfClaimAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * {@link TimeOfClaimAnalysisCSVExportHelperService} This class provides Service for csv export of TIMEOFCLAIM analysis.
 *
 *
 */
public class TimeOfClaimAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Set only by the setter and used by getColumnDTOs. If it was never set, the call fails inside
	 * the try and surfaces as the fetch-result WarrantyException.
	 */
	private TimeOfClaimAnalysisServiceClient timeOfClaimAnalysisServiceClient;

	public void setTimeOfClaimAnalysisServiceClient(
			TimeOfClaimAnalysisServiceClient timeOfClaimAnalysisServiceClient) {
		this.timeOfClaimAnalysisServiceClient = timeOfClaimAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
		// Always false, so the table is exported in a single pass and no pagination details are
		// needed.
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {
		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		TimeOfClaimAnalysisResultsDTO timeOfClaimAnalysisResultsDTO = null;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			if(logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			// Only the criteria entry keyed by the export's table name is passed on. If the map
			// has no such key, the client receives null.
			timeOfClaimAnalysisResultsDTO = this.timeOfClaimAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
		} catch (Exception e) {
			// Any exception from building the criteria or from fetching, including unchecked ones,
			// lands here. It is logged with the analysis id, the name and whatever criteria were
			// built (null if building failed), then rethrown as a WarrantyException that keeps the
			// cause and its message.
			logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
					+ ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}

		return timeOfClaimAnalysisResultsDTO.getColumns();
	}

	@Override
	public String getAnalysisType() {
		// Fixed type code this helper reports through the interface.
		return "TIMEOFCLAIM";
	}

}
