/*
 * Supplies the column data for an Excel export of a geographic analysis, in the same steps as the
 * exposure helper. The first filter-and-sort entry from SWAExportUtil is passed with the analysis
 * to the injected GeographicAnalysisServiceClient. The result's columns are attached to the
 * request's first table attribute, which is returned alone in a list. Errors during the fetch are
 * logged and rethrown as a WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.dto.GeographicAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.geographic.services.GeographicAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GeographicAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService{

	private MfgCommonsLogger logger=LoggerUtil.getLogger(this.getClass());
	private GeographicAnalysisServiceClient geographicAnalysisServiceClient;
	public void setGeographicAnalysisServiceClient(GeographicAnalysisServiceClient geographicAnalysisServiceClient) {
		this.geographicAnalysisServiceClient = geographicAnalysisServiceClient;
	}
	

	/**
	 * Fixed analysis type key that this implementation reports through the
	 * AnalysisExcelExportHelperService interface.
	 */
	public String getAnalysisType() {
		return "GEOGRAPHIC";
	}

	public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		GeographicAnalysisResultDTO geographicAnalysisResultDTO = null;
		ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
		try {
			Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil
					.getExportTableFilterAndSortCriteria(excelExportDTO);
			// Whatever key the map uses, its first value becomes the criteria. A null or empty map
			// leaves the criteria null when the client is called.
			if (exportTableFilterAndSortCriteria != null && exportTableFilterAndSortCriteria.size() > 0) {
				exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria.values().iterator().next();
			}
			if (logger.isDebugEnabled()) {
            	logger.debug("exportTableFilterAndSortDTO="+exportTableFilterAndSortDTO);
            }
			geographicAnalysisResultDTO = geographicAnalysisServiceClient.fetchAnalysisResult(analysisDTO,
					exportTableFilterAndSortDTO);
		} catch (Exception e) {
			// Logs the analysis id, name and the criteria picked so far before wrapping the cause
			// with the fetch-result error code. The criteria is null if reading the map itself
			// failed.
			logger.info(" analysisId=" + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getId() + ", analysisName="
                    + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor().getName()
                    + ", exportTableFilterAndSortDTO="+ exportTableFilterAndSortDTO);
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occured while fetching analysis result", e);
		}

		// Only the first table attribute of the request is updated; any others are left out of the
		// result.
		ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
		tableAttributeDTO.setColumnDTOs(geographicAnalysisResultDTO.getColumns());

		// The fixed-size list wraps the same attribute instance the request holds, so the columns
		// set above are visible through both.
		return Arrays.asList(tableAttributeDTO);
	}
}
