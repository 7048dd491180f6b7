/*
 * Implements the analysis service by validating arguments with DataValidator and handing storage
 * to the injected AnalysisDao, through generic Criteria filters on name, id, type code, data
 * selection or an id list. The DAO, the analysis meta service and the SAS execution service are
 * set through setters and must be injected before use. Running an analysis loads it, looks up its
 * template meta and submits a single stored process task carrying the analysis id for asynchronous
 * execution. Copying re-keys the given analysis and its parameters in place and saves it.
 */
package com.ralnoro.mfg.commons.server.analysis;

import com.ralnoro.mfg.commons.client.admin.analysismeta.AnalysisMetaService;
import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisParam;
import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskConfig;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskStoredProcessConfig;
import com.ralnoro.mfg.commons.server.db.sas.services.SASExecutionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class AnalysisServiceImpl
 * Service Implementation class for Analysis. Implements the methods defined in  AnalysisService
 * for analysis
 */
public class AnalysisServiceImpl implements AnalysisService{
	
	/**
	 * Joins the stored process path and name into the full path passed to the task.
	 */
	private static final String STORED_PROCESS_PATH_DELIMITER = "/";
	
	private AnalysisDao analysisDao;
	private AnalysisMetaService analysisMetaService;
	private SASExecutionService sasExecutionService;
	public AnalysisDao getAnalysisDao() {
		return analysisDao;
	}
	public void setAnalysisDao(AnalysisDao analysisDao) {
		this.analysisDao = analysisDao;
	}
	public AnalysisMetaService getAnalysisMetaService() {
		return analysisMetaService;
	}
	public void setAnalysisMetaService(AnalysisMetaService analysisMetaService) {
		this.analysisMetaService = analysisMetaService;
	}
	public SASExecutionService getSasExecutionService() {
		return sasExecutionService;
	}
	public void setSasExecutionService(SASExecutionService sasExecutionService) {
		this.sasExecutionService = sasExecutionService;
	}
	
	
	/**
	 * Because AnalysisDaoImpl flushes after saveOrUpdate, database errors surface here rather than
	 * at commit.
	 */
	@Override
	public void saveAnalysis(Analysis analysis) throws MfgCommonsException {
		DataValidator.validateNonNull(analysis);
		getAnalysisDao().saveOrUpdate(analysis);
	}
	@Override
	public void removeAnalysis(Analysis analysis) throws MfgCommonsException {
		DataValidator.validateNonNull(analysis);
		getAnalysisDao().delete(analysis);
	}
	/**
	 * Builds an equality filter on name and hands it to the DAO's criteria-based delete, which
	 * also flushes.
	 */
	@Override
	public void removeAnalysisByName(String name) throws MfgCommonsException {
		DataValidator.validateNonEmpty(name);
		Criteria criteria = new Criteria();
		criteria.filterBy("name",FilterCondition.EQUAL_TO,name);
		getAnalysisDao().delete(criteria);
	}
	@Override
	public void removeAnalysisById(String analysisId) throws MfgCommonsException {
		DataValidator.validateNonNull(analysisId);
		Criteria criteria = new Criteria();
		criteria.filterBy("id",FilterCondition.EQUAL_TO,analysisId);
		getAnalysisDao().delete(criteria);
	}
	/**
	 * The Criteria carries no filter conditions before it is passed to findBy.
	 */
	@Override
	public Analysis[] getAllAnalyses() throws MfgCommonsException {
		Criteria criteria = new Criteria();
		List<Analysis> anaList = getAnalysisDao().findBy(criteria);
		return anaList.toArray(new Analysis[0]);
	}
	
	/**
	 * The DAO returns an empty set for a null or empty map, so this then yields an empty array.
	 * The order of the result comes from a HashSet and is not defined.
	 */
	@Override
	public Analysis[] getAllAnalyses(Map<String, String> analysisParameterCriteriaMap) {
		Set<Analysis> analysisList = getAnalysisDao().getAllAnalyses(analysisParameterCriteriaMap);
		return analysisList.toArray(new Analysis[0]);
	}
	
	@Override
	public Analysis[] getAllAnalysesByAnalysisTypeCode(String typeCode) throws MfgCommonsException {
		Criteria criteria = new Criteria();
		criteria.filterBy("analysisTypeCode",FilterCondition.EQUAL_TO,typeCode);
		List<Analysis> anas = getAnalysisDao().findBy(criteria);
		return anas.toArray(new Analysis[0]);
	}
	/**
	 * Only the first match that findBy returns is used. If no analysis has the name, the method
	 * returns null.
	 */
	@Override
	public Analysis getAnalysisByName(String name) throws MfgCommonsException {
		DataValidator.validateNonEmpty(name);
		Criteria criteria = new Criteria();
		criteria.filterBy("name",FilterCondition.EQUAL_TO,name);
		List<Analysis> res = getAnalysisDao().findBy(criteria);
		if(res.size() == 0)
			return null;
		
		return res.get(0);
	}
		@Override
	public Analysis getAnalysisById(String id) throws MfgCommonsException {
		DataValidator.validateNonNull(id);
		return getAnalysisDao().findById(id);
	}
	@Override
	public AnalysisParam[] getAnalysisParams(Analysis analysis) throws MfgCommonsException {
		DataValidator.validateNonNull(analysis);
		
		
		
		return getAnalysisParamsById(analysis.getId());
		
	}
	/**
	 * The parameters come from the set held by the loaded Analysis, not from a separate query.
	 */
	@Override
	public AnalysisParam[] getAnalysisParamsById(String analysisId) throws MfgCommonsException {
		Analysis analysis = getAnalysisById(analysisId);
		Set<AnalysisParam> analyisParameters = analysis.getAnalyisParameters();
		return analyisParameters.toArray(new AnalysisParam[0]);
	}
	@Override
	public void runAnalysis(String analysisId) throws MfgCommonsException {
		Analysis analysis = getAnalysisById(analysisId);
		String analysisTemplateMetaId = analysis.getAnalysisTemplateId();
		getAnalysisMetaService().getAnalysisTemplateMeta(analysisTemplateMetaId);
		// Stored process name and path are not resolved yet
		String storedProcessName = null;
		String storedProcessPath = null;
		String completeStoredProcessPath = storedProcessPath + STORED_PROCESS_PATH_DELIMITER + storedProcessName;
	    TaskStoredProcessConfig taskStoredProcessConfig = new TaskStoredProcessConfig("Task" + storedProcessName, true);
	    taskStoredProcessConfig.setStoredProcessPath(completeStoredProcessPath);
	    // The stored process receives the analysis id as its "analysisId" input parameter.
	    taskStoredProcessConfig.addInputParameter("analysisId", analysisId.toString());
	    List<TaskConfig> taskConfigs = new ArrayList<TaskConfig>();
	    taskConfigs.add(taskStoredProcessConfig);
	    try {
			// Execution is asynchronous, so the method returns once the task is submitted.
			getSasExecutionService().executeAsynch(taskConfigs);
		} catch (MfgCommonsException e) {
			throw e;
		}
	}
	/**
	 * Changes the given object instead of making a new one. For example, an analysis with two
	 * parameters gets newKeyId as its id and both parameters get newKeyId as their analysisId,
	 * then it is saved through saveAnalysis. A null analysis throws MfgCommonsException.
	 */
	@Override
	public Analysis copyAnalysis(Analysis analysis, String newKeyId, String newName) throws MfgCommonsException {
		if (analysis != null) {
			analysis.setId(newKeyId);
			analysis.setName(newName);
			if (analysis.getAnalyisParameters() != null) {
				for (AnalysisParam analysisParam : analysis.getAnalyisParameters()) {
					analysisParam.setAnalysisId(newKeyId);
				}
			}

			saveAnalysis(analysis);

		} else {
			throw new MfgCommonsException(null,
					"Unable to copy analysis, analysis definition is null");
		}
		return analysis;
	}
	
	public List<Analysis> getAnalysisByDataSelection(String dataSelectionId){
		DataValidator.validateNonNull(dataSelectionId);
		Criteria criteria = new Criteria();
		criteria.filterBy("dataSelectionId",FilterCondition.EQUAL_TO,dataSelectionId);
		return this.getAnalysisDao().findBy(criteria);
	}

	/**
	 * Fetches all requested ids in one IN query and keys the results by id. Ids with no matching
	 * analysis are simply absent from the map.
	 */
	public Map<String, Analysis> getAnalysisByIds(Collection<String> analysisIds) throws MfgCommonsException{
		// Collections.emptyMap is immutable, so when the ids are null or empty, or nothing
		// matches, callers get a map they cannot add to.
		Map<String, Analysis> returnMap = Collections.emptyMap();
		
		if (analysisIds != null && !analysisIds.isEmpty())
		{
			Criteria criteria = new Criteria();
			criteria.filterByInClause("id",analysisIds.toArray());
			List<Analysis> analysisList = this.getAnalysisDao().findBy(criteria);

			if (analysisList != null && !analysisList.isEmpty())
			{
				returnMap = new HashMap<String, Analysis>(analysisList.size());
				for (Analysis analysis: analysisList)
				{
					returnMap.put(analysis.getId(), analysis);
				}
			}
		}
		return returnMap;
	}
	
}
