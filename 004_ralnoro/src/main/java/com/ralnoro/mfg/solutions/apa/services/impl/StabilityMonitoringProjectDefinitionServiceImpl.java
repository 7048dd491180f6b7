/*
 * Exposes stability monitoring project operations (ID generation, creating, fitting, scoring,
 * listing, restoring, deleting, owner change and permissions) by handing each call to a freshly
 * built command object, a helper, or a DAO obtained from PAMSpringBeanLocator. Each command is
 * configured through setters, run with execute(), and its result read back through a getter, so
 * setters must come before execute() and getters after it. Most methods catch any Exception and
 * pass it to PAMException.validateAndThrowPAMException with an operation-specific
 * PAMExceptionCode. The three DataVisualizationServiceImpl delegations, getProjectDefinition and
 * validateAndGetStabilityMonitoringProjectNameForNewOwner have no catch and let exceptions reach
 * the caller unchanged. The class holds no per-call state; its two fields are the ID prefix
 * constant and the injected DAO.
 */
package com.ralnoro.mfg.solutions.apa.services.impl;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.util.PAMConst;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringModels;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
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
import com.ralnoro.mfg.solutions.apa.services.StabilityMonitoringProjectDefinitionService;
import com.ralnoro.mfg.solutions.apa.services.command.FetchSmartObjectPermissionsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateSmartObjectPermissions;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.CreateStabilityMonitoringProjectCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.DeleteStabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchAggregatedDataValuesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchExplanatoryVariablesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchFitStatisticsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchFittedDataValuesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchModelDetails;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchProjectDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchRuleViolationsInformationCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchScoredTagDataValuesCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchStabilityMonitoringModelsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchStabilityMonitoringProjectDefinitionListCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchStablePeriodsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FitStabilityMonitoringProjectCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.RestoreStabilityMonitoringProjectDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.ScoreStabilityMonitoringProjectOnDemandCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.StabilityMonitoringProjectChangeOwnerCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.StabilityMonitoringProjectDefinitionBusinessRulesChecker;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.UpdateStabilityMonitoringProjectCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is an impl class. All public methods are exposed through the interface
 * {@link StabilityMonitoringProjectDefinitionService}.
 * The public <code>methods</code> in this class are <b>ONLY</b> to be used in a <code>SpringBean Container</code>.
 * 
 */
public class StabilityMonitoringProjectDefinitionServiceImpl implements
		StabilityMonitoringProjectDefinitionService {
	
	/**
	 * Prefix handed to IDGenerator.generateUniqueID each time generateStabilityMonitoringProjectId
	 * builds a project ID.
	 */
	private static final String STABILITY_MONITORING_ID_PREFIX = "SM";
	/**
	 * Field-injected by Spring, so it stays null if the class is instantiated outside the
	 * container. Within this class only getFittedProjectModelAssociationInformation reads it;
	 * every other DAO access goes through PAMSpringBeanLocator.
	 */
	@Autowired
	private StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO;
	
	@Override
	public String generateStabilityMonitoringProjectId() throws PAMException {
		// Starts as null and is assigned only when IDGenerator returns without throwing.
		String id = null;
		try {
			id = IDGenerator.generateUniqueID(STABILITY_MONITORING_ID_PREFIX);
		} catch (Exception e) {
			// Any failure from the generator is reported with the general runtime code rather than
			// a stability-monitoring-specific one.
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
		}
		return id;
	}
	
	@Override
	public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate, String endDate)
			throws PAMException {
		// Delegates to a new DataVisualizationServiceImpl built with new, so it is a plain
		// instance outside the container. It passes -1 as the last argument where getDataForTag
		// passes the configured point limit.
		return new DataVisualizationServiceImpl().getCountForTag(tagTypeCode, tagId, startDate,
				endDate,-1);
	}


	@Override
	public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate, String endDate)
			throws PAMException {
		// The point cap is read from the config provider on every call rather than kept in a
		// field.
		int pointCountMax = PAMSpringBeanLocator
				.getConfigProvider()
				.getMaxDataPointsForStabilityMonitoringGraph();
		return new DataVisualizationServiceImpl().getDataForTag(tagTypeCode, tagId, startDate,
				endDate,pointCountMax);
	}


	@Override
	public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode,
			String eventId, String eventSourceTypeCode,String startDate, String endDate)
			throws PAMException {
		// Same pattern as getCountForTag: a new delegate instance and -1 as the final argument.
		// Exceptions from the delegate are not wrapped here.
		return new DataVisualizationServiceImpl().getCountForEvent(assetId,
				assetSourceTypeCode, eventId, eventSourceTypeCode,startDate,endDate,-1);
		
	}

	
	/**
	 * Read-write transaction that joins an existing one or starts a new one. rollbackFor =
	 * Exception.class extends rollback to checked exceptions, which Spring would otherwise commit
	 * on, so a PAMException thrown out of the catch below also rolls back.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED, rollbackFor = { Exception.class })
	@Override
	public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
			throws PAMException {
		try {
			// Whatever status the caller set is overwritten with INCOMPLETE before the create
			// command sees the DTO.
			stabilityMonitoringProject.setProjectStatusCode("INCOMPLETE");
			CreateStabilityMonitoringProjectCommand createProjectCmd = new CreateStabilityMonitoringProjectCommand(stabilityMonitoringProject);
			createProjectCmd.execute();
			// The method returns the DTO the command exposes after execute(), which can be a
			// different instance from the argument, so callers should use the return value.
			stabilityMonitoringProject = createProjectCmd.getStabilityMonitoringProjectDefinition();
		} catch (Exception ex) {
		PAMException.validateAndThrowPAMException(ex,
				PAMExceptionCode.PAMEXCEPTION_SAVE_SM_TXT);
		}		
		return stabilityMonitoringProject;
	}
	
	/**
	 * Builds a business-rules checker over the DAO fetched from PAMSpringBeanLocator, not the
	 * injected field, and checks the name alone.
	 * validateAndGetStabilityMonitoringProjectNameForNewOwner uses the owner-scoped overload
	 * instead. dupExists defaults to false.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED, rollbackFor = { Exception.class })
	@Override
	public boolean doesDuplicateNameExists(String projectDefinitionName)
			throws PAMException {
		boolean dupExists = false;
		try {
			dupExists = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()).doesDuplicateNameExists(projectDefinitionName);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_SM_DUP_CHECK_TXT);
		}
		return dupExists;
	}


	
	/**
	 * No transaction is declared on this method. The helper call and the fit command run one after
	 * another, so lock and status are updated before fitting starts.
	 */
	@Override
	public StabilityMonitoringProjectDefinitionDTO fitModels(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
			throws PAMException {
		try {
			// Status RUNNING and the current time are set on the DTO first, so the helper already
			// receives them. The same DTO is then handed to the fit command and returned to the
			// caller.
			stabilityMonitoringProject.setProjectStatusCode("RUNNING");
			stabilityMonitoringProject.setLastFitDateTime(new Date());
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectLockAndStatusBeforeFitting((stabilityMonitoringProject));
			FitStabilityMonitoringProjectCommand stabilityMonitoringProjectFitCmd = new FitStabilityMonitoringProjectCommand(stabilityMonitoringProject);
			stabilityMonitoringProjectFitCmd.execute();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FIT_MODELS_TXT);
		}
		return stabilityMonitoringProject;
	}

	/**
	 * Read-only transaction. It loads the project's model associations and fills in fit statistics
	 * on those DTOs in memory.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED, rollbackFor = { Exception.class })
	@Override
	public List<StabilityMonitoringProjectModelAssociationDTO> getFittedProjectModelAssociationInformation(String projectId) throws PAMException {
		List<StabilityMonitoringProjectModelAssociationDTO> stabilityMonitoringProjectModelAssociations = null; 
		boolean isStatsPresent = false;
		try {
			// Associations come from the association DAO reached through the injected project DAO.
			stabilityMonitoringProjectModelAssociations = stabilityMonitoringProjectDefinitionDAO.getStabilityMonitoringProjectModelAssociationDAO().findModelAssociationsListByProjectId(projectId);
			// A null or empty list skips all statistics work and is returned as it came from the
			// DAO, so null stays null.
			if ((stabilityMonitoringProjectModelAssociations != null) && (stabilityMonitoringProjectModelAssociations.size() > 0)){
				// a fit status of 0 means fit statistics are available
				for (StabilityMonitoringProjectModelAssociationDTO modelAssoc : stabilityMonitoringProjectModelAssociations) {
					// One match is enough, because statistics are fetched for the whole project in
					// one command. With statuses 3, 0, 1 the scan stops at the second association.
					if(modelAssoc.getFitStatus().intValue() == 0) {
						isStatsPresent = true;
						break;
					}
				}
				if(isStatsPresent){
					// Only the project id is set on the command before execute(). The per-model
					// values are then read from the two collections it exposes.
					FetchFitStatisticsCommand fetchFitStatisticsCommand = new FetchFitStatisticsCommand();
					fetchFitStatisticsCommand.setProjectId(projectId);
					fetchFitStatisticsCommand.execute();
					// Every association is looked up by its model id, including those whose fit
					// status is not 0, in both the statistic-value and best-fit-name collections.
					for (StabilityMonitoringProjectModelAssociationDTO modelAssoc : stabilityMonitoringProjectModelAssociations) {
						modelAssoc.setFitStatisticalValues(fetchFitStatisticsCommand.getProjectStatValues().get(modelAssoc.getModelId()));	
						modelAssoc.setBestFitCriterionNames(fetchFitStatisticsCommand.getBestFitStatNames().get(modelAssoc.getModelId()));
					}
				}
			}
		}catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_MODEL_ASSOC_TXT);
		}
		return stabilityMonitoringProjectModelAssociations;
	}
	

	@Override
	public FittedDataPointsDTO getFittedDataPoints(String projectId, int modelId)
			throws PAMException {
		FittedDataPointsDTO fittedDataPoints = null;
		try {
			// Model id and project id must be set before execute(). The command's fitted points
			// are returned unchanged.
			FetchFittedDataValuesCommand cmd = new FetchFittedDataValuesCommand();
			cmd.setModelId(modelId);
			cmd.setProjectId(projectId);
			cmd.execute();
			fittedDataPoints = cmd.getFittedDataPoints();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_FITTED_DATAPOINTS_TXT);
		}
		return fittedDataPoints;
	}
	
	/**
	 * Parses the two date strings, then asks the aggregation command for the tag's series, capped
	 * at the configured point count.
	 */
	@Override
	public List<VisPoint> getModifiedTagDataPoints(String tagId,String startDate, String endDate,
			int periodicity, String periodicityUnit, String aggregationMethod, String transformationCode)
			throws PAMException {
		List<VisPoint> dataPoints = null;
		try {
			// Both dates must match month/day/four-digit year with 24-hour time and seconds.
			// SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
			// over instead of failing. A new formatter per call avoids sharing one across threads,
			// since SimpleDateFormat is not thread-safe.
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			java.util.Date startDt = null;
			java.util.Date endDt = null;
	
			try {
				startDt = formatter.parse(startDate);
				endDt = formatter.parse(endDate);
			} catch (ParseException e) {
				// The ParseException is wrapped in PAMException here and then caught by the outer
				// catch. Parse failures and command failures therefore end up with the same
				// modified-tag-points code.
				throw new PAMException(e);
			}
			// Same configured cap as getDataForTag, so both graph data paths are limited alike.
			int pointCountMax = PAMSpringBeanLocator
					.getConfigProvider()
					.getMaxDataPointsForStabilityMonitoringGraph();
			// The tag id becomes the target variable. Periodicity, unit, aggregation method and
			// transformation code are passed through uninterpreted, so the command decides whether
			// they are valid.
			FetchAggregatedDataValuesCommand cmd = new FetchAggregatedDataValuesCommand();
			cmd.setTargetVariable(tagId);
			cmd.setStartDateTime(startDt);
			cmd.setEndDateTime(endDt);
			cmd.setAggregationMethod(aggregationMethod);
			cmd.setPeriodicity(periodicity);
			cmd.setPeriodicityUnit(periodicityUnit);
			cmd.setTransformationMethod(transformationCode);
			cmd.setPointCountMax(pointCountMax);
			cmd.execute();
			dataPoints = cmd.getAggregatedTagData();

		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_FETCH_MODIFIED_TAGPOINTS_TXT);
		}
		return dataPoints;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO updateProjectIncludeModelForScoring(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
			throws PAMException {
		try {
			// Passes the whole DTO to the helper's updateModelAssociationInformation and returns
			// that same instance. Failures use the generic update code shared with
			// updateIdentityDetails and updateDefinition.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateModelAssociationInformation(stabilityMonitoringProject);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return stabilityMonitoringProject;
	}
	
	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectDefinitions()
			throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try {
			// The list command runs with its default flags. The two private list methods below set
			// one flag each on this same command type.
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO getProjectDefinition(String projectId) throws PAMException {
		// This method has no catch, so any exception from the command reaches the caller as
		// thrown, without a PAMExceptionCode.
		FetchProjectDefinitionCommand cmd = new FetchProjectDefinitionCommand();
		cmd.setProjectId(projectId);
		cmd.execute();
		return cmd.getProjectDefinition();
	}

	@Override
	public List<StabilityMonitoringProjectExplanatoryVariableDTO> getExlanatoryVariables(String projectId) throws PAMException {
		List<StabilityMonitoringProjectExplanatoryVariableDTO> explanatoryVariables = null;
		try {
			// Only the project id is configured. The command's list is returned as given,
			// including null.
			FetchExplanatoryVariablesCommand command = new FetchExplanatoryVariablesCommand();
			command.setProjectId(projectId);
			command.execute();
			explanatoryVariables = command.getExplanatoryVariables();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_EXP_VARS_TXT);
		}
		return explanatoryVariables;
	}

	/**
	 * Read-only transaction around a single fetch command. The same read-only setting appears only
	 * on getFittedProjectModelAssociationInformation among the fetch methods.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED, isolation = Isolation.READ_COMMITTED, rollbackFor = { Exception.class })
	@Override
	public List<StabilityMonitoringProjectStablePeriodDTO> getStablePeriods(String projectId) throws PAMException {
		List<StabilityMonitoringProjectStablePeriodDTO> stablePeriods = null;
		try {
			FetchStablePeriodsCommand command = new FetchStablePeriodsCommand();
			command.setProjectId(projectId);
			command.execute();
			stablePeriods = command.getStablePeriods();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_STABLE_PERIODS_TXT);
		}
		return stablePeriods;
	}

	@Override
	public List<StabilityMonitoringModels> getStatisticalModels() throws PAMException {
		List<StabilityMonitoringModels> models = null;
		try {
			// Takes no arguments and returns StabilityMonitoringModels domain objects rather than
			// DTOs.
			FetchStabilityMonitoringModelsCommand command = new FetchStabilityMonitoringModelsCommand();
			command.execute();
			models = command.getStabilityMonitoringModels();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_STATISTICAL_MODEL_TXT);
		}
		return models;
	}
	
	@Override
	public List<IdentityInfo> getGroupPermissions(String projectId) throws PAMException{
		List<IdentityInfo> idenfityGroups = null;
		try{
			// Uses the same object type string as setGroupPermissions. Changing one without the
			// other would make reads and writes target different object types.
			FetchSmartObjectPermissionsCommand identityGroupsCmd = new FetchSmartObjectPermissionsCommand("StabilityMonitoringAnalysis", projectId);
			identityGroupsCmd.execute();
			idenfityGroups = identityGroupsCmd.getIdenfityGroups();
		}catch(Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_SM_PERM_GET_TXT);
		}
		return idenfityGroups;
	}
	
	@Override
	public void setGroupPermissions(String projectId, List<IdentityInfo> permissions) throws PAMException {
		try{
			// The caller's list is passed unchanged. What an empty or null list does is left to
			// the update command.
			UpdateSmartObjectPermissions identityGroupsUpdateCmd = new UpdateSmartObjectPermissions("StabilityMonitoringAnalysis", projectId);
			identityGroupsUpdateCmd.setIdenfityGroupPermissions(permissions);
			identityGroupsUpdateCmd.execute();
		}catch(Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_SM_PERM_SET_TXT);
		}
		
	}
	
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateIdentityDetails(
			StabilityMonitoringProjectDefinitionDTO projectDTO)
			throws PAMException {
		try {
			// The helper updates identity details from the DTO, and the same instance is returned.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper().updateProjectIdentityDetails(projectDTO);
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return projectDTO;
	}
	
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateDefinition(StabilityMonitoringProjectDefinitionDTO projectDTO) throws PAMException {
		try {
			// The returned DTO is the one the command holds after execute(), which replaces the
			// argument.
			UpdateStabilityMonitoringProjectCommand cmd = new UpdateStabilityMonitoringProjectCommand();
			cmd.setProjectDTO(projectDTO);
			cmd.execute();
			projectDTO = cmd.getProjectDTO();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_UPDATE_SM_TXT);
		}
		return projectDTO;
	}

	@Override
	public List<ModelDetailsDTO> getModelDetails(String projectId,
			int modelId) throws PAMException {
		List<ModelDetailsDTO> modelDetailsDTOList = null;
		try {
			// Project id and model id are both set before execute(). The details list is read
			// afterwards.
			FetchModelDetails fetchDetails = new FetchModelDetails();
			fetchDetails.setProjectId(projectId);
			fetchDetails.setModelId(modelId);
			fetchDetails.execute();
			modelDetailsDTOList = fetchDetails.getModelDetailDTOList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_MODEL_DETAILS_TXT);
		}
		return modelDetailsDTOList;
	}
	
	/**
	 * Private variant of the list fetch with the admin flag set. It handles its own exceptions,
	 * and only getAllActiveAndDeletedStabilityMonitoringProjectDefinitions calls it.
	 */
	private List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectsForAdministration()
			throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try {
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.setFetchstabilityMonitoringProjectDefinitionForAdmin(true);
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}
	
	/**
	 * Private variant with the marked-deleted flag set on a fresh command, so the two flags are
	 * never combined on one command.
	 */
	private List<StabilityMonitoringProjectDefinitionDTO> getAllStabilityMonitoringProjectsMarkedAsDeleted()
			throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> stabilityMonitoringProjectDefinitionList = null;
		try {
			FetchStabilityMonitoringProjectDefinitionListCommand command = new FetchStabilityMonitoringProjectDefinitionListCommand();
			command.setStabilityMonitoringProjectDefinitionMarkedDeleted(true);
			command.execute();
			stabilityMonitoringProjectDefinitionList = command.getStabilityMonitoringProjectDefinitionList();
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return stabilityMonitoringProjectDefinitionList;
	}
	
	/**
	 * Concatenates the admin list and the marked-deleted list into one result.
	 */
	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> getAllActiveAndDeletedStabilityMonitoringProjectDefinitions()
			throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> allActiveAndDeletedStabilityMonitoringProjects = null;
		List<StabilityMonitoringProjectDefinitionDTO> allStabilityMonitoringProjectDefinitions = null;
		List<StabilityMonitoringProjectDefinitionDTO> allStabilityMonitoringProjectMarkedAsDeleted = null;
		try {
			allStabilityMonitoringProjectDefinitions = getAllStabilityMonitoringProjectsForAdministration();
			allStabilityMonitoringProjectMarkedAsDeleted = getAllStabilityMonitoringProjectsMarkedAsDeleted();
			if (allStabilityMonitoringProjectDefinitions != null) {
				// Copies the admin list into a new ArrayList so the addAll below does not modify
				// the list the command returned. A null from either fetch counts as empty.
				allActiveAndDeletedStabilityMonitoringProjects = new ArrayList<StabilityMonitoringProjectDefinitionDTO>(allStabilityMonitoringProjectDefinitions);
			}
			else {
				allActiveAndDeletedStabilityMonitoringProjects = new ArrayList<StabilityMonitoringProjectDefinitionDTO>();
			}
			if (allStabilityMonitoringProjectMarkedAsDeleted != null) {
				// Example: 4 admin rows and 2 deleted rows give 6 entries, admin rows first. A
				// project returned by both fetches appears twice, because nothing removes
				// duplicates.
				allActiveAndDeletedStabilityMonitoringProjects.addAll(allStabilityMonitoringProjectMarkedAsDeleted);
			}
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_FETCH_SM_DEF_LIST_TXT);
		}
		return allActiveAndDeletedStabilityMonitoringProjects;
	}
	
	@Override
	public void restoreStabilityMonitoringProject(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {
			// Passes the DTO to the restore command. Failures are reported with the restore status
			// code.
			RestoreStabilityMonitoringProjectDefinitionCommand restoreSmProjectDefinitionCommand = new RestoreStabilityMonitoringProjectDefinitionCommand(stabilityMonitoringProject);
			restoreSmProjectDefinitionCommand.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_RESTORE_REPT_PRJ_STATUS_TXT);
		}
		
	}
	
	@Override
	public void changeStabilityMonitoringProjectOwner(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject,
			String newOwnerName) throws PAMException {
			try {
				// The DTO and the new owner name are passed as given. This method does not check
				// name clashes itself; validateAndGetStabilityMonitoringProjectNameForNewOwner
				// does that separately.
				StabilityMonitoringProjectChangeOwnerCommand changeOwnerCommand = new StabilityMonitoringProjectChangeOwnerCommand(stabilityMonitoringProject, newOwnerName);
				changeOwnerCommand.execute();
			} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_SM_CHANGE_OWNER_TXT);
		}
		
	}
	/**
	 * Returns the requested name when the owner has no project with that name; otherwise it
	 * returns a name from the unique-name generator. No try/catch here, so exceptions from the
	 * checker or the generator reach the caller unchanged.
	 */
	@Override
	public String validateAndGetStabilityMonitoringProjectNameForNewOwner(
			String ownerName, String stabilityMonitoringProjectName)
			throws PAMException {
		// Starts as an empty string, but both branches below overwrite it.
		String smProjectName = "";
		StabilityMonitoringProjectDefinitionDAO smProjectDefinitionDAO = PAMSpringBeanLocator
				.getStabilityMonitoringProjectDefinitionDAO();
		StabilityMonitoringProjectDefinitionBusinessRulesChecker busRule = new StabilityMonitoringProjectDefinitionBusinessRulesChecker(smProjectDefinitionDAO);
		// Owner-scoped duplicate check: the same name held by a different owner does not force a
		// rename.
		if (! busRule.doesDuplicateNameExists(ownerName, stabilityMonitoringProjectName)) {
			smProjectName = stabilityMonitoringProjectName;
		}
		else {
			// The generator is seeded with the current name and the target owner, and all three
			// setters run before execute().
			StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd = new StabiltyMonitoringProjectDefinitionUniqueNameGeneratorCommand();
			uniqueNameGeneratorCmd.setCurrentSmProjectName(stabilityMonitoringProjectName);
			uniqueNameGeneratorCmd.setSmProjectDefinitionOwnerToCheckAgainst(ownerName);
			// name must be unique among the new owner's projects
			uniqueNameGeneratorCmd
					.setUniqueNameRequiredFor(PAMConst.UNIQUE_NAME_FOR_REASSIGN);
			uniqueNameGeneratorCmd.execute();
			smProjectName = uniqueNameGeneratorCmd
					.getUniqueSmProjectDefinitionName();
		}
		return smProjectName;
	}
	@Override
	public void markStabilityMonitoringProjectDeleted(StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject) throws PAMException {
		try {	
			// Hands the DTO to the delete command. Failures are reported with
			// PAMEXCEPTION_RP_DEL_TXT.
			DeleteStabilityMonitoringProjectDefinition deleteSmProjectDefinition = new DeleteStabilityMonitoringProjectDefinition(stabilityMonitoringProject);
			deleteSmProjectDefinition.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e,
					PAMExceptionCode.PAMEXCEPTION_RP_DEL_TXT);
		}		
	}
	
	
	@Override
	public StabilityMonitoringProjectDefinitionDTO scheduleProjectForScoring(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
			throws PAMException {
		try {
			// Calls scheduleProject on the DAO from the locator and returns the same DTO, so any
			// changes the DAO makes to it are visible to the caller.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().scheduleProject(stabilityMonitoringProject);
		} catch (Exception ex) {
				PAMException.validateAndThrowPAMException(ex,
						PAMExceptionCode.PAMEXCEPTION_SM_SCHEDULE_INFO_SAVE_TXT);
				}
		return stabilityMonitoringProject;
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO unScheduleProjectFromScoring(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
			throws PAMException {
		try {
			// Counterpart of scheduleProjectForScoring. It shares the schedule-info save exception
			// code with it.
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().unScheduleProject(stabilityMonitoringProject);
		} catch (Exception ex) {
				PAMException.validateAndThrowPAMException(ex,
						PAMExceptionCode.PAMEXCEPTION_SM_SCHEDULE_INFO_SAVE_TXT);
				}
		return stabilityMonitoringProject;
	}
	
	@Override
	public StabilityMonitoringProjectScoreInfoDTO scoreModelsOnDemand(
			String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo)
			throws PAMException {
		try{
			// Running mode, score time and RUNNING status are set on scoreInfo before the helper
			// runs, so the helper sees them when it updates lock and status.
			scoreInfo.setRunningMode(PAMConst.SM_SCORING_ONDEMAND);
			scoreInfo.setScoreDateTime(new Date());
			scoreInfo.setScoringStatus("RUNNING");
			// The helper returns a project definition domain object, not a DTO. The scoring
			// command works on that object together with scoreInfo.
			StabilityMonitoringProjectDefinition shallowDefinition = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionHelper()
			.updateProjectLockAndStatusBeforeScoring(projectId,scoreInfo);
			ScoreStabilityMonitoringProjectOnDemandCommand command = new ScoreStabilityMonitoringProjectOnDemandCommand();
			command.setProject(shallowDefinition);
			command.setScoreInformation(scoreInfo);
			command.execute();
			
		}catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_SM_SCORE_ON_DEMAND_TXT);
		}
		// The same scoreInfo instance is returned, carrying the fields set above and any changes
		// the command made.
		return scoreInfo;
	}

		@Override
	public FittedDataPointsDTO getScoredDataPoints(String projectId, int modelId, int runningMode)
			throws PAMException {
			FittedDataPointsDTO fittedDataPoints = null;
			try {
				// runningMode is passed to the command as its output type, alongside model and
				// project ids.
				FetchScoredTagDataValuesCommand cmd = new FetchScoredTagDataValuesCommand();
				cmd.setModelId(modelId);
				cmd.setProjectId(projectId);
				cmd.setOutputType(runningMode);
				cmd.execute();
				fittedDataPoints = cmd.getScoredDataPoints();
				} catch (Exception ex) {
					PAMException.validateAndThrowPAMException(ex,
							PAMExceptionCode.PAMEXCEPTION_FETCH_SCORED_DATAPOINTS_TXT);
				}
			return fittedDataPoints;
	}
		
	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> getProjectModelScoringInformation(
			String projectId, int runningMode) throws PAMException {
		List<StabilityMonitoringProjectModelScoreInfoDTO> modelscoreInfo = null;
		try {
			// Reads score information straight from the score-info DAO by project and running
			// mode, without a command.
			modelscoreInfo = PAMSpringBeanLocator.getStabilityMonitoringProjectModelScoreInfoDAO().findAllModelsScoreInformation(projectId, runningMode);
			
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_SM_FETCH_MODEL_SCORE_INFO_TXT);
		}
		return modelscoreInfo;
	}
	
	@Override
	public StabilityMonitoringRuleViolationInfoDTO getRuleViolationInformation(
			String projectId, int modelId, int runningMode)
			throws PAMException {
		StabilityMonitoringRuleViolationInfoDTO violationsInfo= null;
		try {
			// Project id, model id and running mode, as output type, are set before execute(). The
			// violations object is returned as the command produced it.
			FetchRuleViolationsInformationCommand cmd = new FetchRuleViolationsInformationCommand();
			cmd.setProjectId(projectId);
			cmd.setModelId(modelId);
			cmd.setOutputType(runningMode);
			cmd.execute();
			violationsInfo = cmd.getRuleViolationsInformation();
			
		} catch (Exception ex) {
			PAMException.validateAndThrowPAMException(ex,
					PAMExceptionCode.PAMEXCEPTION_SM_FETCH_RULE_VIOLATIONS_INFO_TXT);
			}
		return violationsInfo;
	}
	
		
}
