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

/**
 * Analysis service core for enterprise analytic alert groups and their alert items, metadata,
 * claim and production period results, and assignments.
 */
public interface EIEnterpriseAnalyticWorkspaceServiceCore extends AnalysisServiceCore{

	public List<EnterpriseAlertGroupDTO> fetchEnterpriseAlertGroupItems() throws WarrantyException;

	public AnalysisResult fetchEnterpriseAlertItems(String analysisId) throws WarrantyException;

	public TableMetadata fetchEnterpriseAlertItemsResultMetadata(String alertItemsTableId) throws WarrantyException;

	/**
	 * Same lookup as the unsubscribed variant, but also takes the user whose subscriptions apply.
	 */
	public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(String alertItemsTableId, String userId) throws WarrantyException;

	public Page fetchEnterpriseAlertItemsResultTablePage(PageTableRequestDTO pageTableRequest) throws WarrantyException;

	/**
	 * Overloaded with a table-only variant below; this one also takes the column list to select.
	 */
	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(List<ColumnDTO> columnInfoList, String table) throws WarrantyException;

	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(String table) throws WarrantyException;

	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> columnInfoList, String table)
			throws WarrantyException;

	/**
	 * Adds the unique dimensions on top of the two-argument heat map overload.
	 */
	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> columnInfoList, String table, String[] uniqueDims)
			throws WarrantyException;

	public AnalysisResult fetchEnterpriseProductionPeriodBaselineAnalysisResults(List<ColumnDTO> columnInfoList, String table)
			throws WarrantyException;

	public AnalysisResult fetchEnterpriseProductionPeriodDetailsAnalysisResults(List<ColumnDTO> columnInfoList,
			List<ColumnDTO> columnDimensionalInfoList, String table) throws WarrantyException;

	public void assignStatus(List<ColumnDTO> selectedList, List<IdentityDTO> assignTos, String status, String comment)
			throws WarrantyException;

	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;

	public void deleteAlertGroup(String tableId) throws WarrantyException;

	public void deleteEIEnterpriseMetadata(String uniq_dd) throws WarrantyException;

	public List<ColumnDTO> fetchAlertsRow(String analysisId, String rowId) throws WarrantyException;

	public EnterpriseAlertGroupDTO fetchEnterpriseAlertGroupItem(String id) throws WarrantyException;

	public List<String> fetchEnterpriseAnalyticAlertGroupNames() throws WarrantyException;

	public List<String> fetchEnterpriseAnalyticAlertGroupIds() throws WarrantyException;

	/**
	 * Declares no WarrantyException, so implementations cannot throw that checked exception from
	 * here.
	 */
	public void deleteAlertGroupAssignStatusInfo(String tableId);

}
