/*
 * Generic Hibernate DAO contract for PamUserAttribute entities with String ids.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.PamUserAttribute;

public abstract interface PamUserAttributeDAO extends GenericHibernateDAO<PamUserAttribute, String>{

}
