package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;

/**
 * Stability Monitoring Project Score Information DAO interface.
 * This interface provides methods to operate on stability monitoring project score information records.
 *
 */
public interface StabilityMonitoringProjectScoreInfoDAO extends GenericHibernateDAO<StabilityMonitoringProjectScoreInfo,StabilityMonitoringProjectScoreInfoId>
{
	/**
	 * Persist the score information for input project.
	 * 
	 * @param scoreInformation
	 */
	public StabilityMonitoringProjectScoreInfoDTO persistScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInformation) throws PAMException;
	
	/**
	 * Update the existing score information record for the input project.
	 * @param scoreInformation
	 */
	public StabilityMonitoringProjectScoreInfoDTO updateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInformation) throws PAMException;
	
	/**
	 * Adds or updates the existing score information record into the database
	 * @param scoreInformation
	 */
	public StabilityMonitoringProjectScoreInfoDTO addOrUpdateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO scoreInformation) throws PAMException;

	/**
	 * Overload of the method above that takes the domain entity instead of the DTO and returns
	 * nothing. Both overloads share the String first parameter, so a bare null second argument is
	 * ambiguous and needs a cast.
	 */
	void addOrUpdateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfo scoreInformation) throws PAMException;
	
}
