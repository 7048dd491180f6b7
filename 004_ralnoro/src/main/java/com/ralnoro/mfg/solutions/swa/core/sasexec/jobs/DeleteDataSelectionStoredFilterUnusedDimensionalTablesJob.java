package com.ralnoro.mfg.solutions.swa.core.sasexec.jobs;

/**
 * Job for deleting unused dimensional tables that were used to create Subset Filters.
 */
public class DeleteDataSelectionStoredFilterUnusedDimensionalTablesJob extends AbstractQueueableSASMacroFQAJob {

	public static final String JOB_NAME_PREFIX = "DeleteSubsetFilterDIMS()";
	
	public String getJobName() {
		return JOB_NAME_PREFIX; //$NON-NLS-1$
	}

	/**
	 * Same macro as DeleteDataSelectionStoredFilterJob, but this class supplies no input
	 * parameters.
	 */
	public String getMacroName() {
		return "anl_delfilteroutput";
	}

}
