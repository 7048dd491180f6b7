/*
 * Serves the enterprise alert-group workspace by passing most reads and writes to the injected
 * core service and turning core AnalysisResult tables into client DTOs that carry converted
 * columns plus restricted columns. Data from the subscription client narrows what a user sees.
 * Subscribed groups are matched by id against the full group list, and per-user alert filtering is
 * built as OR-joined where-clause text handed to the core. Bulk copy and delete keep going past
 * single failures and report them together in one partial-update exception. Updates may drop
 * metadata and subscriptions before the inherited analysis update runs, and update-and-submit goes
 * through the self reference before executing the analysis.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.impl;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticAlertTableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodBaselineResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodDetailsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.dto.EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.NameGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds enterprise alert-group behaviour on top of the inherited analysis client, overriding both
 * updateAnalysis overloads so that metadata and subscription cleanup runs before the parent
 * update.
 */
public class EIEnterpriseAnalyticWorkspaceServiceClientImpl extends AnalysisServiceClientImpl implements
        EIEnterpriseAnalyticWorkspaceServiceClient {
    /**
     * Core service that does the actual fetching, copying, deleting and executing; every public
     * method except the plain accessors reaches it, so it must be set before use.
     */
    private EIEnterpriseAnalyticWorkspaceServiceCore eiEnterpriseAnalyticWorkspaceServiceCore;
    /**
     * Subscription client used for deleting subscriptions, listing a user's subscribed groups and
     * building per-subscription filter criteria.
     */
    private EISubscriptionServiceClient eiSubscriptionServiceClient;
    /**
     * Resolves a user id to an IdentityDTO before applicable subscriptions are looked up; only the
     * three-argument subscribed-metadata fetch uses it.
     */
    private SWAIdentityService swaIdentityService;
    /**
     * Reference to an object of this service's interface, set from outside through setSelf;
     * updateAndSubmitAnalysis calls through it instead of through this, and a null value there
     * gives a NullPointerException.
     */
    private EIEnterpriseAnalyticWorkspaceServiceClient self;

    @Override
    public List<EnterpriseAlertGroupDTO> fetchEnterpriseAlertGroupItems() throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAlertGroupItems();
    }

    @Override
    public List<String> fetchEnterpriseAnalyticAlertGroupIds() throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAnalyticAlertGroupIds();
    }

    @Override
    public EnterpriseAlertGroupDTO fetchEnterpriseAlertGroupItem(String analysisId) throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAlertGroupItem(analysisId);
    }

    /**
     * Builds the alert table DTO from the core result: table columns are converted by
     * AnalysisClientUtil, and the restricted columns are added to the list the new DTO returns
     * rather than set on it.
     */
    @Override
    public EIEnterpriseAnalyticAlertTableResultDTO fetchEnterpriseAlertItems(String alertGroupId)
            throws WarrantyException {
        AnalysisResult enterpriseAlertTable = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchEnterpriseAlertItems(alertGroupId);
        // A null result from the core fails here with a NullPointerException before any DTO is
        // built.
        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(enterpriseAlertTable.getTableResult());
        EIEnterpriseAnalyticAlertTableResultDTO eiEnterpriseAnalyticAlertTableResultDTO = new EIEnterpriseAnalyticAlertTableResultDTO();
        eiEnterpriseAnalyticAlertTableResultDTO.setColumns(columnDTOs);
        eiEnterpriseAnalyticAlertTableResultDTO.getRestrictedColumns()
                .addAll(enterpriseAlertTable.getRestrictedColumns());
        return eiEnterpriseAnalyticAlertTableResultDTO;
    }

    /**
     * Same shaping as the alert table fetch, but for claim-period results; the selected alert
     * columns may be null, which is how the single-argument overload asks for results without a
     * row selection.
     */
    @Override
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        AnalysisResult enterpriseAlertResult = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchEnterpriseClaimPeriodAnalysisResults(selectedAlertColumnValues, alertGroupId);
        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(enterpriseAlertResult.getTableResult());
        EIEnterpriseAnalyticClaimPeriodResultDTO eiEnterpriseAnalyticClaimPeriodResultDTO = new EIEnterpriseAnalyticClaimPeriodResultDTO();
        eiEnterpriseAnalyticClaimPeriodResultDTO.setColumns(columnDTOs);
        eiEnterpriseAnalyticClaimPeriodResultDTO.getRestrictedColumns().addAll(
                enterpriseAlertResult.getRestrictedColumns());
        return eiEnterpriseAnalyticClaimPeriodResultDTO;

    }

    @Override
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(String alertGroupId)
            throws WarrantyException {
        // Null means no selected alert row; the core receives only the alert group id.
        return fetchClaimPeriodAnalysisResults(null, alertGroupId);
    }

    /**
     * Heat-map counterpart of the claim-period fetch, and also the fallback that
     * fetchAlertsAnalysisResults uses for every alert type other than claim period.
     */
    @Override
    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        AnalysisResult enterpriseAlertResult = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchEnterpriseProductionPeriodHeatMapAnalysisResults(selectedAlertColumnValues, alertGroupId);
        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(enterpriseAlertResult.getTableResult());
        EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO = new EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO();
        eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO.setColumns(columnDTOs);
        eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO.getRestrictedColumns().addAll(
                enterpriseAlertResult.getRestrictedColumns());
        return eiEnterpriseAnalyticProductionPeriodHeatMapResultDTO;
    }

    @Override
    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            String alertGroupId) throws WarrantyException {
        // Same null-selection convention as the claim-period overload.
        return fetchProductionPeriodHeatMapAnalysisResults(null, alertGroupId);
    }

    /**
     * Baseline results follow the same result-to-DTO shaping; no overload without a selection
     * exists for this kind.
     */
    @Override
    public EIEnterpriseAnalyticProductionPeriodBaselineResultDTO fetchProductionPeriodBaselineAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        AnalysisResult enterpriseAlertResult = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchEnterpriseProductionPeriodBaselineAnalysisResults(selectedAlertColumnValues, alertGroupId);
        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(enterpriseAlertResult.getTableResult());
        EIEnterpriseAnalyticProductionPeriodBaselineResultDTO eiEnterpriseAnalyticProductionPeriodBaselineResultDTO = new EIEnterpriseAnalyticProductionPeriodBaselineResultDTO();
        eiEnterpriseAnalyticProductionPeriodBaselineResultDTO.setColumns(columnDTOs);
        eiEnterpriseAnalyticProductionPeriodBaselineResultDTO.getRestrictedColumns().addAll(
                enterpriseAlertResult.getRestrictedColumns());
        return eiEnterpriseAnalyticProductionPeriodBaselineResultDTO;
    }

    /**
     * Takes a second selection, from the result table, as well as the selected alert row, and
     * passes both unchanged to the core together with the group id.
     */
    @Override
    public EIEnterpriseAnalyticProductionPeriodDetailsResultDTO fetchProductionPeriodDetailsAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, List<ColumnDTO> selectedResultColumnValues, String alertGroupId)
            throws WarrantyException {
        AnalysisResult enterpriseAlertResult = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchEnterpriseProductionPeriodDetailsAnalysisResults(selectedAlertColumnValues,
                        selectedResultColumnValues, alertGroupId);
        List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(enterpriseAlertResult.getTableResult());
        EIEnterpriseAnalyticProductionPeriodDetailsResultDTO eiEnterpriseAnalyticProductionPeriodDetailsResultDTO = new EIEnterpriseAnalyticProductionPeriodDetailsResultDTO();
        eiEnterpriseAnalyticProductionPeriodDetailsResultDTO.setColumns(columnDTOs);
        eiEnterpriseAnalyticProductionPeriodDetailsResultDTO.getRestrictedColumns().addAll(
                enterpriseAlertResult.getRestrictedColumns());
        return eiEnterpriseAnalyticProductionPeriodDetailsResultDTO;
    }

    public void setEiEnterpriseAnalyticWorkspaceServiceCore(
            EIEnterpriseAnalyticWorkspaceServiceCore eiEnterpriseAnalyticWorkspaceServiceCore) {
        this.eiEnterpriseAnalyticWorkspaceServiceCore = eiEnterpriseAnalyticWorkspaceServiceCore;
    }

    public EIEnterpriseAnalyticWorkspaceServiceCore getEiEnterpriseAnalyticWorkspaceServiceCore() {
        return eiEnterpriseAnalyticWorkspaceServiceCore;
    }

    /**
     * Copies each group under a fresh unique name. A failing group does not stop the loop; each
     * one is recorded, and one partial-update exception listing all of them is thrown at the end.
     * A null list does nothing, and an empty list completes with no exception.
     */
    @Override
    public void copyAlertGroup(List<EnterpriseAlertGroupDTO> alertGroups) throws WarrantyException,
            WarrantyPartialUpdateException {
        List<WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>>();
        boolean blnUpdateSuccessful = true;
        if (alertGroups != null) {
            for (EnterpriseAlertGroupDTO enterpriseAlertGroupDTO : alertGroups) {
                // Only WarrantyException is caught, so any runtime exception ends the loop and
                // leaves earlier copies in place with no partial report.
                try {
                    // The name list is fetched again for every group rather than once before the
                    // loop, so each generated name is checked against the names the core reports
                    // at that moment.
                    List<String> alreadyExistingNames = getNameList();

                    // Generate unique name for alert group
                    String originalName = enterpriseAlertGroupDTO.getAlertGroupName();
                    String newName = NameGenerator.generateUniqueName(alreadyExistingNames, originalName);

                    // The copy uses the analysis id of the source group and the generated name;
                    // the third argument is passed as null.
                    eiEnterpriseAnalyticWorkspaceServiceCore.copyAnalysis(enterpriseAlertGroupDTO.getAnalysisId(),
                            newName, null);
                } catch (WarrantyException e) {
                    // The failed group and its exception are wrapped together so the caller can
                    // tell which input items failed; the false flag is passed to the wrapper's
                    // constructor as it stands.
                    WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>(
                            enterpriseAlertGroupDTO, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnUpdateSuccessful = false;
                }
            }

            // The exception is thrown only after every group has been attempted, so successful
            // copies are kept even when some fail.
            if (!blnUpdateSuccessful) {
                WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_ANALYSIS_COPY_PARTIAL_FAILURE,
                        "Could not copy all enterprise alert groups");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        }
    }

    /**
     * Deletes each group's subscriptions and then the group itself, with the same
     * collect-then-throw handling as the copy, under the delete partial-failure code.
     */
    @Override
    public void deleteAlertGroup(List<EnterpriseAlertGroupDTO> alertGroups) throws WarrantyException,
            WarrantyPartialUpdateException {
        List<WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>>();
        boolean blnUpdateSuccessful = true;
        if (alertGroups != null) {
            for (EnterpriseAlertGroupDTO enterpriseAlertGroupDTO : alertGroups) {
                try {
                    // Subscriptions are removed first. If this throws, the group delete for that
                    // item is skipped; if the group delete that follows fails, the subscriptions
                    // are already gone and the item is still reported as failed.
                    eiSubscriptionServiceClient.deleteSubscription(enterpriseAlertGroupDTO.getAnalysisId());
                    eiEnterpriseAnalyticWorkspaceServiceCore.deleteAlertGroup(enterpriseAlertGroupDTO.getAnalysisId());
                } catch (WarrantyException e) {
                    WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<EnterpriseAlertGroupDTO, Object>(
                            enterpriseAlertGroupDTO, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnUpdateSuccessful = false;
                }
            }

            if (!blnUpdateSuccessful) {
                WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_PARTIAL_FAILURE,
                        "Could not delete all enterprise alert groups");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        }
    }

    /**
     * Supplies the existing alert group names that NameGenerator must avoid when copying.
     */
    private List<String> getNameList() throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAnalyticAlertGroupNames();
    }

    /**
     * Get the metadata associated with the results of alert items entity
     * 
     * @param alertGroupId
     * @return TableMetadata
     * @throws WarrantyException
     */
    @Override
    public TableMetadata fetchEnterpriseAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAlertItemsResultMetadata(alertGroupId);
    }

    /**
     * Get the records based on the give page information associated with the
     * result set for alert items entity
     * 
     * @param pageTableRequestDTO
     * @return Page
     * @throws WarrantyException
     */
    @Override
    public Page fetchEnterpriseAlertItemsResultTablePage(PageTableRequestDTO pageTableRequestDTO)
            throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAlertItemsResultTablePage(pageTableRequestDTO);
    }

    @Override
    public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
        // The user comes from the current thread's context, and the notification filter is off for
        // this overload.
        String userId = ThreadLocalUtil.getUserId();
        return fetchSubscribedEnterpriseAlertItemsResultMetadata(alertGroupId, userId, false);
    }

    /*
     * Get the metadata table for filtering subscribed alerts
     */
    @Override
    public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String alertGroupId, String userId,
            boolean applyNotificationFilter) throws WarrantyException {
        // Get the subscriptions applicable to the given user.
        IdentityDTO swaIdentity = swaIdentityService.getSWAIdentity(userId, true, true, false);
        // Only the subscriptions that apply to this identity and group are returned; with
        // applyNotificationFilter set, the subscription client may narrow them further.
        List<EISubscriptionDTO> eiSubscriptionDTOs = eiSubscriptionServiceClient.fetchAllApplicableSubscriptions(
                alertGroupId, swaIdentity, applyNotificationFilter);

        // Get "where clause" query string for all the subscriptions associated
        // with a user which is used further for filtering data from alert
        // table.
        StringBuilder subscriptionWhereClauseCriteria = new StringBuilder("");
        // A null list and an empty list both take the no-match branch, so a user with no
        // subscriptions gets metadata for an empty result, not for the whole table.
        if (eiSubscriptionDTOs != null && eiSubscriptionDTOs.size() > 0) {
            boolean isFirst = true;
            for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
                // Each subscription gives its own criteria text; for example, with two
                // subscriptions giving A and B, the builder ends up holding "A OR B", so a row
                // matches if any one subscription matches it.
                String query = eiSubscriptionServiceClient.getSubscriptionWhereClauseCriteria(eiSubscriptionDTO);
                if (isFirst) {
                    subscriptionWhereClauseCriteria.append(query);
                    isFirst = false;
                } else {
                    subscriptionWhereClauseCriteria.append(" OR " + query);
                }
            }
        } else {
            // No subscriptions: a criteria that matches no rows
            subscriptionWhereClauseCriteria.append(" 1  NE  1 ");
        }

        // Populate the table metadata object based on "where clause" criteria
        // from subscriptions.
        TableMetadata subscribedEnterpriseAlertItemsResultMetadata = eiEnterpriseAnalyticWorkspaceServiceCore
                .fetchSubscribedEnterpriseAlertItemsResultMetadata(alertGroupId,
                        subscriptionWhereClauseCriteria.toString());
        return subscribedEnterpriseAlertItemsResultMetadata;
    }

    /**
     * Get the records based on the give page information associated with the
     * result set for subscribed alert items
     * 
     * @param alertGroupId
     * @param pageTableRequestDTO
     * @return Page
     * @throws WarrantyException
     */
    @Override
    public Page fetchSubscribedEnterpriseAlertItemsResultTablePage(String alertGroupId,
            PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
        // Uses the same core page call as the unsubscribed page fetch; only the page request is
        // passed on, so the rows returned depend on the table metadata already built for that
        // request.
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchEnterpriseAlertItemsResultTablePage(pageTableRequestDTO);
    }

    /**
     * Service to fetch results which contains graphical plots. This will
     * iterate rows for the selected columns by user and get results applicable
     * for each row.
     * 
     * @param selectedAlertColumnValues
     * @param alertGroupId
     * @return results for each selected alert row
     * @throws WarrantyException
     */
    @Override
    public List<EIEnterpriseAnalyticAlertResultDTO> fetchAlertsAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {
        // Returns one result per value in the alert_type column, in row order; without that
        // column, or with null values in it, the list comes back empty.
        List<EIEnterpriseAnalyticAlertResultDTO> eiEnterpriseAnalyticAlertResultDTOs = new ArrayList<EIEnterpriseAnalyticAlertResultDTO>();
        ColumnDTO alertTypeColumn = CommonUtil.getColumn(selectedAlertColumnValues, "alert_type");
        if (alertTypeColumn != null && alertTypeColumn.getColumnValues() != null) {
            // The position within alert_type is used as the row index into every other selected
            // column, so all selected columns must hold at least as many values as alert_type.
            int index = 0;
            // Iterate for selected column values
            for (String alertType : alertTypeColumn.getColumnValues()) {
                // Cuts the selection down to row index alone, so each core call sees a one-row
                // selection; with three alert_type values this runs for rows 0, 1 and 2.
                List<ColumnDTO> columnDTOs = getColumnDTOs(index, selectedAlertColumnValues);
                // The match ignores case, and a null alert type fails this test and so takes the
                // heat-map branch.
                if (alertType != null
                        && alertType.equalsIgnoreCase(EIEnterpriseAnalyticAlertResultDTO.EIEnterpriseAnalyticAlertType.CLAIM_PERIOD
                                .getCode())) {
                    EIEnterpriseAnalyticAlertResultDTO eiEnterpriseAnalyticAlertResultDTO = fetchClaimPeriodAnalysisResults(
                            columnDTOs, alertGroupId);
                    eiEnterpriseAnalyticAlertResultDTOs.add(eiEnterpriseAnalyticAlertResultDTO);
                } else {
                    // Any other alert type is treated as a production period heat map
                    EIEnterpriseAnalyticAlertResultDTO eiEnterpriseAnalyticAlertResultDTO = fetchProductionPeriodHeatMapAnalysisResults(
                            columnDTOs, alertGroupId);
                    eiEnterpriseAnalyticAlertResultDTOs.add(eiEnterpriseAnalyticAlertResultDTO);
                }
                // Advanced on both branches so the row index stays in step with the alert_type
                // value being handled.
                index++;
            }
        }
        return eiEnterpriseAnalyticAlertResultDTOs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.
     * EIEnterpriseAnalyticWorkspaceServiceClient
     * #fetchClaimPeriodAnalysisResults(com.ralnoro.
     * mfg.solutions.swa.api.common.dto.AnalysisDTO)
     */
    @Override
    public EIEnterpriseAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(AnalysisDTO analysisDTO)
            throws WarrantyException {
        // Only the descriptor id is used; the alert group is looked up by that id, with no row
        // selection.
        String analyisId = analysisDTO.getAnalysisDescriptor().getId();
        return fetchClaimPeriodAnalysisResults(analyisId);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.
     * EIEnterpriseAnalyticWorkspaceServiceClient
     * #fetchProductionPeriodHeatMapAnalysisResults
     * (com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO)
     */
    @Override
    public EIEnterpriseAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            AnalysisDTO analysisDTO) throws WarrantyException {
        // Same id-only lookup as the claim-period overload, here giving heat-map results.
        String analyisId = analysisDTO.getAnalysisDescriptor().getId();
        return fetchProductionPeriodHeatMapAnalysisResults(analyisId);
    }

    /**
     * Build the columns holding only the value of the requested alert row
     * 
     * @param requestedAlertRowIndex
     * @param selectedAlertColumnValues
     * @return columns with a single value each
     */
    private List<ColumnDTO> getColumnDTOs(int requestedAlertRowIndex, List<ColumnDTO> selectedAlertColumnValues) {
        // Each output column has exactly one value, taken from requestedAlertRowIndex, and keeps
        // its source column's metadata; the source columns themselves are left unchanged.
        List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        // Get specific column value for specific column and construct the
        // columnDTOs with meta data
        for (ColumnDTO columnDTO : selectedAlertColumnValues) {
            ColumnDTO newColumnDTO = new ColumnDTO();
            List<String> columnValues = new ArrayList<String>();
            List<String> columnValuesList = columnDTO.getColumnValues();

            // An index past the end of any column's value list throws IndexOutOfBoundsException; a
            // null value list throws NullPointerException.
            Object obj = columnValuesList.get(requestedAlertRowIndex);
            String strValue = "";
            // Covers a value list that holds Integer objects at runtime despite its declared
            // String element type; such a value, for example 42, becomes "42", and other values
            // are taken as they are.
            if (obj instanceof Integer) {
                Integer iObj = (Integer) obj;
                strValue = Integer.toString(iObj.intValue());
            } else {
                strValue = columnValuesList.get(requestedAlertRowIndex);
            }
            columnValues.add(strValue);
            newColumnDTO.setColumnValues(columnValues);
            newColumnDTO.setColumnMeta(columnDTO.getColumnMeta());
            columnDTOs.add(newColumnDTO);
        }
        return columnDTOs;
    }

    /**
     * Assign status of alert with the column values
     * 
     * @param selectedAlertColumnValues
     * @param assignUserList
     * @param status
     * @param alertGroupId
     * @throws WarrantyException
     */
    @Override
    public void assignStatus(List<ColumnDTO> selectedAlertColumnValues, List<IdentityDTO> assignUserList,
            String status, String alertGroupId) throws WarrantyException {
        // The selected column values, user list, status text and group id are passed to the core
        // unchanged.
        eiEnterpriseAnalyticWorkspaceServiceCore.assignStatus(selectedAlertColumnValues, assignUserList, status,
                alertGroupId);
    }

    /**
     * fetch the Assigned Users
     * 
     * @return List of user
     * @throws WarrantyException
     */
    @Override
    public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException {
        return eiEnterpriseAnalyticWorkspaceServiceCore.fetchAssignedUserList();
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

    /**
     * Looks up the ids of the groups this identity is subscribed to, using the fixed category
     * literal passed here, and then resolves them to full group items.
     */
    @Override
    public List<EnterpriseAlertGroupDTO> fetchSubscribedEnterpriseAlertGroupItems(IdentityDTO identityDTO)
            throws WarrantyException {
        List<String> alertGroupIds = eiSubscriptionServiceClient.fetchSubscribedAlertGroups(identityDTO,
                "EIENTERPRISE");
        return getAlertGroupsUsingIds(alertGroupIds);
    }

    /**
     * Picks the subset of all groups whose analysis id matches one of the given ids, ignoring
     * case. The result follows the order of alertGroupIds, and a repeated id gives repeated
     * entries. For example, ids a and B against groups A, b and c give A then b. A null from
     * either side gives an empty list.
     */
    private List<EnterpriseAlertGroupDTO> getAlertGroupsUsingIds(List<String> alertGroupIds) throws WarrantyException {
        List<EnterpriseAlertGroupDTO> allEnterpriseAlertGroupItems = fetchEnterpriseAlertGroupItems();
        List<EnterpriseAlertGroupDTO> enterpriseAlertGroupForAlertGroupdIds = new ArrayList<EnterpriseAlertGroupDTO>();
        if (allEnterpriseAlertGroupItems != null && alertGroupIds != null) {
            for (String alertGroupId : alertGroupIds) {
                for (EnterpriseAlertGroupDTO enterpriseAlertGroupDTO : allEnterpriseAlertGroupItems) {
                    if (enterpriseAlertGroupDTO.getAnalysisId().equalsIgnoreCase(alertGroupId)) {
                        enterpriseAlertGroupForAlertGroupdIds.add(enterpriseAlertGroupDTO);
                    }
                }
            }
        }
        return enterpriseAlertGroupForAlertGroupdIds;
    }

    @Override
    public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO, boolean blnPreserveStatus) throws WarrantyException {
        // Unless the status is preserved, delete the metadata and,
        // if both the report variable and the by variable changed,
        // delete the subscriptions
        if (!blnPreserveStatus) {
            // Unless the status is preserved, stored enterprise metadata for the analysis is
            // deleted before the original definition is even read.
            eiEnterpriseAnalyticWorkspaceServiceCore.deleteEIEnterpriseMetadata(analysisDTO.getAnalysisDescriptor()
                    .getId());
            // The stored definition, read before the parent update, is the baseline that the
            // incoming options are compared against.
            AnalysisDTO originalAnalysisDTO = getAnalysisDefinition(analysisDTO.getAnalysisDescriptor().getId());

            // Both options must have changed; if only reportVar or only byVar differs, the
            // subscriptions are kept.
            if (AnalysisUtil.isAnalysisOptionValuesChanged(originalAnalysisDTO, analysisDTO, "reportVar")
                    && AnalysisUtil.isAnalysisOptionValuesChanged(originalAnalysisDTO, analysisDTO, "byVar")) {
                // delete subscriptions
                eiSubscriptionServiceClient.deleteSubscription(analysisDTO.getAnalysisDescriptor().getId());
            }
        }

        // Runs in both cases; with blnPreserveStatus true, nothing before this line runs and the
        // call goes straight to the parent update.
        return super.updateAnalysis(analysisDTO, blnPreserveStatus);
    }

    @Override
    public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
        // The one-argument form never preserves status, so it always runs the metadata and
        // subscription checks above.
        return updateAnalysis(analysisDTO, false);
    }

    @Override
    public AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {

        // The update goes through self rather than this, so it reaches the injected object; the
        // descriptor it returns is the one that is executed.
        analysisDTO = self.updateAnalysis(analysisDTO, false);
        // Execution starts only after the update has returned, so a failed update means nothing is
        // executed.
        eiEnterpriseAnalyticWorkspaceServiceCore.executeAnalysis(analysisDTO.getAnalysisDescriptor());
        return analysisDTO;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.mfg.solutions.swa.api.ei.enterpriseanalytic.services.
     * EIEnterpriseAnalyticWorkspaceServiceClient#fetchAlertsRow(java.lang.String
     * , java.lang.String)
     */
    @Override
    public List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException {
        // The alert group id and unique alert id go to the core as given, and its column list is
        // returned without change.
        List<ColumnDTO> columnDTOs = eiEnterpriseAnalyticWorkspaceServiceCore.fetchAlertsRow(alertGroupId,
                uniqueAlertId);
        return columnDTOs;
    }

    /**
     * Must be set before updateAndSubmitAnalysis is called; no other method reads this field.
     */
    public void setSelf(EIEnterpriseAnalyticWorkspaceServiceClient self) {
        this.self = self;
    }

    public EIEnterpriseAnalyticWorkspaceServiceClient getSelf() {
        return self;
    }

}
