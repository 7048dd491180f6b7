/*
 * Runs a list of task configurations by wrapping them in an ExecuteTasksWorkPackage and handing it
 * to the work execution manager. The sync method waits on the package, while the async method
 * queues it as a batch. Both return the package itself as the result. Any failure, in a lookup or
 * in submission, is wrapped in an MfgCommonsException with the same work exception code.
 */
package com.ralnoro.mfg.commons.server.db.sas.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskConfig;
import com.ralnoro.mfg.commons.server.db.sas.services.SASExecutionService;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The SASExecutionService implementation
 * that executes tasks in the form of a
 * WorkPackage which runs a sequence of
 * tasks.
 * 
 *
 */
public class SASExecutionServiceImpl implements SASExecutionService {

	@Override
	public WorkPackage executeSynch(List<TaskConfig> tasks) throws MfgCommonsException {
		ExecuteTasksWorkPackage wpInteractive = new ExecuteTasksWorkPackage(tasks,true);
		try {
			// The package goes through the synchronous path and is returned once this call
			// returns.
			WorkSpringBeanLocator.getWorkExecutionManager().submitSynchronous(wpInteractive);
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_RUN_WORK_PACKAGE_IN_SERVICE,
					   "Failed to execute SAS code synchronously", e);
		}
		return wpInteractive;
	}
	
	@Override
	public WorkPackage executeAsynch(List<TaskConfig> tasks) throws MfgCommonsException {
		ExecuteTasksWorkPackage wpBatch = new ExecuteTasksWorkPackage(tasks,false);
		try {
			UserContextInterface uci = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
			String primaryLoginId = MFGCMetadataUtil.getPrimaryUserFullyResolvedLoginId(uci);
			// Before submission, the batch is set to run as the logged-in user's primary login id,
			// resolved from the current user context.
			wpBatch.setBatchRunAsFullyResolvedUserLoginId(primaryLoginId);
			// submitAsynchronous takes a list, so the single package is wrapped in a one-element
			// list.
			List<WorkPackage> batchSubmitList = new ArrayList<WorkPackage>();
			batchSubmitList.add(wpBatch);
			WorkSpringBeanLocator.getWorkExecutionManager().submitAsynchronous(batchSubmitList);
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_RUN_WORK_PACKAGE_IN_SERVICE,
					   "Failed to execute SAS code asynchronously", e);
		}
		// The package is returned as soon as submitAsynchronous returns.
		return wpBatch;
	}

}
