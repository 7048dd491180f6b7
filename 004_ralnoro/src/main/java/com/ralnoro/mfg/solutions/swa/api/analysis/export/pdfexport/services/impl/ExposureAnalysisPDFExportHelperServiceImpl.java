/*
 * Builds the image and table entries for a PDF export of an exposure analysis, putting at most one
 * graph and one table into the map. getImageAndTableData reads pdfOptions as 0 for both, 1 for
 * images only and 2 for tables only. For tables it fetches the result through the injected client
 * using a single filter and sort entry. It then attaches the result's columns to the first
 * requested table attribute. getOrderOfPDFElements places the graph and table before the
 * additional information sections.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportTableFilterAndSortDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.dto.ExposureAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.exposure.services.ExposureAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExposureAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * These are fixed map keys: every image and the table are stored under them, regardless of the
	 * names on their attribute objects.
	 */
	private static final String exposureAnalysisGraphId = "ExposureAnalysisGraph";
	private static final String exposureAnalysisTableId = "ExposureAnalysisTable";

	/**
	 * Must be set before any export that includes tables.
	 */
	private ExposureAnalysisServiceClient exposureAnalysisServiceClient;

	public void setExposureAnalysisServiceClient(
			ExposureAnalysisServiceClient exposureAnalysisServiceClient) {
		this.exposureAnalysisServiceClient = exposureAnalysisServiceClient;
	}

	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			PDFExportDTO pdfExportDTO, Locale locale)
			throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			// All images share one key, so when there are several images only the last one
			// iterated remains in the map.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {
				pdfImageAndTableAttributeDTOs.put(exposureAnalysisGraphId,
						imageAttributeDTO);
			}
		}
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
			ExposureAnalysisResultDTO exposureAnalysisResultDTO;
			try {
				Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil
						.getExportTableFilterAndSortCriteria(pdfExportDTO);
				// Only one criteria entry is used, the first value the map's iterator yields. With
				// no criteria, null is passed to the client.
				if (exportTableFilterAndSortCriteria != null
						&& exportTableFilterAndSortCriteria.size() > 0) {
					exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria
							.values().iterator().next();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("exportTableFilterAndSortDTO="
							+ exportTableFilterAndSortDTO);
				}
				exposureAnalysisResultDTO = exposureAnalysisServiceClient
						.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(),
								exportTableFilterAndSortDTO);

			} catch (Exception e) {
				// Logs the analysis id and name with the chosen criteria, then rethrows as a
				// WarrantyException with the original exception as cause.
				logger.info(" analysisId="
						+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
								.getId()
						+ ", analysisName="
						+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
								.getName()
						+ ", exportTableFilterAndSortDTO="
						+ exportTableFilterAndSortDTO);
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
						"Exception occured while fetching analysis result", e);

			}

			Collection<ColumnDTO> columnDTOs = exposureAnalysisResultDTO
					.getColumns();
			// The table attribute list must be non-empty, because iterator().next() throws
			// NoSuchElementException on an empty one. Any further table attributes are ignored.
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
					.getTableAttributeList().iterator().next();
			tableAttributeDTO.setColumnDTOs(columnDTOs);
			pdfImageAndTableAttributeDTOs.put(exposureAnalysisTableId,
					tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove elements.
	 */
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		return Arrays
				.asList(exposureAnalysisGraphId, exposureAnalysisTableId,
						PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES
								.getValue(),
						PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS
								.getValue(),
						PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS
								.getValue(),
						PDFAttributeDTO.AdditionalInfomations.MESSAGES
								.getValue());
	}

	public String getAnalysisType() {
		return "EXPOSURE";
	}
}
