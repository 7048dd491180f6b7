package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStage;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectStageId;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectStageDTO;

import java.util.List;
import java.util.Set;

/**
 * Stages use a composite id, but the lookups here go by project id and by stage name.
 */
public interface ReportingProjectStageDAO extends GenericHibernateDAO<ReportingProjectStage, ReportingProjectStageId>
{

	/**
	 * The same project lookup is offered as a list here and as a set below.
	 */
	List<ReportingProjectStage> findReportingProjectStageListById(String projectId) ;

	Set<ReportingProjectStage> findReportingProjectStageSetById(String projectId) ;

	/* Save Report Project Definition Stage */
	ReportingProjectStageDTO saveReportingProjectStage(ReportingProjectStageDTO reportingProjectStageDTO);	

	/* Update Report Project Definition Stage */
	ReportingProjectStageDTO updateReportingProjectStage(ReportingProjectStageDTO reportingProjectStageDTO, boolean mergeMode);
	
	/* counting the number of stages for the project definition matches the status in parameter */
	long getCountOfStagesByStatus(String projectId, String stageStatus, String logicalOperatorStatus);
	
	/* find & list the reporting project stage names and statuses by project definition id */
	List findReportingProjectStageNameAndStatusListByProjectDefinitionId(String projectId);
	
	/**
	 * Finds a single stage by project id and stage name.
	 */
	ReportingProjectStage findReportingProjectStageByName(String projectId, String name);

	/* find & list the reporting project stage ids and names by project definition id */
	List findReportingProjectStageIDAndNameListByProjectDefinitionId(String projectId);
	
	/* update the stage status for the specified stages */
	int bulkUpdateStageStausByStageIds(List<Integer> stageIdsToUpdate, String newStatus);

	//delete a stage by name by project definition id
	int deleteStageByPrjectDefinitionIDAndStageName(String projectId, String stageName);
	
}
