package com.ralnoro.mfg.commons.server.db.dao;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

import java.io.Serializable;
import java.util.List;

import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * Hibernate based read and write DAO. Reading is inherited from {@link HibernateReaderDaoImpl}; writes go through the
 * Spring {@link org.springframework.orm.hibernate5.HibernateTemplate} and so join the current transaction.
 * 
 * @param <T>
 *            the entity type, fixed by the direct subclass
 * @param <ID>
 *            the type of its identifier
 */
public class HibernateGenericDaoImpl<T, ID extends Serializable> extends HibernateReaderDaoImpl<T, ID> implements GenericDao<T, ID> {

	public Serializable save(T entity) {
		DataValidator.validateNonNull(entity);
		return getHibernateTemplate().save(entity);
	}

	public void save(List<T> entities) {
		DataValidator.validateNonNull(entities);
		HibernateTemplate template = getHibernateTemplate();
		for (T entity : entities) {
			template.save(entity);
		}
	}

	public void saveOrUpdate(T entity) {
		DataValidator.validateNonNull(entity);
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void update(T entity) {
		DataValidator.validateNonNull(entity);
		getHibernateTemplate().update(entity);
	}

	public void updateAll(List<T> entities) {
		DataValidator.validateNonNull(entities);
		HibernateTemplate template = getHibernateTemplate();
		for (T entity : entities) {
			template.update(entity);
		}
	}

	public void delete(T entity) {
		DataValidator.validateNonNull(entity);
		getHibernateTemplate().delete(entity);
	}

	/**
	 * Deletes every entity the criteria's filters select; a criteria with a select expression is refused.
	 */
	public void delete(Criteria criteria) {
		DataValidator.validateNonNull(criteria);
		if (criteria.isSelectExpressionDefined()) {
			throw new IllegalArgumentException("A delete criteria must not have a select expression: " + criteria);
		}
		List<T> entities = findBy(criteria);
		if (!entities.isEmpty()) {
			getHibernateTemplate().deleteAll(entities);
		}
	}
}
