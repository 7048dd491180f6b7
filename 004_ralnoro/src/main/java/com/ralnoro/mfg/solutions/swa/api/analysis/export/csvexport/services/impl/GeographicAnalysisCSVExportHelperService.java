/*
 * Returns column definitions for CSV export of a geographic analysis. It fetches the result
 * through the injected service client, filtered and sorted with the criteria stored for the
 * requested table. No table is paginated, so the pagination methods return false and null. A
 * failure while deriving criteria or fetching is logged and rethrown as a WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto.GeographicAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services.GeographicAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.Map;

/**
 * Implementation of {@link AnalysisCSVExportHelperService} for geographic
 * analysis.
 *
 */
public class GeographicAnalysisCSVExportHelperService implements
		AnalysisCSVExportHelperService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Must be set through the setter before getColumnDTOs runs. It is dereferenced without a null
	 * check, and the resulting NullPointerException is wrapped by the catch.
	 */
	private GeographicAnalysisServiceClient geographicAnalysisServiceClient;

	public void setGeographicAnalysisServiceClient(
			GeographicAnalysisServiceClient geographicAnalysisServiceClient) {
		this.geographicAnalysisServiceClient = geographicAnalysisServiceClient;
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
	public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO)
			throws WarrantyException {

		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;

		GeographicAnalysisResultDTO geographicAnalysisResultDTO;
		try {

			exportTableFilterAndSortCriteria = SWAExportUtil
					.getExportTableFilterAndSortCriteria(csvExportDTO);

			// Guarded by isDebugEnabled so the criteria map is not converted to a string unless
			// debug output is on.
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="
						+ exportTableFilterAndSortCriteria);
			}

			// The criteria map is keyed by table name, and only this table's entry is passed; a
			// table with no entry sends null to the client.
			geographicAnalysisResultDTO = geographicAnalysisServiceClient
					.fetchAnalysisResult(csvExportDTO.getAnalysisDTO(),
							exportTableFilterAndSortCriteria
									.get(csvExportDTO.getTableName()));

		} catch (Exception e) {
			logger.info(" analysisId="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
							.getId()
					+ ", analysisName="
					+ csvExportDTO.getAnalysisDTO().getAnalysisDescriptor()
							.getName() + ", exportTableFilterAndSortCriteria="
					+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. "
							+ e.getMessage(), e);
		}

		// Returned outside the try, so an exception here reaches the caller unwrapped. Because the
		// catch always throws, this line runs only after a successful fetch.
		return geographicAnalysisResultDTO.getColumns();
	}

	@Override
	public String getAnalysisType() {
		return "GEOGRAPHIC";
	}

}
