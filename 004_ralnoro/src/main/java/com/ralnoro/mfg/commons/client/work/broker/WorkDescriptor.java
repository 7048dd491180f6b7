package com.ralnoro.mfg.commons.client.work.broker;

import java.io.Serializable;

/**
 * What the request broker knows of one request to use a server resource: the package (container) and item it comes
 * from, the application, the item class, the resource type, the work type (INTERACTIVE/BATCH), the user and the
 * execution type.
 */
public class WorkDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String containerUniqueId;
	private final String uniqueId;
	private final String appCode;
	private final String className;
	private final String resourceType;
	private final String workType;
	private final String userName;
	private final String executionType;
	private final boolean firstInPackage;
	private boolean isBatchManagementTestItem;

	public WorkDescriptor(String containerUniqueId, String uniqueId, String appCode, String className, String resourceType, String workType,
			String userName, String executionType, boolean firstInPackage) {
		this.containerUniqueId = containerUniqueId;
		this.uniqueId = uniqueId;
		this.appCode = appCode;
		this.className = className;
		this.resourceType = resourceType;
		this.workType = workType;
		this.userName = userName;
		this.executionType = executionType;
		this.firstInPackage = firstInPackage;
	}

	public String getContainerUniqueId() {
		return containerUniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @return a key that identifies this request among all requests of all packages
	 */
	public String getUniqueHash() {
		return containerUniqueId + "|" + uniqueId;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getClassName() {
		return className;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getWorkType() {
		return workType;
	}

	public String getUserName() {
		return userName;
	}

	public String getExecutionType() {
		return executionType;
	}

	public boolean isFirstInPackage() {
		return firstInPackage;
	}

	public boolean isBatchManagementTestItem() {
		return isBatchManagementTestItem;
	}

	public void setIsBatchManagementTestItem(boolean isBatchManagementTestItem) {
		this.isBatchManagementTestItem = isBatchManagementTestItem;
	}

	@Override
	public String toString() {
		return "WorkDescriptor[container=" + containerUniqueId + ", id=" + uniqueId + ", app=" + appCode + ", class=" + className + ", resourceType="
				+ resourceType + ", workType=" + workType + ", user=" + userName + ", executionType=" + executionType + ", first=" + firstInPackage
				+ ", batchTest=" + isBatchManagementTestItem + "]";
	}
}
