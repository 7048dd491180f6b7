/*
 * Builds and serves a two-level lookup of hidden analysis options. All rows from
 * SolutionTemplateParamDAO are grouped by table name, then by template id, into DTOs that list the
 * param codes to hide. The whole structure is cached as one entry by
 * getAllSolutionTemplateParamConfigurationDTO. The two lookup methods read it through the injected
 * self reference, and evictAllSolutionTemplateParamConfiguration drops it so the next read
 * rebuilds it from the DAO. Both the DAO and self must be set through their setters before any
 * call.
 */
package com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.analysis.dao.SolutionTemplateParamDAO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.SolutionTemplateParam;
import com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.SolutionTemplateParamConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.SolutionTemplateParamConfigurationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class SolutionTemplateParamConfigurationServiceImpl implements SolutionTemplateParamConfigurationService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private SolutionTemplateParamDAO solutionTemplateParamDAO;
	/**
	 * Set via setSelf; while it is null, both lookup methods throw NullPointerException.
	 */
	private SolutionTemplateParamConfigurationService self;

	// Maps table name to template id to the configuration of that template's hidden params.
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.SolutionTemplateParamConfigurationServiceImpl.solutionTemplateParamConfiguration")
	public Map<String, Map<String, SolutionTemplateParamConfigurationDTO>> getAllSolutionTemplateParamConfigurationDTO() {
		Map<String, Map<String, SolutionTemplateParamConfigurationDTO>> allSolutionTemplateParamConfigurations = new HashMap<>();

		List<SolutionTemplateParam> allSolutionTemplateParams = this.solutionTemplateParamDAO.findAll();

		if (allSolutionTemplateParams != null) {
			for (SolutionTemplateParam solutionTemplateParam : allSolutionTemplateParams) {
				
				// Rows that are null, lack an id, or have a null param code, table name or
				// template id are skipped without notice.
				if(solutionTemplateParam != null
						&& solutionTemplateParam.getSolutionTemplateParamId() != null
						&& solutionTemplateParam.getSolutionTemplateParamId().getParamCode() != null
						&& solutionTemplateParam.getSolutionTemplateParamId().getTableName() != null
						&& solutionTemplateParam.getSolutionTemplateParamId().getTemplateId() != null){
					
					// Get-or-create per level, for example rows (TBL,T1,A), (TBL,T1,B), (TBL,T2,A)
					// yield {TBL: {T1: [A, B], T2: [A]}}.
					Map<String, SolutionTemplateParamConfigurationDTO> solutionSpecificTemplateParamMap = allSolutionTemplateParamConfigurations.get(solutionTemplateParam.getSolutionTemplateParamId().getTableName());
					if(solutionSpecificTemplateParamMap == null){
						solutionSpecificTemplateParamMap = new HashMap<>();
						allSolutionTemplateParamConfigurations.put(solutionTemplateParam.getSolutionTemplateParamId().getTableName(), solutionSpecificTemplateParamMap);
					}
					
					SolutionTemplateParamConfigurationDTO solutionTemplateSpecificConfigurationDTO = solutionSpecificTemplateParamMap.get(solutionTemplateParam.getSolutionTemplateParamId().getTemplateId());
					
					if(solutionTemplateSpecificConfigurationDTO == null){
						solutionTemplateSpecificConfigurationDTO = new SolutionTemplateParamConfigurationDTO();
						solutionSpecificTemplateParamMap.put(solutionTemplateParam.getSolutionTemplateParamId().getTemplateId(), solutionTemplateSpecificConfigurationDTO);
						// Table name and template id are copied into the DTO only when it is first
						// created, so they always match the keys it is stored under.
						solutionTemplateSpecificConfigurationDTO.setTableName(solutionTemplateParam.getSolutionTemplateParamId().getTableName());
						solutionTemplateSpecificConfigurationDTO.setTemplateId(solutionTemplateParam.getSolutionTemplateParamId().getTemplateId());
					}
					
					// Codes are appended in DAO order with no de-duplication, so two rows with the
					// same code add it twice.
					List<String> solutionTemplateSpecificHiddenAnalysisOptionList = solutionTemplateSpecificConfigurationDTO.getHiddenAnalysisOptionNames();
					if(solutionTemplateSpecificHiddenAnalysisOptionList == null){
						solutionTemplateSpecificHiddenAnalysisOptionList = new ArrayList<>();
						solutionTemplateSpecificConfigurationDTO.setHiddenAnalysisOptionNames(solutionTemplateSpecificHiddenAnalysisOptionList);
					}
					solutionTemplateSpecificHiddenAnalysisOptionList.add(solutionTemplateParam.getSolutionTemplateParamId().getParamCode());
				}
			}
		}
		// Returns an empty map when the DAO returns null or no row passes the checks; HashMap
		// gives no stable key order.
		return allSolutionTemplateParamConfigurations;
	}

	public void setSolutionTemplateParamDAO(SolutionTemplateParamDAO solutionTemplateParamDAO) {
		this.solutionTemplateParamDAO = solutionTemplateParamDAO;
	}

	public SolutionTemplateParamDAO getSolutionTemplateParamDAO() {
		return solutionTemplateParamDAO;
	}

	@Override
	public Map<String, SolutionTemplateParamConfigurationDTO> getSolutionTemplateParamConfigurationDTO(String keyDimension) {
		// Calls through self so a container-managed self returns the cached structure;
		// keyDimension is looked up as the table name, and an unknown one returns null.
		return self.getAllSolutionTemplateParamConfigurationDTO().get(keyDimension);
	}

	@Override
	public SolutionTemplateParamConfigurationDTO getSolutionTemplateParamConfigurationDTO(String keyDimension, String templateId) {
		// Guards the first level so an unknown table name returns null instead of throwing.
		Map<String, SolutionTemplateParamConfigurationDTO> map = self.getAllSolutionTemplateParamConfigurationDTO().get(keyDimension);
		if (map != null) {
			return map.get(templateId);
		}
		return null;
	}

	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.analysistemplate.services.impl.SolutionTemplateParamConfigurationServiceImpl.solutionTemplateParamConfiguration", allEntries = true, beforeInvocation = true)
	public void evictAllSolutionTemplateParamConfiguration() {
		logger.debug("Evict cache invoked for all SolutionTemplateParamConfiguration caches");
	}

	public void setSelf(SolutionTemplateParamConfigurationService self) {
		this.self = self;
	}

	public SolutionTemplateParamConfigurationService getSelf() {
		return self;
	}
}
