package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectTargetVariableDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectTargetVariable;

/**
 * Data Access Class for StabilityMonitoringProjectTargetVariable objects.
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectTargetVariableDAOImpl extends
                GenericHibernateDAOImpl<StabilityMonitoringProjectTargetVariable, String> implements
                StabilityMonitoringProjectTargetVariableDAO {

}
