/*
 * A Hibernate DAO for RuntimeProperty entities keyed by String; its body is empty, so every
 * operation comes from GenericHibernateDAOImpl.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

@TransactionalDaoClass
@MonitorMethod
public class RuntimePropertyDAOImpl extends GenericHibernateDAOImpl<RuntimeProperty, String> implements RuntimePropertyDAO {
}
