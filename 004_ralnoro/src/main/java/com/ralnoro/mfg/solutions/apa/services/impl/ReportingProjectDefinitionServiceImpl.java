/*
 * Manages reporting-project definitions: listing, saving, deleting, restoring and reassigning
 * them, and running their stages. Most methods build a command object, call execute and read its
 * result, and any failure is passed to PAMException.validateAndThrowPAMException with a code for
 * that operation. Prompt handling revolves around PromptModelCache: FetchPromptObjectCommand
 * yields a prompt group, the group's internal id keys its cached values, PromptToSPIConverter
 * turns those values into SPI XML, updatePromptCache writes edited values back, and destroy
 * releases entries. The run methods execute RunStageCommand and persist the stage, then in finally
 * blocks refresh the project status and the two alert flags through the definition helper. The
 * alert methods always act on the last stored process of an existing definition, and
 * executeReportingProjectOnAlert runs under a trusted Spring Security context that it swaps in and
 * then restores.
 */
package com.ralnoro.mfg.solutions.apa.services.impl;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.i18n.I18NUtil;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalServiceClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDataSelectionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStageRunCmdInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.PromptToSPIValueDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessEditModeDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.StoredProcessPromptObjectEditModeDTO;
import com.ralnoro.mfg.solutions.apa.services.ReportingProjectDefinitionService;
import com.ralnoro.mfg.solutions.apa.services.command.FetchSmartObjectPermissionsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.CreateOrUpdateReportingProjectDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.CreateReportingProjectDefinitionBusinessRulesChecker;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.CreateReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.DeleteReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.DeleteReportingProjectPostProcessingOutput;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchAlertPreProcessingOutputCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchPromptObjectCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchReportingProjectCompletedStageMetadata;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchReportingProjectDefinitionListCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchReportingProjectStagesListForExistingDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.FetchReportingProjectStagesListForNewDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.ReadReportingProjectRunLog;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.ReportingProjectDefinitionChangeOwnerCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.ReportingProjectDefinitionHelper;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.ReportingProjectDefinitionHelperImpl;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.RestoreReportingProjectDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.RunStageCommand;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.UpdateProjectDefinitionStatus;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProject.UpdateReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.services.command.ReportingProjectDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateSmartObjectPermissions;
import com.ralnoro.mfg.solutions.apa.services.impl.generic.AdminServiceImpl;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.converter.PromptToSPIConverter;
import com.ralnoro.prompts.converter.values.SPIToPromptValuesConverter;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.PromptModelCache;
import com.ralnoro.svcs.form.PromptStorage;
import com.ralnoro.svcs.form.dto.FieldDTO;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The two DAOs and the authorized-action service arrive through setters. getSavedStagePromptXml,
 * saveAndFinishReportingProjectDefinition and getReportingProjectDefinitionListUsedByDataSelection
 * use these injected fields, while most other methods get the definition DAO and the helper from
 * PAMSpringBeanLocator.
 */
@TransactionalServiceClass
public class ReportingProjectDefinitionServiceImpl implements ReportingProjectDefinitionService {

	/**
	 * Failures inside finally blocks are written to this logger instead of being rethrown, so they
	 * never replace the exception or the result of the main work.
	 */
	static Logger myLogger = LogManager.getLogger(ReportingProjectDefinitionServiceImpl.class.getName());

	/**
	 * Passed to IDGenerator as the prefix for every new project id.
	 */
	private static final String REPORTING_PROJECT_ID_PREFIX = "RP";

	/**
	 * Names of the prompt fields that hold the result package and the result HTML file.
	 * getOutputUrl finds them in the prompt group tree, and getAlertPostProcessingOutputURL looks
	 * up the same names as literals in the cached prompt values.
	 */
	private static final String PAM_RESULT_PACKAGE = "pam_resultPackage";

	private static final String PAM_RESULT_HTML = "pam_resultHTML";

	/**
	 * Read only by getReportingProjectDefinitionListUsedByDataSelection.
	 */
	private ReportingProjectDataSelectionDAO reportingProjectDataSelectionDAO;
	
	private ReportingProjectDefinitionDAO reportingProjectDefinitionDAO;

	/**
	 * Consulted in getSavedStagePromptXml to see whether the current user holds the
	 * AnalyticalWorkbench.Edit action.
	 */
	private SWAAuthorizedActionService swaAuthorizedActionService;


	public ReportingProjectDefinitionDAO getReportingProjectDefinitionDAO() {
		return reportingProjectDefinitionDAO;
	}

	public void setReportingProjectDefinitionDAO(ReportingProjectDefinitionDAO reportingProjectDefinitionDAO) {
		this.reportingProjectDefinitionDAO = reportingProjectDefinitionDAO;
	}



	public void setSwaAuthorizedActionService(SWAAuthorizedActionService swaAuthorizedActionService) {
		this.swaAuthorizedActionService = swaAuthorizedActionService;
	}

	/**
	 * Delegates to IDGenerator with the RP prefix. Any exception is wrapped with the general
	 * runtime code.
	 */
	@Override
	public String generateProjectId() throws PAMException {
		String id = null;
		try {
			id = IDGenerator.generateUniqueID(REPORTING_PROJECT_ID_PREFIX);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
		}
		return id;
	}

	/**
	 * Runs the list command with no flags set. Both alert filter methods build on this default
	 * list.
	 */
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintions() throws PAMException {
		List<ReportingProjectDefinitionDTO> rptProjectDefList = null;
		try {
			FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();
			rpFetchCmd.execute();
			rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return rptProjectDefList;
	}

	/**
	 * Same command as getAllProjectDefintions, with the admin flag set before execute, so the
	 * command chooses the administration view.
	 */
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsForAdministration() throws PAMException {
		List<ReportingProjectDefinitionDTO> rptProjectDefList = null;
		try {
			FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();
			rpFetchCmd.setFetchReportingProjectDefinitionsForAdmin(true);
			rpFetchCmd.execute();
			rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return rptProjectDefList;
	}

	/**
	 * Same command, but with the marked-deleted flag set, so the list holds the soft-deleted
	 * definitions that restoreReportingProjectDefinition can bring back.
	 */
	@Override
	public List<ReportingProjectDefinitionDTO> getAllProjectDefintionsMarkedAsDeleted() throws PAMException {
		List<ReportingProjectDefinitionDTO> rptProjectDefList = null;
		try {
			FetchReportingProjectDefinitionListCommand rpFetchCmd = new FetchReportingProjectDefinitionListCommand();
			rpFetchCmd.setFetchReportingProjectDefinitionMarkedDeleted(true);
			rpFetchCmd.execute();
			rptProjectDefList = rpFetchCmd.getReportingProjectDefinitions();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return rptProjectDefList;
	}

	/**
	 * Joins the admin list and the deleted list into a new list, admin entries first and no
	 * de-duplication. For example, 3 admin entries and 2 deleted ones give 5 entries, with the
	 * deleted ones at indexes 3 and 4.
	 */
	@Override
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectDefinitionActiveAndDeleted() throws PAMException {
		List<ReportingProjectDefinitionDTO> allReportingProjectDefinitionsActiveAndDeleted = null;
		try {

			List<ReportingProjectDefinitionDTO> allProjectDefintionsForAdministration = getAllProjectDefintionsForAdministration();
			List<ReportingProjectDefinitionDTO> allProjectDefintionsMarkedAsDeleted = getAllProjectDefintionsMarkedAsDeleted();
			if (allProjectDefintionsForAdministration != null) {
				// Copying into a fresh ArrayList keeps addAll from changing the list that the
				// fetch command returned.
				allReportingProjectDefinitionsActiveAndDeleted = new ArrayList<>(allProjectDefintionsForAdministration);
			} else {
				// A null admin list still gives a list to add the deleted definitions to.
				allReportingProjectDefinitionsActiveAndDeleted = new ArrayList<>();
			}
			allReportingProjectDefinitionsActiveAndDeleted.addAll(allProjectDefintionsMarkedAsDeleted);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT);
		}
		return allReportingProjectDefinitionsActiveAndDeleted;
	}

	/**
	 * Uses the single-argument command constructor. The update-mode form is used by the
	 * save-and-finish methods and by runFirstStageOnSave.
	 */
	@Override
	public void saveReportingProjectDefinition(ReportingProjectDefinitionDTO rptDefDTO) throws PAMException {
		try {
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO);
			rptPrjCreateCmd.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_TXT);
		}
	}

	@Override
	public List<StoredProcessDTO> getListOfStoredProcessForNewDefinition(String folder) throws PAMException {
		// The command is built outside the try, so any exception from its constructor is not
		// wrapped. Only execute failures get the fetch-status code.
		FetchReportingProjectStagesListForNewDefinitionCommand fetchStagesCmd = new FetchReportingProjectStagesListForNewDefinitionCommand(folder);

		try {
			fetchStagesCmd.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT);
		}
		return fetchStagesCmd.getStoredProcessDTOList();
	}

	/**
	 * Its StoredProcessEditModeDTO carries the ordered stored-process list from which the alert
	 * methods take the last stage.
	 */
	@Override
	public StoredProcessEditModeDTO getListOfStoredProcessForExistingDefinition(String projectId) throws PAMException {
		FetchReportingProjectStagesListForExistingDefinitionCommand fetchStagesCmd = new FetchReportingProjectStagesListForExistingDefinitionCommand(
			projectId);

		try {
			fetchStagesCmd.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_STATUS_TXT);
		}
		return fetchStagesCmd.getStoredProcessEditModeDTO();
	}

	@Override
	public String getSASContentServerBaseURL() {
		// Read directly from the platform services bean, with no exception wrapping. getOutputUrl
		// uses the same base URL.
		return PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL();
	}

	@Override
	public String getSASContentServerSSOURL() throws PAMException {
		return PAMSpringBeanLocator.getPlatformServicesBean().getSASContentServerSSOURL();
	}

	@Override
	public String getRootSASFolderForReportingProjects() throws PAMException {
		// The root folder path comes from the config provider, and nothing is checked or wrapped
		// here.
		return PAMSpringBeanLocator.getConfigProvider().getPathToReportingPojectRootFolder();
	}

	@Override
	public List<IdentityInfo> getReportingProjectDefinitionIdentityGroupPermissions(String reportingProjectDefinitionId) throws PAMException {
		List<IdentityInfo> idenfityGroups = null;
		try {
			FetchSmartObjectPermissionsCommand identityGroupsCmd = new FetchSmartObjectPermissionsCommand("ReportingCollection",
				reportingProjectDefinitionId);
			identityGroupsCmd.execute();

			idenfityGroups = identityGroupsCmd.getIdenfityGroups();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PERM_GET_TXT);
		}
		return idenfityGroups;
	}

	@Override
	public void setReportingProjectDefinitionIdentityGroupPermissions(String reportingProjectDefinitionId, List<IdentityInfo> permissions)
		throws PAMException {
		try {
			// Uses the same object type string as the fetch, so reads and writes act on one
			// permission set. The list is set on the command before execute.
			UpdateSmartObjectPermissions identityGroupsUpdateCmd = new UpdateSmartObjectPermissions("ReportingCollection", reportingProjectDefinitionId);
			identityGroupsUpdateCmd.setIdenfityGroupPermissions(permissions);
			identityGroupsUpdateCmd.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PERM_GET_TXT);
		}
	}

	@Override
	public GroupDTO getStroredProcessPromptObject(String storedProcessURL, int promptType, String reportingProjectDefinitionId) throws PAMException {
		GroupDTO promptGroup = null;
		try {
			FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
			fetchPrompt.setPromptType(promptType);
			fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
			fetchPrompt.execute();

			promptGroup = fetchPrompt.getPromptObejct();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
		return promptGroup;
	}

	@Override
	public PromptToSPIValueDTO getStoredProcessPromptXml(String storedProcessURL, int promptType, String reportingProjectDefinitionId)
		throws PAMException {
		PromptToSPIValueDTO promptToSPIValueDTO = new PromptToSPIValueDTO();
		try {
			FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
			fetchPrompt.setPromptType(promptType);
			fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
			fetchPrompt.execute();

			GroupDTO promptGroup = fetchPrompt.getPromptObejct();

			// The group's internal id is the key into PromptModelCache, and the returned storage
			// holds the values that the converter reads.
			PromptStorage promptStorage = PromptModelCache.getPromptStorage(promptGroup.getInternalId());

			PromptToSPIConverter promptToSPIConverter = new PromptToSPIConverter();

			// The locale comes from the current thread, falling back to the JVM default.
			Locale locale = ThreadLocalUtil.getLocale(Locale.getDefault());

			// Any English locale becomes en_US, so en_GB and plain en both convert as en_US, while
			// fr_FR or de stay as they are.
			if ("en".equalsIgnoreCase(locale.getLanguage())) {
				locale = new Locale("en", "US");
			}
			promptToSPIConverter.setLocale(locale);
			promptToSPIConverter.setPromptValues(promptStorage.promptValues);
			// Hides the root group so the XML starts at its contents.
			promptToSPIConverter.setShowRootGroup(false);

			// Both values are derived from the prompt group tree: the URL from two named fields,
			// and the flag from its direct visible fields.
			promptToSPIValueDTO.setOutputUrl(getOutputUrl(promptGroup, reportingProjectDefinitionId));
			promptToSPIValueDTO.setInputParamRequired(getInputParamRequiredFlag(promptGroup));

			promptToSPIValueDTO.setSpiXml(promptToSPIConverter.convert());
			// The caller sends this id back to updatePromptCache and restorePromptObjectValues to
			// address the same cache entry.
			promptToSPIValueDTO.setInternalId(promptGroup.getInternalId());
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
		// If a step fails after the DTO is created, validateAndThrowPAMException is called with
		// the prompt-get code.
		return promptToSPIValueDTO;
	}

	@Override
	public PromptToSPIValueDTO getSavedStagePromptXml(String reportingProjectDefinitionId, String storedProcessURL, int promptType) throws PAMException {
		PromptToSPIValueDTO promptToSPIValueDTO = new PromptToSPIValueDTO();
		StoredProcessPromptObjectEditModeDTO storedProcessPromptObjectEditModeDTO = null;
		try {
			FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
			fetchPrompt.setPromptType(promptType);
			fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
			// Edit mode makes the command also produce the saved stage, which
			// getReportingProjectStage returns.
			fetchPrompt.setIsEditMode(true);
			fetchPrompt.execute();
			storedProcessPromptObjectEditModeDTO = fetchPrompt.getReportingProjectStage();

			GroupDTO promptGroup = fetchPrompt.getPromptObejct();
			// The stage DTO gets the group and its internal id, so the caller receives the cache
			// key together with the saved stage settings.
			storedProcessPromptObjectEditModeDTO.setPromptObejct(promptGroup);
			storedProcessPromptObjectEditModeDTO.setPromptId(promptGroup.internalId);
			
			PromptStorage promptStorage = PromptModelCache.getPromptStorage(promptGroup.internalId);

			PromptToSPIConverter promptToSPIConverter = new PromptToSPIConverter();

			Locale locale = ThreadLocalUtil.getLocale(Locale.getDefault());

			if ("en".equalsIgnoreCase(locale.getLanguage())) {
				locale = new Locale("en", "US");
			}
			promptToSPIConverter.setLocale(locale);
			promptToSPIConverter.setPromptValues(promptStorage.promptValues);
			promptToSPIConverter.setShowRootGroup(false);

			// The stored definition supplies the owner name and status for the read-only check
			// below.
			ReportingProjectDefinition repProjectDef = reportingProjectDefinitionDAO.findById(reportingProjectDefinitionId);

			// The logged-in person's name is compared with the definition's owner name, and the
			// user's authorized action ids are checked for the edit action.
			String loggedInUserName = PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getPerson().getName();
			Collection<String> authorizedActions = swaAuthorizedActionService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
			
			// Prompts are read-only for non-owners, users without edit rights, or while the project is running
			if((repProjectDef != null && !repProjectDef.getPersonOmrName().equals(loggedInUserName)) ||
							( authorizedActions != null && !authorizedActions.contains("AnalyticalWorkbench.Edit")) ||
							 "RUNNING".equals(repProjectDef.getProjectDefinitionStatusCode())){
				// For example, the owner who holds AnalyticalWorkbench.Edit on a project in status
				// COMPLETE gets editable prompts, while the same owner on a RUNNING project, or
				// another user, gets read-only prompts. A null collection of authorized actions
				// does not force read-only by itself.
				promptToSPIConverter.setForceReadOnly(true);
			}
			
			promptToSPIValueDTO.setOutputUrl(getOutputUrl(promptGroup, reportingProjectDefinitionId));
			promptToSPIValueDTO.setInputParamRequired(getInputParamRequiredFlag(promptGroup));

			promptToSPIValueDTO.setSpiXml(promptToSPIConverter.convert());
			promptToSPIValueDTO.setInternalId(promptGroup.getInternalId());
			// The command's stage DTO is the same object that was filled in above, so the result
			// carries the prompt object and prompt id.
			promptToSPIValueDTO.setStoredProcessPromptObjectEditModeDTO(fetchPrompt.getReportingProjectStage());
			
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
		return promptToSPIValueDTO;

	}

	/**
	 * Builds base/id/package/html. For example, base B, id RP1, package value pkg and HTML value
	 * out.html give B/RP1/pkg/out.html.
	 */
	private String getOutputUrl(GroupDTO groupDTO, String id) {

		String baseUrl = PAMSpringBeanLocator.getPlatformServicesBean().getSCSReportingProjectBaseURL();
		return baseUrl + "/" + id + "/" + getFieldValue(groupDTO, PAM_RESULT_PACKAGE) + "/" + getFieldValue(groupDTO, PAM_RESULT_HTML);
	}

	/**
	 * Depth-first search through the group's children in order. In the current group the first
	 * field with a matching name decides the result, preferring its default value over its current
	 * value, even when both are null. A nested group's result is used only if it is non-null, so
	 * the search then goes on to later siblings.
	 */
	private String getFieldValue(GroupDTO groupDTO, String fieldName) {
		List children = groupDTO.getChildren();
		if (children != null) {
			for (Object child : children) {
				if (child instanceof FieldDTO) {
					FieldDTO fieldDTO = (FieldDTO) child;
					if (fieldDTO.getName().equals(fieldName)) {
						if (fieldDTO.getDefaultValue() != null) {
							return (String) fieldDTO.getDefaultValue();
						} else {
							return (String) fieldDTO.getValue();
						}
					}
				} else if (child instanceof GroupDTO) {
					String fieldValue = getFieldValue((GroupDTO) child, fieldName);
					if (fieldValue != null) {
						return fieldValue;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns true as soon as a direct FieldDTO child is visible. Fields inside nested groups are
	 * not looked at, so a prompt whose only visible fields sit in subgroups yields false.
	 */
	private boolean getInputParamRequiredFlag(GroupDTO promptGroup) {
		List children = promptGroup.getChildren();
		if (children != null) {
			for (Object child : children) {
				if (child instanceof FieldDTO) {
					FieldDTO fieldDTO = (FieldDTO) child;
					if (fieldDTO.isVisible()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void updatePromptCache(String spiJson, String promptId) throws PAMException {
		try {
			PromptValuesInterface promptValues = PromptModelCache.getPromptStorage(promptId).promptValues;
			// The converter starts from the current cached values, so the JSON changes those
			// values rather than replacing the whole model.
			SPIToPromptValuesConverter spiToPromptValuesConverter = new SPIToPromptValuesConverter(promptValues);
			
			Map<String, Object> promptValuesErrorMap = spiToPromptValuesConverter.convert(spiJson);
			if(promptValuesErrorMap.size() == 0) {
				promptValues = spiToPromptValuesConverter.getPromptValues();
			}
			// Called whether or not there were errors, so the cache always holds the latest error
			// map for this prompt.
			PromptModelCache.updatePromptValues(promptValuesErrorMap, promptValues);

		} catch (Exception ex) {
			// Any failure is reported with the update-cache code alone.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UPDATE_PROMPT_CACHE_TXT);
		}

	}

	@Override
	public Object restorePromptObjectValues(String promptId, String reportingProjectDefinitionId, String storedProcessURL, int promptType,
		boolean fromSavedStage) throws PAMException {
		Object retVal = null;
		try {
			if (fromSavedStage) {
				retVal = getSavedStagePromptObject(reportingProjectDefinitionId, storedProcessURL, promptType);
			} else {
				retVal = getStroredProcessPromptObject(storedProcessURL, promptType, reportingProjectDefinitionId);
			}
			PromptModelCache.destroy(promptId);

		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PROMPT_RESTORE_TXT);
		}
		return retVal;

	}

	@Override
	public StoredProcessPromptObjectEditModeDTO getSavedStagePromptObject(String reportingProjectDefinitionId, String storedProcessURL, int promptType)
		throws PAMException {
		StoredProcessPromptObjectEditModeDTO storedProcessPromptObjectEditModeDTO = null;
		try {
			FetchPromptObjectCommand fetchPrompt = new FetchPromptObjectCommand(storedProcessURL);
			fetchPrompt.setPromptType(promptType);
			fetchPrompt.setProjectDefinitionId(reportingProjectDefinitionId);
			fetchPrompt.setIsEditMode(true);
			fetchPrompt.execute();
			storedProcessPromptObjectEditModeDTO = fetchPrompt.getReportingProjectStage();

			GroupDTO promptGroup = fetchPrompt.getPromptObejct();
			storedProcessPromptObjectEditModeDTO.setPromptObejct(promptGroup);
			storedProcessPromptObjectEditModeDTO.setPromptId(promptGroup.internalId);
			
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_PROMPT_GET_TXT);
		}
		return storedProcessPromptObjectEditModeDTO;
	}

	@Override
	public ReportingProjectStageDTO runStage(String storedProcessURL, ReportingProjectStageDTO stage, boolean runStageParamModified) throws PAMException {

		// The flags below drive the finally block. runningStageFlag means the project was already
		// running, so nothing is written back. errorOccured means the status check, the run or the
		// save failed. The two alert flags take the command's results and are persisted only on
		// success.
		String runStageStatus = null;
		boolean runningStageFlag = false;
		boolean errorOccured = false;
		ReportingProjectStageDTO savedStage = null;
		ReportingProjectDefinitionHelper reportingProjectDefinitionHelper = PAMSpringBeanLocator.getReportingProjectDefinitionHelper();
		RunStageCommand cmd = null;
		boolean executeOnAlertReportingProject = false;
		boolean inputAnalysisToAlertDef = false;
		try {
			Date refDate = new Date();
			// The created date is set only once. The modified date is refreshed when it is missing
			// or when the caller reports changed run parameters, and both use the same refDate.
			if (stage.getStageCreatedDateTime() == null) {
				stage.setStageCreatedDateTime(refDate);
			}
			if (stage.getStageModifiedDateTime() == null || runStageParamModified) {
				stage.setStageModifiedDateTime(refDate);
			}
			try {
				// Throws when the project cannot run now. A failure whose code is STAGE_RUNNING
				// marks that another run is in progress, so the finally block leaves the project
				// alone.
				reportingProjectDefinitionHelper.checkReportingProjectDefinitionStatus(stage.getReportingProjectDefintionId());
			} catch (Exception e) {
				errorOccured = true;
				// Finds the PAMException in the cause chain so its code can be compared.
				PAMException ex = (PAMException) PAMException.stackContains(e, PAMException.class);
				PAMExceptionCode existingExCode = ex.getExceptionCode();
				if (existingExCode != null) {
					// compareTo on the enum gives 0 only for the same constant, so this is an
					// identity check on the code.
					int compareTo = existingExCode.compareTo(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
					if (compareTo == 0) {
						runningStageFlag = true;
					}
				}
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
			}
			try {

				cmd = new RunStageCommand(storedProcessURL, stage.getReportingProjectDefintionId(), stage.getPromptId());
				cmd.execute();

				runStageStatus = cmd.getStageStatus();
				executeOnAlertReportingProject = cmd.isExecuteOnAlertReportingProject();
				inputAnalysisToAlertDef = cmd.isInputAnalysisForAlertDef();
				stage.setStageStatusCode(runStageStatus);
				stage.setStageReportModifiedDateTime(cmd.getContentModifiedDate());

				if (stage.getRunCommandId() == null) {
					stage.setRunCmdStageIdExists(false);
				} else {
					stage.setRunCmdStageIdExists(true);
				}
				stage.setRunCommandId(cmd.getUniquifier());

				String promptId = stage.getPromptId(); // restored on the saved stage below

				// A stage id of 0 means the stage has never been saved, so it is created.
				// Otherwise the existing row is updated with the second argument false, while the
				// dependent-stage reset calls it with true.
				if (stage.getStageId() == 0) {
					CreateReportingProjectStage createStage = new CreateReportingProjectStage(stage);
					createStage.execute();
					savedStage = createStage.getReportingProjectStage();

				} else {
					UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, false);
					updateStage.execute();
					savedStage = updateStage.getReportingProjectStage();
				}
				// The stage that comes back from create or update gets the prompt id of the
				// caller's stage.
				savedStage.setPromptId(promptId);
			} catch (Exception ex) {
				errorOccured = true;
				throw ex;
			}
		} catch (Exception e) {
			// A non-null command means the failure happened at or after the run, so its uniquifier
			// is attached to the exception.
			if (cmd != null) {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT, cmd.getUniquifier());
			} else {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
			}
		} finally {
			try {
				// Outcomes: a RUNNING project is only logged. A failure before any save persists
				// the caller's stage as ERROR. A failure after the save only recomputes the status
				// by id. Success also stores the two alert flags.
				if (runningStageFlag) {
					myLogger.info(" Reporting  project status is running !");
				} else {

					if (errorOccured) {
						if (savedStage == null) {
							// The report date is cleared, and the command id is recorded only if a
							// command was built, using the same exists-flag rule as the success
							// path.
							stage.setStageStatusCode("ERROR");
							stage.setStageReportModifiedDateTime(null);
							if (cmd != null) {
								if (stage.getRunCommandId() == null) {
									stage.setRunCmdStageIdExists(false);
								} else {
									stage.setRunCmdStageIdExists(true);
								}
								stage.setRunCommandId(cmd.getUniquifier());
							}
							reportingProjectDefinitionHelper.updateReportingProjectStatus(stage);
						} else {
							reportingProjectDefinitionHelper.updateReportingProjectStatus(stage.getReportingProjectDefintionId());
						}
					} else {
						// Each flag is stored as Y or N from the command's result, and then the
						// project status is recomputed from its stages.
						new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTPostProcessingFlag(savedStage.getReportingProjectDefintionId(),
							(executeOnAlertReportingProject ? "Y" : "N"));
						new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(savedStage.getReportingProjectDefintionId(),
								(inputAnalysisToAlertDef ? "Y" : "N"));
						new ReportingProjectDefinitionHelperImpl().updateReportingProjectStatus(savedStage.getReportingProjectDefintionId());
					}
				}
			} catch (Exception ex) {
				// Errors here are logged only, so the caller still gets savedStage or the original
				// exception.
				myLogger.error(PAMException.getDetailedStackTrace(ex));
			}
		}
		return savedStage;
	}

	@Override
	public ReportingProjectDefinitionDTO runFirstStageOnSave(String storedProcessURL, ReportingProjectDefinitionDTO rptDefDTO, int runStageIndex)
		throws PAMException {

		String runStageStatus = null;
		ReportingProjectDefinitionDTO savedReptProject = null;
		boolean errorOccured = false;
		RunStageCommand cmd = null;
		boolean executeOnAlertReportingProject = false;
		boolean inputAnalysisToAlertDef = false;
		try {
			
			// An index out of range throws before any command exists, so it is wrapped without a
			// uniquifier.
			ReportingProjectStageDTO stage = rptDefDTO.getReportingProjectStages().get(runStageIndex);

			Date refDate = new Date();
			stage.setStageCreatedDateTime(refDate);
			stage.setStageModifiedDateTime(refDate);

			String promptId = stage.getPromptId(); // restored on the saved stage below
			String runStageName = stage.getStageName();

			cmd = new RunStageCommand(storedProcessURL, rptDefDTO.getProjectDefinitionId(), stage.getPromptId());
			cmd.setRunStageIndex(runStageIndex);
			cmd.execute();

			runStageStatus = cmd.getStageStatus();
			executeOnAlertReportingProject = cmd.isExecuteOnAlertReportingProject();
			inputAnalysisToAlertDef = cmd.isInputAnalysisForAlertDef();
			stage.setStageStatusCode(runStageStatus);
			stage.setRunCommandId(cmd.getUniquifier());
			// Set to false here in every case, unlike runStage, which checks for an earlier
			// command id.
			stage.setRunCmdStageIdExists(false);
			stage.setStageReportModifiedDateTime(cmd.getContentModifiedDate());

			// Saved as N first. On success the finally block overwrites it with the command's
			// result.
			rptDefDTO.setIsIOTPostProcessAnalysisFlag("N");
			rptDefDTO.setProjectDefinitionStatusCode("INPROGRESS");
			rptDefDTO.setIsMarkedDeletedFlag("N");
			rptDefDTO.setProjectDefinitionModifiedDateTime(new Date());
			// The created and modified times come from two separate new Date calls, so they can
			// differ by a few milliseconds.
			rptDefDTO.setProjectDefinitionCreatedDateTime(new Date());
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO, true);
			rptPrjCreateCmd.execute();

			savedReptProject = rptPrjCreateCmd.getReportingProjectDefinition();

			List<ReportingProjectStageDTO> reportingProjectStagesList = savedReptProject.getReportingProjectStages();
			// The saved stages are matched to the run stage by name, and only the first match gets
			// the prompt id back.
			for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList) {
				if (repProjectStage.getStageName().equals(runStageName)) {
					repProjectStage.setPromptId(promptId);
					break;
				}
			}
		} catch (Exception e) {
			errorOccured = true;
			if (cmd != null) {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT, cmd.getUniquifier());
			} else {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
			}
		} finally {
			// Only a successful run updates the flags and status here, so on failure the
			// definition keeps what the save wrote, or is never saved.
			if (!errorOccured) {
				new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTPostProcessingFlag(rptDefDTO.getProjectDefinitionId(),
					(executeOnAlertReportingProject ? "Y" : "N"));
				new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(rptDefDTO.getProjectDefinitionId(),
						(inputAnalysisToAlertDef ? "Y" : "N"));
				new ReportingProjectDefinitionHelperImpl().updateReportingProjectStatus(rptDefDTO.getProjectDefinitionId());
			}
		}
		return savedReptProject;
	}	
	@Override
	public ReportingProjectDefinitionDTO runFirstStage(String storedProcessURL, ReportingProjectDefinitionDTO rptDefDTO, int runStageIndex)
		throws PAMException {

		String runStageStatus = null;
		ReportingProjectDefinitionDTO savedReptProject = null;
		boolean errorOccured = false;
		RunStageCommand cmd = null;
		boolean executeOnAlertReportingProject = false;
		boolean inputAnalysisToAlertDef = false;
		try {
			// A duplicate name throws before a command is built, so it is reported without a
			// uniquifier.
			if (doesDuplicateNameExists(rptDefDTO.getProjectDefinitionName())) {
				throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_DUP_NAME_TXT);
			}
			ReportingProjectStageDTO stage = rptDefDTO.getReportingProjectStages().get(runStageIndex);

			Date refDate = new Date();
			stage.setStageCreatedDateTime(refDate);
			stage.setStageModifiedDateTime(refDate);

			String promptId = stage.getPromptId(); // restored on the saved stage below
			String runStageName = stage.getStageName();

			cmd = new RunStageCommand(storedProcessURL, rptDefDTO.getProjectDefinitionId(), stage.getPromptId());
			cmd.setRunStageIndex(runStageIndex);
			cmd.execute();

			runStageStatus = cmd.getStageStatus();
			executeOnAlertReportingProject = cmd.isExecuteOnAlertReportingProject();
			inputAnalysisToAlertDef = cmd.isInputAnalysisForAlertDef();
			stage.setStageStatusCode(runStageStatus);
			stage.setRunCommandId(cmd.getUniquifier());
			stage.setRunCmdStageIdExists(false);
			stage.setStageReportModifiedDateTime(cmd.getContentModifiedDate());

			rptDefDTO.setIsIOTPostProcessAnalysisFlag("N");
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO);
			rptPrjCreateCmd.execute();

			savedReptProject = rptPrjCreateCmd.getReportingProjectDefinition();

			List<ReportingProjectStageDTO> reportingProjectStagesList = savedReptProject.getReportingProjectStages();
			for (ReportingProjectStageDTO repProjectStage : reportingProjectStagesList) {
				if (repProjectStage.getStageName().equals(runStageName)) {
					repProjectStage.setPromptId(promptId);
					break;
				}
			}
		} catch (Exception e) {
			errorOccured = true;
			if (cmd != null) {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT, cmd.getUniquifier());
			} else {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
			}
		} finally {
			if (!errorOccured) {
				new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTPostProcessingFlag(rptDefDTO.getProjectDefinitionId(),
					(executeOnAlertReportingProject ? "Y" : "N"));
				new ReportingProjectDefinitionHelperImpl().updateProjectDefinitionIOTInputAnalysisToAlertDefFlag(rptDefDTO.getProjectDefinitionId(),
						(inputAnalysisToAlertDef ? "Y" : "N"));
				new ReportingProjectDefinitionHelperImpl().updateReportingProjectStatus(rptDefDTO.getProjectDefinitionId());
			}
		}
		return savedReptProject;
	}


	@Override
	public List<ReportingProjectStageDTO> runStageAndClearDependents(String storedProcessURL, ReportingProjectStageDTO runStage, int order,
		List<String> dependentPromptIds, boolean runStageParamModified) throws PAMException {
		List<ReportingProjectStageDTO> reportingProjectStageDTOList = null;
		boolean resetDependentStages = false;
		try {
			ReportingProjectStageDTO savedStage = null;
			savedStage = runStage(storedProcessURL, runStage, runStageParamModified);

			reportingProjectStageDTOList = new ArrayList<ReportingProjectStageDTO>();
			reportingProjectStageDTOList.add(savedStage);

			FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(
				savedStage.getReportingProjectDefintionId());
			// The fetch returns completed stages starting at this order value, and those are the
			// ones reset below.
			fetchCompletedStageMetadata.setFromOrder(order);
			fetchCompletedStageMetadata.execute();
			List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata.getReportingProjectStageDTOList();
			if (stages.size() > 0) {
				for (ReportingProjectStageDTO stage : stages) {
					// A reset stage loses its report date and prompt id. An existing run command
					// id is replaced with INVALID, and the exists-flag keeps the row for the
					// update.
					stage.setStageStatusCode("NOT_STARTED");
					stage.setStageModifiedDateTime(new Date());
					stage.setStageReportModifiedDateTime(null);
					stage.setPromptId(null);
					if (stage.getRunCommandId() == null) {
						stage.setRunCmdStageIdExists(false);
					} else {
						stage.setRunCmdStageIdExists(true);
						stage.setRunCommandId("INVALID");
					}
					// update report project stage
					UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, true);
					updateStage.execute();
					savedStage = updateStage.getReportingProjectStage();
					reportingProjectStageDTOList.add(savedStage);
				}
			}
			// The caller's cache entries for the dependent prompts are dropped after the rows are
			// reset.
			clearPromptCache(dependentPromptIds);
		} catch (Exception e) {
			// Decides whether the finally block must reset dependents. A RUNNING project is left
			// alone, and any other failure (or an exception without a code) resets them through
			// the helper. On success the flag stays false because the loop above has already reset
			// them.
			PAMException ex = (PAMException) PAMException.stackContains(e, PAMException.class);
			PAMExceptionCode existingExCode = ex.getExceptionCode();
			if (existingExCode != null) {
				int compareTo = existingExCode.compareTo(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
				if (compareTo == 0) {
					resetDependentStages = false;
				} else {
					resetDependentStages = true;
				}
			} else {
				resetDependentStages = true;
			}
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
		} finally {

			try {
				ReportingProjectDefinitionHelper reportingProjectDefinitionHelper = PAMSpringBeanLocator.getReportingProjectDefinitionHelper();
				if (resetDependentStages) {
					// The helper resets the dependent stages from the given order on, and the
					// status is then recomputed whatever the outcome.
					reportingProjectDefinitionHelper.resetDependentStages(runStage.getReportingProjectDefintionId(), order);
				}
				if (runStage != null) {
					new ReportingProjectDefinitionHelperImpl().updateReportingProjectStatus(runStage.getReportingProjectDefintionId());
				}
			} catch (Exception ex) {
				// Logged only, so the run result or the original exception reaches the caller.
				myLogger.error(PAMException.getDetailedStackTrace(ex));
			}
		}
		return reportingProjectStageDTOList;
	}

	@Override
	public void performWizardPostProcessing(String projectDefinitionId, List<String> promptIds) throws PAMException {
		clearPromptCache(promptIds);
	}

	/**
	 * A null list is ignored. The try wraps the whole loop, so the first failing destroy is logged
	 * as a warning and stops the remaining ids.
	 */
	private void clearPromptCache(List<String> promptIds) {

		try {
			if (promptIds != null) {
				for (String promptId : promptIds) {
					PromptModelCache.destroy(promptId);
				}

			}
		} catch (Exception ex) {
			myLogger.warn("Error while clearing the prompt cache: " + ex);
		}

	}

	@Override
	public void saveAndFinishReportingProjectDefinition(ReportingProjectDefinitionDTO rptDefDTO, List<String> promptIds, boolean updateMode) throws PAMException {

		String dataSelectionId = null;
		try {
			CreateReportingProjectDefinitionBusinessRulesChecker businessRulesChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(
				PAMSpringBeanLocator.getReportingProjectDefinitionDAO());
			boolean dupExists = businessRulesChecker.isDuplicateNameExistsExcludeSpecifedID(rptDefDTO.getProjectDefinitionName(), rptDefDTO.getProjectDefinitionId());
			if (dupExists) {
				throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_DUP_NAME_TXT);
			}

			ReportingProjectDefinition def = getReportingProjectDefinitionDAO().findById(rptDefDTO.getProjectDefinitionId());
			if(def != null){
				// evict detaches the loaded entity from the current Hibernate session, so it is
				// not tracked next to what the command persists for the same id.
				getReportingProjectDefinitionDAO().getSessionFactoryInstance().getCurrentSession().evict(def);
				// The stored flags take priority over whatever the DTO holds, so the run results
				// kept by the run methods are not lost on save.
				rptDefDTO.setIsIOTInputAnalysisFlag(def.getIsIOTInputAnalysisFlag());
				rptDefDTO.setIsIOTPostProcessAnalysisFlag(def.getIsIOTPostProcessAnalysisFlag());
			}
			
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO, updateMode);
			rptPrjCreateCmd.execute();

			UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(rptDefDTO.getProjectDefinitionId());
			updateProjectStatus.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_TXT);
		} finally {
			clearPromptCache(promptIds);
		}
	}

	@Override
	public void saveAndFinishReportingProjectDefinitionV1(ReportingProjectDefinitionDTO rptDefDTO, List<String> promptIds, boolean updateMode) throws PAMException {
		try {
			CreateReportingProjectDefinitionBusinessRulesChecker businessRulesChecker = new CreateReportingProjectDefinitionBusinessRulesChecker(
					PAMSpringBeanLocator.getReportingProjectDefinitionDAO());
				boolean dupExists = businessRulesChecker.isDuplicateNameExistsExcludeSpecifedID(rptDefDTO.getProjectDefinitionName(), rptDefDTO.getProjectDefinitionId());
				if (dupExists) {
					throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_DUP_NAME_TXT);
				}
				
			ReportingProjectDefinition def = getReportingProjectDefinitionDAO().findById(rptDefDTO.getProjectDefinitionId());
			if(def != null){
				getReportingProjectDefinitionDAO().getSessionFactoryInstance().getCurrentSession().evict(def);
				rptDefDTO.setIsIOTInputAnalysisFlag(def.getIsIOTInputAnalysisFlag());
				rptDefDTO.setIsIOTPostProcessAnalysisFlag(def.getIsIOTPostProcessAnalysisFlag());
			}
			CreateOrUpdateReportingProjectDefinitionCommand rptPrjCreateCmd = new CreateOrUpdateReportingProjectDefinitionCommand(rptDefDTO, updateMode);
			rptPrjCreateCmd.execute();
			UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(rptDefDTO.getProjectDefinitionId());
			updateProjectStatus.execute();
			
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_TXT);
		}
	}

	@Override
	public boolean doesDuplicateNameExists(String reportingProjectDefinitionName) throws PAMException {
		boolean dupExists = false;
		try {
			CreateReportingProjectDefinitionBusinessRulesChecker busRule = new CreateReportingProjectDefinitionBusinessRulesChecker(
				PAMSpringBeanLocator.getReportingProjectDefinitionDAO());
			dupExists = busRule.isDuplicateNameExists(reportingProjectDefinitionName);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RP_DUP_CHECK_TXT);
		}
		return dupExists;
	}

	@Override
	public void deleteReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException {
		try {
			DeleteReportingProjectDefinition deleteReportingProjectDefinition = new DeleteReportingProjectDefinition(reportingProjectDefinition);
			deleteReportingProjectDefinition.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RP_DEL_TXT);
		}
	}

	@Override
	public void restoreReportingProjectDefinition(ReportingProjectDefinitionDTO reportingProjectDefinition) throws PAMException {
		try {
			RestoreReportingProjectDefinitionCommand restoreReportingProjectDefinitionCommand = new RestoreReportingProjectDefinitionCommand(
				reportingProjectDefinition);
			restoreReportingProjectDefinitionCommand.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RESTORE_REPT_PRJ_STATUS_TXT);
		}

	}

	@Override
	public void changeReportingProjectDefinitionOwner(ReportingProjectDefinitionDTO rptDefDTO, String newOwnerName) throws PAMException {
		try {
			ReportingProjectDefinitionChangeOwnerCommand reportingProjectDefinitionChangeOwnerCommand = new ReportingProjectDefinitionChangeOwnerCommand(
				rptDefDTO, newOwnerName);
			reportingProjectDefinitionChangeOwnerCommand.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RP_CHANGE_OWNER_TXT);
		}
	}

	@Override
	public String validateAndGetReportingProjectNameForNewOwner(String ownerName, String reportingProjectDefinitionName) throws PAMException {

		String rpdName = "";
		try {
			ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
			CreateReportingProjectDefinitionBusinessRulesChecker busRule = new CreateReportingProjectDefinitionBusinessRulesChecker(
				reportingProjectDefinitionDAO);
			if (!busRule.isDuplicateNameExists(ownerName, reportingProjectDefinitionName)) {
				return reportingProjectDefinitionName;
			} else {
				ReportingProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new ReportingProjectDefinitionUniqueNameGeneratorCommand();
				uniqueNameGeneratorCmd.setCurrentReportingProjectName(reportingProjectDefinitionName);
				uniqueNameGeneratorCmd.setReportingProjectDefinitionOwnerToCheckAgainst(ownerName);
				uniqueNameGeneratorCmd.setUniqueNameRequiredFor(PAMConst.UNIQUE_NAME_FOR_REASSIGN);
				uniqueNameGeneratorCmd.execute();
				rpdName = uniqueNameGeneratorCmd.getUniqueReportingProjectDefinitionName();
			}
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_RP_GEN_NAME_NEWOWNER_TXT);
		}

		return rpdName;
	}

	@Override
	public String getPromtXML(String id) {
		return PromptLoader.getCurrentXML(id);
	}

	@Override
	public String getLogContents(String projectOwnerId, String commandId) throws PAMException {
		String logContents = "";
		try {
			List<LogDetailsByCommandId> logDetails = AdminServiceImpl.getLogContent(projectOwnerId, commandId);
			if (logDetails != null && logDetails.size() > 0) {
				logContents = logDetails.get(0).getContent();
				if (logContents.length() > 1100000) {
					logContents = I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.TooBigLog.warn.txt");
				}
			} else {
				logContents = I18NUtil.getStringResource("PAM.AWB.Log.Retrieve.NoLog.Err.txt");
			}
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT);
		}
		return logContents;
	}

	/**
	 * Reads the run log through ReadReportingProjectRunLog and returns the first entry's content.
	 * An empty list makes get(0) throw, and that is wrapped with the server-error code.
	 */
	public static String getLogContent(String prjectId, String projectOwnerId, String commandId) throws Exception {
		String logContent = "";
		try {
			ReadReportingProjectRunLog repPrjRunLog = new ReadReportingProjectRunLog(prjectId, projectOwnerId, commandId);
			repPrjRunLog.execute();
			List<LogDetailsByCommandId> logDetails = repPrjRunLog.getLogDetails();
			logContent = logDetails.get(0).getContent();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT);

		}
		return logContent;
	}

	@Override
	public List<ReportingProjectDefinitionDTO> getReportingProjectDefinitionListUsedByDataSelection(String dataSelectionId) throws PAMException {
		List<ReportingProjectDefinitionDTO> reportingProjectDefinitionDTOs = null;
		List<String> findReportingProjectDefinitionIdsByDataSelectionId = reportingProjectDataSelectionDAO.findReportingProjectDefinitionIdsByDataSelectionId(dataSelectionId);
		if(findReportingProjectDefinitionIdsByDataSelectionId != null){
			reportingProjectDefinitionDTOs = reportingProjectDefinitionDAO.findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(findReportingProjectDefinitionIdsByDataSelectionId, 'N');
		}	
			
		return reportingProjectDefinitionDTOs;
	}

	public ReportingProjectDataSelectionDAO getReportingProjectDataSelectionDAO() {
		return reportingProjectDataSelectionDAO;
	}

	public void setReportingProjectDataSelectionDAO(ReportingProjectDataSelectionDAO reportingProjectDataSelectionDAO) {
		this.reportingProjectDataSelectionDAO = reportingProjectDataSelectionDAO;
	}

	@Override
	public boolean executeReportingProjectOnAlert(String reportingProjectDefintionId, String alertId) throws PAMException {

		boolean notify = false;
		StoredProcessDTO storedProcessDTO = null;
		StoredProcessPromptObjectEditModeDTO savedStagePromptObject = null;
		String storedProcessName = null;
		String storedProcessURL = null;
		String promptId = null;
		int promptType = 0;
		int storedProcessCount = 0;
		int lastStageIndex = 0;
		RunStageCommand cmd = null;
		String runStageStatus = null;

		SecurityContext callerContext = SecurityContextHolder.getContext();
		// The trusted context is set before any lookup, so the stage list, the prompt fetch and
		// the run all happen under it.
		SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
		SecurityContextHolder.setContext(sasTrustContext);
		try {

		StoredProcessEditModeDTO listOfStoredProcessForExistingDefinition = getListOfStoredProcessForExistingDefinition(reportingProjectDefintionId);

		List<StoredProcessDTO> storedProcessDTOList = listOfStoredProcessForExistingDefinition.getStoredProcessDTOList();

		storedProcessCount = storedProcessDTOList.size();
		// Picks the last stored process: 3 entries give index 2, and 1 entry gives 0. An empty
		// list throws at get(0) outside the inner try, so it is not wrapped and the status is not
		// refreshed, though the context is still restored.
		lastStageIndex = ((storedProcessCount > 1) ? (storedProcessCount - 1) : 0);

		// Extract name and url
		storedProcessDTO = storedProcessDTOList.get(lastStageIndex);
		storedProcessName = storedProcessDTO.getName();
		storedProcessURL = storedProcessDTO.getPathURL();
		promptType = storedProcessDTO.getPromptType();

		try {
			// The stage row is found by definition id and by the name of the last stored process.
			// Its run command info is updated below.
			ReportingProjectStage stage = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO().findReportingProjectStageByName(reportingProjectDefintionId,storedProcessName);
			ReportingProjectStageRunCmdInfo runCommandInfo = stage.getRunCommandInfo();
			// Fetch Prompt
			savedStagePromptObject = getSavedStagePromptObject(reportingProjectDefintionId, storedProcessURL, promptType);
			promptId = savedStagePromptObject.getPromptId();

			// Execute Command
			cmd = new RunStageCommand(storedProcessURL, reportingProjectDefintionId, promptId);
			// These flags make the command run in alert mode for the given alert id, and
			// getAlertNotify reports whether to notify.
			cmd.setExecutingOnAlert(true);
			cmd.setAlertId(alertId);

			cmd.execute();

			notify = cmd.getAlertNotify();
			
			// Set the stage status related information in domain object
			Date refDate = new Date();
			runStageStatus = cmd.getStageStatus();
			stage.setStageStatusCode(runStageStatus);
			stage.setStageModifiedDateTime(refDate);
			// Both the modified and report-modified times are set to the same instant.
			stage.setStageReportModifiedDateTime(refDate);

			// Update
			runCommandInfo.setRunCommandId(cmd.getUniquifier());
			// Update relationship
			runCommandInfo.setReportingProjectStage(stage);
			// The command info and the stage point at each other before the stage DAO update.
			stage.setRunCommandInfo(runCommandInfo);
			// Save to DAO
			PAMSpringBeanLocator.getReportingProjectDefinitionDAO().getReportingProjectStageDAO().update(stage);

				
		} catch (Exception e) {
			if (cmd != null) {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT, cmd.getUniquifier());
			} else {
				PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_RUN_STAGE_TXT);
			}
		} finally {
			ReportingProjectDefinitionHelper reportingProjectDefinitionHelper = PAMSpringBeanLocator.getReportingProjectDefinitionHelper();
			// The project status is recomputed after the run whether it succeeded or failed.
			reportingProjectDefinitionHelper.updateReportingProjectStatus(reportingProjectDefintionId);
		}

		return notify;
		} finally {
			SecurityContextHolder.setContext(callerContext);
		}
	}

	@Override
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectMarkedForAlertPostProcessing() throws PAMException {
		List<ReportingProjectDefinitionDTO> reportingProjectList = getAllProjectDefintions();
		
		List<ReportingProjectDefinitionDTO> completeIOTCustomAnalysis = new CopyOnWriteArrayList<>();
		if(reportingProjectList != null && !reportingProjectList.isEmpty()){
			for (ReportingProjectDefinitionDTO reportingProjectDefinitionDTO : reportingProjectList) {
				String projectDefinitionStatusCode = reportingProjectDefinitionDTO.getProjectDefinitionStatusCode();
				String isIOTPostProcessAnalysisFlag = reportingProjectDefinitionDTO.getIsIOTPostProcessAnalysisFlag();
				if((null != projectDefinitionStatusCode && null != isIOTPostProcessAnalysisFlag) &&
						"COMPLETE".equalsIgnoreCase(projectDefinitionStatusCode) && "Y".equals(isIOTPostProcessAnalysisFlag)){
					completeIOTCustomAnalysis.add(reportingProjectDefinitionDTO);
				}
			}
		}
		return completeIOTCustomAnalysis;
	}
	
	@Override
	public List<ReportingProjectDefinitionDTO> getAllReportingProjectMarkedForAlertDefInput() throws PAMException {
		List<ReportingProjectDefinitionDTO> allProjects = getAllProjectDefintions();
		List<ReportingProjectDefinitionDTO> returnList = new ArrayList<ReportingProjectDefinitionDTO>();
		if(allProjects != null){
			for(ReportingProjectDefinitionDTO dto : allProjects){
				if(dto.getIsIOTInputAnalysisFlag() != null && dto.getIsIOTInputAnalysisFlag().equals("Y")){
					returnList.add(dto);
				}
			}
		}
		return returnList;
	}
	
	@Override
	public String getAlertPostProcessingOutputURL(String alertId, String reportingProjectDefinitionId) throws PAMException {
		int storedProcessCount = 0;
		int lastStageIndex = 0;
		String storedProcessName = null;
		String storedProcessURL = null;
		String promptId = null;
		int promptType = 0;
		StoredProcessDTO storedProcessDTO = null;
		StoredProcessPromptObjectEditModeDTO savedStagePromptObject = null;
		PromptValuesInterface promptValues = null;
		PromptDefinitionInterface promptDefinition = null;

		StoredProcessEditModeDTO listOfStoredProcessForExistingDefinition = getListOfStoredProcessForExistingDefinition(reportingProjectDefinitionId);

		List<StoredProcessDTO> storedProcessDTOList = listOfStoredProcessForExistingDefinition.getStoredProcessDTOList();

		storedProcessCount = storedProcessDTOList.size();
		lastStageIndex = ((storedProcessCount > 1) ? (storedProcessCount - 1) : 0);

		// Extract name and url
		storedProcessDTO = storedProcessDTOList.get(lastStageIndex);
		storedProcessName = storedProcessDTO.getName();
		storedProcessURL = storedProcessDTO.getPathURL();
		promptType = storedProcessDTO.getPromptType();

		try {
			// Fetch Prompt
			savedStagePromptObject = getSavedStagePromptObject(reportingProjectDefinitionId, storedProcessURL, promptType);
			promptId = savedStagePromptObject.getPromptId();
			// The saved stage's prompt id keys the cache entry that getSavedStagePromptObject has
			// just filled in.
			promptValues = PromptModelCache.getPromptStorage(promptId).promptValues;
			promptDefinition = promptValues.getPromptDefinition("pam_resultPackage", true);
			String pakageName = alertId + "_" + promptValues.getPromptValueAsString(promptDefinition);
			promptDefinition = promptValues.getPromptDefinition("pam_resultHTML", true);
			String outputFileName = promptValues.getPromptValueAsString(promptDefinition);
			return "/" + reportingProjectDefinitionId + "/" + pakageName + "/" + outputFileName;
		} catch (Exception e) {
			myLogger.error("Error while getting post processing output url ", e);
		}
		return null;
	}

	@Override
	public String getReportingProjectAlertDefDS2Code(String reportingProjectDefinitionId) throws PAMException {
		String sasFileContent = null;
		StoredProcessEditModeDTO listOfStoredProcessForExistingDefinition = getListOfStoredProcessForExistingDefinition(reportingProjectDefinitionId);
		List<StoredProcessDTO> storedProcessDTOList = listOfStoredProcessForExistingDefinition.getStoredProcessDTOList();
		int storedProcessCount = storedProcessDTOList.size();
		int lastStageIndex = ((storedProcessCount > 1) ? (storedProcessCount - 1) : 0);
		StoredProcessDTO storedProcessDTO = storedProcessDTOList.get(lastStageIndex);
		String storedProcessURL = storedProcessDTO.getPathURL();

		try {
			FetchAlertPreProcessingOutputCommand fetchLastStageOutputCommand = new FetchAlertPreProcessingOutputCommand();
			fetchLastStageOutputCommand.setReportingProjectDefintionId(reportingProjectDefinitionId);
			fetchLastStageOutputCommand.setStoredProcessURL(storedProcessURL);
			fetchLastStageOutputCommand.setFetchSASOutput(true);
			fetchLastStageOutputCommand.execute();
			sasFileContent = fetchLastStageOutputCommand.getSasFileContent();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT);
		}

		return sasFileContent;
	}

	@Override
	public List<String> getReportingProjectAlertDefTags(String reportingProjectDefinitionId) throws PAMException {
		String tagCSVFileContent = null;
		StoredProcessEditModeDTO listOfStoredProcessForExistingDefinition = getListOfStoredProcessForExistingDefinition(reportingProjectDefinitionId);
		List<StoredProcessDTO> storedProcessDTOList = listOfStoredProcessForExistingDefinition.getStoredProcessDTOList();
		int storedProcessCount = storedProcessDTOList.size();
		int lastStageIndex = ((storedProcessCount > 1) ? (storedProcessCount - 1) : 0);
		StoredProcessDTO storedProcessDTO = storedProcessDTOList.get(lastStageIndex);
		String storedProcessURL = storedProcessDTO.getPathURL();
		List<String> tags = new ArrayList<>();
		try {
			FetchAlertPreProcessingOutputCommand fetchLastStageOutputCommand = new FetchAlertPreProcessingOutputCommand();
			fetchLastStageOutputCommand.setReportingProjectDefintionId(reportingProjectDefinitionId);
			fetchLastStageOutputCommand.setStoredProcessURL(storedProcessURL);
			fetchLastStageOutputCommand.setFetchTagCSVOutput(true);
			fetchLastStageOutputCommand.execute();
			tagCSVFileContent = fetchLastStageOutputCommand.getTagCSVFileContent();
			String[] lines = tagCSVFileContent.split("\n");
			// the first line is the CSV header and is skipped
			boolean flag = false;
			for(String line:lines) {
				if(!flag) {
					flag = true;
				} else {
					// Every double quote is removed, not only the enclosing ones, and blank lines
					// are dropped.
					line = line.trim().replace("\"", "");
					if(line.length() > 0) {
						tags.add(line);
					}
				}
			}
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAM_ERROR_FROM_SERVER_TXT);
		}
		return tags;
	}

	@Override
	public void deletePostAnalysisOutput(Map<String, List<String>> projectIds) throws PAMException {
		for (String id : projectIds.keySet()) {
			ReportingProjectDefinitionDTO reportingProject = new ReportingProjectDefinitionDTO();
			reportingProject.setProjectDefinitionId(id);
			List<String> alertIds = projectIds.get(id);
			DeleteReportingProjectPostProcessingOutput cmd = new DeleteReportingProjectPostProcessingOutput(reportingProject, alertIds);
			cmd.execute();
		}
	}

}
