/*
 * Implements the global default metadata DAO on the Hibernate generic base class. Queries build a
 * Criteria of equality filters and pass it to findBy, while the single lookup builds the composite
 * identifier and calls findById. Writes go to the inherited save, update, updateAll and delete.
 * Each write method returns the object or list it was given, not a reloaded copy.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta.dao.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMetaIdentifier;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.admin.analysismeta.dao.AnalysisGlobalDefaultMetaDAO;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.util.List;

import org.hibernate.Session;

public class AnalysisGlobalDefaultDefaultDAOImpl extends HibernateGenericDaoImpl<AnalysisGlobalDefaultMeta, AnalysisGlobalDefaultMetaIdentifier> implements AnalysisGlobalDefaultMetaDAO
{

    @Override
    public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode)
    {
        Criteria criteria = new Criteria();
        // The path id.solutionCode filters on the solutionCode part of the entity's composite
        // identifier, not on a plain property.
        criteria.filterBy("id.solutionCode", FilterCondition.EQUAL_TO, solutionCode );

        return findBy(criteria);
    }

	@Override
	public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode, String groupCode)
	{
        Criteria criteria = new Criteria();
        criteria.filterBy("id.solutionCode", FilterCondition.EQUAL_TO, solutionCode );
		// groupCode is a property of the entity itself, so it is addressed without the id prefix.
		criteria.filterBy("groupCode", FilterCondition.EQUAL_TO, groupCode );

		return findBy(criteria);
	}

    @Override
    public AnalysisGlobalDefaultMeta getAnalysisGlobalDefaultMetaFor(String solutionCode, String paramCode)
    {
        return findById(new AnalysisGlobalDefaultMetaIdentifier(solutionCode,paramCode));
    }

	@Override
	public AnalysisGlobalDefaultMeta saveAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta)
	{
		save(analysisGlobalDefaultMeta);
		return analysisGlobalDefaultMeta;
	}

	@Override
	public List<AnalysisGlobalDefaultMeta> saveAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		// A null or empty list skips the inherited save and is returned as is, so null in gives
		// null out.
		if(analysisGlobalDefaultMetas != null && analysisGlobalDefaultMetas.size() > 0)
		{
			save(analysisGlobalDefaultMetas);
		}
		return analysisGlobalDefaultMetas;
	}

	@Override
	public AnalysisGlobalDefaultMeta updateAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta)
	{
		update(analysisGlobalDefaultMeta);
		return analysisGlobalDefaultMeta;
	}

	@Override
	public List<AnalysisGlobalDefaultMeta> updateAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		// Same guard as the batch save: null or empty lists are passed back without calling
		// updateAll.
		if(analysisGlobalDefaultMetas != null && analysisGlobalDefaultMetas.size() > 0 )
		{
			updateAll(analysisGlobalDefaultMetas);
		}
		return analysisGlobalDefaultMetas;
	}

	@Override
	public AnalysisGlobalDefaultMeta deleteAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta, boolean evictFromSession)
	{
		super.delete(analysisGlobalDefaultMeta);
		if(evictFromSession)
		{
            // This uses the session bound to the current context. Flushing first writes the
            // pending delete to the database, then evict detaches the instance so the session no
            // longer tracks it.
            Session session = getSessionFactory().getCurrentSession();
            session.flush();
            session.evict(analysisGlobalDefaultMeta);
		}
		return analysisGlobalDefaultMeta;
	}

}
