package com.ralnoro.mfg.iow.application.service.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.server.sasexec.services.impl.MfgSASJobExecutionServiceImpl;

/**
 * Job execution service that exposes cleanup of the resources held by an asynchronous job.
 * 
 */
public class IOWMfgSASJobExecutionServiceImpl extends MfgSASJobExecutionServiceImpl {

  /**
   * Public entry point to the inherited cleanup, for callers holding the job id returned by an
   * asynchronous submission.
   */
  public void cleanupAsyncJobResources(String executionJobId) throws MfgCommonsException {
    cleanupJobResources(executionJobId);
  }

}
