package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectTargetVariable;

/**
 * Stability Monitoring Project Target Variable DAO interface.
 * This interface provides methods to operate on stability monitoring project target variable records.
 *
 */
public interface StabilityMonitoringProjectTargetVariableDAO extends GenericHibernateDAO<StabilityMonitoringProjectTargetVariable,String>{

}
