/*
 * Extends the shared generic DAO contract with validation, a mapped table name and Hibernate
 * detached-criteria queries for entity T keyed by ID.
 */
package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.iow.application.validation.IOWValidator;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public interface IOWGenericDao <T, ID extends Serializable> extends GenericDao<T, ID>,IOWValidator {

	String getTableName();
    
    List<?> findByCriteria(DetachedCriteria detachedCriteria);

}
