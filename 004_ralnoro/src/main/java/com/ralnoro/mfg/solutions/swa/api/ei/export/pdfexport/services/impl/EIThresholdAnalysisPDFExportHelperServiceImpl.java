/*
 * Prepares the graph and table entries for a PDF export of a threshold analysis, and fills the
 * export DTO's additional data with the alert group, an emerging issues flag and the first alert.
 * getImageAndTableData adds the images first. It then fetches the alert group and alerts through
 * the threshold service client for every PDF option, and loads the first alert's results. For the
 * table, it merges the column values of all pareto groups in those results into the columns of the
 * first group. Any failure during the fetch step reaches the caller as a WarrantyException with
 * the fetch-result error code.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.pdfexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.ImageAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.TableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.AnalysisPDFExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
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

public class EIThresholdAnalysisPDFExportHelperServiceImpl implements AnalysisPDFExportHelperService{
	
	/**
	 * Keys of the graph and table entries, repeated at the head of the element order list.
	 */
	private static final String eiThresholdAnalysisGraphId = "EIThresholdAnalysisGraph";
	private static final String eiThresholdAnalysisTableId = "EIThresholdAnalysisTable";	
	/**
	 * Threshold service client, set through its setter; getImageAndTableData needs it for every
	 * option, including graph-only.
	 */
	private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;
	
	/**
	 * The result holds up to two entries, keyed by the graph id and the table id. The
	 * additional-data entries are written before the table is built, and they are written even
	 * when no table is requested.
	 */
	@Override
	public Map<String, PDFAttributeDTO> getImageAndTableData(
			PDFExportDTO pdfExportDTO, Locale locale) throws WarrantyException {
		Map<String, PDFAttributeDTO> pdfImageAndTableAttributeDTOs = new HashMap<String, PDFAttributeDTO>();
		// Option 0 or 1 adds images; any other value skips them.
		if (pdfExportDTO.getPdfOptions() != 0 && pdfExportDTO.getPdfOptions() != 1) {
			// No need to fetch Image Data if pdfOption is Table Only
		}else{
			int i = 0;
			// Each image overwrites the previous one under the shared key, so only the last image
			// stays.
			for (ImageAttributeDTO imageAttributeDTO : pdfExportDTO
					.getImageAttributeList()) {
					pdfImageAndTableAttributeDTOs.put(
							eiThresholdAnalysisGraphId, imageAttributeDTO);
					i++;
			}
		}
		// After the try block this is never null, because every path that does not assign it
		// throws.
		ThresholdDTO thresholdDTO = null;
		try {
			ThresholdAlertGroupDTO thresholdAlertGroupDTO = eiAdhocThresholdServiceClient.fetchThresholdAlertGroup(pdfExportDTO.getAnalysisId());
			pdfExportDTO.getAdditionalData().put("ALERT_GROUP_DTO",thresholdAlertGroupDTO);
			List<ThresholdAlertDTO> thresholdAlerts = eiAdhocThresholdServiceClient.fetchThresholdAlerts(pdfExportDTO.getAnalysisId());
			AnalysisDTO analysisDTO= pdfExportDTO.getAnalysisVO();
			DataSelectionDescriptorDTO dataSelectionDescriptorDTO = analysisDTO
					.getDataSelectionDescriptorDTO();
			// True or false, according to the data selection's creation type. It is stored for
			// later readers of the additional data, and this method does not use it again.
			boolean emergingIssuesAnalysisType= SWAConst.isEmergingIssuesAnalysisType(dataSelectionDescriptorDTO.getDataSelectionCreationType());
			pdfExportDTO.getAdditionalData().put("EMERGING_ISSUES_ANALYSIS_TYPE",emergingIssuesAnalysisType);
			//Currently only display first alert's details.
			if (thresholdAlerts != null && thresholdAlerts.size() > 0) {
				pdfExportDTO.getAdditionalData().put(
						"ALERT_DTO",
						thresholdAlerts.get(0));
				thresholdDTO = eiAdhocThresholdServiceClient.fetchThresholdAlertResults(thresholdAlerts.get(0));
			} else {
				// This exception is thrown inside the try, so the catch below rewraps it. The
				// caller then sees the fetch-result code, with this message appended after the
				// fixed text.
				throw new WarrantyException(
						WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST,
						"ThresholdAlertDTO is empty or null for analysis:"
								+ pdfExportDTO.getAnalysisVO()
										.getAnalysisDescriptor());
			}
		} catch (Exception e) {
			// Wraps every exception from the fetch step, including WarrantyException, and keeps
			// the original as the cause.
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
					"Exception occurred while fetching analysis result. "
							+ e.getMessage(), e);
		}
		// The table is built for option 0 or 2.
		if (pdfExportDTO.getPdfOptions() == 0
				|| pdfExportDTO.getPdfOptions() == 2) {
			Collection<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
			// merge the columnValues of individual paretoGroupDTO to a single
			// columnDTO

			Collection<ParetoGroupDTO> partoGroups = thresholdDTO.results
					.getPartoGroups();
			// Marks whether the first group has been taken; it goes to 1 after the first group and
			// stays there.
			int j = 0;
			for (ParetoGroupDTO paretoGroupDTO : partoGroups) {
				Collection<ColumnDTO> columns = paretoGroupDTO.getColumns();
				if (j == 0) {
					// first pareto group: its columns become the master
					// ColumnDTO list that is set to the TableAttributeDTO.
					columnDTOs.addAll(columns);
					j++;
				} else {
					// by this time we will have 1st(first) paretoTable of
					// analysis result as master ColumnDTO.With iteration until
					// last paretoTable of analysis result the columnValues are
					// merged.
					Iterator<ColumnDTO> iterator = columns.iterator();
					// Columns pair up by position, so each later group needs at least as many
					// columns as the first, in the same order, or next() throws
					// NoSuchElementException.
					for (ColumnDTO columnDTO : columnDTOs) {
						columnDTO.getColumnValues().addAll(
								iterator.next().getColumnValues());
					}
				}
			}

			// Only the first table attribute is used, so the list must be non-empty.
			TableAttributeDTO tableAttributeDTO = pdfExportDTO
			.getTableAttributeList().iterator().next();
            tableAttributeDTO.setColumnDTOs(columnDTOs);
			pdfImageAndTableAttributeDTOs.put(eiThresholdAnalysisTableId,tableAttributeDTO);
		}
		return pdfImageAndTableAttributeDTOs;
	}

	/**
	 * Same fixed sequence as the other helpers in this package, with this helper's graph and table
	 * ids first; the argument is ignored.
	 */
	@Override
	public List<String> getOrderOfPDFElements(PDFExportDTO pdfExportDTO) {
		List<String> elementOrderList = new ArrayList<String>();
		elementOrderList
				.addAll(Arrays
						.asList(new String[] {
								eiThresholdAnalysisGraphId,
								eiThresholdAnalysisTableId,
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
	 * Reports "EITHRESHOLD" as the type this helper handles.
	 */
	@Override
	public String getAnalysisType() {
		return "EITHRESHOLD";
	}
	/**
	 * Injects the client that getImageAndTableData needs.
	 */
	public void setEiAdhocThresholdServiceClient(EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
		this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
	}
	public EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
		return eiAdhocThresholdServiceClient;
	}

}
