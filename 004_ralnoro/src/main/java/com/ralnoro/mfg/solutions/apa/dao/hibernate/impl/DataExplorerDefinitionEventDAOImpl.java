/*
 * Loads the DataExplorerDefinitionEvent rows of one data explorer definition with an HQL query on
 * the current Hibernate session; the other persistence operations are inherited, with the entity
 * class resolved from the type arguments given here.
 */
package com.ralnoro.mfg.solutions.apa.dao.hibernate.impl;

import com.ralnoro.mfg.solutions.apa.common.aspect.MonitorMethod;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalDaoClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.DataExplorerDefinitionEventDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEventId;

import java.util.List;

@TransactionalDaoClass
@MonitorMethod
public class DataExplorerDefinitionEventDAOImpl extends GenericHibernateDAOImpl<DataExplorerDefinitionEvent, DataExplorerDefinitionEventId> implements
		DataExplorerDefinitionEventDAO {
	
    @Override
    @SuppressWarnings("unchecked")
	public List<DataExplorerDefinitionEvent> findDataExplorerDefinitionEventListById(String dataExpDefId)
    {
    	List<DataExplorerDefinitionEvent> list = null;
    	String queryString = 
    			"from DataExplorerDefinitionEvent "
    			+ "where DATA_EXPLORER_ID=:DATA_EXPLORER_ID";
    	    	   
    	// The id is bound as a named parameter, not concatenated; unlike the generic finders, the
    	// list is returned as Hibernate gives it, without removing duplicates, and is empty when
    	// nothing matches.
    	list = (List<DataExplorerDefinitionEvent>) super.getSessionFactory().getCurrentSession().createQuery(queryString).
    			setString("DATA_EXPLORER_ID", dataExpDefId).list();
    	return list;    	 
    }
    
}
