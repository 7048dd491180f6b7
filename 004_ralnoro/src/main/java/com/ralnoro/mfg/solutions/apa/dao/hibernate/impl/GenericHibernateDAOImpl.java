/*
 * Implements the shared Hibernate operations for the entity DAOs that extend it, each running on
 * the SessionFactory's current session, so the factory must be injected and a session bound first.
 * The entity class, taken once from the subclass's type arguments, drives the Criteria queries and
 * id lookups. Finders combine optional restrictions with property orderings and strip duplicate
 * entities; write methods hand the entity to the session and leave flushing to flush() or the
 * surrounding transaction.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.ExecuteMethodHousekeeper;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Property;

/**
 * Generic Hibernate DAO class.
 */
@TransactionalDaoClass
@MonitorMethod
public abstract class GenericHibernateDAOImpl<E, ID extends Serializable> implements GenericHibernateDAO<E, ID> 
{    
    /**
     * Injected through setSessionFactory; every operation below dereferences it, so calling one
     * before injection throws a NullPointerException.
     */
    private SessionFactory sessionFactory;
    private Class<E> persistentClass;
    
    private ExecuteMethodHousekeeper execMethodHouseKeeper;
    
    @SuppressWarnings("unchecked")
    public GenericHibernateDAOImpl() 
    {
        // Reads the first type argument of the direct superclass declaration, e.g.
        // DataExplorerDefinitionEvent for DataExplorerDefinitionEventDAOImpl; the runtime class
        // must extend this one directly with a concrete type, or the cast to ParameterizedType
        // fails.
        this.persistentClass = (Class<E>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }
    
    public void setSessionFactory(final SessionFactory sessionFactory) 
    {
        this.sessionFactory = sessionFactory;
    }

    protected SessionFactory getSessionFactory() 
    {
    	return sessionFactory;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#findAll()
     */
    @Override
    public List<E> findAll() {
    	// With the default empty ordering this returns all rows unsorted; a subclass overrides
    	// getDefaultAttributesToOrderBy to give them an order.
    	return findByCriteriaInOrder(getDefaultAttributesToOrderBy());
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#findAllInOrder(java.util.List)
     */
    @Override
    public List<E> findAllInOrder(final List<String> orderList) {
    	return findByCriteriaInOrder(orderList);
    }

    protected List<E> findByCriteria(final Criterion... criterion) {
    	// Each criterion added to a Criteria is ANDed with the others; passing none selects every
    	// row of the entity.
    	final Criteria crit = sessionFactory.getCurrentSession().createCriteria(this.persistentClass);
    	for (final Criterion c : criterion) { 
    		crit.add(c);
    	}
    	List<E> list = crit.list();
    	// Joined fetches can repeat the root entity, so a LinkedHashSet drops repeats by
    	// equals/hashCode while keeping first-seen order: rows A, B, A become A, B.
    	list = new ArrayList<E>(new LinkedHashSet<E>(list));
        return list;
    }

    protected List<E> findByCriteriaInOrder(final List<String> orderList, final Criterion... criterion) {
    	final Criteria crit = sessionFactory.getCurrentSession().createCriteria(this.persistentClass);

    	for (final Criterion c : criterion) { 
    		crit.add(c);
    	}

    	// Names are entity property names applied as successive sort keys: ["name", "id"] sorts by
    	// name, then by id within equal names. A null list throws.
    	for(final String orderName : orderList) {
    		crit.addOrder(Property.forName(orderName).asc());
    	}

    	List<E> list = crit.list();
    	list = new ArrayList<E>(new LinkedHashSet<E>(list));
        return list;
    }

    protected List<E> findByCriteriaInOrderDesc(final List<String> orderList, final Criterion... criterion) {
    	final Criteria crit = sessionFactory.getCurrentSession().createCriteria(this.persistentClass);

    	for (final Criterion c : criterion) { 
    		crit.add(c);
    	}

    	for(final String orderName : orderList) {
    		// Same as the ascending finder except that each listed property sorts descending.
    		crit.addOrder(Property.forName(orderName).desc());
    	}

    	List<E> list = crit.list();
    	list = new ArrayList<E>(new LinkedHashSet<E>(list));
        return list;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#saveOrUpdate
     * (java.lang.Object)
     */
    @Override
    public E saveOrUpdate(final E entity) {
        // Hibernate inserts a transient entity or updates a detached one; the same instance is
        // returned, now attached to the session.
        sessionFactory.getCurrentSession().saveOrUpdate(entity);
        return entity;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#update(java
     * .lang.Object)
     */
    @Override
    public E update(final E entity) {
        // Reattaches a detached entity so its state is written at flush; returns the argument
        // itself.
        sessionFactory.getCurrentSession().update(entity);
        return entity;
    }

	/*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#merge
     * (java.lang.Object)
     */
    @Override
    public E merge(final E entity) {
		// Returns the managed copy produced by Session.merge. The argument itself stays
		// detached, so callers must use the returned object for later changes.
		return (E) sessionFactory.getCurrentSession().merge(entity);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#persist
     * (java.lang.Object)
     */
    @Override
    public E persist(final E entity) {
    	// Makes a transient entity managed and returns the argument; the insert may wait until
    	// flush.
    	sessionFactory.getCurrentSession().persist(entity);
        return entity;
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#delete(java
     * .lang.Object)
     */
    @Override
    public void delete(final E entity) {
    	sessionFactory.getCurrentSession().delete(entity);
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#clear()
     */
    @Override
    public void clear() {
    	// Detaches every entity in the current session and drops changes not yet flushed.
    	sessionFactory.getCurrentSession().clear();
    }
    
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#findById(ID)
	 */
    @Override
    public E findById(final ID id) 
    {
        return this.findById(id, false);
    }

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#findById(ID,
	 * lock)
	 */
    @Override
    @SuppressWarnings("unchecked")
    public E findById(final ID id, final boolean lock) 
    {
        final E entity;
        
        if (lock) 
        {
            // PESSIMISTIC_WRITE asks the database for a write lock on the row, held until the
            // transaction ends; either branch yields null when no row has this id.
            entity = sessionFactory.getCurrentSession().get(persistentClass, id, new LockOptions(LockMode.PESSIMISTIC_WRITE));
        } 
        else 
        {
            entity = sessionFactory.getCurrentSession().get(persistentClass, id);
        }
        
        return entity;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#flush()
     */
    @Override
    public void flush() {
    	sessionFactory.getCurrentSession().flush();
    }
    
	protected List<String> getDefaultAttributesToOrderBy() {
		return Collections.emptyList();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO#setExecMethodHouseKeeper
	 * (com.ralnoro.mfg.solutions.apa.common.util.ExecuteMethodHousekeeper)
	 */
	@Override
	public void setExecMethodHouseKeeper(final ExecuteMethodHousekeeper execMethodHouseKeeper) 
	{
		// The housekeeper is only stored and returned here; this class never calls it.
		this.execMethodHouseKeeper = execMethodHouseKeeper;
	}

	@Override
	public ExecuteMethodHousekeeper getExecMethodHouseKeeper() 
	{
		return this.execMethodHouseKeeper;
	}
	
}
