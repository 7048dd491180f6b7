/*
 * Implements the threshold-alert client by passing most reads and writes to an injected
 * EIAdhocThresholdServiceCore, and adds subscription filtering, batch copy and delete, and update
 * rules on top. Subscription checks follow one path: a group is found by id in the full group
 * list, and only groups whose status is COMPLETED go on. The user's applicable subscriptions are
 * then OR-ed into one criteria string limited to FLAGISSUE = 1, and the core decides whether any
 * rows match it. Batch copy and delete handle each group on its own and report every failure
 * together in one WarrantyPartialUpdateException. The core, subscription client, identity service
 * and self reference are all set through setters and must be set before use.
 */
package com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto.ParetoGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.services.impl.AnalysisServiceClientImpl;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.ParetoResultsUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services.EIAdhocThresholdServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertResultsDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.services.EISubscriptionServiceClient;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.AnalysisUtil;
import com.ralnoro.mfg.solutions.swa.core.common.NameGenerator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAIdentityService;
import com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services.EIAdhocThresholdServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto.EIAnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.ei.subscription.dto.EISubscriptionDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the client implementation used by EI threshold alerts services ui.
 * 
 */

public class EIAdhocThresholdServiceClientImpl extends AnalysisServiceClientImpl implements
		EIAdhocThresholdServiceClient {

	/**
	 * Backend that holds the alert data; nearly every public method here delegates to it, so it
	 * must be injected before any call.
	 */
	private EIAdhocThresholdServiceCore eiAdhocThresholdServiceCore;
	
	/**
	 * Supplies each user's subscriptions and their criteria text, and is used to drop
	 * subscriptions when a group is deleted or its reporting variable changes.
	 */
	private EISubscriptionServiceClient eiSubscriptionServiceClient;
	
	/**
	 * Resolves a user name into an IdentityDTO; it is read through the overridden getter when
	 * building subscription criteria.
	 */
	private SWAIdentityService swaIdentityService;
	
	@Override
	public List<ThresholdAlertGroupDTO> fetchThresholdAlertGroups() throws WarrantyException {
		return eiAdhocThresholdServiceCore.fetchThresholdAlertGroupData();
	}
	
	@Override
	public List<String> fetchThresholdAlertGroupIds() throws WarrantyException {
		return eiAdhocThresholdServiceCore.fetchThresholdAlertGroupIds() ;
	}

	@Override
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertItems() throws WarrantyException {
		// Groups are kept in the order the core returns them; a null group list yields an empty
		// list, never null.
		List<ThresholdAlertGroupDTO> subscribedThresholdAlertGroups = new ArrayList<ThresholdAlertGroupDTO>();
		List<ThresholdAlertGroupDTO> thresholdAlertGroups = fetchThresholdAlertGroups();
		// The user is taken from the current thread's context, so this overload only gives the
		// right answer on a thread that carries a logged-in user.
		String userId = ThreadLocalUtil.getUserId();
		if(thresholdAlertGroups!=null){
			for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : thresholdAlertGroups) {
				if(hasSubscriptionDataForAlertGroup(thresholdAlertGroupDTO, userId, false)){
					subscribedThresholdAlertGroups.add(thresholdAlertGroupDTO);
				}
			}
		}
		return subscribedThresholdAlertGroups;
	}
	
	@Override
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertItems(String userName) throws WarrantyException {
		List<ThresholdAlertGroupDTO> subscribedThresholdAlertGroups = new ArrayList<ThresholdAlertGroupDTO>();
		List<ThresholdAlertGroupDTO> thresholdAlertGroups = fetchThresholdAlertGroups();
		if(thresholdAlertGroups!=null){
			for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : thresholdAlertGroups) {
				if(hasSubscriptionDataForAlertGroup(thresholdAlertGroupDTO, userName, false)){
					subscribedThresholdAlertGroups.add(thresholdAlertGroupDTO);
				}
			}
		}
		return subscribedThresholdAlertGroups;
	}
	
	/**
	 * Only a non-null group whose status code equals COMPLETED, ignoring case, is queried; any
	 * other group counts as not subscribed without calling the subscription client or the core.
	 */
	private boolean hasSubscriptionDataForAlertGroup(ThresholdAlertGroupDTO thresholdAlertGroupDTO, String userName, boolean applyNotificationFilter) throws WarrantyException{
		if(thresholdAlertGroupDTO != null && thresholdAlertGroupDTO.getStatusCode().equalsIgnoreCase("COMPLETED")){
			String subscriptionWhereClauseCriteria = getSubscriptionWhereClause(thresholdAlertGroupDTO, userName, applyNotificationFilter);
			if(eiAdhocThresholdServiceCore.isSubscribedThresholdAlertGroupData(thresholdAlertGroupDTO, subscriptionWhereClauseCriteria)){
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasSubscribedAlertItems(String alertGroupId, String userName, boolean applyNotificationFilter) throws WarrantyException{
		// The id is matched case-insensitively against every group the core returns; an unknown or
		// null id gives false.
		ThresholdAlertGroupDTO alertGroup = getAlertGroupsUsingId(alertGroupId);
		if(alertGroup != null){
			return hasSubscriptionDataForAlertGroup(alertGroup, userName, applyNotificationFilter);
		}
		return false;
	}
	
	@Override
	public boolean hasSubscribedAlertItems(
			String alertGroupId, String userName) throws WarrantyException {
		// Same as the three-argument overload with the notification filter switched off, so every
		// subscribed item counts.
		ThresholdAlertGroupDTO alertGroup = getAlertGroupsUsingId(alertGroupId);
		if(alertGroup != null){
			return hasSubscriptionDataForAlertGroup(alertGroup, userName, false);
		}
		return false;
	}

	/**
	 * With two subscriptions whose criteria are A and B, the builder holds "A OR B", then "(A OR
	 * B) AND FLAGISSUE = 1", and the method returns " ((A OR B) AND FLAGISSUE = 1) ". With no
	 * subscriptions, it returns " ( 1  NE  1 ) ".
	 */
	private String getSubscriptionWhereClause(
			ThresholdAlertGroupDTO thresholdAlertGroupDTO, String userName, boolean applyNotificationFilter)
			throws WarrantyException {
		// The three boolean flags are passed through unchanged to the identity service; the
		// resulting identity decides which subscriptions apply to this group.
		IdentityDTO swaIdentity = getSwaIdentityService().getSWAIdentity(userName, true, true, false);
		List<EISubscriptionDTO> eiSubscriptionDTOs = eiSubscriptionServiceClient.fetchAllApplicableSubscriptions(
				thresholdAlertGroupDTO.getAnalysisId(), swaIdentity, applyNotificationFilter);
		StringBuilder subscriptionWhereClauseCriteria = new StringBuilder("");
		if (eiSubscriptionDTOs != null && eiSubscriptionDTOs.size() > 0) {
			boolean isFirst=true;
			for (EISubscriptionDTO eiSubscriptionDTO : eiSubscriptionDTOs) {
				String query = eiSubscriptionServiceClient.getSubscriptionWhereClauseCriteria(eiSubscriptionDTO);
				if (isFirst) {
					subscriptionWhereClauseCriteria.append(query);
					isFirst = false;
				} else {
					// The separator goes before every criterion except the first, so the result
					// has no leading or trailing OR.
					subscriptionWhereClauseCriteria.append(" OR " + query);
				}
			}
			addConditionToFetchOnlyRowsFromOutputTableCrossingThresholdLimit(subscriptionWhereClauseCriteria);
		} else {
				// no subscriptions: a criteria that never matches
				subscriptionWhereClauseCriteria.append(" 1  NE  1 ");
		}

		// The outer parentheses let the caller combine this criteria with other conditions without
		// operator precedence changing its meaning.
		if(subscriptionWhereClauseCriteria!=null && StringUtils.isNotBlank(subscriptionWhereClauseCriteria.toString())){
			subscriptionWhereClauseCriteria = new StringBuilder(" (" + subscriptionWhereClauseCriteria + ") ");
		}
		return subscriptionWhereClauseCriteria.toString();
	}
	
	private void addConditionToFetchOnlyRowsFromOutputTableCrossingThresholdLimit(
			StringBuilder subscriptionWhereClauseCriteria) {
		// If the subscription criteria came back empty, the grouping and AND are skipped, so the
		// string becomes just FLAGISSUE = 1 and matches every flagged row.
		if (!StringUtils.isEmpty(subscriptionWhereClauseCriteria.toString())) {
			// group the OR-ed criteria so the threshold condition applies to all of them
			subscriptionWhereClauseCriteria.insert(0, "(").append(")");
			subscriptionWhereClauseCriteria.append(" AND ");
		}
		subscriptionWhereClauseCriteria.append("FLAGISSUE = 1");
	}

	@Override
	public ThresholdAlertGroupDTO fetchThresholdAlertGroup(String analysisId) throws WarrantyException {
		return eiAdhocThresholdServiceCore.fetchThresholdAlertGroupData(analysisId);
	}
	
	
	@Override
	public List<ThresholdAlertDTO> fetchThresholdAlerts(ThresholdAlertGroupDTO alertGroupDTO) throws WarrantyException {
		// Only the analysis id of the group is used, so a null alertGroupDTO throws before the
		// core is reached.
		return fetchThresholdAlerts(alertGroupDTO.getAnalysisId());
	}
	
	@Override
	public List<ThresholdAlertDTO> fetchThresholdAlerts(String analysisId) throws WarrantyException {
		return eiAdhocThresholdServiceCore.fetchThresholdAlertItems(analysisId);
	}
	
	@Override
	public ThresholdDTO fetchThresholdAlertResults(ThresholdAlertDTO alertDTO) throws WarrantyException {
		// The threshold is unboxed with doubleValue, so alertDTO must carry a non-null threshold.
		return getThresholdAlertResultsDTO(alertDTO.getAnalysisId(), alertDTO.getThreshold().doubleValue());
	}
	
	@Override
	public ThresholdAlertDTO assignStatus(ThresholdAlertDTO alertDTO, List<IdentityDTO> assignUserList, String status) throws WarrantyException {
		return eiAdhocThresholdServiceCore.assignStatus(alertDTO, assignUserList, status);
	}

	@Override
	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException {
		return eiAdhocThresholdServiceCore.fetchAssignedUserList();
	}

	/**
	 * Builds the view model from a stored result. The column names for the analysis, reporting and
	 * grouping variables come from the Analysis definition. The result rows are grouped into
	 * pareto groups by the grouping column. The restricted columns of the result are added to the
	 * DTO's own collection.
	 */
	private ThresholdDTO getThresholdAlertResultsDTO(EIAnalysisResult eiAnalysisResults, double threshold) throws WarrantyException {
		AnalysisResult analysisResults = eiAnalysisResults.getAnalysisResult();
		Analysis analysis = eiAnalysisResults.getAnalysis();
		AnalysisDTO analysisDTO = getAnalysisDTOFromAnalysis(analysis);
		String analysisVariableColumn = AnalysisUtil.getAnalysisVariableColumn(analysis);
		String reportingVariableColumn = AnalysisUtil.getReportingVariableColumn(analysis);
		String groupingVariableColumn = AnalysisUtil.getGroupingVariableColumn(analysis);
		
		ThresholdAlertResultsDTO thresholdAlertResultsDTO = new ThresholdAlertResultsDTO();
		thresholdAlertResultsDTO.setAnalysisVariableColumn(analysisVariableColumn);
		thresholdAlertResultsDTO.setGroupingVariableColumn(groupingVariableColumn);
		thresholdAlertResultsDTO.setReportingVariableColumn(reportingVariableColumn);
		thresholdAlertResultsDTO.setThreshold(threshold);
		Collection<ParetoGroupDTO> paretoGroups = ParetoResultsUtil.getParetoGroups(analysisResults, groupingVariableColumn);
		thresholdAlertResultsDTO.setPartoGroups(paretoGroups);
		
		ThresholdDTO dto = new ThresholdDTO();
		dto.analysis = analysisDTO;
		dto.results = thresholdAlertResultsDTO;
		dto.getRestrictedColumns().addAll(analysisResults.getRestrictedColumns());
		return dto;
	}
	
	@Override
	public void copyAlertGroup(List<ThresholdAlertGroupDTO> alertGroups)
			throws WarrantyException, WarrantyPartialUpdateException {
		List<WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>>();
		boolean blnUpdateSuccessful = true;
		if(alertGroups!=null){
			for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : alertGroups) {
				try {
					// The existing names are fetched again on each pass instead of once. A name
					// made by an earlier copy in this batch is therefore seen, provided the core
					// has stored it by then.
					List<String> alreadyExistingNames = getNameList();
					String originalName = thresholdAlertGroupDTO.getAlertGroupName();
					String newName = NameGenerator.generateUniqueName(alreadyExistingNames, originalName);
					// The third argument is passed as null, so only the analysis id and the new
					// unique name drive the copy.
					eiAdhocThresholdServiceCore.copyAnalysis(thresholdAlertGroupDTO.getAnalysisId(), newName,null);
				} catch (WarrantyException e) {
					// add to the partial failure exception
					WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>(
							thresholdAlertGroupDTO, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					// A failure does not stop the loop; the rest of the groups are still copied,
					// and the exception is thrown only after all of them have been tried.
					blnUpdateSuccessful = false;
				}
			}
			// Nothing is thrown when every copy succeeds or when the input list is null.
			if(!blnUpdateSuccessful){
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_ANALYSIS_COPY_PARTIAL_FAILURE, "Could not copy all threshold alert groups");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		}
	}
	
	@Override
	public void deleteAlertGroup(List<ThresholdAlertGroupDTO> thresholdAlertGroupDTOs) throws WarrantyException, WarrantyPartialUpdateException{
		List<WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>>();
		boolean blnUpdateSuccessful = true;
		if(thresholdAlertGroupDTOs!=null){
			for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : thresholdAlertGroupDTOs) {
				try {
					// as we are deleting alert group, so invalidate all its subscriptions also
					getEiSubscriptionServiceClient().deleteSubscription(thresholdAlertGroupDTO.getAnalysisId());
					// Subscriptions are deleted before the group. If the subscription delete
					// throws, the group is kept. If the group delete throws afterwards, its
					// subscriptions are already gone.
					eiAdhocThresholdServiceCore.deleteAlertGroup(thresholdAlertGroupDTO);
				} catch (WarrantyException e) {
					// add to the partial failure exception
					WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object> failureExceptionData = new WarrantyPartialUpdateExceptionData<ThresholdAlertGroupDTO, Object>(
							thresholdAlertGroupDTO, false);
					failureExceptionData.setException(e);
					partialFailureDataList.add(failureExceptionData);
					blnUpdateSuccessful = false;
				}
			}
			// The exception lists only the groups that failed, each with its own cause, so callers
			// can tell which deletions succeeded.
			if(!blnUpdateSuccessful){
				WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_ANALYSIS_DELETE_PARTIAL_FAILURE,"Could not delete all threshold alert groups");
				exp.setExceptionDataObjectList(partialFailureDataList);
				throw exp;
			}
		}
	}
	
	private List<String> getNameList() throws WarrantyException {
		
		return eiAdhocThresholdServiceCore.fetchThresholdAlertGroupNames();
	}

	@Override
	public ThresholdDTO fetchThresholdAlertResults(AnalysisDTO analysisDTO, double threshold)
			throws WarrantyException {
		String analysisId = analysisDTO.getAnalysisDescriptor().getId();
		return getThresholdAlertResultsDTO(analysisId, threshold);
	}
	
	private ThresholdDTO getThresholdAlertResultsDTO(String analysisId, double threshold) throws WarrantyException {
		EIAnalysisResult thresholdAnalysisResult = eiAdhocThresholdServiceCore.fetchThresholdAnalysisResults(analysisId);
		return getThresholdAlertResultsDTO(thresholdAnalysisResult, threshold);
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
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertGroupItems(IdentityDTO identityDTO)
			throws WarrantyException {
		// Asks the subscription client for the ids of this identity's subscribed groups of type
		// EITHRESHOLD, then maps them to full group DTOs.
		List<String> alertGroupIds = eiSubscriptionServiceClient.fetchSubscribedAlertGroups(identityDTO, "EITHRESHOLD");
		return getAlertGroupsUsingIds(alertGroupIds);
	}

	/**
	 * The result follows the order of alertGroupIds. Each id is matched case-insensitively against
	 * every group, so an id listed twice adds its group twice. An id with no match is skipped, and
	 * a null input gives an empty list.
	 */
	private List<ThresholdAlertGroupDTO> getAlertGroupsUsingIds(List<String> alertGroupIds) throws WarrantyException{
		List<ThresholdAlertGroupDTO> thresholdAlertGroupItems = fetchThresholdAlertGroups();
		List<ThresholdAlertGroupDTO> thresholdAlertGroupItemsForIds = new ArrayList<ThresholdAlertGroupDTO>();
		if(thresholdAlertGroupItems!=null && alertGroupIds!=null){
			for (String alertGroupId : alertGroupIds) {
				for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : thresholdAlertGroupItems) {
					if(thresholdAlertGroupDTO.getAnalysisId().equalsIgnoreCase(alertGroupId)){
						thresholdAlertGroupItemsForIds.add(thresholdAlertGroupDTO);
					}
				}
			}
		}		
		return thresholdAlertGroupItemsForIds;
	}
	
	/**
	 * Returns the first group whose analysis id matches ignoring case, or null when none matches
	 * or the id is null.
	 */
	private ThresholdAlertGroupDTO getAlertGroupsUsingId(String alertGroupId) throws WarrantyException{
		List<ThresholdAlertGroupDTO> thresholdAlertGroupItems = fetchThresholdAlertGroups();
		if(thresholdAlertGroupItems!=null && alertGroupId!=null){
			for (ThresholdAlertGroupDTO thresholdAlertGroupDTO : thresholdAlertGroupItems) {
				if(thresholdAlertGroupDTO.getAnalysisId().equalsIgnoreCase(alertGroupId)){
					return thresholdAlertGroupDTO;
				}
			}
		}		
		return null;
	}
	
	@Override
	public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO) throws WarrantyException {
		// By default the status is not preserved, so the reporting-variable check below runs.
		return updateAnalysis(analysisDTO, false);
	}
	
	/** 
	 * @see EIAdhocThresholdServiceClient#updateAnalysis
	 */
	@Override
	public AnalysisDTO updateAnalysis(AnalysisDTO analysisDTO, boolean blnPreserveStatus) throws WarrantyException {
		// When the status is not preserved, the stored definition is compared with the incoming
		// one on the reportVar option. If it changed, the group's subscriptions and threshold
		// metadata are deleted before the superclass saves the update.
		if (!blnPreserveStatus){			
			AnalysisDTO originalAnalysisDTO = getAnalysisDefinition(analysisDTO.getAnalysisDescriptor().getId());
			if(AnalysisUtil.isAnalysisOptionValuesChanged(originalAnalysisDTO, analysisDTO, "reportVar")){
				eiSubscriptionServiceClient.deleteSubscription(analysisDTO.getAnalysisDescriptor().getId());
				eiAdhocThresholdServiceCore.deleteEIThresholdMetadata(analysisDTO.getAnalysisDescriptor().getId());
			}
		}
		return super.updateAnalysis(analysisDTO, blnPreserveStatus);
	}
	
	/**
	 * @see EIAdhocThresholdServiceClient#updateAndSubmitAnalysis
	 */
	@Override
	public AnalysisDTO updateAndSubmitAnalysis(AnalysisDTO analysisDTO) throws WarrantyException{
		// The update goes through the injected self reference rather than this, so setSelf must be
		// called first or this line throws NullPointerException. The returned DTO, not the
		// argument, is then used to run the analysis.
		analysisDTO = self.updateAnalysis(analysisDTO, false);
		eiAdhocThresholdServiceCore.executeAnalysis(analysisDTO.getAnalysisDescriptor());
		return analysisDTO;
	}
	
	public void setEiAdhocThresholdServiceCore(EIAdhocThresholdServiceCore eiAdhocThresholdServiceCore) {
		this.eiAdhocThresholdServiceCore = eiAdhocThresholdServiceCore;
	}

	public EIAdhocThresholdServiceCore getEiAdhocThresholdServiceCore() {
		return eiAdhocThresholdServiceCore;
	}
	
	/**
	 * Reference to this service as exposed through its interface. It is used only by
	 * updateAndSubmitAnalysis and must be wired before that method is called.
	 */
	private EIAdhocThresholdServiceClient self;

	public void setSelf(EIAdhocThresholdServiceClient self) {
		this.self = self;
	}

	public EIAdhocThresholdServiceClient getSelf() {
		return self;
	}
	
	

}
