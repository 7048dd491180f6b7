/*
 * Runs job-resource cleanup off the caller's thread. cleanUpJob wraps a job id in a private
 * Runnable and hands it to a shared ExecutorService. The worker thread installs the platform's
 * trusted security context and then asks the SAS job-execution service to release the job's
 * resources. Both services live in static fields filled through instance setters, so a container
 * must create one instance and call both setters before any caller reaches the static cleanUpJob.
 */
package com.ralnoro.mfg.solutions.swa.core.cleanup.util;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import java.util.concurrent.ExecutorService;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Utility to perform cleanup after job is done. 
 *
 */
public class JobResourcesCleanupUtil {
	/**
	 * Static so the worker Runnable, a static nested class, can log without holding a reference to
	 * an outer instance.
	 */
	private static MfgCommonsLogger cleanupThreadLogger = LoggerUtil.getLogger(JobResourcesCleanupUtil.class);
	private static MfgSASJobExecutionService mfgSASJobExecutionService;
	private static ExecutorService executorService;
	
	/**
	 * 
	 * @param mfgSASJobExecutionService To inject MfgSASJobExecutionService
	 */
	public void setMfgSASJobExecutionService(MfgSASJobExecutionService mfgSASJobExecutionService) {
		// Writes a static field from an instance setter: the last instance configured sets the
		// service for every caller.
		JobResourcesCleanupUtil.mfgSASJobExecutionService = mfgSASJobExecutionService;
	}
	
	/**
	 * 
	 * @param executorService To inject ExecutorService
	 */
	public void setExecutorService(ExecutorService executorService) {
		JobResourcesCleanupUtil.executorService = executorService;
	} 
	
	/**
	 * Marks job for cleanup. The method immediately returns and job cleanup occurs
	 * asynchronously.   
	 * 
	 * @param jobId Job id of the job to be cleaned up.
	 */
	public static void cleanUpJob(String jobId) { 
		if(jobId != null) {
			// Returns as soon as the task is queued; a null id is ignored and no task is
			// submitted.
			executorService.execute(new JobResourcesCleanupProcessor(jobId));
		}
	} 
	
	/**
	 * Holds only the job id; the services are read from the outer class's static fields when the
	 * task runs.
	 */
	private static class JobResourcesCleanupProcessor implements Runnable {
		private final String jobId;
		
		JobResourcesCleanupProcessor(String jobId) {
			this.jobId = jobId;
		}
		public void run() {
			performCleanup(this.jobId);
		}
		void performCleanup(String jobId){
			try{
				SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
				// The worker thread has no security context from the caller, so the trusted
				// context is installed before the service call.
				SecurityContextHolder.setContext(sasTrustContext);
				
				cleanupThreadLogger.info("Cleaning up job resources for jobId=" + jobId);
				mfgSASJobExecutionService.cleanupJobResources(jobId);
			} catch(MfgCommonsException mfge) {
				// Only MfgCommonsException is caught here; it is logged as a warning and the task
				// ends normally.
				cleanupThreadLogger.warn("Error cleaning up the job resources, Ignoring the error since it would be talken up later as part of general cleanup" 
										 + ", jobId=" + jobId, mfge);
			}
		}
	}
}
