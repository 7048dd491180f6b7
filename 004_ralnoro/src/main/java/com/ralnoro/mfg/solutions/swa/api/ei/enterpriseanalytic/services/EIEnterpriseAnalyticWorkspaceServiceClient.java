/*
 * Declares, as an interface extending AnalysisServiceClient, the calls a client makes for
 * enterprise-analytic alert workspaces. Alert groups are read as a full list, by id or by
 * identity. Alert items come back as table metadata plus paged rows. Analysis results come back as
 * claim-period, heat-map, baseline and details DTOs, each carrying columns and a restricted-column
 * set. Further calls assign status, copy or delete groups and read single rows. Every method
 * declares WarrantyException, and the interface keeps no state of its own.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticAlertTableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodBaselineResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodDetailsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * Inherits every method of AnalysisServiceClient, so an implementation must supply those as well.
 */
public interface EIEnterpriseAnalyticWorkspaceServiceClient extends AnalysisServiceClient {

    /**
     * Takes no filter argument and returns full EnterpriseAlertGroupDTO objects.
     */
    public List<EnterpriseAlertGroupDTO> fetchEnterpriseAlertGroupItems() throws WarrantyException;

    /**
     * Looks up one group by the same alertGroupId string that the result and row fetches below
     * take.
     */
    public EnterpriseAlertGroupDTO fetchEnterpriseAlertGroupItem(String alertGroupId) throws WarrantyException;

    /**
     * Takes an IdentityDTO where the listing above takes none.
     */
    public List<EnterpriseAlertGroupDTO> fetchSubscribedEnterpriseAlertGroupItems(IdentityDTO userIdentity) throws WarrantyException;

    /**
     * Keyed by analysisId rather than alertGroupId; the result holds columns and restricted
     * columns only.
     */
    public EIEnterpriseAnalyticAlertTableResultDTO fetchEnterpriseAlertItems(String analysisId) throws WarrantyException;

    /**
     * Returns only TableMetadata for the analysis; rows come from the page fetch, which takes a
     * PageTableRequestDTO instead of an id.
     */
    public TableMetadata fetchEnterpriseAlertItemsResultMetadata(String analysisId) throws WarrantyException;

    /**
     * Overload that takes a user id and the applyNotificationFilter flag; the single-argument form
     * below takes neither.
     */
    public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String analysisId,
                                                                           String userId,
                                                                           boolean applyNotificationFilter)
                                                                           throws WarrantyException;

    /**
     * Leaves out the user id and flag that the three-argument overload needs.
     */
    public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String analysisId) throws WarrantyException;

    /**
     * No id parameter is passed, so the request object carries every input for the page.
     */
    public Page fetchEnterpriseAlertItemsResultTablePage(final PageTableRequestDTO pageTableRequestDto) throws WarrantyException;

    /**
     * Subscribed variant of the page fetch above; the alert group id comes before the page
     * request.
     */
    public Page fetchSubscribedEnterpriseAlertItemsResultTablePage(final String alertGroupId,
                                                                   final PageTableRequestDTO pageTableRequestDto) throws WarrantyException;

    /**
     * Three overloads return the same claim period result, built from columns plus an alert group id,
     * from an AnalysisDTO, or from an analysis id.
     */
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(List<ColumnDTO> columns,
                                                                                    String alertGroupId) throws WarrantyException;

    /**
     * Takes a whole AnalysisDTO rather than an id.
     */
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(AnalysisDTO analysisDto) throws WarrantyException;

    /**
     * Takes the analysis id as a plain string.
     */
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(String analysisId) throws WarrantyException;

    /**
     * Heat-map counterpart of the claim-period overloads, with the same three argument shapes; its
     * result reports "PRODUCTIONPERIOD" as its result type.
     */
    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> columns,
                                                                                                            String alertGroupId) throws WarrantyException;

    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(String analysisId) throws WarrantyException;

    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(AnalysisDTO analysisDto) throws WarrantyException;

    /**
     * Results are typed as the base EIEnterpriseAnalyticAlertResultDTO; among the DTOs here, only
     * the claim-period and heat-map results extend it, returning "EVENTPERIOD" or
     * "PRODUCTIONPERIOD" from getResultType, so callers can branch on that code before casting.
     */
    public List<EIEnterpriseAnalyticAlertResultDTO> fetchAlertsAnalysisResults(List<ColumnDTO> columns,
                                                                               String alertGroupId) throws WarrantyException;

    /**
     * Takes an analysisId where the heat-map columns overload takes an alertGroupId; the baseline
     * DTO does not extend the alert result base, so it has no result type.
     */
    public EIEnterpriseAnalyticProductionPeriodBaselineResultDTO fetchProductionPeriodBaselineAnalysisResults(List<ColumnDTO> columns,
                                                                                                              String analysisId) throws WarrantyException;

    /**
     * The only fetch taking two column lists, columns and secondaryColumns, alongside the analysis
     * id.
     */
    public EIEnterpriseAnalyticProductionPeriodDetailsResultDTO fetchProductionPeriodDetailsAnalysisResults(List<ColumnDTO> columns,
                                                                                                            List<ColumnDTO> secondaryColumns,
                                                                                                            String analysisId) throws WarrantyException;

    /**
     * assignUserList is a list, so several identities go in one call.
     */
    public void assignStatus(List<ColumnDTO> rowData,
                             List<IdentityDTO> assignUserList,
                             String status,
                             String alertGroupId) throws WarrantyException;

    /**
     * Takes no argument, so the returned identities depend on nothing the caller passes.
     */
    public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;

    /**
     * Declares WarrantyPartialUpdateException beside WarrantyException, so callers must handle
     * both checked exceptions.
     */
    public void copyAlertGroup(List<EnterpriseAlertGroupDTO> alertGroups) throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Takes the same group list and declares the same two exceptions as copyAlertGroup.
     */
    public void deleteAlertGroup(List<EnterpriseAlertGroupDTO> alertGroups) throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Finds one row by alert group id and unique alert id, returned in the same List of ColumnDTO
     * shape that assignStatus takes as rowData.
     */
    public List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException;
    
    /**
     * Returns bare id strings rather than full EnterpriseAlertGroupDTO objects.
     */
    public List<String> fetchEnterpriseAnalyticAlertGroupIds() throws WarrantyException;
}
