/*
 * Declares the data-access operations for batch records keyed by String ids, together with their
 * jobs and job steps. Beyond the inherited generic operations, it adds lookups by batch, job, step
 * and JES job id, per-batch job counts, create, update and delete calls for jobs and steps, and a
 * bulk status reset.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;

import java.util.List;
import java.util.Map;

public interface BatchInfoDAO extends GenericDao<BatchInfo, String> {

	public List<BatchJobInfo> getBatchJobs(String batchId);

	public BatchJobInfo getBatchJobInfo(String batchId, String batchJobId);

	public Map<String, Long> getJobCount();

	public BatchJobInfo saveBatchJobInfo(BatchJobInfo batchJobInfo);

	public BatchJobInfo updateBatchJobInfo(BatchJobInfo batchJobInfo);

	public BatchJobInfo deleteBatahJobInfo(BatchJobInfo batchJobInfo);

	public BatchJobStepInfo getBatchJobStepInfo(String batchJobId, String batchJobStepId);

	public BatchJobStepInfo saveBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

	public BatchJobStepInfo updateBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

	public BatchJobStepInfo deleteBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

	public List<BatchInfo> getLastNBatchRecords(int lastNBatchRecords);

	public List<BatchInfo> getAllBatchInfo();

	public BatchJobInfo getBatchJobInfoByJESId(String jesJobId);

	public List<String> getAllBatchJobJESIds();

	List<String> getAllBatchJobStepInfoJESIds();

	/**
	 * Moves every batch whose status is one of inputStates to finalState, along with its jobs and
	 * steps that are still active, and returns the batches it changed.
	 */
	List<BatchInfo> resetBatch(String finalState, String... inputStates);
}
