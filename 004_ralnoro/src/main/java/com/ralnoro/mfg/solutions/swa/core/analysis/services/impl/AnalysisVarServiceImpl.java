/*
 * Answers whether a variable name has a non-empty component entry by reloading every stored
 * variable on each call and indexing them by upper-cased name.
 */
package com.ralnoro.mfg.solutions.swa.core.analysis.services.impl;

import com.ralnoro.mfg.solutions.swa.core.analysis.dao.AnalysisVarDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisVarInformation;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisVarService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnalysisVarServiceImpl implements AnalysisVarService{

	private AnalysisVarDAO analysisVarDAO;
	
	
	@Override
	public boolean isAnalysisVariableComponent(String analysisVariableName)
			throws WarrantyException {
		// The lookup ignores case because both the map keys and the argument are upper-cased; the
		// name must be non-null. A name that is present but has a null or empty component returns
		// false, the same as an absent name.
		Map<String,AnalysisVarInformation> analysisVarMap = getAnalysisVariableComponentMap();
		if(analysisVarMap.containsKey(analysisVariableName.toUpperCase()))
		{
			AnalysisVarInformation analysisVarInformation = analysisVarMap.get(analysisVariableName.toUpperCase());
			if(analysisVarInformation != null && !StringUtils.isEmpty(analysisVarInformation.getAnalysisVarComponent()))
				return true;
		}
			
		return false;
	}

	private Map<String,AnalysisVarInformation> getAnalysisVariableComponentMap()
	{
		// If two stored names differ only in case, the one later in the DAO's list replaces the
		// earlier one in the map.
		List<AnalysisVarInformation> allEntries = analysisVarDAO.findAll();
		Map<String,AnalysisVarInformation> analysisVarMap = new HashMap<String,AnalysisVarInformation>();
		if(allEntries != null && allEntries.size() > 0)
		{
			for (AnalysisVarInformation analysisVarInformation : allEntries) {
				analysisVarMap.put(analysisVarInformation.getVariableName().toUpperCase(), analysisVarInformation);
			}
			
		}
		return analysisVarMap;
	}
	
	public void setAnalysisVarDAO(AnalysisVarDAO analysisVarDAO) {
		this.analysisVarDAO = analysisVarDAO;
	}
	
	public AnalysisVarDAO getAnalysisVarDAO() {
		return analysisVarDAO;
	}

}
