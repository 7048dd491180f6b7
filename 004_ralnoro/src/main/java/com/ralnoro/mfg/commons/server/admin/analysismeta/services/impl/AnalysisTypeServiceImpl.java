/*
 * Serves analysis types by delegating every call to an AnalysisTypeMetaDao set through its setter,
 * adding no logic beyond choosing what to return.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta.services.impl;

import com.ralnoro.mfg.commons.client.analysis.AnalysisType;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.admin.analysismeta.AnalysisTypeMetaDao;
import com.ralnoro.mfg.commons.server.admin.analysismeta.services.AnalysisTypeService;

import java.util.List;

public class AnalysisTypeServiceImpl implements AnalysisTypeService
{
	/**
	 * Must be set before use: every method calls through it, so a missing injection fails with
	 * NullPointerException.
	 */
	private AnalysisTypeMetaDao analysisTypeMetaDao;

	public void setAnalysisTypeMetaDao(AnalysisTypeMetaDao analysisTypeMetaDao)
	{
		this.analysisTypeMetaDao = analysisTypeMetaDao;
	}

	@Override
	public AnalysisType getAnalysisTypeByCode(String code) throws MfgCommonsException
	{
		return analysisTypeMetaDao.getAnalysisTypeByCode(code);
	}

	@Override
	public List<AnalysisType> getAllAnalysisTypes() throws MfgCommonsException
	{
		return analysisTypeMetaDao.getAllAnalysisTypes();
	}

	@Override
	public AnalysisType save(AnalysisType analysisType) throws MfgCommonsException
	{
		// Returns whatever persist hands back, unlike update below, which returns the caller's own
		// instance.
		return analysisTypeMetaDao.persist(analysisType);
	}

	@Override
	public List<AnalysisType> getAnalysisTypesForSolution(String solutionCode) throws MfgCommonsException
	{
		return analysisTypeMetaDao.getAnalysisTypesForSolution(solutionCode);
	}

	@Override
	public AnalysisType update(AnalysisType analysisType) throws MfgCommonsException
	{
		// The argument itself is returned after the DAO update, so callers get back the same
		// object they passed in.
		analysisTypeMetaDao.update(analysisType);
		return analysisType;
	}
}
