package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.DeleteDataSelectionStoredFilterUnusedDimensionalTablesJob;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.util.Date;

/**
 * Batch job that deletes unused dimensional tables of stored data selection filters
 * and tracks the batch job status
 *
 */
public class BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob extends	DeleteDataSelectionStoredFilterUnusedDimensionalTablesJob {

	
	/**
	 * The batch record updated by this job's status events. It must be non-null before the first
	 * event.
	 */
	private BatchJobInfo batchJobInfo;
	
	private BatchInfoService batchInfoService; 
	
	/**
	 * 
	 * @param batchInfoService
	 * @param batchJobInfo
	 */
	public BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob(BatchInfoService batchInfoService, BatchJobInfo batchJobInfo) {
		super();
		this.batchJobInfo = batchJobInfo;
		this.batchInfoService = batchInfoService;
	}

	/**
	 * Updates the batch job info status to be running
	 * 
	 * @see com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.DeleteDataSelectionStoredFilterUnusedDimensionalTablesJob#handleRunningStatusChangeEvent(Date)
	 */
	@Override
	protected void handleRunningStatusChangeEvent(Date timeAt) {
		super.handleRunningStatusChangeEvent(timeAt);
		// The base hook returns nothing, so the batch status is fixed to RUNNING here instead of
		// being copied from the base class.
		batchJobInfo.setStatusCode(BatchStatus.RUNNING.getStatusCd());
		batchInfoService.updateBatchJobInfo(batchJobInfo);
	}

	@Override
	protected void handleFinalStatusChangeEvent(CompletionCode jobCompletionCode,
			boolean errorsInSASLogFound, boolean warningsInSASLogFound, Date timeAt) {

		super.handleFinalStatusChangeEvent(jobCompletionCode, errorsInSASLogFound, warningsInSASLogFound, timeAt);
		
		// COMPLETED only for a normal completion code with no errors in the SAS log, else ERROR.
		batchJobInfo.setStatusCode(( ! errorsInSASLogFound && isCompletionNormal(jobCompletionCode) ? 
				BatchStatus.COMPLETED.getStatusCd() : BatchStatus.ERROR.getStatusCd() ));
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		batchJobInfo.setJesJobId(getExecutionJobId());
		
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		
	}

}
