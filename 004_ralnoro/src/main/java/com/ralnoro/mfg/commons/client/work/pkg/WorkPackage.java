package com.ralnoro.mfg.commons.client.work.pkg;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A unit of work submitted to the work execution manager: an ordered list of work items, built by
 * {@link #createWorkItems()} when the items are first asked for. Items take the application code and work type of the
 * package unless they set their own. After the run the package holds its status, log file and output parameters.
 */
public abstract class WorkPackage implements ExecutionResult {

	private String appCode;
	private final String workType;
	private String executionType;
	private volatile String executionStatusCode;
	private int priority;
	private String priorityGroupId;
	private String batchRunAsFullyResolvedUserLoginId;
	private String subjectId;
	private String subjectType;
	private String overrideLogRootName;
	private String overrideUserDirectoryName;
	private String logFilePath;
	private final Map<String, String> outputParameters = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private List<WorkItem> workItems;

	/**
	 * @param workType
	 *            INTERACTIVE, BATCH or HEAVY_BATCH
	 */
	protected WorkPackage(String workType) {
		this.workType = workType;
	}

	/**
	 * Adds the items of this package, in order, with {@link #add(WorkItem)}.
	 */
	public abstract void createWorkItems() throws MfgCommonsException;

	/**
	 * @return the items, created on the first call
	 */
	public synchronized List<WorkItem> getWorkItems() throws MfgCommonsException {
		if (workItems == null) {
			workItems = new ArrayList<WorkItem>();
			boolean created = false;
			try {
				createWorkItems();
				created = true;
			} finally {
				if (!created) {
					workItems = null;
				}
			}
		}
		return Collections.unmodifiableList(new ArrayList<WorkItem>(workItems));
	}

	public synchronized void add(WorkItem workItem) {
		items().add(inherit(workItem));
	}

	public synchronized void addFirst(WorkItem workItem) {
		items().add(0, inherit(workItem));
	}

	/**
	 * Replaces the items, e.g. by the optimized plan.
	 */
	public synchronized void replaceWorkItems(List<WorkItem> replacementItems) {
		workItems = new ArrayList<WorkItem>();
		for (WorkItem workItem : replacementItems) {
			workItems.add(inherit(workItem));
		}
	}

	private List<WorkItem> items() {
		if (workItems == null) {
			workItems = new ArrayList<WorkItem>();
		}
		return workItems;
	}

	private WorkItem inherit(WorkItem workItem) {
		if (workItem.getAppCode() == null) {
			workItem.setAppCode(appCode);
		}
		if (workItem.getWorkType() == null) {
			workItem.setWorkType(workType);
		}
		return workItem;
	}

	public String getAppCode() {
		return appCode;
	}

	public synchronized void setAppCode(String appCode) {
		this.appCode = appCode;
		if (workItems != null) {
			for (WorkItem workItem : workItems) {
				inherit(workItem);
			}
		}
	}

	public String getWorkType() {
		return workType;
	}

	public String getExecutionType() {
		return executionType;
	}

	public void setExecutionType(String executionType) {
		this.executionType = executionType;
	}

	public String getExecutionStatusCode() {
		return executionStatusCode;
	}

	public void setExecutionStatusCode(String executionStatusCode) {
		this.executionStatusCode = executionStatusCode;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPriorityGroupId() {
		return priorityGroupId;
	}

	public void setPriorityGroupId(String priorityGroupId) {
		this.priorityGroupId = priorityGroupId;
	}

	public String getBatchRunAsFullyResolvedUserLoginId() {
		return batchRunAsFullyResolvedUserLoginId;
	}

	public void setBatchRunAsFullyResolvedUserLoginId(String batchRunAsFullyResolvedUserLoginId) {
		this.batchRunAsFullyResolvedUserLoginId = batchRunAsFullyResolvedUserLoginId;
	}

	/**
	 * @return the id of the object this package works on, for statistics and batch status (null if none)
	 */
	public String getSubjectId() {
		return subjectId;
	}

	protected void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectType() {
		return subjectType;
	}

	protected void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	/**
	 * @return a log file name root to use instead of the operation's, or null
	 */
	public String getOverrideLogRootName() {
		return overrideLogRootName;
	}

	protected void setOverrideLogRootName(String overrideLogRootName) {
		this.overrideLogRootName = overrideLogRootName;
	}

	/**
	 * @return a user log directory to use instead of the submitting user's, or null
	 */
	public String getOverrideUserDirectoryName() {
		return overrideUserDirectoryName;
	}

	protected void setOverrideUserDirectoryName(String overrideUserDirectoryName) {
		this.overrideUserDirectoryName = overrideUserDirectoryName;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public void setOutputParameterValue(String parameterName, String parameterValue) {
		outputParameters.put(parameterName, parameterValue);
	}

	public Map<String, String> getOutputParameters() {
		return Collections.unmodifiableMap(outputParameters);
	}

	@Override
	public String toString() {
		return getClass().getName() + "[appCode=" + appCode + ", workType=" + workType + ", executionType=" + executionType + ", status="
				+ executionStatusCode + ", priority=" + priority + ", priorityGroupId=" + priorityGroupId + ", batchUser="
				+ batchRunAsFullyResolvedUserLoginId + ", subject=" + subjectType + ":" + subjectId + "]";
	}
}
