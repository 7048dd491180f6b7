/*
 * Declares the service operations behind an enterprise analytic workspace built around alert
 * groups, on top of the inherited AnalysisServiceCore contract. Callers list alert groups or fetch
 * one by id, and read a group's alert items as an analysis result with table metadata and paged
 * rows. They then drill into claim-period and production-period analyses for the alert column
 * values they select. Other operations assign a status and users to selected alerts, list
 * assignable users, and delete a group, its metadata or its assignment information. Every method
 * except deleteAlertGroupAssignStatusInfo declares WarrantyException.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public interface EIEnterpriseAnalyticWorkspaceServiceCore extends AnalysisServiceCore{

	public List<EnterpriseAlertGroupDTO> fetchEnterpriseAlertGroupItems() throws WarrantyException;

	/**
	 * The alert group id picks whose items are returned, and the same id keys the metadata,
	 * analysis and delete methods below.
	 */
	public AnalysisResult fetchEnterpriseAlertItems(String alertGroupId) throws WarrantyException;

	public TableMetadata fetchEnterpriseAlertItemsResultMetadata(String alertGroupId) throws WarrantyException;

	/**
	 * Same lookup as the unsubscribed variant, but also takes the where clause of the subscriptions that apply.
	 */
	public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String alertGroupId, String subscriptionWhereClauseCriteria) throws WarrantyException;

	/**
	 * Has no separate alert group id parameter, so everything that selects the page travels inside
	 * the PageTableRequestDTO.
	 */
	public Page fetchEnterpriseAlertItemsResultTablePage(PageTableRequestDTO pageTableRequest) throws WarrantyException;

	/**
	 * Overloaded with an alert-group-only variant below; this one also takes the selected alert column values.
	 */
	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException;

	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(String alertGroupId) throws WarrantyException;

	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * Adds the columns to select on top of the two-argument heat map overload.
	 */
	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId, String[] selectColumns)
			throws WarrantyException;

	public AnalysisResult fetchEnterpriseProductionPeriodBaselineAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * Takes two column-value lists: the selected alert column values, as in the other drill-down
	 * methods, plus a separate list of selected result column values.
	 */
	public AnalysisResult fetchEnterpriseProductionPeriodDetailsAnalysisResults(List<ColumnDTO> selectedAlertColumnValues,
			List<ColumnDTO> selectedResultColumnValues, String alertGroupId) throws WarrantyException;

	/**
	 * The status string and user list apply to the alerts given by the selected alert column
	 * values within the named group.
	 */
	public void assignStatus(List<ColumnDTO> selectedAlertColumnValues, List<IdentityDTO> assignUserList, String status, String alertGroupId)
			throws WarrantyException;

	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;

	public void deleteAlertGroup(String alertGroupId) throws WarrantyException;

	public void deleteEIEnterpriseMetadata(String alertGroupId) throws WarrantyException;

	public List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException;

	public EnterpriseAlertGroupDTO fetchEnterpriseAlertGroupItem(String alertGroupId) throws WarrantyException;

	public List<String> fetchEnterpriseAnalyticAlertGroupNames() throws WarrantyException;

	public List<String> fetchEnterpriseAnalyticAlertGroupIds() throws WarrantyException;

	/**
	 * Unlike its neighbours it declares no checked exception, so callers need no WarrantyException
	 * handling for it.
	 */
	public void deleteAlertGroupAssignStatusInfo(String alertGroupId);

}
