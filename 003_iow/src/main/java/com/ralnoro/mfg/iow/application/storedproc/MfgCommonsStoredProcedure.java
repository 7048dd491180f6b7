/*
 * Describes one stored process job for the job execution service: where it lives, its name, the
 * string inputs to send and the output names to read back. The adapter in this package fills it in
 * and hands it to the service, which reads it through the overridden getters.
 */
package com.ralnoro.mfg.iow.application.storedproc;

import com.ralnoro.mfg.commons.client.sasexec.jobs.AbstractQueueableSASStoredProcessJob;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class MfgCommonsStoredProcedure extends AbstractQueueableSASStoredProcessJob {

  private String name;
  private String path;
  private String spPath;
  private Logger logger = Logger.getLogger(MfgCommonsStoredProcedure.class);
  
  public MfgCommonsStoredProcedure() {
	logger.info("new instance of MfgCommonsStoredProcedure created");
  }
  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    // The full path is fixed here from the current path, so setPath must run first; path "/Jobs"
    // and name "Load" give "/Jobs/Load", while setName alone gives "null/Load".
    spPath = getPath() + "/" + this.name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  @Override
  public String getStoredProcessPath() {
    return spPath;
  }

  @Override
  public String getJobName() {
    return name;
  }

  // input paramaters for the stored procedure
  private Map<String, String> inputParamMap = new HashMap<String, String>();

  public void addInputParameter(String param, String paramValue) {
    inputParamMap.put(param, paramValue);
  }

  @Override
  public Map<String, String> getInputParameters() {
    return inputParamMap;
  }

  // names of the output parameters to retrieve after execution
  private Set<String> outputParamNames = new HashSet<String>();

  public void setOutputParamNames(Collection<String> outputParams) {
    // Names are added to those already held rather than replacing them, and a repeated name is
    // kept once.
    outputParamNames.addAll(outputParams);
  }

  @Override
  public Set<String> getOutputParameterNames() {
    return outputParamNames;
  }

}
