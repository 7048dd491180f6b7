/*
 * Adds a batch update of DefaultProperty entities, keyed by String, to the generic Hibernate DAO.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;

import java.util.Iterator;
import java.util.List;

@TransactionalDaoClass
@MonitorMethod
public class DefaultPropertyDAOImpl extends GenericHibernateDAOImpl<DefaultProperty, String> implements DefaultPropertyDAO{

	/* (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.apa.dao.hibernate.DefaultPropertyDAO#updateDefaultProperties(java.util.List)
	 */
	@Override
	public void updateDefaultProperties(List<DefaultProperty> defaultProperties) {
		// Reattaches each element through the generic update in list order; an empty list does
		// nothing, and no flush happens here, so the SQL runs at the next flush or commit.
		Iterator iterator=defaultProperties.iterator();
		while (iterator.hasNext()){
			DefaultProperty defaultProperty=(DefaultProperty) iterator.next();
			super.update(defaultProperty);
		}
	}

}
