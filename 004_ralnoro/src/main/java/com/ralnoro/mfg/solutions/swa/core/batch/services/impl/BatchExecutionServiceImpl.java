/*
 * Starts and tracks batch runs that turn stored analyses and data selections into queued SAS jobs.
 * It serves both a regular batch, started by a data-refreshed XML event or a direct call, and a
 * forced run of chosen analysis ids. executeBatch and forcedExecuteBatch gather content as a map
 * from ExecutableType to per-object BatchJobContentInfo; submitBatchContent then builds one
 * BatchJobInfo and one job per object through SASCodeJobFactory and submits them in priority
 * passes. A CountDownLatch sized to the job count is shared by every job and by a
 * BatchCompletionTracker thread: each job counts it down at its final status, and the tracker then
 * runs cleanup, mart refresh and cache reload before marking the batch COMPLETED. BatchInfoService
 * holds the persisted state of the batch and its job records throughout.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.util.Observer;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.server.domainobject.DomainObjectMetaDao;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchAnalysisJobRun;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchDataSelectionDeleteStoredFilterJob;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchDataSelectionSaveSubsetFilterJobRun;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchEnterpriseAnalyticJobRun;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobContentInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchStatus;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchContentDiscoverer;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.FQACleanUpOrphanJesInfoService;
import com.ralnoro.mfg.solutions.swa.core.common.domain.JobObserverFactory;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.EIEnterpriseMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobPriorityType;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every collaborator arrives through a setter and is held in a mutable field, so the instance must
 * be fully wired before executeBatch, forcedExecuteBatch or processMartRefreshedEvent is called.
 * The fields hold only dependencies; each batch's own state lives in its BatchInfo and in the
 * tracker thread started for it.
 */
public class BatchExecutionServiceImpl implements BatchExecutionService {

    /**
     * Instance logger, also used by the inner BatchCompletionTracker through the enclosing
     * instance.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    /**
     * Prefixes handed to IDGenerator.generateUniqueID in BatchInitializer, one for batch ids and
     * one for batch-job ids.
     */
    private static final String BATCH_ID_PREFIX = "Batch_";
    private static final String BATCH_JOB_ID_PREFIX = "Job_";
    /**
     * Namespace that the Event root's name attribute and the Body element must use; the sas-job
     * and type elements below Body are looked up without a namespace.
     */
    private static final String SASEVENT_NS = "http://www.ralnoro.com/xml/namespace/services.events-1.1";
    /**
     * Only an event whose name attribute equals this, ignoring case, leads to a batch; an event
     * with any other name is dropped without a log entry.
     */
    private static final String SAS_WRNA_DATA_REFRESHED_JOB_COMPLETED = "SAS.WRNA.DATA.REFRESHED.JOB.COMPLETED";
    /**
     * Required value of the sas-job element's action attribute, compared ignoring case.
     */
    private static final String EXECUTE_BATCH_ACTION = "ExecuteBatch";
    private static final String EVENT_ELEMENT = "Event";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String BODY_ELEMENT = "Body";
    private static final String SAS_JOB_ELEMENT = "sas-job";
    private static final String TYPE_ELEMENT = "type";
    /**
     * Placeholder for object id, name and type on the follow-up job records the tracker creates,
     * since those jobs refer to no single domain object.
     */
    private static final String NOT_APPLICABLE_STR = "NA";

    /**
     * Connection settings passed unchanged into every RefreshReportingMartJob the completion
     * tracker submits; nothing else here reads them.
     */
    private String metaHost;
    private String metaUser;
    private String metaPasswd;
    private BatchInfoService batchInfoService;

    private EIEnterpriseMetaDAO eiEnterpriseMetaDAO;
    private WarrantyCacheManager warrantyCacheManager;
    private SWAConfigurationService swaConfigurationService;
    private AnalysisServiceCore analysisService;
    private FQACleanUpOrphanJesInfoService fqaCleanUpOrphanJesInfoService;
    private DataSelectionService dataSelectionService;
    private DomainObjectMetaService domainObjectMetaService;
    private MfgSASJobExecutionService swaJobExecutionService;
    private SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService;
    private DataRefreshServiceCore dataRefreshServiceCore;
    private DataSelectionDAO dataSelectionDAO;
    private SWAResultSetViewingService swaResultSetViewingService;
    private JobExecutionServiceInterface jobExecutionService;
    private DomainObjectMetaDao domainObjectMetaDao;
    private ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService;

    /**
     * Guards both the check for a running regular batch and the saving of a new one in
     * executeBatch; forced runs never take it.
     */
    private Lock oneRegularBatchAtATimeLock;

    public BatchExecutionServiceImpl() {
        // nothing to be done yet
    }

    public void setBatchInfoService(BatchInfoService batchInfoService) {
        this.batchInfoService = batchInfoService;
    }

    public void setAnalysisService(AnalysisServiceCore analysisService) {
        this.analysisService = analysisService;
    }

    /**
     * Used only by the completion tracker's artifact cleanup step.
     */
    public void setFqaCleanUpOrphanJesInfoService(FQACleanUpOrphanJesInfoService fqaCleanUpOrphanJesInfoService) {
        this.fqaCleanUpOrphanJesInfoService = fqaCleanUpOrphanJesInfoService;
    }

    public void setDataSelectionService(DataSelectionService dataSelectionService) {
        this.dataSelectionService = dataSelectionService;
    }

    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService) {
        this.swaJobExecutionService = swaJobExecutionService;
    }

    public void setSwaDataSecurityAttributeFilterConsumingService(
                                                                  SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService) {
        this.swaDataSecurityAttributeFilterConsumingService = swaDataSecurityAttributeFilterConsumingService;
    }

    /**
     * Feeds the content decorators in executeBatch and the mart refresh date lookup in the job
     * factories.
     */
    public void setDataRefreshServiceCore(DataRefreshServiceCore dataRefreshServiceCore) {
        this.dataRefreshServiceCore = dataRefreshServiceCore;
    }

    public void setDataSelectionDAO(DataSelectionDAO dataSelectionDAO) {
        this.dataSelectionDAO = dataSelectionDAO;
    }

    public void setSwaResultSetViewingService(SWAResultSetViewingService swaResultSetViewingService) {
        this.swaResultSetViewingService = swaResultSetViewingService;
    }

    public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
        this.jobExecutionService = jobExecutionService;
    }

    public void setDomainObjectMetaDao(DomainObjectMetaDao domainObjectMetaDao) {
        this.domainObjectMetaDao = domainObjectMetaDao;
    }

    /**
     * @param contentOutputArtifactsDelayedCleanupService the contentOutputArtifactsDelayedCleanupService to set
     */
    public void setContentOutputArtifactsDelayedCleanupService(
            ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService) {
        this.contentOutputArtifactsDelayedCleanupService = contentOutputArtifactsDelayedCleanupService;
    }

    /**
     * @param oneRegularBatchAtATimeLock the oneRegularBatchAtATimeLock to set
     */
    public void setOneRegularBatchAtATimeLock(Lock oneRegularBatchAtATimeLock) {
        // Must be injected before executeBatch runs, because that method locks it on every call.
        this.oneRegularBatchAtATimeLock = oneRegularBatchAtATimeLock;
    }

    /**
     * Returns the first regular batch whose record reports submitted or running, or null when none
     * does; executeBatch allows a new batch only on null.
     */
    private BatchInfo getRunningBatch() {
        List<BatchInfo> allBatchInfo = this.batchInfoService.getAllRegularBatchInfo();

        for (BatchInfo batchInfo : allBatchInfo) {
            if (batchInfo.isSubmittedOrRunning()) {
                return batchInfo;
            }
        }

        return null;
    }

    /**
     * Works in three phases. Under the lock it refuses to start while another regular batch is
     * submitted or running, and otherwise saves a new SUBMITTED record. Outside the lock it
     * gathers content, marking the record SUBMIT_ERROR if gathering throws. Finally
     * submitBatchContent submits the jobs and returns the batch without waiting for them.
     */
    @Override
    public BatchInfo executeBatch(Collection<ExecutableType> typesToRun) throws WarrantyException {
        // A null or empty collection is rejected before any record is saved, so no batch row
        // exists for it; an event whose type names are all unknown arrives here as an empty set
        // and ends here.
        if (typesToRun == null || typesToRun.isEmpty()) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_INVALID_INPUT,
                    "Nothing to run in batch, the input types seem to be invalid");
        }

        BatchInitializer batchInitializer = null;
        BatchInfo batch = null;
        Double batchStartDate = null;

        // only one regular batch may be checked for and created at a time
        this.oneRegularBatchAtATimeLock.lock();
        try {
            BatchInfo runningBatch = getRunningBatch();
            if (runningBatch != null) {
                // Throwing here still releases the lock through the finally block, and no record
                // is created for the refused request.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_ALREADY_RUNNING, "Batch with batchId="
                        + runningBatch.getBatchId() + " is already running");
            }

            batchInitializer = new BatchInitializer();
            batch = batchInitializer.newBatch();
            // The requested types are stored as text with the brackets stripped, e.g. a collection
            // printing as [A, B] is stored as A, B; forced runs store ForcedExecute in this field
            // instead, and the tracker tests for that value.
            batch.setBatchType(typesToRun.toString().replace("[", "").replace("]", ""));
            // The start time is converted once to SAS date form for the auto-update decorator, so
            // the decorator gets the same instant that is stored on the record.
            batchStartDate = SASDateTimeFormat.javaDateToSASDate(batch.getStartDateTime());

            // The save happens before the unlock, so the new SUBMITTED record is stored before
            // another caller's running-batch check can run.
            this.batchInfoService.saveBatchInfo(batch);
        } finally {
            this.oneRegularBatchAtATimeLock.unlock();
        }

        // load content to run in batch outside the lock

        Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> executablesTypeMap = null;
        // Stays false until every loading step has returned; the finally block uses it to tell
        // failure from success without catching the exception.
        boolean contentLoaded = false;
        try {
            // Keyed by data selection id, so a selection found both by the expiry conversion and
            // by the stale-data query is listed once, with the later put winning. Expiry is
            // measured against a Date built from the batch record's stored start milliseconds.
            Map<String, DomainObjectMeta> dsWithExpiredStoredFilter = new HashMap<String, DomainObjectMeta>();

            // to ensure that those data selections whose stored data has expired,
            // do get their data cleaned up as expected, turn them into dynamic data selections
            // and their analysis if need be, will take care of cleaning up their (expired stored) contents
            dsWithExpiredStoredFilter.putAll(this.dataSelectionService
                    .convertExpiredSavedSubsetDataSelectionsToDynamicDataSelections(new Date(batch.getStartDateTime()
                            .longValue())));

            if (this.logger.isDebugEnabled()) {
                logger.debug("Data selections which had expired stored filter data, have been turned into dynamic data selections and are being included for data-deletion in batch are :"
                        + dsWithExpiredStoredFilter);
            }

            // The decorators wrap inward: the subset-data-selection check, then the no-subset
            // check, then the auto-update-settings check (which receives batchStartDate), down to
            // AllAnalysisFetcher for the requested types. Only the outermost one is called here.
            BatchContentDiscoverer batchContentInitialier = new BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithSubsetDS(
                    new BatchContentDecoratorBasedOnMartRefreshDateForAnalysisWithNoSubsetDS(
                            new BatchContentDecoratorBasedOnAnalysisAutoUpdateSettings(new AllAnalysisFetcher(typesToRun,
                                    this.analysisService, this.domainObjectMetaService, this.dataSelectionService),
                                    this.dataRefreshServiceCore, batchStartDate), this.dataRefreshServiceCore),
                    this.dataRefreshServiceCore);

            // The returned map is changed further on: a deletion type may be added below, and
            // empty types are removed in submitBatchContent. It must therefore be a mutable map.
            executablesTypeMap = batchContentInitialier.getContentToExecute();

            // List of dynamic data-selections, (or those that had expired stored contents)
            // which now have stale stored contents and must be cleared for optimal resource utilization
            dsWithExpiredStoredFilter.putAll(getDynamicDataSelectionsWithToBeDeletedStoredData());

            // Adds the deletion type only when at least one data selection was collected;
            // otherwise the map is left unchanged.
            addExecutableTypeForDeletionOfExpiredStoredFilterForDataSelections(dsWithExpiredStoredFilter,
                    executablesTypeMap);
            contentLoaded = true;
        } finally {
            // The exception from the failed step is not caught here; it still reaches the caller
            // after this update.
            if (!contentLoaded) {
                // loading content failed, so the batch record must not stay SUBMITTED
                batch.setEndDateTime(System.currentTimeMillis());
                batch.setStatusCode(BatchStatus.SUBMIT_ERROR.getStatusCd());
                this.batchInfoService.updateBatchInfo(batch);
            }
        }

        // Reached only after content has loaded. The lock is no longer held, so building and
        // submitting jobs never blocks another caller's check.
        return submitBatchContent(batch, executablesTypeMap, batchInitializer);
    }

    /**
     * Looks up the domain object of each dynamic data selection that still has stale stored data
     * and returns them keyed by data selection id. A null result from the service yields an empty
     * immutable map, and selections without a domain object are logged and left out.
     */
    private Map<String, DomainObjectMeta> getDynamicDataSelectionsWithToBeDeletedStoredData() {
        Collection<DataSelection> dynamicDSListWithDataToDelete = this.dataSelectionService
                .getDynamicDataSelectionsWithStaleStoredData();

        if (dynamicDSListWithDataToDelete != null) {
            Map<String, DomainObjectMeta> returnMap = new HashMap<String, DomainObjectMeta>(
                    dynamicDSListWithDataToDelete.size());

            for (DataSelection dataSelection : dynamicDSListWithDataToDelete) {
                String dataSelectionId = dataSelection.getDataSelectionId();

                DomainObjectMeta dsDomainObject = getDomainObjectMetaFor("DATA_SELECTION", dataSelectionId);

                if (dsDomainObject == null) {
                    logger.warn("Ignoring data selection from data-to-be-deleted list since its domainobjectmeta could not be located, dataSelectionId="
                            + dataSelectionId);
                    continue;
                }

                returnMap.put(dataSelectionId, dsDomainObject);
            }

            if (this.logger.isDebugEnabled()) {
                logger.debug("Dynamic data selections which still have stored filter data, and are now being included for data-deletion in batch are :"
                        + returnMap);
            }

            return returnMap;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Adds a DELETE_EXPIRED_STORED_DS_FILTER entry holding one BatchJobContentInfo per collected
     * data selection. Each entry carries only the selection's domain object, which is all the
     * deletion job factory reads. Any existing entry for that type is replaced.
     */
    private void addExecutableTypeForDeletionOfExpiredStoredFilterForDataSelections(
            Map<String, DomainObjectMeta> dsWithExpiredStoredFilter,
            Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> executableTypesMap) {
        if (!dsWithExpiredStoredFilter.isEmpty()) {
            Map<DomainObjectMeta, BatchJobContentInfo> batchMapForDsDomainObjectsWithExpiredStoredFilter = new HashMap<DomainObjectMeta, BatchJobContentInfo>(
                    dsWithExpiredStoredFilter.size());

            // The inner map is put before it is filled; it is the same object, so the entries
            // added below are visible through executableTypesMap.
            executableTypesMap.put(ExecutableType.DELETE_EXPIRED_STORED_DS_FILTER,
                    batchMapForDsDomainObjectsWithExpiredStoredFilter);

            for (Map.Entry<String, DomainObjectMeta> dsMapEntry : dsWithExpiredStoredFilter.entrySet()) {
                DomainObjectMeta dsDomainObjectForExpiredStoredFilter = dsMapEntry.getValue();

                BatchJobContentInfo contentInfo = new BatchJobContentInfo();
                contentInfo.setDataSelectionDomainObject(dsDomainObjectForExpiredStoredFilter);

                batchMapForDsDomainObjectsWithExpiredStoredFilter.put(dsDomainObjectForExpiredStoredFilter,
                        contentInfo);
            }
        }
    }

    /**
     * @param batch
     * @param contentByTypeMap
     * @param batchInitializer
     */
    private BatchInfo submitBatchContent(BatchInfo batch,
            Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> contentByTypeMap,
            BatchInitializer batchInitializer) {
        // Drops types with no content and sums the rest into the latch count, e.g. three analyses
        // plus two expired filters give a count of 5. Each job then releases one count when it
        // reaches its final status, or the submission catch releases it for the job.
        int batchItemsCount = 0;
        // keySet is a live view of the map, so removing through its iterator below removes the
        // type from contentByTypeMap itself; the tracker's cleanup flag later depends on this.
        Set<ExecutableType> typesOfItemsEligibleToRun = contentByTypeMap.keySet();

        // remove types that have no items to be executed
        // get total num content to execute in one-go

        // since one cannot modify only the keys of a Map
        // we need to iterate over keys of the map
        // and when we need to remove something, work on the iterator for the map
        Iterator<ExecutableType> iterator = typesOfItemsEligibleToRun.iterator();
        while (iterator.hasNext()) {
            ExecutableType executableType = iterator.next();
            Map<DomainObjectMeta, BatchJobContentInfo> contentOfThisType = contentByTypeMap.get(executableType);

            if (contentOfThisType.isEmpty()) {
                iterator.remove(); // remove this type, no items of this ExecutableType to run
                continue;
            } else {
                batchItemsCount += contentOfThisType.size();
            }
        }

        // The record moves to RUNNING before any job is created, so it reads as running while jobs
        // are being submitted.
        batch.setStatusCode(BatchStatus.RUNNING.getStatusCd());
        this.batchInfoService.updateBatchInfo(batch);

        // The count must equal the number of jobs that will release it; a job that never counts
        // down would hold the tracker back for good. With no content at all the count is zero, and
        // the tracker starts its follow-up steps at once.
        CountDownLatch batchCompletionIndicatorLatch = new CountDownLatch(batchItemsCount);

        // need to preserve order of insertion when iterating over the following map
        // to preserve the order of jobs being submitted
        Map<DomainObjectMeta, BatchContentExecutionJob> submissionMap = new LinkedHashMap<DomainObjectMeta, BatchContentExecutionJob>();

        for (Map.Entry<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> mapEntry : contentByTypeMap
                .entrySet()) {

            ExecutableType executableType = mapEntry.getKey();
            Map<DomainObjectMeta, BatchJobContentInfo> contentOfOneTypeMap = mapEntry.getValue();

            // The factory is picked once per type, not once per object; it is the first one whose
            // type set contains this type.
            SASCodeJobFactory jobTypeFactory = SASCodeJobFactory.getFactoryForType(executableType);

            for (Map.Entry<DomainObjectMeta, BatchJobContentInfo> contentOfTypeMapEntry : contentOfOneTypeMap
                    .entrySet()) {
                DomainObjectMeta domainObjectMeta = contentOfTypeMapEntry.getKey();

                // The job record takes the object's key id, name and type code, plus the type's
                // description and submission order. It is not saved yet.
                BatchJobInfo jobInfo = batchInitializer.newBatchJobInfo(batch.getBatchId(), domainObjectMeta.getId()
                        .getObjectKeyId(), domainObjectMeta.getName(), domainObjectMeta.getId().getObjectTypeCode(),
                        executableType.getTypeExecutionDesc(), executableType.getSubmissionOrder());

                // The shared latch is passed in so the job's final-status hook can count it down;
                // the other arguments are the collaborators that any factory may need.
                QueueableSASExecutionJob sasCodeJob = jobTypeFactory.createSASCodeJobFor(
                        contentOfTypeMapEntry.getValue(), batch, jobInfo, batchCompletionIndicatorLatch,
                        this.domainObjectMetaService, this.batchInfoService, this.swaJobExecutionService,
                        this.swaDataSecurityAttributeFilterConsumingService, this.swaResultSetViewingService,
                        this.dataSelectionDAO, this.analysisService, this.eiEnterpriseMetaDAO, this.dataRefreshServiceCore);

                // save this BatchContentExecutionJob and process all batch-content-execution-jobs in order of priority
                submissionMap.put(domainObjectMeta, new BatchContentExecutionJob(jobInfo, sasCodeJob));
            }
        }

        // Submit jobs in order of priorities set by the corresponding SASExecutionJob
        // We want the eventual service runs submitted in order of HIGH -> NORMAL -> LOW
        List<JobPriorityType> priorityOrderList = Arrays.asList(JobPriorityType.HIGH, JobPriorityType.NORMAL,
                JobPriorityType.LOW);
        // Makes three passes over the same map, submitting the HIGH, then NORMAL, then LOW
        // priority jobs. With the factories below, deletion and enterprise-analytic jobs are HIGH
        // and subset-save and regular analysis jobs are NORMAL, so the first two kinds go out
        // first. Within a pass, insertion order is kept.
        for (JobPriorityType currentRunningPriority : priorityOrderList) {
            for (Map.Entry<DomainObjectMeta, BatchContentExecutionJob> mapEntry : submissionMap.entrySet()) {
                DomainObjectMeta domainObjectMeta = mapEntry.getKey();
                BatchContentExecutionJob batchContentExecutionJob = mapEntry.getValue();
                BatchJobInfo jobInfo = batchContentExecutionJob.batchJobInfo;
                QueueableSASExecutionJob sasCodeJob = batchContentExecutionJob.sasCodeJob;

                if (currentRunningPriority.equals(sasCodeJob.getPriority())) {
                    // The start time is reset to the moment of submission. The record is attached
                    // and saved before submitAsync, so it is stored before the job starts running.
                    jobInfo.setStartDateTime(System.currentTimeMillis());
                    batch.addBatchJob(jobInfo);
                    this.batchInfoService.saveBatchJobInfo(jobInfo);

                    try {
                        // Submits job to be executed asynchronously on a different thread
                        this.swaJobExecutionService.submitAsync(sasCodeJob);
                    } catch (MfgCommonsException e) {
                        // update job info status to SUBMIT_ERROR and count down the latch
                        // so the completion tracking thread does not wait on this job

                        jobInfo.setStatusCode(BatchStatus.SUBMIT_ERROR.getStatusCd());
                        jobInfo.setEndDateTime(System.currentTimeMillis());
                        this.batchInfoService.updateBatchJobInfo(jobInfo);

                        logger.error("Error submitting job for object=" + domainObjectMeta, e);
                        // Releases this job's count; a job that never started would otherwise
                        // never count down, and the tracker thread would wait on it.
                        batchCompletionIndicatorLatch.countDown();
                    }
                }
            }
        }

        // created a thread to track and update batch completion status after all batch-jobs have completed
        Thread batchCompletionTrackerThread = new Thread(new BatchCompletionTracker(batch,
                batchCompletionIndicatorLatch, batchInitializer,
                contentByTypeMap.containsKey(ExecutableType.DELETE_EXPIRED_STORED_DS_FILTER), true) /*
                                                                                                    * to run refresh reporting
                                                                                                    * mart tables
                                                                                                    */,
                "SWABatchCompletionFor:" + batch.getBatchId());

        // Started last, after each job has been submitted or marked SUBMIT_ERROR; the method
        // returns without waiting, so the caller gets the batch while it is still RUNNING. The
        // tracker's cleanup flag is true only if the deletion type survived the empty-type
        // removal. Its mart-refresh flag is always true here, and forced runs are held back by
        // their batch type inside the tracker.
        batchCompletionTrackerThread.start();

        return batch;
    }

    /**
     * Pairs a job record with its SAS job, so the priority passes can update the record and submit
     * the job together.
     */
    private static class BatchContentExecutionJob {
        private BatchJobInfo batchJobInfo;
        private QueueableSASExecutionJob sasCodeJob;

        public BatchContentExecutionJob(BatchJobInfo batchJobInfo, QueueableSASExecutionJob sasCodeJob) {
            this.batchJobInfo = batchJobInfo;
            this.sasCodeJob = sasCodeJob;
        }
    }

    /**
     * Maps sets of ExecutableType to the job that each type runs as. DEFAULT_BATCH_ANALYSIS uses
     * the base createSASCodeJobFor, and the other constants override it. Every job built here
     * counts the shared latch down in a final-status hook, after calling super, so the status is
     * handled before the tracker can move on.
     */
    private enum SASCodeJobFactory {

        /**
         * Covers every type listed by allRegularAnalysisTypes. Lookup takes the first match in
         * declaration order, so a type also listed further down resolves here.
         */
        DEFAULT_BATCH_ANALYSIS(ExecutableType.allRegularAnalysisTypes()),
        /**
         * Enterprise analytic jobs get HIGH priority and fetch the mart refresh date through the
         * analysis's own data selection.
         */
        ENTERPRISE_ANALYTIC_JOB_RUN(EnumSet.of(BatchExecutionService.ExecutableType.EI_ENTERPRISE)) {
            QueueableSASExecutionJob createSASCodeJobFor(final BatchJobContentInfo contentInfo,
                    BatchInfo batchInfo,
                    BatchJobInfo jobInfo,
                    final CountDownLatch completionIndicatorLatch,
                    DomainObjectMetaService domService,
                    BatchInfoService batchInfoService,
                    MfgSASJobExecutionService swaJobExecutionService,
                    SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService,
                    SWAResultSetViewingService swaResultSetViewingService,
                    DataSelectionDAO dataSelectionDAO,
                    AnalysisServiceCore analysisService,
                    EIEnterpriseMetaDAO eiEnterpriseMetaDAO,
                    DataRefreshServiceCore dataRefreshServiceCore) {

                // Zero is kept when any step of the lookup throws, including a null analysis
                // definition; the job is built regardless.
                Double martRefreshDate = 0D;
                try {
                    Analysis analysisDefinition = analysisService.fetchAnalysisDefinition(contentInfo
                            .getAnalysisDomainObject().getId().getObjectKeyId());
                    martRefreshDate = dataRefreshServiceCore
                            .getRefreshDateForSubsettingByDataSelectionId(analysisDefinition.getDataSelectionId());
                } catch (Exception e) {
                    LoggerUtil.getLogger(getClass()).warn(
                            "Error fetching the mart refresh date, ignoring the exception and "
                                    + "continuing with this batch with martRefreshDate initialized to 0", e);
                }

                BatchEnterpriseAnalyticJobRun batchJob = new BatchEnterpriseAnalyticJobRun(
                        contentInfo.getAnalysisDomainObject(), martRefreshDate,
                        contentInfo.getDataSelectionDomainObject(), contentInfo.getDataSelection(),
                        jobInfo, domService, batchInfoService, swaJobExecutionService,
                        swaDataSecurityAttributeFilterConsumingService, swaResultSetViewingService,
                        analysisService, eiEnterpriseMetaDAO) {
                    // The count-down comes after the parent has set the final status, so the
                    // tracker cannot treat the job as done before its status is recorded.
                    protected void setFinalBatchJobStatus(String status, Long statusDttm) {
                        super.setFinalBatchJobStatus(status, statusDttm);
                        completionIndicatorLatch.countDown();
                    }
                };

                // build observer and register to job, so that final statuses from Analysis jobs are set on the
                // respective objects after
                // they complete
                Observer<ObjectStateForDomainObjectMeta> jobObserver = JobObserverFactory
                        .getJobObserver(ExecutableType.fromTypeName(contentInfo.getAnalysisDomainObject()
                                .getObjectSubtypeCode()));

                // The observer is chosen from the analysis domain object's subtype code and
                // registered before submission, so it is in place when the job reaches its final
                // state.
                batchJob.registerObserver(jobObserver);
                batchJob.setPriority(JobPriorityType.HIGH);
                batchJob.setExecutionType(JobExecutionType.BATCH);

                return batchJob;
            }
        },
        /**
         * Saves a data selection's subset. The refresh date is looked up directly by the data
         * selection domain object's key id, with the same fallback to zero.
         */
        SAVE_SUBSET_FILTER_DATASELECTION(EnumSet.of(BatchExecutionService.ExecutableType.SAVE_FILTER_SUBSET_DS)) {
            QueueableSASExecutionJob createSASCodeJobFor(final BatchJobContentInfo contentInfo,
                    BatchInfo batchInfo,
                    BatchJobInfo jobInfo,
                    final CountDownLatch completionIndicatorLatch,
                    DomainObjectMetaService domService,
                    BatchInfoService batchInfoService,
                    MfgSASJobExecutionService swaJobExecutionService,
                    SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService,
                    SWAResultSetViewingService swaResultSetViewingService,
                    DataSelectionDAO dataSelectionDAO,
                    AnalysisServiceCore analysisService,
                    EIEnterpriseMetaDAO eiEnterpriseMetaDAO,
                    DataRefreshServiceCore dataRefreshServiceCore) {
                Double martRefreshDate = 0D;
                try {
                    martRefreshDate = dataRefreshServiceCore.getRefreshDateForSubsettingByDataSelectionId(contentInfo
                            .getDataSelectionDomainObject().getId().getObjectKeyId());
                } catch (Exception e) {
                    LoggerUtil.getLogger(getClass()).warn(
                            "Error fetching the mart refresh date, ignoring the exception and "
                                    + "continuing with this batch with martRefreshDate initialized to 0", e);
                }

                BatchDataSelectionSaveSubsetFilterJobRun jobRun = new BatchDataSelectionSaveSubsetFilterJobRun(contentInfo
                        .getDataSelectionDomainObject(), martRefreshDate,
                         jobInfo, domService,
                        batchInfoService, swaDataSecurityAttributeFilterConsumingService,
                        dataSelectionDAO) {
                    // The count-down follows the parent's status processing, and the status the
                    // parent returns is passed on unchanged.
                    protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally,
                            boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
                        String status = super.processFinalStatusChangeForDomainObject(executionCompletedNormally,
                                errorsInSASLog, warningsInSASLog, timeAt);
                        completionIndicatorLatch.countDown();
                        return status;
                    }
                };

                // NORMAL priority, so these go out in the second pass, after the HIGH deletion and
                // enterprise-analytic jobs.
                jobRun.setPriority(JobPriorityType.NORMAL);
                jobRun.setExecutionType(JobExecutionType.BATCH);

                return jobRun;
            }
        },
        /**
         * Deletes a data selection's stored filter data; it needs only the data selection domain
         * object and takes no refresh date.
         */
        DELETE_EXPIRED_STORED_DS_FILTER(EnumSet.of(BatchExecutionService.ExecutableType.DELETE_EXPIRED_STORED_DS_FILTER)) {
            QueueableSASExecutionJob createSASCodeJobFor(final BatchJobContentInfo contentInfo,
                    BatchInfo batchInfo,
                    BatchJobInfo jobInfo,
                    final CountDownLatch completionIndicatorLatch,
                    DomainObjectMetaService domService,
                    BatchInfoService batchInfoService,
                    MfgSASJobExecutionService swaJobExecutionService,
                    SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService,
                    SWAResultSetViewingService swaResultSetViewingService,
                    DataSelectionDAO dataSelectionDAO,
                    AnalysisServiceCore analysisService,
                    EIEnterpriseMetaDAO eiEnterpriseMetaDAO,
                    DataRefreshServiceCore dataRefreshServiceCore) {
                BatchDataSelectionDeleteStoredFilterJob jobRun = new BatchDataSelectionDeleteStoredFilterJob(
                        contentInfo.getDataSelectionDomainObject(), domService, batchInfoService, jobInfo,
                        dataSelectionDAO) {
                    protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally,
                            boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
                        String status = super.processFinalStatusChangeForDomainObject(executionCompletedNormally,
                                errorsInSASLog, warningsInSASLog, timeAt);
                        completionIndicatorLatch.countDown();
                        return status;
                    }
                };

                // HIGH priority puts deletions in the first submission pass.
                jobRun.setPriority(JobPriorityType.HIGH);
                jobRun.setExecutionType(JobExecutionType.BATCH);

                return jobRun;
            }
        };

        /**
         * Set of types that each constant serves; the constructor replaces the empty starting
         * value for every constant.
         */
        private Set<ExecutableType> applicableForTypes = Collections.emptySet();

        private SASCodeJobFactory(Set<ExecutableType> types) {
            this.applicableForTypes = types;
        }

        /**
         * Scans the constants in declaration order and returns null when no constant lists the
         * type.
         */
        static SASCodeJobFactory getFactoryForType(
                final ExecutableType inputType) {
            for (SASCodeJobFactory sasJobType : SASCodeJobFactory.values()) {
                if (sasJobType.applicableForTypes.contains(inputType)) {
                    return sasJobType;
                }
            }

            return null;
        }

        /**
         * Default builder for regular analysis types. It looks up the analysis definition, then
         * the mart refresh date for its data selection, falling back to zero on any exception. It
         * wraps the content in a BatchAnalysisJobRun with NORMAL priority and BATCH execution
         * type.
         */
        QueueableSASExecutionJob createSASCodeJobFor(final BatchJobContentInfo contentInfo, 
                BatchInfo batchInfo,
                BatchJobInfo jobInfo,
                final CountDownLatch completionIndicatorLatch,
                DomainObjectMetaService domService,
                BatchInfoService batchInfoService,
                MfgSASJobExecutionService swaJobExecutionService,
                SWADataSecurityAttributeFilterConsumingService swaDataSecurityAttributeFilterConsumingService,
                SWAResultSetViewingService swaResultSetViewingService,
                DataSelectionDAO dataSelectionDAO,
                AnalysisServiceCore analysisService,
                EIEnterpriseMetaDAO eiEnterpriseMetaDAO,
                DataRefreshServiceCore dataRefreshServiceCore) {

            Double martRefreshDate = 0D;
            try {
                Analysis analysisDefinition = analysisService.fetchAnalysisDefinition(contentInfo
                        .getAnalysisDomainObject().getId().getObjectKeyId());
                martRefreshDate = dataRefreshServiceCore
                        .getRefreshDateForSubsettingByDataSelectionId(analysisDefinition.getDataSelectionId());
            } catch (Exception e) {
                LoggerUtil
                        .getLogger(getClass())
                        .warn("Error fetching the mart refresh date, ignoring the exception and "
                                + "continuing with this batch with martRefreshDate initialized to 0", e);
            }

            BatchAnalysisJobRun jobRun = new BatchAnalysisJobRun(contentInfo.getAnalysisDomainObject(), martRefreshDate,
                    contentInfo.getDataSelectionDomainObject(), contentInfo.getDataSelection(),
                    jobInfo, domService, batchInfoService,
                    swaDataSecurityAttributeFilterConsumingService, analysisService) {
                // The latch is counted down once per job, after the parent's status processing
                // returns.
                protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally,
                        boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
                    String status = super.processFinalStatusChangeForDomainObject(executionCompletedNormally,
                            errorsInSASLog, warningsInSASLog, timeAt);
                    completionIndicatorLatch.countDown();
                    return status;
                }
            };

            // build observer and register to job, so that final statuses from Analysis jobs are set on the respective
            // objects after
            // they complete
            Observer<ObjectStateForDomainObjectMeta> jobObserver = JobObserverFactory.getJobObserver(ExecutableType
                    .fromTypeName(contentInfo.getAnalysisDomainObject().getObjectSubtypeCode()));

            jobRun.registerObserver(jobObserver);

            jobRun.setPriority(JobPriorityType.NORMAL);
            jobRun.setExecutionType(JobExecutionType.BATCH);

            return jobRun;
        }

    }

    // waits for all submitted batch-jobs to complete and then cleanup artifacts created by them
    private class BatchCompletionTracker implements Runnable {

        /**
         * Non-static, so it can reach the enclosing service's logger and collaborators; the latch
         * is the one created in submitBatchContent and shared with every job of this batch.
         */
        private CountDownLatch batchCompletionLatch = null;
        private BatchInfo batchInfo;
        private BatchInitializer batchInitializer;
        /**
         * True when the batch created at least one expired stored-filter deletion job; it triggers
         * the unused dimensional table cleanup.
         */
        private boolean cleanUpStoredFilterDimensionalTables = false;
        private boolean runRefreshReportingMartTables = false;

        public BatchCompletionTracker(BatchInfo batchInfo, CountDownLatch latch, BatchInitializer batchInitializer, boolean cleanUpStoredFilterDimensionalTables, boolean runRefreshReportingMartTables) {
            this.batchCompletionLatch = latch;
            this.batchInfo = batchInfo;
            this.batchInitializer = batchInitializer;
            this.cleanUpStoredFilterDimensionalTables = cleanUpStoredFilterDimensionalTables;
            this.runRefreshReportingMartTables = runRefreshReportingMartTables;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {

            // Runs on its own thread. It waits for every batch job, then runs in turn the
            // dimensional-table cleanup, the reporting mart refresh, the artifact cleanup and the
            // cache reload, each skipped for a ForcedExecute batch. Record retention and the final
            // COMPLETED update always run. Each asynchronous step waits on its own one-count
            // latch, so the steps never overlap.
            try {
                this.batchCompletionLatch.await();
            } catch (InterruptedException e) {
                // An interrupt is logged and finalization continues, so the batch record still
                // gets closed.
                logger.error("Erorr occurred waiting for the batch to complete, batch=" + batchInfo, e);
            }

            // finalize batch now, at a minimum this should assure that the overall batch status is set correctly
            // along with start and end dates

            // No need to perform destructive actions when batch was run in forced execution mode

            if (!"ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType()) && this.cleanUpStoredFilterDimensionalTables) {
                // One count for the single cleanup job; it is released either by the job's
                // final-status hook or by the submit failure path below.
                final CountDownLatch finalizeBatchLatch = new CountDownLatch(1);

                // start another job to delete unused dimension tables for saved subset filter data selections
                BatchJobInfo deleteDimTablesJob = batchInitializer.newBatchJobInfo(batchInfo.getBatchId(),
                        NOT_APPLICABLE_STR, NOT_APPLICABLE_STR, "DATA_SELECTION",
                        ExecutableType.CLEANUP_DIMS_FOR_STORED_DS_FILTER.getTypeExecutionDesc(),
                        ExecutableType.CLEANUP_DIMS_FOR_STORED_DS_FILTER.getSubmissionOrder());
                        
                        // Saved and added to the batch's job list before submission, like the
                        // content jobs.
                        batchInfoService.saveBatchJobInfo(deleteDimTablesJob);
                        batchInfo.getJobInfoList().add(deleteDimTablesJob);

                        try {
                            swaJobExecutionService
                            .submitAsync(new BatchDataSelectionDeleteStoredFilterUnusedDimensionalTablesJob(
                                    batchInfoService, deleteDimTablesJob) {
                                protected void handleFinalStatusChangeEvent(CompletionCode completionCode,
                                        boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
                                    super.handleFinalStatusChangeEvent(completionCode, errorsInSASLog,
                                            warningsInSASLog, timeAt);
                                    finalizeBatchLatch.countDown();
                                }
                            });
                        } catch (MfgCommonsException e) {
                            // update job info status to SUBMIT_ERROR and release the finalize latch

                            deleteDimTablesJob.setStatusCode(BatchStatus.SUBMIT_ERROR.getStatusCd());
                            deleteDimTablesJob.setEndDateTime(System.currentTimeMillis());
                            batchInfoService.updateBatchJobInfo(deleteDimTablesJob);

                            logger.error("Error submitting job for deleting dimensional tables ", e);
                            finalizeBatchLatch.countDown();
                        }

                        // wait for job to finish
                        try {
                            // Blocks until the cleanup job ends, so the mart refresh below never
                            // starts before it.
                            finalizeBatchLatch.await();
                        } catch (InterruptedException e) {
                            logger.error(
                                    "Erorr occurred waiting for the finalize process in batch to complete, batch="
                                            + batchInfo, e);
                        }
            }

            // submitBatchContent always passes true for this flag, so this step runs for every
            // batch that is not ForcedExecute.
            if (!"ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType()) && this.runRefreshReportingMartTables) {
                // start another job
                BatchJobInfo refreshReportingMartJob = batchInitializer.newBatchJobInfo(batchInfo.getBatchId(),
                        NOT_APPLICABLE_STR, NOT_APPLICABLE_STR, NOT_APPLICABLE_STR,
                        ExecutableType.REFRESH_REPORTING_MART.getTypeExecutionDesc(),
                        ExecutableType.REFRESH_REPORTING_MART.getSubmissionOrder());
                        batchInfoService.saveBatchJobInfo(refreshReportingMartJob);
                        batchInfo.getJobInfoList().add(refreshReportingMartJob);

                        // wait for job to finish
                        final CountDownLatch finalizeBatchLatch = new CountDownLatch(1);
                        try {
                            // This job record is set to COMPLETED or ERROR once the SAS part
                            // reports a final status.
                            swaJobExecutionService.submitAsync(new RefreshReportingMartJob(metaHost, metaUser, metaPasswd) {
                                // The record status is decided in this hook. For example, a normal
                                // completion with a clean log gives COMPLETED, and a normal
                                // completion whose log has errors gives ERROR. Warnings alone do
                                // not change the outcome.
                                protected void handleFinalStatusChangeEvent(CompletionCode completionCode,
                                        boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
                                    super.handleFinalStatusChangeEvent(completionCode, errorsInSASLog,
                                            warningsInSASLog, timeAt);

                                    // mark this job as COMPLETED once its SAS portion completes normally
                                    // with no errors in its log, else as ERROR

                                    refreshReportingMartJob.setStatusCode(( ! errorsInSASLog && isCompletionNormal(completionCode) ?
                                            BatchStatus.COMPLETED.getStatusCd() : BatchStatus.ERROR.getStatusCd() ));
                                    refreshReportingMartJob.setEndDateTime(System.currentTimeMillis());
                                    batchInfoService.updateBatchJobInfo(refreshReportingMartJob);

                                    finalizeBatchLatch.countDown();
                                }
                            });
                        } catch (MfgCommonsException e) {
                            // update job info status to SUBMIT_ERROR and release the finalize latch

                            refreshReportingMartJob.setStatusCode(BatchStatus.SUBMIT_ERROR.getStatusCd());
                            refreshReportingMartJob.setEndDateTime(System.currentTimeMillis());
                            batchInfoService.updateBatchJobInfo(refreshReportingMartJob);

                            logger.error("Error submitting job for refreshing reporting mart tables ", e);
                            finalizeBatchLatch.countDown();
                        }
                        try {
                            // Same wait as above, so the artifact cleanup below runs only after
                            // the mart refresh has ended or failed to submit.
                            finalizeBatchLatch.await();
                        } catch (InterruptedException e) {
                            logger.error(
                                    "Erorr occurred waiting for the finalize process in batch to complete, batch="
                                            + batchInfo, e);
                        }
            }

            // Runs synchronously on this thread: first the JES-table cleanup with false as its
            // argument, then the delayed output-artifact cleanup. The record is marked COMPLETED
            // once both return.
            if (!"ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType())) {
                BatchJobInfo outputArtifactsCleanupJob = batchInitializer.newBatchJobInfo(batchInfo.getBatchId(),
                        NOT_APPLICABLE_STR, NOT_APPLICABLE_STR, NOT_APPLICABLE_STR,
                        ExecutableType.GENERAL_CLEANUP.getTypeExecutionDesc(),
                        ExecutableType.GENERAL_CLEANUP.getSubmissionOrder());
                        batchInfoService.saveBatchJobInfo(outputArtifactsCleanupJob);
                        batchInfo.getJobInfoList().add(outputArtifactsCleanupJob);

                        // cleanup all set of artifacts now
                        fqaCleanUpOrphanJesInfoService.performCleanUpFromJESTables(false);
                        contentOutputArtifactsDelayedCleanupService.performCleanup();

                        outputArtifactsCleanupJob.setEndDateTime(System.currentTimeMillis());
                        outputArtifactsCleanupJob.setStatusCode(BatchStatus.COMPLETED.getStatusCd());
                        batchInfoService.updateBatchJobInfo(outputArtifactsCleanupJob);
            }

            // The cache is reloaded when the property is absent, blank or TRUE in any case; any
            // other value, e.g. false or no, skips the reload. A reload failure is logged and does
            // not stop finalization.
            if (!"ForcedExecute".equalsIgnoreCase(batchInfo.getBatchType())) {
                // refresh the cache unless the property for SWA_REFRESH_CACHE_AFTER_BATCH has been explicitly turned off
                String refreshCacheAfterBatchFlag = swaConfigurationService
                        .getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.REFRESH_CACHE_AFTER_BATCH_FLAG);

                if (StringUtils.isBlank(refreshCacheAfterBatchFlag) || "TRUE".equalsIgnoreCase(refreshCacheAfterBatchFlag)) {
                    try {
                        warrantyCacheManager.loadEntireCache();
                    } catch (WarrantyException e) {
                        logger.error("Error occured while refreshing cache", e);
                    }
                }
            }

            // retain only a configured number of batch records
            batchInfoService.retainConfiguredNumberOfRegularBatchRecords();
            // Retention of both regular and forced records runs for every batch, forced or not,
            // after all the other steps.
            batchInfoService.retainConfiguredNumberOfForcedBatchRecords();

            // The batch is closed as COMPLETED whatever its job records say; each job's outcome
            // stays on that job's own record.
            batchInfo.setEndDateTime(System.currentTimeMillis());
            batchInfo.setStatusCode(BatchStatus.COMPLETED.getStatusCd());
            batchInfoService.updateBatchInfo(batchInfo);
        }
    }

    // this utility class shall be instantiated to create BatchInfo and BatchJobInfo objects and also to assign initial
    // attributes to them
    // that can be determined at that point
    private static class BatchInitializer {

        public BatchInitializer() {

        }

        /**
         * Creates a new BatchInfo object with status SUBMITTED
         *
         */
        public BatchInfo newBatch() {
            // Generates a unique id from the batch prefix and takes the current time as the start.
            // The invoking user comes from ThreadLocalUtil for the calling thread.
            BatchInfo batchInfo = new BatchInfo();
            String batchId = IDGenerator.generateUniqueID(BATCH_ID_PREFIX);

            batchInfo.setBatchId(batchId);
            batchInfo.setStartDateTime(System.currentTimeMillis());
            batchInfo.setInvokedBy(ThreadLocalUtil.getUserId());
            batchInfo.setStatusCode(BatchStatus.SUBMITTED.getStatusCd());

            return batchInfo;
        }

        /**
         * Creates a new BatchJobInfo object with status SUBMITTED
         *
         * @param batchId
         */
        public BatchJobInfo newBatchJobInfo(String batchId, String objectId, String objectName, String objectType,
                String jobDesc, int jobOrder) {
            // The start time set here is provisional; submitBatchContent resets it at submission,
            // while the tracker's follow-up jobs keep it. The JES job id starts out null.
            BatchJobInfo jobInfo = new BatchJobInfo();

            jobInfo.setBatchId(batchId);
            jobInfo.setBatchJobId(IDGenerator.generateUniqueID(BATCH_JOB_ID_PREFIX));
            jobInfo.setJobOrder(jobOrder);
            jobInfo.setJobRefObjectId(objectId);
            jobInfo.setJobRefObjectName(objectName);
            jobInfo.setJobRefObjectType(objectType);
            jobInfo.setJobDesc(jobDesc);
            jobInfo.setStartDateTime(System.currentTimeMillis());
            jobInfo.setStatusCode(BatchStatus.SUBMITTED.getStatusCd());
            jobInfo.setJesJobId(null);

            return jobInfo;
        }
    }

    /**
     * Parses a raw event message and passes the root element to the element overload only when the
     * root is Event and its namespaced name attribute matches the data-refreshed event name. Any
     * failure, including a parse error or a batch already running, is logged and not rethrown, so
     * the event sender gets no error back.
     */
    @Override
    public void processMartRefreshedEvent(String sasEvent) {
        logger.info("In the processMartRefreshedEvent");
        StringReader stringReader = null;
        try {
            stringReader = new StringReader(sasEvent);
            // Namespace awareness is needed because getLocalName and the namespace lookups below
            // match on namespace and local name; a parse without it leaves getLocalName null.
            DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();

            // make the factory namespace aware if not already
            domFactory.setNamespaceAware(true);
            // reject DTDs so that no external entities are resolved
            domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            domFactory.setExpandEntityReferences(false);

            DocumentBuilder builder = domFactory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(stringReader));

            // ROOT ELEMENT CHECK: There will only be one, thus no list, is if it exists its called Event
            Element rootElement = document.getDocumentElement();
            // Compared by local name ignoring case, so the root passes with any prefix; only the
            // name attribute must be in the events namespace.
            if (!EVENT_ELEMENT.equalsIgnoreCase(rootElement.getLocalName())) {
                logger.error("Not a valid SAS event.");
                return;
            }
            // VALIDATE EVENT NAME
            // lets check for the event attribute name to be SAS.WRNA.DATA.REFRESHED.JOB.COMPLETED
            Attr eventNameAttr = rootElement.getAttributeNodeNS(SASEVENT_NS, NAME_ATTRIBUTE);
            if (eventNameAttr == null) {
                logger.error("Missing event name from SAS event message.");
                return;
            }
            String eventName = eventNameAttr.getValue();
            if (SAS_WRNA_DATA_REFRESHED_JOB_COMPLETED.equalsIgnoreCase(eventName)) {
                processMartRefreshedEvent(rootElement);
            }

        } catch (Exception e) {
            logger.error("Unable to execute batch ", e);
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
        }
    }

    /**
     * Expects exactly one Body in the events namespace anywhere under the root, exactly one
     * sas-job under it matched by unprefixed tag name, an action of ExecuteBatch in any case, and
     * at least one type element. Any deviation is logged and ignored; for example, a Body holding
     * two sas-job elements is rejected rather than run twice.
     */
    @Override
    public void processMartRefreshedEvent(Element rootElement) throws WarrantyException {
        NodeList nodeList = null;

        // get the body element
        nodeList = rootElement.getElementsByTagNameNS(SASEVENT_NS, BODY_ELEMENT);
        if (nodeList.getLength() != 1) {
            logger.error("SAS event is missing a message body.");
            return;
        }

        Element bodyElement = (Element) nodeList.item(0);

        // get the sas-job element
        nodeList = bodyElement.getElementsByTagName(SAS_JOB_ELEMENT);
        if (nodeList.getLength() != 1) {
            logger.error("sas-job element is missing in the message body.");
            return;
        }

        Element sasJobElement = (Element) nodeList.item(0);
        String action = sasJobElement.getAttribute("action");
        if (!EXECUTE_BATCH_ACTION.equalsIgnoreCase(action)) {
            logger.error("Invalid action name " + action);
            return;
        }

        NodeList typeNodeList = sasJobElement.getElementsByTagName(TYPE_ELEMENT);

        if (typeNodeList == null || typeNodeList.getLength() == 0) {
            logger.error("No type found in the request");
            return;
        }

        // The trusted context is installed only for the executeBatch call. The previous context is
        // restored in finally, even when executeBatch throws, so the thread keeps its own identity
        // afterwards.
        SecurityContext previousContext = SecurityContextHolder.getContext();
        SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
        SecurityContextHolder.setContext(sasTrustContext);

        try {
            executeBatch(deriveTypesFromInput(typeNodeList));
        } finally {
            SecurityContextHolder.setContext(previousContext);
        }
    }

    /**
     * Turns the text of each type element into ExecutableType values, trimmed and deduplicated by
     * the set. An ALL entry, in any case and with surrounding spaces, at once returns every type
     * except SAVE_FILTER_SUBSET_DS and ignores the other entries. Names for which fromTypeName
     * gives null are logged and skipped; if all are skipped, the empty set is rejected by
     * executeBatch as invalid input.
     */
    private Collection<ExecutableType> deriveTypesFromInput(NodeList typeNodeList) {
        Collection<ExecutableType> typesToRun = new HashSet<ExecutableType>();

        for (int i = 0, length = typeNodeList.getLength(); i < length; ++i) {
            String typeToRun = typeNodeList.item(i).getTextContent();

            if ("ALL".equalsIgnoreCase(typeToRun.trim())) {
                return EnumSet.complementOf(EnumSet.of(ExecutableType.SAVE_FILTER_SUBSET_DS));
            }

            ExecutableType executableType = ExecutableType.fromTypeName(typeToRun.trim());
            if (executableType == null) {
                logger.info("Ignoring input type '" + typeToRun + "' since it is invalid");
            } else {
                typesToRun.add(executableType);
            }
        }
        return typesToRun;
    }

    /**
     * Runs the chosen analyses immediately, without the regular-batch lock or the running-batch
     * check, so it can overlap a regular batch. Content is gathered before any record is saved, so
     * an input with no usable ids creates no batch row.
     */
    @Override
    public BatchInfo forcedExecuteBatch(Collection<String> idsToExecute) throws WarrantyException {
        final boolean DEBUG = this.logger.isDebugEnabled();

        if (DEBUG) {
            this.logger.debug("Input analysis ids for forced execution = " + idsToExecute);
        }

        Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> contentToExecute = getContentToRunForForcedRun(idsToExecute);

        if (DEBUG) {
            this.logger.debug("Content being run in forced execution mode = " + contentToExecute);
        }

        if (contentToExecute.isEmpty()) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_INVALID_INPUT,
                    "Nothing to run in batch, the input ids seem to be invalid, inputIds=" + idsToExecute);
        }

        // now execute content
        BatchInitializer batchInitializer = new BatchInitializer();
        BatchInfo batch = batchInitializer.newBatch();

        // mark this batch as "ForcedExecute", so the finalizing steps after completion are skipped
        batch.setBatchType("ForcedExecute");

        // save BatchInfo object with status "SUBMITTED"
        this.batchInfoService.saveBatchInfo(batch);

        return submitBatchContent(batch, contentToExecute, batchInitializer);
    }

    /**
     * Builds content for forced runs in a TreeMap, so types are iterated, and thus submitted
     * within each priority pass, in ExecutableType declaration order. Each id is resolved to its
     * analysis, type, domain object, data selection and data selection domain object. A null
     * result or a WarrantyException at any step skips only that id.
     */
    @SuppressWarnings("boxing")
    private Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> getContentToRunForForcedRun(
            Collection<String> idsToExecute) {

        Map<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>> contentToExecute = new TreeMap<ExecutableType, Map<DomainObjectMeta, BatchJobContentInfo>>();

        for (String inputAnalysisId : idsToExecute) {
            try {
                Analysis analysisDefinition = this.analysisService.fetchAnalysisDefinition(inputAnalysisId);

                // analysis with matching id could not be determined
                if (analysisDefinition == null) {
                    this.logger
                    .warn("Ignoring an input id since the analysis by that id could not be determined, id="
                            + inputAnalysisId);
                    continue;
                }

                // analysis could not be determined to belong to one of several executable types
                ExecutableType analysisExecType = ExecutableType.fromTypeName(analysisDefinition.getAnalysisTypeCode());
                if (analysisExecType == null) {
                    this.logger.warn("Ignoring analysis since its type could not be determined, type="
                            + analysisDefinition.getAnalysisTypeCode() + ", analysis=" + analysisDefinition);
                    continue;
                }

                DomainObjectMeta analysisDomainObjectMeta = getDomainObjectMetaFor("ANALYSIS",
                        inputAnalysisId);
                if (analysisDomainObjectMeta == null) {
                    this.logger.error("Could not locate domain object for analysis with Id=" + inputAnalysisId);
                    continue;
                }

                String dataSelectionId = analysisDefinition.getDataSelectionId();
                DataSelection dataSelection = this.dataSelectionService.getDataSelection(dataSelectionId);
                // If the data selection domain object could not be located
                // we skip this analysis from running
                DomainObjectMeta dsDomainObjectMeta = getDomainObjectMetaFor("DATA_SELECTION", dataSelectionId);
                if (dsDomainObjectMeta == null) {
                    this.logger.warn("Ignoring analysis since its data selection's domainobjectmeta could not be located, dataSelectionId="
                            + dataSelectionId + ",analysis=" + analysisDefinition);
                    continue;
                }

                // the data selection's persist subset flag is turned on and the data selection's domain object has status
                // DEFINED: add the data selection to the list for running so its subset is built as well
                if (dataSelection.isPersistSubsetOn()) {
                    String dsStatusCode = dsDomainObjectMeta.getObjectStatusCode();
                    // Status is compared ignoring case; for a data selection in any other status,
                    // only the analysis is queued.
                    if ("DEFINED".equalsIgnoreCase(dsStatusCode)) {
                        this.logger
                        .debug("Including both, analysis and the save-filter-subset data selection its built on, in batch run "
                                + "since its subset is currently unavailable, " + "analysisId="
                                        + analysisDefinition.getId() + ", analysisName=" + analysisDefinition.getName()
                                        + ", dataSelectionName=" + dataSelection.getDataSelectionName()
                                        + ", dataSelectionId=" + dataSelection.getDataSelectionId()
                                        + ", dataSelectionStatus=" + dsDomainObjectMeta.getObjectStatusCode());

                        // Created on first use and keyed by the data selection's domain object, so
                        // analyses that share one data selection give one subset-save entry when
                        // DomainObjectMeta treats the keys as equal.
                        Map<DomainObjectMeta, BatchJobContentInfo> dataSelectionsToRunMap = contentToExecute
                                .get(ExecutableType.SAVE_FILTER_SUBSET_DS);

                        if (dataSelectionsToRunMap == null) {
                            dataSelectionsToRunMap = new HashMap<DomainObjectMeta, BatchJobContentInfo>();
                            contentToExecute.put(ExecutableType.SAVE_FILTER_SUBSET_DS, dataSelectionsToRunMap);
                        }

                        BatchJobContentInfo contentInfo = new BatchJobContentInfo();
                        contentInfo.setDataSelection(dataSelection);
                        contentInfo.setDataSelectionDomainObject(dsDomainObjectMeta);

                        dataSelectionsToRunMap.put(dsDomainObjectMeta, contentInfo);
                    }
                }

                Map<DomainObjectMeta, BatchJobContentInfo> analysisOfTypeMap = contentToExecute.get(analysisExecType);
                if (analysisOfTypeMap == null) {
                    analysisOfTypeMap = new HashMap<DomainObjectMeta, BatchJobContentInfo>();
                    contentToExecute.put(analysisExecType, analysisOfTypeMap);
                }

                // The analysis job factories read the analysis domain object, the data selection
                // and its domain object from this entry.
                BatchJobContentInfo contentInfo = new BatchJobContentInfo();
                contentInfo.setDataSelection(dataSelection);
                contentInfo.setDataSelectionDomainObject(dsDomainObjectMeta);
                contentInfo.setAnalysis(analysisDefinition);
                contentInfo.setAnalysisDomainObject(analysisDomainObjectMeta);

                analysisOfTypeMap.put(analysisDomainObjectMeta, contentInfo);
            } catch (WarrantyException e) {
                this.logger.error("Error fetching the analysis with id=" + inputAnalysisId, e);
            }
        }

        return contentToExecute;
    }

    /**
     * Fetches a domain object with WRNA as the first argument. An MfgCommonsException is logged
     * and turned into null, and every caller here treats null as a reason to skip that object.
     */
    private DomainObjectMeta getDomainObjectMetaFor(String objType, String objId) {
        try {
            return domainObjectMetaService.fetchObject("WRNA", objType, objId);
        } catch (MfgCommonsException e) {
            this.logger.error("Exception occured while locating domain object for objType=" + objType + ", objId="
                    + objId, e);
            return null;
        }
    }

    /**
     * @param eiEnterpriseMetaDAO the eiEnterpriseMetaDAO to set
     */
    public void setEiEnterpriseMetaDAO(EIEnterpriseMetaDAO eiEnterpriseMetaDAO) {
        // Passed to every enterprise analytic job that SASCodeJobFactory builds.
        this.eiEnterpriseMetaDAO = eiEnterpriseMetaDAO;
    }

    /**
     * @param metaHost the metaHost to set
     */
    public void setMetaHost(String metaHost) {
        this.metaHost = metaHost;
    }

    /**
     * @param metaUser the metaUser to set
     */
    public void setMetaUser(String metaUser) {
        this.metaUser = metaUser;
    }

    public void setMetaPassword(String metaPassword) {
        this.metaPasswd = metaPassword;
    }

    /**
     * @return the warrantyCacheManager
     */
    protected WarrantyCacheManager getWarrantyCacheManager() {
        return this.warrantyCacheManager;
    }

    /**
     * @param warrantyCacheManager the warrantyCacheManager to set
     */
    public void setWarrantyCacheManager(WarrantyCacheManager warrantyCacheManager) {
        // Used by the completion tracker to reload the entire cache after a batch that is not
        // ForcedExecute.
        this.warrantyCacheManager = warrantyCacheManager;
    }

    /**
     * @return the swaConfigurationService
     */
    protected SWAConfigurationService getSwaConfigurationService() {
        return this.swaConfigurationService;
    }

    /**
     * @param swaConfigurationService the swaConfigurationService to set
     */
    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        // Read by the completion tracker for the property that decides whether to reload the cache
        // after a batch.
        this.swaConfigurationService = swaConfigurationService;
    }
}
