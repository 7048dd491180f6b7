/*
 * Supplies the adhoc EI analytic side of a CSV export: it says which tables are paged, fetches
 * their metadata, and returns the columns either for one page of alert items or for a single
 * alert's detail. The table is chosen by the table name in CSVExportDTO, compared without regard
 * to case. ALERT_ITEMS_TABLE and SUBSCRIBED_ALERT_ITEMS_TABLE are paged, and any other name is
 * treated as a selected-alert detail export. The DTO's additionalData map carries state in both
 * directions. The paged paths read TABLE_METADATA, SEARCH_CRITERIA, SORT_CRITERIA, PAGE_SIZE and
 * START_INDEX and write CURRENT_ROW_COUNT back. The detail path reads UNIQUE_ALERT_ID and writes
 * ALERT_GROUP_DTO and ALERT_DTO. The workspace client must be set through its setter before any
 * fetching method runs.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.export.csvexport.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.AnalysisCSVExportHelperService;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPaginationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EIAnalyticAnalysisCSVExportHelperServiceImpl implements AnalysisCSVExportHelperService  {
    
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    /**
     * Every remote fetch in this class goes through this client. It stays null until the setter
     * runs, so calling a fetching method before then throws NullPointerException.
     */
    private EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient;
    
    
    public void setEiAdhocAnalyticWorkspaceServiceClient(EIAdhocAnalyticWorkspaceServiceClient eiAdhocAnalyticWorkspaceServiceClient) {
        this.eiAdhocAnalyticWorkspaceServiceClient = eiAdhocAnalyticWorkspaceServiceClient;
    }

    /**
     * Only the two alert-item table names count as paged. A null table name gives false, because
     * equalsIgnoreCase is called on the constant rather than on the name.
     */
    @Override
    public boolean isPaginationSupportedTable(CSVExportDTO csvExportDTO) {
        if("ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName()) 
                || "SUBSCRIBED_ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName())){
            return true;
        }
        return false;
    }
    
    /**
     * Returns null for any table name other than the two paged ones, so a non-null result depends
     * on isPaginationSupportedTable having been true for the same DTO.
     */
    @Override
    public TableMetadata getPaginationDetails(CSVExportDTO csvExportDTO) throws WarrantyException {
        TableMetadata tableMetadata = null;
        if("ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName())){
            tableMetadata = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertItemsResultMetadata(csvExportDTO.getAnalysisId());
        } else if("SUBSCRIBED_ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName())){
            tableMetadata = eiAdhocAnalyticWorkspaceServiceClient.fetchSubscribedAdhocAlertItemsResultMetadata(csvExportDTO.getAnalysisId());
        } 
        return tableMetadata;
    }

    /**
     * Any unmatched name, null included, falls through to the selected-alert detail path.
     */
    @Override
    public Collection<ColumnDTO> getColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        if("ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName())){
            return getAlertItemsTableColumnDTOs(csvExportDTO);
        } else if("SUBSCRIBED_ALERT_ITEMS_TABLE".equalsIgnoreCase(csvExportDTO.getTableName())){
            return getSubscribedAlertItemsTableColumnDTOs(csvExportDTO);
        } else {
            return getSelectedAlertDetailColumnDTOs(csvExportDTO);
        }
    }

    /**
     * Builds one page request from values the caller has already put in additionalData, then
     * fetches that page. PAGE_SIZE must hold an Integer and START_INDEX a Long, or the casts throw
     * ClassCastException. A missing START_INDEX throws NullPointerException at intValue.
     */
    private Collection<ColumnDTO> getAlertItemsTableColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
        TableMetadata tableMetadata = (TableMetadata) additionalData.get("TABLE_METADATA");
        TableFilterDTO filterDTO = (TableFilterDTO) additionalData.get("SEARCH_CRITERIA");
        ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO) additionalData.get("SORT_CRITERIA");
        Integer pageSize = (Integer) additionalData.get("PAGE_SIZE");
        Long startIndex = (Long) additionalData.get("START_INDEX");
        
        PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
        DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
        paginationInformation.setPageSize(pageSize);
        // The Long start index is narrowed to int for the pagination DTO; for example, a start of
        // 2000 is passed as 2000.
        paginationInformation.setStartingRowIndex(startIndex.intValue());
        pageTableRequestDTO.setPaginationInformation(paginationInformation);
        pageTableRequestDTO.setTableMetadata(tableMetadata);
        pageTableRequestDTO.setTableFilter(filterDTO);
        pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);
        Page page = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertItemsResultTablePage(pageTableRequestDTO);
        // The page's row count is written back into the shared map, where the caller can read it
        // after this method returns.
        additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));
        // Display names are filled in on the page's columns before those same columns are
        // returned.
        SWAExportUtil.populateIndentitiesDisplayName(page.getColumns());
        return page.getColumns();
    }
    
    /**
     * Follows the same steps as the alert-items path: it reads the same keys, writes
     * CURRENT_ROW_COUNT, and fetches the page through the same client call.
     */
    private Collection<ColumnDTO> getSubscribedAlertItemsTableColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        Map<String, Object> additionalData = csvExportDTO.getAdditionalData();
        TableMetadata tableMetadata = (TableMetadata) additionalData.get("TABLE_METADATA");
        TableFilterDTO filterDTO = (TableFilterDTO) additionalData.get("SEARCH_CRITERIA");
        ColumnSortOrderDTO columnSortOrderDTO = (ColumnSortOrderDTO) additionalData.get("SORT_CRITERIA");
        Integer pageSize = (Integer) additionalData.get("PAGE_SIZE");
        Long startIndex = (Long) additionalData.get("START_INDEX");
        
        PageTableRequestDTO pageTableRequestDTO = new PageTableRequestDTO();
        DefaultPaginationInformationDTO paginationInformation = new DefaultPaginationInformationDTO();
        paginationInformation.setPageSize(pageSize);
        paginationInformation.setStartingRowIndex(startIndex.intValue());
        pageTableRequestDTO.setPaginationInformation(paginationInformation);
        pageTableRequestDTO.setTableMetadata(tableMetadata);
        pageTableRequestDTO.setTableFilter(filterDTO);
        pageTableRequestDTO.setColumnSortOrder(columnSortOrderDTO);
        Page page = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertItemsResultTablePage(pageTableRequestDTO);
        additionalData.put("CURRENT_ROW_COUNT", new Long(page.getCurrentRowCount()));
        SWAExportUtil.populateIndentitiesDisplayName(page.getColumns());
        return page.getColumns();
    }

    /**
     * Fetches the alert group for the analysis and the row of the alert named by UNIQUE_ALERT_ID.
     * It then chooses which result columns to return from the alert's type.
     */
    private Collection<ColumnDTO> getSelectedAlertDetailColumnDTOs(CSVExportDTO csvExportDTO) throws WarrantyException {
        //alert Group info 
    	AnalyticAlertGroupDTO alertGroupDTO = eiAdhocAnalyticWorkspaceServiceClient.fetchAdhocAlertGroupItem(csvExportDTO.getAnalysisId());
    	
    	// alert info
        String uniqueAlertId = (String)csvExportDTO.getAdditionalData().get("UNIQUE_ALERT_ID");
        List<ColumnDTO> eiAlertRow = eiAdhocAnalyticWorkspaceServiceClient.fetchAlertsRow(csvExportDTO.getAnalysisId(), uniqueAlertId);
        // Keys each column by its metadata name so that the alert type can be looked up by name.
        // If two columns share a name, the later one replaces the earlier.
        Map<String, ColumnDTO> eiAlertRowMap = new HashMap<String, ColumnDTO>();
        for (ColumnDTO columnDTO : eiAlertRow) {
        	eiAlertRowMap.put(columnDTO.getColumnMeta().getName(), columnDTO);
		}
        // Both values are stored before the type check, so they are in the map even on the path
        // that returns null.
        csvExportDTO.getAdditionalData().put("ALERT_GROUP_DTO", alertGroupDTO);
        csvExportDTO.getAdditionalData().put("ALERT_DTO", eiAlertRow);
        
        // Only the first value is read.
        String alertType = SWAExportUtil.getFirstAlertType(eiAlertRowMap);
        
        // If the type column is missing or its value is null, the method falls back to
        // production-period details and logs an error.
        if(alertType == null) {
        	alertType = "PRODUCTIONPERIOD";
        	logger.error("Proceeding with PRODUCTIONPERIOD alert details as either alert type column is missing or value is null");
        }
        
        // The type is matched without regard to case. EVENTPERIOD is answered from claim-period
        // results, and any other type value makes the method return null.
        if (alertType.equalsIgnoreCase("PRODUCTIONPERIOD")) {
        	EIAdhocAnalyticProductionPeriodHeatMapResultDTO adhocAnalyticProductionPeriodHeatMapResultDTO = eiAdhocAnalyticWorkspaceServiceClient.fetchProductionPeriodHeatMapAnalysisResults(eiAlertRow, csvExportDTO.getAnalysisId());
        	return adhocAnalyticProductionPeriodHeatMapResultDTO.getColumns();
        }else if(alertType.equalsIgnoreCase("EVENTPERIOD")) {
        	EIAdhocAnalyticClaimPeriodResultDTO adhocAnalyticProductionPeriodHeatMapResultDTO = eiAdhocAnalyticWorkspaceServiceClient.fetchClaimPeriodAnalysisResults(eiAlertRow, csvExportDTO.getAnalysisId());
        	return adhocAnalyticProductionPeriodHeatMapResultDTO.getColumns();
        }
        return null;
    }

    @Override
    public String getAnalysisType() {
        // The constant under which this helper reports the analysis type it serves.
        return "EIANALYTIC";
    }

}
