/*
 * Tracks a stored subset filter job in a BatchJobInfo record, saving it through BatchInfoService
 * whenever the parent reports a status. Each override runs the parent first and reuses the status
 * string it returns. A running change saves only the status; intermediate errors add an end time,
 * and final handling adds an end time and the execution job id.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.CreateDataSelectionStoredSubsetFilterJob;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;

import java.util.Date;

/**
 * This is a batch job which saves a subset filter of a data selection
 * and tracks the batch job status
 *
 */
public class BatchDataSelectionSaveSubsetFilterJobRun extends CreateDataSelectionStoredSubsetFilterJob {

	/**
	 * Shared by all three callbacks; each one saves the whole record, so fields set earlier are
	 * saved again.
	 */
	private BatchJobInfo batchJobInfo;
	
	private BatchInfoService batchInfoService; 
	
	/**
	 * 
	 * @param dataSelectionDomainObject
	 * @param dataMartRefreshDate
	 * @param batchJobInfo
	 * @param domainObjectMetaService
	 * @param batchInfoService
	 * @param dataSecurityService
	 * @param dataSelectionDAO
	 */
	public BatchDataSelectionSaveSubsetFilterJobRun(DomainObjectMeta dataSelectionDomainObject,
			Double dataMartRefreshDate, BatchJobInfo batchJobInfo, 
			DomainObjectMetaService domainObjectMetaService, BatchInfoService batchInfoService,
			SWADataSecurityAttributeFilterConsumingService dataSecurityService, DataSelectionDAO dataSelectionDAO) {
		// The batch record and service are assigned after super returns, so any parent callback
		// reached during construction would see them null.
		super(dataSelectionDomainObject, dataMartRefreshDate, domainObjectMetaService, dataSecurityService, dataSelectionDAO);
		
		this.batchJobInfo = batchJobInfo;
		this.batchInfoService = batchInfoService;
	}

	
	@Override
	protected String processRunningStatusChangeForDomainObject(Date timeAt) {
		
		// call super impl
		String newStatus = super.processRunningStatusChangeForDomainObject(timeAt);
		
		batchJobInfo.setStatusCode(newStatus);
		batchInfoService.updateBatchJobInfo(batchJobInfo);

		return newStatus;
		
	}


	@Override
	protected String handleIntermediateErrors() {
		
		// call super impl
		String status = super.handleIntermediateErrors();
		
		batchJobInfo.setStatusCode(status);
		// An intermediate error is treated as terminal for the record, hence the end time, but the
		// job id is left unset.
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		
		batchInfoService.updateBatchJobInfo(batchJobInfo);

		return status;
		
	}

	
	@Override
	protected String processFinalStatusChangeForDomainObject(
			boolean executionCompletedNormally, boolean errorsInSASLog, boolean warningsInSASLog, 
			Date timeAt) {
		
		// call super impl
		String newStatus = super.processFinalStatusChangeForDomainObject(
				executionCompletedNormally, errorsInSASLog, warningsInSASLog,  timeAt);
		
		batchJobInfo.setStatusCode(newStatus);
		batchJobInfo.setEndDateTime(System.currentTimeMillis());
		// getExecutionJobId is read after the parent's final handling has run.
		batchJobInfo.setJesJobId(getExecutionJobId());
		
		batchInfoService.updateBatchJobInfo(batchJobInfo);
		
		// The parent's status is passed through unchanged, keeping the domain object and batch
		// record in agreement.
		return newStatus;
		
	}
}
