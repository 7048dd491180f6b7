/*
 * Looks up per-model scoring results of a project by running mode, and optionally by score time,
 * and copies each row into a DTO by hand rather than through the shared helper.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectModelScoreInfoDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelScoreInfoId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Restrictions;

/**
 * Data Access Class for the per-model scoring results of stability monitoring projects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectModelScoreInfoDAOImpl extends
		GenericHibernateDAOImpl<StabilityMonitoringProjectModelScoreInfo, StabilityMonitoringProjectModelScoreInfoId> implements
		StabilityMonitoringProjectModelScoreInfoDAO {

	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformation(String projectId, int scoreOutputType) {
		// scoreOutputType is matched against the runningMode part of the composite id, so it must
		// use the same codes as the stored rows.
		return toDTOs(findByCriteria(Restrictions.eq("id.projectId", projectId), Restrictions.eq("id.runningMode", scoreOutputType)));
	}

	/** The results of the given running mode scored after the previous run; folderType is not stored per result. */
	@Override
	public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformationForLastScheduledRun(String projectId, int runType,
			int folderType, Date previousRunTime) {
		// gt means strictly later, so a result scored exactly at previousRunTime is left out: with
		// previousRunTime 10:00, a row at 10:00 is excluded and one at 10:01 is kept.
		return toDTOs(findByCriteria(Restrictions.eq("id.projectId", projectId), Restrictions.eq("id.runningMode", runType),
				Restrictions.gt("scoreDateTime", previousRunTime)));
	}

	/**
	 * Copies the three id parts, the score time and the status; any other fields of the row are
	 * not carried into the DTO.
	 */
	private static List<StabilityMonitoringProjectModelScoreInfoDTO> toDTOs(List<StabilityMonitoringProjectModelScoreInfo> infos) {
		List<StabilityMonitoringProjectModelScoreInfoDTO> dtos = new ArrayList<StabilityMonitoringProjectModelScoreInfoDTO>();
		for (StabilityMonitoringProjectModelScoreInfo info : infos) {
			StabilityMonitoringProjectModelScoreInfoDTO dto = new StabilityMonitoringProjectModelScoreInfoDTO();
			dto.setProjectId(info.getId().getProjectId());
			dto.setModelId(info.getId().getModelId());
			dto.setRunningMode(info.getId().getRunningMode());
			dto.setScoreDateTime(info.getScoreDateTime());
			dto.setScoringStatus(info.getScoringStatus());
			dtos.add(dto);
		}
		return dtos;
	}
}
