package com.ralnoro.mfg.core.daosupport;

import com.ralnoro.mfg.core.fetchcriteria.Criteria;

import java.io.Serializable;
import java.util.List;

/**
 * Create, read, update and delete operations on entities of type T, with reads and deletes
 * selected by a {@link Criteria}.
 */
public interface GenericBaseDao<T> {

	Serializable insert(T t);

	void insertOrUpdate(T t);

	void insert(List<T> t);

	void update(T t);

	void updateAll(List<T> t);

	void delete(T t);

	int bulkUpdate(String queryString, Object[] vals);

	int bulkUpdate(String queryString);

	void delete(Criteria criteria);

	List<T> selectAll();

	List<T> select(Criteria criteria);

	int getAllRowCount();

	int getRowCount(Criteria criteria);
}
