/*
 * Fills the one table of an Excel export for an EI enterprise analytic analysis with the results
 * of a single alert. getTableData loads the enterprise alert group through the injected workspace
 * client, raises a zero alert count to 1 and records the group in additional data. It then loads
 * the alert row selected by UNIQUE_ALERT_ID, removes invalid columns, sets display names and
 * records the row. Depending on the alert type found in the row, it fetches either
 * production-period heat map results or event-period claim results. It puts their columns on the
 * first table attribute of the request and returns that attribute.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.excelexport.services.impl;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelTableAttributeDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.AnalysisExcelExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.auddi.util.Logger;

/*
 * Class for generating excel file for out of the box analysis for EI enterprise analytic types
 */
public class EIEnterpriseAnalysisExcelExportHelperServiceImpl implements AnalysisExcelExportHelperService {

    /**
     * Enterprise workspace client used for the group, row and result fetches; it must be injected
     * before getTableData is called.
     */
    private EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient;
    
    /**
     * @param eiEnterpriseAnalyticWorkspaceServiceClient the eiEnterpriseAnalyticWorkspaceServiceClient to set
     */
    public void setEiEnterpriseAnalyticWorkspaceServiceClient(
    		EIEnterpriseAnalyticWorkspaceServiceClient eiEnterpriseAnalyticWorkspaceServiceClient) {
        this.eiEnterpriseAnalyticWorkspaceServiceClient = eiEnterpriseAnalyticWorkspaceServiceClient;
    }
    
    public List<ExcelTableAttributeDTO> getTableData(ExcelExportDTO excelExportDTO) throws WarrantyException {
        EnterpriseAlertGroupDTO alertGroupDTO = eiEnterpriseAnalyticWorkspaceServiceClient.fetchEnterpriseAlertGroupItem
        						(excelExportDTO.getAnalysisId());
        int alertCount = alertGroupDTO.getAlertCount();
        //set the alert count to 1 to populate data from first alert, which is best alert, if it not already done at OOB export
        if(alertCount == 0) {
            alertGroupDTO.setAlertCount(1);
        }	
        // Storing after the adjustment means a group that came back with a zero count is recorded
        // with a count of 1.
        excelExportDTO.getAdditionalData().put("ALERT_GROUP_DTO", alertGroupDTO);
        // Whatever sits under this key must be a String or missing, or the cast throws
        // ClassCastException.
        String uniqueAlertId = (String) excelExportDTO.getAdditionalData().get("UNIQUE_ALERT_ID");
        //Get the Alerts.
        List<ColumnDTO> eiAlertRow = eiEnterpriseAnalyticWorkspaceServiceClient.fetchAlertsRow
        								(excelExportDTO.getAnalysisId(), uniqueAlertId);
        
        AnalysisDTO analysisDTO = excelExportDTO.getAnalysisDTO();
        // The row is cleaned in place before the map is built and before it is stored, so later
        // steps only see the columns that remain.
        SWAExportUtil.removeInvalidColumns(analysisDTO, eiAlertRow);
        SWAExportUtil.populateIndentitiesDisplayName(eiAlertRow);
        // Column name to column, used for the type lookup; a repeated name keeps only its last
        // column.
        Map<String, ColumnDTO> eiAlertRowMap = new HashMap<String, ColumnDTO>();
        for (ColumnDTO columnDTO : eiAlertRow) {
            eiAlertRowMap.put(columnDTO.getColumnMeta().getName(), columnDTO);
        }
        String alertType = SWAExportUtil.getFirstAlertType(eiAlertRowMap);
        // When no alert type is found, production period is assumed and the assumption is logged
        // as an error, and the export goes on.
        if(alertType == null){
            alertType = "PRODUCTIONPERIOD";
            Logger.error("Proceeding with PRODUCTIONPERIOD alert details as either alert type column is missing or value is null");
        }
        excelExportDTO.getAdditionalData().put("ALERT_DTO", eiAlertRow);
        // The request must carry at least one table attribute; only the first one is filled.
        ExcelTableAttributeDTO tableAttributeDTO = excelExportDTO.getExcelTableAttributeDTO().iterator().next();
        // Type names compare case-insensitively; any other type skips both fetches and leaves the
        // attribute's columns untouched.
        if(alertType.equalsIgnoreCase("PRODUCTIONPERIOD")){
        	EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO = 
        		eiEnterpriseAnalyticWorkspaceServiceClient.fetchProductionPeriodHeatMapAnalysisResults(eiAlertRow,
        							excelExportDTO.getAnalysisId());
            tableAttributeDTO.setColumnDTOs(eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO.getColumns());
        }else if(alertType.equalsIgnoreCase("EVENTPERIOD")){
        	EIEnterpriseAnalyticClaimPeriodResultDTO eiEnterpriseAnalyticClaimPeriodResultDTO = 
        		eiEnterpriseAnalyticWorkspaceServiceClient.fetchClaimPeriodAnalysisResults(eiAlertRow,
					excelExportDTO.getAnalysisId());
            tableAttributeDTO.setColumnDTOs(eiEnterpriseAnalyticClaimPeriodResultDTO.getColumns());
        }     
        // The fixed-size list wraps the same attribute object that was updated above.
        return Arrays.asList(tableAttributeDTO);
    }

    public String getAnalysisType() {
        return "EIENTERPRISE";
    }
}
