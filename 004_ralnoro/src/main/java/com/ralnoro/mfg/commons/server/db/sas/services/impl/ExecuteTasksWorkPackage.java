/*
 * Turns a list of task configurations into work items that the work framework runs as one package.
 * createWorkItems sends each config to a helper by its task type. SAS code and macro configs both
 * become RunSASCode items holding one SAS string. Stored process configs become RunStoredProcess
 * items, which read the path and parameters straight from the config. The constructor picks the
 * package mode: INTERACTIVE when synchronous, BATCH otherwise.
 */
package com.ralnoro.mfg.commons.server.db.sas.services.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.dto.SASCodeParameter;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASStoredProcess;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskConfig;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskSASCodeConfig;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskSASMacroConfig;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskStoredProcessConfig;
import com.ralnoro.mfg.commons.server.db.sas.dto.TaskType;

import java.util.ArrayList;
import java.util.List;

/**
 * WorkPackage used to run a list
 * of tasks (SAS code, SAS macro, stored
 * process). If executed asynchronously
 * run as a Batch WorkPackage.
 * 
 *
 */
class ExecuteTasksWorkPackage extends WorkPackage {
	
	/**
	 * Holds the list passed in, not a copy, so changes made to it before createWorkItems runs show
	 * up in the items it creates.
	 */
	private List<TaskConfig> taskConfigs;
	
	public ExecuteTasksWorkPackage(List<TaskConfig> taskConfigs, boolean isSynchronous) {
		// The mode string goes to the WorkPackage constructor: true gives "INTERACTIVE", false
		// gives "BATCH".
		super(isSynchronous ? "INTERACTIVE" : "BATCH");
		this.taskConfigs = taskConfigs;		
	}

	public void createWorkItems() throws MfgCommonsException {
		// Items are added in the order of taskConfigs. A config whose type matches no branch adds
		// nothing.
		for (TaskConfig taskConfig : taskConfigs) {
			if (taskConfig.getTaskType() == TaskType.SAS_CODE) {
				addSASCodeTask(taskConfig);
			} else if (taskConfig.getTaskType() == TaskType.STORED_PROCESS) {
				addStoredProcessTask(taskConfig);
			} else if (taskConfig.getTaskType() == TaskType.SAS_MACRO) {
				addSASMacroTask(taskConfig);
			}
		}
	}

	private void addSASMacroTask(TaskConfig taskConfig) throws MfgCommonsException {
		// Each add method checks the type again before casting, so a config of another type is
		// skipped instead of raising a ClassCastException.
		if (taskConfig.getTaskType() == TaskType.SAS_MACRO) {
			TaskSASMacroConfig sasMacroConfig = (TaskSASMacroConfig)taskConfig;
			// The macro config is reduced to its generated call string, so from here on it is
			// handled exactly like plain SAS code.
			WorkItemSASCode task = new RunSASCode(sasMacroConfig.getSASCode());
			add(task);
		}
	}

	private void addStoredProcessTask(TaskConfig taskConfig) {
		if (taskConfig.getTaskType() == TaskType.STORED_PROCESS) {
			TaskStoredProcessConfig storedProcessConfig = (TaskStoredProcessConfig)taskConfig;
			WorkItemSASStoredProcess workItem = new RunStoredProcess(storedProcessConfig);
			add(workItem);
		}
	}

	private void addSASCodeTask(TaskConfig taskConfig) {
		if (taskConfig.getTaskType() == TaskType.SAS_CODE) {
			TaskSASCodeConfig sasCodeConfig = (TaskSASCodeConfig)taskConfig;
			WorkItemSASCode task = new RunSASCode(sasCodeConfig.getSASCode());
			add(task);
		}
	}
	
	/**
	 * An inner WorkItem class that works with a TaskConfig
	 * to run SAS code. This is used if the task config type
	 * was SAS_CODE or SAS_MACRO
	 * 
	 *
	 */
	class RunSASCode extends WorkItemSASCode {
		
		private String sasCode;
		
		public RunSASCode(String sasCode) {
			this.sasCode = sasCode;
		}
		
		@Override
		public List<String> getSASCode() throws MfgCommonsException {
			// getSASCode returns a list of strings, so the whole stored string becomes its single
			// element.
			List<String> code = new ArrayList<String>();
			code.add(sasCode);
			return code;
		}
	}
	
	/**
	 * An inner WorkItem class that works with a TaskConfig
	 * to run a SAS Stored Process.
	 * 
	 *
	 */
	class RunStoredProcess extends WorkItemSASStoredProcess {
		
		private TaskStoredProcessConfig storedProcessConfig;

		public RunStoredProcess(TaskStoredProcessConfig storedProcessConfig) {
			// The workspace flag goes to the WorkItemSASStoredProcess constructor, so it is fixed
			// when the item is made.
			super(storedProcessConfig.isWorkspaceCall());
			this.storedProcessConfig = storedProcessConfig;
		}

		/**
		 * These getters return the config's own lists, so the item always reflects the config's
		 * current parameters.
		 */
		public List<SASCodeParameter> getInputParameters() {
			return this.storedProcessConfig.getInputParameters();
		}

		public List<SASCodeParameter> getOutputParameters() {
			return this.storedProcessConfig.getOutputParameters();
		}

		@Override
		public String getStoredProcessPath() {
			return this.storedProcessConfig.getStoredProcessPath();
		}
		
	}
}
