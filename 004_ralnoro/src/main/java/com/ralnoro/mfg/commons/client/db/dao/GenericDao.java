package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Read and write access to entities of type T with identifier type ID.
 */
public interface GenericDao<T, ID extends Serializable> {

	T findById(ID id);

	List<T> findAll();

	List<T> findBy(Criteria criteria);

	Serializable save(T entity);

	/**
	 * Saves all the new entities in one go.
	 */
	void save(List<T> entities);

	void saveOrUpdate(T entity);

	void update(T entity);

	void updateAll(List<T> entities);

	void delete(T entity);

	void delete(Criteria criteria);
}
