/*
 * Generic Hibernate DAO contract for StabilityMonitoringFitCriteria entities with String ids,
 * adding no methods.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringFitCriteria;

public interface StabilityMonitoringFitCriteriaDAO extends GenericHibernateDAO<StabilityMonitoringFitCriteria,String>{

}
