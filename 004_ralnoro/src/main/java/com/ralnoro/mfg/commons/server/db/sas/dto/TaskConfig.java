package com.ralnoro.mfg.commons.server.db.sas.dto;

/**
 * Abstract base class for a task. Subclasses
 * are TaskSASCodeConfig, TaskSASMacroConfig
 * and TaskStoredProcessConfig.
 * 
 *
 */
public abstract class TaskConfig {
	private String taskName;
	
	public TaskConfig(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}

	/**
	 * Each subclass returns a fixed type, and ExecuteTasksWorkPackage casts on this value, so it
	 * must match the subclass.
	 */
	public abstract TaskType getTaskType();
}
