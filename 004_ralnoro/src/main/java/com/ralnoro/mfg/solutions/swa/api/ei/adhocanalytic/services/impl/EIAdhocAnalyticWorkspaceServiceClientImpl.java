/*
 * Serves the ad hoc analytic alert workspace as a client layer: most reads go straight to the
 * workspace core, and table results that come back as AnalysisResult become column DTOs plus the
 * result's restricted column names. Alert groups are keyed by analysis id, so one id flows into
 * the copy, delete, subscription and result calls. Bulk copy and delete handle one group at a
 * time, collect each failure and raise a single partial-update exception at the end. Subscription
 * data is used to filter alert items with a combined where clause and to pick the subscribed
 * groups. Analysis updates clear EI metadata, and sometimes subscriptions, before the inherited
 * update runs; the core, subscription client, identity service and self reference are injected
 * through setters.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticAlertTableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodBaselineResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodDetailsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.NameGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the generic analysis client behaviour; updateAnalysis wraps the superclass version, and
 * getAnalysisDefinition is inherited rather than defined here.
 */
public class EIAdhocAnalyticWorkspaceServiceClientImpl extends AnalysisServiceClientImpl implements
        EIAdhocAnalyticWorkspaceServiceClient {
    /**
     * Backend for alert groups, result tables, metadata, copy, delete, status assignment and
     * execution; most public methods here reach it.
     */
    private EIAdhocAnalyticWorkspaceServiceCore eiAdhocAnalyticWorkspaceServiceCore;
    /**
     * Subscription client used for three things: deleting subscriptions when groups are deleted or
     * their report variables change, building the subscription filter, and listing subscribed
     * groups.
     */
    private EISubscriptionServiceClient eiSubscriptionServiceClient;
    /**
     * Identity lookup that turns a user id into an identity before subscriptions are fetched for
     * that user.
     */
    private SWAIdentityService swaIdentityService;
    /**
     * Reference to this service as seen by callers; updateAndSubmitAnalysis calls through it
     * instead of this, so it must be injected before that method runs.
     */
    private EIAdhocAnalyticWorkspaceServiceClient self;

    @Override
    public List<AnalyticAlertGroupDTO> fetchAdhocAlertGroupItems() throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertGroupItems();
    }

    @Override
    public List<String> fetchAdhocAnalyticAlertGroupIds() throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertGroupIds();
    }

    @Override
    public AnalyticAlertGroupDTO fetchAdhocAlertGroupItem(String analysisId) throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertGroupItem(analysisId);
    }

    @Override
    public EIAdhocAnalyticAlertTableResultDTO fetchAdhocAlertItems(String alertGroupId) throws WarrantyException {
        // The core returns a raw analysis result; only its table columns and restricted column
        // names are carried into the DTO, the same conversion the period result methods below use.
        AnalysisResult AdhocAlertTable = eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertItems(alertGroupId);

        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(AdhocAlertTable.getTableResult());
        EIAdhocAnalyticAlertTableResultDTO eiAdhocAnalyticAlertTableResultDTO =
                new EIAdhocAnalyticAlertTableResultDTO();
        eiAdhocAnalyticAlertTableResultDTO.setColumns(columnDTOs);
        // Appends to the list the new DTO already exposes, so the DTO must create that list
        // itself; the restricted names are added to it rather than replacing it.
        eiAdhocAnalyticAlertTableResultDTO.getRestrictedColumns().addAll(AdhocAlertTable.getRestrictedColumns());
        return eiAdhocAnalyticAlertTableResultDTO;

    }

    @Override
    public EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {

        // fetchAlertsAnalysisResults passes the values of a single alert row here, while the
        // overload that takes only alertGroupId passes null.
        AnalysisResult AdhocAlertResult =
                eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticClaimPeriodAnalysisResults(
                        selectedAlertColumnValues, alertGroupId);

        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(AdhocAlertResult.getTableResult());
        EIAdhocAnalyticClaimPeriodResultDTO eiAdhocAnalyticClaimPeriodResultDTO =
                new EIAdhocAnalyticClaimPeriodResultDTO();
        eiAdhocAnalyticClaimPeriodResultDTO.setColumns(columnDTOs);
        eiAdhocAnalyticClaimPeriodResultDTO.getRestrictedColumns().addAll(AdhocAlertResult.getRestrictedColumns());
        return eiAdhocAnalyticClaimPeriodResultDTO;

    }

    @Override
    public EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        // Same conversion as the claim period method; this query is also the fallback for every
        // alert row whose type is not the claim period code.
        AnalysisResult AdhocAlertResult =
                eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticProductionPeriodHeatMapAnalysisResults(
                        selectedAlertColumnValues, alertGroupId);

        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(AdhocAlertResult.getTableResult());
        EIAdhocAnalyticProductionPeriodHeatMapResultDTO eiAdhocAnalyticProductionPeriodHeatMapResultDTO =
                new EIAdhocAnalyticProductionPeriodHeatMapResultDTO();
        eiAdhocAnalyticProductionPeriodHeatMapResultDTO.setColumns(columnDTOs);
        eiAdhocAnalyticProductionPeriodHeatMapResultDTO.getRestrictedColumns().addAll(
                AdhocAlertResult.getRestrictedColumns());
        return eiAdhocAnalyticProductionPeriodHeatMapResultDTO;
    }

    @Override
    public EIAdhocAnalyticProductionPeriodBaselineResultDTO fetchProductionPeriodBaselineAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        // Same conversion as the other period results, but fetchAlertsAnalysisResults never routes
        // here; callers pick it directly.
        AnalysisResult AdhocAlertResult =
                eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticProductionPeriodBaselineAnalysisResults(
                        selectedAlertColumnValues, alertGroupId);

        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(AdhocAlertResult.getTableResult());
        EIAdhocAnalyticProductionPeriodBaselineResultDTO eiAdhocAnalyticProductionPeriodBaselineResultDTO =
                new EIAdhocAnalyticProductionPeriodBaselineResultDTO();
        eiAdhocAnalyticProductionPeriodBaselineResultDTO.setColumns(columnDTOs);
        eiAdhocAnalyticProductionPeriodBaselineResultDTO.getRestrictedColumns().addAll(
                AdhocAlertResult.getRestrictedColumns());
        return eiAdhocAnalyticProductionPeriodBaselineResultDTO;
    }

    @Override
    public EIAdhocAnalyticProductionPeriodDetailsResultDTO fetchProductionPeriodDetailsAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, List<ColumnDTO> selectedResultColumnValues, String alertGroupId)
            throws WarrantyException {
        // Unlike the other period results, the core also receives the selected result column
        // values alongside the selected alert row values.
        AnalysisResult AdhocAlertResult =
                eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticProductionPeriodDetailsAnalysisResults(
                        selectedAlertColumnValues, selectedResultColumnValues, alertGroupId);

        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(AdhocAlertResult.getTableResult());
        EIAdhocAnalyticProductionPeriodDetailsResultDTO eiAdhocAnalyticProductionPeriodDetailsResultDTO =
                new EIAdhocAnalyticProductionPeriodDetailsResultDTO();
        eiAdhocAnalyticProductionPeriodDetailsResultDTO.setColumns(columnDTOs);
        eiAdhocAnalyticProductionPeriodDetailsResultDTO.getRestrictedColumns().addAll(
                AdhocAlertResult.getRestrictedColumns());
        return eiAdhocAnalyticProductionPeriodDetailsResultDTO;
    }

    public void setEiAdhocAnalyticWorkspaceServiceCore(
            EIAdhocAnalyticWorkspaceServiceCore eiAdhocAnalyticWorkspaceServiceCore) {
        this.eiAdhocAnalyticWorkspaceServiceCore = eiAdhocAnalyticWorkspaceServiceCore;
    }

    public EIAdhocAnalyticWorkspaceServiceCore getEiAdhocAnalyticWorkspaceServiceCore() {
        return eiAdhocAnalyticWorkspaceServiceCore;
    }

    @Override
    public void copyAlertGroup(List<AnalyticAlertGroupDTO> alertGroups) throws WarrantyException,
            WarrantyPartialUpdateException {
        // One entry per failed group, holding the group DTO and its exception, so the caller can
        // tell which copies failed.
        List<WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>> partialFailureDataList =
                new ArrayList<WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>>();
        boolean blnUpdateSuccessful = true;
        String newName;
        // A null list is a no-op: nothing is copied and no exception is raised. An empty list ends
        // the same way.
        if (alertGroups != null) {
            for (AnalyticAlertGroupDTO adhocAlertGroupDTO : alertGroups) {
                try {
                    // The names are fetched again on every pass, so the list can include copies
                    // made earlier in this loop when the next unique name is generated.
                    List<String> alreadyExistingNames = getNameList();
                    String originalName = adhocAlertGroupDTO.getAlertGroupName();
                    newName = NameGenerator.generateUniqueName(alreadyExistingNames, originalName);
                    // Copies the group's analysis under the generated name, passing null as the
                    // third argument.
                    eiAdhocAnalyticWorkspaceServiceCore.copyAnalysis(adhocAlertGroupDTO.getAnalysisId(), newName, null);
                } catch (WarrantyException e) {
                    WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object> failureExceptionData =
                            new WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>(adhocAlertGroupDTO,
                                    false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnUpdateSuccessful = false;
                }
            }
            // Raised only after every group has been tried; groups that copied successfully stay
            // copied even though the call ends in an exception.
            if (!blnUpdateSuccessful) {
                WarrantyPartialUpdateException exp =
                        new WarrantyPartialUpdateException(
                                WarrantyCommonExceptionCode.SWA_ANALYSIS_COPY_PARTIAL_FAILURE,
                                "Could not copy all analytic alert groups");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        }
    }

    @Override
    public void deleteAlertGroup(List<AnalyticAlertGroupDTO> alertGroups) throws WarrantyException,
            WarrantyPartialUpdateException {
        // Collects one entry per group whose deletion failed, in the same form as copyAlertGroup.
        List<WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>> partialFailureDataList =
                new ArrayList<WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>>();
        boolean blnUpdateSuccessful = true;
        if (alertGroups != null) {
            for (AnalyticAlertGroupDTO adhocAlertGroupDTO : alertGroups) {
                try {
                    // The subscription is removed first. If that throws, the group itself is left
                    // in place; if the group delete then fails, the subscription is already gone.
                    getEiSubscriptionServiceClient().deleteSubscription(adhocAlertGroupDTO.getAnalysisId());
                    eiAdhocAnalyticWorkspaceServiceCore.deleteAlertGroup(adhocAlertGroupDTO.getAnalysisId());
                } catch (WarrantyException e) {
                    WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object> failureExceptionData =
                            new WarrantyPartialUpdateExceptionData<AnalyticAlertGroupDTO, Object>(adhocAlertGroupDTO,
                                    false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnUpdateSuccessful = false;
                }
            }
            // As with copy, the deletions that worked are kept and only the failed groups are
            // listed in the exception.
            if (!blnUpdateSuccessful) {
                WarrantyPartialUpdateException exp =
                        new WarrantyPartialUpdateException(
                                WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_PARTIAL_FAILURE,
                                "Could not delete all analytic alert groups");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        }
    }

    /**
     * Current alert group names, read fresh on each call; copyAlertGroup treats them as the names
     * already taken when it generates a unique name.
     */
    private List<String> getNameList() throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertGroupNames();
    }

    @Override
    public TableMetadata fetchSubscribedAdhocAlertItemsResultMetadata(String alertGroupId, String userId,
            boolean applyNotificationFilter) throws WarrantyException {
        // Resolves the user into an identity so the subscription client can find the subscriptions
        // for this group that apply to that user; the three flags are fixed values.
        IdentityDTO swaIdentity = getSwaIdentityService().getSWAIdentity(userId, true, true, false);
        List<EISubscriptionDTO> eiSubscriptionDTOs =
                getEiSubscriptionServiceClient().fetchAllApplicableSubscriptions(alertGroupId, swaIdentity,
                        applyNotificationFilter);
        // Each subscription contributes one criterion, and the criteria are joined with OR; for
        // example, criteria A and B give A OR B.
        StringBuilder subscriptionWhereClauseCriteria = new StringBuilder("");
        if(eiSubscriptionDTOs != null && eiSubscriptionDTOs.size()>0){
            boolean isFirst = true;
            for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
                String query = getEiSubscriptionServiceClient().getSubscriptionWhereClauseCriteria(eiSubscriptionDTO);
                // Only the first criterion gets no OR prefix, so the clause never starts with a
                // dangling operator.
                if (isFirst) {
                    subscriptionWhereClauseCriteria.append(query);
                    isFirst = false;
                } else {
                    subscriptionWhereClauseCriteria.append(" OR " + query);
                }
            }
        }else{
            // With no applicable subscriptions the clause is not left empty. A fixed criterion
            // comparing 1 with itself is sent instead, and read as a not-equal test it matches no
            // row.
            subscriptionWhereClauseCriteria.append(" 1  NE  1 ");
        }
        // The combined clause is passed to the core as plain text together with the group id.
        TableMetadata subscribedAdhocAlertItemsResultMetadata =
                eiAdhocAnalyticWorkspaceServiceCore.fetchSubscribedAdhocAnalyticAlertItemsResultMetadata(alertGroupId,
                        subscriptionWhereClauseCriteria.toString());
        return subscribedAdhocAlertItemsResultMetadata;
    }

    @Override
    public TableMetadata fetchSubscribedAdhocAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
        // Takes the user bound to the current thread and always passes false for the notification
        // filter; callers needing another user or the filter use the three-argument form.
        String userId = ThreadLocalUtil.getUserId();
        return fetchSubscribedAdhocAlertItemsResultMetadata(alertGroupId, userId, false);
    }

    @Override
    public TableMetadata fetchAdhocAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertItemsResultMetadata(alertGroupId);
    }

    @Override
    public Page fetchAdhocAlertItemsResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAdhocAnalyticAlertItemsResultTablePage(pageTableRequestDTO);
    }

    @Override
    public List<EIAdhocAnalyticAlertResultDTO> fetchAlertsAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {

        // The result order follows the values of the alert_type column, with one DTO per selected
        // alert row.
        List<EIAdhocAnalyticAlertResultDTO> eiAdhocAnalyticAlertResultDTOs =
                new ArrayList<EIAdhocAnalyticAlertResultDTO>();
        // The alert_type column decides which result kind each selected row gets; with no such
        // column, or no values in it, an empty list is returned.
        ColumnDTO alertTypeColumn = CommonUtil.getColumn(selectedAlertColumnValues, "alert_type");
        if (alertTypeColumn != null && alertTypeColumn.getColumnValues() != null) {
            // Row position shared by all selected columns; it advances for every row whatever its
            // type, so each slice takes the same row from every column.
            int index = 0;
            for (String alertType : alertTypeColumn.getColumnValues()) {
                // For example, with alert_type values x and y and an id column holding a and b,
                // index 1 gives alert_type with only y and id with only b: a one-row selection.
                List<ColumnDTO> columnDTOs = getColumnDTOs(index, selectedAlertColumnValues);
                // Only a case-insensitive match with the claim period code goes to the claim
                // period query; a null or any other type falls through to the heat map query.
                if (alertType != null
                        && alertType.equalsIgnoreCase(EIAdhocAnalyticAlertResultDTO.EIAdhocAnalyticAlertType.CLAIM_PERIOD
                                .getCode())) {
                    EIAdhocAnalyticAlertResultDTO eiAdhocAnalyticAlertResultDTO =
                            fetchClaimPeriodAnalysisResults(columnDTOs, alertGroupId);
                    // The alert type string from the row is stored as the result type, keeping its
                    // original casing.
                    eiAdhocAnalyticAlertResultDTO.setResultType(alertType);
                    eiAdhocAnalyticAlertResultDTOs.add(eiAdhocAnalyticAlertResultDTO);
                } else {
                    EIAdhocAnalyticAlertResultDTO eiAdhocAnalyticAlertResultDTO =
                            fetchProductionPeriodHeatMapAnalysisResults(columnDTOs, alertGroupId);
                    eiAdhocAnalyticAlertResultDTO.setResultType(alertType);
                    eiAdhocAnalyticAlertResultDTOs.add(eiAdhocAnalyticAlertResultDTO);
                }
                index++;
            }
        }
        return eiAdhocAnalyticAlertResultDTOs;
    }

    /**
     * Builds column dtos that hold only the value of the requested alert row from each selected column.
     */
    private List<ColumnDTO> getColumnDTOs(int requestedAlertRowIndex, List<ColumnDTO> selectedAlertColumnValues) {
        // The output keeps the input column order. Every selected column must have a value at
        // requestedAlertRowIndex, or the get call throws.
        List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        for (ColumnDTO columnDTO : selectedAlertColumnValues) {
            ColumnDTO newColumnDTO = new ColumnDTO();
            List<String> columnValues = new ArrayList<String>();
            columnValues.add(columnDTO.getColumnValues().get(requestedAlertRowIndex));
            newColumnDTO.setColumnValues(columnValues);
            newColumnDTO.setColumnMeta(columnDTO.getColumnMeta());
            columnDTOs.add(newColumnDTO);
        }
        return columnDTOs;
    }

    @Override
    public EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(String alertGroupId)
            throws WarrantyException {
        // Null selected alert values are handed on to the core unchanged.
        return fetchClaimPeriodAnalysisResults(null, alertGroupId);
    }

    @Override
    public EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            String alertGroupId) throws WarrantyException {
        return fetchProductionPeriodHeatMapAnalysisResults(null, alertGroupId);
    }

    @Override
    public EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(AnalysisDTO analysisDTO)
            throws WarrantyException {
        // The analysis id is used as the alert group id; analysisDTO and its descriptor must be
        // non-null or this line throws.
        String analysisId = analysisDTO.getAnalysisDescriptor().getId();
        return fetchClaimPeriodAnalysisResults(analysisId);
    }

    @Override
    public EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            AnalysisDTO analysisDTO) throws WarrantyException {
        // Same id mapping as the claim period overload above: the descriptor id is the alert group
        // id.
        String analysisId = analysisDTO.getAnalysisDescriptor().getId();
        return fetchProductionPeriodHeatMapAnalysisResults(analysisId);
    }

    @Override
    public void assignStatus(List<ColumnDTO> selectedAlertColumnValues, List<IdentityDTO> assignUserList,
            String status, String alertGroupId) throws WarrantyException {
        // Passed straight to the core with no checks at this layer.
        eiAdhocAnalyticWorkspaceServiceCore.assignStatus(selectedAlertColumnValues, assignUserList, status,
                alertGroupId);
    }

    @Override
    public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAssignedUserList();
    }

    public void setEiSubscriptionServiceClient(EISubscriptionServiceClient eiSubscriptionServiceClient) {
        this.eiSubscriptionServiceClient = eiSubscriptionServiceClient;
    }

    public EISubscriptionServiceClient getEiSubscriptionServiceClient() {
        return eiSubscriptionServiceClient;
    }

    @Override
    public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
        this.swaIdentityService = swaIdentityService;
    }

    @Override
    public SWAIdentityService getSwaIdentityService() {
        return swaIdentityService;
    }

    @Override
    public List<AnalyticAlertGroupDTO> fetchSubscribedAdhocAlertGroupItems(IdentityDTO identityDTO)
            throws WarrantyException {
        // Subscriptions are looked up under the fixed type string EIANALYTIC, and the returned ids
        // are then matched against all known groups.
        List<String> alertGroupIds = eiSubscriptionServiceClient.fetchSubscribedAlertGroups(identityDTO, "EIANALYTIC");
        return getAlertGroupsUsingIds(alertGroupIds);
    }

    private List<AnalyticAlertGroupDTO> getAlertGroupsUsingIds(List<String> alertGroupIds) throws WarrantyException {
        // Loads every ad hoc group and filters in memory, comparing ids without regard to case.
        List<AnalyticAlertGroupDTO> allAdhocAlertGroupItems = fetchAdhocAlertGroupItems();
        List<AnalyticAlertGroupDTO> adhocAlertGroupForAlertGroupdIds =
                new ArrayList<AnalyticAlertGroupDTO>();
        // If either list is null, the result is an empty list rather than null.
        if (allAdhocAlertGroupItems != null && alertGroupIds != null) {
            // Because the outer loop runs over the ids, the result follows the order of
            // alertGroupIds. An id repeated there adds its group again, and ids with no matching
            // group are skipped.
            for (String alertGroupId : alertGroupIds) {
                for (AnalyticAlertGroupDTO analyticAlertGroupDTO : allAdhocAlertGroupItems) {
                    if (analyticAlertGroupDTO.getAnalysisId().equalsIgnoreCase(alertGroupId)) {
                        adhocAlertGroupForAlertGroupdIds.add(analyticAlertGroupDTO);
                    }
                }
            }
        }
        return adhocAlertGroupForAlertGroupdIds;
    }

    @Override
    public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
        // Defaults to not preserving status, which triggers the metadata and subscription cleanup
        // in the overload below.
        return updateAnalysis(analysisDTO, false);
    }

    @Override
    public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO, boolean blnPreserveStatus) throws WarrantyException {
        // Cleanup runs only when status is not preserved; with blnPreserveStatus true the update
        // goes straight to the superclass.
        if (!blnPreserveStatus) {
            // The EI metadata for the analysis is deleted before the new definition is saved.
            eiAdhocAnalyticWorkspaceServiceCore.deleteEIAdhocMetadata(analysisDTO.getAnalysisDescriptor().getId());
            // The stored definition is read here, before the superclass update runs, so it still
            // holds the old option values to compare against.
            AnalysisDTO originalAnalysisDTO = getAnalysisDefinition(analysisDTO.getAnalysisDescriptor().getId());
            // Subscriptions for the group are dropped only when the reportVar option values differ
            // between the stored and the incoming analysis.
            if (AnalysisUtil.isAnalysisOptionValuesChanged(originalAnalysisDTO, analysisDTO, "reportVar")) {
                eiSubscriptionServiceClient.deleteSubscription(analysisDTO.getAnalysisDescriptor().getId());
            }
        }
            // The superclass does the update itself with the same preserve flag, and its result is
            // returned.
            return super.updateAnalysis(analysisDTO, blnPreserveStatus);
    }

    @Override
    public AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
        // Updates through the self reference with status not preserved, then executes using the
        // descriptor of the returned DTO, so execution works on what the update returned.
        analysisDTO = self.updateAnalysis(analysisDTO, false);
        eiAdhocAnalyticWorkspaceServiceCore.executeAnalysis(analysisDTO.getAnalysisDescriptor());
        return analysisDTO;
    }

    @Override
    public List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException {
        return eiAdhocAnalyticWorkspaceServiceCore.fetchAlertsRow(alertGroupId, uniqueAlertId);
    }

    /**
     * Must be set before updateAndSubmitAnalysis is called; a null value there ends in a
     * NullPointerException.
     */
    public void setSelf(EIAdhocAnalyticWorkspaceServiceClient self) {
        this.self = self;
    }

    public EIAdhocAnalyticWorkspaceServiceClient getSelf() {
        return self;
    }

}
