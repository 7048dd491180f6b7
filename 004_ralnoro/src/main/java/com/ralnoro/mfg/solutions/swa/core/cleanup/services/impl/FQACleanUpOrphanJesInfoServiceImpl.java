/*
 * Finds jobs with the FQA keyword in the job execution service that no batch job or step refers
 * to, that no domain object meta entry refers to and, optionally, that are not active in memory.
 * It deletes their resources through JobResourcesCleanupUtil. performCleanUpFromJESTables collects
 * the id lists from the injected services, subtracts them from the job list, and calls
 * cancelStillRunningJobs before cleanup when in-progress jobs are to be cancelled. Errors from the
 * job execution service are logged and the run goes on, so a failure to list jobs leaves nothing
 * to clean.
 */
package com.ralnoro.mfg.solutions.swa.core.cleanup.services.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaDao;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.FQACleanUpOrphanJesInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.util.JobResourcesCleanupUtil;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobQueryOptions;
import com.ralnoro.svcs.jobexecution.client.JobStatus;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FQACleanUpOrphanJesInfoServiceImpl implements
			FQACleanUpOrphanJesInfoService {
	
	private JobExecutionServiceInterface jobExecutionService;
	
	private MfgSASJobExecutionService mfgSASJobExecutionService;
	
	private BatchInfoService batchInfoService;
	
	private DomainObjectMetaDao domainObjectMetaDao;
	
	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
		this.jobExecutionService = jobExecutionService;
	}

	public void setMfgSASJobExecutionService(
			MfgSASJobExecutionService mfgSASJobExecutionService) {
		this.mfgSASJobExecutionService = mfgSASJobExecutionService;
	}

	public void setBatchInfoService(BatchInfoService batchInfoService) {
		this.batchInfoService = batchInfoService;
	}

	public void setDomainObjectMetaDao(DomainObjectMetaDao domainObjectMetaDao) {
		this.domainObjectMetaDao = domainObjectMetaDao;
	}

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	/**
	 * Example: jobs A, B, C and D, with A in the batch, B in the domain object meta and C active
	 * in memory, leave only D to clean up. When tryCancellingInProgressJobs is true, the
	 * active-job map stays empty, so C is not protected. C is then cancelled if still running and
	 * cleaned up along with D.
	 */
	@Override
	public void performCleanUpFromJESTables(boolean tryCancellingInProgressJobs) {
		
		JobQueryOptions queryOptions = new JobQueryOptions();
		queryOptions.addKeyword("FQA");
		
		// Starts empty so a failed query leaves nothing to process. The list returned by the
		// service is then changed in place by the removeAll calls below.
		List<String> fqaJobsInSystem = Collections.emptyList();
		try {
			fqaJobsInSystem = this.jobExecutionService.getJobsInSystem(queryOptions);
		} catch (JobException e) {
			//Only log the error, the workflow should not fail
			logger.error("Error fetching the FQA jobs in JES subsystem",e);
		}
		
		if(fqaJobsInSystem != null && fqaJobsInSystem.size() > 0){
			if(logger.isInfoEnabled()){
				logger.info("All FQA related JES Ids in the system="+fqaJobsInSystem);
			}
			Map<String,QueueableSASExecutionJob> activeQueueableJobs = Collections.<String,QueueableSASExecutionJob>emptyMap();
			
			if(!tryCancellingInProgressJobs){
				activeQueueableJobs = this.mfgSASJobExecutionService.getActiveQueueableJobs();
				if(logger.isInfoEnabled()){
					logger.info("All JES Ids currently running/submitted="+activeQueueableJobs.keySet());
				}
			}
			// Copied into a set, so the removeAll below checks each id with a hash lookup.
			Set<String> currentlyRunningJesIds =  new HashSet<String>(activeQueueableJobs.keySet());
			
			List<String> allBatchJobandStepJESIds = this.batchInfoService.getAllBatchJobandStepJESIds();
			
			if(logger.isInfoEnabled()){
				logger.info("All JES Ids currently used in the batch="+allBatchJobandStepJESIds);
			}
			
			List<String> allJESIdsFromDomainObjectMeta = this.domainObjectMetaDao.getAllJESIds();
			
			if(logger.isInfoEnabled()){
				logger.info("All JES Ids currently used in the domain object meta="+allJESIdsFromDomainObjectMeta);
			}
			
			fqaJobsInSystem.removeAll(allBatchJobandStepJESIds);
			fqaJobsInSystem.removeAll(allJESIdsFromDomainObjectMeta);
			fqaJobsInSystem.removeAll(currentlyRunningJesIds);
			
			// Unfinished unreferenced jobs are cancelled first, and cleanup then runs on them.
			if(tryCancellingInProgressJobs){
				cancelStillRunningJobs(fqaJobsInSystem);
			}
			
			if(logger.isInfoEnabled()){
				logger.info("Cleaning up the following orphan JES Ids="+fqaJobsInSystem);
			}
			
			for(String unusedJesId : fqaJobsInSystem){
				JobResourcesCleanupUtil.cleanUpJob(unusedJesId);
			}			
		}
	}
	
	/**
	 * Asks the service for the status of the given ids and cancels each one that is not completed.
	 * A failed cancel is logged and skipped, and a failure to fetch statuses skips all cancelling.
	 * In both cases the caller still cleans up every id.
	 */
	private void cancelStillRunningJobs(List<String> fqaJobsInSystem){
		try {
			List<JobStatus> statusForJobs = this.jobExecutionService.getStatusForJobs(fqaJobsInSystem);
			//Iterate on all jobs that can be found in the JES subsystem and cancel if running.
			for(JobStatus jobStatus : statusForJobs){
				String jobId = jobStatus.getID();
				if(!jobStatus.isCompleted()){
					//Try cancelling
					try {
						logger.info("Trying to cancel a running job before its cleaned up, jobId="+jobId);
						this.jobExecutionService.cancelJob(jobId);
					} catch (JobException e) {
						//The job is cleaned up anyway, so the error is ignored
						logger.info("There was some error cancelling job to be finally cleaned up, ignoring the error, jobId="+jobId);
					}
				}
			}
		}
		catch (JobExecutionException e) {
			//Something went wrong - just let the process continue
			logger.info("There was some error determining the status of jobs to cleanup, ignoring the error",e);
		}	
	}
}
