package com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Service for the alert groups, alert items and claim or production period output tables of the ad
 * hoc analytic workspace. It extends AnalysisServiceCore, so an implementation must provide those
 * operations as well. Every method declares WarrantyException, and the docs below say other
 * failures are wrapped in it, so callers catch that single type.
 */
public interface EIAdhocAnalyticWorkspaceServiceCore extends AnalysisServiceCore{
	/**
	 * Assigns users and a status to the given alert table rows.
	 * 
	 * @param alertTableRows
	 *            - List of alert table rows for which the status will be changed
	 * @param usersToAssign
	 *            - List of users assigned to all alert rows
	 * @param status
	 *            - alert assignment status
	 * @param alertGroupId
	 *            - id of the alert group the rows belong to
	 * @throws WarrantyException
	 *             - WarrantyException
	 */
	void assignStatus(List<ColumnDTO> alertTableRows, List<IdentityDTO> usersToAssign, String status, String alertGroupId)
			throws WarrantyException;

	/**
	 * Get the list of assigned users.
	 * 
	 * @return return a list where each object is an user account.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;
	
	/**
	 * Get the alert row columns for an alert group and alert id.
	 * 
	 * @param alertGroupId
	 * @param uniqueAlertId
	 * @throws WarrantyException
	 */
	List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException;

	/**
	 * Deletes the alert group identified by alertGroupId. Any failure surfaces as
	 * WarrantyException.
	 */
	void deleteAlertGroup(String alertGroupId) throws WarrantyException;

	/**
	 * Get claim period column heat map report sas output table.
	 * 
	 * @return return the sas output tables.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalysisResult fetchAdhocAnalyticClaimPeriodAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * get production period column heat map report sas output table.
	 * 
	 * @return return the sas output tables.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalysisResult fetchAdhocAnalyticProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * get production period column baseline sas output table.
	 * 
	 * @return return the sas output tables.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalysisResult fetchAdhocAnalyticProductionPeriodBaselineAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * get production period column details sas output table.
	 * 
	 * @return return the sas output tables.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalysisResult fetchAdhocAnalyticProductionPeriodDetailsAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, List<ColumnDTO> selectedResultColumnValues, String alertGroupId)
			throws WarrantyException;

	/**
	 * Get the ids of the alert groups.
	 * 
	 * @return the alert group ids.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	List<String> fetchAdhocAnalyticAlertGroupIds() throws WarrantyException;
	
	/**
	 * Get the names of the alert groups.
	 * 
	 * @return the alert group names.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	List<String> fetchAdhocAnalyticAlertGroupNames() throws WarrantyException;
	
	/**
	 * Get the alert groups.
	 * 
	 * @return the alert group items.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	List<AnalyticAlertGroupDTO> fetchAdhocAnalyticAlertGroupItems() throws WarrantyException;
	
	/**
	 * Get a single alert group.
	 * 
	 * @param alertGroupId
	 * @return the alert group item.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalyticAlertGroupDTO fetchAdhocAnalyticAlertGroupItem(String alertGroupId) throws WarrantyException;
	
	/**
	 * Get the alert items of an alert group.
	 * 
	 * @param alertGroupId
	 * @return the analysis result with the alert items.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	AnalysisResult fetchAdhocAnalyticAlertItems(String alertGroupId) throws WarrantyException;

	

	/**
	 * Get a page of the alert items result table.
	 * 
	 * @param pageRequest
	 *            - the page request.
	 * @return Page - the requested page of alert table rows.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	Page fetchAdhocAnalyticAlertItemsResultTablePage(PageTableRequestDTO pageRequest) throws WarrantyException;

	/**
	 * Deletes the ad hoc metadata stored for the alert group.
	 * Any failure surfaces as WarrantyException.
	 */
	void deleteEIAdhocMetadata(String alertGroupId) throws WarrantyException;
	
	/**
	 * Get the metadata of the alert items result table.
	 * 
	 * @param alertGroupId
	 * @return the table metadata.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	TableMetadata fetchAdhocAnalyticAlertItemsResultMetadata(String alertGroupId)throws WarrantyException;
	
	/**
	 * Get the metadata of the subscribed alert items result table.
	 * 
	 * @param alertGroupId
	 * @param whereClause
	 * @return the table metadata.
	 * @throws WarrantyException
	 *             the interface wraps all exception inside Warranty Exception.
	 */
	TableMetadata fetchSubscribedAdhocAnalyticAlertItemsResultMetadata(String alertGroupId, String whereClause)throws WarrantyException;

	
	
	
}
