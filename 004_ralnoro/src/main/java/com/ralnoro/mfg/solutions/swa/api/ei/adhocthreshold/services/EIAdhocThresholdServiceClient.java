package com.ralnoro.mfg.solutions.swa.api.ei.adhocthreshold.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * This interface is used by EI threshold alerts services ui.
 * 
 */
public interface EIAdhocThresholdServiceClient extends AnalysisServiceClient {

	/**
	 * Fetches all the computed threshold alert groups.
	 * @return
	 * @throws WarrantyException
	 */
	public List<ThresholdAlertGroupDTO> fetchThresholdAlertGroups() throws WarrantyException;
	
	/**
	 * This service returns all threshold alert groups ids.
	 * @return
	 * @throws WarrantyException
	 */
	public List<String> fetchThresholdAlertGroupIds() throws WarrantyException;

	/**
	 * This service is used to get the Alert Group based on the analysisId
	 * @param analysisId
	 * @return
	 */
	public ThresholdAlertGroupDTO fetchThresholdAlertGroup(String analysisId) throws WarrantyException;
	
	/**
	 * This service will fetch the previously saved threshold alerts
	 * @return
	 * @throws WarrantyException
	 */
	public List<ThresholdAlertDTO> fetchThresholdAlerts(ThresholdAlertGroupDTO alertGroupDTO) throws WarrantyException;

	/**
	 * This service will fetch the previously saved threshold alerts
	 * @param analysisId
	 * @return
	 * @throws WarrantyException
	 */
	public List<ThresholdAlertDTO> fetchThresholdAlerts(String analysisId) throws WarrantyException;
	
	/**
	 * This service is used to fetch the anlaysis Results to display in the gui. It will take into consideration all the restrictions set on the variables.
	 * @param alertDTO
	 * @return
	 * @throws WarrantyException
	 */
	public ThresholdDTO fetchThresholdAlertResults(ThresholdAlertDTO alertDTO) throws WarrantyException;
	
	/**
	 * This service is used to fetch the anlaysis Results to display in the gui. It will take into consideration all the restrictions set on the variables.
	 * @param analysisDTO
	 * @param threshold
	 * @return
	 * @throws WarrantyException
	 */
	public ThresholdDTO fetchThresholdAlertResults(AnalysisDTO analysisDTO, double threshold) throws WarrantyException;

	/**
	 * This service can be used to delete EI EITHRES analyses.
	 * 
	 * @param thresholdAlertGroupDTOs
	 * @throws WarrantyException
	 * @throws WarrantyPartialUpdateException
	 */
	public void deleteAlertGroup(List<ThresholdAlertGroupDTO> thresholdAlertGroupDTOs) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * This service is used to copy EIthreshold analyses
	 * 
	 * @param alertGroups
	 * @throws WarrantyPartialUpdateException
	 */
	public void copyAlertGroup(List<ThresholdAlertGroupDTO> alertGroups) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * This service is used to assign the status to the threshold alert.
	 * 
	 * @param alertDTO object
	 * @param assignUserList list
	 * @param status
	 * @return alertDTO object
	 * @throws WarrantyException
	 */
	public ThresholdAlertDTO assignStatus(ThresholdAlertDTO alertDTO, List<IdentityDTO> assignUserList, String status) throws WarrantyException;

	/**
	 * This service is used to fetch assigned users list.
	 * @return
	 * @throws WarrantyException
	 */
	public List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;
	/**
	 * Fetches all the threshold alert groups and filters out the non subscribed ones
	 * @return List<ThresholdAlertGroupDTO> subscribed alert groups
	 * @throws WarrantyException
	 */
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertItems() throws WarrantyException;

	/**
	 * Get all subscribed alert groups for this identity
	 * @param identityDTO
	 * @return
	 */
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertGroupItems(IdentityDTO identityDTO)throws WarrantyException;
	
	/**
	 * This service is used for fetching alert items subscribed by the user.
	 * @param userName
	 * @return
	 * @throws WarrantyException
	 */
	public List<ThresholdAlertGroupDTO> fetchSubscribedThresholdAlertItems(String userName) throws WarrantyException;
	/**
	 * Checks whether the alert group has items subscribed by the user
	 * @param alertGroupId
	 * @param userName
	 * @param applyNotificationFilter if true, apply the filter as well (should only be used for the notification service), else should return all items
	 * @return true if subscribed items exist
	 * @throws WarrantyException
	 */
	public boolean hasSubscribedAlertItems(String alertGroupId, String userName, boolean applyNotificationFilter) throws WarrantyException;
	
	/**
	 * Checks whether the alert group has items subscribed by the user
	 * @param alertGroupId
	 * @param userName
	 * @return true if subscribed items exist
	 * @throws WarrantyException
	 */
	public boolean hasSubscribedAlertItems(String alertGroupId, String userName) throws WarrantyException;

}
