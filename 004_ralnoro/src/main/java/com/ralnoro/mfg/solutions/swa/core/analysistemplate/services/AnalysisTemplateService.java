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
	 * Returns a list for a solution code and parameter code pair;
	 * getAnalysisTemplateParameterFromDBFor returns a single one for a template id and parameter code.
	 */
	public List<AnalysisTemplateParamMeta> getAnalysisTemplateParametersFromDBFor(String solutionCode,String paramCode);
	public AnalysisTemplateMeta getAnalysisTemplate(String templateId);
	public AnalysisTemplateParamMeta getAnalysisTemplateParameterFromDBFor(String analysisTemplateId,String paramCode);
	public AnalysisTemplateMeta getAnalysisTemplateFromDB(String templateId);
	
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValues(AnalysisTemplateParamMeta analysisParam);
	/**
	 * Lookup values are found by solution code and parameter code, ignoring case as the method name
	 * states.
	 */
	public List<AnalysisParamLookupValueMeta> getAnalysisParamLookupValuesByIgnoreCaseFor(String solutionCode, String paramCode);
	/**
	 * Deletes by parameter code, whereas deleteAnalysisParamLookupValues takes the value
	 * objects themselves.
	 */
	public void deleteAnalysisParamLookupValuesFor(String paramCode);
	public void deleteAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValues);
	public List<AnalysisParamLookupValueMeta> insertAnalysisParamLookupValues(List<AnalysisParamLookupValueMeta> analysisParamLookupValues);
	/**
	 * Eviction covers the whole template cache; this interface has no per-template eviction.
	 */
	public void evictAllTemplateCache();
}
