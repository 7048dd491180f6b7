/*
 * Builds an XLSX workbook in memory for an analysis export request and returns it as bytes.
 * excelExport checks access first. It then picks the helper registered for the analysis type,
 * which supplies the tables, and turns each table into a data sheet. A detail sheet built by
 * createAnalysisDetailPage goes in front of the data sheets. The detail sheet comes from a chain
 * of add* methods that append rows to one shared list and hand on the next merged-region row
 * index, so their call order matters, and so does pairing each appended row with exactly one index
 * step. Cell styles and Excel number format codes are derived from SAS formats through
 * getCellStyle and setExcelFomat.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.export.excel.CellStyle;
import com.ralnoro.mfg.commons.server.export.excel.ExcelFormat;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetCell;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetInfomation;
import com.ralnoro.mfg.commons.server.export.excel.ExcelSheetRow;
import com.ralnoro.mfg.commons.server.export.excel.ExcelStyleInterface;
import com.ralnoro.mfg.commons.server.export.excel.ExportData;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.DataSelectionCriteriaBuilder;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableColumn;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableDataModel;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.common.ExportTableValue;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.ExcelExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.security.authorization.service.SWAExportAccessCheckService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.services.impl.AbstractExportService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisOptionsMapping;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisOptionValue;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.SASMessageDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQACustomCurrencyFormat;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * Provides information to generate an Excel file for any given analysis type.
 */
public class ExcelExportServiceClientImpl extends
		AbstractExportService<ExcelExportDTO> implements
		ExcelExportServiceClient {

	/** Instance of logger */
	private static MfgCommonsLogger logger = LoggerUtil
			.getLogger(ExcelExportServiceClientImpl.class);

	/** Excel export helper services keyed by analysis type */
	private Map<String, AnalysisExcelExportHelperService> analysisExcelExportHelperServicesMap;

	/**
	 * Turns an AnalysisDTO into the tables printed in the data selection definition part of the
	 * detail sheet; failures from it are logged, not thrown.
	 */
	private DataSelectionCriteriaBuilder dataSelectionCriteriaBuilder;
	/**
	 * Read only for the default date-time format used to show the assign date of a threshold
	 * alert.
	 */
	private SWAConfigurationService swaConfigurationService;
	/**
	 * Supplies this software component's registration, whose URL is the fallback when the request
	 * carries no base URL.
	 */
	private ConfigurationServiceInterface configurationServiceInterface;
	/**
	 * Consulted first in excelExport, before any table data is read or any sheet is built.
	 */
	private SWAExportAccessCheckService swaExportAccessCheckService;

	/**
	 * Indexes the injected helpers by the analysis type each reports; if two helpers report the
	 * same type, the later one in the list replaces the earlier. Lookups in excelExport use the
	 * exact type string, so case matters here even though the rest of this class compares types
	 * ignoring case. An empty list leaves an empty map, and every export is then rejected as
	 * unsupported.
	 */
	public void setAnalysisExcelExportHelperServices(
			List<AnalysisExcelExportHelperService> analysisExcelExportHelperServices) {
		analysisExcelExportHelperServicesMap = new HashMap<String, AnalysisExcelExportHelperService>();
		for (AnalysisExcelExportHelperService analysisExcelExportHelperService : analysisExcelExportHelperServices) {
			analysisExcelExportHelperServicesMap.put(analysisExcelExportHelperService.getAnalysisType(),
					analysisExcelExportHelperService);
		}
	}

	public void setDataSelectionCriteriaBuilder(
			DataSelectionCriteriaBuilder dataSelectionCriteriaBuilder) {
		this.dataSelectionCriteriaBuilder = dataSelectionCriteriaBuilder;
	}

	public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}
	
	public void setConfigurationServiceInterface(ConfigurationServiceInterface configurationServiceInterface) {
		this.configurationServiceInterface = configurationServiceInterface;
	}

	public void setSwaExportAccessCheckService(
			SWAExportAccessCheckService swaExportAccessCheckService) {
		this.swaExportAccessCheckService = swaExportAccessCheckService;
	}
	
	/**
	 * Returns baseUrl as given when StringUtil.isEmpty reports it non-empty. Otherwise it asks the
	 * configuration service for the registration of the current software component and returns
	 * that registration's URL.
	 */
	private String getApplicationURL(String baseUrl) {
		if (!StringUtil.isEmpty(baseUrl)) {
			return baseUrl;
		} else {
			ApplicationRegistration applicationRegistration = configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
			return applicationRegistration.getUrl();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ExcelExportRes excelExport(ExcelExportDTO excelExportDTO)
			throws WarrantyException {
		// Runs before anything else, so if it throws, no table data is computed and no workbook is
		// written.
		this.swaExportAccessCheckService.verifyExcelExportAccess(excelExportDTO);
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		// The locale built from the request string drives every label, resource string and SAS
		// format used below.
		Locale locale = LocaleUtil.getLocale(excelExportDTO.getLocaleString());

		// The helper is looked up with the descriptor's type as an exact, case-sensitive key.
		AnalysisExcelExportHelperService analysisExcelExportHelperService = analysisExcelExportHelperServicesMap
				.get(analysisDTO.getAnalysisDescriptor().getType());
		// A type with no registered helper is rejected with EXPORT_TO_EXCEL_NOT_SUPPORTED before
		// any sheet work starts.
		if (analysisExcelExportHelperService == null) { // Validate
			throw new WarrantyException(
					WarrantyCommonExceptionCode.EXPORT_TO_EXCEL_NOT_SUPPORTED,
					"Export to excel is not supported for analysis type "
							+ analysisDTO.getAnalysisDescriptor().getType());
		}
		// The helper decides which tables, columns and row limits the workbook gets; each
		// ExcelTableAttributeDTO becomes one data sheet, in list order.
		List<ExcelTableAttributeDTO> tablesData = analysisExcelExportHelperService
				.getTableData(excelExportDTO);
		// The returned list is a mutable ArrayList, which is what allows the insert at index 0
		// just below.
		List<ExcelSheetInfomation> excelDataSheets = createExcelDataSheets(
				tablesData, locale);
		// Inserting at index 0 after the data sheets exist makes the detail page the first sheet
		// while the data sheets keep their helper order behind it. The application name comes from
		// the resource bundle in the request locale.
		excelDataSheets
				.add(
						0,
						createAnalysisDetailPage(
								excelExportDTO,
								RB.getStringResource(
										"qs.application.name.txt", locale),
										getApplicationURL(excelExportDTO.getBaseUrl()), 
								locale));
		// The whole workbook is held in memory; the byte array handed back is a copy of this
		// buffer's contents.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// Any exception from the writer, checked or unchecked, is wrapped as
			// SWA_EXCEL_EXPORT_ERROR with the cause kept.
			ExportData.exportDataIntoMultiSheetExcel(outputStream,
					excelDataSheets, ExcelFormat.XLSX);
		} catch (Exception e) {
			// Throw exception
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EXCEL_EXPORT_ERROR,
					"Exception occurs while writting data into excel", e);
		}
		// The response carries the raw XLSX bytes and the analysis name as the file name; no
		// extension is added here.
		ExcelExportRes excelExportRes = new ExcelExportRes();
		excelExportRes.setExcelBytes(outputStream.toByteArray());
		excelExportRes.setExcelName(excelExportDTO.getAnalysisDTO()
				.getAnalysisDescriptor().getName());

		return excelExportRes;
	}

	/**
	 * Builds the first sheet: a fixed title block, then optional sections, each switched on by a
	 * flag on the request. The sections run in a fixed order: properties, alert group, alert
	 * details, data selection with its definition tables, settings, messages. Each returns the
	 * next row index, and the following section continues from it. The suppression covers the
	 * unchecked cast of the alert column list. Each alert section it enables needs additionalData
	 * to hold an object of the type cast below; a missing entry ends in an unchecked exception.
	 */
	@SuppressWarnings("unchecked")
	private ExcelSheetInfomation createAnalysisDetailPage(
			ExcelExportDTO excelExportDTO, String applicationName,
			String applicationUrl, Locale locale) {
		// Base height for title and section-header rows; the banner row is 1.5 × 21 = 31.5.
		float defaultPlanInfoRowHeight = 21;
		AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
		AnalysisDescriptor analysisDescriptor = analysisDTO
				.getAnalysisDescriptor();
		// Grey-filled bold style shared by the name and export-date lines; the tab-filled
		// blankCell is created with it as well.
		CellStyle rowCellStyleWithFontSize = getHeaderRowCellStyle(true);
		ExcelSheetCell blankCell = new ExcelSheetCell("\t\t\t",
				ExcelSheetCell.CellType.CHAR, rowCellStyleWithFontSize);
		rowCellStyleWithFontSize.setFontHeight((short) 15);
		rowCellStyleWithFontSize
				.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		rowCellStyleWithFontSize.setWrapText(true);
		CellStyle hyperLinkStle = getHyperLinkStyle();
		List<ExcelSheetRow> rows = new ArrayList<ExcelSheetRow>();

		List<ExcelSheetCell> applicationDetailsInfoCells = new ArrayList<ExcelSheetCell>();
		// The banner row holds only the application name, in the large bold banner style.
		applicationDetailsInfoCells.add(new ExcelSheetCell(applicationName,
				ExcelSheetCell.CellType.CHAR, getBannerRowCellStyle()));
		ExcelSheetRow applicationDetailsInfoRow = new ExcelSheetRow(
				applicationDetailsInfoCells, null,
				1.5f * defaultPlanInfoRowHeight);
		rows.add(applicationDetailsInfoRow);
		// Tab-filled spacer row under the banner.
		rows.add(new ExcelSheetRow(Arrays.asList(blankCell), null));

		// Excel sheet plan information rows
		List<ExcelSheetCell> nameInfoCells = new ArrayList<ExcelSheetCell>();
		String nameLabel = AnalysisExportLabels
				.getAnalysisPropertiesNameLabel(locale);
		// For the three EI types the first title line is labelled as an alert group name instead
		// of an analysis name; the comparison ignores case.
		if(analysisDescriptor.getType().equalsIgnoreCase("EITHRESHOLD")
				|| analysisDescriptor.getType().equalsIgnoreCase("EIANALYTIC") 
				|| analysisDescriptor.getType().equalsIgnoreCase("EIENTERPRISE")){
			nameLabel=AnalysisExportLabels
					.getAlertGroupNameLabel(locale);
		}
		// The label and the analysis name share one cell, joined by ": ", rather than using the
		// label/value split of the sections.
		nameInfoCells.add(new ExcelSheetCell(nameLabel
				+ ": " + analysisDescriptor.getName(), ExcelSheetCell.CellType.CHAR, rowCellStyleWithFontSize));
		ExcelSheetRow nameInfoRow = new ExcelSheetRow(nameInfoCells, null,
				defaultPlanInfoRowHeight);
		rows.add(nameInfoRow);

		// Exported Date
		List<ExcelSheetCell> exportDateInfoCells = new ArrayList<ExcelSheetCell>();
		// The export timestamp comes from the request, not the current clock, and is localized to
		// the request locale.
		exportDateInfoCells.add(new ExcelSheetCell(AnalysisExportLabels
				.getAnalysisExportedDateLabel(locale)
				+ ": "
				+ LocaleUtil.getLocalizedDateTimeString(
						excelExportDTO.getExportedDateTimeAsJavaDate(), 0, 0, locale),
				ExcelSheetCell.CellType.CHAR, rowCellStyleWithFontSize));
		ExcelSheetRow exportDateInfoRow = new ExcelSheetRow(
				exportDateInfoCells, null, defaultPlanInfoRowHeight);
		rows.add(exportDateInfoRow);

		// Link To Open Analysis
		List<ExcelSheetCell> analysisLinkCells = new ArrayList<ExcelSheetCell>();
		ExcelSheetCell linkCell = new ExcelSheetCell(AnalysisExportLabels
				.getAnalysisOpenURLLabel(locale), ExcelSheetCell.CellType.CHAR);
		// The cell shows a localized label and links to the analysis URL taken from the request,
		// drawn in the blue Arial hyperlink style.
		linkCell.setHyperLink(excelExportDTO.getAnalysisUrl(),
				HyperlinkType.URL);
		linkCell.setCellStyle(hyperLinkStle);
		analysisLinkCells.add(linkCell);
		ExcelSheetRow planLinkRow = new ExcelSheetRow(analysisLinkCells, null);
		rows.add(planLinkRow);
		// An empty row separates the title block from the first section.
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));

		// General information
		CellStyle projectDetailsHeaderStyle = getHeaderRowCellStyle(true);
		projectDetailsHeaderStyle
				.setVerticalAlignment(org.apache.poi.ss.usermodel.VerticalAlignment.CENTER);
		projectDetailsHeaderStyle
				.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		projectDetailsHeaderStyle
				.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		projectDetailsHeaderStyle
				.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		projectDetailsHeaderStyle
				.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		projectDetailsHeaderStyle.setFontHeight((short) 15);
		projectDetailsHeaderStyle
				.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		projectDetailsHeaderStyle.setWrapText(true);

		// Bold bordered style without fill, used only for the column-name row of data selection
		// definition tables.
		CellStyle columnCellStyle = getCellStyle(true, true, null, null);
		columnCellStyle.setWrapText(true);
		columnCellStyle
				.setVerticalAlignment(org.apache.poi.ss.usermodel.VerticalAlignment.CENTER);
		columnCellStyle
				.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		columnCellStyle
				.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		columnCellStyle
				.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		columnCellStyle
				.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);

		// Bold bordered style without fill for the label half of each label/value row.
		CellStyle cellStyle = getCellStyle(false, true, null, null);
		cellStyle.setWrapText(true);
		cellStyle
				.setVerticalAlignment(org.apache.poi.ss.usermodel.VerticalAlignment.CENTER);
		cellStyle
				.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		cellStyle
				.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		cellStyle
				.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		cellStyle
				.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);

		// Normal-weight, left-aligned, wrapped and bordered style for values, messages and table
		// messages.
		CellStyle valueCellStyle = getCellStyle(false, false, null, null);
		valueCellStyle.setWrapText(true);
		valueCellStyle.setWrapText(true);
		valueCellStyle.setAlignment(HorizontalAlignment.LEFT);
		valueCellStyle
		.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		valueCellStyle
		.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		valueCellStyle
		.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		valueCellStyle
		.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		
		// Tab-filled fillers pad each section row out to 11 cells so that every column under the
		// 0–10 merges holds a cell in the section's style.
		ExcelSheetCell blankCellForDetailsHeaderSection = new ExcelSheetCell(
				"\t\t\t", ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		ExcelSheetCell blankCellForDetailsSection = new ExcelSheetCell("\t\t\t",
				ExcelSheetCell.CellType.CHAR, cellStyle);

		// The sheet tab name comes from the resource bundle in the request locale.
		ExcelSheetInfomation detailPage = new ExcelSheetInfomation(RB
				.getStringResource("analysis.detail.page.label.txt", locale));
		// The seven title rows, sheet rows 0 to 6, are each merged across columns 0–15, wider than
		// the 0–10 span used by the sections.
		detailPage.addMergedRegion(0, 0, 0, 15);
		detailPage.addMergedRegion(1, 1, 0, 15);
		detailPage.addMergedRegion(2, 2, 0, 15);
		detailPage.addMergedRegion(3, 3, 0, 15);
		detailPage.addMergedRegion(4, 4, 0, 15);
		detailPage.addMergedRegion(5, 5, 0, 15);
		detailPage.addMergedRegion(6, 6, 0, 15);

		// Sheet row index of the first section header. At this point six rows sit in rows, yet
		// numbering continues at 7, so section rows are indexed one past their position in the
		// list. That lines up with the header row, set at the end of this method, occupying sheet
		// row 0.
		int rowNumber = 7;
		// Each section below receives the current index and returns the one after its last row, so
		// reordering or dropping a call shifts the merges of every later section.
		if (excelExportDTO.isHasPropertiesToIncluce()) {
			rowNumber = addAnalysisProperties(detailPage, rows,
					analysisDescriptor, blankCellForDetailsHeaderSection,
					blankCellForDetailsSection, projectDetailsHeaderStyle,
					defaultPlanInfoRowHeight, cellStyle, valueCellStyle,
					rowNumber, locale);
		}

		// numberOfAlerts stays 0 unless the type is EIANALYTIC or EIENTERPRISE; for those,
		// ALERT_GROUP_DTO must hold a group DTO of the matching class.
		if (excelExportDTO.isHasAlertGroupDetailsToInclude()) {
			int numberOfAlerts = 0;
			if("EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())){
				AnalyticAlertGroupDTO alertGroupDTO = (AnalyticAlertGroupDTO) excelExportDTO.getAdditionalData().get("ALERT_GROUP_DTO");
				numberOfAlerts = alertGroupDTO.getAlertCount();
			}else if("EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())){
				EnterpriseAlertGroupDTO alertGroupDTO = (EnterpriseAlertGroupDTO) excelExportDTO.getAdditionalData().get("ALERT_GROUP_DTO");
				numberOfAlerts = alertGroupDTO.getAlertCount();
			}
			rowNumber = addAlertGroupDetails(detailPage, rows,
					analysisDescriptor, numberOfAlerts,
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					cellStyle, valueCellStyle, rowNumber, locale);
		}

		// Only the three EI types produce an alert details section; for any other type this flag
		// adds nothing and rowNumber is unchanged.
		if (excelExportDTO.isHasAlertDetailsToInclude()) {
			if("EITHRESHOLD".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())){
				ThresholdAlertDTO alertDTO = (ThresholdAlertDTO) excelExportDTO.getAdditionalData().get("ALERT_DTO");
				// Unboxing this Boolean means EMERGING_ISSUES_ANALYSIS_TYPE must be present
				// whenever a threshold alert section is requested; a missing entry raises
				// NullPointerException.
				boolean emergingIssuesAnalysisType = (Boolean) excelExportDTO.getAdditionalData().get("EMERGING_ISSUES_ANALYSIS_TYPE");
				rowNumber = addEIThresholdAlertDetails(detailPage, rows,
						alertDTO,emergingIssuesAnalysisType,
						blankCellForDetailsHeaderSection, blankCellForDetailsSection, projectDetailsHeaderStyle,
						defaultPlanInfoRowHeight, cellStyle, valueCellStyle, rowNumber, locale);				
			}
			else if("EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())){
				// For analytic and enterprise alerts ALERT_DTO holds a list of columns, one alert
				// field per column, rather than a single DTO.
				List<ColumnDTO> eiAlertRow = (List<ColumnDTO>) excelExportDTO.getAdditionalData().get("ALERT_DTO");
				rowNumber = addEIAnalysticAlertDetails(detailPage, rows, eiAlertRow,  
						blankCellForDetailsHeaderSection, blankCellForDetailsSection, projectDetailsHeaderStyle,
						defaultPlanInfoRowHeight, cellStyle, valueCellStyle, rowNumber, locale);
			}else if("EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())){
				List<ColumnDTO> eiAlertRow = (List<ColumnDTO>) excelExportDTO.getAdditionalData().get("ALERT_DTO");
				rowNumber = addEIEnterpriseAlertDetails(detailPage, rows, eiAlertRow,  
						blankCellForDetailsHeaderSection, blankCellForDetailsSection, projectDetailsHeaderStyle,
						defaultPlanInfoRowHeight, cellStyle, valueCellStyle, rowNumber, locale);
			}
			

		}
		// The descriptor section and the definition tables always come together under this one
		// flag, descriptor first.
		if (excelExportDTO.isHasDataSelectionToInclude()) {
			rowNumber = addDataSelectionDetails(detailPage, rows,
					analysisDTO.getDataSelectionDescriptorDTO(),
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					cellStyle, valueCellStyle, rowNumber, locale);
			// The definition tables are the only section that also uses columnCellStyle, for their
			// column-name rows.
			rowNumber = addDataSelectionDefinition(detailPage, rows, analysisDTO,
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					columnCellStyle,cellStyle, valueCellStyle, rowNumber, locale);
		}
		// Settings follow the data selection part; the messages section, when enabled, is always
		// the last block of the sheet.
		if(excelExportDTO.isHasAnalysisSettingsToInclude()){
			rowNumber = addAnalysisSettings(detailPage, rows, analysisDTO,
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					cellStyle, valueCellStyle, rowNumber, locale);
		}
		if (excelExportDTO.isHasMessagesToInclude()) {
			rowNumber = addAnalysisMessages(detailPage, rows, analysisDTO,
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					cellStyle, valueCellStyle, rowNumber, locale);
		}
		// Marks the detail sheet as the active one in the workbook.
		detailPage.setActive(true);
		// The header row is ten blank title-style cells; all visible title text lives in the data
		// rows.
		detailPage.setExcelHeaderRow(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] { blankCell, blankCell, blankCell, blankCell, blankCell, blankCell, blankCell, blankCell, blankCell, blankCell }), null));
		detailPage.setExcelDataRows(rows);
		return detailPage;
	}

	/**
	 * Adds the messages section: a header merged over columns 0–10, then one row per message
	 * holding its contents. When the list is null or empty, a single row with the localized
	 * no-message text is written instead. Message text spans the full 0–10 width rather than the
	 * label/value split used by addData. Unlike the other sections, no trailing empty row is
	 * written.
	 */
	private int addAnalysisMessages(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows, AnalysisDTO analysisDTO,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAnalysisMessagesLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		// Section header pattern used throughout: a label cell plus ten header-style fillers at
		// the base row height, merged over columns 0–10, then one index step.
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		// Each message contributes exactly one row and one merge, so with three messages the index
		// advances by four in total, header included.
		List<SASMessageDTO> messages = analysisDTO.getMessages();
		if(messages != null && messages.size() > 0){
			for (SASMessageDTO message : messages){
				ExcelSheetCell value = new ExcelSheetCell(message.getContents(), ExcelSheetCell.CellType.CHAR, valueCellStyle);
				rows.add(new ExcelSheetRow(Arrays.asList(value, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection), null));
				detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
				rowNumber++;
			}
		} else {
			ExcelSheetCell value = new ExcelSheetCell(AnalysisExportLabels.getNoMessageText(locale), ExcelSheetCell.CellType.CHAR, valueCellStyle);
			rows.add(new ExcelSheetRow(Arrays.asList(value, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection), null));
			detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
			rowNumber++;
		}
		return rowNumber;
	}

	/**
	 * Adds the analysis settings section as label/value rows. AnalysisOptionsMapping decides which
	 * options appear and in what order, and usage-limit rows that depend on the usage type are
	 * spliced in. Each addData call is followed by mergedRegion, so rowNumber advances once per
	 * appended row, and a trailing empty row ends the section.
	 */
	private int addAnalysisSettings(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows, AnalysisDTO analysisDTO,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, final CellStyle cellStyle,
			final CellStyle valueCellStyle, int rowNumber, Locale locale) {

		// The options map built from this collection is keyed by lowercase name, which is why
		// every lookup below lowercases its key.
		Collection<AnalysisOptionDTO> analysisOptions = analysisDTO.getAnalysisOptions();
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAnalysisSettingsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		// Create the map associated with each propert
		Map<String, AnalysisOptionDTO> analysisOptionsMap = createMapOfAnalysisOptions(analysisOptions);
		// The first current value of usagetype picks which usage-limit options apply: for a value
		// Miles the keys looked up are wrtyusagemaxmiles and forewrtyusagemiles, lowercased to
		// match the map. With no usagetype option or no current value, both stay null and their
		// extra rows are never written.
		AnalysisOptionDTO usageTypeOption = analysisOptionsMap.get("usagetype");
		AnalysisOptionDTO warrantyMaxUsageOption = null;
		AnalysisOptionDTO forecastWarrantyMaxOption = null;
		if (usageTypeOption != null) {
			List<AnalysisOptionValue> currentValues = usageTypeOption.getCurrentValues();
			if (null != currentValues && currentValues.size() > 0) {
				warrantyMaxUsageOption = analysisOptionsMap.get(("wrtyusagemax" + currentValues.get(0).getActualValue()).toLowerCase());
				forecastWarrantyMaxOption = analysisOptionsMap.get(("forewrtyusage" + currentValues.get(0).getActualValue()).toLowerCase());
			}
		}
		// LinkedHashMap keeps insertion order, which becomes the row order on the sheet: basic
		// settings first, then advanced ones.
		Map<String, String> analysisOptionByType = new LinkedHashMap<String, String>();
		analysisOptionByType.putAll(AnalysisOptionsMapping.getAnalysisBasicSettings()); // basic
		// alphalevel is dropped from the basic settings for every type except EIENTERPRISE and
		// EIANALYTIC, and analysisvar is dropped for exactly those two.
		if (!"EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())
				&& !"EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())) {
			analysisOptionByType.remove("alphalevel");
		}
		if ("EIENTERPRISE".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())
				|| "EIANALYTIC".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())) {
			analysisOptionByType.remove("analysisvar");
		}
		analysisOptionByType.putAll(AnalysisOptionsMapping.getAnalysisAdvanceSettings()); // advance
		// Only the minimum-support row matching minsupporttype's first value survives: percent
		// keeps minsupportp, count keeps minsupportc. With no such option or value the variable
		// stays null, equalsIgnoreCase(null) is false, and both rows are removed.
		String minSupportTypeOptionValue = null;
		AnalysisOptionDTO minSupportTypeOption = analysisOptionsMap.get("minsupporttype");
		if (minSupportTypeOption != null && minSupportTypeOption.getCurrentValues() != null
				&& minSupportTypeOption.getCurrentValues().size() > 0) {
			AnalysisOptionValue analysisOptionValue = minSupportTypeOption.getCurrentValues().get(0);
			if (analysisOptionValue != null) {
				minSupportTypeOptionValue = analysisOptionValue.getActualValue();
			}
		}
		if (!"percent".equalsIgnoreCase(minSupportTypeOptionValue)) {
			analysisOptionByType.remove("minsupportp");
		}
		if (!"count".equalsIgnoreCase(minSupportTypeOptionValue)) {
			analysisOptionByType.remove("minsupportc");
		}

		for (Map.Entry<String, String> entry : analysisOptionByType.entrySet()) {

			// The mapping key is lowercased before lookup to match the lowercase keys of the
			// options map.
			AnalysisOptionDTO analysisOptionDTO = analysisOptionsMap.get(entry.getKey().toLowerCase());
			// Replace the option with the forecast model type, create model only
			// or analyses to perform option where one applies
			AnalysisOptionDTO forecastModelTypeOption = SWAExportUtil.addForecastModelTypeOption(entry.getKey(),analysisOptionsMap);
			analysisOptionDTO = forecastModelTypeOption != null ? forecastModelTypeOption : analysisOptionDTO;

			AnalysisOptionDTO createModelOnlyOption = SWAExportUtil.addCreateModelOnlyOption(entry.getKey(),analysisOptionsMap);
			analysisOptionDTO = createModelOnlyOption != null ? createModelOnlyOption : analysisOptionDTO;

			AnalysisOptionDTO analysesToPerformOption = SWAExportUtil.addAnalysesToPerformOption(entry.getKey(),analysisOptionsMap);
			analysisOptionDTO = analysesToPerformOption != null ? analysesToPerformOption : analysisOptionDTO;

			// This check looks at the mapping key, not at the name of the option chosen after
			// substitution.
			if ("extrapparentrates".equalsIgnoreCase(entry.getKey())
					&& StringUtils.isBlank(analysisDTO.getAnalysisDescriptor().getParentId())) {
				continue; // Parent rates only apply when the analysis has a parent
			}
			if (analysisOptionDTO == null) {
				continue; // If analysis option is not found continue it
			}
			// Add the service contract usage length before the claim submit lag
			if ("claimsubmitlag".equalsIgnoreCase(analysisOptionDTO.getName())
					&& forecastWarrantyMaxOption != null) {
				// Written only when the usage type produced a forewrtyusage option, and placed
				// directly before the claim submit lag row.
				addData(rows, AnalysisExportLabels.getAnalysisOptionsLabel(analysisDTO, "forewrtyusage", "Service contract usage length", locale),
						AnalysisExportLabels.getAnalysisOptionValueLabel(analysisDTO.getAnalysisDescriptor().getType(), forecastWarrantyMaxOption, locale),
						blankCellForDetailsHeaderSection, blankCellForDetailsSection,
						projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
						cellStyle, valueCellStyle);
				rowNumber = mergedRegion(detailPage, rowNumber);
			}
			// The label comes from the mapping key and its mapped text, while the value comes from
			// the possibly substituted option.
			addData(rows, AnalysisExportLabels.getAnalysisOptionsLabel(analysisDTO, entry.getKey(), entry.getValue(), locale),
					AnalysisExportLabels.getAnalysisOptionValueLabel(analysisDTO.getAnalysisDescriptor().getType(), analysisOptionDTO, locale),
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);

			// The warranty program usage limitation follows the usage profile row whenever the
			// usagetype value led to a matching wrtyusagemax option.
			if ("usageprofile".equalsIgnoreCase(analysisOptionDTO.getName()) && warrantyMaxUsageOption != null) {
				addData(rows, AnalysisExportLabels.getAnalysisOptionsLabel(analysisDTO, "wrtyusagemax", "Warranty program usage limitation", locale),
						AnalysisExportLabels.getAnalysisOptionValueLabel(analysisDTO.getAnalysisDescriptor().getType(), warrantyMaxUsageOption, locale),
						blankCellForDetailsHeaderSection, blankCellForDetailsSection,
						projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
						cellStyle, valueCellStyle);
				rowNumber = mergedRegion(detailPage, rowNumber);
			}
			// For a forecasting analysis, add the warranty usage limitation after the usage type
			if ("FORECASTING".equalsIgnoreCase(analysisDTO.getAnalysisDescriptor().getType())
					&& analysisOptionDTO != null && "usagetype".equalsIgnoreCase(analysisOptionDTO.getName())
					&& warrantyMaxUsageOption != null) {
				addData(rows, AnalysisExportLabels.getAnalysisOptionsLabel(analysisDTO, "wrtyusagemax", "Warranty program usage limitation", locale),
						AnalysisExportLabels.getAnalysisOptionValueLabel(analysisDTO.getAnalysisDescriptor().getType(), warrantyMaxUsageOption, locale),
						blankCellForDetailsHeaderSection, blankCellForDetailsSection,
						projectDetailsHeaderStyle, defaultPlanInfoRowHeight,
						cellStyle, valueCellStyle);
				rowNumber = mergedRegion(detailPage, rowNumber);
			}
		}
		// Trailing empty row that separates this section from the next, merged like a header row.
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}

	/**
	 * Keys options by lowercased name so lookups ignore case; if two names differ only in case,
	 * the one iterated later wins. The collection must not be null, since the for-each loop
	 * dereferences it, and every option needs a non-null name.
	 */
	private Map<String, AnalysisOptionDTO> createMapOfAnalysisOptions(Collection<AnalysisOptionDTO> analysisOptions) {
		Map<String, AnalysisOptionDTO> analysisOptionMap = new HashMap<String, AnalysisOptionDTO>();
		for (AnalysisOptionDTO analysisOptionDTO : analysisOptions) {
			analysisOptionMap.put(analysisOptionDTO.getName().toLowerCase(), analysisOptionDTO);
		}
		return analysisOptionMap;
	}

	/**
	 * Adds the analysis properties section: a header, nine label/value rows (ID, name,
	 * description, localized type, localized status, creator, created date, data-as-of date,
	 * modified date), then an empty row. Each addData is paired with mergedRegion, so the returned
	 * index is the input plus eleven; starting at 7 it returns 18.
	 */
	private int addAnalysisProperties(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows,
			AnalysisDescriptor analysisDescriptor,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAnalysisPropertiesLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesIDLabel(locale), analysisDescriptor.getId(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesNameLabel(locale), analysisDescriptor.getName(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesDescriptionLabel(locale), analysisDescriptor.getDescription(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		// Type and status are shown through their localized code labels, not as raw codes.
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesTypeLabel(locale), AnalysisExportLabels.getAnalysisTypeCodeLabel(analysisDescriptor.getType(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(analysisDescriptor.getStatus(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesCreatedBy(locale), getCreatedByUserName(analysisDescriptor.getCreatedBy()), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getCreatedDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getDataAsOfDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getDataSelectionModifiedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getUpdatedDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		// An empty row closes the section and takes one merged index step like any other row.
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}

	/**
	 * Same layout as the properties section, with alert-group labels and a number-of-alerts row
	 * that is written for every type except EITHRESHOLD. Starting at 7, an EIANALYTIC group writes
	 * a header, nine rows and an empty row and returns 18; an EITHRESHOLD group writes eight rows
	 * and returns 17.
	 */
	private int addAlertGroupDetails(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows,
			AnalysisDescriptor analysisDescriptor, int numberOfAlerts,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAlertGroupDetailsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		addData(rows, AnalysisExportLabels.getAlertGroupIdLabel(locale), analysisDescriptor.getId(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAlertGroupNameLabel(locale), analysisDescriptor.getName(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAlertGroupDescriptionLabel(locale), analysisDescriptor.getDescription(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAlertGroupTypeLabel(locale), AnalysisExportLabels.getAnalysisTypeCodeLabel(analysisDescriptor.getType(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		if(!"EITHRESHOLD".equalsIgnoreCase(analysisDescriptor.getType())){
			// Concatenating with an empty string renders the count as plain decimal digits,
			// without locale grouping.
			addData(rows, AnalysisExportLabels.getNumberOfAlertsLabel(locale), numberOfAlerts+"", 
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
		}
		addData(rows, AnalysisExportLabels.getAlertGroupStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(analysisDescriptor.getStatus(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesCreatedBy(locale), getCreatedByUserName(analysisDescriptor.getCreatedBy()), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getAnalysisPropertiesCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getCreatedDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(analysisDescriptor.getDataAsOfDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}

	/**
	 * Adds the threshold alert section. For emerging-issues analyses only the reporting variable
	 * and threshold rows are written. Otherwise bars above and below the threshold, assigned
	 * users, assign status and assign date follow. Numbers are turned into text by string
	 * concatenation, so they carry no locale formatting; the section ends with an empty row.
	 */
	private int addEIThresholdAlertDetails(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows,
			ThresholdAlertDTO alertDTO, boolean emergingIssuesAnalysisType,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAlertDetailsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		// The reporting variable code must be non-null here, since its label is read directly.
		addData(rows, AnalysisExportLabels.getAlertReportingVariableLabel(locale), alertDTO.getReportVariableCode().getLabel(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getThresholdLabel(locale), alertDTO.getThreshold()+"", blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		if(!emergingIssuesAnalysisType){
			addData(rows, AnalysisExportLabels.getBarsAboveThresholdLabel(locale), alertDTO.getBarsAboveThreshold()+"", blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
			addData(rows, AnalysisExportLabels.getBarsBelowThresholdLabel(locale), alertDTO.getBarsBelowThreshold()+"", blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
			addData(rows, AnalysisExportLabels.getAssignedUserLabel(locale),
					getAssignedIdentityName(alertDTO.getAssignedUserIdentities()),
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
			addData(rows, AnalysisExportLabels.getAlertStatusLabel(locale),
					SWAExportUtil.getAssignStatusDescription(alertDTO.getAssignStatusCodeFormat(), alertDTO.getAssignStatusCode(),
							locale), blankCellForDetailsHeaderSection, blankCellForDetailsSection,
							projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
							cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
			// The assign date uses the configured default date-time format. A null assigned date
			// gives an empty value. If building the format or formatting throws, the error is
			// logged and the row also shows an empty value.
			String defaultDateTimeFormat = this.swaConfigurationService.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.DEFAULT_DATETIME_FORMAT);
			String assignDateStr = "";
			try {
				SASFormat assignDateFormat = FQAFormatFactory.getInstance(defaultDateTimeFormat, locale);
				assignDateStr = alertDTO.getAssignedDate() == null ? "" : assignDateFormat.format(alertDTO.getAssignedDate()).trim();
			} catch(Exception e){
				logger.error("Unable to format assign date value using " + defaultDateTimeFormat + " format");

			}
			addData(rows, AnalysisExportLabels.getAlertAssignDateLabel(locale), assignDateStr, blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
		}
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}
	
	/**
	 * Writes one label/value row per column of the enterprise alert, in list order and labelled
	 * with the column's meta label, then an empty row. Only the first column value is used; a null
	 * list, an empty list or a null first value gives an empty cell. The list itself must not be
	 * null.
	 */
	private int addEIEnterpriseAlertDetails(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows, List<ColumnDTO> eiAlertRow,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAlertDetailsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		
		for(int i = 0 ; i < eiAlertRow.size(); i++){
			
			ColumnDTO columnDTO = eiAlertRow.get(i);
			List<String> columnValues = columnDTO.getColumnValues();
			String value="";
			if(columnValues != null && columnValues.size() > 0 && columnValues.get(0)!=null){
				value = columnValues.get(0);
				// A non-empty format is applied through FQAFormatFactory: non-character formats
				// get the value parsed as a double, character formats get the raw string, and both
				// results are trimmed. Because value was assigned before the attempt, a parse or
				// format failure keeps the unformatted first value and is only logged at debug
				// level; abc under a numeric format is written as abc.
				if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
					try {
						SASFormat sasFormat = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
						if(!sasFormat.isCharacterFormat()){
							value=sasFormat.format(Double.valueOf(value)).trim();
						}else{
							value=sasFormat.format(value).trim();
						}
					} catch (Exception e) {
						logger.debug("Unable to apply format", e);
					}
				}
			}
			// Each column contributes exactly one row and one merge, so n columns advance the
			// index by n plus two for the header and the closing empty row.
			addData(rows, columnDTO.getColumnMeta().getLabel(), value, 
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
		
		}
		
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}
	
	/**
	 * Same steps as addEIEnterpriseAlertDetails, applied to the analytic alert's columns: one
	 * label/value row per column built from its first value, formatted when its meta carries a
	 * format, then an empty row.
	 */
	private int addEIAnalysticAlertDetails(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows, List<ColumnDTO> eiAlertRow,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getAlertDetailsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		
		for(int i = 0 ; i < eiAlertRow.size(); i++){
			
			ColumnDTO columnDTO = eiAlertRow.get(i);
			List<String> columnValues = columnDTO.getColumnValues();
			String value="";
			if(columnValues != null && columnValues.size() > 0 && columnValues.get(0)!=null){
				value = columnValues.get(0);
				// A failed parse or format leaves the raw first value in the cell; the exception
				// is only logged at debug level.
				if(!StringUtil.isEmpty(columnDTO.getColumnMeta().getFormat()) && !StringUtil.isEmpty(value)){
					try {
						SASFormat sasFormat = FQAFormatFactory.getInstance(columnDTO.getColumnMeta().getFormat(), locale);
						if(!sasFormat.isCharacterFormat()){
							value=sasFormat.format(Double.valueOf(value)).trim();
						}else{
							value=sasFormat.format(value).trim();
						}
					} catch (Exception e) {
						logger.debug("Unable to apply format", e);
					}
				}
			}
			addData(rows, columnDTO.getColumnMeta().getLabel(), value, 
					blankCellForDetailsHeaderSection, blankCellForDetailsSection,
					projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
					cellStyle, valueCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
		
		}
		
		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}	

	/**
	 * Merges the label part (columns 0–4) and the value part (columns 5–10) of one sheet row,
	 * matching the 11-cell layout that addData and addTableColumn write, then returns the next row
	 * index. Callers assign the result back after each such row; skipping that would shift every
	 * later merge onto the wrong row.
	 */
	private int mergedRegion(ExcelSheetInfomation detailPage, int rowNumber) {
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 4);
		detailPage.addMergedRegion(rowNumber, rowNumber, 5, 10);
		rowNumber++;
		return rowNumber;
	}

	/**
	 * For each table the criteria builder returns, writes a header row with the table name, the
	 * table body through addTableData, and an empty row, each followed by its merge. A null or
	 * empty result writes nothing and returns the index unchanged. Any exception is caught and
	 * logged, so the detail page is still produced; rows appended before the failure stay in the
	 * list.
	 */
	private int addDataSelectionDefinition(ExcelSheetInfomation detailPage, List<ExcelSheetRow> rows, AnalysisDTO analysisDTO,
			ExcelSheetCell blankCellForDetailsHeaderSection, ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle, float defaultPlanInfoRowHeight, CellStyle columnCellStyle, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {
		List<ExportTableDataModel> exportTableDataModels = null;
		try {
			exportTableDataModels = dataSelectionCriteriaBuilder.build(analysisDTO);
			if (exportTableDataModels != null && !exportTableDataModels.isEmpty()) {
				for (ExportTableDataModel exportTableDataModel : exportTableDataModels) {

		        	// Print table name as a header
					addTableHeader(exportTableDataModel.getTableName(), rows, blankCellForDetailsHeaderSection, projectDetailsHeaderStyle,
							defaultPlanInfoRowHeight, locale);
					detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
					rowNumber++;

					// Print table column name and table 
					rowNumber = addTableData(exportTableDataModel, detailPage, rows, blankCellForDetailsHeaderSection, blankCellForDetailsSection,
							projectDetailsHeaderStyle, defaultPlanInfoRowHeight, columnCellStyle, cellStyle, valueCellStyle, rowNumber, locale);

		        	// Empty line
					rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
					detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
					rowNumber++;
				}
			}
		} catch (WarrantyException e) {
			// The exception is concatenated into the message, so only its toString is logged,
			// without a stack trace.
			logger.error("Error while building dataselection definition for export excel operation  "+e);
		} catch (Exception e1) {
			logger.error("Error while building dataselection definition for export excel operation : "+e1);
		}
		return rowNumber;
	}

	/**
	 * Writes one data selection table. When the table has values, it writes a column-name row,
	 * then one label/value pair per non-null value row, built from the cells' display values, with
	 * null cells becoming empty strings. A table with no values shows the model's message instead,
	 * merged across columns 0–10.
	 */
	private int addTableData(ExportTableDataModel exportTableDataModel, ExcelSheetInfomation detailPage, List<ExcelSheetRow> rows,
			ExcelSheetCell blankCellForDetailsHeaderSection, ExcelSheetCell blankCellForDetailsSection, CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle columnCellStyle, CellStyle cellStyle, CellStyle valueCellStyle, int rowNumber, Locale locale) {
		Vector<Vector<ExportTableValue>> exportTableRows = exportTableDataModel.getExportTableValues();
		if (exportTableRows != null && !exportTableRows.isEmpty()) {
        	// Print table column
			addTableColumn(rows,exportTableDataModel.getExportTableColumns(), blankCellForDetailsSection, columnCellStyle);
			rowNumber = mergedRegion(detailPage, rowNumber);
        	// Print table values
			for (Vector<ExportTableValue> exportTableRow : exportTableRows) {
				if (exportTableRow != null) {
					// Display values are collected in column order, so the first becomes the label
					// and the second the value of the pair.
					List<String> cellValues = new ArrayList<String>();
					for (ExportTableValue exportTableCell : exportTableRow) {
						if (exportTableCell != null) {
							cellValues.add(exportTableCell.getDisplayValue());
						} else {
							cellValues.add("");
						}
					}
					if(cellValues.size()==2){ //Data Selection table has two columns
						addData(rows, cellValues.get(0), cellValues.get(1), 
								blankCellForDetailsHeaderSection, blankCellForDetailsSection,
								projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
								cellStyle, valueCellStyle);
					}
					rowNumber = mergedRegion(detailPage, rowNumber);
				}
			}
		} else {
			addMessage(exportTableDataModel.getMessage(), rows, blankCellForDetailsSection, valueCellStyle, locale);
			detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
			rowNumber++;
		}
		return rowNumber;
	}

	/**
	 * Builds one cell per column name in columnCellStyle, but only a table with exactly two
	 * columns gets a row: first name, four fillers, second name, five fillers, fitting the 0–4 and
	 * 5–10 merges. A null column list or any other column count appends nothing.
	 */
	private void addTableColumn(List<ExcelSheetRow> rows, Vector<ExportTableColumn> exportTableColumns,
			ExcelSheetCell blankCellForDetailsSection, CellStyle columnCellStyle) {
		if (exportTableColumns != null) {
			List<ExcelSheetCell> excelSheetCells = new ArrayList<ExcelSheetCell>();
			for (ExportTableColumn exportTableColumn : exportTableColumns) {
				excelSheetCells.add(new ExcelSheetCell(exportTableColumn.getColumnName(), ExcelSheetCell.CellType.CHAR, columnCellStyle));
			}
			if(exportTableColumns.size() == 2){
				rows.add(new ExcelSheetRow(Arrays.asList(excelSheetCells.get(0), blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, excelSheetCells.get(1), blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection), null));				
			}
			
		}
	}

	/**
	 * Appends a table-name header row of one name cell and ten header-style fillers at the base
	 * row height; the caller adds the merge and advances the index.
	 */
	private void addTableHeader(String tableName, List<ExcelSheetRow> rows,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, Locale locale) {
		//Add the project details header
		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(tableName, ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));		
		return;
	}	

	/**
	 * Appends a row with the message in the value style followed by ten fillers; the caller merges
	 * it over columns 0–10 and advances the index.
	 */
	private void addMessage(String message, List<ExcelSheetRow> rows,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle valueCellStyle, Locale locale) {
		ExcelSheetCell messageCell = new ExcelSheetCell(message, ExcelSheetCell.CellType.CHAR, valueCellStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(messageCell, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection), null));
	}

	/**
	 * Adds the data selection descriptor: a header, thirteen label/value rows and an empty row,
	 * returning the input index plus fifteen. The descriptor must not be null, as its getters are
	 * called directly.
	 */
	private int addDataSelectionDetails(ExcelSheetInfomation detailPage,
			List<ExcelSheetRow> rows,
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO,
			ExcelSheetCell blankCellForDetailsHeaderSection,
			ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle,
			float defaultPlanInfoRowHeight, CellStyle cellStyle,
			CellStyle valueCellStyle, int rowNumber, Locale locale) {

		ExcelSheetCell projectDetailsCell = new ExcelSheetCell(AnalysisExportLabels.getDataSelectionDetailsLabel(locale), ExcelSheetCell.CellType.CHAR, projectDetailsHeaderStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(projectDetailsCell, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection, blankCellForDetailsHeaderSection), null, defaultPlanInfoRowHeight));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;

		addData(rows, AnalysisExportLabels.getDataSelectionIdLabel(locale), dataSelectionDescriptorDTO.getDataSelectionId(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getDataSelectionNameLabel(locale), dataSelectionDescriptorDTO.getDataSelectionName(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getDataSelectionDescriptionLabel(locale), dataSelectionDescriptorDTO.getDataSelectionDescription(), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getDataSelectionTypeLabel(locale), AnalysisExportLabels.getDataSelectionTypeValueLabel(dataSelectionDescriptorDTO.getDataSelectionType(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		// A missing product or event template shows the localized none label instead of a name.
		String prodTemplateDescriptor = dataSelectionDescriptorDTO.getProductTemplateDescriptor() != null ? dataSelectionDescriptorDTO.getProductTemplateDescriptor().getName() : AnalysisExportLabels.getNoneLabel(locale);
		addData(rows, AnalysisExportLabels.getDataSelectiondsProdtempabel(locale), prodTemplateDescriptor, 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		String eventTemplateDescriptor = dataSelectionDescriptorDTO.getEventTemplateDescriptor() != null ? dataSelectionDescriptorDTO.getEventTemplateDescriptor().getName() : AnalysisExportLabels.getNoneLabel(locale);
		addData(rows, AnalysisExportLabels.getDataSelectiondsEventTempLabel(locale), eventTemplateDescriptor, 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getDataSelectiondsStatusLabel(locale), AnalysisExportLabels.getDomainObjectStatusCodeLabel(dataSelectionDescriptorDTO.getStatus(), locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getAnalysisPropertiesDataAsOfLabel(locale), LocaleUtil.getLocalizedDateTimeString(dataSelectionDescriptorDTO.getDataAsOfDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getDataSelectionCreatedByLabel(locale), getCreatedByUserName(dataSelectionDescriptorDTO.getCreatedBy()), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		addData(rows, AnalysisExportLabels.getDataSelectionCreatedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(dataSelectionDescriptorDTO.getCreatedDateAsJavaDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);
		// The persist-subset and shared flags are shown as localized yes or no labels rather than
		// true and false.
		addData(rows, AnalysisExportLabels.getDataSelectiondsDataStored(locale), dataSelectionDescriptorDTO.isBlnPersistSubSet() ? AnalysisExportLabels.getYesLabel(locale) : AnalysisExportLabels.getNoLabel(locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getDataSelectionModifiedDateLabel(locale), LocaleUtil.getLocalizedDateTimeString(dataSelectionDescriptorDTO.getModifiedDate(), 1, 2, locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		addData(rows, AnalysisExportLabels.getDataSelectiondsShared(locale), dataSelectionDescriptorDTO.isBlnIsSharedWithMe() ? AnalysisExportLabels.getYesLabel(locale) : AnalysisExportLabels.getNoLabel(locale), 
				blankCellForDetailsHeaderSection, blankCellForDetailsSection,
				projectDetailsHeaderStyle, defaultPlanInfoRowHeight, 
				cellStyle, valueCellStyle);
		rowNumber = mergedRegion(detailPage, rowNumber);

		rows.add(new ExcelSheetRow(Arrays.asList(new ExcelSheetCell[] {}), null));
		detailPage.addMergedRegion(rowNumber, rowNumber, 0, 10);
		rowNumber++;
		return rowNumber;
	}

	/**
	 * Returns an empty string for a null identity; otherwise the display name, falling back to the
	 * account name when StringUtil.isEmpty reports the display name empty.
	 */
	private String getCreatedByUserName(IdentityDTO createdBy) {
		if(createdBy == null)
			return "";
		return StringUtil.isEmpty(createdBy.getDisplayName()) ? createdBy.getName() : createdBy.getDisplayName(); 
	}
	
	/**
	 * Appends one label/value row of 11 cells: the label in cellStyle at column 0, four fillers,
	 * the value in valueCellStyle at column 5, then five fillers. mergedRegion's 0–4 and 5–10
	 * merges assume this layout, so every call must be followed by one mergedRegion call to keep
	 * the index in step.
	 */
	private void addData(List<ExcelSheetRow> rows, String propertyName, String PropertyValue, 
			ExcelSheetCell blankCellForDetailsHeaderSection, ExcelSheetCell blankCellForDetailsSection,
			CellStyle projectDetailsHeaderStyle, float defaultPlanInfoRowHeight, 
			CellStyle cellStyle, CellStyle valueCellStyle) {

		ExcelSheetCell label = new ExcelSheetCell(propertyName, ExcelSheetCell.CellType.CHAR, cellStyle);
		ExcelSheetCell value = new ExcelSheetCell(PropertyValue, ExcelSheetCell.CellType.CHAR, valueCellStyle);
		rows.add(new ExcelSheetRow(Arrays.asList(label, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, value, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection, blankCellForDetailsSection), null));
	}

	/**
	 * Returns a new Arial, blue style with the hyperlink flag, used for the open-analysis link
	 * cell.
	 */
	private CellStyle getHyperLinkStyle()
	{
		CellStyle cellStyle = new CellStyle();
		cellStyle.setFontName("Arial");
		cellStyle.setFontColor(ExcelStyleInterface.Color.BLUE);
		cellStyle.setHyperLink(true);
		return cellStyle;
	}

	/**
	 * Returns a new style for the application-name banner: 25-point bold black Arial, centered, on
	 * a solid 25% grey fill.
	 */
	private CellStyle getBannerRowCellStyle()
	{
		CellStyle cellStyle = new CellStyle();
		cellStyle.setFontName("Arial");
		cellStyle.setFontColor(ExcelStyleInterface.Color.BLACK);
		cellStyle.setFontHeight((short) 25);
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		cellStyle.setCellForegroundFillPattern(FillPatternType.SOLID_FOREGROUND);
		cellStyle.setCellForegroundColor(ExcelStyleInterface.Color.GREY_25_PERCENT);
		cellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.BOLD);
		return cellStyle;
	}

	/**
	 * Turns each table into a sheet named by its label, with one header cell per included column
	 * and data filled in column by column. Columns named in the include list but missing from the
	 * column map are logged and skipped, for both header and data. Each sheet gets an auto filter
	 * sized to its header and a frozen first row, plus frozen leading columns when
	 * firstNFixedColumn is positive.
	 */
	private List<ExcelSheetInfomation> createExcelDataSheets(
			List<ExcelTableAttributeDTO> tablesData,
			Locale locale) throws WarrantyException {
		List<ExcelSheetInfomation> excelDataSheets = new ArrayList<ExcelSheetInfomation>(
				tablesData.size());
		for (ExcelTableAttributeDTO tableData : tablesData) {
			CellStyle headerCellStyle = getCellStyle(true, true, null, null);
			List<ExcelSheetRow> rows = new ArrayList<ExcelSheetRow>();
			List<ExcelSheetCell> columns = new ArrayList<ExcelSheetCell>();
			// i is the target row index within the current column; it restarts at 0 for each
			// column because rows are filled one column at a time.
			int i = 0;
			
			Map<String, ColumnDTO> columnDTOMap = tableData.getColumnDTOMap();
			for (String columnName : tableData.getColumnsIncludeList()) {
				ColumnDTO columnDTO = columnDTOMap.get(columnName);
				if(columnDTO == null){
					logger.info(columnName + " column not found in result");
					continue;
				}
				ColumnMeta columnMeta = columnDTO.getColumnMeta();
				// Header
				ExcelSheetCell headerCell = new ExcelSheetCell(
						tableData.isUseColumnName() ? columnMeta.getName()
								: columnMeta.getLabel(),
						ExcelSheetCell.CellType.CHAR, headerCellStyle);
				columns.add(headerCell);
				String formatStr = columnMeta.getFormat();
				SASFormat dataValueFormat = null;
				SASFormat enUSDataValueFormat = null;
				// The format is resolved twice: in the user locale for cell values, and in English
				// to build the Excel number code in setExcelFomat. If resolution throws, the log
				// records it, and any format not yet assigned stays null.
				if (formatStr != null && !formatStr.trim().equals("")) {
					try {
						dataValueFormat = FQAFormatFactory.getInstance(
								formatStr, locale);
						enUSDataValueFormat = FQAFormatFactory.getInstance(
								formatStr, Locale.ENGLISH);
					} catch (Exception e) {
						logger.error("Unable to get SAS format for format name "
								+ formatStr);
					}
				}
				// One style object per column is shared by all its data cells; non-numeric columns
				// are left-aligned.
				CellStyle dataCellStyle = getCellStyle(false, false,
						dataValueFormat, enUSDataValueFormat);
				if (!columnMeta.isNumeric()) {
					dataCellStyle.setAlignment(HorizontalAlignment.LEFT);
				}

				// Add data
				int firstNoOfRows = tableData.getFirstNoOfRows() == 0 ? columnDTO
						.getColumnValues().size() + 1
						: tableData.getFirstNoOfRows();
				for (String value : columnDTO.getColumnValues()) {
					ExcelSheetCell excelSheetCell = null;
					// A value that fails conversion, such as a non-numeric string under a numeric
					// or date format, is written as plain text instead, still with the column
					// style applied.
					try {
						excelSheetCell = addValueIntoCell(columnMeta, value,
								dataValueFormat);
					} catch (Exception e) {
						logger.error("Error while applying format");
						excelSheetCell = new ExcelSheetCell(value,
								ExcelSheetCell.CellType.CHAR);
					}

					excelSheetCell.setCellStyle(dataCellStyle);
					// The first column to reach a row index creates that row; later columns append
					// their cell to the same row's list.
					if (rows.size() < i + 1) {
						rows.add(new ExcelSheetRow(
								new ArrayList<ExcelSheetCell>(), null));
					}
					ExcelSheetRow row = rows.get(i);

					List<ExcelSheetCell> cells = row.getCells();
					cells.add(excelSheetCell);

					firstNoOfRows--;
					i++;
					if (firstNoOfRows <= 0) {
						break;
					}
				}
				// Resetting to 0 makes the next column start again at the first data row.
				i = 0;
			}
			ExcelSheetInfomation excelSheetInfomation = new ExcelSheetInfomation(
					tableData.getLabel(), new ExcelSheetRow(columns, null),
					rows);
			// The filter spans the same number of columns as the header row actually written,
			// after skipped columns are left out.
			excelSheetInfomation.setAutoFilter(true, 1, 1, columns.size());
			// Leading columns are frozen only when firstNFixedColumn is positive, while the header
			// row is frozen in every case.
			excelSheetInfomation.setFreezeColumnAndRow(
					tableData.getFirstNFixedColumn() > 0,
					tableData.getFirstNFixedColumn(), true, 1);
			excelDataSheets.add(excelSheetInfomation);
		}
		return excelDataSheets;
	}

	/**
	 * Converts one raw value into a typed cell. Null or blank input becomes a "." text cell. With
	 * a format: date, date-time and time formats turn the parsed double into a Date, numeric
	 * formats store a Double, and any other format stores the formatted string. Without a format,
	 * the raw string is kept, typed NUM for numeric, date, datetime or time columns and CHAR
	 * otherwise. Parse failures propagate to the caller.
	 */
	private ExcelSheetCell addValueIntoCell(ColumnMeta columnMeta, String data, SASFormat dataValueFormat) {
		ExcelSheetCell excelSheetCell = null;
		if (data != null && !data.trim().equals("")) {
			if (dataValueFormat != null) {
				// The cast requires these date, date-time and time formats to be SASDateTimeFormat
				// instances; the converted value goes into java.util.Date's millisecond
				// constructor.
				if(dataValueFormat.isDateFormat() || dataValueFormat.isDateTimeFormat() || dataValueFormat.isTimeFormat()) {
					SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat)dataValueFormat;
					excelSheetCell = new ExcelSheetCell(new Date(dateTimeFormat.convertToJavaDate(Double.parseDouble(data))), ExcelSheetCell.CellType.DATE);
				} else if (dataValueFormat.isNumericFormat()) {
                    excelSheetCell = new ExcelSheetCell(Double.valueOf(Double.parseDouble(data)), ExcelSheetCell.CellType.NUM);
                } else {
                    excelSheetCell = new ExcelSheetCell(dataValueFormat.format(data), ExcelSheetCell.CellType.CHAR);
                }
			} else {
				excelSheetCell = new ExcelSheetCell(data,
						columnMeta.isNumeric() || columnMeta.isDate()
								|| columnMeta.isDateTime()
								|| columnMeta.isTime() ? ExcelSheetCell.CellType.NUM
								: ExcelSheetCell.CellType.CHAR);
			}
		} else {
			excelSheetCell = new ExcelSheetCell(".", ExcelSheetCell.CellType.CHAR);
		}
		return excelSheetCell;
	}

	/**
	 * Returns a new grey-filled Arial style, bold or normal as asked, so changes one caller makes
	 * to it do not reach other callers.
	 */
	private static CellStyle getHeaderRowCellStyle(boolean boldFont)
	{
		CellStyle cellStyle = new CellStyle();
		cellStyle.setFontName("Arial");
		cellStyle.setFontColor(ExcelStyleInterface.Color.BLACK);
		cellStyle.setCellForegroundFillPattern(FillPatternType.SOLID_FOREGROUND);
		cellStyle.setCellForegroundColor(ExcelStyleInterface.Color.GREY_25_PERCENT);
		if(boldFont)
		{
			cellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.BOLD);
		}
		else
		{
			cellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.NORMAL);
		}
		return cellStyle;
	}

	/**
	 * Returns a new Arial black style: header cells get the solid grey fill, and boldness follows
	 * boldFont. An Excel data format is derived from dataValueFormat unless that format is null or
	 * is both user-defined and a character format.
	 */
	private static CellStyle getCellStyle(boolean headerCell,
			boolean boldFont, SASFormat dataValueFormat,
			SASFormat enUSDataValueFormat) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setFontName("Arial");
		cellStyle.setFontColor(ExcelStyleInterface.Color.BLACK);
		if (headerCell) {
			cellStyle
					.setCellForegroundFillPattern(FillPatternType.SOLID_FOREGROUND);
			cellStyle
					.setCellForegroundColor(ExcelStyleInterface.Color.GREY_25_PERCENT);
		}
		if (boldFont) {
			cellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.BOLD);
		} else {
			cellStyle.setFontBoldweight(ExcelStyleInterface.FontWeight.NORMAL);
		}
		if (dataValueFormat != null
				&& !(dataValueFormat.isUserDefinedFormat() && dataValueFormat
						.isCharacterFormat())) {
			setExcelFomat(dataValueFormat, enUSDataValueFormat, cellStyle);
		}
		return cellStyle;
	}

	/**
	 * Derives an Excel number format code from a SAS format. Percent formats render 0.1, and other
	 * numeric formats except NLMNY and NLBEST render 1110.0, using the English-locale format.
	 * Every 1 is then turned into #, and the pattern is repeated as
	 * positive;negative-in-parentheses;text sections. Any exception is logged and leaves the style
	 * without a data format, since setDataFormat is the last step of each branch.
	 */
	private static void setExcelFomat(SASFormat dataValueFormat,
			SASFormat enUSDataValueFormat, CellStyle cellStyle) {
		try {
			if (dataValueFormat.isNumericFormat()) {
				if (dataValueFormat.getBaseFormatName().equalsIgnoreCase(
						"PERCENT")
						|| dataValueFormat.getBaseFormatName().equalsIgnoreCase("NLPCT")) {
					// Example: if the English format showed 0.1 as 10%, formatStr would be #0% and
					// the code #0%;_(* (#0%);_(@_).
					String formatStr = enUSDataValueFormat.format(0.1)
							.replaceAll("1", "#").trim();
					StringBuffer formatStrBuff = new StringBuffer();
					formatStrBuff.append(formatStr).append(";_(* (")
							.append(formatStr).append(");").append("_(@_)");
					cellStyle.setDataFormat(formatStrBuff.toString());
				} else if (dataValueFormat.getBaseFormatName()
						.equalsIgnoreCase("NLMNY")) {
					// NLMNY takes its code from ExcelFormat.getNumeric for the format's name and
					// locale; NLBEST matches no branch and gets no data format.
					cellStyle.setDataFormat(com.ralnoro.text.ExcelFormat.getNumeric(
							dataValueFormat.getName(),
							dataValueFormat.getLocale()));
				} else if (!dataValueFormat.getBaseFormatName()
						.equalsIgnoreCase("NLBEST")) {
					// Copies the currency-symbol position from the user-locale format onto the
					// English one, so the derived pattern places the symbol the same way.
					if (enUSDataValueFormat instanceof FQACustomCurrencyFormat
							&& dataValueFormat instanceof FQACustomCurrencyFormat) {
						((FQACustomCurrencyFormat) enUSDataValueFormat)
								.setPrefixCurrencySymbol(((FQACustomCurrencyFormat) dataValueFormat)
										.isPrefixCurrencySymbol());
					}
					// Example: if the English format showed 1110.0 as 1,110.00, formatStr would be
					// #,##0.00 and the code #,##0.00;_(* (#,##0.00);_(@_). The 1s become # while
					// the 0s stay, so digits the format always shows stay required. Excel format
					// codes use , for grouping and . for decimals, which the English rendering
					// supplies.
					String formatStr = enUSDataValueFormat.format(1110.0)
							.replaceAll("1", "#").trim();
					StringBuffer formatStrBuff = new StringBuffer();
					formatStrBuff.append(formatStr).append(";_(* (")
							.append(formatStr).append(");").append("_(@_)");
					cellStyle.setDataFormat(formatStrBuff.toString());
				}
			} else if (dataValueFormat.isDateFormat()) {
				// Date codes come from ExcelFormat.getFormat with single quotes turned into double
				// quotes; date-time and time codes are used exactly as returned.
				cellStyle.setDataFormat(com.ralnoro.text.ExcelFormat.getFormat(
						dataValueFormat.getName(),
						dataValueFormat.getLocale()).replace("'", "\""));
			} else if (dataValueFormat.isDateTimeFormat()
					|| dataValueFormat.isTimeFormat()) {
				cellStyle.setDataFormat(com.ralnoro.text.ExcelFormat.getFormat(
						dataValueFormat.getName(),
						dataValueFormat.getLocale()));
			}
		} catch (Exception e) {
			logger.error("Unable to get excel format for "
					+ dataValueFormat.getName());
		}

	}
	/**
	 * Joins each identity's display name, or its account name when the display name is empty, with
	 * ", " after each; null or empty input gives an empty string. deleteCharAt then removes only
	 * the comma of the final separator, so for Ann and Bo the result is "Ann, Bo " with the last
	 * space kept.
	 */
	private String getAssignedIdentityName(List<IdentityDTO> assignedUserIdentities) {
		StringBuilder assignedIdenties = new StringBuilder();
		if(assignedUserIdentities == null || assignedUserIdentities.size() == 0){
			return assignedIdenties.toString();
		}
		for(IdentityDTO identityDTO : assignedUserIdentities){
			assignedIdenties.append(StringUtil.isEmpty(identityDTO.getDisplayName()) ? identityDTO.getName() : identityDTO.getDisplayName()).append(", ");
		}
		assignedIdenties.deleteCharAt(assignedIdenties.lastIndexOf(", "));
		return assignedIdenties.toString();
	}
}
