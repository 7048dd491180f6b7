/*
 * Serves the enterprise analytic alert-group workspace on top of the inherited analysis service.
 * It lists alert groups, reads their alerts and chart results, tracks who an alert is assigned to
 * and its status, and deletes groups. Listing merges four sources into EnterpriseAlertGroupDTO
 * objects: domain object metadata of subtype EIENTERPRISE, analysis definitions, data selection
 * definitions and the enterprise meta table. Each result read resolves the analysis by alert group
 * id, derives a table name from its type code and id, builds a WHERE clause from the analysis
 * variables matched against caller-selected column values, and passes both to the inherited
 * fetchResults. Alert tables are joined to Ei_alert_assign_status_info on COMMENT_ID = ALERT_ID.
 * The DAOs and services are injected through setters and must be set before any method that uses
 * them.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.AnalysisClientUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EnterpriseAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.GenericDefaultTableDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.ei.common.DomainObjectModifiedDateComparator;
import com.ralnoro.mfg.solutions.swa.core.ei.common.dao.EIAlertAssignStatusInfoDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.common.domain.EIAlertAssignStatusInfo;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.EIEnterpriseMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.domain.EIEnterpriseMetaInformation;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.text.SASDateTimeFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @see EIEnterpriseAnalyticWorkspaceServiceCore
 * 
 */
public class EIEnterpriseAnalyticWorkspaceServiceCoreImpl extends AnalysisServiceCoreImpl implements EIEnterpriseAnalyticWorkspaceServiceCore {
	/**
	 * The SWA table services.
	 * 
	 * @see TableServiceCore
	 */
	private TableServiceCore tableServiceCore;
	/**
	 * EI Enterprise Meta Data DAO.
	 * 
	 * @see EIEnterpriseMetaDAO
	 */
	private EIEnterpriseMetaDAO eiEnterpriseMetaDAO;
	/**
	 * Resolves user ids into identity objects: the creator of each alert group in
	 * getEnterpriseAlertGroup, and the full user list offered for assignment in
	 * fetchAssignedUserList.
	 */
	private SWAIdentityService swaIdentityService;
	/**
	 * EI Alert Assign Status DAO.
	 * 
	 * @see EIAlertAssignStatusInfoDAO
	 */
	private EIAlertAssignStatusInfoDAO eiAlertAssignStatusInfoDAO;

	/**
	 * Receives the debug timings written while fetchEnterpriseAlertGroupItems assembles the group
	 * list. It is built from the runtime class, so subclasses log under their own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	/**
	 * Constructor.
	 */
	public EIEnterpriseAnalyticWorkspaceServiceCoreImpl() {
		super();
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAnalyticAlertGroupNames()
	 */
	@Override
	public List<String> fetchEnterpriseAnalyticAlertGroupNames() throws WarrantyException {
		// The subtype filter holds the single code EIENTERPRISE, so only analyses of that subtype
		// under type WRNA and object type ANALYSIS are returned, in whatever order the metadata
		// service supplies them.
		List<String> subTypeCodes = new ArrayList<String>();
		subTypeCodes.add("EIENTERPRISE");
		try {
			List<String> allDomainObjectsByTypeAndSubtype = this.getDomainObjectMetaService().fetchAllDomainObjectNamesByTypeAndSubtype(
			        "WRNA", "ANALYSIS", subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		} catch (MfgCommonsException e) {
			// Metadata failures surface as a WarrantyException with the alert-group read error
			// code, which keeps the checked MfgCommonsException out of the service interface.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_ALERTS_GROUP_READ_ERROR,
			        "Error while fetching Adhoc Analytic Alert Group names", e);
		}
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAnalyticAlertGroupIds()
	 */
	@Override
	public List<String> fetchEnterpriseAnalyticAlertGroupIds() throws WarrantyException {
		// Same lookup as fetchEnterpriseAnalyticAlertGroupNames, but it returns object ids instead
		// of names and uses the same error code and message on failure.
		List<String> subTypeCodes = new ArrayList<String>();
		subTypeCodes.add("EIENTERPRISE");
		try {
			List<String> allDomainObjectsByTypeAndSubtype = this.getDomainObjectMetaService().fetchAllDomainObjectIdsByTypeAndSubtype(
			        "WRNA", "ANALYSIS", subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_ALERTS_GROUP_READ_ERROR,
			        "Error while fetching Adhoc Analytic Alert Group names", e);
		}
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAlertGroupItems()
	 */
	@Override
	public List<EnterpriseAlertGroupDTO> fetchEnterpriseAlertGroupItems() throws WarrantyException {
		try {
			DomainObjectMetaService domainObjectMetaService = this.getDomainObjectMetaService();
			List<EnterpriseAlertGroupDTO> enterpriseAlertGroupDTOs = new ArrayList<EnterpriseAlertGroupDTO>();
			List<String> subTypeCodes = new ArrayList<String>();
			subTypeCodes.add("EIENTERPRISE");
			/* fetch the definition of all analysis of type EIEnterprise */
			long beforeFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			// Full metadata objects are needed here, not just ids, because the name, status,
			// dates, description and creator of each group all come from them.
			List<DomainObjectMeta> allDomainObjectsByTypeAndSubtype = domainObjectMetaService.fetchAllDomainObjectsByTypeAndSubtype(
			        "WRNA", "ANALYSIS", subTypeCodes);
			long afterFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			long timeToFetchAllDomainObjectsByTypeAndSubtype = afterFetchAllDomainObjectsByTypeAndSubtype - beforeFetchAllDomainObjectsByTypeAndSubtype;
			// Each phase is timed with System.currentTimeMillis and logged only at debug level.
			// The timings never affect the result.
			logger.debug("********************** timeToFetchAllDomainObjectsByTypeAndSubtype=" + timeToFetchAllDomainObjectsByTypeAndSubtype);
			/* fetch analysis definition for all above analysis */
			List<String> analysisIds = AnalysisUtil.getDomainObjectIds(allDomainObjectsByTypeAndSubtype);
			long beforeGetAnalysisByIds = System.currentTimeMillis();
			// One batched call fetches all analysis definitions as a map keyed by analysis id,
			// instead of one round trip per alert group.
			Map<String, Analysis> analysisByIds = this.getAnalysisService().getAnalysisByIds(analysisIds);
			long afterGetAnalysisByIds = System.currentTimeMillis();
			long timToGetAnalysisByIds = afterGetAnalysisByIds - beforeGetAnalysisByIds;
			logger.debug("********************** timToGetAnalysisByIds=" + timToGetAnalysisByIds);
			/* fetch dataselection definition for analysis dataselection ids */
			List<String> dataselectionIds = AnalysisUtil.getDataSelectionIds(analysisByIds.values());
			long beforeGetDataSelectionDefinition = System.currentTimeMillis();
			Map<String, DataSelection> dataSelectionByIds = this.getDataSelectionService().getDataSelectionDefinition(dataselectionIds);
			long afterGetDataSelectionDefinition = System.currentTimeMillis();
			long timeToGetDataSelectionDefinition = afterGetDataSelectionDefinition - beforeGetDataSelectionDefinition;
			logger.debug("********************** timeToGetDataSelectionDefinition=" + timeToGetDataSelectionDefinition);
			/*
			 * Fetch enterprise analytic meta information for all the above
			 * alert groups, keyed by alert group id. It holds the alert
			 * count for enterprise analytic.
			 */
			Map<String, EIEnterpriseMetaInformation> eiEnterpriseAnalyticMetaInformationMap = this.fetchEnterpriseAnalyticMeta(analysisIds);

			/* Create new list of enterprise alert groups */
			long beforePrepareAdhocAnalyticAlertGroupList = System.currentTimeMillis();
			// When the service returns no metadata list, the loop is skipped and the method
			// returns an empty list rather than null.
			if (allDomainObjectsByTypeAndSubtype != null) {
				// The list is sorted in place with DomainObjectModifiedDateComparator, so the
				// output follows that comparator's order, not the service's.
				Collections.sort(allDomainObjectsByTypeAndSubtype, new DomainObjectModifiedDateComparator());
				for (DomainObjectMeta domainObjectMeta : allDomainObjectsByTypeAndSubtype) {
					// The analysis and meta lookups use the same object key id. Either may yield
					// null when the analysis or meta row is missing; getEnterpriseAlertGroup
					// handles both cases.
					Analysis analysis = analysisByIds.get(domainObjectMeta.getId().getObjectKeyId());
					EIEnterpriseMetaInformation eiEnterpriseMetaInformation = eiEnterpriseAnalyticMetaInformationMap.get(domainObjectMeta.getId().getObjectKeyId());
					// A null DTO means the domain object had no matching analysis definition, and
					// that group is dropped.
					EnterpriseAlertGroupDTO enterpriseAlertGroupDTO = getEnterpriseAlertGroup(domainObjectMeta, analysis, eiEnterpriseMetaInformation);
					/*
					 * get the data selection for the analysis and only add
					 * analysis which does not have creationType behaviour
					 * for ei analysis
					 */
					if (enterpriseAlertGroupDTO != null) {
						// A group is kept only when its data selection was found and
						// SWAConst.isEmergingIssuesAnalysisType rejects its creation type. Groups
						// with no data selection in the map are dropped as well.
						DataSelection dataSelection = dataSelectionByIds.get(enterpriseAlertGroupDTO.getDataSelectionId());
						if (dataSelection != null && !SWAConst.isEmergingIssuesAnalysisType(dataSelection.getDataSelectionCreationType())) {
							enterpriseAlertGroupDTOs.add(enterpriseAlertGroupDTO);
						}
					}
				}
			}
			long afterPrepareAdhocAnalyticAlertGroupList = System.currentTimeMillis();
			long timtToPrepareThresholdAlertGroupList = afterPrepareAdhocAnalyticAlertGroupList - beforePrepareAdhocAnalyticAlertGroupList;
			logger.debug("********************** timtToPrepareThresholdAlertGroupList=" + timtToPrepareThresholdAlertGroupList);
			return enterpriseAlertGroupDTOs;
		} catch (MfgCommonsException e) {
			// Any metadata, analysis or data selection failure during assembly is reported under
			// one error code. No partial list is returned.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_ALERTS_GROUP_READ_ERROR, "Error while fetching Alert Groups",
			        e);
		}
	}

	/**
	 * This method fetch the Enterprise Analytic meta information from
	 * the EI enterprise meta table.
	 * 
	 * @param analysisIds
	 *            list of analysis ids to fetch the meta info for
	 * @return map where key is analysis id and value is meta information object
	 * @throws MfgCommonsException
	 */
	public Map<String, EIEnterpriseMetaInformation> fetchEnterpriseAnalyticMeta(List<String> analysisIds) throws MfgCommonsException {
		// Starts as the shared immutable empty map. It is returned unchanged for a null or empty
		// id list or a query with no rows, so callers must not add entries to the result.
		Map<String, EIEnterpriseMetaInformation> returnMap = Collections.emptyMap();
		if (analysisIds != null && !analysisIds.isEmpty()) {
			Criteria criteria = new Criteria();
			// A single IN-clause query on alertGroupId fetches the meta rows for all ids at once.
			criteria.filterByInClause("alertGroupId", analysisIds.toArray());
			List<EIEnterpriseMetaInformation> eiEnterpriseAnalyticMetaInfo = eiEnterpriseMetaDAO.findBy(criteria);
			if (eiEnterpriseAnalyticMetaInfo != null && !eiEnterpriseAnalyticMetaInfo.isEmpty()) {
				// A HashMap sized to the row count replaces the empty map only when rows exist.
				// Rows sharing an alert group id overwrite each other, and the last one wins.
				returnMap = new HashMap<String, EIEnterpriseMetaInformation>(eiEnterpriseAnalyticMetaInfo.size());
				for (EIEnterpriseMetaInformation eiEnterpriseMetaInformation : eiEnterpriseAnalyticMetaInfo) {
					returnMap.put(eiEnterpriseMetaInformation.getAlertGroupId(), eiEnterpriseMetaInformation);
				}
			}

			return returnMap;
		} else {
			return returnMap;
		}
	}

	/**
	 * This method fetch the Enterprise Analytic meta information from
	 * the EI enterprise meta table.
	 * 
	 * @param analysisId
	 *            analysis id for which to fetch the meta information.
	 * @return EIEnterpriseMetaInformation meta information object
	 * @throws MfgCommonsException
	 */
	public EIEnterpriseMetaInformation fetchEnterpriseAnalyticMeta(String analysisId) throws MfgCommonsException {
		// A null or empty id returns null without touching the DAO. Otherwise the row is read by
		// primary key and may itself be null.
		if (!StringUtil.isEmpty(analysisId)) {
			return eiEnterpriseMetaDAO.findById(analysisId);
		}

		return null;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAlertGroupItem(java.lang.String)
	 */
	@Override
	public EnterpriseAlertGroupDTO fetchEnterpriseAlertGroupItem(String alertGroupId) throws WarrantyException {

		try {
			DomainObjectMetaService domainObjectMetaService = this.getDomainObjectMetaService();
			// Unlike the list method, each part is fetched singly, with alertGroupId serving as
			// both the domain object key and the analysis id. No data selection filter is applied
			// here.
			DomainObjectMeta domainObjectMeta = domainObjectMetaService.findDomainObjectOrFail("WRNA", "ANALYSIS",
			        alertGroupId);
			Analysis analysisById = this.getAnalysisService().getAnalysisById(alertGroupId);
			EIEnterpriseMetaInformation enterpriseAnalyticMeta = this.fetchEnterpriseAnalyticMeta(alertGroupId);
			// Returns null when no analysis definition is found for the id.
			return getEnterpriseAlertGroup(domainObjectMeta, analysisById, enterpriseAnalyticMeta);

		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_ALERTS_GROUP_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alert group for alertGroupId=" + alertGroupId, e);
		}
	}

	/**
	 * This method prepare EI Enterprise Analytic Alert group object
	 * 
	 * @param domainObjectMeta
	 *            domainobject meta data
	 * @param analysisDefinition
	 *            analysis definition
	 * @param eiEnterpriseMetaInformation
	 *            Enterprise Analytic meta information
	 * @return EnterpriseAlertGroupDTO
	 * @throws WarrantyException
	 */
	private EnterpriseAlertGroupDTO getEnterpriseAlertGroup(DomainObjectMeta domainObjectMeta, Analysis analysisDefinition,
	        EIEnterpriseMetaInformation eiEnterpriseMetaInformation) throws WarrantyException {
		// Both the metadata and the analysis are required; if either is null, the method returns
		// null and callers skip the group. Meta information is optional.
		if (domainObjectMeta != null && analysisDefinition != null) {
			EnterpriseAlertGroupDTO dto = new EnterpriseAlertGroupDTO();
			// Id and name are trimmed. The raw status code is trimmed and then mapped to its
			// client form before the RUNNING/SUBMITTED test below.
			dto.setAnalysisId(StringUtils.trim(domainObjectMeta.getId().getObjectKeyId()));
			dto.setAlertGroupName(StringUtils.trim(domainObjectMeta.getName()));
			dto.setAlertGroupStatusCode(CommonClientUtil.getDomainObjectClientStatus(StringUtils.trim(domainObjectMeta.getObjectStatusCode())));
			// Without a meta row, the alert count is left at the DTO's default.
			if (eiEnterpriseMetaInformation != null) {
				/* For running or submitted analysis set alert count as zero */
				if (!"RUNNING".equalsIgnoreCase(dto.getAlertGroupStatusCode()) && !"SUBMITTED".equalsIgnoreCase(dto.getAlertGroupStatusCode())) {
					dto.setAlertCount(eiEnterpriseMetaInformation.getAlertCount());
				} else {
					dto.setAlertCount(0);
				}
			}
			dto.setCreatedDate(domainObjectMeta.getDefinitionCreatedDateTime());
			dto.setDefinitionModifiedDateTime(domainObjectMeta.getDefinitionUpdatedDateTime());
			dto.setRunDateTime(domainObjectMeta.getResultsUpdatedDateTime());
			dto.setDataAsOfDate(domainObjectMeta.getDataAsOfDateTime());
			// Reporting and grouping variables, and then analysis variables, are converted to
			// column labels and joined into comma-separated strings. Variables without column
			// metadata are left out.
			dto.setReportVariableCode(StringUtil.convertListToCommaSeparatedString(getAllReportingVariableLabels(analysisDefinition)));
			dto.setEventCostParameter(StringUtil.convertListToCommaSeparatedString(getAllAnalysisVariableLabels(analysisDefinition)));
			dto.setAlertGroupDescription(domainObjectMeta.getDescription());
			dto.setDataSelectionId(analysisDefinition.getDataSelectionId());
			// The creator id is resolved to an identity through the identity service. In the list
			// method this is one call per group kept.
			dto.setCreatedByUser(this.swaIdentityService.getSWAIdentity(domainObjectMeta.getCreatedByUserId(), true, false, false));
			return dto;
		}

		return null;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAlertItems(java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseAlertItems(String alertGroupId) throws WarrantyException {
		// The analysis lookup sits outside the try, so its WarrantyException propagates unchanged.
		// Only failures while reading results are wrapped.
		Analysis analysis = fetchAnalysisDefinition(alertGroupId);
		try {
			String tableName = getAlertsTableName(analysis);
			// Reads the alerts table named by getAlertsTableName with no select list, ordering,
			// grouping or filter, leaving those choices to the inherited fetchResults.
			AnalysisResult analysisResult = this.fetchResults(analysis, tableName, null, null, null, null);
			return analysisResult;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_ALERTS_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alerts for Group:" + alertGroupId, e);
		}
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#
	 *      fetchEnterpriseClaimPeriodAnalysisResults(java.util.List, java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId) throws WarrantyException {

		// These expressions alias the raw columns as claim_period, actual, expected and exception,
		// and take max(exception) per group. The claim_period alias must match the group-by column
		// used in the three-argument overload.
		String selectColumns[] = new String[] { "distinct claimmonthei as claim_period", "claims as actual", "criticalvalue", "expcnt as expected",
		        "max(exception) as exception", "uniq_de", "uniq_dh" };
		return fetchEnterpriseClaimPeriodAnalysisResults(selectedAlertColumnValues, selectColumns, alertGroupId);

	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseClaimPeriodAnalysisResults(java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(String alertGroupId) throws WarrantyException {
		// Passes null for both the selection and the select columns, so no WHERE filter is built
		// and the column list is left to fetchResults.
		return fetchEnterpriseClaimPeriodAnalysisResults(null, null, alertGroupId);
	}

	/**
	 * This method fetch the claim period results of the alert group for the
	 * given select columns, grouped by claim period.
	 * 
	 * @param selectedAlertColumnValues
	 *            selected alert column values, may be null
	 * @param selectColumns
	 *            columns to select
	 * @param alertGroupId
	 *            id of the alert group
	 * @return analysis result
	 * @throws WarrantyException
	 */
	public AnalysisResult fetchEnterpriseClaimPeriodAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String selectColumns[], String alertGroupId)
	        throws WarrantyException {
		try {
			// The analysis lookup is inside the try here, but only MfgCommonsException is
			// converted; a WarrantyException still propagates unchanged.
			Analysis analysis = fetchAnalysisDefinition(alertGroupId);
			String tableName = getOutputTableName(analysis);
			// Rows are grouped by the claim_period alias, so any select list given to this method
			// must define that alias.
			String groupByColumns[] = new String[] { "claim_period" };
			// The buffer stays empty when no selection is given, as in the single-argument
			// overload, and fetchResults then receives an empty WHERE string.
			StringBuffer sbWhereClause = new StringBuffer();
			if (selectedAlertColumnValues != null) {
				buildReportingVariableWhereClause(sbWhereClause, selectedAlertColumnValues, analysis);
			}
			AnalysisResult analysisResults = this.fetchResults(analysis, tableName, selectColumns, null, groupByColumns, sbWhereClause.toString());
			return analysisResults;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_CLAIM_PERIOD_RESULT_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alert Claim Period result:" + alertGroupId, e);
		}
	}

	/**
	 * This method get Output table name for EI Enterprise ANalytic
	 * 
	 * @param analysis
	 *            analysis object
	 * @return table name
	 */
	private String getOutputTableName(Analysis analysis) {
		// For a type code T and id 7 the name is T_OUTPUT_7. The output, WUMKR and alerts tables
		// of one analysis differ only in the middle part.
		return analysis.getAnalysisTypeCode() + "_OUTPUT_" + analysis.getId();
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseProductionPeriodHeatMapAnalysisResults(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
	        throws WarrantyException {
		// Selects build_period and fperiod (as failure_period) with the maximum exception per
		// cell, matching the two group-by columns of the overload below.
		String selectColumns[] = new String[] { "distinct build_period", "fperiod as failure_period", "max(exception) as exception", "uniq_de", "uniq_dh" };
		return fetchEnterpriseProductionPeriodHeatMapAnalysisResults(selectedAlertColumnValues, alertGroupId, selectColumns);
	}

	/**
	 * Works like the claim-period read, but against the WUMKR table and grouped by build_period
	 * and fperiod, giving one row per build and failure period pair. A caller-supplied select list
	 * must stay compatible with that grouping.
	 */
	@Override
	public AnalysisResult fetchEnterpriseProductionPeriodHeatMapAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId,
	        String[] selectColumns) throws WarrantyException {
		try {
			Analysis analysis = fetchAnalysisDefinition(alertGroupId);
			String tableName = getWuMeekerTableName(analysis);
			String groupByColumns[] = new String[] { "build_period", "fperiod" };
			StringBuffer sbWhereClause = new StringBuffer();
			if (selectedAlertColumnValues != null) {
				buildReportingVariableWhereClause(sbWhereClause, selectedAlertColumnValues, analysis);
			}
			AnalysisResult analysisResults = this.fetchResults(analysis, tableName, selectColumns, null, groupByColumns, sbWhereClause.toString());
			return analysisResults;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_PRODUCTION_PERIOD_HEATMAP_RESULT_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alert Production Period Heat Map result:" + alertGroupId, e);
		}
	}

	/**
	 * This method get wumeeker table name for EI Enterprise ANalytic
	 * 
	 * @param analysis
	 *            analysis object
	 * @return table name
	 */
	private String getWuMeekerTableName(Analysis analysis) {
		// For a type code T and id 7 the name is T_WUMKR_7.
		return analysis.getAnalysisTypeCode() + "_WUMKR_" + analysis.getId();
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseProductionPeriodBaselineAnalysisResults(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseProductionPeriodBaselineAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
	        throws WarrantyException {

		try {
			Analysis analysis = fetchAnalysisDefinition(alertGroupId);
			String tableName = getWuMeekerTableName(analysis);
			String selectColumns[] = new String[] { "fperiod as failure_period", "lambda" };
			StringBuffer sbWhereClause = new StringBuffer();
			// The reporting-variable clause is always built here, with one equality per reporting
			// and grouping variable of the analysis.
			buildReportingVariableWhereClause(sbWhereClause, selectedAlertColumnValues, analysis);

			// Appended after the reporting-variable clause, this keeps only rows whose lambda is
			// not the SAS missing value, written as a single dot. No grouping is passed, so each
			// matching record comes back as its own row.
			sbWhereClause.append(" AND lambda ne .");
			AnalysisResult analysisResults = this.fetchResults(analysis, tableName, selectColumns, null, null, sbWhereClause.toString());
			return analysisResults;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_PRODUCTION_PERIOD_BASE_LINE_RESULT_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alert Production Period base line result:" + alertGroupId, e);
		}

	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseProductionPeriodDetailsAnalysisResults(java.util.List,
	 *      java.util.List, java.lang.String)
	 */
	@Override
	public AnalysisResult fetchEnterpriseProductionPeriodDetailsAnalysisResults(List<ColumnDTO> selectedAlertColumnValues, List<ColumnDTO> selectedResultColumnValues,
	        String alertGroupId) throws WarrantyException {
		try {
			Analysis analysis = fetchAnalysisDefinition(alertGroupId);
			String tableName = getWuMeekerTableName(analysis);
			// Sales period, actual and critical values for one heat-map cell. The cell is
			// identified by the build and failure periods of the row the caller selected.
			String selectColumns[] = new String[] { "speriod as sales_period", "sijk as actual", "cijk as critical" };
			StringBuffer sbWhereClause = new StringBuffer();
			buildReportingVariableWhereClause(sbWhereClause, selectedAlertColumnValues, analysis);
			// Lookups ignore case, so the result columns may spell BUILD_PERIOD and FAILURE_PERIOD
			// in any case. A column that is absent, or has other than exactly one value, yields
			// null.
			String buildPeriod = getColumnValue(selectedResultColumnValues, "BUILD_PERIOD");
			String failurePeriod = getColumnValue(selectedResultColumnValues, "failure_period");
			// Both periods pass through toNumericLiteral, so only a decimal number or the
			// missing-value dot reaches the SQL text. For example, build period 201503 and failure
			// period 3 append AND build_period = 201503 AND fperiod = 3. A non-numeric value
			// throws IllegalArgumentException, which the MfgCommonsException handler does not
			// catch.
			sbWhereClause.append(" AND build_period = ").append(toNumericLiteral(buildPeriod)).append(" AND ");
			sbWhereClause.append("fperiod = ").append(toNumericLiteral(failurePeriod));
			AnalysisResult analysisResults = this.fetchResults(analysis, tableName, selectColumns, null, null, sbWhereClause.toString());
			return analysisResults;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_ENTERPRISE_ANALYTIC_PRODUCTION_PERIOD_DETAILS_RESULT_READ_ERROR,
			        "Error while fetching Enterprise Analytic Alert Production Period details result:" + alertGroupId, e);
		}
	}

	/**
	 * This method build the where clause for reporting variables
	 * 
	 * @param sbWhereClause
	 * @param selectedAlertColumnValues
	 * @param analysis
	 */
	protected void buildReportingVariableWhereClause(StringBuffer sbWhereClause, List<ColumnDTO> selectedAlertColumnValues, Analysis analysis) {
		// Variables come in reporting-then-grouping order, each producing one equality joined by
		// AND with no leading AND. Callers that add conditions afterwards therefore start them
		// with AND.
		List<String> allReportingVariables = getAllReportingVariableValues(analysis);
		boolean first = true;
		for (String reportingVariable : allReportingVariables) {
			String columnName = reportingVariable;
			String columnValue = getColumnValue(selectedAlertColumnValues, columnName);
			// Column metadata decides the form of the literal: character columns get a quoted
			// string, all others go through toNumericLiteral.
			ColumnMeta columnMeta = CommonUtil.getColumnMeta(columnName);
			if (!first) {
				sbWhereClause.append(" AND ");
			}
			if (columnMeta.isCharacter()) {
				// Single quotes are doubled so the value stays one string literal. For example,
				// MODEL with value A'B and numeric YEAR with 2015 give MODEL = 'A''B' AND YEAR =
				// 2015.
				sbWhereClause.append(columnName).append(" = ").append("'").append(columnValue.replaceAll("'", "''")).append("'");
			} else {
				// Numeric values are validated rather than quoted. The final empty append adds
				// nothing.
				sbWhereClause.append(columnName).append(" = ").append(toNumericLiteral(columnValue)).append("");
			}
			first = false;
		}
	}

	/**
	 * Returns the given value as a numeric SQL literal, accepting decimal
	 * numbers and the SAS missing value.
	 * 
	 * @param value
	 *            numeric column value, may be null
	 * @return numeric literal
	 */
	private String toNumericLiteral(String value) {
		if (value == null) {
			// A null value is passed through as null.
			return null;
		}
		String trimmed = value.trim();
		// A lone dot, the SAS missing value, is returned as it is, because BigDecimal would reject
		// it.
		if (".".equals(trimmed)) {
			return trimmed;
		}
		try {
			// BigDecimal parsing serves only as a check. The trimmed text is returned, not a
			// reformatted number, so 1.50 stays 1.50 and 1e3 is accepted as written.
			new BigDecimal(trimmed);
		} catch (NumberFormatException e) {
			// The message keeps the original untrimmed value, and the parse error is kept as the
			// cause.
			throw new IllegalArgumentException("Invalid numeric column value:" + value, e);
		}
		return trimmed;
	}

	/**
	 * This method fetch all report variable from analysis definition
	 * 
	 * @param analysis
	 * @return list of reporting and grouping variables values
	 */
	protected List<String> getAllReportingVariableValues(Analysis analysis) {
		// Both lists come from comma-separated strings on the analysis definition. A null list is
		// skipped, and duplicates across the two lists are kept.
		List<String> productReportingVariables = StringUtil.convertValuesWithCommaSeperatorToList(AnalysisUtil.getReportingVariableColumn(analysis));
		List<String> eventReportingVariables = StringUtil.convertValuesWithCommaSeperatorToList(AnalysisUtil.getGroupingVariableColumn(analysis));
		List<String> allReportingVariables = new ArrayList<String>();
		if (productReportingVariables != null) {
			allReportingVariables.addAll(productReportingVariables);
		}
		if (eventReportingVariables != null) {
			allReportingVariables.addAll(eventReportingVariables);
		}

		return allReportingVariables;
	}

	/**
	 * This method fetch all report variable from analysis definition
	 * 
	 * @param analysis
	 * @return list of reporting and grouping variables labels
	 */
	protected List<String> getAllReportingVariableLabels(Analysis analysis) {
		// Labels follow the same reporting-then-grouping order. A variable with no column metadata
		// is dropped, so the label list can be shorter than the variable list.
		List<String> reportingVariableValues = getAllReportingVariableValues(analysis);
		List<String> allReportingVariablesLabels = new ArrayList<String>();
		if (reportingVariableValues != null) {
			for (String reportingVarible : reportingVariableValues) {
				ColumnMeta columnMeta = CommonUtil.getColumnMeta(reportingVarible);
				if (columnMeta != null) {
					allReportingVariablesLabels.add(columnMeta.getLabel());
				}

			}

		}

		return allReportingVariablesLabels;
	}

	/**
	 * This method fetch all analysis variables from analysis definition
	 * 
	 * @param analysis
	 * @return list of Analysis variables in labels
	 */
	protected List<String> getAllAnalysisVariableLabels(Analysis analysis) {
		// Analysis variables are read from their own comma-separated column and mapped to labels
		// the same way, skipping columns without metadata.
		List<String> analysisVariables = StringUtil.convertValuesWithCommaSeperatorToList(AnalysisUtil.getAnalysisVariableColumn(analysis));
		List<String> allAnalysisVariablesLabels = new ArrayList<String>();
		if (analysisVariables != null) {
			for (String reportingVarible : analysisVariables) {
				ColumnMeta columnMeta = CommonUtil.getColumnMeta(reportingVarible);
				if (columnMeta != null) {
					allAnalysisVariablesLabels.add(columnMeta.getLabel());
				}

			}

		}

		return allAnalysisVariablesLabels;
	}

	/**
	 * This method returns the column value of the given column name from the give list.
	 * 
	 * @param selectedAlertColumnValues
	 *            alert column values.
	 * @param columnName
	 *            column name to fetch value for.
	 * @return value of the column
	 */
	protected String getColumnValue(List<ColumnDTO> selectedAlertColumnValues, String columnName) {
		// A null list means nothing was selected and yields null.
		if (selectedAlertColumnValues != null) {
			for (ColumnDTO column : selectedAlertColumnValues) {
				// Names compare ignoring case. A matching column with zero or several values is
				// passed over and the scan continues, so a later match with exactly one value can
				// still be returned.
				if (column.getColumnMeta().getName().equalsIgnoreCase(columnName)) {
					List<String> columnValues = column.getColumnValues();
					if (columnValues != null && columnValues.size() == 1) {
						return columnValues.get(0);
					}

				}
			}
		}

		return null;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#deleteAlertGroup(java.lang.String)
	 */
	@Override
	public void deleteAlertGroup(String alertGroupId) throws WarrantyException {
		// Deletion runs in this order: enterprise meta row, assignment status rows, then the
		// inherited analysis deletion. An exception in an earlier step stops the later ones.
		deleteEIEnterpriseMetadata(alertGroupId);
		deleteAlertGroupAssignStatusInfo(alertGroupId);
		super.deleteAnalysis(alertGroupId);
	}

	/**
	 * Delete entry for the provided alert group from EI Enterprise metadata.
	 * 
	 * @param alertGroupId
	 *            id of the alert group.
	 */
	@Override
	public void deleteEIEnterpriseMetadata(String alertGroupId) {
		// The row is looked up first and deleted only if found, so a group without a meta row
		// passes through this step with no effect.
		EIEnterpriseMetaInformation eiEnterpriseMetaInformation = eiEnterpriseMetaDAO.findById(alertGroupId);
		if (eiEnterpriseMetaInformation != null) {
			eiEnterpriseMetaDAO.delete(eiEnterpriseMetaInformation);
		}
	}

	/**
	 * Delete entry for the provided alert group from alert assign status table.
	 * 
	 * @param alertGroupId
	 *            id of the alert group.
	 */
	@Override
	public void deleteAlertGroupAssignStatusInfo(String alertGroupId) {
		// Delegates entirely to the DAO's group-level delete for this alert group id.
		eiAlertAssignStatusInfoDAO.deleteAlertGroupAssignStatusInfo(alertGroupId);
	}

	/**
	 * @See
	 *      com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAlertItemsResultMetadata(java.lang.String)
	 */
	@Override
	public TableMetadata fetchEnterpriseAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
		// Table metadata is offered only for completed analyses. Any other state raises
		// SWA_ANALYSIS_NOT_COMPLETED_ERROR before the table service is called.
		Analysis analysis = fetchAnalysisDefinition(alertGroupId);
		boolean analysisCompleted = isAnalysisCompleted(analysis);
		if (!analysisCompleted) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_NOT_COMPLETED_ERROR, "Analysis is not in COMPLETED state " + analysis);
		}
		String fullResultTableName = getAlertsTableName(analysis);
		// Library names are resolved from logical names. The alerts table is read from the output
		// library and the assignment status table from the application metadata library.
		String outputLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
		String metadataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
		String selectColumnsClause = "*";
		// The count query is aliased TOTAL_ROW_COUNT, and the same name is passed to the
		// descriptor so the row count can be read back under it.
		String selectCountClause = "COUNT(*) AS TOTAL_ROW_COUNT";
		// The comma join with the WHERE condition below is an inner join, so alerts without a
		// status row are left out. fetchAlertsRow uses a left outer join instead.
		String fromClause = outputLibraryName + "." + fullResultTableName + " A, " + metadataLibraryName + "." + "Ei_alert_assign_status_info" + " B ";
		String whereClause = " A.COMMENT_ID=B.ALERT_ID";
		// Ordering by ALERT_ID, which equals COMMENT_ID under the join, gives the table a fixed
		// order for paging.
		String orderByClause = " ALERT_ID ASC ";
		GenericDefaultTableDescriptorDTO genericTableDescriptor = new GenericDefaultTableDescriptorDTO(selectColumnsClause, selectCountClause,
		        "TOTAL_ROW_COUNT", fromClause, whereClause, orderByClause);
		return this.tableServiceCore.getTableMeta(genericTableDescriptor, analysis);
	}

	/**
	 * This method return alert result table name
	 * 
	 * @param analysis
	 *            analysis object
	 * @return result table name
	 */
	private String getAlertsTableName(Analysis analysis) {
		// The infix is lowercase, unlike the other table names; for a type code T and id 7 the
		// name is T_alerts_7.
		return analysis.getAnalysisTypeCode() + "_alerts_" + analysis.getId();
	}

	/**
	 * @See
	 *      com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchEnterpriseAlertItemsResultTablePage(com.ralnoro.mfg.solutions
	 *      .swa.core.common.table.dto.PageTableRequestDTO)
	 */
	@Override
	public Page fetchEnterpriseAlertItemsResultTablePage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// The page is read directly from the table service with whatever request the caller built.
		// No analysis state check is made here.
		return this.tableServiceCore.readPage(pageTableRequestDTO);
	}

	/**
	 * @param tableServiceCore
	 *            the tableServiceCore to set
	 */
	public void setTableServiceCore(TableServiceCore tableServiceCore) {
		// The field stays null until this setter runs, and both metadata methods dereference it.
		this.tableServiceCore = tableServiceCore;
	}

	/**
	 * @return the tableServiceCore
	 */
	public TableServiceCore getTableServiceCore() {
		return tableServiceCore;
	}

	/**
	 * @param eiEnterpriseMetaDAO
	 *            the eiEnterpriseMetaDAO to set
	 */
	public void setEiEnterpriseMetaDAO(EIEnterpriseMetaDAO eiEnterpriseMetaDAO) {
		this.eiEnterpriseMetaDAO = eiEnterpriseMetaDAO;
	}

	/**
	 * @return the eiEnterpriseMetaDAO
	 */
	public EIEnterpriseMetaDAO getEiEnterpriseMetaDAO() {
		return eiEnterpriseMetaDAO;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#assignStatus(java.util.List, java.util.List,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public void assignStatus(List<ColumnDTO> selectedAlertColumnValues, List<IdentityDTO> assignUserList, String status, String alertGroupId)
	        throws WarrantyException {
		// The alert is the first COMMENT_ID column with a non-empty first value. Without one, an
		// IllegalArgumentException is thrown.
		String alertId = getAlertId(selectedAlertColumnValues);
		if (!StringUtils.isEmpty(alertId)) {
			// An id with no assignment status row raises IllegalStateException; no new row is
			// created.
			EIAlertAssignStatusInfo origAlertAssignStatusInfo = this.eiAlertAssignStatusInfoDAO.findById(alertId);
			if (origAlertAssignStatusInfo != null) {
				// Users are compared as lists parsed from comma-separated strings, ignoring case,
				// so a difference in letter case alone does not count as a change.
				String newUsers = CommonUtil.getIdentitiesAsString(assignUserList);
				String originalUsers = origAlertAssignStatusInfo.getAssignUserIds();

				List<String> newUsersList = StringUtil.convertValuesWithCommaSeperatorToList(newUsers);
				List<String> originalUsersList = StringUtil.convertValuesWithCommaSeperatorToList(originalUsers);
				boolean assignUserChanged = !StringUtil.compareStringListsCaseInSensitive(newUsersList, originalUsersList);

				boolean assignStatusChanged = false;
				// A null status leaves the stored status alone, and a status equal to the stored
				// one ignoring case is also no change.
				if (status != null && !status.equalsIgnoreCase(origAlertAssignStatusInfo.getAssignStatusCode())) {
					assignStatusChanged = true;
				}
				// One timestamp, converted to SAS date-time, stamps both the user and the status
				// change dates in this call.
				double currentDate = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
				// A blank user string is stored as null, so removing every assignee empties the
				// column instead of storing blanks.
				if (StringUtils.isBlank(newUsers)) {
					newUsers = null;
				}

				if (assignUserChanged) {
					origAlertAssignStatusInfo.setAssignUserIds(newUsers);
					origAlertAssignStatusInfo.setAssignUserDate(currentDate);
				}

				if (assignStatusChanged) {
					origAlertAssignStatusInfo.setAssignStatusCode(status);
					origAlertAssignStatusInfo.setLastStatusChangeDate(currentDate);
				}

				// The row is written only when something changed, so repeating the same assignment
				// leaves the stored dates untouched.
				if (assignUserChanged || assignStatusChanged) {
					this.eiAlertAssignStatusInfoDAO.update(origAlertAssignStatusInfo);
				}
			} else {
				throw new IllegalStateException("Invalid alert Id:" + alertId + " information in the arguments, could not find matching data ");
			}
		} else {
			throw new IllegalArgumentException("No alert Id information in the arguments selectedAlertColumnValues:" + selectedAlertColumnValues);
		}

	}

	/**
	 * This method return the alert id from the list of column value DTO
	 * 
	 * @param selectedAlertColumnValues
	 *            column dto information list
	 * @return Alert Id
	 */
	private String getAlertId(List<ColumnDTO> selectedAlertColumnValues) {
		// Null entries, null metadata and empty value lists are skipped. Only the first value of
		// the column is read.
		if (selectedAlertColumnValues != null) {
			for (ColumnDTO columnDTO : selectedAlertColumnValues) {
				if (columnDTO != null && columnDTO.getColumnMeta() != null && "COMMENT_ID".equalsIgnoreCase(columnDTO.getColumnMeta().getName())
				        && columnDTO.getColumnValues() != null && columnDTO.getColumnValues().size() > 0 && !StringUtil.isEmpty(columnDTO.getColumnValues().get(0))) {
					return columnDTO.getColumnValues().get(0);
				}

			}
		}

		return null;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchAssignedUserList()
	 */
	@Override
	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException {
		// The flags passed here are the same ones used when resolving an alert group's creator.
		return this.swaIdentityService.getAllSWAIdentities(true, false, false);
	}

	/**
	 * @param swaIdentityService
	 *            the swaIdentityService to set
	 */
	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return swaIdentityService;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchSubscribedEnterpriseAlertItemsResultMetadata(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public TableMetadata fetchSubscribedEnterpriseAlertItemsResultMetadata(
	        String alertGroupId,
	        String subscriptionWhereClauseCriteria)
	        throws WarrantyException {
		// Same completion check and join as fetchEnterpriseAlertItemsResultMetadata, with an
		// optional extra filter.
		Analysis analysis = fetchAnalysisDefinition(alertGroupId);
		boolean analysisCompleted = isAnalysisCompleted(analysis);
		if (!analysisCompleted) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_NOT_COMPLETED_ERROR, "Analysis is not in COMPLETED state " + analysis);
		}
		String fullResultTableName = getAlertsTableName(analysis);
		String outputLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
		String metadataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
		String selectColumnsClause = "*";
		String selectCountClause = "COUNT(*) AS TOTAL_ROW_COUNT";
		String fromClause = outputLibraryName + "." + fullResultTableName + " AS A, " + metadataLibraryName + "." + "Ei_alert_assign_status_info" + " AS B ";
		String whereClause = " A.COMMENT_ID=B.ALERT_ID";
		if (!StringUtils.isBlank(subscriptionWhereClauseCriteria)) {
			// The criteria is wrapped in parentheses so an OR inside it cannot escape the join
			// condition. For example, X=1 OR Y=2 yields A.COMMENT_ID=B.ALERT_ID AND (X=1 OR Y=2).
			// A blank criteria adds nothing.
			whereClause += " AND " + " (" + subscriptionWhereClauseCriteria + ") ";
		}
		String orderByClause = " ALERT_ID ASC ";
		GenericDefaultTableDescriptorDTO genericTableDescriptor = new GenericDefaultTableDescriptorDTO(selectColumnsClause, selectCountClause,
		        "TOTAL_ROW_COUNT", fromClause, whereClause, orderByClause);
		return this.tableServiceCore.getTableMeta(genericTableDescriptor, analysis);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.EIEnterpriseAnalyticWorkspaceServiceCore#fetchAlertsRow(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<ColumnDTO> fetchAlertsRow(String alertGroupId, String uniqueAlertId) throws WarrantyException {
		String outputLibraryName = CommonUtil.getSASLibraryName("g_wrnaout");
		String metadataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
		// Unlike the metadata methods, no completion check is made before reading the row.
		Analysis analysis = fetchAnalysisDefinition(alertGroupId);
		
		String tableName = getAlertsTableName(analysis);
		/* quotes in the alert id are doubled so it stays inside the SQL string literal */
		String escapedAlertId = StringUtils.replace(uniqueAlertId, "'", "''");

		StringBuffer sbWhereClause = new StringBuffer();
		sbWhereClause.append(" COMMENT_ID eq " + "'" + escapedAlertId + "' ");

		StringBuilder sql = new StringBuilder();
		// The left outer join returns the alert's columns even when it has no assignment status
		// row; the status columns are then empty.
		sql.append("SELECT * FROM " + outputLibraryName + "." + tableName + " AS A LEFT OUTER JOIN " + metadataLibraryName + "." + "Ei_alert_assign_status_info"
		        + " AS B ");
		sql.append(" ON A.COMMENT_ID=B.ALERT_ID WHERE A.COMMENT_ID= " + "'" + escapedAlertId + "'");

		// The complete SQL text is handed to the inherited fetchResults overload instead of
		// separate table and clause parts.
		AnalysisResult analysisResults = this.fetchResults(analysis, sql.toString());
		List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResults.getTableResult());
		Iterator<ColumnDTO> iterator = columnDTOs.iterator();
		// Columns named COMMENT_ID or ALERT_GROUP_ID, matched ignoring case, are removed through
		// the iterator, which avoids ConcurrentModificationException. Every other column,
		// including ALERT_ID, is kept.
		while (iterator.hasNext()) {
			ColumnDTO columnDTO = iterator.next();
			String columnName = columnDTO.getColumnMeta().getName();
			if ("COMMENT_ID".equalsIgnoreCase(columnName) || "ALERT_GROUP_ID".equalsIgnoreCase(columnName)) {
				iterator.remove();
			}

		}

		return columnDTOs;
	}

	/**
	 * @param eiAlertAssignStatusInfoDAO
	 *            the eiAlertAssignStatusInfoDAO to set
	 */
	public void setEiAlertAssignStatusInfoDAO(EIAlertAssignStatusInfoDAO eiAlertAssignStatusInfoDAO) {
		// Needed by assignStatus and deleteAlertGroupAssignStatusInfo. The field stays null until
		// this setter runs.
		this.eiAlertAssignStatusInfoDAO = eiAlertAssignStatusInfoDAO;
	}

	/**
	 * @return the eiAlertAssignStatusInfoDAO
	 */
	public EIAlertAssignStatusInfoDAO getEiAlertAssignStatusInfoDAO() {
		return eiAlertAssignStatusInfoDAO;
	}
}
