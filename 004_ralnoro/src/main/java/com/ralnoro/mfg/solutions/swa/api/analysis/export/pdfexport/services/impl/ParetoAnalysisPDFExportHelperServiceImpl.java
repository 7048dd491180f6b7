/*
 * Builds the PDF content map for a Pareto analysis export. The map holds the chart images sent
 * with the request and one result table built from a fresh fetch of the analysis result.
 * pdfOptions selects graphs, table or both. Graph keys are numbered in list order, and
 * getOrderOfPDFElements produces the same numbered keys, so the two agree when given the same
 * image list. The table merges every Pareto group's columns into one column list and writes it
 * into the first table attribute of the request.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoAnalysisResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.services.ParetoAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pareto Analysis export helper service implementaion.
 */
public class ParetoAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * Prefix for image keys; each image's index in list order is appended, so two images give
	 * ParetoAnalysisGraph0 and ParetoAnalysisGraph1.
	 */
	private static final String paretoAnalysisGraphId = "ParetoAnalysisGraph";
	private static final String paretoAnalysisTableId = "ParetoAnalysisTable";
	/**
	 * Analysis Service Client.
	 */
	private ParetoAnalysisServiceClient paretoAnalysisServiceClient;
	/**
	 * @param paretoAnalysisServiceClient
	 *            the paretoAnalysisServiceClient to set
	 */
	public void setParetoAnalysisServiceClient(
			ParetoAnalysisServiceClient paretoAnalysisServiceClient) {
		this.paretoAnalysisServiceClient = paretoAnalysisServiceClient;
	}

	/**
	 * Any pdfOptions value other than 0, 1 or 2 matches neither branch, and the map comes back
	 * empty.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			final PDFExportDTO pdfExportDTO, final Locale locale)
			throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		// 0 = graph and table, 1 = graph only
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			int i = 0;
			// The image list is iterated without a null check, so it must be present whenever
			// option 0 or 1 is chosen.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {

				pdfImageAndTableAttributeDTOs.put(paretoAnalysisGraphId + i,
						imageAttributeDTO);
				i++;
			}
		}
		// 0 = graph and table, 2 = table only
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			ExportTableFilterAndSortDTO exportTableFilterAndSortDTO = null;
			ParetoAnalysisResultsDTO paretoAnalysisResultsDTO;
			try {
				// Only one criteria entry is used, the first that the map's value iterator yields;
				// null or empty criteria leave exportTableFilterAndSortDTO null for the fetch.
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
				paretoAnalysisResultsDTO = paretoAnalysisServiceClient
						.fetchAnalysisResult(pdfExportDTO.getAnalysisVO(),
								exportTableFilterAndSortDTO);
			} catch (Exception e) {
				// A failure in the criteria lookup or the fetch is logged with the analysis id and
				// name, then rethrown as a WarrantyException with the fetch-result code, keeping
				// the cause.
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
			Collection<ParetoGroupDTO> partoGroups = paretoAnalysisResultsDTO
					.getPartoGroups();
			List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
			int j = 0;
			// The first group's columns are taken as is; the values of later
			// groups are appended to the matching columns.
			for (ParetoGroupDTO paretoGroupDTO : partoGroups) {
				Collection<ColumnDTO> columns = paretoGroupDTO.getColumns();
				if (j == 0) {
					columnDTOs.addAll(columns);
					j++;
				} else {
					// One iterator walks the later group's columns in step with the merged list.
					// Later groups must therefore list their columns in the same order as the
					// first group and have at least as many. Extra columns are ignored, and fewer
					// make iterator.next() throw NoSuchElementException. Example: a first group
					// with columns A and B holding one value each, followed by a second group A, B
					// with one value each, leaves A and B with two values each.
					Iterator<ColumnDTO> iterator = columns.iterator();
					for (ColumnDTO columnDTO : columnDTOs) {
						columnDTO.getColumnValues().addAll(
								iterator.next().getColumnValues());
					}
				}
			}
			// Only the first table attribute is filled; an empty table attribute list makes next()
			// throw NoSuchElementException.
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
					.getTableAttributeList().iterator().next();
			tableAttributeDTO.setColumnDTOs(columnDTOs);

			pdfImageAndTableAttributeDTOs.put(paretoAnalysisTableId,
					tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	@Override
	public List<String> getOrderOfPDFElements(final PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		// A null image list counts as zero charts, so the order then starts at the table key.
		int paretoChartsCount = pdfExportDTO.getImageAttributeList() == null ? 0
				: pdfExportDTO.getImageAttributeList().size();
		for (int i = 0; i < paretoChartsCount; i++) {
			elementOrderList.add(paretoAnalysisGraphId + i);
		}
		// The table and the four additional-information sections always follow the charts in this
		// order, whatever pdfOptions was requested.
		elementOrderList.addAll(Arrays.asList(paretoAnalysisTableId,
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
				PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue()));
		return elementOrderList;
	}

	@Override
	public String getAnalysisType() {

		// Key that identifies which analysis type this helper serves.
		return "PARETO";
	}

}
