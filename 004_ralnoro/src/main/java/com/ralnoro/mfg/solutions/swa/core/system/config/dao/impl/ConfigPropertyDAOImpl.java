/*
 * Hibernate DAO for ConfigProperty with String keys; besides the inherited generic operations it
 * adds one fetch of every row, sorted for display.
 */
package com.ralnoro.mfg.solutions.swa.core.system.config.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.system.config.dao.ConfigPropertyDAO;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 * This class provides Data Access Object implementation to server side objects
 * ConfigProperty
 */

public class ConfigPropertyDAOImpl extends HibernateGenericDaoImpl<ConfigProperty,String> 
								   implements ConfigPropertyDAO{

	@Override
	public List<ConfigProperty> getAllConfigProperties() {
		final DetachedCriteria detachedCriteria = DetachedCriteria.forClass(ConfigProperty.class); 
		// No restriction is added, so all rows come back, sorted by group code and then by
		// property code; for example (B,A1), (A,Z), (A,B) come back as (A,B), (A,Z), (B,A1).
		detachedCriteria.addOrder(Order.asc("groupCode"));
		detachedCriteria.addOrder(Order.asc("propertyCode"));
		// findByCriteria returns an untyped list, so the raw cast is unchecked; the order property
		// names must match ConfigProperty's mapped property names.
		return (List) getHibernateTemplate().findByCriteria(detachedCriteria);
	}
	
}
