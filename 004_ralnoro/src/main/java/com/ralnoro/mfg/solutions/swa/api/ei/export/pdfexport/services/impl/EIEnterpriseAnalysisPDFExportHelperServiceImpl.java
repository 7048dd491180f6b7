/*
 * Builds the PDF graph and table entries for a single alert of an enterprise analytic analysis.
 * getImageAndTableData loads the enterprise alert group and the chosen alert row through the
 * enterprise workspace client and stores both in the export DTO's additional data. It cleans the
 * row, reads its alert type, and fetches production period or event period result columns for the
 * one table. getOrderOfPDFElements fixes where those two entries and the additional sections go in
 * the document.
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
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import weblogic.auddi.util.Logger;

public class EIEnterpriseAnalysisPDFExportHelperServiceImpl implements
		AnalysisPDFExportHelperService {
	/**
	 * These ids key the returned map and also head the element order list, so renaming one means
	 * changing both uses together.
	 */
	private static final String eiEnterpriseAnalysisGraphId = "EIEnterpriseAnalysisGraph";
	private static final String eiEnterpriseAnalysisTableId = "EIEnterpriseAnalysisTable";
	
	/**
	 * Enterprise workspace client; getImageAndTableData dereferences it at once, so it must be
	 * injected through the setter before any export.
	 */
	private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;

	public void setEiEnterpriseAnalyticWorkspaceServiceClient(
			EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient) {
		this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
	}

	/**
	 * Writes ALERT_GROUP_DTO and ALERT_DTO into the additional data and reads UNIQUE_ALERT_ID from
	 * it. Then it returns a map with the graph, the table, both, or neither, according to the PDF
	 * option.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		EnterpriseAlertGroupDTO alertGroupDTO = eiEnterpriseAnalyticWorkspaceServiceClient
				.fetchEnterpriseAlertGroupItem(pdfExportDTO.getAnalysisId());
		int alertCount = alertGroupDTO.getAlertCount();
		// Raises a zero alert count to one before the group is stored; nonzero counts stay
		// unchanged.
		if (alertCount == 0) {
			alertGroupDTO.setAlertCount(1);
		}
		pdfExportDTO.getAdditionalData().put(
				"ALERT_GROUP_DTO",
				alertGroupDTO);

		// Selects the exported alert; a value that is not a String fails the cast with
		// ClassCastException.
		String uniqueAlertId = (String) pdfExportDTO.getAdditionalData().get(
				"UNIQUE_ALERT_ID");

		List<ColumnDTO> eiAlertRow = eiEnterpriseAnalyticWorkspaceServiceClient
				.fetchAlertsRow(pdfExportDTO.getAnalysisId(), uniqueAlertId);

		AnalysisDTO analysisDTO = pdfExportDTO.getAnalysisVO();
		// The removal and labelling steps run on the row before the name map is built, so the
		// alert type is read only from what remains afterwards.
		SWAExportUtil.removeInvalidColumns(analysisDTO, eiAlertRow);
		// Populate Identities Display name
		SWAExportUtil.populateIndentitiesDisplayName( eiAlertRow);	
		// Name-to-column index used only for the alert type lookup; with duplicate names the last
		// column wins.
		Map<String, ColumnDTO> eiAlertRowMap = new HashMap<String, ColumnDTO>();
		for (ColumnDTO columnDTO : eiAlertRow) {
			eiAlertRowMap.put(
					columnDTO.getColumnMeta().getName(),
					columnDTO);
		}
		String alertType = SWAExportUtil.getFirstAlertType(eiAlertRowMap);
		// With no readable alert type, the export proceeds as production period, and the error is
		// logged.
		if(alertType == null){
			alertType = "PRODUCTIONPERIOD"; // set PRODUCTIONPERIOD analysis details as default.
			Logger.error("Proceeding with PRODUCTIONPERIOD alert details as either alert type column is missing or value is null");
		}

		pdfExportDTO.getAdditionalData().put(
				"ALERT_DTO", eiAlertRow);
		// The graph is included for option 0 or 1.
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 1) {
			int i = 0;
			// All images share one key, so each put replaces the previous one; for images A then
			// B, only B is returned.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {
					pdfImageAndTableAttributeDTOs.put(
							eiEnterpriseAnalysisGraphId, imageAttributeDTO);
					i++;
			}
		}
		// The table is included for option 0 or 2. The table list must not be empty, since only
		// its first entry is taken and next() on an empty iterator throws.
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			// Currently Only one table we are displaying in the PDF
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
					.getTableAttributeList().iterator().next();
			// Chosen without regard to case; an alert type that is neither value skips both
			// fetches and the table keeps the columns it already had.
			if(alertType.equalsIgnoreCase("PRODUCTIONPERIOD")){
				EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO = eiEnterpriseAnalyticWorkspaceServiceClient.fetchProductionPeriodHeatMapAnalysisResults(eiAlertRow, pdfExportDTO.getAnalysisId());
				tableAttributeDTO.setColumnDTOs(eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO.getColumns());
			}else if(alertType.equalsIgnoreCase("EVENTPERIOD")){
				EIEnterpriseAnalyticClaimPeriodResultDTO eiEnterpriseAnalyticClaimPeriodResultDTO = eiEnterpriseAnalyticWorkspaceServiceClient.fetchClaimPeriodAnalysisResults(eiAlertRow, pdfExportDTO.getAnalysisId());
				tableAttributeDTO.setColumnDTOs(eiEnterpriseAnalyticClaimPeriodResultDTO.getColumns());
			}
			// all tables are put in one Id
			pdfImageAndTableAttributeDTOs.put(eiEnterpriseAnalysisTableId,
					tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Fixed order, newly built each call: graph id, table id, alert group details, alert details,
	 * data selection details, analysis settings, messages.
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		elementOrderList
				.addAll(Arrays
						.asList(new String[] {
								eiEnterpriseAnalysisGraphId,
								eiEnterpriseAnalysisTableId,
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
	 * Analysis type string for the enterprise helper, here "EIENTERPRISE".
	 */
	@Override
	public String getAnalysisType() {
		return "EIENTERPRISE";
	}

}
