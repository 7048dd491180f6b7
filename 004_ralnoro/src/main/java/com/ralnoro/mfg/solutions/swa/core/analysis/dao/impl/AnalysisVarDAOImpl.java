/*
 * Maps the two analysis variable lookups straight onto inherited generic Hibernate finders, with
 * no extra filtering.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisVarDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisVarInformation;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;

public class AnalysisVarDAOImpl extends HibernateGenericDaoImpl<AnalysisVarInformation,String> implements AnalysisVarDAO{


	@Override
	public List<AnalysisVarInformation> getAllAnalysisVarEntries() throws WarrantyException {
		return findAll();
	}

	@Override
	public AnalysisVarInformation getAnalysisVarEntry(String analysisVariableName)
			throws WarrantyException {

		// The variable name is the String primary key; the result for an unknown name is left to
		// the inherited findById.
		return findById(analysisVariableName);
	}
}
