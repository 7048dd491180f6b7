package com.ralnoro.mfg.solutions.swa.core.ei.adhocthreshold.services;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.dto.ThresholdAlertGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dto.EIAnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * Core service for ad hoc threshold alert groups, their alert items, user assignment and analysis
 * results.
 */
public interface EIAdhocThresholdServiceCore extends AnalysisServiceCore
{
    /**
     * fetch the threshold alert groups
     * 
     * @return {@link List}
     * @throws WarrantyException
     */
    List<ThresholdAlertGroupDTO> fetchThresholdAlertGroupData() throws WarrantyException;

    /**
     * Single-group variant of the no-argument fetch, looked up by alert group ID.
     */
    ThresholdAlertGroupDTO fetchThresholdAlertGroupData(String alertGroupId) throws WarrantyException;

    /**
     * Alert items belonging to the alert group with the given ID.
     */
    List<ThresholdAlertDTO> fetchThresholdAlertItems(String alertgroupId) throws WarrantyException;

    /**
     * This overload takes the alert DTO; the other overload takes an analysis ID string instead.
     */
    EIAnalysisResult fetchThresholdAnalysisResults(ThresholdAlertDTO alertDTO) throws WarrantyException;

    /**
     * method to assign status to ThresholdAlertDTO
     * 
     * @param alertDTO
     * @param assignedUsers
     * @param assignStatusCode
     * @throws WarrantyException
     */
    ThresholdAlertDTO assignStatus(ThresholdAlertDTO alertDTO, List<IdentityDTO> assignedUsers, String assignStatusCode)
            throws WarrantyException;

    /**
     * method to fetch analysis results for ThresholdAlertDTO
     * 
     * @param analysisId
     * @throws WarrantyException
     */
    EIAnalysisResult fetchThresholdAnalysisResults(String analysisId) throws WarrantyException;

    /**
     * This method deletes alert groups and related items
     * 
     * @param alertGroup
     * @throws WarrantyException
     */
    void deleteAlertGroup(ThresholdAlertGroupDTO alertGroup) throws WarrantyException;

    /**
     * fetch a list of IdentityDTO
     * 
     * @return List<IdentityDTO>
     * @throws WarrantyException
     */
    List<IdentityDTO> fetchAssignedUserList() throws WarrantyException;

    /**
     * Tells whether the alert group has alerts matching the given subscription where clause.
     */
    boolean isSubscribedThresholdAlertGroupData(ThresholdAlertGroupDTO alertGroup, String subscriptionWhereClauseCriteria) throws WarrantyException;

    /**
     * method to delete the threshold metadata (bars below and bars above) of an analysis
     * 
     * @param analysisId
     * @throws WarrantyException
     */
    void deleteEIThresholdMetadata(String analysisId) throws WarrantyException;

    /**
     * fetch a list of ALERT GROUP names
     * 
     * @return List<String>, a list of ALERT GROUP names.
     * @throws WarrantyException
     */
    List<String> fetchThresholdAlertGroupNames() throws WarrantyException;

    /**
     * fetch a list of ALERT GROUP Ids
     * 
     * @return List<String>, a list of ALERT GROUP IDs.
     * @throws WarrantyException
     */
    List<String> fetchThresholdAlertGroupIds() throws WarrantyException;
}
