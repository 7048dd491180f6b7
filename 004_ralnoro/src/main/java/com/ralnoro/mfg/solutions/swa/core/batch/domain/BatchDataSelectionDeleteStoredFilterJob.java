package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.DeleteDataSelectionStoredFilterJob;

import java.util.Date;

/**
 * Batch job that deletes the stored filter of a data selection
 * and tracks the batch job status
 *
 */
public class BatchDataSelectionDeleteStoredFilterJob extends	DeleteDataSelectionStoredFilterJob {

	
	/**
	 * The batch record this job mirrors. Each status hook mutates and persists this one instance,
	 * so it must be non-null.
	 */
	private BatchJobInfo batchJobInfo;
	
	private BatchInfoService batchInfoService; 
	
	/**
	 * 
	 * @param dataSelectionDomain
	 * @param domainObjectMetaService
	 * @param batchInfoService
	 * @param batchJobInfo
	 * @param dataSelectionDAO
	 */
	public BatchDataSelectionDeleteStoredFilterJob(DomainObjectMeta dataSelectionDomain,
			DomainObjectMetaService domainObjectMetaService,
			BatchInfoService batchInfoService, BatchJobInfo batchJobInfo, DataSelectionDAO dataSelectionDAO) {
		super(dataSelectionDomain, domainObjectMetaService, dataSelectionDAO);
		this.batchJobInfo = batchJobInfo;
		this.batchInfoService = batchInfoService;
	}

	/**
	 * Updates the batch job info status with the running status of the domain object
	 */
	@Override
	protected String processRunningStatusChangeForDomainObject(Date timeAt) {
		
		// call super impl
		String newStatus = super.processRunningStatusChangeForDomainObject(timeAt);
		
		// Copies the status the base class computed. No end time is set at the running stage; only
		// the final hook sets one.
		batchJobInfo.setStatusCode(newStatus);
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		
		return newStatus;
		
	}

	
	/**
	 * Updates the batch job info with the final status, end time and job id
	 */
	@Override
	protected String processFinalStatusChangeForDomainObject(
			boolean executionCompletedNormally, boolean errorsInSASLog, boolean warningsInSASLog, 
			Date timeAt) {
		
		// call super impl
		String newStatus = super.processFinalStatusChangeForDomainObject(
				executionCompletedNormally, errorsInSASLog, warningsInSASLog,  timeAt);
		
		batchJobInfo.setStatusCode(newStatus);
		// The end time and execution job id are written only on final status, after the base class
		// has produced the final status string.
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		batchJobInfo.setJesJobId(getExecutionJobId());
		
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		
		return newStatus;
		
	}


	
}
