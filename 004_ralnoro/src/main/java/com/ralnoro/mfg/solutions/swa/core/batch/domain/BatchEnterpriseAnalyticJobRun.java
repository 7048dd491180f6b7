package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.EIEnterpriseMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunEnterpriseAnalyticJob;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * This is a batch enterprise analytic job which extends the regular {@link RunEnterpriseAnalyticJob}
 * enterprise analytic job. The only extra functionality besides the regular job is tracking the job and
 * job step statuses 
 * 
 */
public class BatchEnterpriseAnalyticJobRun extends RunEnterpriseAnalyticJob{

    /**
     * Prefix passed to IDGenerator for every step id created by newBatchJobStepInfo.
     */
    private static final String BATCH_JOB_STEP_ID_PREFIX = "Step_";
    
	private BatchJobInfo batchJobInfo;
	private BatchInfoService batchInfoService; 
	
	/**
	 * Data Prep Step info
	 */
	private BatchJobStepInfo dataPrepStepInfo = null;
	
	/**
	 * @param dom
	 * @param martRefreshDate
	 * @param dsDomainObject
	 * @param selectedDataSelection
	 * @param jobControlService
	 * @param swaResultSetService
	 * @param enterpriseMetaDAO
	 */
	public BatchEnterpriseAnalyticJobRun(DomainObjectMeta dom, Double martRefreshDate,
			DomainObjectMeta dsDomainObject, DataSelection selectedDataSelection,
			BatchJobInfo jobInfo, 
			DomainObjectMetaService domainObjectMetaService,
			BatchInfoService batchInfoService,
			MfgSASJobExecutionService jobControlService,
			SWADataSecurityAttributeFilterConsumingService swaDataSecuritySvc,
			SWAResultSetViewingService swaResultSetService,
			AnalysisServiceCore analysisService,
			EIEnterpriseMetaDAO enterpriseMetaDAO) {
		
		super(dom, martRefreshDate, 
				dsDomainObject, selectedDataSelection, domainObjectMetaService,
				jobControlService, 
				swaDataSecuritySvc,
				swaResultSetService, 
				analysisService,
				enterpriseMetaDAO);

		batchJobInfo = jobInfo;
		this.batchInfoService = batchInfoService;
		
	}

	/**
	 * catch WarrantyException and save data prep step error
	 * 
	 */
	@Override
	public void handlePreProcessSubmission() throws WarrantyException {

		// The catch block relies on dataPrepStepInfo having been set by the
		// BatchStepOneDataPrepStepSASJob constructor. The field stays null until that job is
		// built.
		try {
			super.handlePreProcessSubmission();
		}
		catch ( WarrantyException w ) {
			// catch to set data prep step status 
			dataPrepStepInfo.setStatusCode(BatchStatus.SUBMIT_ERROR.getStatusCd());
			// The step is persisted as SUBMIT_ERROR with an end time. The exception is then
			// rethrown so that the caller stops the submission. The batch job record is not
			// touched here.
			dataPrepStepInfo.setEndDateTime(System.currentTimeMillis());
			batchInfoService.updateBatchJobStepInfo(dataPrepStepInfo);
			// re-throw to exit job submission
			throw w;
		}
		
	}
	
	
	@Override
	protected void handlePermutationSubmissionFailure(StepTwoAnalyzeSinglePermutationSASJob permutationSASJob) {

		super.handlePermutationSubmissionFailure(permutationSASJob);

		// Only batch permutation jobs carry a step info. Any other job type gets just the base
		// class handling.
		if ( permutationSASJob instanceof BatchStepTwoAnalyzeSinglePermutationSASJob ) {
			
			BatchStepTwoAnalyzeSinglePermutationSASJob batchPermutationSASJob = 
					(BatchStepTwoAnalyzeSinglePermutationSASJob)permutationSASJob;
			
			// UNAVAILABLE with the errors flag set to true always yields ERROR in
			// setFinalStepStatus. No execution job id is recorded.
			setFinalStepStatus(CompletionCode.UNAVAILABLE, true, batchPermutationSASJob.stepInfo, null);
		}
		
	}

	
	/**
	 * This overrides the base class and replaces the Data Preparation job step
	 * with a {@link BatchStepOneDataPrepStepSASJob}. The {@link BatchStepOneDataPrepStepSASJob}
	 * creates a {@link BatchJobStepInfo} object and saves it to the database and also
	 * updates the {@link BatchJobInfo} object, but it does not call save. All statuses
	 * are updated in {@link BatchStepOneDataPrepStepSASJob#handleRunningStatusChangeEvent} and
	 * {@link BatchStepOneDataPrepStepSASJob#handleFinalStatusChangeEvent} methods.
	 * 
	 * @see RunEnterpriseAnalyticJob#getStepOneDataPrepStepJob()
	 * 
	 * @return BatchStepOneDataPrepSASJob instance
	 * 
	 */
	@Override
	protected StepOneDataPreparationSASJob getStepOneDataPrepStepJob() {

		// Building this job has side effects: its constructor saves a step info to the database
		// and registers it as dataPrepStepInfo.
		BatchStepOneDataPrepStepSASJob dataPrepStepSASJob = 
				new BatchStepOneDataPrepStepSASJob(getDomainObject(), martRefreshDate, domainObjectMetaService);
		
		setPriorityAndExecutionTypeAsMainJob(dataPrepStepSASJob);
		
		return dataPrepStepSASJob;
		
	}
	

	/**
	 * This overrides the base class and replaces the permutation job step
	 * with a {@link BatchStepTwoAnalyzeSinglePermutationSASJob} base on instance.
	 * The {@link BatchStepTwoAnalyzeSinglePermutationSASJob} creates a {@link BatchJobStepInfo}
	 * object and adds it to  the {@link BatchJobInfo} object, but it does not
	 * save it or update the database.
	 * All statuses are updated in {@link BatchStepTwoAnalyzeSinglePermutationSASJob#handleRunningStatusChangeEvent}
	 * and {@link BatchStepTwoAnalyzeSinglePermutationSASJob#handleFinalStatusChangeEvent} methods. 
	 * 
	 * @return BatchStepTwoAnalyzeSinglePermutationSASJob instance
	 * 
	 * @see RunEnterpriseAnalyticJob#getStepTwoSinglePermutationJob(Integer, CountDownLatch)
	 * 
	 */
	@Override
	protected StepTwoAnalyzeSinglePermutationSASJob getStepTwoSinglePermutationJob(Integer permutationId, CountDownLatch permutationsLatch) {

		// This constructor only adds the step info to batchJobInfo. It reaches the database
		// through preProcessPermutationJobsBeforeSubmission.
		BatchStepTwoAnalyzeSinglePermutationSASJob permutationSASJob = 
				new BatchStepTwoAnalyzeSinglePermutationSASJob(getDomainObject(), 
						martRefreshDate, domainObjectMetaService, permutationId, permutationsLatch);
		
		setPriorityAndExecutionTypeAsMainJob(permutationSASJob);
		
		return permutationSASJob;
		
	}
	

	/**
	 * This overrides the base class and replaces the finalize job step
	 * with a {@link BatchStepThreeFinalizeStepSASJob} base on instance.
	 * The {@link BatchStepThreeFinalizeStepSASJob} creates a {@link BatchJobStepInfo}
	 * object, saves it to the database and adds it to the {@link BatchJobInfo} object.
	 * All statuses are updated in {@link BatchStepThreeFinalizeStepSASJob#handleRunningStatusChangeEvent}
	 * and {@link BatchStepThreeFinalizeStepSASJob#handleFinalStatusChangeEvent} methods. 
	 * 
	 * @see RunEnterpriseAnalyticJob#getStepThreeFinalizeStepSASJob()
	 * @return BatchStepThreeFinalizeStepSASJob instance
	 */
	@Override
	protected StepThreeFinalizeStepSASJob getStepThreeFinalizeStepSASJob() {

		BatchStepThreeFinalizeStepSASJob finalizeStepSASJob = 
				new BatchStepThreeFinalizeStepSASJob(getDomainObject(), 
						martRefreshDate, domainObjectMetaService, domLockId);

		setPriorityAndExecutionTypeAsMainJob(finalizeStepSASJob);
		
		return finalizeStepSASJob;
		
	}

	
	
	/**
	 * Job representing the data preparation step
	 * 
	 */
	protected class BatchStepOneDataPrepStepSASJob extends StepOneDataPreparationSASJob {
		
		//job step info representing this job 
		protected BatchJobStepInfo stepInfo;
		
		/**
		 * creates a new {@link BatchJobStepInfo} object and saves it to the database
		 * 
		 * @param dom the domain object
		 * @param martRefreshDate the current mart refresh date
		 * @param domainObjectMetaService service for saving status changes
		 */
		public BatchStepOneDataPrepStepSASJob(DomainObjectMeta dom, 
				Double martRefreshDate, DomainObjectMetaService domainObjectMetaService) {
			
			super();
			
			// Created after super(), so super.getJobName() can supply the step name. Order 1 marks
			// the data prep step.
			stepInfo = newBatchJobStepInfo(super.getJobName(), 1);
			// Saved before any status event, so later updateBatchJobStepInfo calls have a stored
			// step to update.
			batchInfoService.saveBatchJobStepInfo(stepInfo);
			batchJobInfo.addStepInfo(stepInfo);
			
			// Published so that handlePreProcessSubmission can mark this step as SUBMIT_ERROR if
			// submission fails.
			dataPrepStepInfo = stepInfo;
			
		}
		
		/**
		 * sets both the {@link BatchJobInfo} and {@link BatchJobStepInfo} status to running and updates them in the database
		 */
		@Override
		protected void handleRunningStatusChangeEvent(Date timeAt) {
			super.handleRunningStatusChangeEvent(timeAt);
			
			// Only the data prep step moves the whole batch job to RUNNING. The permutation and
			// finalize steps update just their own step info.
			batchJobInfo.setStatusCode(BatchStatus.RUNNING.getStatusCd());
			batchInfoService.updateBatchJobInfo(batchJobInfo);
			
			stepInfo.setStatusCode(BatchStatus.RUNNING.getStatusCd());
			batchInfoService.updateBatchJobStepInfo(stepInfo);
		}


		/**
		 * updates the final {@link BatchJobStepInfo} status and, on error, the {@link BatchJobInfo} status in the database
		 */
		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode jobCompletionCode, 
				boolean errorsInSASLogFound, boolean warningsInSASLogFound, Date timeAt) {
			
			super.handleFinalStatusChangeEvent(jobCompletionCode, errorsInSASLogFound, warningsInSASLogFound, timeAt);
			
			// The step is closed first. The batch job is closed afterwards only on error.
			setFinalStepStatus(jobCompletionCode, errorsInSASLogFound, stepInfo, super.getExecutionJobId());
			
			// if error status, mark entire batch job as error also
			// this way if data prep step fails we don't have to wait
			// for the finalize step (step 3) to run
			if ( errorsInSASLogFound || ! isCompletionNormal(jobCompletionCode) ) {
				// Any error here ends the batch job at once as ERROR, with an end time. Normal
				// completion leaves the batch status for the finalize step to set.
				setFinalBatchJobStatus(BatchStatus.ERROR.getStatusCd(), System.currentTimeMillis());
			}
			
		}
		
	}
	
	@Override
	protected void preProcessPermutationJobsBeforeSubmission(Map<Integer, StepTwoAnalyzeSinglePermutationSASJob> permutationJobs) {
		// Make sure we save the BatchJobInfo.  It has all the permutation step infos in it
		batchInfoService.updateBatchJobInfo(batchJobInfo);
	}
	
	
	/**
	 * Job representing the permutation step
	 * 
	 */
	protected class BatchStepTwoAnalyzeSinglePermutationSASJob extends StepTwoAnalyzeSinglePermutationSASJob {

		private BatchJobStepInfo stepInfo;
		
		/**
		 * creates a new {@link BatchJobStepInfo} object and adds it to the {@link BatchJobInfo}
		 * 
		 * @param dom the domain object
		 * @param martRefreshDate the current mart refresh date
		 * @param domainObjectMetaService service for saving status changes
		 * @param permutationId used as part of the condition for filtering the mart data
		 * @param permutationsLatch latch of the permutation jobs
		 * 
		 */
		BatchStepTwoAnalyzeSinglePermutationSASJob(DomainObjectMeta dom, 
				Double martRefreshDate,DomainObjectMetaService domainObjectMetaService, 
				Integer permutationId, 		CountDownLatch permutationsLatch) {

			super(permutationId);
			// Every permutation uses order 2, so one batch job can hold several step infos with
			// the same order.
			stepInfo = newBatchJobStepInfo(super.getJobName(), 2);
			batchJobInfo.addStepInfo(stepInfo);
		}

		/**
		 * sets the {@link BatchJobStepInfo} status to running and updates it in the database.
		 * The step info itself is stored with the entire {@link BatchJobInfo}, which is saved after
		 * all submissions before the jobs are run - see
		 * {@link BatchEnterpriseAnalyticJobRun#preProcessPermutationJobsBeforeSubmission(Map)}
		 */
		@Override
		protected void handleRunningStatusChangeEvent(Date timeAt) {
			
			super.handleRunningStatusChangeEvent(timeAt);
			
			stepInfo.setStatusCode(BatchStatus.RUNNING.getStatusCd());
			// The update relies on the step info already being stored by
			// preProcessPermutationJobsBeforeSubmission.
			batchInfoService.updateBatchJobStepInfo(stepInfo);
			
		}


		/**
		 * updates the {@link BatchJobStepInfo} status and updates the database
		 */
		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode jobCompletionCode, 
				boolean errorsInSASLogFound, boolean warningsInSASLogFound, Date timeAt) {
			
			super.handleFinalStatusChangeEvent(jobCompletionCode, errorsInSASLogFound, warningsInSASLogFound, timeAt);
			
			// A failed permutation marks only its own step as ERROR. The batch job status is left
			// unchanged.
			setFinalStepStatus(jobCompletionCode, errorsInSASLogFound, stepInfo, super.getExecutionJobId());
			
		}
		
	}
	
	
	/**
	 * Job representing the finalize step
	 * 
	 */
	protected class BatchStepThreeFinalizeStepSASJob extends StepThreeFinalizeStepSASJob {
		
		//job step info representing this job 
		private BatchJobStepInfo stepInfo;
		
		public BatchStepThreeFinalizeStepSASJob(DomainObjectMeta dom, 
				Double martRefreshDate,DomainObjectMetaService domainObjectMetaService, 
				String lockTicketId) {
			
			super();
			
			// Order 3 marks the finalize step. As in step one, the step info is saved in the
			// constructor before being added to the batch record.
			stepInfo = newBatchJobStepInfo(super.getJobName(), 3);
			batchInfoService.saveBatchJobStepInfo(stepInfo);
			batchJobInfo.addStepInfo(stepInfo);
			
		}
		
		/**
		 * sets the {@link BatchJobStepInfo} status to running and updates it in the database
		 */
		@Override
		protected void handleRunningStatusChangeEvent(Date timeAt) {
			super.handleRunningStatusChangeEvent(timeAt);
			
			stepInfo.setStatusCode(BatchStatus.RUNNING.getStatusCd());
			batchInfoService.updateBatchJobStepInfo(stepInfo);
		}


		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode jobCompletionCode, 
				boolean errorsInSASLogFound, boolean warningsInSASLogFound, Date timeAt) {
			
			super.handleFinalStatusChangeEvent(jobCompletionCode, errorsInSASLogFound, warningsInSASLogFound, timeAt);
			
			setFinalStepStatus(jobCompletionCode, errorsInSASLogFound, stepInfo, super.getExecutionJobId());
			
			// The finalize step decides the final batch status and overwrites any status set
			// before. COMPLETED requires a normal completion and no SAS log errors.
			String status = ( ! errorsInSASLogFound && isCompletionNormal(jobCompletionCode) ? 
					BatchStatus.COMPLETED.getStatusCd() : BatchStatus.ERROR.getStatusCd() );
			
			setFinalBatchJobStatus(status, System.currentTimeMillis());
			
		}
		
	}
	
	/**
	 * In the RunEnterpriseAnalyticJob the analysis domain object has exception messages
	 * set if there are any errors in the SAS orchestration code.  To make sure that a batch
	 * job which fails in the orchestration does not go into good standing we need to
	 * update the statuses appropriately.
	 */
	@Override
	protected void setAnalysisStatusToError() {
		// Errors in the orchestration are carried over to the batch job as ERROR with an end time,
		// so the batch job does not finish in good standing.
		super.setAnalysisStatusToError();
		setFinalBatchJobStatus(BatchStatus.ERROR.getStatusCd(), System.currentTimeMillis());
	}
	

	/**
	 * Updates the batch job status and updates the job in the database
	 * 
	 * @param status the status to set
	 * @param statusDttm the status date to set
	 */
	protected void setFinalBatchJobStatus(String status, Long statusDttm) {
		// Status and end time are set before the single update, so both are stored together.
		batchJobInfo.setStatusCode(status);
		batchJobInfo.setEndDateTime(statusDttm);
		batchInfoService.updateBatchJobInfo(batchJobInfo);
	}
	
	
	/**
	 * Updates the batch job step status and updates the job step in the database
	 * based on the completion code
	 * 
	 * @param jobCompletionCode
	 * @param errorsInSASLogFound
	 * @param stepInfo
	 * @param executionJobId
	 * @return the status code that was set
	 */
	protected String setFinalStepStatus(CompletionCode jobCompletionCode, boolean errorsInSASLogFound,
			BatchJobStepInfo stepInfo, String executionJobId) {
		
		// Warnings never affect the result. A normal completion with errors in the SAS log still
		// gives ERROR.
		BatchStatus status = ( ! errorsInSASLogFound && isCompletionNormal(jobCompletionCode) ? 
				BatchStatus.COMPLETED : BatchStatus.ERROR );
		
		stepInfo.setStatusCode(status.getStatusCd());
		// The end time is taken at the moment this method runs, not from the event's timeAt.
		stepInfo.setEndDateTime(System.currentTimeMillis());
		stepInfo.setJesJobId(executionJobId);
		
		batchInfoService.updateBatchJobStepInfo(stepInfo);
		
		return status.getStatusCd();
	}
	
	
	/**
	 * Creates a new submitted step info for this batch job
	 * 
	 * @param stepName
	 * @param stepOrder
	 * @return the new step info
	 */
	private BatchJobStepInfo newBatchJobStepInfo(String stepName, int stepOrder) {
		
		// A new step starts as SUBMITTED with the current start time and no job id. batchJobInfo
		// must already have its batch job id, because each step copies it.
		BatchJobStepInfo jobStepInfo = new BatchJobStepInfo();
		
		jobStepInfo.setBatchJobId(batchJobInfo.getBatchJobId());
		// A fresh unique id is generated for each step, even when steps share the same order.
		jobStepInfo.setBatchJobStepId(IDGenerator.generateUniqueID(BATCH_JOB_STEP_ID_PREFIX));
		jobStepInfo.setStepOrder(stepOrder);
		jobStepInfo.setStepName(stepName);
		jobStepInfo.setStartDateTime(System.currentTimeMillis());
		jobStepInfo.setStatusCode(BatchStatus.SUBMITTED.getStatusCd());
		jobStepInfo.setJesJobId(null);
		
		return jobStepInfo;
		
	}
	
}
