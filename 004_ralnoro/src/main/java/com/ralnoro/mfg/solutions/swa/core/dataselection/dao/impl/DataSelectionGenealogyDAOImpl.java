/*
 * Hibernate data access for DataSelectionGenealogy, one record per data selection id used as the
 * primary key. Save and delete flush the session at once. The bulk lookup fetches many records in
 * one IN query and indexes them by selection id, and delete-by-id loads the record first and
 * deletes it only if it exists.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionGenealogyDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionGenealogy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSelectionGenealogyDAOImpl extends HibernateGenericDaoImpl<DataSelectionGenealogy, String> implements DataSelectionGenealogyDAO {
    @Override
    public void saveOrUpdate(DataSelectionGenealogy t) {
        super.saveOrUpdate(t);
        this.getSessionFactory().getCurrentSession().flush();
    }

    @Override
    public void delete(DataSelectionGenealogy t) {
        super.delete(t);
        this.getSessionFactory().getCurrentSession().flush();
    }

	@Override
	public Map<String, DataSelectionGenealogy> findByDataSelectionIds(List<String> dataSelectionIds) 
	{
		Map<String, DataSelectionGenealogy> dataSelectionGenealogyMap = new HashMap<String, DataSelectionGenealogy>();
		
		// A null or empty id list returns an empty map and runs no query.
		if(dataSelectionIds != null && !dataSelectionIds.isEmpty())
		{
			 Criteria criteria = new Criteria();
		     // Converts the list to an array for an IN filter, so one query covers all the ids.
		     criteria.filterBy("dataSelectionId", FilterCondition.IN, dataSelectionIds.toArray());
		     List<DataSelectionGenealogy> dataSelectionGenealogies = findBy(criteria);
		     
		     dataSelectionGenealogyMap = getDataSelectionGenealogyMap(dataSelectionGenealogies);
		}
		

		return dataSelectionGenealogyMap;
	}
	
	/**
	 * Indexes the records by their data selection id, skipping null entries; if two records share
	 * an id, the later one replaces the earlier. For example, records for ids A and B give a map
	 * of size 2.
	 */
	private Map<String, DataSelectionGenealogy> getDataSelectionGenealogyMap(List<DataSelectionGenealogy> dataSelectionGenealogies)
	{
		Map<String, DataSelectionGenealogy> dataSelectionGenealogyMap = new HashMap<String, DataSelectionGenealogy>();
		
		if(dataSelectionGenealogies != null)
		{
			for(DataSelectionGenealogy dataSelectionGenealogy : dataSelectionGenealogies)
			{
				if(dataSelectionGenealogy != null)
				{
					dataSelectionGenealogyMap.put(dataSelectionGenealogy.getDataSelectionId(), dataSelectionGenealogy);					
				}
			}
		}
		
		return dataSelectionGenealogyMap;
	}

	@Override
	public void deleteByDataSelectionId(String dataSelectionId) 
	{
		// Looks the record up by primary key, so a missing id leaves nothing to delete.
		DataSelectionGenealogy dataSelectionGenealogy = findById(dataSelectionId);
		if(dataSelectionGenealogy != null)
			delete(dataSelectionGenealogy);
		
	}
}
