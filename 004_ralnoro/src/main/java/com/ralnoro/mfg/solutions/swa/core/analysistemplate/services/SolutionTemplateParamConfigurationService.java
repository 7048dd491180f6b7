package com.ralnoro.mfg.solutions.swa.core.analysistemplate.services;

import com.ralnoro.mfg.solutions.swa.core.system.misc.SolutionTemplateParamConfigurationDTO;

import java.util.Map;

/**
 * Provides solution template parameter configurations.
 *
 */
public interface SolutionTemplateParamConfigurationService {

	/**
	 * The overloads below narrow this nested map first by solution template name, then by
	 * application parameter.
	 */
	public Map<String, Map<String, SolutionTemplateParamConfigurationDTO> > getAllSolutionTemplateParamConfigurationDTO();
	
	public Map<String,SolutionTemplateParamConfigurationDTO>  getSolutionTemplateParamConfigurationDTO(String solutionTemplateName);
	
	public SolutionTemplateParamConfigurationDTO  getSolutionTemplateParamConfigurationDTO(String solutionTemplateName, String applicationParameter);

	/**
	 * Evict all cache
	 */
	public void evictAllSolutionTemplateParamConfiguration();
}
