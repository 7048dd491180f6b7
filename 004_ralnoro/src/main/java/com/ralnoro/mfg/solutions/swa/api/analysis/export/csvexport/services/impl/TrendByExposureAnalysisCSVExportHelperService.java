/*
 * Answers the CSV export's helper questions for the trend-by-exposure analysis. Pagination is
 * declined. getColumnDTOs fetches the result again through the injected client, using only the
 * filter and sort entry for the requested table, and returns the result's columns. The client has
 * to be set through the setter before columns are requested.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.TrendByExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.trendbyexposure.services.dto.TrendByExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * {@link TrendByExposureAnalysisCSVExportHelperService} This class provides Service for csv export of TRENDEXP analysis.
 *
 *
 */
public class TrendByExposureAnalysisCSVExportHelperService implements AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Set only by the setter. If it is missing, the fetch fails inside the try and becomes the
	 * fetch-result WarrantyException.
	 */
	private TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient;

	public void setTrendByExposureAnalysisServiceClient(
			TrendByExposureAnalysisServiceClient trendByExposureAnalysisServiceClient) {
		this.trendByExposureAnalysisServiceClient = trendByExposureAnalysisServiceClient;
	}

	@Override
	public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {

		// Always false, so getPaginationDetails is not needed and returns null.
		return false;
	}

	@Override
	public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) {

		return null;
	}

	@Override
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
		TrendByExposureAnalysisResultDTO trendByExposureAnalysisResultDTO = null;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		try {
			exportTableFilterAndSortCriteria = SWAExportUtil.getExportTableFilterAndSortCriteria(csvExportDTO);
			if(logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="+exportTableFilterAndSortCriteria);
			}
			// The criteria entry is looked up by the export's table name. A name with no entry
			// passes null to the client.
			trendByExposureAnalysisResultDTO = this.trendByExposureAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(), exportTableFilterAndSortCriteria.get(csvExportDTO.getTableName()));
		} catch (Exception e) {
			// Failures in building the criteria or fetching, checked or unchecked, are logged with
			// the analysis id, the name and the criteria so far (null if building failed). They
			// are rethrown as a WarrantyException that carries the original message and cause.
			logger.info(" analysisId=" + csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
					+ ", exportTableFilterAndSortCriteria=" + exportTableFilterAndSortCriteria);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. " + e.getMessage(), e);
		}

		return trendByExposureAnalysisResultDTO.getColumns();
	}

	@Override
	public String getAnalysisType() {
		// Fixed type code this helper reports through the interface.
		return "TRENDEXP";

	}

}
