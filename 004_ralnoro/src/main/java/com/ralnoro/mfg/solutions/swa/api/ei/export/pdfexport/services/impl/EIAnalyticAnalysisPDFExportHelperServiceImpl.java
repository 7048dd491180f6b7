/*
 * Builds the graph and table entries for a PDF export of one alert from an ad hoc analytic
 * analysis, and puts the alert group and alert row into the export DTO's additional data on the
 * way. getImageAndTableData fetches the group and the row through the workspace service client and
 * passes the row through two export utilities. It then reads the alert type from the row and uses
 * it to fetch the result columns for the single table. getOrderOfPDFElements returns a fixed key
 * sequence whose first two keys are the map keys that getImageAndTableData fills.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.pdfexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import weblogic.auddi.util.Logger;

public class EIAnalyticAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	/**
	 * Map keys for the returned graph and table entries; the same strings open the element order
	 * list, which links each map entry to its place in the PDF.
	 */
	private static final String eiAnalyticAnalysisGraphId = "EIAnalyticAnalysisGraph";
	private static final String eiAnalyticAnalysisTableId = "EIAnalyticAnalysisTable";

	/**
	 * Supplies the alert group, alert row and analysis results; it stays null until the setter
	 * runs, and getImageAndTableData uses it on its first step.
	 */
	private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;

	public void setEiAdhocAnalyticWorkspaceServiceClient(
			EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient) {
		this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
	}

	/**
	 * Returns at most two entries, the graph under the graph id and the table under the table id,
	 * depending on the PDF option. It also reads UNIQUE_ALERT_ID from the additional data and
	 * writes ALERT_GROUP_DTO and ALERT_DTO back into it.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		AnalyticAlertGroupDTO alertGroupDTO = eiAdhocAnalyticWorkspaceServiceClient
				.fetchAdhocAlertGroupItem(pdfExportDTO.getAnalysisId());
		int alertCount = alertGroupDTO.getAlertCount();
		// A group fetched with zero alerts is stored with a count of one, so the stored group
		// never reports zero; any other count is left as it is.
		if (alertCount == 0) {
			alertGroupDTO.setAlertCount(1);
		}
		pdfExportDTO.getAdditionalData().put(
				"ALERT_GROUP_DTO",
				alertGroupDTO);

		// The caller picks the exported alert through this entry; the cast needs the value to be a
		// String or absent.
		String uniqueAlertId = (String) pdfExportDTO.getAdditionalData().get(
				"UNIQUE_ALERT_ID");

		List<ColumnDTO> eiAlertRow = eiAdhocAnalyticWorkspaceServiceClient
				.fetchAlertsRow(pdfExportDTO.getAnalysisId(), uniqueAlertId);

		AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		// Both utilities get the row before it is indexed or stored, so any change they make to
		// the list is what the type lookup, the ALERT_DTO entry and the result fetch all receive.
		SWAExportUtil.removeInvalidColumns(analysisDTO, eiAlertRow);
		// Populate Identities Display name
		SWAExportUtil.populateIndentitiesDisplayName( eiAlertRow);	

		// Indexes the row by column name; if two columns share a name, the later one replaces the
		// earlier.
		Map<String, ColumnDTO> eiAlertRowMap = new HashMap<String, ColumnDTO>();
		for (ColumnDTO columnDTO : eiAlertRow) {
			eiAlertRowMap.put(
					columnDTO.getColumnMeta().getName(),
					columnDTO);
		}
		String alertType = SWAExportUtil.getFirstAlertType(eiAlertRowMap);
		// A missing alert type falls back to the production period path, so the table branch below
		// still fetches results.
		if(alertType == null){
			alertType = "PRODUCTIONPERIOD"; // set PRODUCTIONPERIOD analysis details as default.
			Logger.error("Proceeding with PRODUCTIONPERIOD alert details as either alert type column is missing or value is null");
		}

		pdfExportDTO.getAdditionalData().put(
				"ALERT_DTO", eiAlertRow);
		// Option 0 adds both the graph and the table, 1 only the graph, and 2 only the table; any
		// other value leaves the returned map empty.
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			int i = 0;
			// Every image goes under the same key, so with several images only the last one in the
			// list stays in the map.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {
					pdfImageAndTableAttributeDTOs.put(
							eiAnalyticAnalysisGraphId, imageAttributeDTO);
					i++;
			}
		}
		// The table list must hold at least one entry, or iterator().next() throws
		// NoSuchElementException; only that first entry is used.
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			// Currently Only one table we are displaying in the PDF
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
					.getTableAttributeList().iterator().next();	
			// The match ignores case, so "eventperiod" also takes the second branch. Any other
			// type leaves the table's columns untouched, but the table is still added under the
			// table id.
			if(alertType.equalsIgnoreCase("PRODUCTIONPERIOD")){
				EIAdhocAnalyticProductionPeriodHeatMapResultDTO adhocAnalyticProductionPeriodHeatMapResultDTO = eiAdhocAnalyticWorkspaceServiceClient.fetchProductionPeriodHeatMapAnalysisResults(eiAlertRow, pdfExportDTO.getAnalysisId());
				tableAttributeDTO.setColumnDTOs(adhocAnalyticProductionPeriodHeatMapResultDTO.getColumns());
			}else if(alertType.equalsIgnoreCase("EVENTPERIOD")){
				EIAdhocAnalyticClaimPeriodResultDTO adhocAnalyticClaimPeriodResultDTO = eiAdhocAnalyticWorkspaceServiceClient.fetchClaimPeriodAnalysisResults(eiAlertRow, pdfExportDTO.getAnalysisId());
				tableAttributeDTO.setColumnDTOs(adhocAnalyticClaimPeriodResultDTO.getColumns());
			}
			// all tables are put in one Id
			pdfImageAndTableAttributeDTOs.put(eiAnalyticAnalysisTableId,
					tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Returns a new list in a fixed order every call: graph, table, then five additional sections;
	 * the argument is not read.
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		elementOrderList
				.addAll(Arrays
						.asList(new String[] {
								eiAnalyticAnalysisGraphId,
								eiAnalyticAnalysisTableId,
								PDFAttributeDTO.AdditionalInfomations.ALERT_GROUP_DETAILS
										.getValue(),
								PDFAttributeDTO.AdditionalInfomations.ALERT_DETAILS
										.getValue(),
								PDFAttributeDTO.AdditionalInfomations.DATA_SELECTION_DETAILS
										.getValue(),
								PDFAttributeDTO.AdditionalInfomations.ANALYSIS_SETTINGS
										.getValue(),
								PDFAttributeDTO.AdditionalInfomations.MESSAGES
										.getValue() }));
		return elementOrderList;
	}
	/**
	 * Type string this helper reports; it is "EIANALYTIC" here, and the other helpers in this
	 * package report their own values.
	 */
	@Override
	public String getAnalysisType() {
		return "EIANALYTIC";
	}

}
