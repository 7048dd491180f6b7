/*
 * Mirrors each status change of the analysis run job onto a BatchJobInfo record and saves it
 * through BatchInfoService. Each override calls the parent first, copies the status string it
 * returns into the record, saves the record, and returns that same status, so the parent's own
 * flow sees no difference. A running change updates only the status. Intermediate-error and final
 * handling also stamp an end time in epoch milliseconds, and final handling also stores the
 * execution job id. The same record and service instance serve every callback for the life of the
 * job.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunAnalysisJob;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import java.util.Date;

/**
 * This is a batch analysis job which extends the regular {@link RunAnalysisJob}
 * and adds batch related behavior/status tracking
 * 
 */
public class BatchAnalysisJobRun extends RunAnalysisJob {

	/**
	 * Mutated and re-saved on every status callback; no override checks it for null, so it must be
	 * supplied.
	 */
	private BatchJobInfo batchJobInfo;
	
	/**
	 * Writes batchJobInfo back after each change; its failures are not caught here and reach the
	 * parent's callback.
	 */
	private BatchInfoService batchInfoService; 
	
	
	/**
	 * @see RunAnalysisJob#RunAnalysisJob
	 */
	public BatchAnalysisJobRun(DomainObjectMeta dom, Double martRefreshDate, 
			DomainObjectMeta dsDom, DataSelection selectedDataSelection, 
			BatchJobInfo batchJobInfo, DomainObjectMetaService domainObjectMetaService, 
			BatchInfoService batchInfoService, SWADataSecurityAttributeFilterConsumingService dataSecurityService, 
			AnalysisServiceCore analysisService) {
		
		super(dom, martRefreshDate, dsDom, selectedDataSelection, domainObjectMetaService, 
				dataSecurityService, analysisService);
		
		this.batchJobInfo = batchJobInfo;
		this.batchInfoService = batchInfoService;
	}


	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunAnalysisJob#processRunningStatusChangeForDomainObject
	 */
	@Override
	protected String processRunningStatusChangeForDomainObject(Date timeAt) {
		
		// call super impl
		String newStatus = super.processRunningStatusChangeForDomainObject(timeAt);
		
		// Copying the parent's result keeps the batch status identical to the status the parent
		// just computed.
		batchJobInfo.setStatusCode(newStatus);
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		

		return newStatus;
		
	}


	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunAnalysisJob#handleIntermediateErrors
	 */
	@Override
	protected String handleIntermediateErrors() {
		
		// call super impl
		String status = super.handleIntermediateErrors();
		
		batchJobInfo.setStatusCode(status);
		// End time comes from System.currentTimeMillis rather than timeAt, so it records when this
		// update ran.
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		batchInfoService.updateBatchJobInfo(batchJobInfo);

		return status;
		
	}

	
	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.RunAnalysisJob#processFinalStatusChangeForDomainObject
	 */
	@Override
	protected String processFinalStatusChangeForDomainObject(
			boolean executionCompletedNormally, boolean errorsInSASLog, boolean warningsInSASLog, 
			Date timeAt) {
		
		// call super impl
		String newStatus = super.processFinalStatusChangeForDomainObject(
				executionCompletedNormally, errorsInSASLog, warningsInSASLog,  timeAt);
		
		batchJobInfo.setStatusCode(newStatus);
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		// The job id is written only on final status; running and intermediate-error updates leave
		// whatever value the record already held.
		batchJobInfo.setJesJobId(getExecutionJobId());
		
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		
		// Returning the parent's status unchanged lets callers behave exactly as with the plain
		// analysis job.
		return newStatus;
		
	}

}
