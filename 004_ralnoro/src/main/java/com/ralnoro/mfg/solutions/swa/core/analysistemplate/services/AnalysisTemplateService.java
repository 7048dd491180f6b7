package com.ralnoro.mfg.solutions.swa.core.analysistemplate.services;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisParamLookupValueMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateMeta;
import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisTemplateParamMeta;

import java.util.List;
import java.util.Map;

/**
 * Service for analysis templates, their parameters and parameter lookup values.
 *
 */
public interface AnalysisTemplateService {
	/**
	 * Both this and the FromDB variant return templates in a map keyed by String.
	 */
	public Map<String, AnalysisTemplateMeta> getAllAnalysisTemplates();
	public Map<String, AnalysisTemplateMeta> getAllAnalysisTemplatesFromDB();
	
	public List<AnalysisTemplateParamMeta> insertAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParam);
	public List<AnalysisTemplateParamMeta> updateAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParam);
	public void deleteAnalysisTemplateParameters(List<AnalysisTemplateParamMeta> analysisTemplateParam);
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParameters(AnalysisTemplateMeta analysisTemplate);
	public List<AnalysisTemplateParamMeta> getAllAnalysisTemplateParamsFromDB();
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParametersFromDB(AnalysisTemplateMeta analysisTemplate);
	/**
	 * Returns a list for a template code and parameter code pair;
	 * getAnalysisTemplateParameterFromDBFor returns a single one for the same pair.
	 */
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParametersFromDBFor(String templateCode,String templateParamCode);
	public AnalysisTemplateMeta getAnalysisTemplate(String analysisTemplateName);
	public AnalysisTemplateParamMeta getAnalysisTemplateParameterFromDBFor(String templateCode,String templateParamCode);
	public AnalysisTemplateMeta getAnalysisTemplateFromDB(String analysisTemplateName);
	
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValues(AnalysisTemplateParamMeta analysisParam);
	/**
	 * Lookup values are found by template and parameter name, ignoring case as the method name
	 * states.
	 */
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValuesByIgnoreCaseFor(String templateName, String templateParamName);
	/**
	 * Deletes by parameter id string, whereas deleteAnalysisParamLookupValues takes the value
	 * objects themselves.
	 */
	public void deleteAnalysisParamLookupValuesFor(String templateParamId);
	public void deleteAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValues);
	public List<AnalysisParamLookupValueMeta> insertAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValues);
	/**
	 * Eviction covers the whole template cache; this interface has no per-template eviction.
	 */
	public void evictAllTemplateCache();
}
