package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.ObjectStateForDomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.sasexec.jobs.QueueableSASExecutionJob;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.swa.core.analysis.services.AnalysisServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.common.DataSelectionType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.ei.enterpriseanalytic.dao.EIEnterpriseMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * An EI Enterprise analytic run in SWA is a collection of multiple SAS-jobs in a certain sequence and with defined
 * dependencies. During run time, each SAS job goes through a full job lifecycle.
 * 
 * <br> The hierarchy permutations which need to be run during an EI Enterprise run are listed in the eihierarchy_
 * <analysisid> table.
 * <br> We are processing each sas-job of an EI Enterprise analytic run in the following manner
 * <br> {@link StepOneDataPreparationSASJob} runs the data preparation macro.
 * <br> {@link StepTwoAnalyzeSinglePermutationSASJob} runs the analysis macro once per permutation.
 * <br> {@link StepThreeFinalizeStepSASJob} runs the output macro once all permutations have completed.
 */
public class RunEnterpriseAnalyticJob extends RunAnalysisJob {

	/**
	 * LOGGER object.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * DEBUG LEVEL
	 */
	private final boolean DEBUG = logger.isDebugEnabled();

	/**
	 * INFO LEVEL
	 */
	private final boolean INFO = logger.isInfoEnabled();

	private static final String COLNAME_DEFINED_HIERARCHY_ID = "dhid";
	private MfgSASJobExecutionService jobExecutionService;

	/**
	 * The analysis id of the run.
	 */
	private String analysisId = null;
	private StepOneDataPreparationSASJob dataPrepJob = null;
	/**
	 * Empty until fetchPermutations runs, so size-based checks see zero before then.
	 */
	protected List<Integer> permutations = Collections.emptyList();
	private CountDownLatch allPermutationsLatch = null;
	/**
	 * Permutations which have failed to execute as expected are put as key in this concurrent map. There will not be
	 * any entries in this map during normal execution.
	 */
	private Map<Integer, Boolean> permutationsFailure = new ConcurrentHashMap<>();
	private final SWADataSecurityAttributeFilterConsumingService dataSecurityService;

	protected final Double martRefreshDate;
	private SWAResultSetViewingService swaResultSetViewingService;
	private EIEnterpriseMetaDAO eiEnterpriseMetaDAO;

	public RunEnterpriseAnalyticJob(DomainObjectMeta analysisDomainObject, Double martRefreshDate,
			DomainObjectMeta dsDomainObject, DataSelection dataSelection,
			DomainObjectMetaService domainObjectMetaService, MfgSASJobExecutionService jobExecutionService,
			SWADataSecurityAttributeFilterConsumingService dataSecurityService,
			SWAResultSetViewingService swaResultSetViewingService, AnalysisServiceCore analysisService,
			EIEnterpriseMetaDAO eiEnterpriseMetaDAO) {
		super(analysisDomainObject, martRefreshDate, dsDomainObject, dataSelection, domainObjectMetaService,
				dataSecurityService, analysisService);
		this.analysisId = getDomainObject().getId().getObjectKeyId();
		this.jobExecutionService = jobExecutionService;
		this.dataSecurityService = dataSecurityService;
		this.martRefreshDate = martRefreshDate;
		this.swaResultSetViewingService = swaResultSetViewingService;
		this.eiEnterpriseMetaDAO = eiEnterpriseMetaDAO;
	}

	protected DomainObjectMeta getDomainObjectMetaForEnterpriseAnalysis() {
		return getDomainObject();
	}

	protected DomainObjectMeta getDataSelectionDomainObjectForEnterpriseAnalysis() {
		return dataSelectionDomainObject;
	}

	protected DataSelection getDataSelectionForEnterpriseAnalysis() {
		return dataSelection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getJobName() {
		// dataPrepJob is only created by initializeDataPrepJob, so this must not be called before
		// getSasCodeListing or handlePreProcessSubmission has run.
		return dataPrepJob.getJobName();
	}

	/**
	 * The first step is to run the "wrna_eienterprisedataprep" macro. Note that, we consume the priority and execution
	 * type of the parent job for the first step of Enterprise Analytics as well.
	 * 
	 * @see StepOneDataPreparationSASJob#getInputParameters()
	 * @see StepOneDataPreparationSASJob#getJobName()
	 */
	protected StepOneDataPreparationSASJob getStepOneDataPrepStepJob() {
		StepOneDataPreparationSASJob dataPreparationSASJob = new StepOneDataPreparationSASJob();
		// The step runs with the same priority and execution type as the parent job.
		setPriorityAndExecutionTypeAsMainJob(dataPreparationSASJob);
		return dataPreparationSASJob;
	}

	private void initializeDataPrepJob() {
		// Created once, so the submission, code listing and status hooks all act on the same step
		// instance.
		if (dataPrepJob == null)
			dataPrepJob = getStepOneDataPrepStepJob();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getSasCodeListing() {
		initializeDataPrepJob();
		return dataPrepJob.getSasCodeListing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String processRunningStatusChangeForDomainObject(Date timeAt) {
		// The execution id is set first so the step job is tracked under the parent's execution id
		// before it receives the RUNNING event.
		dataPrepJob.setExecutionJobId(getExecutionJobId());
		String superStatus = super.processRunningStatusChangeForDomainObject(timeAt);
		// Pass the RUNNING state on to the data-prep step job as well
		dataPrepJob.processStatusChangeEvent(ExecutionState.RUNNING, timeAt);
		return superStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally,
			boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
		dataPrepJob.setExecutionJobId(getExecutionJobId());
		// The parent's final status event is handed to the data-prep step, which drives the rest
		// of the run. The status is returned unchanged because the final status is set later by
		// the finalize step or an error path.
		dataPrepJob.handleFinalStatusChangeEvent(getJobExecSummary().getCompletionCode(), errorsInSASLog,
				warningsInSASLog, timeAt);
		return getDomainObject().getObjectStatusCode();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handlePreProcessSubmission() throws WarrantyException {
		initializeDataPrepJob();
		if (INFO) {
			logger.info("AnalysisId =" + analysisId + ", starting enterprise analytic run, dom=" + getDomainObject());
		}
		super.handlePreProcessSubmission();
	}

	/**
	 * The second step is to submit jobs for each of the permutations listed in the EIHierarchy table. They will run in
	 * parallel subject to priority and execution-type restrictions. We keep track of the number of permutation jobs
	 * being submitted successfully and if all of them fail, then subsequent steps are not performed.
	 * 
	 * @return true if some permutation jobs were submitted successfully, false if none of them could be submitted
	 */
	protected final boolean performAnalyzePermutationStep() {
		try {
			fetchPermutations();
		} catch (WarrantyException e) {
			logger.error("AnalysisId=" + analysisId + ", Error fetching permutations", e);
			setAnalysisStatusToError();
			return false;
		}
		if (DEBUG) {
			logger.debug("AnalysisId=" + analysisId + ", Permutations list=" + permutations);
		}
		if (INFO) {
			logger.info("AnalysisId=" + analysisId + ", Submitting analyze permutation jobs for "
					+ permutations.size() + " number of permutations");
		}
		// One count per permutation. Each one is counted down either by its final status event or
		// by handlePermutationSubmissionFailure, so the finalize thread's await returns once every
		// permutation has finished or failed to submit. With no permutations the count is zero.
		allPermutationsLatch = new CountDownLatch(permutations.size());
		int failedSubmissions = 0;
		Map<Integer, StepTwoAnalyzeSinglePermutationSASJob> permutationsJobMap = new LinkedHashMap<>();
		for (Integer permutationId : permutations) {
			StepTwoAnalyzeSinglePermutationSASJob permutationSASJob = getStepTwoSinglePermutationJob(permutationId,
					allPermutationsLatch);
			permutationsJobMap.put(permutationId, permutationSASJob);
		}
		// Called after every permutation job has been created and before any is submitted, so
		// overrides see the complete map in permutation order.
		preProcessPermutationJobsBeforeSubmission(permutationsJobMap);
		for (Map.Entry<Integer, StepTwoAnalyzeSinglePermutationSASJob> mapEntry : permutationsJobMap.entrySet()) {
			Integer permutationId = mapEntry.getKey();
			StepTwoAnalyzeSinglePermutationSASJob permutationSASJob = mapEntry.getValue();
			try {
				jobExecutionService.submitAsync(permutationSASJob);
			} catch (MfgCommonsException e) {
				logger.error("AnalysisId=" + analysisId
						+ ", Error submitting analyze permutations job for permutation=" + permutationId, e);
				failedSubmissions++;
				handlePermutationSubmissionFailure(permutationSASJob);
			}
		}
		// This is also true when the hierarchy table has no rows (0 == 0), so an empty permutation
		// list sets the analysis to error and the finalize step is never started.
		if (failedSubmissions == permutations.size()) {
			logger.error("AnalysisId=" + analysisId + ", None of the permutation jobs could be submitted");
			setAnalysisStatusToError();
			return false;
		}
		return true;
	}

	/**
	 * Sub-classes which want to set additional per-job data can override this method.
	 * 
	 * @param map
	 *            the permutation jobs keyed by permutation id
	 */
	protected void preProcessPermutationJobsBeforeSubmission(
			Map<Integer, StepTwoAnalyzeSinglePermutationSASJob> map) {
		// no-op
	}

	/**
	 * By default, we count down the completion latch so that the finalize step can proceed when the remaining
	 * permutations complete. Sub-class override it if needed.
	 */
	protected void handlePermutationSubmissionFailure(StepTwoAnalyzeSinglePermutationSASJob permutationSASJob) {
		// The default records the permutation in permutationsFailure and counts down the latch.
		permutationsFailure.put(permutationSASJob.permutationId, Boolean.TRUE);
		allPermutationsLatch.countDown();
	}

	/**
	 * Sets the analysis status to the error state.
	 */
	protected void setAnalysisStatusToError() {
		if (INFO) {
			logger.info("AnalysisId=" + analysisId
					+ ", Setting status of analysis to Error state due to errors during a crucial step, dom="
					+ getDomainObject());
		}
		// The base implementation is used for the same reason. Passing completedNormally=false
		// together with the error and warning flags drives the analysis into its error state.
		super.processFinalStatusChangeForDomainObject(false, true, true, new Date());
	}

	/**
	 * Creates the individual permutation job which runs for the permutation id which is passed along.
	 * <p>
	 * Sub-classes can override this to define additional behaviour on the job lifecycle.
	 * 
	 * @param permutationId
	 * @param permutationsLatch
	 * @return the permutation job
	 */
	protected StepTwoAnalyzeSinglePermutationSASJob getStepTwoSinglePermutationJob(Integer permutationId,
			CountDownLatch permutationsLatch) {
		StepTwoAnalyzeSinglePermutationSASJob permutationJob = new StepTwoAnalyzeSinglePermutationSASJob(
				permutationId);
		setPriorityAndExecutionTypeAsMainJob(permutationJob);
		return permutationJob;
	}

	/**
	 * We use a separate thread here to wait for the permutations to complete and then start the final step. This is
	 * different from the other steps in which the step is performed in the notification thread itself.
	 */
	protected final void performFinalizeStep() {
		new Thread("WarrantyEIEnterprise-ConsolidationStep[analysisId=" + analysisId + "]") {
			@Override
			public void run() {
				try {
					if (INFO) {
						logger.info("AnalysisId=" + analysisId
								+ ", Waiting for analyze permutation runs to complete before finalize step can run, dom="
								+ getDomainObject());
					}
					// The wait blocks only this dedicated thread, so the data-prep completion
					// handler that started it can return immediately.
					allPermutationsLatch.await();
					// Both sides are sizes. permutationsFailure is keyed by permutation id and the
					// permutation list holds distinct ids. Permutations whose submission failed
					// are also added here by the default handler.
					if (permutationsFailure.size() == permutations.size()) {
						if (INFO) {
							logger.info("AnalysisId="
									+ analysisId
									+ ", All analyze permutation runs have failed, so not proceeding with finalize step, dom="
									+ getDomainObject());
						}
						setAnalysisStatusToError();
						return;
					} else {
						if (INFO) {
							logger.info("AnalysisId="
									+ analysisId
									+ ", All analyze permutation runs have completed, so proceeding with finalize step, dom="
									+ getDomainObject());
						}
						if (!permutationsFailure.isEmpty() && DEBUG) {
							logger.debug("AnalysisId=" + analysisId + ", Permutations which failed are: "
									+ permutationsFailure.keySet());
						}
					}
					// Only reached when at least one permutation did not record a failure.
					StepThreeFinalizeStepSASJob finalizeStepSASJob = getStepThreeFinalizeStepSASJob();
					jobExecutionService.submitAsync(finalizeStepSASJob);
				} catch (InterruptedException e) {
					// The analysis state is deliberately left unchanged when the wait is interrupted.
				} catch (MfgCommonsException e) {
					logger.error("Error submitting the final EI Automated consolidation step for analysis="
							+ analysisId, e);
					setAnalysisStatusToError();
				}
			}
		}.start();
	}

	/**
	 * Fetches the permutations by reading the EI hierarchy table
	 * 
	 * @throws WarrantyException
	 */
	protected void fetchPermutations() throws WarrantyException {
		if (INFO) {
			logger.info("AnalysisId=" + analysisId + ", Fetching permutations");
		}
		new ReadPermutationsStep().readPermutations();
	}

	/**
	 * Inner class for Step one of Analyze runs. See {@link RunEnterpriseAnalyticJob}.
	 */
	protected class StepOneDataPreparationSASJob extends AbstractQueueableSASMacroFQAJob {

		public String getMacroName() {
			return "wrna_eienterprisedataprep";
		}

		@Override
		public Map<String, String> getInputParameters() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("analysisid", analysisId);
			return map;
		}

		public String getJobName() {
			return "DataPreparation(" + analysisId + ")";
		}

		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode completionCode, boolean errorsInSASLog,
				boolean warningsInSASLog, Date timeAt) {
			// If the analysis has not yet been moved to RUNNING, the run-state data is recorded
			// and the RUNNING transition is applied before the later steps start.
			if (!"RUNNING".equalsIgnoreCase(getDomainObject().getObjectStatusCode())) {
				RunEnterpriseAnalyticJob.this.putDataInAdditionalDataMap("DOMAIN_OBJECT_RUN_JOBS",
						new ObjectStateForDomainObjectMeta(getDomainObjectMetaForEnterpriseAnalysis(), true,
								getSubmissionTimestamp(), getSubmittedBy(), getSubmittedByDisplayName()));
				RunEnterpriseAnalyticJob.this.processRunningStatusChangeForDomainObject(timeAt);
			}
			if (INFO) {
				logger.info("AnalysisId=" + analysisId + ", Data-prep step completed for EI analysis  with errorsInSAS flag="
						+ errorsInSASLog + ", completionCode=" + completionCode + ", dom="
						+ getDomainObject());
			}
			if (!errorsInSASLog && isCompletionNormal(completionCode)) {
				// When false, the analysis has already been set to error inside
				// performAnalyzePermutationStep, so the finalize thread is not started.
				boolean permutationsSubmitted = performAnalyzePermutationStep();
				if (!permutationsSubmitted) {
					return;
				}
				performFinalizeStep();
			} else {
				// This calls the base implementation directly, because this class's own
				// processFinalStatusChangeForDomainObject passes the event back to the data-prep
				// job, which would loop.
				RunEnterpriseAnalyticJob.super.processFinalStatusChangeForDomainObject(
						isCompletionNormal(completionCode), errorsInSASLog, warningsInSASLog, timeAt);
				if (INFO) {
					logger.info("AnalysisId="
							+ analysisId
							+ ", not proceeding further with the EI run, setting analysis status to error since the dataprep step has errors");
				}
			}
		}
	}

	protected class StepTwoAnalyzeSinglePermutationSASJob extends AbstractQueueableSASMacroFQAJob {
		/**
		 * One submission per permutation
		 */
		private Integer permutationId;

		protected StepTwoAnalyzeSinglePermutationSASJob(Integer permutationId) {
			this.permutationId = permutationId;
		}

		public String getJobName() {
			return "AnalyzePermutation(" + permutationId + ")";
		}

		public String getMacroName() {
			return "wrna_eienterpriserunlevel";
		}

		@Override
		public Map<String, String> getInputParameters() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("analysisid", analysisId);
			map.put("dhid", permutationId.toString());
			DataSelectionType dataSelectionType = new DataSelectionType();
			dataSelectionType.setTypeCode("SIMPLE");
			// New unique ids are generated on every call, so each call yields different dataselid
			// and prodselid values.
			String productDataSelectionId = IDGenerator.generateUniqueID("D"
					+ SWAConst.getPrefixForDataSelectionComponent("PRODUCT"));
			String simpleDataSelectionId = IDGenerator.generateUniqueID("D"
					+ SWAConst.getPrefixForDataSelectionType(dataSelectionType));
			map.put("dataselid", simpleDataSelectionId);
			map.put("prodselid", productDataSelectionId);
			return map;
		}

		/**
		 * The permutation job takes over the parent run's submission time and submitter, so the
		 * step is attributed to the same run.
		 */
		public void handlePreProcessSubmission() throws WarrantyException {
			// take over the submission details of the parent analysis run
			setSubmissionTimestamp(RunEnterpriseAnalyticJob.this.getSubmissionTimestamp());
			setSubmittedBy(RunEnterpriseAnalyticJob.this.getSubmittedBy(),
					RunEnterpriseAnalyticJob.this.getSubmittedByDisplayName());
			putDataInAdditionalDataMap("DOMAIN_OBJECT_RUN_JOBS", new ObjectStateForDomainObjectMeta(getDomainObject(),
					true, getSubmissionTimestamp(), getSubmittedBy(), getSubmittedByDisplayName()));
		}

		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode completionCode, boolean errorsInSASLog,
				boolean warningsInSASLog, Date timeAt) {
			if (!errorsInSASLog && isCompletionNormal(completionCode)) {
				if (DEBUG) {
					logger.debug("AnalysisId=" + analysisId
							+ ", Analyze permutation completed without errors for permutationId=" + permutationId);
				}
			} else {
				permutationsFailure.put(permutationId, Boolean.TRUE);
				if (INFO) {
					logger.info("AnalysisId=" + analysisId
							+ ", Analyze permutation completed with errors for permutationId=" + permutationId);
				}
			}
			// Counted down on success and on failure alike, once per final status event.
			allPermutationsLatch.countDown();
		}

	}

	/**
	 * Creates the job for the final step of the EI run.
	 */
	protected StepThreeFinalizeStepSASJob getStepThreeFinalizeStepSASJob() {
		StepThreeFinalizeStepSASJob finalizeStepSASJob = new StepThreeFinalizeStepSASJob();
		setPriorityAndExecutionTypeAsMainJob(finalizeStepSASJob);
		return finalizeStepSASJob;
	}

	protected void setPriorityAndExecutionTypeAsMainJob(QueueableSASExecutionJob sasCodeJob) {
		sasCodeJob.setPriority(getPriority());
		sasCodeJob.setExecutionType(getExecutionType());
	}

	/** Inner class for final step of EI run */
	protected class StepThreeFinalizeStepSASJob extends AbstractQueueableSASMacroFQAJob {
		public String getMacroName() {
			return "wrna_eienterpriseoutput";
		}

		@Override
		public Map<String, String> getInputParameters() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("analysisid", analysisId);
			return map;
		}

		public String getJobName() {

			return "Finalize(" + analysisId + ")";
		}

		/**
		 * The finalize job takes over the parent run's submission details in the same way as the
		 * permutation jobs.
		 */
		public void handlePreProcessSubmission() throws WarrantyException {
			// take over the submission details of the parent analysis run
			setSubmissionTimestamp(RunEnterpriseAnalyticJob.this.getSubmissionTimestamp());
			setSubmittedBy(RunEnterpriseAnalyticJob.this.getSubmittedBy(),
					RunEnterpriseAnalyticJob.this.getSubmittedByDisplayName());
			putDataInAdditionalDataMap("DOMAIN_OBJECT_RUN_JOBS", new ObjectStateForDomainObjectMeta(getDomainObject(),
					true, getSubmissionTimestamp(), getSubmittedBy(), getSubmittedByDisplayName()));
		}

		/**
		 * When the finalize step is completely successful, we change the object statuses to success.
		 */
		@Override
		protected void handleFinalStatusChangeEvent(CompletionCode completionCode, boolean errorsInSASLog,
				boolean warningsInSASLog, Date timeAt) {
			try {
				boolean completionNormal = isCompletionNormal(completionCode);
				// A failed finalize step goes through the base handling as an error. A clean
				// finalize with one or more failed permutations ends as COMPLETED_WITH_ERRORS.
				// Otherwise the run ends as a success.
				if (errorsInSASLog || !completionNormal) {
					RunEnterpriseAnalyticJob.super.processFinalStatusChangeForDomainObject(completionNormal,
							errorsInSASLog, warningsInSASLog, timeAt);
				} else {
					/*
					 * All the permutation runs completed. Now we check whether there were any permutation runs which
					 * failed - if there were, we mark this analysis as completed with errors. Else we mark it as
					 * success.
					 */
					if (!permutationsFailure.isEmpty()) {
						if (INFO) {
							logger.info("AnalysisId ="
									+ analysisId
									+ ", Job run completed for "
									+ getJobName()
									+ ", but one or more permutations have erros, hence marking the analysis to CompletedWithErrors state, dom="
									+ getDomainObject());
						}
						handleCompletedWithErrorsCase(timeAt);
					} else {
						RunEnterpriseAnalyticJob.super.processFinalStatusChangeForDomainObject(completionNormal,
								errorsInSASLog, warningsInSASLog, timeAt);
					}
				}
			} finally {
				if (INFO) {
					logger.info("AnalysisId=" + analysisId + ", Enterprise analytic run completed, dom="
							+ getDomainObject());
				}
			}
		}

		/**
		 * Sets the datamart refresh date value, sets the datetime of the update performed on the analysis, unlocks the
		 * analysis and notifies the observers.
		 * 
		 * @param timeAt
		 * @return the resulting status
		 */
		protected String handleCompletedWithErrorsCase(Date timeAt) {
			/**
			 * Removes any existing RLS filter records against this analysis
			 */
			try {
				// A failure here is only logged. The status change to COMPLETED_WITH_ERRORS still
				// goes ahead.
				dataSecurityService.deleteUserRLSFiltersByRefObjId(getDomainObject().getId().getObjectKeyId());
			} catch (WarrantyException e) {
				logger.error("Error deleting the RLS Filters post the run for object=" + getDomainObject(), e);
			}

			// RUNNING --> COMPLETED_WITH_ERRORS
			String status = "COMPLETED_WITH_ERRORS";
			// set the dataAsOfDateTime to the martRefresh date
			getDomainObject().setDataAsOfDateTime(martRefreshDate);
			// The results-updated time is the current wall clock converted to a SAS datetime, not
			// timeAt.
			getDomainObject().setResultsUpdatedDateTime(
					SASDateTimeFormat.javaDateToSASDateTime(System.currentTimeMillis()));
			// The status returned by unlockObject is kept, because it may differ from the one
			// passed in.
			status = RunEnterpriseAnalyticJob.this.unlockObject(status);
			RunEnterpriseAnalyticJob.this.refreshDomainObject();
			ObjectStateForDomainObjectMeta objectStateForDomainObjectMeta = new ObjectStateForDomainObjectMeta(
					getDomainObject(), false);
			RunEnterpriseAnalyticJob.this.notifyObservers(objectStateForDomainObjectMeta);
			return status;
		}
	}

	/**
	 * Inner class for reading the permutations from the EI hierarchy table.
	 */
	private class ReadPermutationsStep {
		/**
		 * Constructs the SQL against the EIHierarchy table
		 * 
		 * @return the SQL query
		 * @throws WarrantyException
		 */
		private String getSql() throws WarrantyException {
			String wrnaoutLibname = CommonUtil.getSASLibraryName("g_wrnaout");
			// For analysisId "A1" and a library name LIB this builds "select dhid from
			// LIB.eihierarchy_A1". The id is appended as is, so it becomes part of the table name.
			StringBuffer sb = new StringBuffer("select ").append(COLNAME_DEFINED_HIERARCHY_ID).append(" from ")
					.append(wrnaoutLibname).append(".eihierarchy_").append(analysisId);
			String sql = sb.toString();
			return sql;
		}

		/**
		 * Reads the permutations and populates the {@link RunEnterpriseAnalyticJob#permutations} list.
		 */
		public void readPermutations() throws WarrantyException {
			ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
			resultRequestDTO.setSql(getSql());
			// A fresh list replaces the previous one on every read. If reading fails partway, the
			// rows read so far stay in the list and the exception propagates.
			permutations = new ArrayList<Integer>();
			ResultProcessor<List<Integer>> resultProcessor = new ResultProcessor<List<Integer>>() {
				@Override
				public void processResult(ResultSet resultSet) throws WarrantyException {
					try {
						while (resultSet.next()) {
							// JDBC getInt returns 0 for an SQL NULL, so a null dhid becomes
							// permutation 0.
							Integer permutationId = resultSet.getInt(COLNAME_DEFINED_HIERARCHY_ID);
							// Keep each permutation id once, so the latch count matches the number of jobs.
							if (!permutations.contains(permutationId)) {
								permutations.add(permutationId);
							}
						}
					} catch (SQLException e) {
						throw new WarrantyException(
								WarrantyCommonExceptionCode.SWA_FAILED_TO_READ_ENTERPRISE_ANALYTIC_PERMUTATIONS,
								"Failed to process permutations table for Enterprise Analytic analysis=" + analysisId,
								e);
					}
				}

				@Override
				public List<Integer> getResult() {
					return permutations;
				}
			};
			swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
		}
	}

	@Override
	protected boolean persistJesJobId() {
		/**
		 * The JES id is not persisted for the EI Enterprise job since the run consists of multiple jobs.
		 */
		return false;
	}
}
