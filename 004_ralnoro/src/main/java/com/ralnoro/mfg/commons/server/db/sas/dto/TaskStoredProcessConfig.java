/*
 * Describes a task that runs a SAS stored process at a path, with named input values and named
 * output parameters; ExecuteTasksWorkPackage reads it through RunStoredProcess. Whether the call
 * is a workspace call is fixed at construction, since it has no setter.
 */
package com.ralnoro.mfg.commons.server.db.sas.dto;

import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Specific configuration for SAS task running
 * a Stored Process.
 * 
 *
 */
public class TaskStoredProcessConfig extends TaskConfig {
	private boolean isWorkspaceCall;
	private String storedProcessPath;
	/**
	 * Both lists start empty and their getters return them directly, so callers and the work item
	 * share the same live lists. The add methods append, keeping order and duplicates.
	 */
	private List<SASCodeParameter> inputParameters = new ArrayList<SASCodeParameter>();
	private List<SASCodeParameter> outputParameters = new ArrayList<SASCodeParameter>();
	
	public TaskStoredProcessConfig(String taskName, boolean isWorkspaceCall) {
		super(taskName);
		this.isWorkspaceCall = isWorkspaceCall;
	}
	
	public boolean isWorkspaceCall() {
		return isWorkspaceCall;
	}
	
	@Override
	public TaskType getTaskType() {
		return TaskType.STORED_PROCESS;
	}

	public String getStoredProcessPath() {
		return storedProcessPath;
	}

	public void setStoredProcessPath(String storedProcessPath) {
		this.storedProcessPath = storedProcessPath;
	}

	public List<SASCodeParameter> getOutputParameters() {
		return outputParameters;
	}

	/**
	 * Output parameters carry a name only, unlike inputs, which also hold a value.
	 */
	public void addOutputParameter(String name) {
		this.outputParameters.add(new SASCodeParameter(name));
	}

	public List<SASCodeParameter> getInputParameters() {
		return inputParameters;
	}

	public void addInputParameter(String name, String value) {
		this.inputParameters.add(new SASCodeParameter(name, value));
	}

}
