package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.PromptToSPIValueDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.List;
import java.util.Map;

/**
 * Defines all Reporting Project Definition database operations.
 * 
 *
 */
public interface ReportingProjectDefinitionService {

	/**
	 * Saves the reporting project definition information in database apart from
	 * saving definition, following things are involved, <li>creates a folder
	 * for user provided name inside the configured parent path</li> <li>creates
	 * stage output path which will hold execution logs, sas7bdat of reporting
	 * project management system output tables</li> <li>saves the entered
	 * information</li> <li>schedule the project</li> <li>updates the prompt
	 * cache</li> <li>copies the all sas file into output folder to have a known
	 * path, for further use</li>
	 * 
	 * @param reportingProjectDefinition
	 * @param promptIds
	 * @param updateMode
	 * @throws PAMException
	 */
	public void saveAndFinishReportingProjectDefinitionV1(
			ReportingProjectDefinitionDTO reportingProjectDefinition, List<String> promptIds, boolean updateMode)
					throws PAMException;

	/**
	 * updates prompt cache with data selection parameter
	 * 
	 * @param spiJson
	 * @param promptId
	 * @throws PAMException
	 */
	public void updatePromptCache(String spiJson, String promptId) throws PAMException;

	/**
	 * Method to get the stored process prompt XML with SPI values. Call to
	 * stored process service to get the list of prompts needed.
	 * 
	 * @param storedProcessURL
	 *            .
	 * @param promptType
	 *            .
	 * @param reportingProjectDefinitionId
	 *            .
	 * @throws PAMException .
	 * 
	 */
	public PromptToSPIValueDTO getStoredProcessPromptXml(String storedProcessURL, int promptType,
			String reportingProjectDefinitionId) throws PAMException;

	/**
	 * Method to get the saved stage prompt XML with SPI values. Call to stored
	 * process service to get the list of prompts needed.
	 * 
	 * @param reportingProjectDefinitionId
	 *            .
	 * @param storedProcessURL
	 *            .
	 * @param promptType
	 *            .
	 * @throws PAMException .
	 * 
	 */
	public PromptToSPIValueDTO getSavedStagePromptXml(String reportingProjectDefinitionId, String storedProcessURL,
			int promptType) throws PAMException;

	/**
	 * This method is used for Reporting Project. It retrieves the new
	 * reporting project definition unique id.
	 *
	 * @return the generated project id.
	 * @throws PAMException
	 *             .
	 */
	public String generateProjectId() throws PAMException;

	/**
	 * This method is used for Reporting Project. It retrieves the list of
	 * Analysis Projects configured to the user.
	 *
	 * @return the list Generic Table Items used to populate this radio group
	 * @throws PAMException
	 *             .
	 */
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintions() throws PAMException;

	/**
	 * This method is used for analysis project.It persist the definition into
	 * the reporting. project database tables data.Get configuration parameters
	 * and location details.
	 *
	 * @param reportingProject
	 * @throws PAMException
	 *             .
	 */
	public void saveReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProject) throws PAMException;

	/**
	 * This method returns the list of stored processes in a new reporting
	 * project definition wizard.
	 * 
	 * 
	 * @param path
	 *            .
	 * @throws PAMException .
	 * 
	 * @return . List of stored processes
	 */
	public List<StoredProcessDTO> getListOfStoredProcessForNewDefinition(String path) throws PAMException;

	/**
	 * This method gives list stored processes in reporting project definition
	 * update / edit page.
	 * 
	 * @param projectId
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public StoredProcessEditModeDTO getListOfStoredProcessForExistingDefinition(String projectId)
			throws PAMException;

	/**
	 * This method gets the SAS Content Server base url
	 * 
	 * @return .
	 */
	public String getSASContentServerBaseURL();

	/**
	 * This method gets the Single-Sign-On URL for the SAS Content Server
	 * 
	 * @return . SSO token
	 * @throws PAMException .
	 */
	public String getSASContentServerSSOURL() throws PAMException;

	/**
	 * This method gets the root SAS folder for Reporting projects. It is
	 * configured in the database and used by the UI to browse the SAS Content
	 * Server.
	 * 
	 * @return .
	 * @throws PAMException .
	 */
	public String getRootSASFolderForReportingProjects() throws PAMException;

	/**
	 * This endpoint gets the identity and group information for the specified
	 * reporting project definition.
	 * 
	 * @param projectId
	 *            .
	 * @throws PAMException .
	 */
	public List<IdentityInfo> getReportingProjectDefinitionIdentityGroupPermissions(String projectId)
			throws PAMException;

	/**
	 * This endpoint sets the identity and group information for the specified
	 * reporting project definition.
	 * 
	 * @param projectId
	 *            .
	 * @param identities
	 *            .
	 * @throws PAMException .
	 */
	public void setReportingProjectDefinitionIdentityGroupPermissions(String projectId,
			List<IdentityInfo> identities) throws PAMException;

	/**
	 * Method to get the stored process for the configuration.
	 * 
	 * @param storedProcessURL
	 *            .
	 * @param promptType
	 *            .
	 * @param reportingProjectDefinitionId .
	 * @throws PAMException .
	 * 
	 * @return .
	 * 
	 */
	public GroupDTO getStroredProcessPromptObject(String storedProcessURL, int promptType, String reportingProjectDefinitionId)
			throws PAMException;

	/**
	 * This method purely runs the specified stage of specified pipeline
	 * @param storedProcessURL
	 * @param stage
	 * @param runStageParamModified
	 * @return ReportingProjectStageDTO with runtime information 
	 * @throws PAMException
	 */
	public ReportingProjectStageDTO runStage(String storedProcessURL, ReportingProjectStageDTO stage, boolean runStageParamModified) throws PAMException;

	/**
	 * This function will run first stage of pipeline (if it is a data selection stage)
	 * if it finishes, it will update the mart bounds for rest of pipeline
	 * @param storedProcessURL
	 * @param reportingProjectDefinition
	 * @param runStageIndex
	 * @return ReportingProjectDefinition
	 * @throws PAMException 
	 */
	public ReportingProjectDefinitionDTO runFirstStageOnSave(String storedProcessURL, ReportingProjectDefinitionDTO reportingProjectDefinition, int runStageIndex) throws PAMException;

	/**
	 * This function runs first stage of pipeline (if it is a data selection stage)
	 * if it finishes, it will update the mart bounds for rest of pipeline
	 * @param storedProcessURL 
	 * @param reportingProjectDefinition
	 * @param runStageIndex
	 * @return ReportingProjectDefinitionDTO
	 * @throws PAMException
	 */
	public ReportingProjectDefinitionDTO runFirstStage(String storedProcessURL, ReportingProjectDefinitionDTO reportingProjectDefinition, int runStageIndex) throws PAMException;

	/**
	 * changes the status of the wizard entry from transient to saved
	 * and run the first stage of pipeline to get the top level data selection parameters properly into the system
	 * @param reportingProjectDefinition
	 * @param promptIds
	 * @param updateMode
	 * @throws PAMException
	 */
	public void saveAndFinishReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition, List<String> promptIds, boolean updateMode) throws PAMException;

	/**
	 * Check for duplicate name in the project definitions / create project wizard
	 * 
	 * @param name
	 *            .
	 * @throws PAMException
	 *             .
	 * 
	 * @return .
	 */
	public boolean doesDuplicateNameExists(String name) throws PAMException;

	/**
	 * updates prompt cache with additional parameters and runs the second stage of pipline
	 * @param projectDefinitionId
	 * @param promptIds
	 */
	public void performWizardPostProcessing(String projectDefinitionId, List<String> promptIds) throws PAMException;

	/**
	 * get modified stored process object (stripped off any parameters not belonging to this stage)
	 * @param reportingProjectDefinitionId
	 * @param storedProcessURL
	 * @param promptType
	 * @return
	 * @throws PAMException
	 */
	public StoredProcessPromptObjectEditModeDTO getSavedStagePromptObject(String reportingProjectDefinitionId, String storedProcessURL,
			int promptType) throws PAMException;

	/**
	 * restores values of the passed in stage which is supposed to be restored with defaults
	 * @param promptId
	 * @param reportingProjectDefinitionId
	 * @param storedProcessURL
	 * @param promptType
	 * @param fromSavedStage
	 * @throws PAMException
	 */
	public Object restorePromptObjectValues(String promptId, String reportingProjectDefinitionId, String storedProcessURL,
			int promptType, boolean fromSavedStage) throws PAMException;

	/**
	 * Runs the specifed stage of given pipeline and resets the selected and resulting DS paramameters
	 * @param storedProcessURL
	 * @param stage
	 * @param order
	 * @param dependentPromptIds
	 * @param runStageParamModified 
	 * @return returns restored prompt xml for stages after this stage 
	 * @throws PAMException
	 */
	public List<ReportingProjectStageDTO> runStageAndClearDependents(String storedProcessURL, ReportingProjectStageDTO stage, int order,
			List<String> dependentPromptIds, boolean runStageParamModified) throws PAMException;

	/**
	 * deletes the project definition
	 * @param reportingProjectDefinition
	 * @throws PAMException
	 */
	public void deleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException;

	/**
	 * get all the project definitions for admin purposes
	 * without any user specific filtering
	 * @return
	 * @throws PAMException
	 */
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsForAdministration() throws PAMException;
	
	/**
	 * returns the list of reporting project definitions which are marked as deleted in db
	 * note: this will return list irrespective of users it is need to be done on UI/Service layers
	 * @return
	 * @throws PAMException
	 */
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsMarkedAsDeleted() throws PAMException;

	/**
	 * Returns definitions of both kinds, active and marked as deleted.
	 * getAllProjectDefintionsMarkedAsDeleted returns only the deleted ones, and
	 * getAllProjectDefintionsForAdministration has no user filtering.
	 */
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectDefinitionActiveAndDeleted()
			throws PAMException;

	/**
	 * Deleted definitions stay in the database, marked as deleted, as
	 * getAllProjectDefintionsMarkedAsDeleted shows. This method works on such an entry and
	 * declares PAMException like the other writes.
	 */
	public void restoreReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition)
			throws PAMException;

	/**
	 * Hands the definition over to newOwnerName. The stability monitoring service has the same
	 * pair of methods and documents the name check that goes with them: it resolves a name that
	 * does not clash with the new owner's existing projects.
	 */
	public void changeReportingProjectDefinitionOwner(ReportingProjectDefinitionDTO reportingProjectDefinition,
			String newOwnerName) throws PAMException;

	/**
	 * Returns the name to use for ownerName, and it may differ from reportingProjectDefinitionName. Callers should
	 * carry the returned value forward rather than the name they passed in.
	 */
	public String validateAndGetReportingProjectNameForNewOwner(String ownerName, String reportingProjectDefinitionName)
			throws PAMException;

	/**
	 * Looks up prompt XML by its cache key. Like getSASContentServerBaseURL, it declares no
	 * PAMException, so a failed lookup cannot reach the caller as that checked exception.
	 */
	public String getPromtXML(String promptCacheKey);

	/**
	 * Reads the logs of one command by the project owner's id and the command id.
	 * AdminService.getLogContents instead takes a LogInfo.
	 */
	public String getLogContents(String projectOwnerId, String commandId) throws PAMException;

	/**
	 * reads the reporting project definitions which are using the passed in dataselection
	 * @param dataSelectionId
	 * @return
	 * @throws PAMException
	 */
	public List<ReportingProjectDefinitionDTO> 
		getReportingProjectDefinitionListUsedByDataSelection(String dataSelectionId) throws PAMException;

	/**
	 * Takes the definition id rather than a DTO, together with the alert id. The
	 * boolean result gives the outcome, and errors are raised as PAMException.
	 */
	public boolean executeReportingProjectOnAlert(String reportingProjectDefinitionId, String alertId) throws PAMException;

	/**
	 * Declared without the public modifier. Interface methods are public anyway, so this behaves
	 * like its neighbours.
	 */
	List<ReportingProjectDefinitionDTO> getAllReportingProjectMarkedForAlertPostProcessing()
			throws PAMException;

	/**
	 * Companion of the method above. It returns the definitions marked for alert definition input
	 * rather than for post-processing.
	 */
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectMarkedForAlertDefInput() throws PAMException;


	/**
	 * Both inputs are plain strings, the alert id and the definition id, not a definition DTO.
	 */
	public String getAlertPostProcessingOutputURL(String alertId, String reportingProjectDefinitionId) throws PAMException;

	/**
	 * The definition arrives as its id, a String, not a DTO.
	 */
	public String getReportingProjectAlertDefDS2Code(String reportingProjectDefinitionId) throws PAMException;


	/**
	 * Takes the same string input as getReportingProjectAlertDefDS2Code and returns the tags as a
	 * list of strings.
	 */
	public List<String> getReportingProjectAlertDefTags(String reportingProjectDefinitionId) throws PAMException;

	/**
	 * A Map holds one list per key, so each reporting project appears once with all of its data
	 * selection ids. One call can cover several projects.
	 */
	public void deletePostAnalysisOutput(Map<String, List<String>> reportingProjectAndDataSelectionIdMap) throws PAMException;
}
