/*
 * Base reader for the IOW DAOs. On top of the Hibernate reader, it resolves the entity's table
 * name, runs detached criteria and toggles the shared empty interceptor. Its validate tells an
 * empty table apart from one that cannot be read. KpiDaoImpl and LastBatchRunDateDaoImpl inherit
 * that check, while the metadata, config and location attribute DAOs override it.
 */
package com.ralnoro.mfg.iow.application.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateReaderDaoImpl;
import com.ralnoro.mfg.iow.application.dao.IOWReaderDao;
import com.ralnoro.mfg.iow.application.vo.ValidationResult;
import com.ralnoro.mfg.iow.exception.IOWExceptionCode;
import com.ralnoro.mfg.iow.util.IOWEmptyInterceptor;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * Generic reader DAO implementation to process objects.
 * 
 * @see IOWReaderDao
 * 
 */
public class IOWReaderDaoImpl<T, ID extends Serializable> extends
		HibernateReaderDaoImpl<T, ID> implements IOWReaderDao<T, ID> {

	@Override
    public ValidationResult validate() {
		try{
		   // A positive count gives OK and zero gives BLANK_TABLE. Any exception while counting
		   // gives CONNECTION_PROBLEM_OR_NOTABLE. Each failure result is tagged with the table
		   // name.
		   return getAllRowCount() > 0 ? ValidationResult.OK : ValidationResult.createValidationResult(getTableName(),IOWExceptionCode.BLANK_TABLE);
		}
		catch (Exception e) {
			return ValidationResult.createValidationResult(getTableName(),IOWExceptionCode.CONNECTION_PROBLEM_OR_NOTABLE);
		}
    }

	@SuppressWarnings("unchecked")
	@Override
    public final String getTableName() {
		 // Final, so every subclass resolves T the same way. KpiDaoImpl, declared as extends
		 // IOWReaderDaoImpl<Kpi, Integer>, resolves Kpi and asks the session factory for its
		 // mapping.
		 Class<T> type = (Class<T>) ((ParameterizedType) getClass()
                 .getGenericSuperclass()).getActualTypeArguments()[0];
		 ClassMetadata metadata = getSessionFactory().getClassMetadata(type);
		 // An unmapped type yields null metadata, which fails instanceof, so an empty string comes
		 // back.
		 return (metadata instanceof AbstractEntityPersister) ?
		 ((AbstractEntityPersister)metadata).getTableName() : ""; 
	}
    
    @Override
    public List<?> findByCriteria(DetachedCriteria detachedCriteria) {
        // Returns the template's raw results, so the element type is whatever the criteria
        // selects.
        return getHibernateTemplate().findByCriteria(detachedCriteria);
    }
    
    /**
     * Stays on this thread's session for every later call until removeInterceptor unbinds it.
     */
    protected final void initInterceptor(){
    	InterceptorSessionBinder.bind(getSessionFactory(), IOWEmptyInterceptor.getInstance());
    }
	
	protected final void removeInterceptor(){
		InterceptorSessionBinder.unbind(getSessionFactory(), IOWEmptyInterceptor.getInstance());
	}
    
}
