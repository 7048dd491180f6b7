package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;

/**
 * PAM user attribute DAO implementation.
 *
 */
@TransactionalDaoClass
@MonitorMethod
public class PamUserAttributeDAOImpl extends GenericHibernateDAOImpl<PamUserAttribute, String> implements PamUserAttributeDAO
{

}
