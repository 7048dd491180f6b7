/*
 * Fills the one table of an Excel export for an EI threshold analysis with the merged Pareto group
 * columns of the analysis's first threshold alert. getTableData loads the threshold alert group
 * and records it along with an emerging-issues flag taken from the data selection creation type.
 * It then loads the alerts, records alert 0 and fetches that alert's results. Later groups' values
 * are appended by position to the first group's columns, in the same way as the CSV threshold
 * helper. The merged columns go on the request's first table attribute, which is returned in a
 * one-element list.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.excelexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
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
import java.util.Iterator;
import java.util.List;

/*
 * Class for generating excel file for out of the box analysis for EI threshold types
 */

public class EIThresholdAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

    /**
     * Threshold client for the group, alert and result fetches; getTableData reads the field
     * directly, so it must be set beforehand.
     */
    private EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient;

    public String getAnalysisType() {
        return "EITHRESHOLD";
    }

    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
        ThresholdDTO thresholdDTO = null;
        ThresholdAlertGroupDTO thresholdAlertGroupDTO = null;
        try {
            thresholdAlertGroupDTO = eiAdhocThresholdServiceClient
                    .fetchThresholdAlertGroup(excelExportDTO.getAnalysisId());
            // The group is stored before the alert check, so it is already in additional data even
            // when the export is rejected for having no alerts.
            excelExportDTO.getAdditionalData().put("ALERT_GROUP_DTO", thresholdAlertGroupDTO);
            AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
            DataSelectionDescriptorDTO dataSelectionDescriptorDTO = analysisDTO.getDataSelectionDescriptorDTO();
            // This needs the analysis DTO and its data selection descriptor; a runtime failure
            // here is caught below and wrapped as a fetch error.
            boolean isEmergingIssuesAnalysisType = SWAConst.isEmergingIssuesAnalysisType(dataSelectionDescriptorDTO
                    .getDataSelectionCreationType());
            excelExportDTO.getAdditionalData().put("EMERGING_ISSUES_ANALYSIS_TYPE", isEmergingIssuesAnalysisType);
            List<ThresholdAlertDTO> thresholdAlerts = eiAdhocThresholdServiceClient.fetchThresholdAlerts(excelExportDTO
                    .getAnalysisId());
            // A null or empty alert list ends the export as an invalid request, and the first
            // catch passes that exception through unchanged.
            if (thresholdAlerts == null || thresholdAlerts.size() <= 0) {
                throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST,
                        "ThresholdAlertDTO is empty or null for analysis:"
                                + excelExportDTO.getAnalysisDTO().getAnalysisDescriptor());
            }
            // Only alert 0 is recorded and used, and the same object is both stored and passed to
            // the results fetch.
            excelExportDTO.getAdditionalData().put("ALERT_DTO", thresholdAlerts.get(0));
            thresholdDTO = eiAdhocThresholdServiceClient.fetchThresholdAlertResults(thresholdAlerts.get(0));
        } catch (WarrantyException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, including runtime exceptions from the DTO lookups above, becomes
            // a fetch-result error that keeps the original message and cause.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_FETCH_RESULT_ERROR,
                    "Exception occurred while fetching analysis result. " + e.getMessage(), e);
        }
        // The list takes the first group's own ColumnDTO objects, so appended values also land in
        // those objects within thresholdDTO.
        Collection<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        Collection<ParetoGroupDTO> partoGroups = thresholdDTO.results.getPartoGroups();
        int j = 0;
        for (ParetoGroupDTO paretoGroupDTO : partoGroups) {
            Collection<ColumnDTO> columns = paretoGroupDTO.getColumns();
            if (j == 0) {
                columnDTOs.addAll(columns);
                j++;
            } else {
                // append the values of later groups to the matching columns of the first group
                Iterator<ColumnDTO> iterator = columns.iterator();
                // Columns are matched by position, so every later group needs at least as many
                // columns as the first, in the same order. Example: groups X=[10], Y=[20], then
                // X=[11], Y=[21], then X=[12], Y=[22] merge to X=[10,11,12], Y=[20,21,22].
                for (ColumnDTO columnDTO : columnDTOs) {
                    columnDTO.getColumnValues().addAll(iterator.next().getColumnValues());
                }
            }
        }

        // The request must hold at least one table attribute; only the first receives the merged
        // columns.
        ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
        tableAttributeDTO.setColumnDTOs(columnDTOs);

        // The one-element list wraps the same attribute object taken from the request.
        return Arrays.asList(tableAttributeDTO);
    }

    /**
     * @param eiAdhocThresholdServiceClient the eiAdhocThresholdServiceClient to set
     */
    public void setEiAdhocThresholdServiceClient(EIAdhocThresholdServiceClient eiAdhocThresholdServiceClient) {
        this.eiAdhocThresholdServiceClient = eiAdhocThresholdServiceClient;
    }

    /**
     * @return the eiAdhocThresholdServiceClient
     */
    public EIAdhocThresholdServiceClient getEiAdhocThresholdServiceClient() {
        return eiAdhocThresholdServiceClient;
    }
}
