/*
 * Serves batch run records and their jobs and job steps, reading and writing them through the DAO
 * and adding SAS datetime values derived from each loaded record's Java start and end dates. The
 * listing methods load all batches, replace the invoker id with a display name, attach job counts
 * and sort newest first; the regular and forced variants then filter that list by batch type, and
 * the retention methods trim each kind to a configured count by deleting the oldest entries.
 * Deleting a batch marks it as deleting, then a background thread removes each job, its steps and
 * their job execution resources, and finally the batch row. Log requests resolve a job or step to
 * its job execution id and read the SAS log through the log service. All collaborators arrive
 * through setters and are used without null checks, so each must be set before any method runs.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.core.batch.dao.BatchInfoDAO;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchStatus;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.util.JobResourcesCleanupUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.WarrantySpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAViewSASLogService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchInfoServiceImpl implements BatchInfoService {
    /**
     * Fallback retention count used when the configured value cannot be parsed or is zero or
     * negative; for example, a value of "abc" or "-3" both end up keeping 1 batch.
     */
    private static final int DEFAULT_BATCH_TO_PRESERVE = 1;

    private MfgCommonsLogger logger = LoggerUtil.getLogger(BatchInfoServiceImpl.class);

    /**
     * Source of batch, job and step rows; every read, write and delete in this class goes through
     * it.
     */
    private BatchInfoDAO batchInfoDAO;

    private JobExecutionServiceInterface jobExecutionServiceInterface;

    /**
     * Supplies the two retention limits read by the retain methods.
     */
    private SWAConfigurationService swaConfigurationService;

    /**
     * Reads SAS log lines for a job execution id; used by the log methods.
     */
    private SWAViewSASLogService swaViewSASLogService;

    /**
     * Looks up domain object metadata so job deletion can tell whether a job execution id is still
     * referenced there.
     */
    private DomainObjectMetaService domainObjectMetaService;

    public void setBatchInfoDAO(BatchInfoDAO batchInfoDAO) {
        this.batchInfoDAO = batchInfoDAO;
    }

    public void setJobExecutionServiceInterface(JobExecutionServiceInterface jobExecutionServiceInterface) {
        this.jobExecutionServiceInterface = jobExecutionServiceInterface;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    public void setSwaViewSASLogService(SWAViewSASLogService swaViewSASLogService) {
        this.swaViewSASLogService = swaViewSASLogService;
    }

    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    /**
     * Loads all batches and fetches job counts once, as a map keyed by batch id. It then enriches
     * each batch in place: the invoker id becomes the display name, the job count is set from the
     * map (null when a batch has no entry), the job list is cleared, and SAS datetimes are added.
     * A null or empty list is returned unchanged and is not sorted.
     */
    @Override
    public List<BatchInfo> getAllBatchInfo() {
        List<BatchInfo> batchList = batchInfoDAO.getAllBatchInfo();
        if (batchList != null && !batchList.isEmpty()) {
            Map<String, Long> jobCount = batchInfoDAO.getJobCount();
            for (BatchInfo batchInfo : batchList) {
                IdentityDTO swaIdentity = null;
                try {
                    // A lookup failure is only printed, and swaIdentity stays null, so the batch
                    // keeps its raw invoker id and reaches the warning below.
                    swaIdentity = WarrantySpringBeanLocator.getSWAIdentityService().getSWAIdentity(
                            batchInfo.getInvokedBy(), true, false, false);
                } catch (WarrantyException e) {
                    e.printStackTrace();
                }
                if (swaIdentity != null) {
                    // A null or empty display name leaves the raw invoker id in place.
                    if (swaIdentity.getDisplayName() != null && swaIdentity.getDisplayName().length() > 0) {
                        batchInfo.setInvokedBy(swaIdentity.getDisplayName());
                    }
                } else {
                    logger.warn("Could not find user with id=" + batchInfo.getInvokedBy()
                            + ", who is the invoker of batch = " + batchInfo.getBatchId());
                }
                batchInfo.setJobCount(jobCount.get(batchInfo.getBatchId()));
                // Job details are dropped from list results; getBatchInfo loads them for a single
                // batch.
                batchInfo.setJobInfoList(null);
                try {
                    // A conversion error skips the remaining conversion for this batch only. The
                    // end datetime is converted only when present, so a batch without an end date
                    // gets no SAS end value.
                    batchInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchInfo.getStartDateTime()));
                    if (batchInfo.getEndDateTime() != null) {
                        batchInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchInfo.getEndDateTime()));
                    }
                } catch (Exception e) {
                    logger.error("Error while converting java date to sas date", e);
                }
            }
            // Sorts newest first by start datetime; for example, starts on day 3, day 1 and day 2
            // come out as 3, 2, 1. A pair where either batch or its start date is null compares as
            // equal.
            Collections.sort(batchList, new Comparator<BatchInfo>() {
                @Override
                public int compare(BatchInfo o1, BatchInfo o2) {
                    if (o1 != null && o2 != null && o1.getStartDateTime() != null && o2.getStartDateTime() != null) {
                        return o2.getStartDateTime().compareTo(o1.getStartDateTime());
                    }
                    return 0;
                }
            });
        }
        return batchList;
    }

    @Override
    public List<BatchInfo> getAllRegularBatchInfo() {
        // Filters the enriched, newest-first list in place, dropping each batch whose type equals
        // ForcedExecute, ignoring case; a batch with a null type is kept. It relies on
        // getAllBatchInfo returning a list rather than null.
        List<BatchInfo> allBatchInfo = getAllBatchInfo();
        for (Iterator<BatchInfo> iterator = allBatchInfo.iterator(); iterator.hasNext();) {
            BatchInfo batchInfo = iterator.next();
            if ("ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType())) {
                iterator.remove();
            }
        }
        return allBatchInfo;
    }

    @Override
    public List<BatchInfo> getAllForcedBatchInfo() {
        // Inverse of the regular filter: it keeps only batches whose type equals ForcedExecute,
        // ignoring case, so a batch with a null type is removed here.
        List<BatchInfo> allBatchInfo = getAllBatchInfo();
        for (Iterator<BatchInfo> iterator = allBatchInfo.iterator(); iterator.hasNext();) {
            BatchInfo batchInfo = iterator.next();
            if (!"ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType())) {
                iterator.remove();
            }
        }
        return allBatchInfo;
    }

    /**
     * Adds SAS start and end datetimes to each job of the batch. Unlike for batches, both ends are
     * converted without a null check, and an error on one job is logged before the loop moves on
     * to the next.
     */
    @Override
    public List<BatchJobInfo> getBatchJobs(String batchId) {
        List<BatchJobInfo> batchJobs = batchInfoDAO.getBatchJobs(batchId);
        if (batchJobs != null && !batchJobs.isEmpty()) {
            for (BatchJobInfo batchJobInfo : batchJobs) {
                try {
                    batchJobInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo
                            .getStartDateTime()));
                    batchJobInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo.getEndDateTime()));
                } catch (Exception e) {
                    logger.error("Error while converting java date to sas date", e);
                }
            }
        }
        return batchJobs;
    }

    /**
     * Keeps the newest N regular batches, with N read from configuration, and deletes the rest.
     * Because the list is sorted newest first, the tail past index N holds the oldest; for
     * example, 7 batches with N = 5 deletes indices 5 and 6 and returns the first 5. Any
     * exception, including a partial delete failure, is logged and the full list is returned.
     */
    @Override
    public List<BatchInfo> retainConfiguredNumberOfRegularBatchRecords() {
        List<BatchInfo> batchList = getAllRegularBatchInfo();
        try {
            String batchMaxRecordToPersistStr = swaConfigurationService
                    .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.REGULAR_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST);
            // No setting means no limit, so nothing is deleted and every regular batch is
            // returned.
            if (batchMaxRecordToPersistStr == null || batchMaxRecordToPersistStr.trim().equals("")) {
                logger.info("Max batch record to persist is empty");
                return batchList;
            }
            int batchMaxRecordToPersist = DEFAULT_BATCH_TO_PRESERVE;
            try {
                // A non-numeric value leaves the default of 1 in place rather than failing the
                // whole call.
                batchMaxRecordToPersist = Integer.parseInt(batchMaxRecordToPersistStr);
            } catch (Exception e) {
                logger.info("Invalid value configured for max regular batch records to persist, using the default value of "
                        + DEFAULT_BATCH_TO_PRESERVE);
            }
            if (batchMaxRecordToPersist <= 0) {
                logger.info("A non-positive value for max batch records to persist=" + batchMaxRecordToPersist
                        + " is invalid, assuming it to be " + DEFAULT_BATCH_TO_PRESERVE);
                batchMaxRecordToPersist = DEFAULT_BATCH_TO_PRESERVE;
            }
            // Nothing to trim when the count is within the limit; for example, 3 batches under a
            // limit of 5.
            if (batchList.size() <= batchMaxRecordToPersist) {
                return batchList;
            }
            logger.info("Max batch records to persist= " + batchMaxRecordToPersist
                    + " is lesser than currently available batch records= " + batchList.size());
            logger.info("Deleting the oldest " + (batchList.size() - batchMaxRecordToPersist) + " batch records");
            // subList returns a view backed by batchList, so the deleted tail and the returned
            // head share that list's storage.
            deleteBatchInfos(batchList.subList(batchMaxRecordToPersist, batchList.size()));
            return batchList.subList(0, batchMaxRecordToPersist);
        } catch (Exception e) {
            logger.error("Error occurred while deleting batch records", e);
        }
        return batchList;
    }

    /**
     * Same trimming as the regular variant, but over forced batches with their own configured
     * limit. The two limits apply independently, so one kind never counts against the other.
     */
    @Override
    public List<BatchInfo> retainConfiguredNumberOfForcedBatchRecords() {
        List<BatchInfo> batchList = getAllForcedBatchInfo();
        try {
            String forcedBatchMaxRecordToPersistStr = swaConfigurationService
                    .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.FORCED_BATCH_MAX_NUMBER_OF_RECORD_TO_PERSIST);
            if (forcedBatchMaxRecordToPersistStr == null || forcedBatchMaxRecordToPersistStr.trim().equals("")) {
                logger.info("Max forced batch records to persist is empty");
                return batchList;
            }
            int batchMaxRecordToPersist = DEFAULT_BATCH_TO_PRESERVE;
            try {
                batchMaxRecordToPersist = Integer.parseInt(forcedBatchMaxRecordToPersistStr);
            } catch (Exception e) {
                logger.info("Invalid value configured for max forced batch records to persist, using the default value of "
                        + DEFAULT_BATCH_TO_PRESERVE);
            }
            if (batchMaxRecordToPersist <= 0) {
                logger.info("A non-positive value for max forced batch records to persist=" + batchMaxRecordToPersist
                        + " is invalid, assuming it to be " + DEFAULT_BATCH_TO_PRESERVE);
                batchMaxRecordToPersist = DEFAULT_BATCH_TO_PRESERVE;
            }
            if (batchList.size() <= batchMaxRecordToPersist) {
                return batchList;
            }
            logger.info("Max forced batch records to persist= " + batchMaxRecordToPersist
                    + " is lesser than currently available forced batch records= " + batchList.size());
            logger.info("Deleting the oldest " + (batchList.size() - batchMaxRecordToPersist) + " forced batch records");
            // Each deletion only starts a background cleanup, so the head is returned while the
            // older batches may still be in the middle of removal.
            deleteBatchInfos(batchList.subList(batchMaxRecordToPersist, batchList.size()));
            return batchList.subList(0, batchMaxRecordToPersist);
        } catch (Exception e) {
            logger.error("Error occurred while deleting forced batch records", e);
        }
        return batchList;
    }

    /**
     * Loads one batch with its full job list attached, unlike the list methods, and returns null
     * for an unknown id. deleteBatchInfo uses this job list to find the jobs to clean up.
     */
    @Override
    public BatchInfo getBatchInfo(String batchId) {
        BatchInfo batchInfo = batchInfoDAO.findById(batchId);
        if (batchInfo != null) {
            List<BatchJobInfo> jobInfoList = batchInfoDAO.getBatchJobs(batchId);
            batchInfo.setJobInfoList(jobInfoList);
            try {
                batchInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchInfo.getStartDateTime()));
                if (batchInfo.getEndDateTime() != null) {
                    batchInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchInfo.getEndDateTime()));
                }
            } catch (Exception e) {
                logger.error("Error while converting java date to sas date", e);
            }
        }
        return batchInfo;
    }

    @Override
    public BatchInfo saveBatchInfo(BatchInfo batchInfo) {
        batchInfoDAO.save(batchInfo);
        return batchInfo;
    }

    @Override
    public BatchInfo updateBatchInfo(BatchInfo batchInfo) {
        batchInfoDAO.update(batchInfo);
        return batchInfo;
    }

    /**
     * Deletes whichever records the DAO returns as the last N, with the same per-batch failure
     * reporting as deleteBatchInfos. The records are returned only when no batch delete failed.
     */
    @Override
    public List<BatchInfo> deleteLastNBatchRecords(int lastNBatchRecords) throws WarrantyPartialUpdateException {
        List<BatchInfo> batchInfos = batchInfoDAO.getLastNBatchRecords(lastNBatchRecords);
        deleteBatchInfos(batchInfos);
        return batchInfos;
    }

    /**
     * Tries each batch in turn and records a success or failure entry for every one, so one failed
     * batch does not stop the rest. If any failed, the thrown exception carries the whole list,
     * successes included. Only WarrantyException is caught per batch; any other exception ends the
     * loop. A null or empty input is returned as is.
     */
    @Override
    public List<BatchInfo> deleteBatchInfos(List<BatchInfo> batchInfos) throws WarrantyPartialUpdateException {
        boolean partialFailure = false;
        List<WarrantyPartialUpdateExceptionData<BatchInfo, Object>> partialFailureDataList = new ArrayList<WarrantyPartialUpdateExceptionData<BatchInfo, Object>>();
        if (batchInfos != null && batchInfos.size() > 0) {
            for (BatchInfo batchInfo : batchInfos) {
                try {
                    deleteBatchInfo(batchInfo);
                    partialFailureDataList.add(new WarrantyPartialUpdateExceptionData<BatchInfo, Object>(batchInfo, true));
                } catch (WarrantyException e) {
                    partialFailure = true;
                    partialFailureDataList
                            .add(new WarrantyPartialUpdateExceptionData<BatchInfo, Object>(batchInfo, false));
                }
            }
            if (partialFailure) {
                WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                        WarrantyCommonExceptionCode.SWA_BATCH_DELETE_ERROR, "Could not delete few batch infomation");
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        }
        return batchInfos;
    }

    /**
     * Reloads the batch by id to get its current status and job list, and throws while it is
     * submitted or running. Otherwise it stores the deleting status before any cleanup begins.
     * Cleanup runs on a new thread, so the method returns before the jobs and the row are gone,
     * and errors in that thread never reach the caller.
     */
    @Override
    public BatchInfo deleteBatchInfo(final BatchInfo batchInfoInput) throws WarrantyException {

        BatchInfo batchInfo = getBatchInfo(batchInfoInput.getBatchId());
        if (batchInfo.isSubmittedOrRunning()) {
            logger.error("Unable to delete batch as batch is in " + batchInfo.getStatusCode() + " status");
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_DELETE_ERROR,
                    "Unable to delete batch as batch is in " + batchInfo.getStatusCode() + " status");
        }

        // A batch already marked as deleting is left alone and only logged, so a repeat call does
        // not start a second cleanup thread for it.
        if (!BatchStatus.DELETING.getStatusCd().equalsIgnoreCase(batchInfo.getStatusCode())) {
            batchInfo.setStatusCode(BatchStatus.DELETING.getStatusCd());
            batchInfoDAO.update(batchInfo);
            // The thread name carries the batch id, which ties the cleanup work to its batch. Jobs
            // are removed before the batch row, so the batch row remains until all of its jobs
            // have been processed.
            new Thread("WarrantyBatchCleanUpForBatchId[" + batchInfo.getBatchId() + "]") {
                @Override
                public void run() {

                    List<BatchJobInfo> jobInfoList = batchInfo.getJobInfoList();
                    if (jobInfoList != null && jobInfoList.size() > 0) {
                        for (BatchJobInfo batchJobInfo : jobInfoList) {
                            deleteBatahJobInfo(batchJobInfo);
                        }
                    }
                    batchInfoDAO.delete(batchInfo);
                    logger.info("Batch " + batchInfo + " deleted");
                }
            }.start();
        } else {
            logger.error(batchInfo + " batch is already in deleting status");
        }
        return batchInfo;
    }

    /**
     * Frees the job execution resources for the given id through the cleanup utility. A
     * JobException goes back to the caller, which logs it and carries on with the row delete.
     */
    private void deleteJobDetailsFromJES(String jesJobId) throws JobException {
        JobResourcesCleanupUtil.cleanUpJob(jesJobId);
    }

    /**
     * Looks the batch up first, so an unknown id raises a not-found exception before
     * deleteBatchInfo is reached. It returns the id of the batch now marked for deletion.
     */
    @Override
    public String deleteBatchInfoById(String batchId) throws WarrantyException {
        BatchInfo batchInfo = batchInfoDAO.findById(batchId);
        if (batchInfo == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id="
                    + batchId + " , batch job id=" + batchInfo);
        }
        return deleteBatchInfo(batchInfo).getBatchId();
    }

    /**
     * Adds SAS datetimes to the job and to each of its steps. A conversion error anywhere stops
     * the remaining conversions for this job, so later steps are left without SAS values, but the
     * job is still returned.
     */
    @Override
    public BatchJobInfo getBatchJobInfo(String batchId, String batchJobId) {
        BatchJobInfo batchJobInfo = batchInfoDAO.getBatchJobInfo(batchId, batchJobId);
        if (batchJobInfo != null) {
            try {
                batchJobInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo
                        .getStartDateTime()));
                batchJobInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo.getEndDateTime()));
                List<BatchJobStepInfo> jobStepInfoList = batchJobInfo.getJobStepInfoList();
                if (jobStepInfoList != null && !jobStepInfoList.isEmpty()) {
                    for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
                        batchJobStepInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobStepInfo
                                .getStartDateTime()));
                        batchJobStepInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobStepInfo
                                .getEndDateTime()));
                    }
                }
            } catch (Exception e) {
                logger.error("Error while converting java date to sas date", e);
            }
        }
        return batchJobInfo;
    }

    /**
     * Unlike getBatchJobs, takes the job list from the batch found by id rather than querying jobs
     * directly. An unknown id is logged and yields an immutable empty list, while a batch whose
     * job list is null returns null.
     */
    @Override
    public List<BatchJobInfo> getAllBatchJobInfo(String batchId) {
        BatchInfo batchInfo = batchInfoDAO.findById(batchId);
        if (batchInfo != null) {
            List<BatchJobInfo> batchJobInfoList = batchInfo.getJobInfoList();
            if (batchInfo.getJobInfoList() != null) {
                for (BatchJobInfo batchJobInfo : batchJobInfoList) {
                    try {
                        batchJobInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo
                                .getStartDateTime()));
                        batchJobInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfo
                                .getEndDateTime()));
                    } catch (Exception e) {
                        logger.error("Error while converting java date to sas date", e);
                    }
                }
            }
            return batchJobInfoList;
        }
        logger.error("No batch information available for batch id " + batchId);
        return Collections.<BatchJobInfo> emptyList();
    }

    @Override
    public BatchJobInfo saveBatchJobInfo(BatchJobInfo batchJobInfo) {
        return batchInfoDAO.saveBatchJobInfo(batchJobInfo);
    }

    @Override
    public BatchJobInfo updateBatchJobInfo(BatchJobInfo batchJobInfo) {
        return batchInfoDAO.updateBatchJobInfo(batchJobInfo);
    }

    /**
     * Frees job execution resources, then deletes the job row. A job with steps frees each step's
     * resources and deletes each step row. A job without steps frees its own execution id, but
     * only when the domain object it refers to does not hold that same id (compared ignoring
     * case). Failures while freeing resources are logged, and the job row is deleted anyway.
     */
    @Override
    public BatchJobInfo deleteBatahJobInfo(BatchJobInfo batchJobInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Deleting batch job info for jobInfo=" + batchJobInfo);
        }
        List<BatchJobStepInfo> jobStepInfoList = batchJobInfo.getJobStepInfoList();
        if (jobStepInfoList != null && jobStepInfoList.size() > 0) {
            for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
                deleteBatchJobStepInfo(batchJobStepInfo);
            }
        } else {
            if (batchJobInfo.getJesJobId() != null) {
                DomainObjectMeta domainObjectMeta = getDomainObjectMeta(batchJobInfo.getJobRefObjectType(),
                        batchJobInfo.getJobRefObjectId());
                // Missing metadata, including a failed lookup, counts as not referenced, so in
                // that case the id is freed.
                boolean logReferredInDomainObjectMeta = domainObjectMeta != null
                        && batchJobInfo.getJesJobId().equalsIgnoreCase(domainObjectMeta.getJesJobId());
                try {
                    if (!logReferredInDomainObjectMeta) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("Deleting the jesId='"
                                    + batchJobInfo.getJesJobId()
                                    + "' since it is not refernced in domainobject, current jesId in domainObjectMeta="
                                    + (domainObjectMeta != null ? domainObjectMeta.getJesJobId() : null));
                        }
                        deleteJobDetailsFromJES(batchJobInfo.getJesJobId());
                    }
                } catch (JobException e) {
                    logger.error("Error occurred during JES job deleting process for batch job: " + batchJobInfo, e);
                }
            }
        }
        return batchInfoDAO.deleteBatahJobInfo(batchJobInfo);
    }

    /**
     * Logs a lookup failure and returns null, which deleteBatahJobInfo treats as no reference to
     * the job execution id.
     */
    private DomainObjectMeta getDomainObjectMeta(String type, String id) {
        try {
            return domainObjectMetaService.fetchObject("WRNA", type, id);
        } catch (MfgCommonsException e) {
            logger.error("Error occurred while fetching the domain object for object with id=" + id + ", type=" + type,
                    e);
        }
        return null;
    }

    /**
     * Passes the job's execution id and the paging arguments straight to the log service.
     */
    @Override
    public List<String> getBatchJobLog(BatchJobInfo batchJobInfo, int startIndex, int numberOfRecords) throws WarrantyException {
        return swaViewSASLogService.getSASLogByJESJobId(batchJobInfo.getJesJobId(), startIndex, numberOfRecords);
    }

    /**
     * Resolves the job by batch id and job id first, so an unknown pair raises not-found instead
     * of reaching the log lookup.
     */
    @Override
    public List<String> getBatchJobLog(String batchId, String batchJobId, int startIndex, int numberOfRecords)
            throws WarrantyException {
        BatchJobInfo batchJobInfo = batchInfoDAO.getBatchJobInfo(batchId, batchJobId);
        if (batchJobInfo == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id="
                    + batchId + " , batch job id=" + batchJobId);
        }
        return getBatchJobLog(batchJobInfo, startIndex, numberOfRecords);
    }

    /**
     * The step is found by job id and step id only; batchId appears just in the not-found message.
     */
    @Override
    public List<String> getBatchJobStepLog(String batchId, String batchJobId, String batchJobStepId, int startIndex,
            int numberOfRecords) throws WarrantyException {
        BatchJobStepInfo batchJobStepInfo = getBatchJobStepInfo(batchJobId, batchJobStepId);
        if (batchJobStepInfo == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id="
                    + batchId + " , batch job id=" + batchJobId + " , batch job step id=" + batchJobStepId);
        }
        return swaViewSASLogService
                .getSASLogByJESJobId(batchJobStepInfo.getJesJobId(), startIndex, numberOfRecords);

    }

    /**
     * Adds SAS datetimes to the step; on a conversion error the step is still returned, but
     * without them.
     */
    @Override
    public BatchJobStepInfo getBatchJobStepInfo(String batchJobId, String batchJobStepId) {
        BatchJobStepInfo batchJobStepInfo = batchInfoDAO.getBatchJobStepInfo(batchJobId, batchJobStepId);
        if (batchJobStepInfo != null) {
            try {
                batchJobStepInfo.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobStepInfo
                        .getStartDateTime()));
                batchJobStepInfo.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobStepInfo
                        .getEndDateTime()));
            } catch (Exception e) {
                logger.error("Error while converting java date to sas date", e);
            }
        }
        return batchJobStepInfo;
    }

    @Override
    public BatchJobStepInfo saveBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
        return batchInfoDAO.saveBatchJobStepInfo(batchJobStepInfo);
    }

    @Override
    public BatchJobStepInfo updateBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
        return batchInfoDAO.updateBatchJobStepInfo(batchJobStepInfo);
    }

    /**
     * Frees the step's job execution resources when it has an id, then deletes the step row
     * whether or not that succeeded. Unlike job deletion, no domain object check is made first.
     */
    @Override
    public BatchJobStepInfo deleteBatchJobStepInfo(BatchJobStepInfo batchJobStepInfo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Deleting batch job info for jobInfo=" + batchJobStepInfo);
        }
        if (batchJobStepInfo.getJesJobId() != null) {
            try {
                deleteJobDetailsFromJES(batchJobStepInfo.getJesJobId());
            } catch (JobException e) {
                logger.error("Error occurred during JES job deleting process for batch job step: " + batchJobStepInfo);
            }
        }
        return batchInfoDAO.deleteBatchJobStepInfo(batchJobStepInfo);
    }

    /**
     * Finds a job by its job execution id and adds SAS datetimes, as the other job getters do.
     */
    @Override
    public BatchJobInfo getBatchJobInfoByJESId(String jesJobId) {
        BatchJobInfo batchJobInfoByJESId = batchInfoDAO.getBatchJobInfoByJESId(jesJobId);
        if (batchJobInfoByJESId != null) {
            try {
                batchJobInfoByJESId.setSasStartDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfoByJESId
                        .getStartDateTime()));
                batchJobInfoByJESId.setSasEndDateTime(SASDateTimeFormat.javaDateToSASDateTime(batchJobInfoByJESId
                        .getEndDateTime()));
            } catch (Exception e) {
                logger.error("Error while converting java date to sas date", e);
            }
        }
        return batchJobInfoByJESId;
    }

    /**
     * Joins job ids and then step ids into one new list, skipping either source when it is null;
     * duplicates are kept.
     */
    @Override
    public List<String> getAllBatchJobandStepJESIds() {
        List<String> returnList = new ArrayList<String>();
        List<String> allBatchJobJESIds = batchInfoDAO.getAllBatchJobJESIds();
        if (allBatchJobJESIds != null) {
            returnList.addAll(allBatchJobJESIds);
        }

        List<String> allBatchJobStepJESIds = batchInfoDAO.getAllBatchJobStepInfoJESIds();
        if (allBatchJobStepJESIds != null) {
            returnList.addAll(allBatchJobStepJESIds);
        }
        return returnList;
    }

    /**
     * Passes the error status followed by the submitted, running and deleting statuses to the DAO,
     * which decides which batches change and returns them.
     */
    @Override
    public List<BatchInfo> resetHungBatchRuns() {
        return batchInfoDAO.resetBatch(BatchStatus.ERROR.getStatusCd(), BatchStatus.SUBMITTED.getStatusCd(),
                BatchStatus.RUNNING.getStatusCd(), BatchStatus.DELETING.getStatusCd());
    }
}
