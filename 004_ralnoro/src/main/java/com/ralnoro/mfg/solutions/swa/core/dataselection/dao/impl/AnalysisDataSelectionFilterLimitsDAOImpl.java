/*
 * Stores and removes analysis-level filter limit records through the generic Hibernate DAO, and
 * flushes the current session after each save or delete so the change reaches the database at
 * once. Limits are looked up by the analysisId part of their composite key, and deleteByAnalysisId
 * reuses that lookup to remove every matching record.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.AnalysisDataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.AnalysisDataSelectionFilterLimitsId;

import java.util.List;

/**
 * Implementation of {@link AnalysisDataSelectionFilterLimitsDAO}
 *
 */
public class AnalysisDataSelectionFilterLimitsDAOImpl
		extends
		HibernateGenericDaoImpl<AnalysisDataSelectionFilterLimits, AnalysisDataSelectionFilterLimitsId>
		implements AnalysisDataSelectionFilterLimitsDAO {
	@Override
	public void saveOrUpdate(AnalysisDataSelectionFilterLimits t) {
		super.saveOrUpdate(t);
		// Flushing right after the inherited save sends the write to the database now, so later
		// queries in the same session see it and any constraint error is raised here.
		getSessionFactory().getCurrentSession().flush();
	}

	@Override
	public void delete(AnalysisDataSelectionFilterLimits t) {
		super.delete(t);
		getSessionFactory().getCurrentSession().flush();
	}

	@Override
	public List<AnalysisDataSelectionFilterLimits> findByAnalysisId(
			String analysisId) {
		// Filters on the analysisId field inside the embedded composite key, so one call returns
		// every limit stored for that analysis.
		Criteria criteria = new Criteria();
		criteria.filterBy("analysisDataSelectionFilterLimitsId.analysisId",
				FilterCondition.EQUAL_TO, analysisId);
		List<AnalysisDataSelectionFilterLimits> analysisDataSelectionFilterLimits = findBy(criteria);
		return analysisDataSelectionFilterLimits;
	}

	@Override
	public void deleteByAnalysisId(String analysisId) {
		// If the query returns null or an empty list, nothing is deleted and no flush happens.
		List<AnalysisDataSelectionFilterLimits> analysisDataSelectionFilterLimits = findByAnalysisId(analysisId);
		if (analysisDataSelectionFilterLimits != null
				&& analysisDataSelectionFilterLimits.size() > 0) {
			for (AnalysisDataSelectionFilterLimits analysisDataSelectionFilterLimit : analysisDataSelectionFilterLimits) {
				delete(analysisDataSelectionFilterLimit);
			}
			// Flushes once more after the loop over the overridden delete, which already flushes
			// after each record.
			getSessionFactory().getCurrentSession().flush();
		}

	}

}
