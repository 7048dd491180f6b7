package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelScoreInfoId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.Date;
import java.util.List;

/**
 * Score info uses a composite id. Both lookups return DTOs filtered by project id and integer type
 * codes, and the second also by previous run time.
 */
public interface StabilityMonitoringProjectModelScoreInfoDAO extends
		GenericHibernateDAO<StabilityMonitoringProjectModelScoreInfo, StabilityMonitoringProjectModelScoreInfoId> {

	/**
	 * find all the score information for models for the given project
	 * 
	 * @param stabilityMonitoringProjectId
	 * @param scoreOutputType
	 */
	
	List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformation(String stabilityMonitoringProjectId,
			int scoreOutputType);

	/**
	 * 
	 * @param projectId
	 * @param runType
	 *            -- score info run type
	 * @param folderType
	 * @param previousRunTime
	 *            -- we are trying to fetch all the score information which
	 *            are available after a particular date
	 * @return
	 */
	List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformationForLastScheduledRun(
			String projectId, int runType, int folderType, Date previousRunTime);
}
