/*
 * A Hibernate DAO for StabilityMonitoringModels keyed by Integer; with an empty body, every
 * operation comes from GenericHibernateDAOImpl.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringModels;

@TransactionalDaoClass
public class StabilityMonitoringModelsDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringModels, Integer> implements StabilityMonitoringModelsDAO {
}
