/*
 * Declares read access to analysis variable information, keyed by its String variable name.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisVarInformation;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

/**
 * This Interface holds the abstract methods for operations on AnalysisVarInformation entities.
 *
 */
public interface AnalysisVarDAO extends GenericDao<AnalysisVarInformation,String>{

	/**
	 * Returns every stored entry with no filter.
	 */
	public List<AnalysisVarInformation> getAllAnalysisVarEntries()throws WarrantyException;
	/**
	 * Looks up by primary key, so the name must equal the stored id exactly.
	 */
	public AnalysisVarInformation getAnalysisVarEntry(String analysisVariableName) throws WarrantyException;
}
