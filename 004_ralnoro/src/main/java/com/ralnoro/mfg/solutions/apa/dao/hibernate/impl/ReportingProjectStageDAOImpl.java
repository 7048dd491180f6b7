/*
 * Stores and reads reporting project stages through Hibernate, always scoped by the id of the
 * owning project definition. Reads build Criteria or HQL on
 * getSessionFactory().getCurrentSession(), so a session must already be bound to the calling
 * context. Writes turn a DTO into a new domain object, pass it to the inherited persist, update or
 * merge, then turn the returned entity back into a DTO. Bulk status changes and deletes run as HQL
 * statements that return affected row counts.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectStageDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStageId;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStageRunCmdInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;
import com.ralnoro.svcs.form.PromptLoader;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

@TransactionalDaoClass
@MonitorMethod
public class ReportingProjectStageDAOImpl extends
		GenericHibernateDAOImpl<ReportingProjectStage, ReportingProjectStageId>
		implements ReportingProjectStageDAO {

	/**
	 * Filters through the association path, so the argument is the definition's id, not a stage
	 * id; no match yields an empty list.
	 */
	@Override
	public List<ReportingProjectStage> findReportingProjectStageListById(
			String projectDefinitionId) {

		Criterion criterion = Restrictions.eq(
				"reportingProjectDefinition.projectDefinitionId",
				projectDefinitionId);

		Session session = this.getSessionFactory().getCurrentSession();
		Criteria crit = session.createCriteria(ReportingProjectStage.class);
		crit.add(criterion);

		return crit.list();
	}

	/**
	 * With a two-property projection list, each element is an Object[] row of {stageName,
	 * stageStatusCode} rather than an entity.
	 */
	@Override
	public List findReportingProjectStageNameAndStatusListByProjectDefinitionId(
			String projectDefinitionId) {
		Criterion criterion = Restrictions.eq(
				"reportingProjectDefinition.projectDefinitionId",
				projectDefinitionId);
		Session session = this.getSessionFactory().getCurrentSession();
		Criteria crit = session.createCriteria(ReportingProjectStage.class);
		crit.setProjection(Projections.projectionList()
				.add(Projections.property("stageName"))
				.add(Projections.property("stageStatusCode")));
		crit.add(criterion);

		return crit.list();
	}

	/**
	 * Each element is an Object[] row of {stageId, stageName}, in that order.
	 */
	@Override
	public List findReportingProjectStageIDAndNameListByProjectDefinitionId(
			String projectDefinitionId) {
		Criterion criterion = Restrictions.eq(
				"reportingProjectDefinition.projectDefinitionId",
				projectDefinitionId);
		Session session = this.getSessionFactory().getCurrentSession();
		Criteria crit = session.createCriteria(ReportingProjectStage.class);
		crit.setProjection(Projections.projectionList()
				.add(Projections.property("stageId"))
				.add(Projections.property("stageName")));
		crit.add(criterion);

		return crit.list();
	}

	@Override
	public Set<ReportingProjectStage> findReportingProjectStageSetById(
			String projectDefinitionId) {
		// LinkedHashSet keeps query order but drops stages that are equal under
		// ReportingProjectStage.equals.
		return new LinkedHashSet<ReportingProjectStage>(
				findReportingProjectStageListById(projectDefinitionId));
	}

	@Override
	public ReportingProjectStage findReportingProjectStageByName(
			String projectDefinitionId, String stageName) {

		// The name is matched with ilike, so case is ignored and any % or _ inside stageName acts
		// as a wildcard.
		Criterion criterion = Restrictions.and(Restrictions.eq(
				"reportingProjectDefinition.projectDefinitionId",
				projectDefinitionId), Restrictions.ilike("stageName",
				stageName));

		// With no match the get(0) call fails on the empty result; with several matches only the
		// first is returned.
		return findByCriteria(criterion).get(0);
	}

	@Override
	public ReportingProjectStageDTO saveReportingProjectStage(
			ReportingProjectStageDTO reportingProjectStageDTO) {
		// The returned DTO is built from the entity persist hands back, not from the input DTO.
		ReportingProjectStage reportingProjectStage = convertToDomainObject(reportingProjectStageDTO);
		ReportingProjectStage reportingProjectStagePOJO = persist(reportingProjectStage);
		return convertToDTOObject(reportingProjectStagePOJO);
	}

	@Override
	public ReportingProjectStageDTO updateReportingProjectStage(
			ReportingProjectStageDTO reportingProjectStageDTO, boolean mergeMode) {
		ReportingProjectStage reportingProjectStage = convertToDomainObject(reportingProjectStageDTO);
		// mergeMode picks the inherited merge over update; conversion fills null created or
		// modified dates with the current time before either call.
		if (!mergeMode) {
			ReportingProjectStage reportingProjectStagePOJO = update(reportingProjectStage);
			return convertToDTOObject(reportingProjectStagePOJO);
		} else {
			ReportingProjectStage reportingProjectStagePOJO = merge(reportingProjectStage);
			return convertToDTOObject(reportingProjectStagePOJO);
		}
	}

	@Override
	public int bulkUpdateStageStausByStageIds(List<Integer> stageIDs,
			String stageStatusCode) {
		// Uses entity property names; as an HQL bulk statement it changes rows directly and does
		// not refresh stages already loaded in the session.
		String queryString = "UPDATE ReportingProjectStage SET stageStatusCode=:statusCode WHERE stageId IN (:stageIds)";

		return super.getSessionFactory().getCurrentSession()
				.createQuery(queryString).setString("statusCode", stageStatusCode)
				.setParameterList("stageIds", stageIDs).executeUpdate();
	}

	@Override
	public long getCountOfStagesByStatus(String projectDefinitionId,
			String status, String logicalOperatorStatus) {

		Criterion criterion = Restrictions.and(Restrictions.eq(
				"reportingProjectDefinition.projectDefinitionId",
				projectDefinitionId),
				"=".equals(logicalOperatorStatus) ? 
						Restrictions.eq("stageStatusCode", status) 
						: Restrictions.ne("stageStatusCode", status));
		
		Session session = this.getSessionFactory().getCurrentSession();
		Criteria crit = session.createCriteria(ReportingProjectStage.class);
		crit.setProjection(Projections.rowCount());
		crit.add(criterion);

		// A rowCount projection yields one Long row, hence the cast on the first element.
		return (Long) crit.list().get(0);

	}

	private ReportingProjectStage convertToDomainObject(
			ReportingProjectStageDTO reportingProjectStageDTO) {
		// The definition is a new object carrying only its id, so it serves as a reference and its
		// other fields stay unset.
		ReportingProjectDefinition prjDefPOJO = new ReportingProjectDefinition();
		prjDefPOJO.setProjectDefinitionId(reportingProjectStageDTO
				.getReportingProjectDefintionId());

		ReportingProjectStage stageNew = new ReportingProjectStage();
		stageNew.setStageId(reportingProjectStageDTO.getStageId());
		stageNew.setReportingProjectDefinition(prjDefPOJO);
		stageNew.setStageName(reportingProjectStageDTO.getStageName());
		stageNew.setStageStatusCode(reportingProjectStageDTO
				.getStageStatusCode());
		String promptId = reportingProjectStageDTO.getPromptId();
		// A non-empty prompt id loads the prompt values XML; null or empty stores "" instead.
		if (promptId != null && promptId.length() > 0) {
			String promptValues = PromptLoader.getPromptValuesXML(promptId);
			stageNew.setStageParamValues(promptValues);
		} else {
			stageNew.setStageParamValues("");
		}
		// One Date instance serves as the default for both created and modified, so both match
		// when both were null; the report modified date is copied even if null.
		Date date = new Date();
		stageNew.setStageCreatedDateTime(reportingProjectStageDTO
				.getStageCreatedDateTime() == null ? date
				: reportingProjectStageDTO.getStageCreatedDateTime());
		stageNew.setStageModifiedDateTime(reportingProjectStageDTO
				.getStageModifiedDateTime() == null ? date
				: reportingProjectStageDTO.getStageModifiedDateTime());
		stageNew.setStageReportModifiedDateTime(reportingProjectStageDTO
				.getStageReportModifiedDateTime());

		// Run command info is attached only for a non-empty run command id, with a back reference
		// so both sides link; its stageId is set only when the DTO says one exists.
		if (reportingProjectStageDTO.getRunCommandId() != null
				&& reportingProjectStageDTO.getRunCommandId().length() > 0) {
			ReportingProjectStageRunCmdInfo cmdInfo = new ReportingProjectStageRunCmdInfo();
			if (reportingProjectStageDTO.getRunCmdStageIdExists()) {
				cmdInfo.setStageId(reportingProjectStageDTO.getStageId());
			}
			cmdInfo.setRunCommandId(reportingProjectStageDTO.getRunCommandId());
			cmdInfo.setReportingProjectStage(stageNew);
			stageNew.setRunCommandInfo(cmdInfo);
		}
		return stageNew;
	}

	/**
	 * Static so other code can convert without an instance; it dereferences the stage's
	 * definition, so both must be non-null. Prompt id is not copied back.
	 */
	public static ReportingProjectStageDTO convertToDTOObject(
			ReportingProjectStage stageDomain) {
		ReportingProjectStageDTO stageDTO = new ReportingProjectStageDTO();
		stageDTO.setStageId(stageDomain.getStageId());
		stageDTO.setReportingProjectDefintionId(stageDomain
				.getReportingProjectDefinition().getProjectDefinitionId());
		stageDTO.setStageCreatedDateTime(stageDomain.getStageCreatedDateTime());
		stageDTO.setStageModifiedDateTime(stageDomain
				.getStageModifiedDateTime());
		stageDTO.setStageReportModifiedDateTime(stageDomain
				.getStageReportModifiedDateTime());
		stageDTO.setStageName(stageDomain.getStageName());
		stageDTO.setStageStatusCode(stageDomain.getStageStatusCode());

		if (stageDomain.getRunCommandInfo() != null) {
			stageDTO.setRunCommandId(stageDomain.getRunCommandInfo()
					.getRunCommandId());
		}

		return stageDTO;
	}

	@Override
	public int deleteStageByPrjectDefinitionIDAndStageName(
			String prjectDefinitionID, String stageName) {
		
		// Equality on both values, unlike the ilike used by findReportingProjectStageByName;
		// returns the number of rows deleted.
		String queryString = "DELETE from ReportingProjectStage where PRJ_DEF_ID=:PROJECT_DEFINITION_ID AND STAGE_NM=:STAGE_NAME";
		
		return super.getSessionFactory().getCurrentSession()
				.createQuery(queryString)
				.setString("PROJECT_DEFINITION_ID", prjectDefinitionID)
				.setString("STAGE_NAME",stageName)
				.executeUpdate();
	}

}
