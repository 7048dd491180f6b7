package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringModels;
import com.ralnoro.mfg.solutions.apa.model.dto.FittedDataPointsDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.ModelDetailsDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectExplanatoryVariableDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectStablePeriodDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringRuleViolationInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.VisHeader;
import com.ralnoro.mfg.solutions.apa.model.dto.VisPoint;

import java.util.List;

/**
 *
 * Service for stability monitoring project wizard
 *
 */
public interface StabilityMonitoringProjectDefinitionService {

	/**
	 * This endpoint requests a new unique stability monitoring project id.
	 * 
	 * @throws PAMException .
	 * 
	 * @return The unique ID. for stability monitoring project
	 */
	public String generateStabilityMonitoringProjectId() throws PAMException;

	/**
	 * Method to get the stability monitoring project list.
	 * 
	 * @throws PAMException .
	 * 
	 * @return . List of stability monitoring project
	 */
	public List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectDefinitions()
			throws PAMException;

	/**
	 * This endpoint returns a count of the number of measured tag values over
	 * time for the specified tag over a period of time. The start and end date
	 * parameters define the window of time to query.
	 * 
	 * @param tagTypeCode .
	 * @param tagId .
	 * @param startDate .
	 * @param endDate .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate, String endDate)
			throws PAMException;

	/**
	 * This endpoint returns the plotted objects for the specified tag over a
	 * period of time. The start and end date parameters define the
	 * window of time to query.
	 * 
	 * @param tagTypeCode .
	 * @param tagId .
	 * @param startDate .
	 * @param endDate .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate, String endDate)
			throws PAMException;

	/**
	 * This endpoint returns a count of the number of event occurrences for the
	 * specified event over a period of time. The start and end date
	 * parameters define the window of time to query.
	 * 
	 * @param assetId .
	 * @param assetSourceTypeCode .
	 * @param eventId .
	 * @param eventSourceTypeCode .
	 * @param startDate .
	 * @param endDate .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode,
			String startDate, String endDate) throws PAMException;

	/**
	 * This endpoint stream save a stability monitoring project and RTE DS2
	 * package and sync with LASR
	 * 
	 * @param projectDefinition .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * This endpoint returns fit model information for given stability
	 * monitoring project
	 * 
	 * @param projectId .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<StabilityMonitoringProjectModelAssociationDTO> getFittedProjectModelAssociationInformation(
			String projectId) throws PAMException;

	/**
	 * This endpoint generate fitted plot data for given model id
	 * 
	 * @param projectId .
	 * @param modelId .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public FittedDataPointsDTO getFittedDataPoints(String projectId, int modelId) throws PAMException;

	/**
	 * returns data points using exclude ranges from modified tag table
	 * 
	 * @param tagId .
	 * @param startDate .
	 * @param endDate .
	 * @param periodicity .
	 * @param periodicityUnit .
	 * @param aggregationMethod .
	 * @param transformationCode .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<VisPoint> getModifiedTagDataPoints(String tagId, String startDate, String endDate,
			int periodicity, String periodicityUnit, String aggregationMethod, String transformationCode) throws PAMException;

	/**
	 * updates the list of model selected for scoring project and schedule the
	 * project
	 * 
	 * @param projectDefinition .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StabilityMonitoringProjectDefinitionDTO updateProjectIncludeModelForScoring(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * Check for duplicate name in the project definitions / create project
	 * wizard
	 * 
	 * @param name .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public boolean doesDuplicateNameExists(String name) throws PAMException;

	/**
	 * This method is used for getting statistical models for stability
	 * monitoring project
	 * 
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<StabilityMonitoringModels> getStatisticalModels() throws PAMException;

	/**
	 * This method is used for getting list of columns which can be used as
	 * explanatory variables
	 * 
	 * @param projectId
	 * @return
	 * @throws PAMException
	 */
	public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExlanatoryVariables(String projectId)
			throws PAMException;

	/**
	 * This method is used for getting list of columns which are marked as
	 * stable period indicators
	 * 
	 * @param projectId
	 * @return
	 * @throws PAMException
	 */
	List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods(String projectId) throws PAMException;

	/**
	 * This endpoint gets the identity and group information for the specified
	 * stability monitoring definition.
	 * 
	 * @param projectId .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<IdentityInfo> getGroupPermissions(String projectId) throws PAMException;

	/**
	 * This endpoint sets the identity and group information for the specified
	 * stability monitoring definition.
	 * 
	 * @param projectId .
	 * @param identities .
	 * @throws PAMException .
	 */
	public void setGroupPermissions(String projectId, List<IdentityInfo> identities) throws PAMException;

	/**
	 * updates existing definition with the changes done in UI.
	 * 
	 * @param projectDefinition .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StabilityMonitoringProjectDefinitionDTO updateDefinition(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * This method is used for getting new view for current stability
	 * monitoringproject definition by fitting and filtered model on it
	 * 
	 * @param projectDefinition .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StabilityMonitoringProjectDefinitionDTO fitModels(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * This method is used for getting model detail information on that
	 * stability monitoring wizard step.
	 * 
	 * @param projectId .
	 * @param modelId .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public List<ModelDetailsDTO> getModelDetails(String projectId, int modelId) throws PAMException;

	/**
	 * Method to get the stability monitoring project list including deleted
	 * entries.
	 * 
	 * @throws PAMException .
	 * 
	 * @return . List of stability monitoring project
	 */
	public List<StabilityMonitoringProjectDefinitionDTO> getAllActiveAndDeletedStabilityMonitoringProjectDefinitions()
			throws PAMException;

	/**
	 * Restore unscheduled stability monitoring project definition for dash
	 * board views.
	 * 
	 * @param projectDefinition
	 * @throws PAMException
	 */
	public void restoreStabilityMonitoringProject(StabilityMonitoringProjectDefinitionDTO projectDefinition)
			throws PAMException;

	/**
	 * This method is used for Change Owner.
	 * 
	 * @param dto
	 * @param ownerName
	 */
	public void changeStabilityMonitoringProjectOwner(StabilityMonitoringProjectDefinitionDTO dto,
			String ownerName) throws PAMException;

	/**
	 * This method is used for Change Owner. It checks for the name used for
	 * project definition does not exist for the new owner and it assigns a new
	 * name to avoid over writing the existing projects.
	 * 
	 * @param ownerName
	 * @param stabilityMonitoringProjectName
	 * @return . Resolved project name
	 * @throws PAMException
	 */
	public String validateAndGetStabilityMonitoringProjectNameForNewOwner(String ownerName,
			String stabilityMonitoringProjectName) throws PAMException;

	/**
	 * This method is used for on demand scoring API for stability monitoring 
	 * project.
	 * 
	 * @param projectId .
	 * @param scoreInfo .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StabilityMonitoringProjectScoreInfoDTO scoreModelsOnDemand(String projectId,
			StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException;

	/**
	 * Marks the project as deleted. getAllActiveAndDeletedStabilityMonitoringProjectDefinitions
	 * still lists entries marked this way, and restoreStabilityMonitoringProject works on such
	 * projects.
	 */
	public void markStabilityMonitoringProjectDeleted(StabilityMonitoringProjectDefinitionDTO dto)
			throws PAMException;

	/**
	 * Like updateDefinition and the other update methods here, this returns a definition DTO
	 * instead of void. This contract does not say whether that DTO is the argument itself or a new
	 * object.
	 */
	public StabilityMonitoringProjectDefinitionDTO updateIdentityDetails(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * runningMode is a plain int. This contract fixes no range for it, so what zero or a negative
	 * mode returns is left to the implementation.
	 */
	public List<StabilityMonitoringProjectModelScoreInfoDTO> getProjectModelScoringInformation(
			String projectId, int runningMode) throws PAMException;

	/**
	 * The result is keyed by three values: the project, modelId and runningMode. modelId is
	 * the same kind of int id that getFittedDataPoints and getModelDetails take for a project.
	 */
	public StabilityMonitoringRuleViolationInfoDTO getRuleViolationInformation(String projectId,
			int modelId, int runningMode) throws PAMException;

	/**
	 * Returns the same FittedDataPointsDTO type as getFittedDataPoints, but the points are
	 * selected by runningMode as well as by project and model id.
	 */
	public FittedDataPointsDTO getScoredDataPoints(String projectId, int modelId, int runningMode)
			throws PAMException;

	/**
	 * Pairs with unScheduleProjectFromScoring. updateProjectIncludeModelForScoring also schedules
	 * the project, according to its own description, so scheduling is reachable from both methods.
	 */
	public StabilityMonitoringProjectDefinitionDTO scheduleProjectForScoring(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * Reverse of scheduleProjectForScoring. restoreStabilityMonitoringProject is described as
	 * working on unscheduled projects.
	 */
	public StabilityMonitoringProjectDefinitionDTO unScheduleProjectFromScoring(
			StabilityMonitoringProjectDefinitionDTO projectDefinition) throws PAMException;

	/**
	 * returns the project definition for the given project
	 * @param projectId
	 * @return
	 * @throws PAMException
	 */
	public StabilityMonitoringProjectDefinitionDTO getProjectDefinition(String projectId)
			throws PAMException;
}
