/*
 * Reads and writes stability monitoring project rows through the inherited Hibernate helpers
 * (findById, findByCriteria, update, saveOrUpdate). It converts between domain objects and DTOs
 * with StabilityMonitoringProjectDefinitionDAOHelper. The full conversions carry the child
 * collections, while the basic conversions and toDTOs cover only the project's own fields. Most
 * write methods load the project with findById, change it in place and pass it to update.
 * updateAndRefreshProjectAfterFitting builds on updateBasicDefinition first and
 * fetchFullDefinition last, in that order.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectExplanatoryVariableDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectModelAssociationDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectStablePeriodDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectTargetVariableDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.Restrictions;

/**
 * Data Access Class for stability monitoring projects; the child DAOs are set as properties.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectDefinitionDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectDefinition, String>
		implements StabilityMonitoringProjectDefinitionDAO {

	/**
	 * Child DAOs set through the setters below. In this class only the score info DAO is called,
	 * by setScheduled; the others are only returned by the getters.
	 */
	private StabilityMonitoringProjectTargetVariableDAO stabilityMonitoringProjectTargetVariableDAO;
	private StabilityMonitoringProjectStablePeriodDAO stabilityMonitoringProjectStablePeriodDAO;
	private StabilityMonitoringProjectExplanatoryVariableDAO stabilityMonitoringProjectExplanatoryVariableDAO;
	private StabilityMonitoringProjectModelAssociationDAO stabilityMonitoringProjectModelAssociationDAO;
	private StabilityMonitoringProjectScoreInfoDAO stabilityMonitoringProjectScoreInfoDAO;

	@Override
	public List<StabilityMonitoringProjectDefinition> findAllStabilityMonitoringWithSpecifiedIDsAndDeletedFlag(List<String> ids,
			char deletedFlag) {
		// A null or empty id list returns a new empty list without a query, which also keeps an IN
		// restriction with no values out of the criteria.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<StabilityMonitoringProjectDefinition>();
		}
		// The char flag becomes a boolean through isYes, so 'Y' selects projects marked deleted
		// and 'N' (or any other char) selects the rest; both restrictions must hold.
		return findByCriteria(Restrictions.in("projectId", ids), Restrictions.eq("isMarkedDeletedFlag", isYes(deletedFlag)));
	}

	@Override
	public List<StabilityMonitoringProjectDefinition> findAllProjectsByName(String name) {
		// ilike compares case-insensitively and the name is passed unchanged, so it matches the
		// whole project name unless the caller adds SQL wildcards such as %; "line a" finds "Line
		// A".
		return findByCriteria(Restrictions.ilike("projectName", name));
	}

	@Override
	public List<StabilityMonitoringProjectDefinition> findAllProjectsByNameAndOwner(String name, String owner) {
		// Same case-insensitive name match as above, plus an exact match of the owner on
		// personOmrName.
		return findByCriteria(Restrictions.ilike("projectName", name), Restrictions.eq("personOmrName", owner));
	}

	@Override
	public StabilityMonitoringProjectDefinitionDTO saveProjectDefinition(StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)
			throws PAMException {
		// The full conversion takes the DTO's child collections along, and the entity that
		// saveOrUpdate returns is converted back the same way, so the caller gets a new DTO built
		// from the saved entity.
		StabilityMonitoringProjectDefinition project = StabilityMonitoringProjectDefinitionDAOHelper
				.convertFullDefinitionDTOToDomainObject(projectDefinitionDTO);
		return StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(saveOrUpdate(project));
	}

	/** Writes the project's own fields (not its children) from the DTO onto the stored project. */
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateBasicDefinition(StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)
			throws PAMException {
		try {
			StabilityMonitoringProjectDefinition from = StabilityMonitoringProjectDefinitionDAOHelper
					.convertBaseDefinitionToDomainObject(projectDefinitionDTO);
			// Loads the stored project and copies the fields one by one from the converted DTO;
			// the child collections of the stored entity are left as they are.
			StabilityMonitoringProjectDefinition project = findById(projectDefinitionDTO.getProjectId());
			project.setProjectName(from.getProjectName());
			project.setProjectDescription(from.getProjectDescription());
			// The modification time is always set to now, and any value in the DTO is ignored.
			project.setProjectModifiedDate(new Date());
			project.setPersonOmrName(from.getPersonOmrName());
			project.setProjectStatusCode(from.getProjectStatusCode());
			project.setIsMarkedDeletedFlag(from.getIsMarkedDeletedFlag());
			project.setIsScheduledFlag(from.getIsScheduledFlag());
			project.setIsSharedFlag(from.getIsSharedFlag());
			project.setScheduledForScoring(from.getScheduledForScoring());
			project.setAggregationMethodCode(from.getAggregationMethodCode());
			project.setPeriodicityIntervalCode(from.getPeriodicityIntervalCode());
			project.setPeriodicityNumber(from.getPeriodicityNumber());
			project.setApplyTestWhileFitting(from.getApplyTestWhileFitting());
			project.setFitStartDateTime(from.getFitStartDateTime());
			project.setFitEndDateTime(from.getFitEndDateTime());
			project.setLastFitDateTime(from.getLastFitDateTime());
			project.setProjectPageMark(from.getProjectPageMark());
			// The converted DTO carries no lock, so the project is left unlocked: the helper's updateProjectAfterFitting ends a fit here.
			project.setProjectLock(from.getProjectLock());
			// The result comes from the basic conversion, so it carries no child collections.
			return StabilityMonitoringProjectDefinitionDAOHelper.convertBaseProjectDefinitionToDTO(update(project));
		}
		catch (PAMException e) {
			// PAMException passes through unwrapped; any other exception, including a failure from
			// a missing project, is wrapped once so callers only handle PAMException.
			throw e;
		}
		catch (Exception e) {
			throw new PAMException(e);
		}
	}

	/** Stores the fitting result (status, fit time, model fit states) and unlocks the project. */
	@Override
	public StabilityMonitoringProjectDefinitionDTO updateAndRefreshProjectAfterFitting(StabilityMonitoringProjectDefinitionDTO projectDefinitionDTO)
			throws PAMException {
		// The basic update runs first and sets the lock from the DTO. The project is then loaded
		// again by the id of that result and unlocked explicitly, whatever the DTO held.
		StabilityMonitoringProjectDefinitionDTO updated = updateBasicDefinition(projectDefinitionDTO);
		StabilityMonitoringProjectDefinition project = findById(updated.getProjectId());
		project.setProjectLock(false);
		// Null associations leave the stored ones untouched; a non-null list, even an empty one,
		// replaces them. Clearing comes first so the converted associations are added to an empty
		// collection instead of beside the old ones.
		if (projectDefinitionDTO.getModelAssociations() != null) {
			project.getModelAssociations().clear();
			StabilityMonitoringProjectDefinitionDAOHelper.convertModelAssociationsToDomainObject(project, projectDefinitionDTO);
		}
		update(project);
		// flush writes the pending changes before the full definition is loaded and converted, so
		// database errors surface inside this call.
		flush();
		return StabilityMonitoringProjectDefinitionDAOHelper.convertFullDomainObjectToDTO(fetchFullDefinition(project.getProjectId()));
	}

	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> findAllStabilityMonitoringProjectsWithSpecifiedIDsAndDeletedFlag(List<String> ids,
			boolean deletedFlag) throws Exception {
		// The boolean becomes 'Y' or 'N' for the char-based query, and isYes maps it back, so true
		// selects deleted projects.
		return toDTOs(findAllStabilityMonitoringWithSpecifiedIDsAndDeletedFlag(ids, deletedFlag ? 'Y' : 'N'));
	}

	@Override
	public StabilityMonitoringProjectDefinition fetchFullDefinition(String projectId) throws PAMException {
		// A missing project throws instead of returning null.
		StabilityMonitoringProjectDefinition project = findById(projectId);
		if (project == null) {
			throw new PAMException("Stability monitoring project not found: " + projectId);
		}
		// Each lazy child collection is loaded now, so the returned project can be converted or
		// read after its session ends.
		Hibernate.initialize(project.getTargetVariable());
		Hibernate.initialize(project.getStablePeriods());
		Hibernate.initialize(project.getExplanatoryVariables());
		Hibernate.initialize(project.getModelAssociations());
		Hibernate.initialize(project.getScoringInformation());
		return project;
	}

	@Override
	public Boolean findProjectLockStatus(String projectId) {
		StabilityMonitoringProjectDefinition project = findById(projectId);
		// A missing project and a null lock both read as unlocked (FALSE).
		return project == null ? Boolean.FALSE : Boolean.TRUE.equals(project.getProjectLock());
	}

	/** Releases the lock of the project. */
	@Override
	public void updateProjectLockStatus(String projectId) {
		// Unlocks whatever the current state is; the project must exist, since the setter is
		// called on the loaded object directly.
		StabilityMonitoringProjectDefinition project = findById(projectId);
		project.setProjectLock(false);
		update(project);
	}

	/** Marks the project as failed when it is still recorded as running. */
	@Override
	public void updateProjectStatus(String projectId) {
		StabilityMonitoringProjectDefinition project = findById(projectId);
		// Only a RUNNING project changes: it becomes FAILED with a new modification time. Any
		// other status is left alone and nothing is written.
		if ("RUNNING".equals(project.getProjectStatusCode())) {
			project.setProjectStatusCode("FAILED");
			project.setProjectModifiedDate(new Date());
			update(project);
		}
	}

	@Override
	public List<StabilityMonitoringProjectDefinitionDTO> findAllDeletedStabilityMonitoringProjects() throws Exception {
		// Deleted projects come back through the basic conversion only, without child collections.
		return toDTOs(findByCriteria(Restrictions.eq("isMarkedDeletedFlag", Boolean.TRUE)));
	}

	@Override
	public StabilityMonitoringProjectDefinition fetchProjectWithoutAssociation(String projectId, boolean detachFlag) {
		StabilityMonitoringProjectDefinition project = findById(projectId);
		// Eviction detaches the project from the current session, so later changes to it are not
		// written on flush and its unloaded lazy collections can no longer be fetched. Without the
		// flag the managed entity is returned, and a missing project gives null either way.
		if (detachFlag && project != null) {
			getSessionFactory().getCurrentSession().evict(project);
		}
		return project;
	}

	@Override
	public void scheduleProject(StabilityMonitoringProjectDefinitionDTO projectDefDTO) throws PAMException {
		setScheduled(projectDefDTO, true);
	}

	@Override
	public void unScheduleProject(StabilityMonitoringProjectDefinitionDTO projectDefDTO) throws PAMException {
		setScheduled(projectDefDTO, false);
	}

	/** Sets the schedule flag and stores the scheduled scoring settings of the DTO. */
	private void setScheduled(StabilityMonitoringProjectDefinitionDTO projectDefDTO, boolean scheduled) throws PAMException {
		StabilityMonitoringProjectDefinition project = findById(projectDefDTO.getProjectId());
		// Both flags always get the same value, and the project row is updated before the score
		// rows are merged.
		project.setIsScheduledFlag(scheduled);
		project.setScheduledForScoring(scheduled);
		project.setProjectModifiedDate(new Date());
		update(project);
		// Null scoring information leaves the score rows as stored. A date the helper cannot parse
		// aborts with a PAMException after the project update has already been issued.
		if (projectDefDTO.getScoringInformation() != null) {
			try {
				// merge copies the settings onto the score row loaded with the project (or adds the row), as this session already holds it
				for (StabilityMonitoringProjectScoreInfoDTO scoreInfo : projectDefDTO.getScoringInformation()) {
					stabilityMonitoringProjectScoreInfoDAO.merge(StabilityMonitoringProjectDefinitionDAOHelper.convertScoringInformationToDomainObject(project, scoreInfo));
				}
			}
			catch (ParseException e) {
				throw new PAMException(e);
			}
		}
		// The caller's DTO is updated too, so it matches the stored flag without reloading.
		projectDefDTO.setIsScheduledFlag(scheduled);
	}

	@Override
	public List<StabilityMonitoringProjectDefinition> findAllScheduledStabilityMonitoringProjects() throws Exception {
		// Returns only projects that are scheduled and not marked deleted, as domain objects
		// without conversion.
		return findByCriteria(Restrictions.eq("isScheduledFlag", Boolean.TRUE), Restrictions.eq("isMarkedDeletedFlag", Boolean.FALSE));
	}

	/**
	 * Uses the basic conversion; the first project that fails aborts the whole list with a
	 * PAMException.
	 */
	private static List<StabilityMonitoringProjectDefinitionDTO> toDTOs(List<StabilityMonitoringProjectDefinition> projects) throws PAMException {
		List<StabilityMonitoringProjectDefinitionDTO> dtos = new ArrayList<StabilityMonitoringProjectDefinitionDTO>();
		for (StabilityMonitoringProjectDefinition project : projects) {
			try {
				dtos.add(StabilityMonitoringProjectDefinitionDAOHelper.convertBaseProjectDefinitionToDTO(project));
			}
			catch (Exception e) {
				throw new PAMException(e);
			}
		}
		return dtos;
	}

	private static boolean isYes(char flag) {
		// Y and T in either case count as yes; any other char, such as 'N' or 'F', is no.
		return flag == 'Y' || flag == 'y' || flag == 'T' || flag == 't';
	}

	@Override
	public StabilityMonitoringProjectTargetVariableDAO getStabilityMonitoringProjectTargetVariableDAO() { return stabilityMonitoringProjectTargetVariableDAO; }
	public void setStabilityMonitoringProjectTargetVariableDAO(StabilityMonitoringProjectTargetVariableDAO dao) { this.stabilityMonitoringProjectTargetVariableDAO = dao; }

	@Override
	public StabilityMonitoringProjectStablePeriodDAO getStabilityMonitoringProjectStablePeriodDAO() { return stabilityMonitoringProjectStablePeriodDAO; }
	public void setStabilityMonitoringProjectStablePeriodDAO(StabilityMonitoringProjectStablePeriodDAO dao) { this.stabilityMonitoringProjectStablePeriodDAO = dao; }

	@Override
	public StabilityMonitoringProjectExplanatoryVariableDAO getStabilityMonitoringProjectExplanatoryVariableDAO() { return stabilityMonitoringProjectExplanatoryVariableDAO; }
	public void setStabilityMonitoringProjectExplanatoryVariableDAO(StabilityMonitoringProjectExplanatoryVariableDAO dao) { this.stabilityMonitoringProjectExplanatoryVariableDAO = dao; }

	@Override
	public StabilityMonitoringProjectModelAssociationDAO getStabilityMonitoringProjectModelAssociationDAO() { return stabilityMonitoringProjectModelAssociationDAO; }
	public void setStabilityMonitoringProjectModelAssociationDAO(StabilityMonitoringProjectModelAssociationDAO dao) { this.stabilityMonitoringProjectModelAssociationDAO = dao; }

	@Override
	public StabilityMonitoringProjectScoreInfoDAO getStabilityMonitoringProjectScoreInfoDAO() { return stabilityMonitoringProjectScoreInfoDAO; }
	public void setStabilityMonitoringProjectScoreInfoDAO(StabilityMonitoringProjectScoreInfoDAO dao) { this.stabilityMonitoringProjectScoreInfoDAO = dao; }
}
