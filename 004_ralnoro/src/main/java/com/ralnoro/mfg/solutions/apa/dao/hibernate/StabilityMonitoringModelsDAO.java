/*
 * Generic Hibernate DAO contract for StabilityMonitoringModels, keyed by Integer rather than
 * String ids.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringModels;

public interface StabilityMonitoringModelsDAO extends GenericHibernateDAO<StabilityMonitoringModels,Integer>{

}
