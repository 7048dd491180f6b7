/*
 * Prepares statistical-driver analysis content for PDF export. getImageAndTableData collects the
 * requested images and fills each requested table with columns taken from the fetched analysis
 * result, keyed by element name. getOrderOfPDFElements lists those names in print order, followed
 * by four additional-information sections. The two methods share state through the PDFExportDTO:
 * the data method stores the reporting-variable names under REPORTING_VARIABLES, and the order
 * method reads them back when pdfOptions is neither 1 nor 2, so in that case the data method must
 * run first. pdfOptions 0 selects both images and tables, 1 only images and 2 only tables.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ImportanceListDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableChartDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.ReportingVariableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto.StatDriverResultDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.services.StatDriverAnalysisServiceClient;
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

public class StatDriverAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService {
	
	/**
	 * Key under which the importance-list columns are stored, and the first element name in the
	 * combined order.
	 */
	private static final String IMPORTANCE_LIST_TABLE_NAME = "IMPORTANCE_LIST_TABLE";
	/**
	 * Suffixes appended to a reporting-variable name to form its chart and table element names; a
	 * variable named X yields X_CHART and X_TABLE.
	 */
	private static final String REPORTING_VAR_CHART_SUFFIX = "_CHART";
	private static final String REPORTING_VAR_TABLE_SUFFIX = "_TABLE";
	/**
	 * Key of the additional-data entry that carries reporting-variable names from
	 * getImageAndTableData to getOrderOfPDFElements.
	 */
	private static final String REPORTING_VARIABLES = "REPORTING_VARIABLES";
	
	/**
	 * Set through the setter; getImageAndTableData uses it to fetch the result whenever tables are
	 * requested.
	 */
	private StatDriverAnalysisServiceClient statDriverAnalysisServiceClient;
	
	/**
	 * @param statDriverAnalysisServiceClient the statDriverAnalysisServiceClient to set
	 */
	public void setStatDriverAnalysisServiceClient(
						StatDriverAnalysisServiceClient statDriverAnalysisServiceClient) {
		this.statDriverAnalysisServiceClient = statDriverAnalysisServiceClient;
	}
	
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData (final PDFExportDTO pdfExportDTO,
			final Locale locale) throws WarrantyException {
		final Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<>();
		// Images are copied unchanged, keyed by name, for option 0 or 1.
		if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 1) {
			for (final ImageAttributeDTO imageAttributeDTO: pdfExportDTO.getImageAttributeList()) {
				pdfImageAndTableAttributeDTOs.put(imageAttributeDTO.getName(), imageAttributeDTO);
			}
		}

		if (pdfExportDTO.getPdfOptions() == 0 || pdfExportDTO.getPdfOptions() == 2) {
			StatDriverResultDTO statDriverResultDTO;
			// Any failure of the fetch, checked or unchecked, is wrapped in a WarrantyException
			// with the fetch-result error code.
			try {
				statDriverResultDTO = statDriverAnalysisServiceClient
						.fetchAnalysisResult(pdfExportDTO.getAnalysisVO());
			} catch (Exception e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
						"Exception occured while fetching analysis result", e);
			}
			final ImportanceListDTO importanceListDTO = statDriverResultDTO.getImportanceListDTO();
			final ReportingVariableResultDTO reportingVariableResultDTO = statDriverResultDTO.getReportingVariableResultDTO();
			final Collection<ReportingVariableChartDTO> reportingVariableChartsDTO = reportingVariableResultDTO.getReportingVariableChartsDTO();
			// Maps each table element name to its columns: one X_TABLE entry per
			// reporting-variable chart, plus the importance-list table. A later chart with the
			// same variable name replaces the earlier entry.
			final Map<String, Collection<ColumnDTO>> reportingVariableChartMap = new HashMap<>();
			// Keeps the variables in chart order so the PDF order follows the result.
			final List<String> reportingVariables = new ArrayList<>();
			for(final ReportingVariableChartDTO reportingVariableChartDTO: reportingVariableChartsDTO) {
				final Collection<ColumnDTO> columns = reportingVariableChartDTO.getColumns();
				reportingVariableChartMap.put(reportingVariableChartDTO.getReportingVariableColumnMeta().getName() + REPORTING_VAR_TABLE_SUFFIX, columns);
				reportingVariables.add(reportingVariableChartDTO.getReportingVariableColumnMeta().getName());
			}
			reportingVariableChartMap.put(IMPORTANCE_LIST_TABLE_NAME, importanceListDTO.getColumns());
			// Stored on the DTO so getOrderOfPDFElements can rebuild the chart and table names.
			pdfExportDTO.setAdditionalData(REPORTING_VARIABLES, reportingVariables);
			final Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
			// Each requested table gets its columns by exact name. A name with no entry in the map
			// gets null columns, because HashMap.get returns null for a missing key.
			for (final TableAttributeDTO tableAttributeDTO : tableAttributeList) {
				final String name = tableAttributeDTO.getName();
				tableAttributeDTO.setColumnDTOs(reportingVariableChartMap.get(name));
				pdfImageAndTableAttributeDTOs.put(name, tableAttributeDTO);
			}
		}
		
		return pdfImageAndTableAttributeDTOs;
	}

	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		final List<String> elementOrderList = new ArrayList<>();
		final Collection<ImageAttributeDTO> imageAttributeList = pdfExportDTO.getImageAttributeList();
		final Collection<TableAttributeDTO> tableAttributeList = pdfExportDTO.getTableAttributeList();
		final int pdfOptions = pdfExportDTO.getPdfOptions();
		// Option 1 lists only images and option 2 only tables, each in the order of the DTO's
		// list.
		if (pdfOptions == 1) {
			for(final ImageAttributeDTO imageAttributeDTO : imageAttributeList) {
				elementOrderList.add(imageAttributeDTO.getName());
			}
		} else if (pdfOptions == 2) {
			for (final TableAttributeDTO tableAttributeDTO : tableAttributeList) {
				elementOrderList.add(tableAttributeDTO.getName());
			}
		} else {
			// Any other option, including 0, uses a fixed layout: the importance list first, then
			// each reporting variable's chart directly followed by its table, e.g.
			// [IMPORTANCE_LIST_TABLE, A_CHART, A_TABLE, B_CHART, B_TABLE]. The variable list comes
			// from getImageAndTableData.
			elementOrderList.add(IMPORTANCE_LIST_TABLE_NAME);
			final List<String> reportingVariables = (List<String>) pdfExportDTO.getAdditionalDataValue(REPORTING_VARIABLES);
			for (final String reportingVariable : reportingVariables) {
				elementOrderList.add(reportingVariable + REPORTING_VAR_CHART_SUFFIX);
				elementOrderList.add(reportingVariable + REPORTING_VAR_TABLE_SUFFIX);
			}
		}
		//add additional info to bottom of statdriver export
		elementOrderList.addAll(Arrays.asList(
					new String[] {PDFAttributeDTO.AdditionalInfomations.ANALYSIS_PROPERTIES.getValue(),
							PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS.getValue(),
							PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS.getValue(),
							PDFAttributeDTO.AdditionalInfomations.MESSAGES.getValue()}));
		return elementOrderList;
	}

	@Override
	public String getAnalysisType() {
		// Identifies the analysis type this helper serves.
		return "STATDRIVER";
	}

}
