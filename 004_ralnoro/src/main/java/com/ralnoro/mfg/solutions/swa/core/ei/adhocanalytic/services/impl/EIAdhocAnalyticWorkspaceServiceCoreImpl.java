package com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.AnalyticAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.dao.EIAdhocMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.domain.EIAdhocMetaInformation;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocanalytic.services.EIAdhocAnalyticWorkspaceServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.common.DomainObjectModifiedDateComparator;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.services.impl.EIEnterpriseAnalyticWorkspaceServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Workspace service implementation for Adhoc Analytic
 */
public class EIAdhocAnalyticWorkspaceServiceCoreImpl extends
		EIEnterpriseAnalyticWorkspaceServiceCoreImpl implements
		EIAdhocAnalyticWorkspaceServiceCore {
	/**
	 * DAO for Emerging Issues
	 */
	private EIAdhocMetaDAO eiAdhocMetaDAO;
	
	/**
	 * getClass() gives the runtime class, so subclasses log under their own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * <p>
	 * Fetches the list of Adhoc Analytic names
	 * </p>
	 */
	@Override
	public List<String> fetchAdhocAnalyticAlertGroupNames() throws WarrantyException {
		List<String> subTypeCodes = new ArrayList<String>();
		// Only the EIANALYTIC subtype is requested, under type WRNA and object type ANALYSIS. The
		// same three values are used by the other list fetches in this class.
		subTypeCodes.add("EIANALYTIC");

		try {
			List<String> allDomainObjectsByTypeAndSubtype = getDomainObjectMetaService()
					.fetchAllDomainObjectNamesByTypeAndSubtype("WRNA", "ANALYSIS",
							subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Group names", e);
		}
	}
	
	/**
	 * <p>
	 * Fetches the list of Adhoc Analytic IDs
	 * </p>
	 */
	@Override
	public List<String> fetchAdhocAnalyticAlertGroupIds() throws WarrantyException {
		List<String> subTypeCodes = new ArrayList<String>();
		subTypeCodes.add("EIANALYTIC");

		try {
			List<String> allDomainObjectsByTypeAndSubtype = getDomainObjectMetaService()
					.fetchAllDomainObjectIdsByTypeAndSubtype("WRNA", "ANALYSIS",
							subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Group names", e);
		}
	}
	/**
	 * <p>
	 * Fetches the list of Analytic Adhoc Analytic Items
	 * </p>
	 */
	@Override
	public List<AnalyticAlertGroupDTO> fetchAdhocAnalyticAlertGroupItems() throws WarrantyException {
		try {
			DomainObjectMetaService domainObjectMetaService = getDomainObjectMetaService();
			List<AnalyticAlertGroupDTO> analyticAlertGroupDTOs = new ArrayList<AnalyticAlertGroupDTO>();
			List<String> subTypeCodes = new ArrayList<String>();
			subTypeCodes.add("EIANALYTIC");
			
			// The elapsed milliseconds of each backend call are logged at debug level only. They
			// do not affect the result.
			long beforeFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			List<DomainObjectMeta> allDomainObjectsByTypeAndSubtype = domainObjectMetaService
					.fetchAllDomainObjectsByTypeAndSubtype("WRNA", "ANALYSIS",
							subTypeCodes);
			long afterFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			long timeToFetchAllDomainObjectsByTypeAndSubtype = afterFetchAllDomainObjectsByTypeAndSubtype
					- beforeFetchAllDomainObjectsByTypeAndSubtype;
			logger.debug("********************** timeToFetchAllDomainObjectsByTypeAndSubtype="
					+ timeToFetchAllDomainObjectsByTypeAndSubtype);

			// These ids drive both the analysis lookup and the metadata lookup below, so both maps
			// share the same keys.
			List<String> analysisIds = AnalysisUtil.getDomainObjectIds(allDomainObjectsByTypeAndSubtype);
			long beforeGetAnalysisByIds = System.currentTimeMillis();
			Map<String, Analysis> analysisByIds = getAnalysisService().getAnalysisByIds(analysisIds);
			long afterGetAnalysisByIds = System.currentTimeMillis();
			long timToGetAnalysisByIds = afterGetAnalysisByIds - beforeGetAnalysisByIds;
			logger.debug("********************** timToGetAnalysisByIds="
					+ timToGetAnalysisByIds);
			
			// Data selection ids come from the fetched analyses, not from the domain objects. A
			// domain object with no analysis contributes no id.
			List<String> dataselectionIds= AnalysisUtil.getDataSelectionIds(analysisByIds.values());
			long beforeGetDataSelectionDefinition =System.currentTimeMillis();
			Map<String, DataSelection> dataSelectionByIds = getDataSelectionService().getDataSelectionDefinition(dataselectionIds);
			long afterGetDataSelectionDefinition =System.currentTimeMillis();
			long timeToGetDataSelectionDefinition = afterGetDataSelectionDefinition- beforeGetDataSelectionDefinition;
			logger.debug("********************** timeToGetDataSelectionDefinition="
					+ timeToGetDataSelectionDefinition);

			
			// Loads metadata for all ids in one query rather than one lookup per group. Groups
			// without metadata still appear, just without an alert count.
			Map<String,EIAdhocMetaInformation> eiAdhocAnalyticMetaInformationMap= fetchAdhocAnalyticMeta(analysisIds);
			long beforePrepareAdhocAnalyticAlertGroupList = System.currentTimeMillis();
			
			if (allDomainObjectsByTypeAndSubtype != null) {
				// Sorts the list returned by the service in place, so that list must be
				// modifiable. The output keeps this order, because items are appended in loop
				// order.
				Collections.sort(allDomainObjectsByTypeAndSubtype, new DomainObjectModifiedDateComparator());
				for (DomainObjectMeta domainObjectMeta : allDomainObjectsByTypeAndSubtype) {
					Analysis analysis = analysisByIds.get(domainObjectMeta.getId().getObjectKeyId());
					// The metadata map is keyed by alert group id and is looked up with the
					// untrimmed object key id. The DTO stores the trimmed form.
					EIAdhocMetaInformation adhocMetaInformation = eiAdhocAnalyticMetaInformationMap.get(domainObjectMeta.getId().getObjectKeyId());
					AnalyticAlertGroupDTO analyticAlertGroupDTO = getAdhocAlertGroup(domainObjectMeta, analysis,
							adhocMetaInformation);

					// A null here means the analysis definition was not found for this domain
					// object. The group is skipped rather than failing the whole list.
					if (analyticAlertGroupDTO != null) {
						DataSelection dataSelection = dataSelectionByIds.get(analyticAlertGroupDTO.getDataSelectionId());
						// An item is kept only when its data selection is found and was not
						// created by an Emerging Issues analysis. A group whose data selection is
						// missing from the map is dropped silently.
						if(dataSelection != null && !SWAConst.isEmergingIssuesAnalysisType(dataSelection.getDataSelectionCreationType())  ) {
							analyticAlertGroupDTOs.add(analyticAlertGroupDTO);
						}
					}
				}

			}
			long afterPrepareAdhocAnalyticAlertGroupList = System.currentTimeMillis();
			long timtToPrepareThresholdAlertGroupList = afterPrepareAdhocAnalyticAlertGroupList
					- beforePrepareAdhocAnalyticAlertGroupList;
			logger.debug("********************** timtToPrepareThresholdAlertGroupList="
					+ timtToPrepareThresholdAlertGroupList);

			return analyticAlertGroupDTOs;
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Groups", e);
		}
	}

	

	/**
	 * <p>
	 * Fetches metadata for the Adhoc Analytic Alert Groups with the given ids, keyed by alert group id
	 * </p>
	 * @throws MfgCommonsException 
	 */
	public Map<String, EIAdhocMetaInformation> fetchAdhocAnalyticMeta(List<String> analysisIds) throws MfgCommonsException {
		// The shared immutable empty map is returned when there are no ids or no rows. Callers
		// must only read from the result.
		Map<String, EIAdhocMetaInformation> returnMap = Collections.emptyMap();
		if (analysisIds == null || analysisIds.isEmpty())
			return returnMap;
		Criteria criteria = new Criteria();
		// Every id goes into a single IN filter on alertGroupId.
		criteria.filterByInClause("alertGroupId", analysisIds.toArray());
		List<EIAdhocMetaInformation> eiAdhocAnalyticMetaInfo= eiAdhocMetaDAO.findBy(criteria);
		if (eiAdhocAnalyticMetaInfo != null && !eiAdhocAnalyticMetaInfo.isEmpty()) {
			returnMap = new HashMap<String, EIAdhocMetaInformation>(
					eiAdhocAnalyticMetaInfo.size());
			
			for (EIAdhocMetaInformation analysis : eiAdhocAnalyticMetaInfo) {
				// If two rows share an alertGroupId, the later one replaces the earlier.
				returnMap.put(analysis.getAlertGroupId(), analysis);
			}
		}
		return returnMap;
	}

	
	/**
	 * <p>
	 * Fetches metadata for Adhoc Analytic Alert Group with the given id
	 * </p>
	 * @throws MfgCommonsException 
	 */
	public EIAdhocMetaInformation fetchAdhocAnalyticMeta(String analysisId) throws MfgCommonsException {
		// Returns null for a null or empty id without querying the DAO.
		if (!StringUtil.isEmpty(analysisId)) {
			return eiAdhocMetaDAO.findById(analysisId);
		}
		return null;
	}


	/**
	 * <p>
	 * Fetches Adhoc alert Analytic with the given alertGroupId
	 * </p>
	 * @throws WarrantyException 
	 */
	@Override
	public AnalyticAlertGroupDTO fetchAdhocAnalyticAlertGroupItem(
			String alertGroupId) throws WarrantyException {

		try {
			DomainObjectMetaService domainObjectMetaService = getDomainObjectMetaService();
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.findDomainObjectOrFail("WRNA",
							"ANALYSIS", alertGroupId);
			// The alert group id doubles as the analysis id.
			Analysis analysisById = getAnalysisService().getAnalysisById(alertGroupId);
			EIAdhocMetaInformation adhocMetaInformation = fetchAdhocAnalyticMeta(alertGroupId);
			// May return null when no analysis definition exists for this id.
			return getAdhocAlertGroup(domainObjectMeta, analysisById,adhocMetaInformation);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Alert group found for alertGroupId="
							+ alertGroupId, e);

		}
	}

	/**
	 * Returns null unless both the domain object and the analysis definition are present. Adhoc
	 * metadata is optional.
	 */
	private AnalyticAlertGroupDTO getAdhocAlertGroup(
			DomainObjectMeta domainObjectMeta, Analysis analysisDefinition,			
			EIAdhocMetaInformation adhocMetaInformation) throws WarrantyException {
		if (domainObjectMeta != null && analysisDefinition != null) {
			AnalyticAlertGroupDTO dto = new AnalyticAlertGroupDTO();
			dto.setDataSelectionId(analysisDefinition.getDataSelectionId());
			// Id, name and status code are trimmed before use. The status code is trimmed before
			// it is mapped to the client status.
			dto.setAnalysisId(StringUtils.trim(domainObjectMeta.getId()
					.getObjectKeyId()));
			dto.setAlertGroupName(StringUtils.trim(domainObjectMeta.getName()));
			dto.setAlertGroupStatusCode((CommonClientUtil
					.getDomainObjectClientStatus(StringUtils
							.trim(domainObjectMeta.getObjectStatusCode()))));
			// Without metadata, the alert count stays at the DTO's default.
			if(adhocMetaInformation != null)
				dto.setAlertCount(adhocMetaInformation.getAlertCount());
			dto.setCreatedDate(domainObjectMeta
					.getDefinitionCreatedDateTime());
			dto.setDefinitionModifiedDateTime(domainObjectMeta
					.getDefinitionUpdatedDateTime());
			dto.setRunDateTime(domainObjectMeta.getResultsUpdatedDateTime());
			dto.setDataAsOfDate(domainObjectMeta.getDataAsOfDateTime());
			// Reporting and analysis variable labels are flattened into comma separated strings.
			// For example, labels A and B become "A,B".
			dto.setReportVariableCode(StringUtil
					.convertListToCommaSeparatedString(getAllReportingVariableLabels(analysisDefinition)));
			dto.setEventCostParameter(StringUtil
					.convertListToCommaSeparatedString(getAllAnalysisVariableLabels(analysisDefinition)));
			dto.setAlertGroupDescription(domainObjectMeta.getDescription());
			dto.setCreatedByUser(getSwaIdentityService().getSWAIdentity(
					domainObjectMeta.getCreatedByUserId(), true, false, false));

			return dto;
		}
		return null;
	}

	/**
	 * <p>
	 * Fetches all Adhoc alert items for given alertGroupId
	 * </p>
	 * 
	 * @param alertGroupId
	 */
	@Override
	public AnalysisResult fetchAdhocAnalyticAlertItems(String alertGroupId) throws WarrantyException {
		try {
			// The enterprise implementation does the work. Its WarrantyException is re-thrown
			// under the adhoc alerts read code and kept as the cause.
			return super.fetchEnterpriseAlertItems(alertGroupId);
		} catch (WarrantyException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_ALERTS_READ_ERROR,
					"Error while fetching Adhoc Analytic Alerts for Group:"
							+ alertGroupId, e);
		}
	}
	
	
	/**
	 * <p>
	 * Fetches claim period result for the given alert exception item.
	 * </p>
	 * 
	 * @param selectedAlertColumnValues
	 *            - The selected alert items
	 * @param alertGroupId
	 *            - The alert group id
	 * @return <code>AnalysisResult</code> - List of claim period and
	 *         corresponding claims for the given alert
	 */
	@Override
	public AnalysisResult fetchAdhocAnalyticClaimPeriodAnalysisResults(
			List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException {

		try {
			// Each entry is a select-list expression, and the aliases name the result columns. The
			// leading distinct applies to the whole row, and max(exception) is an aggregate
			// alongside the other columns.
			String[] selectColumns = { "distinct claimmonthei as claim_period",
					"claims as actual", "criticalvalue", "expcnt as expected",
					"max(exception) as exception", "uniq_de" };
			return super.fetchEnterpriseClaimPeriodAnalysisResults(
					selectedAlertColumnValues, selectColumns, alertGroupId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_CLAIM_PERIOD_RESULT_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Claim Period result:"
							+ alertGroupId, e);
		}

	}

	/**
	 * <p>
	 * Fetches production period - claim period matrix for the given alert
	 * exception item.
	 * </p>
	 * 
	 * @return <code>AnalysisResult</code> - List of AnalysisValue representing a
	 *         single row in the grid
	 */
	@Override
	public AnalysisResult fetchAdhocAnalyticProductionPeriodHeatMapAnalysisResults(
			List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException {
		try {
			// Same form as the claim period columns: distinct on the first expression, failure
			// period aliased from fperiod, and the exception aggregated with max.
			String[] selectColumns = { "distinct build_period",
					"fperiod as failure_period",
					"max(exception) as exception", "uniq_de" };

			return super.fetchEnterpriseProductionPeriodHeatMapAnalysisResults(
					selectedAlertColumnValues, alertGroupId, selectColumns);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_PRODUCTION_PERIOD_HEATMAP_RESULT_READ_ERROR,
					"Error while fetching Adhoc  Analytic Alert Production Period Heat Map result:"
							+ alertGroupId, e);
		}
	}

	/**
	 * <p>
	 * Fetches Adhoc Analytic alert group analysis results for Production Period Base Line Chart.
	 * </p>
	 * 
	 * @param selectedAlertColumnValues
	 *            - Input list of selected alert items with primary keys such as
	 *            exception, build period
	 * @param alertGroupId
	 *            - Identifier of the alert group for which the items are
	 *            selected
	 * @return <code>AnalysisResult</code> - List of build periods and
	 *         corresponding events, production volume, claims.
	 */
	@Override
	public AnalysisResult fetchAdhocAnalyticProductionPeriodBaselineAnalysisResults(
			List<ColumnDTO> selectedAlertColumnValues, String alertGroupId)
			throws WarrantyException {

		try {
			return super.fetchEnterpriseProductionPeriodBaselineAnalysisResults(
					selectedAlertColumnValues, alertGroupId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_PRODUCTION_PERIOD_BASE_LINE_RESULT_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Production Period base line result:"
							+ alertGroupId, e);
		}

	}
	
	/**
	 * <p>
	 * Fetches Adhoc Analytic alert group analysis results for rendering
	 * Production Period Details in Alert Analysis step.
	 * </p>
	 * 
	 * @param selectedAlertColumnValues
	 *            - Input list of selected alert items with primary keys such as
	 *            exception, build period
	 * @param selectedResultColumnValues
	 *            - Input list of selected result items
	 * @param alertGroupId
	 *            - Identifier of the alert group for which the items are
	 *            selected.
	 * @return <code>AnalysisResult</code> - List of claims for the given build
	 *         period.
	 */
	@Override
	public AnalysisResult fetchAdhocAnalyticProductionPeriodDetailsAnalysisResults(
			List<ColumnDTO> selectedAlertColumnValues,
			List<ColumnDTO> selectedResultColumnValues, String alertGroupId)
			throws WarrantyException {

		try {
			return super
					.fetchEnterpriseProductionPeriodDetailsAnalysisResults(
							selectedAlertColumnValues,
							selectedResultColumnValues, alertGroupId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_EI_ADHOC_ANALYTIC_PRODUCTION_PERIOD_DETAILS_RESULT_READ_ERROR,
					"Error while fetching Adhoc Analytic Alert Production Period details result:"
							+ alertGroupId, e);
		}
	}

	/**
	 * Adhoc Analytic Alert group Delete
	 * 
	 * @param alertGroupId
	 * @throws WarrantyException
	 */
	@Override
	public void deleteAlertGroup(String alertGroupId)throws WarrantyException {		
		// Adhoc metadata and assignment status are removed first, and the analysis itself is
		// deleted last.
		deleteEIAdhocMetadata(alertGroupId);
		deleteAlertGroupAssignStatusInfo(alertGroupId);
		super.deleteAnalysis(alertGroupId);
	}
	
	/**
	 *Delete EI Adhoc Meta data
	 * 
	 * @param alertGroupId
	 */
	@Override
	public void deleteEIAdhocMetadata(String alertGroupId)
	{
		// A group with no metadata row is not an error; nothing is deleted.
		EIAdhocMetaInformation eiAdhocMetaInformation=eiAdhocMetaDAO.findById(alertGroupId);
		if(eiAdhocMetaInformation!=null)
		{
			eiAdhocMetaDAO.delete(eiAdhocMetaInformation);
		}
	}

	/**
	 * <p>
	 * Returns the metadata for the Adhoc alert result entities, if any exist.
	 * </p>
	 * 
	 * @param alertGroupId
	 */
	@Override
	public TableMetadata fetchAdhocAnalyticAlertItemsResultMetadata(String alertGroupId) throws WarrantyException {
		// Adhoc results use the enterprise result metadata unchanged.
		return super.fetchEnterpriseAlertItemsResultMetadata(alertGroupId);
	}
	
	
	/**
	 * <p>
	 * Returns the metadata for the subscribed Adhoc alert result entities, if any exist.
	 * </p>
	 * 
	 * @param alertGroupId
	 * @param whereClause
	 */
	@Override
	public TableMetadata fetchSubscribedAdhocAnalyticAlertItemsResultMetadata(String alertGroupId, String whereClause) throws WarrantyException {
		// The where clause is passed through as given.
		return super.fetchSubscribedEnterpriseAlertItemsResultMetadata(alertGroupId, whereClause);
	}

	/**
	 * Fetches the table page for the given table page request
	 * 
	 * @param pageTableRequestDTO
	 *            input dto
	 * @return output table page
	 * @throws WarrantyException
	 */
	@Override
	public Page fetchAdhocAnalyticAlertItemsResultTablePage(
			PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		// Paging is delegated unchanged to the enterprise implementation.
		return super.fetchEnterpriseAlertItemsResultTablePage(pageTableRequestDTO);
	}
	
	/**
	 * Setter for injecting the DAO. The metadata lookups and the delete use this DAO, so it must
	 * be set before they are called.
	 */
	public void setEiAdhocMetaDAO(EIAdhocMetaDAO eiAdhocMetaDAO) {
		this.eiAdhocMetaDAO = eiAdhocMetaDAO;
	}

	public EIAdhocMetaDAO getEiAdhocMetaDAO() {
		return eiAdhocMetaDAO;
	}
}
