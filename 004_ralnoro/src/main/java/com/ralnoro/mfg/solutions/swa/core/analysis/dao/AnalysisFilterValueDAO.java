/*
 * Declares queries and bulk delete for analysis filter values, identified by a composite
 * AnalysisFilterValueId that holds analysis id, data selection id, filter column name and
 * chainNumNo.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValue;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisFilterValueId;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This Interface holds the abstract methods for operations on AnalysisFilterValue entities.
 *
 */
public interface AnalysisFilterValueDAO extends GenericDao<AnalysisFilterValue,AnalysisFilterValueId>{

	public List<AnalysisFilterValue> getAnalysisFilterValue(String analysisId, String dataSelectionId) throws WarrantyException;
	/**
	 * Narrows the previous query to one filter column and returns the rows sorted ascending by
	 * chainNumNo.
	 */
	public List<AnalysisFilterValue> getAnalysisFilterValues(String analysisId, String dataSelectionId,  String filterColumnName) throws WarrantyException;	
	public void deleteAnalysisFilterValues(String analysisId) throws WarrantyException;

}
