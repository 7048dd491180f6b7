package com.ralnoro.mfg.commons.server.db.sas.services;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.pkg.ExecutionResult;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskConfig;

import java.util.List;

/**
 * Allows clients to execute a sequence of SAS Code,
 * SAS Macro, or Stored Processes. Run asynchronously
 * if the execution must be background.
 * 
 *
 */
public interface SASExecutionService {

	/**
	 * Each task becomes one work item, in list order, inside an interactive package.
	 */
	ExecutionResult executeSynch(List<TaskConfig> tasks) throws MfgCommonsException;

	/**
	 * The same work items run in a batch package as the logged-in user.
	 */
	ExecutionResult executeAsynch(List<TaskConfig> tasks) throws MfgCommonsException;

}
