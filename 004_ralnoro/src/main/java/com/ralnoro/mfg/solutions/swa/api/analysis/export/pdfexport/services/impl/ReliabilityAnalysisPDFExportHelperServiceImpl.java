/*
 * Builds the PDF content map for a reliability analysis export, which uses four named charts and
 * seven named tables instead of numbered keys. Images and tables are keyed by their own names.
 * getTableData fetches the result once, passing the full filter-and-sort criteria map, and maps
 * each of the seven table constants to that part's columns. getImageAndTableData fills each
 * requested table attribute by looking up its name in that map, so a table gets data only when its
 * name equals one of the constants. getOrderOfPDFElements returns a fixed order built from the
 * same constants plus the shared additional-information sections.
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
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.dto.ReliabilityAnalysisResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.reliability.services.ReliabilityAnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reliability Analysis export helper service implementation.
 */
public class ReliabilityAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	/**
	 * The four chart constants appear only in the element order; image keys come from each image's
	 * own name, so a chart lines up with this order only when its name equals one of these values.
	 */
	private static final String PROBABILITY_PLOT = "PROBABILITY_PLOT";
	private static final String FAILURE_PROBABILITY_CHART = "FAILURE_PROBABILITY_CHART";
	private static final String HAZARD_CHART = "HAZARD_CHART";
	private static final String CUMULATIVE_PROBABILITY_CHART = "CUMULATIVE_PROBABILITY_CHART";
	/**
	 * Used as keys both in the map getTableData returns and in the element order; a table
	 * attribute's name must equal one of these to receive columns.
	 */
	private static final String PROBABILITY_PLOT_TABLE = "PROBABILITY_PLOT_TABLE";
	private static final String DISTRIBUTION_TABLE = "DISTRIBUTION_TABLE";
	private static final String FAILURE_PROBABILITY_CHART_TABLE = "FAILURE_PROBABILITY_CHART_TABLE";
	private static final String HAZARD_CHART_TABLE = "HAZARD_CHART_TABLE";
	private static final String CUMULATIVE_PROBABILITY_CHART_TABLE = "CUMULATIVE_PROBABILITY_CHART_TABLE";
	private static final String B_LIFE_TABLE = "B_LIFE_TABLE";
	private static final String PROJECTED_VALUE_TABLE = "PROJECTED_VALUE_TABLE";

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	/**
	 * Reliability Analysis Service Client.
	 */
	private ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient;

	/**
	 * @param reliabilityAnalysisServiceClient
	 *            the reliabilityAnalysisServiceClient to set
	 */
	public void setReliabilityAnalysisServiceClient(
			ReliabilityAnalysisServiceClient reliabilityAnalysisServiceClient) {
		this.reliabilityAnalysisServiceClient = reliabilityAnalysisServiceClient;
	}

	@Override
	public String getAnalysisType() {
		return "RELIABILITY";
	}

	/**
	 * Fetches the analysis result and maps each table name to its columns.
	 */
	private Map<String, Collection<ColumnDTO>> getTableData(
			PDFExportDTO pdfExportDTO) throws WarrantyException {
		// Passed to the service; the catch block reads the descriptor from the export DTO again
		// for logging.
		AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		ReliabilityAnalysisResultDTO reliabilityAnalysisResultDTO;
		Map<String, ExportTableFilterAndSortDTO> exportTableFilterAndSortCriteria = null;
		try {
			// The whole criteria map goes to the service, not a single chosen entry as in the path
			// and Pareto helpers.
			exportTableFilterAndSortCriteria = SWAExportUtil
					.getExportTableFilterAndSortCriteria(pdfExportDTO);
			if (logger.isDebugEnabled()) {
				logger.debug("exportTableFilterAndSortCriteria="
						+ exportTableFilterAndSortCriteria);
			}
			reliabilityAnalysisResultDTO = reliabilityAnalysisServiceClient
					.fetchAnalysisResult(analysisDTO,
							exportTableFilterAndSortCriteria);
		} catch (Exception e) {
			// Any failure is logged with the analysis id, name and criteria, then rethrown as a
			// WarrantyException with the fetch-result code and the cause. The criteria print as
			// null if the lookup itself failed.
			logger.info(" analysisId="
					+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
							.getId() + ", analysisName="
					+ pdfExportDTO.getAnalysisVO().getAnalysisDescriptor()
							.getName()
					+ ", exportTableFilterAndSortCriteria="
					+ exportTableFilterAndSortCriteria);
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occured while fetching analysis result", e);
		}
		// All seven keys are always present. A key maps to null when that part of the result is
		// missing; for example, a result with no hazard chart gives HAZARD_CHART_TABLE a null
		// value.
		Map<String, Collection<ColumnDTO>> reliabilityAnalysisResultMap = new HashMap<String, Collection<ColumnDTO>>();
		reliabilityAnalysisResultMap.put(PROBABILITY_PLOT_TABLE, reliabilityAnalysisResultDTO.getProbabilityPlotDTO() != null ? reliabilityAnalysisResultDTO.getProbabilityPlotDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(DISTRIBUTION_TABLE, reliabilityAnalysisResultDTO.getDistributionDTO() != null ? reliabilityAnalysisResultDTO.getDistributionDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(FAILURE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO.getFailureProbabilityChartDTO() != null ? reliabilityAnalysisResultDTO.getFailureProbabilityChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(HAZARD_CHART_TABLE, reliabilityAnalysisResultDTO.getHazardChartDTO() != null ? reliabilityAnalysisResultDTO.getHazardChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(CUMULATIVE_PROBABILITY_CHART_TABLE, reliabilityAnalysisResultDTO.getCumulativeProbabilityChartDTO() != null ? reliabilityAnalysisResultDTO.getCumulativeProbabilityChartDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(B_LIFE_TABLE, reliabilityAnalysisResultDTO.getbLifeTableDTO() != null ? reliabilityAnalysisResultDTO.getbLifeTableDTO().getColumns() : null);
		reliabilityAnalysisResultMap.put(PROJECTED_VALUE_TABLE, reliabilityAnalysisResultDTO.getProjectedValueTableDTO() != null ? reliabilityAnalysisResultDTO.getProjectedValueTableDTO().getColumns() : null);
		return reliabilityAnalysisResultMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService
	 * #getImageAndTableData
	 * (com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport
	 * .dto.PDFExportDTO, java.util.Locale)
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		// Values other than 0, 1 and 2 skip both branches and return an empty map.
		int pdfOptions = pdfExportDTO.getPdfOptions();
		// Set the image attributes to pdfImageAndTableAttributeDTOs if the
		// option is GRAPH (1) or GRAPHANDTABLE (0)
		if (pdfOptions == 0
				|| pdfOptions == 1) {
			// The image list is iterated without a null check, so it must exist when graphs are
			// requested.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {
				// Images sharing a name overwrite each other, so only the last one with that name
				// stays in the map.
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(),
						imageAttributeDTO);
			}
		}
		// Set the table attributes to pdfImageAndTableAttributeDTOs if the
		// option is TABLE (2) or GRAPHANDTABLE (0)
		if (pdfOptions == 0
				|| pdfOptions == 2) {
			// The result is fetched only when tables are requested, so a graph-only export makes
			// no service call.
			Map<String, Collection<ColumnDTO>> tableData = getTableData(pdfExportDTO);
			// Every table attribute in the list is filled, not only the first.
			for (TableAttributeDTO tableAttributeDTO : pdfExportDTO
					.getTableAttributeList()) {
				String name = tableAttributeDTO.getName();
				// Columns are null when the name is not one of the seven constants or that part of
				// the result was absent; the attribute is still added to the map.
				tableAttributeDTO.setColumnDTOs(tableData.get(name));
				pdfImageAndTableAttributeDTOs.put(name, tableAttributeDTO);
			}
		}
		return pdfImageAndTableAttributeDTOs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService
	 * #getOrderOfPDFElements(com.ralnoro.mfg.solutions.swa.api.analysis.export.
	 * pdfexport.dto.PDFExportDTO)
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		// This order is fixed, whatever the options or the elements present. Arrays.asList returns
		// a fixed-size list, so callers cannot add or remove entries. All seven table keys
		// appear here.
		return Arrays.asList(PROBABILITY_PLOT,PROBABILITY_PLOT_TABLE,DISTRIBUTION_TABLE,
				FAILURE_PROBABILITY_CHART,FAILURE_PROBABILITY_CHART_TABLE,HAZARD_CHART,HAZARD_CHART_TABLE,
				CUMULATIVE_PROBABILITY_CHART,CUMULATIVE_PROBABILITY_CHART_TABLE,B_LIFE_TABLE,PROJECTED_VALUE_TABLE,
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
				PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
				PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue());
	}

}
