/*
 * Generic Hibernate DAO contract for RuntimeProperty entities with String ids, adding nothing.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.RuntimeProperty;

public interface RuntimePropertyDAO extends GenericHibernateDAO<RuntimeProperty, String> {

}
