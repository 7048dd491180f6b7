package com.ralnoro.mfg.solutions.swa.core.analysistemplate.services;

import com.ralnoro.mfg.solutions.swa.core.system.misc.SolutionTemplateParamConfigurationDTO;

import java.util.Map;

/**
 * Provides solution template parameter configurations.
 *
 */
public interface SolutionTemplateParamConfigurationService {

	/**
	 * The overloads below narrow this nested map first by key dimension, then by
	 * template id.
	 */
	public Map<String, Map<String, SolutionTemplateParamConfigurationDTO> > getAllSolutionTemplateParamConfigurationDTO();
	
	public Map<String,SolutionTemplateParamConfigurationDTO>  getSolutionTemplateParamConfigurationDTO(String keyDimension);
	
	public SolutionTemplateParamConfigurationDTO  getSolutionTemplateParamConfigurationDTO(String keyDimension, String templateId);

	/**
	 * Evict all cache
	 */
	public void evictAllSolutionTemplateParamConfiguration();
}
