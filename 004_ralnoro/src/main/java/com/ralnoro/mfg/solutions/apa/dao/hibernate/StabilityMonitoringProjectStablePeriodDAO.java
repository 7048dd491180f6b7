package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectStablePeriod;

import java.util.List;

/**
 * Stability Monitoring Project Stable Period DAO interface.
 * This interface provides methods to operate on stability monitoring project stable period records.
 *
 */
public interface StabilityMonitoringProjectStablePeriodDAO extends GenericHibernateDAO<StabilityMonitoringProjectStablePeriod,Integer>
{
	/**
	 * Looks up stable periods by project id, which is a String even though the entity key
	 * itself is an Integer.
	 */
	public List<StabilityMonitoringProjectStablePeriod> findStabilityMonitoringProjectStablePeriodListById(String projectId);
}
