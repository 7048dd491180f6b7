package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringRulesDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringRules;

/**
 * Data Access Class for StabilityMonitoringRules objects.
 */
@TransactionalDaoClass
public class StabilityMonitoringRulesDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringRules, Integer>
                implements StabilityMonitoringRulesDAO {

}
