/*
 * Serves threshold alert groups, which are analysis domain objects of type WRNA/ANALYSIS with
 * subtype EITHRESHOLD, by joining several sources: the domain object metadata service, analysis
 * definitions, their data selections, and per-analysis rows read through EIThresholdMetaDAO. The
 * group list loads all matching objects and then fetches analyses, data selections and metadata in
 * batches keyed by id. It sorts the objects with the modified-date comparator and builds one DTO
 * per object, dropping any whose data selection is missing or has an emerging-issues creation
 * type. Single-alert calls read one analysis and its metadata row, and assignStatus updates that
 * row and then rebuilds the alert from stored data. The DAO and identity service are injected
 * through setters and must be set before any call that uses them.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services.impl;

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
import com.ralnoro.mfg.solutions.swa.api.common.util.SWACommonClientConst;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.impl.AnalysisServiceCoreImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.dao.EIThresholdMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.domain.EIThresholdMetaInformation;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services.EIAdhocThresholdServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.common.DomainObjectModifiedDateComparator;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto.EIAnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * EIAdhocThresholdServiceCore implementation
 * 
 */
public class EIAdhocThresholdServiceCoreImpl extends AnalysisServiceCoreImpl implements EIAdhocThresholdServiceCore {

	/**
	 * Holds the threshold metadata rows, keyed by analysis id, that store bar counts, assign
	 * status, assignees and change dates. It is read by the fetch paths and written by
	 * assignStatus and deleteEIThresholdMetadata.
	 */
	private EIThresholdMetaDAO eiThresholdMetaDAO;
	/**
	 * Resolves user ids into IdentityDTO for creators and assignees. A null identity returned here
	 * is dropped from assignee lists but is stored as-is for the creator.
	 */
	private SWAIdentityService swaIdentityService;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Returns names of every WRNA/ANALYSIS object of subtype EITHRESHOLD, with none of the
	 * data-selection filtering that fetchThresholdAlertGroupData applies. A service failure
	 * becomes a WarrantyException with the group read error code.
	 */
	@Override
	public List<String> fetchThresholdAlertGroupNames() throws WarrantyException {
		final List<String> subTypeCodes = new ArrayList<String>();
		subTypeCodes.add("EITHRESHOLD");
		try {
			List<String> allDomainObjectsByTypeAndSubtype = getDomainObjectMetaService().fetchAllDomainObjectNamesByTypeAndSubtype(
					"WRNA", "ANALYSIS", subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		}
		catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_THRESHOLD_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Threshold Alert Group names", e);

		}
	}

	/**
	 * Same lookup as fetchThresholdAlertGroupNames but returns object ids, again without
	 * data-selection filtering.
	 */
	@Override
	public List<String> fetchThresholdAlertGroupIds() throws WarrantyException {
		final List<String> subTypeCodes = new ArrayList<String>();
		subTypeCodes.add("EITHRESHOLD");
		try {
			List<String> allDomainObjectsByTypeAndSubtype = getDomainObjectMetaService().fetchAllDomainObjectIdsByTypeAndSubtype(
					"WRNA", "ANALYSIS", subTypeCodes);
			return allDomainObjectsByTypeAndSubtype;
		}
		catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_THRESHOLD_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Threshold Alert Group names", e);

		}
	}

	/**
	 * Builds the group list with batched lookups, one per source, rather than one call per object.
	 * Each stage is timed with currentTimeMillis and logged at debug level; the timings do not
	 * affect the result.
	 */
	@Override
	public List<ThresholdAlertGroupDTO> fetchThresholdAlertGroupData() throws WarrantyException {
		try {
			final List<ThresholdAlertGroupDTO> thresholdAlertGroupDTOs = new ArrayList<ThresholdAlertGroupDTO>();
			
			DomainObjectMetaService domainObjectMetaService = getDomainObjectMetaService();
			final List<String> subTypeCodes = new ArrayList<String>();
			subTypeCodes.add("EITHRESHOLD");
			
			long beforeFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			List<DomainObjectMeta> allDomainObjectsByTypeAndSubtype = domainObjectMetaService
					.fetchAllDomainObjectsByTypeAndSubtype("WRNA", "ANALYSIS", subTypeCodes);
			long afterFetchAllDomainObjectsByTypeAndSubtype = System.currentTimeMillis();
			
			long timeToFetchAllDomainObjectsByTypeAndSubtype = afterFetchAllDomainObjectsByTypeAndSubtype - beforeFetchAllDomainObjectsByTypeAndSubtype;
			logger.debug("********************** timeToFetchAllDomainObjectsByTypeAndSubtype=" + timeToFetchAllDomainObjectsByTypeAndSubtype);
			
			// The loop below looks up both the analysis map and the metadata map by
			// getObjectKeyId. A key missing from either map yields null there.
			List<String> analysisIds = AnalysisUtil.getDomainObjectIds(allDomainObjectsByTypeAndSubtype);
			
			long beforeGetAnalysisByIds = System.currentTimeMillis();
			Map<String, Analysis> analysisByIds = getAnalysisService().getAnalysisByIds(analysisIds);
			long afterGetAnalysisByIds = System.currentTimeMillis();
			
			long timToGetAnalysisByIds = afterGetAnalysisByIds - beforeGetAnalysisByIds ;
			logger.debug("********************** timToGetAnalysisByIds=" + timToGetAnalysisByIds);
			
			// Data selection ids come only from analyses that were actually loaded, so an object
			// whose analysis is absent contributes no data selection.
			List<String> dataselectionIds = AnalysisUtil.getDataSelectionIds(analysisByIds.values());
			
			long beforeGetDataSelectionDefinition = System.currentTimeMillis();
			Map<String, DataSelection> dataSelectionByIds = getDataSelectionService().getDataSelectionDefinition(dataselectionIds);
			long afterGetDataSelectionDefinition = System.currentTimeMillis();
			
			long timeToGetDataSelectionDefinition = afterGetDataSelectionDefinition - beforeGetDataSelectionDefinition;
			logger.debug("********************** timeToGetDataSelectionDefinition=" + timeToGetDataSelectionDefinition);
			
			// Returns an empty map when there are no ids or no rows, so the get calls in the loop
			// need no null check on the map itself.
			Map<String, EIThresholdMetaInformation> eiThresholdMetaInformationMap = fetchEIThresholdMeta(analysisIds);
			
			long beforePrepareThresholdAlertGroupList = System.currentTimeMillis();
			if (allDomainObjectsByTypeAndSubtype != null) {
				// Sorts the list returned by the service in place. Because DTOs are appended in
				// loop order, the result follows DomainObjectModifiedDateComparator.
				Collections.sort(allDomainObjectsByTypeAndSubtype, new DomainObjectModifiedDateComparator());
				for (DomainObjectMeta domainObjectMeta : allDomainObjectsByTypeAndSubtype) {
					Analysis analysis = analysisByIds.get(domainObjectMeta.getId().getObjectKeyId());
					EIThresholdMetaInformation eiThresholdMetaInformation = eiThresholdMetaInformationMap.get(domainObjectMeta.getId().getObjectKeyId());
					// Null is returned when the analysis was not loaded, and the object is then
					// skipped. A null metadata row still yields a DTO, only without counts or
					// assignment.
					ThresholdAlertGroupDTO thresholdAlertGroupDTO = getThresholdAlertGroup(domainObjectMeta, analysis, eiThresholdMetaInformation);
					if (thresholdAlertGroupDTO != null) {
						DataSelection dataSelection = dataSelectionByIds.get(thresholdAlertGroupDTO.getDataSelectionId());
						// A group is kept only if its data selection was found and its creation
						// type is not an emerging-issues type. For example, a group whose data
						// selection id is absent from dataSelectionByIds is dropped without any
						// error.
						if ((dataSelection != null) && (!SWAConst.isEmergingIssuesAnalysisType(dataSelection.getDataSelectionCreationType()))) {
							thresholdAlertGroupDTOs.add(thresholdAlertGroupDTO);
						}
					}
				}
			}
			
			long afterPrepareThresholdAlertGroupList = System.currentTimeMillis();
			long timtToPrepareThresholdAlertGroupList = afterPrepareThresholdAlertGroupList - beforePrepareThresholdAlertGroupList;
			logger.debug("********************** timtToPrepareThresholdAlertGroupList=" + timtToPrepareThresholdAlertGroupList);
			
			return thresholdAlertGroupDTOs;
		}
		catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_THRESHOLD_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Threshold Alert Groups", e);
		}
	}	
	
	/**
	 * Returns true only when the group's alerts table, filtered by the extra where clause, yields
	 * at least one value in its first column. A null DTO, a null analysis or a null result gives
	 * false.
	 */
	@Override
	public boolean isSubscribedThresholdAlertGroupData(ThresholdAlertGroupDTO thresholdAlertGroupDTO
			,String subscriptionWhereClauseCriteria) throws WarrantyException {
		
		if (thresholdAlertGroupDTO != null){
			Analysis analysis = fetchAnalysisDefinition(thresholdAlertGroupDTO.getAnalysisId());
			if (analysis != null){
				
				// get the results with additional where clause criteria
				String tableName = getAlertsTableName(analysis);
				// The third argument is null here, as in fetchThresholdAnalysisResults. Only the
				// fourth argument differs, and it carries the subscription where clause.
				AnalysisResult analysisResult = fetchResults(analysis, tableName, null, subscriptionWhereClauseCriteria);
				
				if (analysisResult != null){
					List<ColumnDTO> columnDTOs = AnalysisClientUtil.getColumnCollection(analysisResult.getTableResult());
					// Only the first column's values are inspected; a non-empty value list there
					// counts as a match.
					if (columnDTOs != null && columnDTOs.size() > 0){
						ColumnDTO columnDTO = columnDTOs.get(0);
						
						if (columnDTO.getColumnValues() != null && columnDTO.getColumnValues().size() > 0) {
							return true;
						}
					}
					
				}
				
			}
		}
		return false;
	}	

	/**
	 * Maps one domain object, its analysis and an optional metadata row into a group DTO, and
	 * returns null if either of the first two is null. Definition fields come from the analysis,
	 * while status, description and dates come from the domain object.
	 */
	private ThresholdAlertGroupDTO getThresholdAlertGroup(DomainObjectMeta domainObjectMeta, Analysis analysisDefinition,EIThresholdMetaInformation eiThresholdMetaInformation ) throws WarrantyException{
		if (domainObjectMeta != null && analysisDefinition != null) {
			ThresholdAlertGroupDTO thresholdAlertGroup = new ThresholdAlertGroupDTO();
			thresholdAlertGroup.setDataSelectionId(analysisDefinition.getDataSelectionId());
			thresholdAlertGroup.setAnalysisId(analysisDefinition.getId());
			thresholdAlertGroup.setAlertGroupName(analysisDefinition.getName());
			
			// Codes are trimmed before the column-meta lookup, so a code padded with spaces still
			// resolves. StringUtils.trim passes null through as null.
			String reportVarCode = StringUtils.trim(AnalysisUtil.getReportingVariableColumn(analysisDefinition));
			thresholdAlertGroup.setReportVariableCode(CommonUtil.getColumnMeta(reportVarCode));
			
			String analysisVarCode = StringUtils.trim(AnalysisUtil.getAnalysisVariableColumn(analysisDefinition));
			thresholdAlertGroup.setAnalysisVariableCode(CommonUtil.getColumnMeta(analysisVarCode));
			
			String objectStatusCode = StringUtils.trim(domainObjectMeta.getObjectStatusCode());
			thresholdAlertGroup.setStatusCode(CommonClientUtil.getDomainObjectClientStatus(objectStatusCode));
			thresholdAlertGroup.setAlertGroupDescription(domainObjectMeta.getDescription());
			
			// The threshold comes from the analysis option thresholdValue. For example, " 2.5 "
			// trims to "2.5" and parses to 2.5. A null or non-numeric value makes
			// Double.parseDouble throw NumberFormatException, which is not caught here and also
			// escapes fetchThresholdAlertGroupData.
			String thresholdStr = StringUtils.trim(AnalysisUtil.getAnalysisOptionColumn(analysisDefinition, "thresholdValue"));
			double threshold = Double.parseDouble(thresholdStr);
			thresholdAlertGroup.setThreshold(threshold);
			// Counts, assignment and alert status are filled only when a metadata row exists and
			// the status code equals COMPLETED, ignoring case. Otherwise these fields stay unset.
			// The status is compared trimmed, as for setStatusCode.
			if ((eiThresholdMetaInformation != null) && 
					(SWACommonClientConst.StatusConstants.COMPLETED.getValue().equalsIgnoreCase(objectStatusCode))) {
				thresholdAlertGroup.setBarsAboveThreshold(eiThresholdMetaInformation.getBarsAboveThreshold());
				thresholdAlertGroup.setBarsBelowThreshold(eiThresholdMetaInformation.getBarsBelowThreshold());
				thresholdAlertGroup.setAlertStatus(eiThresholdMetaInformation.getAssignStatusCode());
				// The format is looked up by the fixed column code assign_status_cd. When no
				// column meta exists, the format stays unset while the status itself is still
				// copied.
				ColumnMeta assignStatusColumnMeta =CommonUtil.getColumnMeta("assign_status_cd");
				if (assignStatusColumnMeta != null) {
					thresholdAlertGroup.setAlertStatusFormat(assignStatusColumnMeta.getFormat());
				}
				thresholdAlertGroup.setAssignedDate(eiThresholdMetaInformation.getAssignUserDate());
				thresholdAlertGroup.setStatusChangedDateTime(eiThresholdMetaInformation.getLastStatusChangeDate());
				// Assignees are stored as one comma-separated id string; getAssignUserIdentities
				// splits it and resolves each id.
				thresholdAlertGroup.setAssignedUserIds(getAssignUserIdentities(eiThresholdMetaInformation.getAssignUserIds()));
			}
			thresholdAlertGroup.setCreatedDate(domainObjectMeta.getDefinitionCreatedDateTime());
			thresholdAlertGroup.setDefinitionModifiedDateTime(domainObjectMeta.getDefinitionUpdatedDateTime());
			thresholdAlertGroup.setRunDateTime(domainObjectMeta.getResultsUpdatedDateTime());
			thresholdAlertGroup.setDataAsOfDate(domainObjectMeta.getDataAsOfDateTime());
			// The creator is resolved with the same flags (true, false, false) that are used for
			// assignees.
			thresholdAlertGroup.setCreatedByUser(swaIdentityService.getSWAIdentity(domainObjectMeta.getCreatedByUserId(), true, false, false));
			return thresholdAlertGroup;
		}
		return null;
	}
	
	/**
	 * Loads metadata rows for many analyses with one IN-clause query and keys them by analysis id;
	 * if two rows share an id, the later one wins. For null or empty input, or when no rows come
	 * back, it returns Collections.emptyMap(), which is immutable, so callers must not put entries
	 * into it.
	 */
	public Map<String, EIThresholdMetaInformation> fetchEIThresholdMeta(List<String> analysisIds) throws MfgCommonsException{
		Map<String, EIThresholdMetaInformation> returnMap = Collections.emptyMap();
		if (analysisIds != null && !analysisIds.isEmpty()) {
			final Criteria criteria = new Criteria();
			criteria.filterByInClause("analysisId", analysisIds.toArray());
			List<EIThresholdMetaInformation> eiThresholdMetaInfo = eiThresholdMetaDAO.findBy(criteria);
			if (eiThresholdMetaInfo != null && !eiThresholdMetaInfo.isEmpty()) {
				returnMap = new HashMap<String, EIThresholdMetaInformation>(eiThresholdMetaInfo.size());
				for (EIThresholdMetaInformation analysis : eiThresholdMetaInfo) {
					returnMap.put(analysis.getAnalysisId(), analysis);
				}
			}
		}
		return returnMap;
	}
	
	/**
	 * Returns null for an empty id without touching the DAO; otherwise it returns whatever
	 * findById gives.
	 */
	public EIThresholdMetaInformation fetchEIThresholdMeta(String analysisId) throws MfgCommonsException{
		if (!StringUtil.isEmpty(analysisId)) {
			return eiThresholdMetaDAO.findById(analysisId);
		}
		return null;
	}
	/**
	 * Builds a single-alert DTO by fetching the analysis definition and metadata row again. Unlike
	 * getThresholdAlertGroup, it copies metadata fields whatever the object's status code, and it
	 * sets no description, modified date or creator. Returns null when the object or its analysis
	 * is absent.
	 */
	private ThresholdAlertDTO getThresholdAlert(DomainObjectMeta domainObjectMeta) throws WarrantyException {
		if (domainObjectMeta != null) {
			Analysis analysisDefinition = fetchAnalysisDefinition(domainObjectMeta.getId().getObjectKeyId());
			if (analysisDefinition != null) {
				// Calls the DAO directly rather than fetchEIThresholdMeta(String), so no empty-id
				// guard applies. The id comes from the loaded analysis.
				EIThresholdMetaInformation eiThresholdMetaInformation = eiThresholdMetaDAO.findById(analysisDefinition.getId());
				ThresholdAlertDTO thresholdAlert = new ThresholdAlertDTO();
				thresholdAlert.setAnalysisId(analysisDefinition.getId());
				thresholdAlert.setAlertGroupName(analysisDefinition.getName());
				
				String reportVarCode = StringUtils.trim(AnalysisUtil.getReportingVariableColumn(analysisDefinition));
				ColumnMeta reportVariableColumnMeta = CommonUtil.getColumnMeta(reportVarCode);
				thresholdAlert.setReportVariableCode(reportVariableColumnMeta);
				
				String thresholdStr = StringUtils.trim(AnalysisUtil.getAnalysisOptionColumn(analysisDefinition, "thresholdValue"));
				// Same trim-and-parse as in getThresholdAlertGroup, with the same
				// NumberFormatException on a missing or non-numeric option.
				double threshold = Double.parseDouble(thresholdStr);
				thresholdAlert.setThreshold(threshold);
				
				if (eiThresholdMetaInformation != null ) {
					thresholdAlert.setBarsAboveThreshold(eiThresholdMetaInformation.getBarsAboveThreshold());
					thresholdAlert.setBarsBelowThreshold(eiThresholdMetaInformation.getBarsBelowThreshold());
					thresholdAlert.setAssignStatusCode(eiThresholdMetaInformation.getAssignStatusCode());
					
					ColumnMeta assignStatusColumnMeta = CommonUtil.getColumnMeta("assign_status_cd");
					if (assignStatusColumnMeta != null) {
						thresholdAlert.setAssignStatusCodeFormat(assignStatusColumnMeta.getFormat());
					}
					// The single assigned identity is cleared; assignees are given only through
					// the list set on the next line.
					thresholdAlert.setAssignedUserIdentity(null);
	
					thresholdAlert.setAssignedUserIdentities(getAssignUserIdentities(eiThresholdMetaInformation.getAssignUserIds()));
					thresholdAlert.setStatusChangedDateTime(eiThresholdMetaInformation.getLastStatusChangeDate());
					thresholdAlert.setAssignedDate(eiThresholdMetaInformation.getAssignUserDate());
				}
				
				thresholdAlert.setCreateDate(domainObjectMeta.getDefinitionCreatedDateTime());
				thresholdAlert.setRunDateTime(domainObjectMeta.getResultsUpdatedDateTime());
				thresholdAlert.setDataAsOfDate(domainObjectMeta.getDataAsOfDateTime());
				return thresholdAlert;
			}

		}
		return null;
	}	
	
	/**
	 * Splits the comma-separated ids and resolves each one through the identity service.
	 * Unresolved ids are dropped, so the result can be shorter than the input. A new list is
	 * always returned, and it is empty when the splitter returns null or nothing.
	 */
	private List<IdentityDTO> getAssignUserIdentities(final String assignUserIds) throws WarrantyException {
		List<IdentityDTO> assignedUserList = new ArrayList<IdentityDTO>();
		List<String> identityList = StringUtil.convertValuesWithCommaSeperatorToList(assignUserIds);
		if (identityList != null) {
			for (String identity : identityList) {
				IdentityDTO swaIdentity = swaIdentityService.getSWAIdentity(identity, true, false, false);
				if (swaIdentity != null) {
					assignedUserList.add(swaIdentity);
				}
			}
		}
		return assignedUserList;
	}

	@Override
	public ThresholdAlertGroupDTO fetchThresholdAlertGroupData(String analysisId) throws WarrantyException {
		try {
			DomainObjectMetaService domainObjectMetaService = getDomainObjectMetaService();
			// An MfgCommonsException from any of the three lookups below is rethrown as a
			// WarrantyException that carries the analysis id.
			DomainObjectMeta domainObjectMeta = domainObjectMetaService.findDomainObjectOrFail("WRNA", "ANALYSIS", analysisId);
			Analysis analysisById = getAnalysisService().getAnalysisById(analysisId);
			final EIThresholdMetaInformation eiThresholdMetaInformation = fetchEIThresholdMeta(analysisId);
			return getThresholdAlertGroup(domainObjectMeta, analysisById, eiThresholdMetaInformation);
		}
		catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_THRESHOLD_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Threshold alert group found for analysis id=" + analysisId, e);
		}
	}	


	/**
	 * Returns a one-element list for the given analysis. The element is added without a check, so
	 * it is null when getThresholdAlert finds no analysis.
	 */
	@Override
	public List<ThresholdAlertDTO> fetchThresholdAlertItems(String analysisId) throws WarrantyException {
		try {
			final List<ThresholdAlertDTO> thresholdAlertDTOs = new ArrayList<ThresholdAlertDTO>();
			DomainObjectMetaService domainObjectMetaService = getDomainObjectMetaService();
			final List<String> subTypeCodes = new ArrayList<String>();
			subTypeCodes.add("EITHRESHOLD");
			DomainObjectMeta domainObjectMeta = domainObjectMetaService.findDomainObjectOrFail("WRNA", "ANALYSIS", analysisId);
			ThresholdAlertDTO thresholdAlertDTO = getThresholdAlert(domainObjectMeta);
			thresholdAlertDTOs.add(thresholdAlertDTO);
			return thresholdAlertDTOs;
		}
		catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_EI_THRESHOLD_ALERTS_GROUP_READ_ERROR,
					"Error while fetching Threshold Alert Groups", e);
		}
	}

	/**
	 * alertDTO must not be null; only its analysis id is used.
	 */
	@Override
	public EIAnalysisResult fetchThresholdAnalysisResults(ThresholdAlertDTO alertDTO) throws WarrantyException {
		return fetchThresholdAnalysisResults(alertDTO.getAnalysisId());
	}
	
	/**
	 * Reads the whole alerts table with no extra criteria and wraps it together with the analysis
	 * definition. If fetchAnalysisDefinition returns null, getAlertsTableName throws
	 * NullPointerException instead of a WarrantyException.
	 */
	@Override
	public EIAnalysisResult fetchThresholdAnalysisResults(String analysisId) throws WarrantyException {
		Analysis analysis = fetchAnalysisDefinition(analysisId);
		
		String tableName = getAlertsTableName(analysis);
		AnalysisResult analysisResults = fetchResults(analysis, tableName, null, null);
		EIAnalysisResult eiAnalysisResults = new EIAnalysisResult(analysisResults, analysis);

		return eiAnalysisResults;
	}

	/**
	 * The metadata row is deleted before the analysis itself, which is removed through the parent
	 * class.
	 */
	@Override
	public void deleteAlertGroup(ThresholdAlertGroupDTO alertGroup) throws WarrantyException {
		deleteEIThresholdMetadata(alertGroup.getAnalysisId());
		super.deleteAnalysis(alertGroup.getAnalysisId());
	}


	/**
	 * For an id with no row, nothing is deleted and no error is raised.
	 */
	@Override
	public void deleteEIThresholdMetadata(String analysisId){
		EIThresholdMetaInformation eiThresholdMetaInformation = eiThresholdMetaDAO.findById(analysisId);
		if (eiThresholdMetaInformation != null) {
			eiThresholdMetaDAO.delete( eiThresholdMetaInformation);
		}
	}

	
	/**
	 * Compares the requested assignees and status with the stored metadata row, updates only the
	 * parts that changed, and stamps each changed part with the current time. It then returns a
	 * DTO rebuilt from stored data. A null alertDTO raises IllegalArgumentException, and a missing
	 * row raises IllegalStateException; both are unchecked and not wrapped.
	 */
	@Override
	public ThresholdAlertDTO assignStatus(ThresholdAlertDTO alertDTO, List<IdentityDTO> assignUserList, String status) throws WarrantyException{
		if (alertDTO != null) {
			 EIThresholdMetaInformation eiThresholdMetaInformation = eiThresholdMetaDAO.findById(alertDTO.getAnalysisId());
			if (eiThresholdMetaInformation != null) {
				
				String newUsers = CommonUtil.getIdentitiesAsString(assignUserList);
				String originalUsers = eiThresholdMetaInformation.getAssignUserIds();
				
				// Both the new and the stored assignees are split into lists, so one list
				// comparison decides whether the assignment changed.
				List<String> newUsersList = StringUtil.convertValuesWithCommaSeperatorToList(newUsers);
				List<String> originalUsersList = StringUtil.convertValuesWithCommaSeperatorToList(originalUsers);
				
				boolean assignUserChanged = !StringUtil.compareStringListsCaseInSensitive(newUsersList, originalUsersList);
				
				boolean assignStatusChanged = false;
				// A null status leaves the stored status unchanged. The comparison ignores case,
				// so "open" against a stored "OPEN" counts as no change.
				if (status != null && !status.equalsIgnoreCase(eiThresholdMetaInformation.getAssignStatusCode())) {
					assignStatusChanged = true;
				}
				// One timestamp, converted from milliseconds to a SAS date-time double, feeds both
				// the assign date and the status change date, so when both change in one call they
				// carry the same value.
				double currentDate = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
				
				// A blank assignee string is stored as null, so clearing every assignee saves null
				// rather than an empty string. This normalisation runs after the change check.
				if (StringUtils.isBlank(newUsers)) {
					newUsers = null;
				}
				
				if (assignUserChanged) {
					eiThresholdMetaInformation.setAssignUserIds(newUsers);
					 eiThresholdMetaInformation.setAssignUserDate(currentDate);
				}
				if (assignStatusChanged) {
					eiThresholdMetaInformation.setAssignStatusCode(status);
					eiThresholdMetaInformation.setLastStatusChangeDate(currentDate);
				} 
				
				// The row is written only when something changed. Otherwise no update is issued,
				// but the alert is still read back.
				if (assignUserChanged || assignStatusChanged) {
					eiThresholdMetaDAO.update(eiThresholdMetaInformation);
				}
				// The result is built again from storage through fetchThresholdAlertItems; the
				// argument DTO is not returned.
				return fetchThresholdAlertDTO(alertDTO.getAnalysisId());
			}
			else {
				throw new IllegalStateException("Invalid alertgroup Id:" + alertDTO.getAnalysisId() + " information in the arguments, could not find matching data ");
			}
		}
		else {
			throw new IllegalArgumentException("Invalid argument alertDTO " + alertDTO);
		}
	}
	
	/**
	 * Returns the first element of fetchThresholdAlertItems, and that element can itself be null.
	 */
	private ThresholdAlertDTO fetchThresholdAlertDTO(String analysisId) throws WarrantyException {
		List<ThresholdAlertDTO> thresholdAlertDTOs = fetchThresholdAlertItems(analysisId);

		if (thresholdAlertDTOs != null && thresholdAlertDTOs.size() > 0) {
			ThresholdAlertDTO thresholdAlertDTO = thresholdAlertDTOs.get(0);
			return thresholdAlertDTO;
		}
		return null;
	}
	
	/**
	 * For example, type code "X" and id "42" give "X_OUTPUT_42". A null analysis throws
	 * NullPointerException here.
	 */
	private String getAlertsTableName(Analysis analysis){
		return analysis.getAnalysisTypeCode() + "_OUTPUT_" + analysis.getId();
	}
	

	public void setEiThresholdMetaDAO(EIThresholdMetaDAO eiThresholdMetaDAO) {
		this.eiThresholdMetaDAO = eiThresholdMetaDAO;
	}

	public EIThresholdMetaDAO getEiThresholdMetaDAO() {
		return eiThresholdMetaDAO;
	}

	public void setSwaIdentityService(SWAIdentityService swaIdentityService) {
		this.swaIdentityService = swaIdentityService;
	}

	/**
	 * @return the swaIdentityService
	 */
	public SWAIdentityService getSwaIdentityService() {
		return this.swaIdentityService;
	}

	/**
	 * Lists all identities with the same three flags used when resolving assignees.
	 */
	@Override
	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException {
		return swaIdentityService.getAllSWAIdentities(true, false, false);
	}
}
