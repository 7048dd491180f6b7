package com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticAlertResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticAlertTableResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticClaimPeriodResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodBaselineResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodDetailsResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocanalytic.dto.EIAdhocAnalyticProductionPeriodHeatMapResultDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * Client side interface for services to support EI Ad hoc Analytic Workspace items.
 */
public interface EIAdhocAnalyticWorkspaceServiceClient extends AnalysisServiceClient {

	/**
	 * Retrieves{@link List} of
	 * {@link AnalyticAlertGroupDTO} associated to the requesting user
	 * 
	 * @return a list of {@link AnalyticAlertGroupDTO} items associated to the requesting user.
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    List<AnalyticAlertGroupDTO> fetchAdhocAlertGroupItems() throws WarrantyException;

	/**
	 * Retrieves all {@link AnalyticAlertGroupDTO} ids
	 * 
	 * @return a list of {@link AnalyticAlertGroupDTO} ids
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    List<String> fetchAdhocAnalyticAlertGroupIds() throws WarrantyException;

	/**
	 * Fetches EI-Ad hoc Analytic Alert Group Details by id.
	 * @return a single {@link AnalyticAlertGroupDTO}
     * @param analyticAlertGroupId {@link String}
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    AnalyticAlertGroupDTO fetchAdhocAlertGroupItem(String analyticAlertGroupId) throws WarrantyException;
	
	/**
	 * Retrieves{@link List} of subscribed
	 * {@link AnalyticAlertGroupDTO} for specific user
	 * 
	 * @param userIdentity {@link IdentityDTO}
     * @return a list of {@link AnalyticAlertGroupDTO} items associated to the given user.
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    List<AnalyticAlertGroupDTO> fetchSubscribedAdhocAlertGroupItems(IdentityDTO userIdentity)
            throws WarrantyException;

	/**
	 * Fetches un-subscribed EI-Ad hoc Analytic Alert Details.
	 * @param alertGroupId {@link String}
     * @return the {@link EIAdhocAnalyticAlertTableResultDTO} holding the alert items.
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    EIAdhocAnalyticAlertTableResultDTO fetchAdhocAlertItems(String alertGroupId) throws WarrantyException;
	
	/**
	 * Fetches all columns for unsubscribed alerts
	 * @param alertGroupId the alert group identifier
	 * @return the {@link TableMetadata} representing columns.
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    TableMetadata fetchAdhocAlertItemsResultMetadata(String alertGroupId) throws WarrantyException;
	
	/**
	 * Fetches data for unsubscribed alerts table pagination
	 * @param request the {@link PageTableRequestDTO}
	 * @return a {@link Page}
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    Page fetchAdhocAlertItemsResultTablePage(PageTableRequestDTO request) throws WarrantyException;
	
	/**
	 * Get the filtered claim period result from the analysis session
	 * 
	 * @param columns user selected columns
	 * @param alertGroupId the alert group id
	 * @return set of result entity
     * @throws WarrantyException a {@link WarrantyException} exception
	 */
    EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(List<ColumnDTO> columns, String alertGroupId)
            throws WarrantyException;
	
    /**
     * This is the heat-map counterpart of fetchClaimPeriodAnalysisResults(List, String). It
     * fetches the filtered production-period result for the given user-selected columns from the
     * analysis session. The returned DTO always reports the PRODUCTION_PERIOD code as its result
     * type.
     */
    EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            List<ColumnDTO> columns, String alertGroupId) throws WarrantyException;
	
	/**
	 * Fetch claim period analysis (column names, data) for all columns.
	 * 
	 * @param alertGroupId the alert group id
	 * @return set of result entity with all columns.
	 * @throws WarrantyException if there is an error while retrieving or building the result
	 */
	EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(String alertGroupId)
			throws WarrantyException;
	
    /**
     * Fetch Production period analysis (column names, data) for all columns.
     * @param alertGroupId  the alert group id
     * @return set of result entity with all columns.
     * @throws WarrantyException if there is an error while retrieving or building the result
     */
    EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(String alertGroupId)
            throws WarrantyException;

    /**
     * This fetches the claim period result for an AnalysisDTO instead of an alert group id. It
     * overloads the String form, so a call that passes a bare null literal is ambiguous and will
     * not compile without a cast. Callers must pick the overload by the declared argument type.
     */
    EIAdhocAnalyticClaimPeriodResultDTO fetchClaimPeriodAnalysisResults(AnalysisDTO analysis)
            throws WarrantyException;
    
    /**
     * This fetches the heat-map result for an AnalysisDTO instead of an alert group id. Like the claim
     * period variant, it overloads the String form, so an uncast null argument does not compile.
     * The result always reports the PRODUCTION_PERIOD code as its type.
     */
    EIAdhocAnalyticProductionPeriodHeatMapResultDTO fetchProductionPeriodHeatMapAnalysisResults(
            AnalysisDTO analysis) throws WarrantyException;

    /**
     * Get the filtered alert result from the analysis session
     * 
     * @param columns user selected columns
     * @param alertGroupId the alert group id
     * @return set of result entity
     * @throws WarrantyException a {@link WarrantyException} exception
     */
    List<EIAdhocAnalyticAlertResultDTO> fetchAlertsAnalysisResults(List<ColumnDTO> columns, String alertGroupId)
            throws WarrantyException;

    /**
     * This fetches the production-period baseline result for the given columns from the analysis
     * session. EIAdhocAnalyticProductionPeriodBaselineResultDTO does not extend
     * EIAdhocAnalyticAlertResultDTO. Its result therefore has no result type and cannot be added
     * to the list returned by fetchAlertsAnalysisResults.
     */
    EIAdhocAnalyticProductionPeriodBaselineResultDTO fetchProductionPeriodBaselineAnalysisResults(
            List<ColumnDTO> columns, String alertGroupId) throws WarrantyException;

    /**
     * This fetches the production-period details result from the analysis session using two column
     * lists: selected alert columns first, selected result columns second. Both parameters are
     * List<ColumnDTO>, so passing them in swapped order still compiles. Keep the argument order
     * aligned with these parameter names at every call site.
     */
    EIAdhocAnalyticProductionPeriodDetailsResultDTO fetchProductionPeriodDetailsAnalysisResults(
            List<ColumnDTO> selectedAlertColumnValues, List<ColumnDTO> selectedResultColumnValues, String alertGroupId)
            throws WarrantyException;

	/**
	 * Save a copy of each provided {@link AnalyticAlertGroupDTO}s
	 * 
	 * @param alertGroupItems list of {@link AnalyticAlertGroupDTO}s.
     * @throws WarrantyException a {@link WarrantyException} exception
     * @throws WarrantyPartialUpdateException {@link WarrantyPartialUpdateException} on partial update
	 */
    void copyAlertGroup(List<AnalyticAlertGroupDTO> alertGroupItems)
            throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * Deletes the provided {@link AnalyticAlertGroupDTO}s
	 * 
	 * @param alertGroupItems list of {@link AnalyticAlertGroupDTO}s.
     * @throws WarrantyException a {@link WarrantyException} exception
     * @throws WarrantyPartialUpdateException {@link WarrantyPartialUpdateException} on partial update
	 */
    void deleteAlertGroup(List<AnalyticAlertGroupDTO> alertGroupItems)
            throws WarrantyException, WarrantyPartialUpdateException;

    /**
     * Assign new assignee/identity and change the assignstatus value for the
     * selected alert
     * 
     * @param selectedAlertColumnValues
     *            columns of the selected alert, holding its alert id
     * @param identities
     *            list of identities
     * @param assignStatusValue
     *            status of claim or case
     * @param alertGroupId
     *            identifier of the alert group
     * @throws WarrantyException a {@link WarrantyException} exception
     */
	void assignStatus(List<ColumnDTO> selectedAlertColumnValues,List<IdentityDTO> identities,String assignStatusValue,String alertGroupId) throws WarrantyException ;

    /**
     * Fetches the total list of all users
     * 
     * @return list of {@link IdentityDTO}
     * @throws WarrantyException a {@link WarrantyException} exception
     */
    List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;

    /**
     * Fetches all columns for subscribed alerts
     * 
     * @param alertGroupId
     *            the alert group identifier
     * @return the {@link TableMetadata} representing columns.
     * @throws WarrantyException a {@link WarrantyException} exception
     */
    TableMetadata fetchSubscribedAdhocAlertItemsResultMetadata(String alertGroupId) throws WarrantyException;

    /**
     * Fetches values for subscribed alerts
     * 
     * @param alertGroupId
     *            the alert group identifier
     * @param uniqueAlertId
     *            the unique alert identifier
     * @return the list of {@link ColumnDTO} representing values.
     * @throws WarrantyException a {@link WarrantyException} exception
     */
    List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException;

    /**
     * Fetches all columns for subscribed alerts
     * 
     * @param alertGroupId
     *            the alert group identifier
     * @param userId
     *            the user whose subscriptions apply
     * @param applyNotificationFilter
     *            Whether to apply the notification filter
     * @return the {@link TableMetadata} representing columns.
     * @throws WarrantyException a {@link WarrantyException} exception
     */
    TableMetadata fetchSubscribedAdhocAlertItemsResultMetadata(String alertGroupId, String userId,
            boolean applyNotificationFilter) throws WarrantyException;
}
