/*
 * Stability-monitoring project definitions are persisted here, and a project's lock flag keeps
 * fitting, scoring and edits from overlapping. Every public method except acquireLockForScoring
 * runs in a new transaction of its own, so its writes commit or roll back apart from the caller's.
 * The private acquireProjectLock reads the project, refuses if the flag is already set, and sets
 * it in memory; the two "before" methods then store that change. updateProjectAfterScoring clears
 * the flag again. The edit methods refuse to run on a locked project but never take the lock
 * themselves.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelAssociationDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

import java.util.Date;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class StabilityMonitoringProjectDefinitionHelperImpl implements
		StabilityMonitoringProjectDefinitionHelper {
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public StabilityMonitoringProjectDefinitionDTO updateProjectAfterFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException {
		// Writes the DTO's basic definition fields and returns what the DAO gives back. This
		// method itself neither checks nor changes the lock flag.
		return PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
										.updateBasicDefinition(stabilityMonitoringProjectDefinitionDTO);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public StabilityMonitoringProjectDefinitionDTO saveProjectBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDefinitionDTO) throws PAMException {
		// Set project status as running
		stabilityMonitoringProjectDefinitionDTO.setProjectStatusCode("RUNNING");

		// The status is set on the caller's own DTO before the create command runs, so the
		// caller's object is left reading RUNNING as well.
		CreateStabilityMonitoringProjectCommand createProjectCmd = 
				new CreateStabilityMonitoringProjectCommand(stabilityMonitoringProjectDefinitionDTO);	
		createProjectCmd.execute();
		// The result is the definition built by the create command, not the DTO that was passed
		// in.
		return createProjectCmd.getStabilityMonitoringProjectDefinition();		
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition updateProjectDefinition(
			StabilityMonitoringProjectDefinition projectDefinition,
			boolean updateTargetVariable) throws PAMException {

		StabilityMonitoringProjectDefinition projectDefinitionShallow=null;
		try{
			// A failure to load is reported with the lock error code, so callers get the same
			// error for an unreadable project as for a locked one.
			projectDefinitionShallow=PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().findById(projectDefinition.getProjectId(), true);
		}catch (Exception ex){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		// The flag is only checked here, never set, so the save below runs without holding the
		// lock.
		if (projectDefinitionShallow.getProjectLock()){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}			
		// The lock check loaded its own copy of the project. Clearing first keeps that copy from
		// clashing with the instance passed in when it is saved.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		// The target variable goes through its own DAO only when the caller asks for it.
		// UpdateStabilityMonitoringProjectCommand passes true only when the transformation code
		// has changed.
		if (updateTargetVariable) {
			PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
				.getStabilityMonitoringProjectTargetVariableDAO().update(projectDefinition.getTargetVariable());
		}
		return PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().saveOrUpdate(projectDefinition);
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public void updateModelAssociationInformation(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO) throws PAMException  {

		// check that the project is not locked
		if (getUnlockedProject(stabilityMonitoringProjectDTO)==null){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}				
		stabilityMonitoringProjectDTO.setProjectStatusCode("INCOMPLETE");
		stabilityMonitoringProjectDTO.setProjectModifiedDate(new Date());
		
		// The status stays INCOMPLETE unless at least one association is selected for scoring.
		// With three associations where only the second is selected, the loop sets COMPLETE and
		// stops at the second. An empty list leaves INCOMPLETE.
		for (StabilityMonitoringProjectModelAssociationDTO projectModelAssociation : stabilityMonitoringProjectDTO.getModelAssociations()) {
			if (projectModelAssociation.getSelectedForScoring()) {
				stabilityMonitoringProjectDTO.setProjectStatusCode("COMPLETE");
				break;
			}
		}
		// The selection flags are written by project id first, then the basic definition with its
		// new status and modified date. Both writes share this SERIALIZABLE transaction, and any
		// exception rolls both back.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
			.getStabilityMonitoringProjectModelAssociationDAO()
				.updateIncludeModelForScoring(stabilityMonitoringProjectDTO.getProjectId(), stabilityMonitoringProjectDTO.getModelAssociations());			
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(stabilityMonitoringProjectDTO);		
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public void updateProjectIdentityDetails(
			StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProjectDTO) throws PAMException {

		// check that the project is not locked
		if (getUnlockedProject(stabilityMonitoringProjectDTO)==null){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		// Only the modified date and the basic fields change here; the status code is left as the
		// caller set it.
		stabilityMonitoringProjectDTO.setProjectModifiedDate(new Date());
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().updateBasicDefinition(stabilityMonitoringProjectDTO);		
	}
	
	/**
	 * Returns null both when loading fails and when the lock flag is set, so callers cannot tell
	 * the two cases apart. Both callers throw the lock error on null.
	 */
	private StabilityMonitoringProjectDefinition getUnlockedProject(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO) {
		StabilityMonitoringProjectDefinition projectDefinition=null;
		try{
			projectDefinition=PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().fetchProjectWithoutAssociation(projectDefinitionDTO.getProjectId(), true);
		}catch (Exception ex){
			return null;
		}
		if (projectDefinition.getProjectLock()){
			return null;
		}
		return projectDefinition;
	}	
	
	/**
	 * Sets the lock only on the loaded object. The change reaches the database only once a caller
	 * merges it, as both "before" methods do.
	 */
	private StabilityMonitoringProjectDefinition acquireProjectLock(String projectId) throws PAMException {
		StabilityMonitoringProjectDefinition projectDefinition=null;
		try{
			projectDefinition=PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().findById(projectId, true);
		}catch (Exception ex){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		if (projectDefinition.getProjectLock()){
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_UNABLE_TO_ACQUIRE_LOCK_ON_PROJECT_TXT);
		}
		projectDefinition.setProjectLock(true);
		return projectDefinition;
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public boolean updateProjectLockAndStatusBeforeFitting(
			StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO) throws PAMException {
		StabilityMonitoringProjectDefinition projectDefinition=null;
		try{
			projectDefinition=acquireProjectLock(projectDefinitionDTO.getProjectId());
		}catch (PAMException ex){
			throw ex;
		}
		// The project is marked RUNNING and takes the DTO's last fit time in the same step that
		// takes the lock. Whenever no exception is thrown, the method returns true.
		projectDefinition.setProjectStatusCode("RUNNING");
		projectDefinition.setLastFitDateTime(projectDefinitionDTO.getLastFitDateTime());
		// A single merge stores lock, status and fit time together under SERIALIZABLE isolation.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().merge(projectDefinition);
		return true;
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED)
	public void updateProjectAfterScoring(
			StabilityMonitoringProjectDefinition stabilityMonitoringProjectDefinition, 
			StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException {
		// UNLOCK THE PROJECT
		stabilityMonitoringProjectDefinition.setProjectLock(false);
		// The flush writes the unlock before clear() drops the session's pending state. Without
		// it, the cleared update would be lost.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().update(stabilityMonitoringProjectDefinition);
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().flush();
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		// The score information is written by project id after the session has been cleared, so it
		// does not depend on the detached definition.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
							.getStabilityMonitoringProjectScoreInfoDAO()
							.addOrUpdateScoreInformation(stabilityMonitoringProjectDefinition.getProjectId(), scoreInfo);
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED,rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition updateProjectLockAndStatusBeforeScoring(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInfo) throws PAMException {
		// The lock is flushed but not yet committed. Because rollbackFor covers every exception, a
		// failure while saving the score information also undoes the lock.
		StabilityMonitoringProjectDefinition projectDefinition=acquireLockForScoring(projectId);
		//CHECKED OUT AND LOCKED THE PROJECT
		// ADD THE SCORING INFORMATION TO THE PROJECT
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
									.getStabilityMonitoringProjectScoreInfoDAO()
									.addOrUpdateScoreInformation(projectId, scoreInfo);		
		return projectDefinition;
	}
	
	/**
	 * With REQUIRED it joins an existing transaction. Called from
	 * updateProjectLockAndStatusBeforeScoring, it shares that transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED, isolation = Isolation.SERIALIZABLE, rollbackFor = Exception.class)
	public StabilityMonitoringProjectDefinition acquireLockForScoring(String projectId) throws PAMException {
		StabilityMonitoringProjectDefinition projectDefinition=null;
		try{
			projectDefinition=acquireProjectLock(projectId);
		}catch (PAMException ex){
			throw ex;
		}		
		// Merge stores the set flag, flush sends it to the database, and clear detaches
		// everything. The object is returned detached.
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().merge(projectDefinition);
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().flush();
		PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO().clear();
		return projectDefinition;
	}
}
