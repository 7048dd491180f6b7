/*
 * Hibernate data access for DataSelection entities keyed by a String id. Saves and deletes flush
 * the current session right away, findAll passes straight to the base class, and one query leaves
 * out selections of the COMPONENT type.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;

import java.util.List;

public class DataSelectionDAOImpl extends HibernateGenericDaoImpl<DataSelection, String> implements DataSelectionDAO
{

	@Override
    public List<DataSelection> findByDataSelTypeCode() {
        Criteria criteria = new Criteria();
        // Keeps every selection whose type code is anything other than the literal "COMPONENT".
        criteria.filterBy("dataSelectionTypeCode", FilterCondition.NOT_EQUAL_TO, "COMPONENT");
        return findBy(criteria);
    }
    
	@Override
	public List<DataSelection> findAll()
	{
		 
		// Returns the base class result unchanged.
		return super.findAll();
	}
	
	
	@Override
    public void saveOrUpdate(DataSelection t) {
		super.saveOrUpdate(t);
		// Flushes so the write is sent to the database now, not at the end of the session.
		this.getSessionFactory().getCurrentSession().flush();
	}	
	
	@Override
    public void delete(DataSelection t)
	{	
		super.delete(t);
		this.getSessionFactory().getCurrentSession().flush();
   }
}
