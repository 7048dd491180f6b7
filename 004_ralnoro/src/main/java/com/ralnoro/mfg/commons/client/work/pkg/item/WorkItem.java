package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.work.pkg.WorkItemContainerInterface;

/**
 * One step of a work package, run on one kind of server resource (see the RESOURCETYPE_* codes of
 * {@link com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst}). The application code and work type default to
 * those of the package.
 */
public abstract class WorkItem {

	private final String serverResourceType;
	private String appCode;
	private String workType;
	private boolean needsPermissionToRun;
	private WorkItemContainerInterface container;

	protected WorkItem(String serverResourceType) {
		this.serverResourceType = serverResourceType;
	}

	public String getServerResourceType() {
		return serverResourceType;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	/**
	 * @return true when the item writes to a persistent store (so its package needs a transaction)
	 */
	public boolean isPersistenceUpdater() {
		return false;
	}

	/**
	 * @return true when the item must wait for the request broker's permission before it runs
	 */
	public boolean needsPermissionToRun() {
		return needsPermissionToRun;
	}

	public void setNeedsPermissionToRun(boolean needsPermissionToRun) {
		this.needsPermissionToRun = needsPermissionToRun;
	}

	public WorkItemContainerInterface getContainer() {
		return container;
	}

	public void setContainer(WorkItemContainerInterface container) {
		this.container = container;
	}

	/**
	 * @return true when whether the item runs depends on {@link #isConditionMet()}, asked again after each item
	 */
	public boolean isConditionalWorkItem() {
		return false;
	}

	public boolean isConditionMet() {
		return true;
	}

	/**
	 * @return true when the item must run even after an earlier item of the package failed
	 */
	public boolean isCleanupWorkItem() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[resourceType=" + serverResourceType + ", appCode=" + appCode + ", workType=" + workType + "]";
	}
}
