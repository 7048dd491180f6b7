/*
 * Declares the data-access contract for global default analysis metadata. It extends the generic
 * DAO keyed by AnalysisGlobalDefaultMetaIdentifier with lookups by solution code, by solution and
 * group code, or by solution and parameter code. It also adds single and batch save and update,
 * and a delete that can detach the entity.
 */
package com.ralnoro.mfg.commons.server.admin.analysismeta.dao;

import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.domain.AnalysisGlobalDefaultMetaIdentifier;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

import java.util.List;

public interface  AnalysisGlobalDefaultMetaDAO extends GenericDao<AnalysisGlobalDefaultMeta, AnalysisGlobalDefaultMetaIdentifier>
{
	public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode);

	public List<AnalysisGlobalDefaultMeta> getAllAnalysisGlobalDefaultMetaFor(String solutionCode, String groupCode);

    public AnalysisGlobalDefaultMeta getAnalysisGlobalDefaultMetaFor(String solutionCode,String paramCode);

	public AnalysisGlobalDefaultMeta saveAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta);

	public List<AnalysisGlobalDefaultMeta> saveAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas);

	public AnalysisGlobalDefaultMeta updateAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta);

	public List<AnalysisGlobalDefaultMeta> updateAnalysisGlobalDefaultMetas(
			List<AnalysisGlobalDefaultMeta> analysisGlobalDefaultMetas);

	/**
	 * Passing true for evictFromSession also flushes the session and removes the deleted instance
	 * from it; the argument is returned.
	 */
	public AnalysisGlobalDefaultMeta deleteAnalysisGlobalDefaultMeta(AnalysisGlobalDefaultMeta analysisGlobalDefaultMeta , boolean evictFromSession);
}
