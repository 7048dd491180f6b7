package com.ralnoro.mfg.commons.client.db.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Read access to entities of type T with identifier type ID.
 */
public interface ReaderDao<T, ID extends Serializable> {

	T findById(ID id);

	List<T> findAll();

	List<T> findBy(Criteria criteria);

	long getAllRowCount();

	long getRowCount(Criteria criteria);
}
