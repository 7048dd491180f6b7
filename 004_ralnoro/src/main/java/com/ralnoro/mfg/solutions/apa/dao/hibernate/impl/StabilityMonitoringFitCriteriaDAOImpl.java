/*
 * A Hibernate DAO for StabilityMonitoringFitCriteria keyed by String; its body is empty, so every
 * operation comes from GenericHibernateDAOImpl.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringFitCriteriaDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringFitCriteria;

@TransactionalDaoClass
public class StabilityMonitoringFitCriteriaDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringFitCriteria, String> implements StabilityMonitoringFitCriteriaDAO {
}
