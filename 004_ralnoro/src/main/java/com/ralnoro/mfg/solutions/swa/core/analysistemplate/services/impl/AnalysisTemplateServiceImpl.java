/*
 * Reads and writes analysis template metadata, template parameters and parameter lookup values
 * through three DAOs that are set by setter. The read methods for templates, per-template
 * parameters and per-parameter lookup values put their results in one shared Spring cache, each
 * under its own key. Templates load as one map keyed by id, and a single template is picked from
 * that map. Write methods hand lists straight to the DAOs and never evict. Cached reads therefore
 * keep returning old values until evictAllTemplateCache clears the shared cache.
 */
package com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.admin.analysismeta.AnalysisParamLookupValueMetaDao;
import com.ralnoro.mfg.commons.server.admin.analysismeta.AnalysisTemplateMetaDao;
import com.ralnoro.mfg.commons.server.admin.analysismeta.AnalysisTemplateParamMetaDao;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.AnalysisTemplateService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class AnalysisTemplateServiceImpl implements AnalysisTemplateService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Each DAO is null until its setter runs, and any method that uses an unset DAO throws
	 * NullPointerException.
	 */
	private AnalysisTemplateMetaDao analysisTemplateMetaDao;
	private AnalysisTemplateParamMetaDao analysisTemplateParamMetaDao;
	private AnalysisParamLookupValueMetaDao analysisParamLookupValueMetaDao;
	private AnalysisTemplateService self;

	/**
	 * The method takes no arguments, so Spring stores the map under its default empty key: the
	 * first call runs the query, and later calls get the same map until eviction.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.AnalysisTemplateServiceImpl.analysisTemplates")
	public Map<String, AnalysisTemplateMeta> getAllAnalysisTemplates() {
		Criteria criteria = new Criteria();
		criteria.filterBy("solutionCode", FilterCondition.EQUAL_TO, "WRNA");
		List<AnalysisTemplateMeta> analysisTemplateMetaList = getAnalysisTemplateMetaDao().findBy(criteria);
		// LinkedHashMap keeps the DAO's row order; a repeated id replaces the value but keeps its
		// first slot, so rows A, B, A' give keys A, B with A mapped to A'.
		Map<String, AnalysisTemplateMeta> analysisTemplateMetaMap = new LinkedHashMap<>();
		// A null result from the DAO yields an empty map rather than null.
		if (analysisTemplateMetaList != null) {
			for (AnalysisTemplateMeta analysisTemplateMeta : analysisTemplateMetaList) {
				analysisTemplateMetaMap.put(analysisTemplateMeta.getId(), analysisTemplateMeta);
			}
		}
		return analysisTemplateMetaMap;
	}

	/**
	 * Delegates to getAllAnalysisTemplates on this instance and returns the same id-keyed map.
	 */
	@Override
	public Map<String, AnalysisTemplateMeta> getAllAnalysisTemplatesFromDB() {
		return getAllAnalysisTemplates();
	}

	/**
	 * The id match is exact and case-sensitive; an unknown or null id returns null.
	 */
	@Override
	public AnalysisTemplateMeta getAnalysisTemplate(String templateId) {
		AnalysisTemplateMeta analysisTemplateMeta = getAllAnalysisTemplates().get(templateId);
		return analysisTemplateMeta;
	}

	@Override
	public AnalysisTemplateMeta getAnalysisTemplateFromDB(String templateId) {
		return getAnalysisTemplate(templateId);
	}

	/**
	 * Returns every parameter row for all templates and solution codes, with no filter and no
	 * caching.
	 */
	@Override
	public List<AnalysisTemplateParamMeta> getAllAnalysisTemplateParamsFromDB() {
		return this.analysisTemplateParamMetaDao.findAll();
	}

	/**
	 * beforeInvocation clears the cache before the body runs, so the eviction holds even if
	 * logging throws; allEntries also drops cached parameter and lookup-value lists, because they
	 * share this cache name.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.AnalysisTemplateServiceImpl.analysisTemplates", allEntries = true, beforeInvocation = true)
	public void evictAllTemplateCache() {
		logger.debug("Evict cache invoked for all template related caches");
	}

	/**
	 * Example key: solution code "WRNA" and template id "T1" give "WRNA-T1", distinct from the
	 * empty key of the template map; a null solution code makes key evaluation fail before the
	 * query runs.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.AnalysisTemplateServiceImpl.analysisTemplates", key = "#analysisTemplateMeta.solutionCode.concat('-').concat(#analysisTemplateMeta.id)")
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParameters(AnalysisTemplateMeta analysisTemplateMeta) {
		Criteria criteria = new Criteria();
		criteria.filterBy("analysisTemplateId", FilterCondition.EQUAL_TO, analysisTemplateMeta.getId());
		// Filters on the template's own solution code, not the fixed "WRNA" used by the other
		// queries.
		criteria.filterBy("solutionCode", FilterCondition.EQUAL_TO, analysisTemplateMeta.getSolutionCode());
		List<AnalysisTemplateParamMeta> analysisTemplateParamMetas = getAnalysisTemplateParamMetaDao().findBy(criteria);
		return analysisTemplateParamMetas;
	}

	@Override
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParametersFromDB(AnalysisTemplateMeta analysisTemplateMeta) {
		return getAnalysisTemplateParameters(analysisTemplateMeta);
	}

	/**
	 * Passes both codes straight to the DAO query, uncached.
	 */
	@Override
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParametersFromDBFor(String solutionCode, String paramCode) {
		return this.analysisTemplateParamMetaDao.findAllAnalysisTemplateParametersFor(solutionCode, paramCode);
	}

	/** Cache key is solution code + template id + code of the param */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.AnalysisTemplateServiceImpl.analysisTemplates", key = "#analysisTemplateParamMeta.solutionCode.concat('-').concat(#analysisTemplateParamMeta.analysisTemplateId).concat('-').concat(#analysisTemplateParamMeta.code)")
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValues(AnalysisTemplateParamMeta analysisTemplateParamMeta) {
		// The cache key uses the parameter's solution code and template id, but the query filters
		// only by param code and "WRNA", so two templates sharing a param code get separate
		// entries holding the same rows.
		Criteria criteria = new Criteria();
		criteria.filterBy("code", FilterCondition.EQUAL_TO, analysisTemplateParamMeta.getCode());
		criteria.filterBy("solutionCode", FilterCondition.EQUAL_TO, "WRNA");
		List<AnalysisParamLookupValueMeta> analysisParamLookupValueMetas = analysisParamLookupValueMetaDao
				.findBy(criteria);
		return analysisParamLookupValueMetas;
	}

	/**
	 * Hands both codes to the DAO's lookup-value query, without caching.
	 */
	@Override
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValuesByIgnoreCaseFor(String solutionCode,
			String paramCode) {
		return this.analysisParamLookupValueMetaDao.getAnalysisParamLookupValues(solutionCode, paramCode);
	}

	public void setAnalysisTemplateMetaDao(AnalysisTemplateMetaDao analysisTemplateMetaDao) {
		this.analysisTemplateMetaDao = analysisTemplateMetaDao;
	}

	public AnalysisTemplateMetaDao getAnalysisTemplateMetaDao() {
		return analysisTemplateMetaDao;
	}

	public void setAnalysisTemplateParamMetaDao(AnalysisTemplateParamMetaDao analysisTemplateParamMetaDao) {
		this.analysisTemplateParamMetaDao = analysisTemplateParamMetaDao;
	}

	public AnalysisTemplateParamMetaDao getAnalysisTemplateParamMetaDao() {
		return analysisTemplateParamMetaDao;
	}

	public void setAnalysisParamLookupValueMetaDao(AnalysisParamLookupValueMetaDao analysisParamLookupValueMetaDao) {
		this.analysisParamLookupValueMetaDao = analysisParamLookupValueMetaDao;
	}

	public AnalysisParamLookupValueMetaDao getAnalysisParamLookupValueMetaDao() {
		return analysisParamLookupValueMetaDao;
	}

	/**
	 * Saves the whole list in one DAO call and returns the same list instance it received.
	 */
	@Override
	public List<AnalysisTemplateParamMeta> insertAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToInsert) {
		this.analysisTemplateParamMetaDao.save(analysisTemplateParamMetaToInsert);
		return analysisTemplateParamMetaToInsert;
	}

	@Override
	public List<AnalysisTemplateParamMeta> updateAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToUpdate) {
		// A null list does nothing and returns null; if one update throws, the loop stops and the
		// rows before it have already been passed to update.
		if (analysisTemplateParamMetaToUpdate != null) {
			for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetaToUpdate) {
				this.analysisTemplateParamMetaDao.update(analysisTemplateParamMeta);
			}
		}
		return analysisTemplateParamMetaToUpdate;
	}

	@Override
	public void deleteAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParamMetaToDelete) {

		// There is no null guard, so a null list throws NullPointerException.
		for (AnalysisTemplateParamMeta analysisTemplateParamMeta : analysisTemplateParamMetaToDelete) {
			this.analysisTemplateParamMetaDao.delete(analysisTemplateParamMeta, true);
		}
	}

	@Override
	public void deleteAnalysisParamLookupValuesFor(String paramCode) {
		// Removes in one DAO call every "WRNA" lookup value with this param code, whichever
		// template it belongs to.
		Criteria criteria = new Criteria();
		criteria.filterBy("code", FilterCondition.EQUAL_TO, paramCode);
		criteria.filterBy("solutionCode", FilterCondition.EQUAL_TO, "WRNA");
		this.analysisParamLookupValueMetaDao.delete(criteria);
	}

	@Override
	public void deleteAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValueMetaToDelete) {
		// One delete per item; a null list throws NullPointerException.
		for (AnalysisParamLookupValueMeta analysisParamLookupValueMeta : analysisParamLookupValueMetaToDelete) {
			this.analysisParamLookupValueMetaDao.delete(analysisParamLookupValueMeta, true);
		}
	}

	@Override
	public List<AnalysisParamLookupValueMeta> insertAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValueMetaToInsert) {
		// Saves in one DAO call and returns the list it was given.
		this.analysisParamLookupValueMetaDao.save(analysisParamLookupValueMetaToInsert);
		return analysisParamLookupValueMetaToInsert;
	}

	public void setSelf(AnalysisTemplateService self) {
		this.self = self;
	}

	public AnalysisTemplateService getSelf() {
		return self;
	}

	@Override
	public AnalysisTemplateParamMeta getAnalysisTemplateParameterFromDBFor(String analysisTemplateId, String paramCode) {

		// Returns null when either argument is null, when the DAO returns null, or when no row
		// matches.
		if (paramCode != null && analysisTemplateId != null) {
			List<AnalysisTemplateParamMeta> allAnalysisTemplateParametersForParamCode = this.analysisTemplateParamMetaDao.findAllAnalysisTemplateParametersFor("WRNA", paramCode);
			if(allAnalysisTemplateParametersForParamCode != null){
				for (AnalysisTemplateParamMeta analysisTemplateParamMeta : allAnalysisTemplateParametersForParamCode) {
					// The template id is compared ignoring case, so "t1" matches a row with "T1";
					// the first match in DAO order wins.
					if(analysisTemplateParamMeta.getAnalysisTemplateId().equalsIgnoreCase(analysisTemplateId)){
						return analysisTemplateParamMeta;
					}
				}
			}
		}
		return null;
	}
}
