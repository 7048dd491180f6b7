package com.ralnoro.mfg.commons.server.db.sas.dto;

/**
 * Used by SASExecutionService to allow clients to
 * request either a SAS Code Task, a SAS Macro Task
 * or a Stored Process Task.
 * 
 *
 */
public enum TaskType {
	/**
	 * ExecuteTasksWorkPackage dispatches on these. A new constant needs its own branch there, or
	 * its tasks are skipped.
	 */
	SAS_CODE,
	STORED_PROCESS,
	SAS_MACRO;
}
