package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilter;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterId;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * The entity is keyed by a composite AnalysisFilterId, so criteria reach its fields through the
 * analysisFilterId property. Saves and deletes flush the session at once.
 */
public class AnalysisFilterDAOImpl extends HibernateGenericDaoImpl<AnalysisFilter,AnalysisFilterId> implements AnalysisFilterDAO{

	/**
	 * This method is used to get the analysis filters for an analysis and data selection.
	 * 
	 * @param dataSelectionId
	 *            ID of the data selection
	 * @param analysisId
	 *            -                 The ID of the analysis instance
	 * @throws WarrantyException
	 */

	@Override
	public List<AnalysisFilter> getAnalysisFilter(
			String dataSelectionId, String analysisId) throws WarrantyException {

		DataValidator.validateNonNull(analysisId);
		DataValidator.validateNonNull(dataSelectionId);

		final Criteria criteria = new Criteria();

		// Paths go through the embedded ID, as in analysisFilterId.analysisId, and not through a
		// top-level analysisId as in the column DAO.
		criteria.filterBy("analysisFilterId.analysisId",
				FilterCondition.EQUAL_TO, analysisId);
		criteria.filterBy("analysisFilterId.dataSelectionId",
				FilterCondition.EQUAL_TO, dataSelectionId);

		final List<AnalysisFilter> analysisFilters = findBy(criteria);
		return analysisFilters;
	}

	/**
	 * Delete the analysis filters for an analysis.
	 * 
	 * @param analysisId                The ID of the analysis instance
	 *            
	 * @throws WarrantyException
	 */
	@Override
	public void deleteAnalysisFilter(String analysisId) throws WarrantyException {

		DataValidator.validateNonNull(analysisId);

		Criteria criteria = new Criteria();
		criteria.filterBy("analysisFilterId.analysisId", FilterCondition.EQUAL_TO,
				analysisId);

		// This dispatches to the flushing override below. It removes the analysis's filters across
		// every data selection before returning.
		delete(criteria);
	}
	
	@Override
	public void saveOrUpdate(AnalysisFilter t) {
		super.saveOrUpdate(t);
		// Flushing here raises constraint errors at this call rather than at commit.
		getSessionFactory().getCurrentSession().flush();
	}

	@Override
	public void delete(AnalysisFilter t) {
		super.delete(t);
		getSessionFactory().getCurrentSession().flush();
	}
	
	@Override
	public void delete(Criteria criteria) {
		super.delete(criteria);
		getSessionFactory().getCurrentSession().flush();
	}
}
