package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringRules;

/**
 * StabilityMonitoringRule DAO interface.
 * This interface provides methods to query database table records by various criteria.
 *
 */
public interface StabilityMonitoringRulesDAO extends GenericHibernateDAO<StabilityMonitoringRules, Integer>
{

}
