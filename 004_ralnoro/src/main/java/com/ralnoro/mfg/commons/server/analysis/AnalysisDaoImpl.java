/*
 * Provides Hibernate persistence for Analysis entities on top of the generic DAO, flushing the
 * session after each save or delete and adding a lookup of analyses by parameter code/value pairs.
 * The lookup runs one HQL query per pair against AnalysisParam, intersects the resulting id sets,
 * then loads the matching analyses with Criteria queries in chunks. Writes use the session
 * factory's current session, while every lookup query opens and closes its own separate session.
 */
package com.ralnoro.mfg.commons.server.analysis;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Class AnalysisDaoImpl
 * DAO Implementation class for Analysis. Implements the methods defined in  AnalysisDao
 * for analysis
 */
public class AnalysisDaoImpl extends HibernateGenericDaoImpl<Analysis, String> implements AnalysisDao {

	/**
	 * The flush after each write makes Hibernate execute the pending SQL now instead of at commit,
	 * so database errors surface at this call.
	 */
	@Override
	public void saveOrUpdate(Analysis t) {
		super.saveOrUpdate(t);
		getSessionFactory().getCurrentSession().flush();
	}

	@Override
	public void delete(Analysis t) {
		super.delete(t);
		getSessionFactory().getCurrentSession().flush();
	}
	
	@Override
	public void delete(Criteria criteria) {
		super.delete(criteria);
		getSessionFactory().getCurrentSession().flush();
	}
	
	
	@Override
	public Set<Analysis> getAllAnalyses(Map<String, String> analysisParameterCriteriaMap) {
		Set<Analysis> analysisList = new HashSet<Analysis>();
		/**
		 * Collects the analysis ids matching each parameter code/value pair, keeps only the ids
		 * matching all pairs, and then loads the analyses in batches of 1000 ids.
		 */
		if(analysisParameterCriteriaMap == null || analysisParameterCriteriaMap.isEmpty()) {
			logger.warn("Analysis Parameter Criteria Map is null or empty. Hence returning the empty collection");
			return analysisList;
		}
		Set<String> filteredAnalysisIds = new HashSet<String>();
		boolean firstCriteria = true;
		// The first pair seeds the id set and each later pair narrows it by intersection. If any
		// pair matches nothing, the set ends up empty and no analyses are loaded.
		for(Map.Entry<String, String> entry : analysisParameterCriteriaMap.entrySet()) {
			Set<String> tempFilteredAnalysisIds = getAnalysisIdMatchesAnalysisParamCriteria(entry.getKey(), entry.getValue());
			if(firstCriteria) {
				filteredAnalysisIds.addAll(tempFilteredAnalysisIds);
				firstCriteria = false;
			} else {
				filteredAnalysisIds.retainAll(tempFilteredAnalysisIds);
			}
		}
		
		List<String> uniqueAnalysisIds = new ArrayList<String>(filteredAnalysisIds);
		int size = uniqueAnalysisIds.size();
		
		// The ids are split into chunks of at most 1000 to limit the size of each IN clause. For
		// example, 2500 ids give the ranges 0–1000, 1000–2000 and 2000–2500.
		for(int i=0; i < size; i=i+1000) {
			int j = i+1000;
			if(j >= size) {
				j = size;
			}

			List<String> subAnalysisList = uniqueAnalysisIds.subList(i, j);
			
			if(subAnalysisList == null || subAnalysisList.isEmpty()) {
				return analysisList;
			}
			
			// Each chunk gets its own session, closed in the finally block even if the query
			// throws. The results accumulate in a HashSet, so the returned order is not defined.
			Session session = getSessionFactory().openSession();
			List<Analysis> tempAnalysisList = new ArrayList<Analysis>();
			try{
				org.hibernate.Criteria analysisCr =  session.createCriteria(Analysis.class);
				Criterion analysisIdCr = Restrictions.in("id", subAnalysisList);
				analysisCr.add(analysisIdCr);
				tempAnalysisList = analysisCr.list();
			} finally{
				session.close();
			}
			
			analysisList.addAll(tempAnalysisList);
			
		}

		return analysisList;
	}
 
	/**
	 * Both sides are lowercased, so the code and value match without regard to case. Distinct
	 * removes repeated ids, and the list is turned into a set for the caller's intersection.
	 */
	private Set<String> getAnalysisIdMatchesAnalysisParamCriteria(String paramCode, String paramValue) {
		Session session = getSessionFactory().openSession();
		List<String> analysisIdList = new ArrayList<String>();
		try{
			String hql = "select distinct analysisId from AnalysisParam where lower(paramCode) = lower(:paramCode) and lower(paramValue) = lower(:paramValue)";
			Query query = session.createQuery(hql);
			query.setParameter("paramCode",paramCode);
			query.setParameter("paramValue",paramValue);
			analysisIdList = query.list();
		} finally{
			session.close();
		}
		
		return new HashSet<String>(analysisIdList);
	}

}
