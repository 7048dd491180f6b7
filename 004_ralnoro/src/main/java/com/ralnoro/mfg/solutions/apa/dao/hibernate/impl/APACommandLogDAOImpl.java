package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.APACommandLogDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.APACommandLog;

/**
 * APA command log DAO implementation.
 *
 */
@TransactionalDaoClass
@MonitorMethod
public class APACommandLogDAOImpl extends GenericHibernateDAOImpl<APACommandLog, String> implements
		APACommandLogDAO {
}
