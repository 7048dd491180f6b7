package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

import java.util.Date;

/**
 * This abstract class is a wrapper around AbstractQueueableSASMacroFQAJob
 * <p>
 * Derived job classes can be used to run any macro that needs to manipulate a
 * domain object like a subset filter or an analysis</p>
 * Usage involves<br>
 * <ul>
 * <li/>
 * Instantiate the class with domain object by passing in a {@link DomainObjectMeta dom} (which refers to the underlying domain object on which the macro will be executing), a {@link DomainObjectMetaService domainObjectMetaService}
 * </ul>
 */
public abstract class AbstractDomainObjectJob extends AbstractQueueableSASMacroFQAJob {

	protected String domLockId=null;
	private DomainObjectMeta dom;
	protected final DomainObjectMetaService domainObjectMetaService;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	/**
	 * Log levels are read once when the job is built, so a later level change does not affect this
	 * job's logging.
	 */
	private final boolean DEBUG = logger.isDebugEnabled();
	private final boolean INFO = logger.isInfoEnabled();

	/**
	 * @param dom
	 *            The domain object to be associated with this job
	 * @param domainObjectMetaService
	 *            domain object service in order to access to domain object
	 *            service
	 */
	public AbstractDomainObjectJob(DomainObjectMeta dom, DomainObjectMetaService domainObjectMetaService) {
		super();

		// Only dom is checked; the service is kept as given and is used by refreshDomainObject.
		if (dom == null) {
			throw new IllegalArgumentException(
					"Invalid input. " + "dom=" + dom + ", domainObjectMetaService=" + domainObjectMetaService);
		}
		this.dom = dom;

		this.domainObjectMetaService = domainObjectMetaService;
	}

	protected String additionalToString() {
		return "domainObject=" + getDomainObject();
	}

	/**
	 * <p>
	 * Do not override this method if you want execution summary, and execution
	 * log parsing to be taken care of.</p> Override
	 * processFinalStatusChangeForDomainObject() instead.
     *
	 */
	@Override
	protected final void handleFinalStatusChangeEvent(CompletionCode completionCode, boolean errorsInSASLog,
			boolean warningsInSASLog, Date timeAt) {

		// Refresh first so the log line and the subclass hook see the stored state rather than the
		// object passed at construction.
		refreshDomainObject();

		if (INFO)
			logger.info("ObjectId =" + getDomainObject().getId().getObjectKeyId()
					+ ", Processing completed status change event for " + this + " with errorsInSAS flag="
					+ errorsInSASLog + ", completionCode=" + completionCode + ", dom=" + getDomainObject());

		boolean executionCompletedNormally = isCompletionNormal(completionCode);
		processFinalStatusChangeForDomainObject(executionCompletedNormally, errorsInSASLog,
				warningsInSASLog, timeAt);

		if (refreshDomainObjectAfterProcessingFinalStatus()) {
			refreshDomainObject();
		}

	}

	/**
	 * The domain object status will be set to ERROR if the completion code is
	 * not normal or errors were detected during execution. If your derived job
	 * sets the error flag based on parsing the SAS log and wants to override
	 * this behavior, you can override this method instead of overriding
	 * handleFinalStatusChangeEvent().
     *
	 */
	protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally,
			boolean errorsInSASLog, boolean warningsInSASLog, Date timeAt) {
		// Example: a normal completion with errors in the log gives ERROR. Warnings alone never
		// change the result.
		return !errorsInSASLog && executionCompletedNormally ? "COMPLETED" : "ERROR";

	}

	@Override
	protected final void handleRunningStatusChangeEvent(Date timeAt) {
		if (DEBUG)
			logger.debug("ObjectId =" + getDomainObject().getId().getObjectKeyId()
					+ ", Processing running status change event for " + this + ", dom=" + getDomainObject());

		// Unlike the final event, logging happens before this refresh, so the debug line shows the
		// object as last held.
		refreshDomainObject();

		processRunningStatusChangeForDomainObject(timeAt);

		if (refreshDomainObjectAfterProcessingRunningStatus()) {
			refreshDomainObject();
		}

	}

	/**
	 * Override to set a domain object to running. By default the status is
	 * "RUNNING".
     *
	 */
	protected String processRunningStatusChangeForDomainObject(Date timeAt) {
		return "RUNNING";
	}

	/**
	 * Is refresh of the dom needed after processing.
	 * 
	 * @return true if the code needs to refresh the dom, false otherwise
	 */
	protected boolean refreshDomainObjectAfterProcessingRunningStatus() {
		// Defaults to no second refresh after the hook; override to re-read changes the hook made.
		return Boolean.FALSE;
	}

	/**
	 * Is refresh of the dom needed after processing.
	 * 
	 * @return true if the code needs to refresh the dom, false otherwise
	 */
	protected boolean refreshDomainObjectAfterProcessingFinalStatus() {
		return Boolean.FALSE;
	}

	/**
	 * Refresh the domain object associated with the job.
	 */
	protected void refreshDomainObject() {
		// need to make a copy of id since we're going to reassign domainobject
		DomainObjectMetaId domainObjectMetaId = this.dom.getId();
		// On failure the error is logged and the previous object is kept, so later steps carry on
		// with the last fetched state.
		try {
			this.dom = this.domainObjectMetaService.fetchObject(domainObjectMetaId.getSolutionCode(),
					domainObjectMetaId.getObjectTypeCode(), domainObjectMetaId.getObjectKeyId());
		} catch (MfgCommonsException e) {
			logger.error("Error refreshing the domain object stored in a domain object job", e);
		}

	}

	protected DomainObjectMeta getDomainObject() {
		return this.dom;
	}

}
