package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.List;

/**
 * Project definitions are keyed by String id. The deleted flag is a char in the entity lookup and
 * a boolean in the DTO lookup. The getters hand out the child DAOs for target, stable period,
 * explanatory variable, model association and score info.
 */
public abstract interface StabilityMonitoringProjectDefinitionDAO extends
		GenericHibernateDAO<StabilityMonitoringProjectDefinition, String> {

	// find all stability monitoring project definitions whose id are specified
	// as input parameter & also matches specified delete flag
	List<StabilityMonitoringProjectDefinition> findAllStabilityMonitoringWithSpecifiedIDsAndDeletedFlag(
			List<String> ids, char deletedFlag);

	// Find Stability Monitoring Project Definition by its name
	List<StabilityMonitoringProjectDefinition> findAllProjectsByName(
			String name);

	// Find Stability Monitoring Project Definition by its name and owner
	List<StabilityMonitoringProjectDefinition> findAllProjectsByNameAndOwner(
			String name, String owner);

	// get project target variable DAO
	StabilityMonitoringProjectTargetVariableDAO getStabilityMonitoringProjectTargetVariableDAO();

	// get project stable period DAO
	StabilityMonitoringProjectStablePeriodDAO getStabilityMonitoringProjectStablePeriodDAO();

	// get project explanatory variable DAO
	StabilityMonitoringProjectExplanatoryVariableDAO getStabilityMonitoringProjectExplanatoryVariableDAO();

	// get project model association DAO
	StabilityMonitoringProjectModelAssociationDAO getStabilityMonitoringProjectModelAssociationDAO();
	
	//get project model scoringDAO
	StabilityMonitoringProjectScoreInfoDAO getStabilityMonitoringProjectScoreInfoDAO();

	// Create or Update Project Definition
	StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)throws PAMException;

	// update project definition from basic definition screen
	StabilityMonitoringProjectDefinitionDTO updateBasicDefinition(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)throws PAMException;
	
	/* update and refresh project after fit model*/
	StabilityMonitoringProjectDefinitionDTO updateAndRefreshProjectAfterFitting(
		StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)throws PAMException;

	/*
	 * find all stability monitoring project definitions whose ids are specified
	 * as input parameter and also matches specified deletedFlag
	 */
	List<StabilityMonitoringProjectDefinitionDTO> findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag(
			List<String> ids, boolean deletedFlag)throws Exception;

	// fetch all project details along with basic definition, variables and model association details
	StabilityMonitoringProjectDefinition fetchFullDefinition(String projectId)throws PAMException;

	/* get project lock status */
	Boolean findProjectLockStatus(String projectId);
        
        /**
         * Takes only the project id, so the new lock status is set by the implementation, not by
         * the caller.
         */
        void updateProjectLockStatus(String projectId);

	/**
	 * Likewise takes only the project id; the caller passes no status value.
	 */
	void updateProjectStatus(String projectId);
	

	/* find all deleted stability monitoring projects */
	List<StabilityMonitoringProjectDefinitionDTO> findAllDeletedStabilityMonitoringProjects()throws Exception;

	/**
	 * Fetch stability monitoring project definition details, without any project association details
	 * 
	 * @param projectId
	 * @param detachFlag
	 * @return
	 */
	StabilityMonitoringProjectDefinition fetchProjectWithoutAssociation(String projectId, boolean detachFlag);
	
	/**
	 * schedule a project by given projectDTO 
	 * @param projectDefDTO
	 * @throws PAMException
	 */
	void scheduleProject(StabilityMonitoringProjectDefinitionDTO projectDefDTO) throws PAMException;	
	
	/**
	 * Unschedule a project by given project dto
	 * @param projectDefDTO
	 * @throws PAMException
	 */
	void unScheduleProject(StabilityMonitoringProjectDefinitionDTO projectDefDTO)throws PAMException ;
	
	/**
	 * find all scheduled stability monitoring projects 
	 * @return
	 * @throws Exception
	 */
	List<StabilityMonitoringProjectDefinition> findAllScheduledStabilityMonitoringProjects()throws Exception; 
	
}
