/*
 * Coordinates work-package execution: it wires a request-broker proxy, a batch executor and a
 * background daemon, and it tracks per-operation contexts. Callers set the app code, config
 * provider and broker, then call initialize() and start(). Only after that does the proxy report
 * started, which the submit methods require. Interactive packages run synchronously inside an
 * operation context kept in WorkContextHolder; batch packages and directives are passed to the
 * batch executor. Finished contexts are handed to the background daemon.
 */
package com.ralnoro.mfg.commons.work.execmgr;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.RequestBroker;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.common.MFGCMetadataUtil;
import com.ralnoro.mfg.commons.work.config.ConfigProvider;
import com.ralnoro.mfg.commons.work.execmgr.batch.BatchStatus;
import com.ralnoro.mfg.commons.work.execmgr.batch.BatchSubmitDirective;
import com.ralnoro.mfg.commons.work.execmgr.daemon.BackgroundProcessingDaemon;
import com.ralnoro.mfg.commons.work.execmgr.daemon.BatchExecutionManager;
import com.ralnoro.mfg.commons.work.execmgr.daemon.RequestBrokerProxy;
import com.ralnoro.mfg.commons.work.execmgr.daemon.RequestBrokerProxyImpl;
import com.ralnoro.mfg.commons.work.pkg.WorkPackageManager;
import com.ralnoro.mfg.commons.work.pkg.dto.LogicalServerMetadata;
import com.ralnoro.mfg.commons.work.util.MFGCWorkFlowLogUtil;
import com.ralnoro.mfg.commons.work.util.MFGCWorkLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.context.SecurityContextHolder;

public class WorkExecutionManager {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Set only by start() and cleared only by stop(), so repeated start or stop calls do nothing.
	 */
	private boolean isRunning;
	private String appCode;
	private ConfigProvider configProvider;
	private RequestBroker requestBroker;
	private RequestBrokerProxy requestBrokerProxy;
	/**
	 * Shared lookup table that is replaced as a whole by registerSASLibraryNames; every read and
	 * write locks on this map instance.
	 */
	private Map<String, String> registeredSASLibraryNameMappings = new HashMap<String, String>();
	private ApplicationConfig appConfig;
	private BatchExecutionManager batchExecutionManager;
	private BackgroundProcessingDaemon backgroundProcessingDaemon;
	/**
	 * Filled by initialize() from the harvested logical servers; stays null if no matching server
	 * is found.
	 */
	private LogicalServerMetadata pooledWorkspaceServer;
	private LogicalServerMetadata storedProcessServer;

	public WorkExecutionManager() {
	}

	/**
	 * Takes ready-made collaborators instead of building them in initialize(); configProvider must
	 * be non-null because the daemon is built from it immediately.
	 */
	protected WorkExecutionManager(ConfigProvider configProvider, RequestBrokerProxy requestBrokerProxy,
			BatchExecutionManager batchExecutionManager) {
		this.configProvider = configProvider;
		this.requestBrokerProxy = requestBrokerProxy;
		this.batchExecutionManager = batchExecutionManager;
		createAndInitializeBackgroundProcessingDaemon();
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setConfigProvider(ConfigProvider configProvider) {
		this.configProvider = configProvider;
	}

	public void setRequestBroker(RequestBroker broker) {
		this.requestBroker = broker;
	}

	/**
	 * The daemon is built first, so configProvider must already be set; appCode and requestBroker
	 * are read when the proxy is constructed. Any failure, including a null collaborator, is
	 * rethrown as a runtime initialization exception.
	 */
	public void initialize() {
		try {
			createAndInitializeBackgroundProcessingDaemon();

			this.requestBrokerProxy = new RequestBrokerProxyImpl(appCode, requestBroker);
			requestBrokerProxy.initialize();
			appConfig = requestBrokerProxy.getApplicationConfiguration();
			MFGCWorkLogUtil.setOperationLogLocation(appConfig.getLogFileLocation());

			// Batch thread-pool sizes and the shutdown-wait flag come from the configuration that
			// the proxy just fetched, so the proxy must be initialized before this step.
			batchExecutionManager = new BatchExecutionManager(requestBrokerProxy,
					appConfig.getCoreBatchThreadPoolSize(), appConfig.getMaxBatchThreadPoolSize(),
					appConfig.isWaitForBatchWorkToCompleteOnShutdown());
			// Links the proxy, the batch executor and this manager to each other so each can reach
			// the others later.
			requestBrokerProxy.setBatchExecutionManager(batchExecutionManager);
			batchExecutionManager.setWorkExecutionManager(this);

			List<LogicalServerMetadata> logicalServers = MFGCMetadataUtil
					.harvestLogicalServerDefinitions(appConfig.getAppServerContext());
			// If several servers of the same kind are listed, the last one in list order is kept.
			for (LogicalServerMetadata logicalServer : logicalServers) {
				if (logicalServer.isPooledWorkspaceServer()) {
					pooledWorkspaceServer = logicalServer;
				} else if (logicalServer.isStoredProcessServer()) {
					storedProcessServer = logicalServer;
				}
			}
		} catch (Exception e) {
			throw new MfgCommonsRuntimeException(
					WorkExceptionCode.WEC_FAILED_INITIALIZE_WORK_EXECUTION_MANAGER,
					"Failed to initialize work execution manager", e);
		}
	}

	/**
	 * Replaces any daemon built earlier; initialize() calls this again even when the protected
	 * constructor already did.
	 */
	private void createAndInitializeBackgroundProcessingDaemon() {
		this.backgroundProcessingDaemon = new BackgroundProcessingDaemon(
				configProvider.getSecondsBetweenLogWriterRuns(),
				configProvider.getSecondsBetweenLogPrunerRuns(),
				configProvider.getDaysOldBeforeNormalOperationLogExpires(),
				configProvider.getHoursOldBeforeSystemOperationLogExpires(),
				configProvider.getFinishedOperationCountsWriterIntervalSeconds(),
				configProvider.getFinishedOperationPerformanceWriterIntervalSeconds());
		backgroundProcessingDaemon.initialize();
	}

	/**
	 * Starts the proxy, then the batch executor, then the daemon; stop() shuts them down in
	 * reverse order.
	 */
	public void start() {
		if (!isRunning) {
			requestBrokerProxy.start();
			batchExecutionManager.start();
			backgroundProcessingDaemon.start();
			isRunning = true;
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Shutdown failures are wrapped in a runtime exception, and in that case isRunning is left
	 * true.
	 */
	public void stop() {
		try {
			if (isRunning) {
				backgroundProcessingDaemon.stop();
				batchExecutionManager.stop();
				requestBrokerProxy.stop();
				isRunning = false;
			}
		} catch (Exception e) {
			throw new MfgCommonsRuntimeException(
					WorkExceptionCode.WEC_FAILED_DEINITIALIZE_WORK_EXECUTION_MANAGER,
					"Failed to deinitialize work execution manager", e);
		}
	}

	/**
	 * Only one operation context may be held at a time; a second start without finishOperation()
	 * in between throws IllegalStateException.
	 */
	public void startOperation(String workspaceCode, String operationCode, String workType,
			String executionType, String userName) {
		if ((WorkContextHolder.getWorkContext() != null)) {
			throw new IllegalStateException(
					"Cannot create work context if WorkContextHolder is already set.");
		}

		// Resolved through the proxy before the context is built, because the context stores both
		// the user name and the directory name.
		String userDirectoryName = requestBrokerProxy.getUserDirectoryName(userName);

		WorkContext workContext = new WorkContext(requestBrokerProxy, appCode, workspaceCode,
				operationCode, workType, executionType, userName, userDirectoryName,
				configProvider.isOperationFlowTimingsEnabled());
		// The context is stored before the start time is recorded, so code running from here on
		// can find it through the holder.
		WorkContextHolder.setWorkContext(workContext);
		workContext.setStart(System.currentTimeMillis());
		if (workContext.isFlowLogEnabled()) {
			MFGCWorkFlowLogUtil.writeOperationToFlowLogStart(logger, workContext);
		}
	}

	/**
	 * Expects startOperation() to have stored a context. It is removed from the holder first, so a
	 * new operation can begin while timings and logs are written.
	 */
	public void finishOperation() {
		WorkContext workContext = WorkContextHolder.getWorkContext();
		WorkContextHolder.removeWorkContext();

		workContext.setStop(System.currentTimeMillis());
		workContext.dumpBasicTimingsToOperationLog();
		if (workContext.isFlowLogEnabled()) {
			MFGCWorkFlowLogUtil.writeOperationToFlowLogEnd(logger, workContext);
		}
		// The finished context is handed to the background daemon.
		this.backgroundProcessingDaemon.addFinishedWorkContext(workContext);
	}

	public BatchStatus getBatchStatus() {
		return batchExecutionManager.getBatchStatus();
	}

	public boolean needsPermissionToRun(String workType, String resourceType)
			throws MfgCommonsException {
		return requestBrokerProxy.needsPermissionToRun(workType, resourceType);
	}

	/**
	 * Only packages whose work type equals INTERACTIVE, ignoring case, run here. Every failure,
	 * including the not-started check, reaches the caller wrapped in a submit-failure exception.
	 */
	public void submitSynchronous(WorkPackage wp) throws MfgCommonsException {
		try {
			if (!requestBrokerProxy.isStarted()) {
				throw new MfgCommonsException(
						WorkExceptionCode.WEC_ATTEMTED_TO_SUBMIT_WORK_PACKAGE_BEFORE_EXECUTION_MANAGER_READY,
						"Execution manager not ready for work package execution yet "
								+ wp.toString());
			}
			prepareItemsForSubmission(wp);
			WorkPackageManager workPackageManager = new WorkPackageManager(wp);
			// The status is marked SUBMITTED before the work-type check, so a rejected package
			// still had its status set.
			workPackageManager.setExecutionStatus("SUBMITTED");

			if (wp.getWorkType().equalsIgnoreCase("INTERACTIVE")) {
				doSubmitProcessForInteractiveWorkPackage(workPackageManager, wp);
			} else {
				throw new MfgCommonsException(
						WorkExceptionCode.WEC_CANNOT_RUN_BATCH_AS_INTERACTIVE,
						"Attempted to run batch work package as batch: " + wp.toString());
			}
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_SUBMIT_WORK_PACKAGE,
					"Failed to submit work package " + wp.toString(), e);
		}
	}

	/**
	 * Every package gets the app code, per-item permission flags and the user-started execution
	 * type before the whole list goes to the batch executor in one call.
	 */
	public void submitAsynchronous(List<WorkPackage> wpBunch) throws MfgCommonsException {
		try {
			if (!requestBrokerProxy.isStarted()) {
				throw new MfgCommonsException(
						WorkExceptionCode.WEC_ATTEMTED_TO_SUBMIT_WORK_PACKAGE_BEFORE_EXECUTION_MANAGER_READY,
						"Execution manager not ready for work package execution yet.");
			}
			prepareItemsForSubmission(wpBunch);

			for (WorkPackage wp : wpBunch) {
				wp.setExecutionType("EXECTYPE_USER_STARTED");
			}

			batchExecutionManager.submit(wpBunch);
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_SUBMIT_WORK_PACKAGE,
					"Failed to submit work package set", e);
		}
	}

	/**
	 * Same readiness check and exception wrapping as submitAsynchronous, but packages are prepared
	 * inside each directive and the directives themselves are submitted.
	 */
	public void submitDirectivesAsynchronous(List<BatchSubmitDirective> directives)
			throws MfgCommonsException {
		try {
			if (!requestBrokerProxy.isStarted()) {
				throw new MfgCommonsException(
						WorkExceptionCode.WEC_ATTEMTED_TO_SUBMIT_WORK_PACKAGE_BEFORE_EXECUTION_MANAGER_READY,
						"Execution manager not ready for work package execution yet.");
			}
			prepareDirectivesForSubmission(directives);

			batchExecutionManager.submitDirectives(directives);
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_SUBMIT_WORK_PACKAGE,
					"Failed to submit work package set", e);
		}
	}

	/**
	 * Walks every directive and prepares each package it holds.
	 */
	private void prepareDirectivesForSubmission(List<BatchSubmitDirective> directives)
			throws MfgCommonsException {
		for (BatchSubmitDirective directive : directives) {
			prepareItemsForSubmission(directive.getWorkPackages());
		}
	}

	private void prepareItemsForSubmission(List<WorkPackage> wps) throws MfgCommonsException {
		for (WorkPackage wp : wps) {
			prepareItemsForSubmission(wp);
		}
	}

	/**
	 * Stamps the manager's app code on the package, then asks the proxy about each item. For
	 * example, a package with three items makes three needsPermissionToRun calls and sets three
	 * flags.
	 */
	private void prepareItemsForSubmission(WorkPackage wp) throws MfgCommonsException {
		wp.setAppCode(appCode);
		for (WorkItem wi : wp.getWorkItems()) {
			boolean needsPermission = requestBrokerProxy.needsPermissionToRun(wi.getWorkType(),
					wi.getServerResourceType());
			wi.setNeedsPermissionToRun(needsPermission);
		}
	}

	/**
	 * Runs one interactive package inside either its own operation or a sub-operation of the
	 * caller's operation. The package's runtime optimization always happens before its items are
	 * run.
	 */
	private void doSubmitProcessForInteractiveWorkPackage(WorkPackageManager workPackageManager,
			WorkPackage wp) throws MfgCommonsException {
		// Captured once up front so the finally block closes the same kind of context that was
		// opened.
		boolean isStandAloneWorkPackage = (WorkContextHolder.getWorkContext() == null);
		// The operation is named after the package's concrete class; for example, a package class
		// named LoadJob yields operation name LoadJob.
		String operationName = wp.getClass().getSimpleName();
		// At this point the package carries the manager's app code, because it was stamped during
		// preparation, so that code becomes the workspace code of the standalone operation.
		String workspaceName = wp.getAppCode();
		String workType = wp.getWorkType();

		try {
			// Without an enclosing operation context, start one for this work
			// package; otherwise run it as a sub-operation
			if (isStandAloneWorkPackage) {
				// The user for a standalone operation is taken from the Spring Security
				// authentication.
				String userName = SecurityContextHolder.getContext().getAuthentication().getName();
				startOperation(workspaceName, operationName, workType,
						"EXECTYPE_USER_STARTED", userName);
			} else {
				WorkContextHolder.getWorkContext().startSubOperation(operationName);
			}

			workPackageManager.optimizeForRuntime();
			workPackageManager.runWorkItemSynchronously();
		} catch (MfgCommonsException e) {
			logger.error("Failed to perform interactive work package execution processing", e);
			throw e;
		} finally {
			// Close whichever operation or sub-operation was started above
			if (isStandAloneWorkPackage) {
				// The context is finished only if it is still present, so this step does nothing
				// when nothing is left in the holder.
				if (WorkContextHolder.getWorkContext() != null) {
					finishOperation();
				}
			} else {
				WorkContextHolder.getWorkContext().finishSubOperation();
			}
		}
	}

	public LogicalServerMetadata getPooledWorkspaceServer() {
		return pooledWorkspaceServer;
	}

	public LogicalServerMetadata getStoredProcessServer() {
		return storedProcessServer;
	}

	/**
	 * Clears and refills the map under one lock, so a concurrent getSASLibraryName sees either the
	 * full old mapping or the full new one. An empty map argument removes all mappings.
	 */
	public void registerSASLibraryNames(Map<String, String> libnameMappings) {
		synchronized (registeredSASLibraryNameMappings) {
			registeredSASLibraryNameMappings.clear();
			registeredSASLibraryNameMappings.putAll(libnameMappings);
		}
	}

	/**
	 * Returns null when the code has no registered mapping.
	 */
	public String getSASLibraryName(String libraryCode) {
		synchronized (registeredSASLibraryNameMappings) {
			return registeredSASLibraryNameMappings.get(libraryCode);
		}
	}

	/**
	 * Delegates to the batch executor, so initialize() must have run before this is called.
	 */
	public boolean isPriorityGroupPresent(String priorityGroupId) {
		return batchExecutionManager.isPriorityGroupPresent(priorityGroupId);
	}

}
