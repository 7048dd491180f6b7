package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.cleanup.util.JobResourcesCleanupUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Job for deleting analysis related outputs.
 */
public class DeleteAnalysisResultsSASJob extends AbstractDomainObjectJob {

	public static final String JOB_NAME_PREFIX = "DeleteAnalysisResults({id})";

	private DomainObjectMeta localCopyOfDomainObject;

	private ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService;

	/**
	 * This constructor comes with the caller of this class needed to have the domain
	 * object plus its domain object service for its creation
	 *
	 * @param dom                    {@link DomainObjectMeta} the domain object
	 *                               associated with this job
	 * @param domainObjectMetaService {@link DomainObjectMetaService} the domain
	 *                               object service encapsulate the domain object
	 *                               and provides a utility API for its generic update
	 */
	public DeleteAnalysisResultsSASJob(DomainObjectMeta dom, DomainObjectMetaService domainObjectMetaService,ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService) {

		super(dom, domainObjectMetaService);

		this.contentOutputArtifactsDelayedCleanupService = contentOutputArtifactsDelayedCleanupService;
		
		// Holds the object passed in. Since refreshDomainObject does nothing here, it stays the
		// same object that getDomainObject returns.
		this.localCopyOfDomainObject =  dom;
	}

	public String getJobName() {
		// Example: an object key of 42 gives DeleteAnalysisResults(42).
		return JOB_NAME_PREFIX.replace("{id}", getDomainObject().getId().getObjectKeyId()); //$NON-NLS-1$
	}

	public String getMacroName() {
		return "anl_delanloutput"; //$NON-NLS-1$
	}

	@Override
	public Map<String, String> getInputParameters() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("g_analysisid", getDomainObject().getId().getObjectKeyId());
		map.put("g_analysistype", getDomainObject().getObjectSubtypeCode().trim()); //TRIM is needed for objectsubTypeCode to be stripped from padding
		return map;
	}

	@Override
	protected boolean refreshDomainObjectAfterProcessingFinalStatus() {
		return Boolean.FALSE;
	}

	@Override
	protected boolean refreshDomainObjectAfterProcessingRunningStatus() {
		return Boolean.FALSE;
	}
	
	/**
	 * Overriding this also turns off the refresh the base class runs before each status hook.
	 */
	@Override
	protected void refreshDomainObject() {
		//intentionally empty: the domain object is not refreshed by this job
	}
	
	@Override
	protected String processFinalStatusChangeForDomainObject(boolean executionCompletedNormally, boolean errorsInSASLog,
			boolean warningsInSASLog, Date timeAt) {
		
		//clean up the resources of this job
		JobResourcesCleanupUtil.cleanUpJob(getExecutionJobId());

		if(!executionCompletedNormally || errorsInSASLog) { //i.e. job failed
			// On failure the outputs are queued for later cleanup, keyed by object id, type code
			// and subtype code.
			this.contentOutputArtifactsDelayedCleanupService.registerContentForDelayedCleanup(localCopyOfDomainObject.getId().getObjectKeyId(),localCopyOfDomainObject.getId().getObjectTypeCode(),localCopyOfDomainObject.getObjectSubtypeCode());
		}

		// Job resources are cleaned up first whatever the outcome. The returned status still
		// follows the base rule.
		return super.processFinalStatusChangeForDomainObject(executionCompletedNormally, errorsInSASLog, warningsInSASLog, timeAt);

	}

	public Boolean longRunningIndicator()
	{
		return Boolean.FALSE;
	}

}
