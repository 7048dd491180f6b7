package com.ralnoro.mfg.commons.server.db.sas.dto;

/**
 * Specific configuration for SAS Code tasks.
 * Holds SAS code to be run.
 *
 */
public class TaskSASCodeConfig extends TaskConfig {
	
	/**
	 * Null until setSASCode is called. It reaches the work item unchanged.
	 */
	private String sasCode;

	public TaskSASCodeConfig(String taskName) {
		super(taskName);
	}

	@Override
	public TaskType getTaskType() {
		return TaskType.SAS_CODE;
	}

	public String getSASCode() {
		return sasCode;
	}

	public void setSASCode(String sasCode) {
		this.sasCode = sasCode;
	}

}
