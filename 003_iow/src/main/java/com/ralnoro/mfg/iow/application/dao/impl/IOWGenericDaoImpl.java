/*
 * Hibernate-backed generic DAO base. It looks up the entity's table name from session factory
 * metadata, runs detached criteria through the Hibernate template, and binds or unbinds the shared
 * empty interceptor on the current session. Its validate reports OK without touching the database.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.iow.application.dao.IOWGenericDao;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.util.IOWEmptyInterceptor;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;

public class IOWGenericDaoImpl<T, ID extends Serializable> extends
	HibernateGenericDaoImpl<T, ID> implements IOWGenericDao<T, ID> {

	@Override
    public ValidationResult validate() {
		 return ValidationResult.OK;
    }

	@SuppressWarnings("unchecked")
	@Override
    public String getTableName() {
		 // Reads T from the runtime class's declared generic superclass. A class declared as
		 // extends IOWGenericDaoImpl<Foo, Long> resolves Foo. A subclass that is not directly
		 // parameterized fails the ParameterizedType cast.
		 Class<T> type = (Class<T>) ((ParameterizedType) getClass()
                 .getGenericSuperclass()).getActualTypeArguments()[0];
		 ClassMetadata metadata = getSessionFactory().getClassMetadata(type);
		 // An unmapped type gives null metadata, which fails the instanceof test, so the name
		 // falls back to an empty string.
		 return (metadata instanceof AbstractEntityPersister) ?
		 ((AbstractEntityPersister)metadata).getTableName() : ""; 
	}
    
    @Override
    public List<?> findByCriteria(DetachedCriteria detachedCriteria) {
        return getHibernateTemplate().findByCriteria(detachedCriteria);
    }
    
    /**
     * The interceptor stays on this thread's session for every later call until removeInterceptor
     * unbinds it.
     */
    protected final void initInterceptor(){
    	InterceptorSessionBinder.bind(getSessionFactory(), IOWEmptyInterceptor.getInstance());
    }
	
	protected final void removeInterceptor(){
		// Unbinds the same singleton instance that initInterceptor bound from this session
		// factory.
		InterceptorSessionBinder.unbind(getSessionFactory(), IOWEmptyInterceptor.getInstance());
	}
}
