/*
 * Tracks domain object states for auto refresh within a user session, on top of a session-based
 * one-time-update tracker superclass. update rewrites each state's status code to the client
 * status and, for EI analysis types, attaches EI refresh information before the superclass stores
 * it. getAdditionalDataForAutoRefreshPayload builds a fresh map holding the active job counts per
 * status and two poll intervals. The configuration service, jobs listing service and EI client
 * come in through setters and must be set before the methods that use them.
 */
package com.ralnoro.mfg.solutions.swa.api.common.services.impl;

import com.ralnoro.mfg.commons.client.autorefresh.ObjectState;
import com.ralnoro.mfg.commons.client.autorefresh.services.impl.UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.usersession.SessionAttribute;
import com.ralnoro.mfg.solutions.swa.api.common.services.JobsListingService;
import com.ralnoro.mfg.solutions.swa.api.common.services.WarrantyAutoRefreshDataService;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.api.ei.EIWorkspaceServiceClient;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.EIAutoRefreshInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.util.SWAAnalysisTypeConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.AutoRefreshDataKey;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * An implementation of the AutoRefreshDataTrackerServiceImpl
 * that tracks Warranty DomainObjectMeta instances.
 * <br/>
 * This class is responsible for storing/updating and
 * retrieving objects that need to be used for the auto refresh.
 *
 */
public class WarrantyAutoRefreshStatusServiceImpl extends UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl<DomainObjectMeta> implements WarrantyAutoRefreshDataService<DomainObjectMeta> {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	private SWAConfigurationService configurationService;
	private EIWorkspaceServiceClient eiWorkspaceServiceClient;
	
	private JobsListingService jobsListingService;

	public void setConfigurationService(SWAConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	public void setJobsListingService(JobsListingService jobsListingService) {
		this.jobsListingService = jobsListingService;
	}


	// use the already sent session attribute method
	public SessionAttribute getSessionAttributeForAlreadySentUpdates() {
		// Hands back the superclass constant naming the session attribute that records updates
		// already sent.
		return UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl.SessionAttributeConstant.REFERSHED_STATUS_OBJECTS_ALREADY_SENT;
	}
	
	/*
	 * Converting status for each domain object to client/ui status before storing
	 */
	@Override
	public void update(ObjectState<DomainObjectMeta> data) {
		// The status is replaced only when the mapping gives a non-blank value; otherwise the raw
		// code is kept. The change is made in place on the object held by data.
		String domainObjectClientStatus = CommonClientUtil.getDomainObjectClientStatus(data.getObject().getObjectStatusCode());
		if (domainObjectClientStatus != null && domainObjectClientStatus.trim().length() > 0) {
			data.getObject().setObjectStatusCode(domainObjectClientStatus);
		}
		
		//add other information to the update
		//Note : EI data uses this.
		addOtherUpdatedInformation(data);
		
		// Stored only after the status rewrite and the extra EI properties, so the stored state
		// carries both.
		super.update(data);
	}

	private void addOtherUpdatedInformation(ObjectState<DomainObjectMeta> data) {
		// Any exception here, including one from the EI client or a null subtype code, is logged
		// and swallowed, so update still goes on to store the state, just without EI information.
		try {
			//EI auto refresh properties for EI analysis types
			if(data.getObject().getObjectSubtypeCode().equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EIENTERPRISE.getAnalysisType()) ||
			   data.getObject().getObjectSubtypeCode().equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EIANALYTIC.getAnalysisType()) ||
			   data.getObject().getObjectSubtypeCode().equalsIgnoreCase(SWAAnalysisTypeConst.ANLTYPE_EITHRESHOLD.getAnalysisType())){
					EIAutoRefreshInformationDTO eiAutoRefreshInformation = eiWorkspaceServiceClient.getEIAutoRefreshInformation(data.getObject().getId().getObjectKeyId());
					// The EI information is keyed by the same object key id that was used to fetch
					// it.
					data.addOtherUpdatedProperties(data.getObject().getId().getObjectKeyId(), eiAutoRefreshInformation);
			}
		} catch (Exception exception) {
			logger.error("Error fetching updated autorefresh properties for object:" + data.getObject().getId().getObjectKeyId(), exception);
		}
	}

	@Override
	public Map<String, Object> getAdditionalDataForAutoRefreshPayload() {
		// A new map on each call, so each payload is independent of earlier ones.
		Map<String, Object> returnMap = new HashMap<String, Object>();
 
		addJobCountIntoToPayload(returnMap);
		
		//Add poller info
		addPollerInfoToPayload(returnMap);
		
		return returnMap;
	}
	
	protected void addJobCountIntoToPayload(Map<String, Object> payloadMap) {
		
		// Can be an immutable empty map when no jobs are active; it is stored as is.
		Map<String, Integer> jobCountByStatus = jobsListingService.getActiveJobCountByStatus();
		payloadMap.put(AutoRefreshDataKey.JOB_COUNT_BY_STATUS.getKey(), jobCountByStatus);
	}
	
	protected void addPollerInfoToPayload(Map<String, Object> payloadMap) {
		
		//Default values
		String aggressivePollInterval = "10";
		// Defaults that are kept when a configuration lookup throws.
		String regularPollInterval = "60";
		
		try{
			// If this first lookup throws, the second is never tried and both stay at their
			// defaults; if only the second throws, the configured aggressive value is kept next to
			// the default regular one.
			aggressivePollInterval = configurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.AUTO_REFRESH_AGGRESSIVE_POLL_INTERVAL);
			regularPollInterval = configurationService.getProperty(SWAConfigurationService.ConfigPropertyConstant.AUTO_REFRESH_REGULAR_POLL_INTERVAL);
		}catch(WarrantyException e){
			logger.warn("Auto refresh configuration settings have not been defined. Please verify");
		} catch (IllegalArgumentException e) {
			logger.warn("Auto refresh configuration settings have not been defined. Please verify");
		}
		
		// Both intervals are placed as strings, in whatever form getProperty returned them.
		payloadMap.put(AutoRefreshDataKey.AGGRESSIVE_POLL_INTERVAL.getKey(), aggressivePollInterval);
		payloadMap.put(AutoRefreshDataKey.REGULAR_POLL_INTERVAL.getKey(), regularPollInterval);
	}

	/**
	 * Used only for the EI analysis types in update; if it is unset, those updates log an error
	 * and are stored without EI information.
	 */
	public void setEiWorkspaceServiceClient(EIWorkspaceServiceClient eiWorkspaceServiceClient) {
		this.eiWorkspaceServiceClient = eiWorkspaceServiceClient;
	}

	public EIWorkspaceServiceClient getEiWorkspaceServiceClient() {
		return eiWorkspaceServiceClient;
	}
}
