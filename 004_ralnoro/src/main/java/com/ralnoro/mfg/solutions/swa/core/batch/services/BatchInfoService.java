package com.ralnoro.mfg.solutions.swa.core.batch.services;

import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * Persists and looks up batch runs, their jobs and job steps. It also reads job logs and clears
 * old or hung runs.
 */
public interface BatchInfoService {

    /**
     * Gets all {@link BatchInfo}
     * 
     * @return List of batch information.
     */
    List<BatchInfo> getAllBatchInfo();

    /**
     * Regular and forced runs are listed and retained separately. See
     * retainConfiguredNumberOfRegularBatchRecords and retainConfiguredNumberOfForcedBatchRecords.
     */
    List<BatchInfo> getAllRegularBatchInfo();

    List<BatchInfo> getAllForcedBatchInfo();

    /**
     * Gets a {@link BatchInfo}.
     * 
     * @param id
     *            Batch identifier.
     * @return Matching batch information.
     */
    BatchInfo getBatchInfo(String id);

    /**
     * Saves a {@link BatchInfo}
     * 
     * @param info
     *            {@link BatchInfo} to be persisted.
     * @see {@link BatchInfo}
     * @return Persisted batch information.
     */
    BatchInfo saveBatchInfo(BatchInfo info);

    /**
     * Updates a {@link BatchInfo}
     * 
     * @param info
     *            {@link BatchInfo} to be updated.
     * @see {@link BatchInfo}
     * @return Updated batch information.
     */
    BatchInfo updateBatchInfo(BatchInfo info);

    /**
     * Deletes a {@link BatchInfo}
     * 
     * @param info
     *            {@link BatchInfo} to be deleted.
     * @see {@link BatchInfo}
     * @return deleted batch information.
     * @throws WarrantyException
     */
    BatchInfo deleteBatchInfo(BatchInfo info) throws WarrantyException;

    /**
     * Deletes last n number of {@link BatchInfo} record(s)
     * 
     * @param numberOfRecordsToDelete
     *            number of {@link BatchInfo} record(s) to be deleted
     * @see {@link BatchInfo}
     * @return List of deleted batch information.
     * @throws WarrantyPartialUpdateException
     */
    List<BatchInfo> deleteLastNBatchRecords(int numberOfRecordsToDelete) throws WarrantyPartialUpdateException;

    /**
     * Deletes the list of {@link BatchInfo} record(s)
     * 
     * @param batchInfosToDelete
     *            List of {@link BatchInfo} to be deleted
     * @see {@link BatchInfo}
     * @return List of deleted batch information.
     * @throws WarrantyPartialUpdateException
     */
    List<BatchInfo> deleteBatchInfos(List<BatchInfo> batchInfosToDelete) throws WarrantyPartialUpdateException;

    /**
     * Deletes a {@link BatchInfo} by its identifier.
     * 
     * @param batchId
     *            identifier of the {@link BatchInfo} to be deleted.
     * @see {@link BatchInfo}
     * @return id of deleted {@link BatchInfo}
     * @throws WarrantyException
     */
    String deleteBatchInfoById(String batchId) throws WarrantyException;

    /**
     * Deletes the regular {@link BatchInfo} record(s), retaining the
     * configured number of {@link BatchInfo} records.
     * 
     * @see {@link BatchInfo}
     * @return List of deleted {@link BatchInfo}
     */
    List<BatchInfo> retainConfiguredNumberOfRegularBatchRecords();

    /**
     * Deletes the forced {@link BatchInfo} record(s), retaining the
     * configured number of {@link BatchInfo} records.
     * 
     * @see {@link BatchInfo}
     * @return List of deleted {@link BatchInfo}
     */
    List<BatchInfo> retainConfiguredNumberOfForcedBatchRecords();
    
    /**
     * Gets the {@link BatchJobInfo} records of the given batch.
     * 
     * @return List of batch job information.
     */
    List<BatchJobInfo> getBatchJobs(String batchId);

    /**
     * Gets a {@link BatchJobInfo}.
     * 
     * @param batchId
     *            Batch identifier.
     * @param batchJobId
     *            Batch job identifier.
     * @return Matching {@link BatchJobInfo}
     */
    BatchJobInfo getBatchJobInfo(String batchId, String batchJobId);

    /**
     * Gets all {@link BatchJobInfo} of a batch.
     * 
     * @param batchId
     *            Batch identifier.
     * @return Matching {@link BatchJobInfo}
     */
    List<BatchJobInfo> getAllBatchJobInfo(String batchId);

    /**
     * Saves a {@link BatchJobInfo}
     * 
     * @param batchJobInfo
     *            {@link BatchJobInfo} to be persisted.
     * @see {@link BatchJobInfo}
     * @return Saved batch job information.
     */
    BatchJobInfo saveBatchJobInfo(BatchJobInfo batchJobInfo);

    /**
     * Updates a {@link BatchJobInfo}
     * 
     * @param batchJobInfo
     *            {@link BatchJobInfo} to be updated.
     * @see {@link BatchJobInfo}
     * @return Updated {@link BatchJobInfo}
     */
    BatchJobInfo updateBatchJobInfo(BatchJobInfo batchJobInfo);

    /**
     * Deletes a single BatchJobInfo and returns it. Callers and implementations must use the
     * method name exactly as declared.
     */
    BatchJobInfo deleteBatahJobInfo(BatchJobInfo batchJobInfo);

    /**
     * Gets a {@link BatchJobStepInfo}.
     * 
     * @param batchJobId
     *            Batch Job identifier.
     * @param batchJobStepId
     *            Batch Job Step identifier.
     * @return Matching {@link BatchJobStepInfo}
     */
    BatchJobStepInfo getBatchJobStepInfo(String batchJobId, String batchJobStepId);

    /**
     * Step counterparts of the BatchJobInfo save, update and delete methods. Each returns the step
     * it handled.
     */
    BatchJobStepInfo saveBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

    BatchJobStepInfo updateBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

    BatchJobStepInfo deleteBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo);

    /**
     * Returns log content as a list of lines. startIndex and numberOfRecords bound the portion read,
     * so a caller can page through a large log. Failures surface as WarrantyException.
     */
    List<String> getBatchJobLog(BatchJobInfo batchJobInfo, int startIndex, int numberOfRecords) throws WarrantyException;

    List<String> getBatchJobLog(String batchId, String batchJobId, int startIndex, int numberOfRecords) throws WarrantyException;

    /**
     * Same paging rules as getBatchJobLog, but for one step, addressed by batch, job and step id.
     */
    List<String> getBatchJobStepLog(String batchId, String batchJobId, String batchJobStepId, int startIndex, int numberOfRecords) throws WarrantyException;

    /**
     * Looks up a job by its JES id rather than by batch id and job id.
     */
    BatchJobInfo getBatchJobInfoByJESId(String jesId);

    List<String> getAllBatchJobandStepJESIds();

    /**
     * Returns the batch runs that were reset.
     */
    List<BatchInfo> resetHungBatchRuns();
}
