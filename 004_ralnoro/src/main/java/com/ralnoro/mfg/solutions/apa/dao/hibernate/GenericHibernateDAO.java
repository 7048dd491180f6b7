package com.ralnoro.mfg.solutions.apa.dao.hibernate;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.ExecuteMethodHousekeeper;

import java.io.Serializable;
import java.util.List;

/**
 * Base contract for entity DAOs. E is the entity type and ID its serializable key type.
 */
public interface GenericHibernateDAO<E, ID extends Serializable> {

	/**
	 * Both housekeeper accessors are excluded from method monitoring.
	 */
	@MonitorMethod(exclude=true)
	public abstract void setExecMethodHouseKeeper(ExecuteMethodHousekeeper executeMethodHouseKeeper);
	
	@MonitorMethod(exclude=true)
	public abstract ExecuteMethodHousekeeper getExecMethodHouseKeeper();
	
	
	/**
	 * find an entity by its id
	 */
	E findById(ID id);

	/**
	 * find an entity by its id, optionally locking it
	 */
	E findById(ID id, boolean lock);
	
	/**
	 * findAll a concrete type
	 */
	List<E> findAll();
	
	/**
	 * findAllInOrder for a concrete type
	 */
	List<E> findAllInOrder(List<String> orderProperties);

	/**
	 * create a persistent entity
	 * 
	 * @return created persistent entity
	 */
	E persist(E entity);

	/**
	 * Updates a persistent entity
	 * 
	 * @return updated persistent entity
	 */
	E update(E entity);

	/**
	 * Saves or updates a persistent entity
	 * 
	 * @return updated persistent entity
	 */
	E saveOrUpdate(E entity);
	
	/**
	 * delete a persistent entity
	 * 
	 * @param entity
	 */
	void delete(E entity);
	
	/**
	 * Flush the underlying session to the datastore
	 */
	void flush();
	
	/**
	 * Clear all entities from this session
	 */
	void clear();
	
	/**
	 * resolve detached
	 * @param entity
	 */
	E merge(E entity);
	
}
