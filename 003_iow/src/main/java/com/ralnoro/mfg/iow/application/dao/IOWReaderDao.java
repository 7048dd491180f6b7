package com.ralnoro.mfg.iow.application.dao;

import com.ralnoro.mfg.commons.client.db.dao.ReaderDao;
import com.ralnoro.mfg.iow.application.validation.IOWValidator;

import java.io.Serializable;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Interface for reading call and return back objects.
 * 
 * @param <ID>
 *            Type of object using which identification is done.
 * @param <T>
 *            Type of object.
 *            
 * @see ReaderDao
 * 
 */
public interface IOWReaderDao<T, ID extends Serializable> extends ReaderDao<T, ID>,IOWValidator {

	/**
	 * Returns the table mapped to T, which labels validation results. It is empty when the
	 * Hibernate metadata is not an AbstractEntityPersister.
	 */
	String getTableName();
    
    List<?> findByCriteria(DetachedCriteria detachedCriteria);

}
