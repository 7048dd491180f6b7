/*
 * Generic Hibernate DAO for DefaultProperty entities with String ids.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.model.domain.DefaultProperty;

import java.util.List;

public interface DefaultPropertyDAO extends GenericHibernateDAO<DefaultProperty, String>  {


    /**
     * Takes a whole list, unlike the single-entity update it inherits.
     */
    void updateDefaultProperties(List<DefaultProperty> properties);
}
