/*
 * Serves global default analysis metadata by passing each call straight to the injected DAO, with
 * no checks or conversion of its own. Its one addition is in deletion: single deletes always ask
 * the DAO to flush and evict. The batch delete loops over the list, deleting item by item through
 * the single-delete method.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisGlobalDefaultMetaService;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.server.admin.analysismeta.dao.AnalysisGlobalDefaultMetaDAO;

import java.util.List;

public class AnalysisGlobalDefaultMetaServiceImpl implements AnalysisGlobalDefaultMetaService
{

	/**
	 * Set only by the setter below; every method dereferences it, so calling any of them before
	 * injection throws NullPointerException.
	 */
	private AnalysisGlobalDefaultMetaDAO analysisGlobalDefaultMetaDAO;

	public void setAnalysisGlobalDefaultMetaDAO(AnalysisGlobalDefaultMetaDAO analysisGlobalDefaultMetaDAO)
	{
		this.analysisGlobalDefaultMetaDAO = analysisGlobalDefaultMetaDAO;
	}

	public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode)
	{
		return analysisGlobalDefaultMetaDAO.getAllAnalysisGlobalDefaultMetaFor(solutionCode);
	}

	public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode, String groupCode)
	{
		return analysisGlobalDefaultMetaDAO.getAllAnalysisGlobalDefaultMetaFor(solutionCode, groupCode);
	}

    public AnalysisGlobalDefaultMeta getAnalysisGlobalDefaultMetaFor(String solutionCode, String paramCode)
    {
        return analysisGlobalDefaultMetaDAO.getAnalysisGlobalDefaultMetaFor(solutionCode, paramCode);
    }

	public AnalysisGlobalDefaultMeta saveAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta)
	{
		return analysisGlobalDefaultMetaDAO.saveAnalysisGlobalDefaultMeta(analysisGlobalDefaultMeta);
	}

	public List<AnalysisGlobalDefaultMeta> saveAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		return analysisGlobalDefaultMetaDAO.saveAnalysisGlobalDefaultMetas(analysisGlobalDefaultMetas);
	}

	public AnalysisGlobalDefaultMeta updateAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta)
	{
		return analysisGlobalDefaultMetaDAO.updateAnalysisGlobalDefaultMeta(analysisGlobalDefaultMeta);
	}

	public List<AnalysisGlobalDefaultMeta> updateAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		return analysisGlobalDefaultMetaDAO.updateAnalysisGlobalDefaultMetas(analysisGlobalDefaultMetas);
	}

	public AnalysisGlobalDefaultMeta deleteAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta)
	{
		// Hard-coded true, so each delete is flushed to the database and the instance detached
		// from the session straight away.
		return analysisGlobalDefaultMetaDAO.deleteAnalysisGlobalDefaultMeta(analysisGlobalDefaultMeta, true);
	}

	public List<AnalysisGlobalDefaultMeta> deleteAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas)
	{
		// A null list throws NullPointerException here. Each element triggers its own flush, so
		// deleting three items flushes three times, and an exception part-way leaves the earlier
		// deletes already flushed.
		for(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta:analysisGlobalDefaultMetas)
		{
			deleteAnalysisGlobalDefaultMeta(analysisGlobalDefaultMeta);
		}
		return analysisGlobalDefaultMetas;
	}

}
