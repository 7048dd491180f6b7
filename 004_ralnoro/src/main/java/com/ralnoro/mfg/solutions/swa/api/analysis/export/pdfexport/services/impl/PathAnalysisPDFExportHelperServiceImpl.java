/*
 * Builds the PDF content map for a path analysis export from the chart images in the request and
 * one table. The table's columns come straight from the path analysis service, with no merging.
 * pdfOptions chooses graphs (1), table (2) or both (0). Graph keys are the prefix plus each
 * image's index, which matches the keys getOrderOfPDFElements lists for the same image list.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.path.services.PathAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Path Analysis export helper service implementation.
 */
public class PathAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * The index in list order is appended, giving PathAnalysisGraph0, PathAnalysisGraph1 and so
	 * on.
	 */
	private static final String pathAnalysisGraphId = "PathAnalysisGraph";
	private static final String pathAnalysisTableId = "PathAnalysisTable";
	/**
	 * Path Analysis Service Client.
	 */
	private PathAnalysisServiceClient pathAnalysisServiceClient;
	/**
	 * @param pathAnalysisServiceClient
	 *            the pathAnalysisServiceClient to set
	 */
	public void setPathAnalysisServiceClient(
			PathAnalysisServiceClient pathAnalysisServiceClient) {
		this.pathAnalysisServiceClient = pathAnalysisServiceClient;
	}

	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			final PDFExportDTO pdfExportDTO, final Locale locale)
			throws WarrantyException {
		// With any pdfOptions other than 0, 1 or 2, both branches are skipped and the map comes
		// back empty.
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		// 0 = graph and table, 1 = graph only
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			int i = 0;
			// No null check here; the image list must exist when graphs are requested.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {

				pdfImageAndTableAttributeDTOs.put(pathAnalysisGraphId + i,
						imageAttributeDTO);
				i++;
			}
		}
		// 0 = graph and table, 2 = table only
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
			try {
				// Only the first criteria value the map's iterator yields is passed to the
				// service; with null or empty criteria the DTO stays null.
				final Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = SWAExportUtil
						.getExportTableFilterAndSortCriteria(pdfExportDTO);
				if (exportTableFilterAndSortCriteria != null
						&& exportTableFilterAndSortCriteria.size() > 0) {
					exportTableFilterAndSortDTO = exportTableFilterAndSortCriteria
							.values().iterator().next();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("exportTableFilterAndSortDTO="
							+ exportTableFilterAndSortDTO);
				}
			} catch (Exception e) {
				// A lookup failure is logged with the analysis id and name, then wrapped in a
				// WarrantyException with the fetch-result code and the original cause.
				logger.info(" analysisId="
						+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
								.getId() + ", analysisName="
						+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
								.getName() + ", exportTableFilterAndSortDTO="
						+ exportTableFilterAndSortDTO);
				throw new WarrantyException(
						WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
						"Exception occured while fetching analysis result", e);
			}
			Collection<ColumnDTO> tableResultColumns = pathAnalysisServiceClient
					.fetchAnalysisTableResult(pdfExportDTO.getAnalysisVO(),
							exportTableFilterAndSortDTO);
			// Only the first table attribute receives the columns; an empty list makes next()
			// throw NoSuchElementException.
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
					.getTableAttributeList().iterator().next();
			tableAttributeDTO.setColumnDTOs(tableResultColumns);

			pdfImageAndTableAttributeDTOs.put(pathAnalysisTableId,
					tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	@Override
	public List<String> getOrderOfPDFElements(final PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		// A null image list counts as no charts, so the order then begins with the table key.
		int pathChartsCount = pdfExportDTO.getImageAttributeList() == null ? 0
				: pdfExportDTO.getImageAttributeList().size();
		for (int i = 0; i < pathChartsCount; i++) {
			elementOrderList.add(pathAnalysisGraphId + i);
		}
		// The table and the four additional-information sections always follow the charts in this
		// order.
		elementOrderList.addAll(Arrays.asList(pathAnalysisTableId,
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
				PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue()));
		return elementOrderList;
	}

	@Override
	public String getAnalysisType() {
		// Key that identifies path analysis as the type this helper serves.
		return "PATH";
	}

}
