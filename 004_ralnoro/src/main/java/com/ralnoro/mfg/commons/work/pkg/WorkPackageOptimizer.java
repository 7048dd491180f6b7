package com.ralnoro.mfg.commons.work.pkg;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkItemContainerInterface;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemAnalysisDefinition;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDAO;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDAV;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDAVRead;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDatasetQuery;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemDomainObject;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemFolderNavigator;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemInformationServiceReadQuery;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemJava;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemNavigation;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemSASStoredProcess;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTableMetadata;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStart;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTransactionStop;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemAnalysisServiceImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemDAOImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemDAVImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemDatasetQueryImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemDomainObjectImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemFolderNavigatorImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemInformationServiceQueryImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemJavaImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemJobExecutionServiceImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemNavigationImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemSASGroup;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemTableMetaServiceImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemTransactionStartImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemTransactionStopImpl;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class that deals with various optimizations needed to efficiently execute
 * work packages. This class also performs the job of keeping track of which
 * work items have been run so far.
 *
 */
public class WorkPackageOptimizer implements WorkItemContainerInterface {

	private WorkPackage workPackage;
	private WorkPackageManager workPackageManager;
	private List<WorkItemImpl> workItemImpls = new ArrayList<WorkItemImpl>();
	private List<Throwable> workItemErrors = new ArrayList<Throwable>();

	/** Constructor that stores the manager and its work package. */
	public WorkPackageOptimizer(WorkPackageManager workPackageManager) {
		this.workPackageManager = workPackageManager;
		// The package is captured once here. Later grouping and boundary insertion change this
		// same package object.
		this.workPackage = workPackageManager.getWorkPackage();
	}



	/**
	 * This returns the live list that optimizeForNextFinishedWorkItem appends to, not a copy.
	 */
	public List<Throwable> getWorkItemErrors() {
		return this.workItemErrors;
	}



	public void registerSASLibraryNames(Map<String,String> libnameMappings) {
		WorkSpringBeanLocator.getWorkExecutionManager().registerSASLibraryNames(libnameMappings);
	}



	public String getSASLibraryName(String lookupCode) {
		return WorkSpringBeanLocator.getWorkExecutionManager().getSASLibraryName(lookupCode);
	}



	/** Get the logical Workspace Server name that is configured for pooled connections. */
	private String getLogicalPooledWorkspaceServerName() {
		return WorkSpringBeanLocator.getWorkExecutionManager().getPooledWorkspaceServer().getLogicalServerName();
	}



	/** Call to check if the package we are running has marked itself in an error state. */
	public boolean isPackageInErrorState() {
		return workPackageManager.isPackageInErrorState();
	}



	/** Call by the work items to place parameter values onto the package output parameter list. */
	@Override
	public void putOutputParameter(String parameterName,String parameterValue) {
		this.workPackage.setOutputParameterValue(parameterName, parameterValue);
	}



	/** Call by work items to place log content onto the log of the current work context. */
	public void putLogContent(String logContent) {
		WorkContextHolder.getWorkContext().putLogContent(logContent);
	}



	/** Call by the work items to commit the content transactions of the current work context. */
	public void commitContentTransactions() {
		WorkContextHolder.getWorkContext().commitContentTransactions();
	}



	/** Call by the work items to roll back the content transactions of the current work context. */
	public void rollBackContentTransactions() throws MfgCommonsException {
		WorkContextHolder.getWorkContext().rollBackContentTransactions();
	}



	/**
	 * Check if the package contains at least one work item that performs DAO
	 * updates or content updates. This determination requires that one of the
	 * WorkItems of this package is a class that is a persistence updater and 
	 * it operates in the "DAO" or "CONTENT" space.
	 */
	public boolean isPackageDoingPersistenceUpdates() {
		boolean doingPersistenceUpdates = false;

		try {
			for(WorkItem wi : this.workPackage.getWorkItems()) {
				// An item counts only if it is a persistence updater and its resource type is DAO
				// or CONTENT, compared ignoring case. A DAO reader alone does not count.
				boolean doingDAOUpdates = wi.getServerResourceType().equalsIgnoreCase("DAO") && wi.isPersistenceUpdater();
				boolean doingContentUpdates = wi.getServerResourceType().equalsIgnoreCase("CONTENT") && wi.isPersistenceUpdater();
				if (doingDAOUpdates || doingContentUpdates) {
					doingPersistenceUpdates = true;
					break;
				}
			}
		} catch (Exception e) {
			// wrap this issue with a runtime exception.
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FAILED_TO_DETERMINE_PACKAGE_HAS_DAO_WRITES, "Failed scan for DAO writes in package=" + this.workPackage.toString());
		}

		return doingPersistenceUpdates;
	}



	/**
	 * Returns the status details for the work items of this optimizer as a single line of text.
	 * This status is for each work item and is comprised of the work item name, followed by ':',
	 * followed by the work item status code.
	 */
	public String getWorkItemStatusDetails() {
		StringBuffer sb=new StringBuffer();

		// Example output: "A: CREATED, B: FINISHED". An empty string is returned when there are no
		// Impls.
		for(WorkItemImpl wii:this.workItemImpls) {
			if (sb.length()>0) {
				sb.append(", ");
			}
			sb.append(wii.getGenericName()+": "+wii.getStatusCode());
		}

		return sb.toString();
	}



	/**
	 * Returns the start transaction WorkItem for the incoming WorkItem, if any. If one is found then
	 * it returns the WorkItem to the caller. If there is no start transaction work item for the incoming
	 * WorkItem then it returns null.
	 *
	 * @param wiiReference The WorkItem for which to find the parent start transaction WorkItem.
	 * @return If one is found then it returns the WorkItem to the caller. If there is no such WorkItem
	 *		then null is returned.
	 */
	public WorkItemTransactionStartImpl getStartTransactionWorkItem(WorkItemImpl wiiReference) {
		WorkItemTransactionStartImpl startImpl=null;
		int referenceIdx=-1;

		// locate the reference work item, starting at the end position and working backwards.
		for(int i=workItemImpls.size()-1;i>=0;--i) {
			WorkItemImpl wii=workItemImpls.get(i);
			if (wii==wiiReference) {
				referenceIdx=i;
				break;
			}
		}

		// find the closest start transaction work item before the reference
		for(int i=referenceIdx-1;i>=0;--i) {
			WorkItemImpl wii=workItemImpls.get(i);
			if (wii instanceof WorkItemTransactionStartImpl) {
				startImpl=(WorkItemTransactionStartImpl)wii;
				break;
			}
		}

		return startImpl;
	}



	/**
	 * Returns the next eligible work item to run within this container. An eligible WorkItem
	 * is one where the WorkItem has a status code of CREATED.
	 * @return The next eligible WorkItem within this container or null if there is not a WorkItem
	 * 		that is eligible to run.
	 */
	public WorkItemImpl getNextWorkItemToRun() {
		WorkItemImpl nextToRun = null;

		// An empty list also means optimizeForRuntime has not yet wrapped the items, so calling
		// this before optimizing throws.
		if (this.workItemImpls.size() == 0) {
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_CANNOT_EXECUTE_WORK_PACKAGE_WITH_NO_WORK_ITEMS, 
									"Found no work items in work package " + this.workPackageManager.getRuntimeName());
		}
		
		// This returns the first CREATED item in list order, or null once no item is CREATED.
		for (WorkItemImpl wii : this.workItemImpls) {
			if (isEligibleToRun(wii)) {
				nextToRun = wii;
				break;
			}
		}

		return nextToRun;
	}



	/** 
	 * Returns true if the given WorkItem is eligible to run. An eligible WorkItem is one where
	 * the WorkItem has a status code of CREATED.
	 * @return True if the WorkItem is eligible to run otherwise false.
	 */
	 private boolean isEligibleToRun(WorkItemImpl wii) {
		// The comparison ignores case, and a null status code would throw here.
		return wii.getStatusCode().equalsIgnoreCase("CREATED");
	}



	/** Performs/coordinates various optimization steps on the WorkPackage */
	public void optimizeForRuntime() throws MfgCommonsException {
		// The order matters. Grouping runs first so the transaction scan sees the final list.
		// Boundaries are inserted before wrapping so the new start/stop items get Impls.
		// Conditional adjustment runs last because it walks workItemImpls, which is empty until
		// wrapping.
		try {
			// try to fuse together adjacent SAS related execution work items.
			consolidateSASWorkItemsIntoSASGroupWorkItems();

			// Wrap the package with transaction start/stop work items if:
			//    - they are needed
			//    - they don't exist
			if (isPackageDoingPersistenceOperations() && !isPackageAlreadyContainingTransactionItems()) {
				insertDAOSessionAndTransactionBoundaries();
			}

			// wrap each existing WorkItem with its own WorkItemImpl so we can keep track of
			// its runtime status.
			wrapItemsWithImpls();

			// check for work items with conditional logic and enable or disable them
			// according to their condition.
			adjustWorkItemListForConditionalLogic();
		} catch (Exception e) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_WORK_PACKAGE_OPTIMIZATION,"Failed to optimize work package "+this.workPackageManager.toString(), e);
		}
	}



	/** 
	 * Check if a WorkPackage is already wrapped with a start transaction work item and an end
	 * transaction work item. Runs a check for start/stop nesting transaction matching violations
	 * and throw a runtime exception if inconsistencies are detected. If the start and end transaction
	 * work items are present in the package then the return value for this method is true. Otherwise
	 * the return value is false.
	 */
	private boolean isPackageAlreadyContainingTransactionItems() {
		int startCount=0, endCount=0;

		try {
			for(WorkItem wi : this.workPackage.getWorkItems()) {
				if (wi instanceof WorkItemTransactionStart) {
					++startCount;
				} else if (wi instanceof WorkItemTransactionStop) {
					++endCount;
				}

				// The nesting rule is that no stop may come before its start and at most one
				// transaction may be open at a time. For example, [start, start] fails here, and
				// [stop, start] fails above.
				if (startCount < endCount) {
					throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FOUND_END_TRANS_ITEM_BEFORE_START_TRANS_ITEM,
															"Found end transaction item before start transaction item in work package: " + this.workPackage.getClass().getName());
				}

				if (startCount > endCount + 1) {
					throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FOUND_TOO_MANY_START_TRANS_ITEMS_BEFORE_END_TRANS_ITEM,
															"Found too many start transaction items before end transaction item in work package: " + this.workPackage.getClass().getName());
				}
			}

			if (startCount != endCount) {
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FOUND_UNBALANCED_START_AND_END_TRAN_ITEMS,
														"Found unbalanced start/stop transaction items in work package: " + this.workPackage.getClass().getName());
			}
		} catch (MfgCommonsRuntimeException e) {
			throw e;
		} catch (Exception e) {
			// wrap this issue with a runtime exception.
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FAILED_TO_DETERMINE_PACKAGE_HAS_PERSISTENCE_OPERATIONS, "Failed scan for persistence operations in package=" + this.workPackage.toString());
		}

		// This is true only for a balanced package with at least one start/stop pair. A package
		// with no transaction items returns false, so the caller inserts its own boundaries.
		return (startCount > 0);
	}



	/**
	 * Check if the package contains at least one work item that performs DAO
	 * operations or content operations. This determination requires that one of
	 * the work items of this package has a server resource type of "DAO" or
	 * "CONTENT".
	 *
	 * @return true if this package is performing persistence operations,
	 * otherwise false is returned.
	 */
	private boolean isPackageDoingPersistenceOperations() {
		boolean doingPersistenceOperations=false;

		try {
			for(WorkItem wi : this.workPackage.getWorkItems()) {
				// Unlike isPackageDoingPersistenceUpdates, this check ignores
				// isPersistenceUpdater, so read-only DAO or CONTENT items also cause boundaries to
				// be inserted.
				if (wi.getServerResourceType().equalsIgnoreCase("DAO") || wi.getServerResourceType().equalsIgnoreCase("CONTENT")) {
					doingPersistenceOperations=true;
					break;
				}
			}
		} catch (Exception e) {
			// wrap this issue with a runtime exception.
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FAILED_TO_DETERMINE_PACKAGE_HAS_PERSISTENCE_OPERATIONS, "Failed scan for persistence operations in package=" + this.workPackage.toString());
		}

		return doingPersistenceOperations;
	}



	/**
	 * Rebuild the work item lists by consolidating adjacent work items that are to be
	 * executed using SAS code execution mechanisms. In this case the optimizer will
	 * cluster the SAS work items together into a single WorkItemSASGroup work item.
	 * STPS stored process work items form their own group, separate from the group
	 * holding the other SAS work items. Any non SAS work item closes both groups.
	 */
	private void consolidateSASWorkItemsIntoSASGroupWorkItems() {
		boolean listChanged=false;
		List<WorkItem> updatedWorkItems=new ArrayList<WorkItem>();
		WorkItemSASGroup currentlyFormingWorkspaceServerGroup=null;
		WorkItemSASGroup currentlyFormingStoredProcessServerGroup=null;

		try {
			List<WorkItem> items = this.workPackage.getWorkItems();
			// Example: [SAS1, STPS1, SAS2, Java, SAS3] becomes [G1(SAS1, SAS2), G2(STPS1), Java,
			// G3(SAS3)]. Each group keeps the position of its first member.
			for(WorkItem wi:items) {
				if (wi instanceof WorkItemSASCode) {
					// declare that we have changed the work item list
					listChanged=true;

					if (currentlyFormingWorkspaceServerGroup == null) {
						// the first SAS work item will start the server group
						currentlyFormingWorkspaceServerGroup = new WorkItemSASGroup(wi.getServerResourceType(),wi.getAppCode(),wi.getWorkType());

						if (wi.needsPermissionToRun()) {
							currentlyFormingWorkspaceServerGroup.setNeedsPermissionToRun(true);
						}

						updatedWorkItems.add(currentlyFormingWorkspaceServerGroup);
					}

					currentlyFormingWorkspaceServerGroup.addSASWorkItem((WorkItemSASCode)wi);
				} else if (wi instanceof WorkItemSASStoredProcess) {
					// have one SAS stored process server group for STPS work items and
					// add all other WorkItemSASStoredProcess to the workspace server group.
					listChanged=true;

					// Stored process items whose server resource type is not STPS join the
					// workspace server group, not the stored process group.
					if (!wi.getServerResourceType().equalsIgnoreCase("STPS")) {
						if (currentlyFormingWorkspaceServerGroup == null) {
							// the first SAS work item will start the server group
							currentlyFormingWorkspaceServerGroup = new WorkItemSASGroup(wi.getServerResourceType(),wi.getAppCode(),wi.getWorkType());

							if (wi.needsPermissionToRun()) {
								currentlyFormingWorkspaceServerGroup.setNeedsPermissionToRun(true);
							}

							updatedWorkItems.add(currentlyFormingWorkspaceServerGroup);
						}

						currentlyFormingWorkspaceServerGroup.addSASWorkItem((WorkItemSASStoredProcess)wi);
					} else {
						if (currentlyFormingStoredProcessServerGroup == null) {
							// the first SAS stored process work item will start the server group
							currentlyFormingStoredProcessServerGroup = new WorkItemSASGroup(wi.getServerResourceType(),wi.getAppCode(),wi.getWorkType());

							if (wi.needsPermissionToRun()) {
								currentlyFormingStoredProcessServerGroup.setNeedsPermissionToRun(true);
							}

							updatedWorkItems.add(currentlyFormingStoredProcessServerGroup);
						}

						currentlyFormingStoredProcessServerGroup.addSASWorkItem((WorkItemSASStoredProcess)wi);
					}
				} else {
					// we have found a work item that is not of SAS related type. Declare both server
					// groups as closed and add the current WorkItem as is.
					currentlyFormingWorkspaceServerGroup = null;
					currentlyFormingStoredProcessServerGroup = null;

					updatedWorkItems.add(wi);
				}
			}

			// If the package has no SAS items, its work item list is left untouched.
			if (listChanged) {
				this.workPackage.replaceWorkItems(updatedWorkItems);
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to consolidate work items for SAS code execution", e);
		}
	}



	/** Create and wrap all of the WorkItems with WorkItemImpl classes. */
	private void wrapItemsWithImpls() throws MfgCommonsException {
		WorkItemImpl wii;

		List<WorkItem> items = this.workPackage.getWorkItems();
		// The instanceof chain is checked in order, so an item matching several types gets the
		// Impl of the first matching branch.
		for (WorkItem wi:items) {
			wii=null;
			String resourceTimingType="RESOURCETIMING_GENERIC";
			
			if (wi instanceof WorkItemTransactionStart) {
				wii=new WorkItemTransactionStartImpl((WorkItemTransactionStart)wi);
			} else if (wi instanceof WorkItemDAO) {
				wii=new WorkItemDAOImpl((WorkItemDAO)wi);
			} else if (wi instanceof WorkItemTransactionStop) {
				wii=new WorkItemTransactionStopImpl((WorkItemTransactionStop)wi); 
			} else if (wi instanceof WorkItemDatasetQuery) {
				wii=new WorkItemDatasetQueryImpl((WorkItemDatasetQuery)wi);
				// The pooled server name is looked up again for each dataset query item.
				String logicalServerName=getLogicalPooledWorkspaceServerName();
				((WorkItemDatasetQueryImpl)wii).setLogicalServerName(logicalServerName);
				// Dataset query items are timed as RSV and SAS groups as JES. All other items keep
				// the generic timing type.
				resourceTimingType="RESOURCETIMING_RSV";
			} else if (wi instanceof WorkItemDAV) {
				wii = new WorkItemDAVImpl((WorkItemDAVRead)wi);
			} else if (wi instanceof WorkItemDomainObject) {
				wii=new WorkItemDomainObjectImpl((WorkItemDomainObject)wi);
			} else if (wi instanceof WorkItemTableMetadata) {
				wii = new WorkItemTableMetaServiceImpl((WorkItemTableMetadata)wi);
			} else if (wi instanceof WorkItemNavigation) {
				wii = new WorkItemNavigationImpl((WorkItemNavigation)wi);
			} else if (wi instanceof WorkItemFolderNavigator) {
				wii = new WorkItemFolderNavigatorImpl((WorkItemFolderNavigator)wi);
			} else if (wi instanceof WorkItemAnalysisDefinition) {
				wii = new WorkItemAnalysisServiceImpl((WorkItemAnalysisDefinition)wi);
			} else if (wi instanceof WorkItemInformationServiceReadQuery) {
				WorkItemInformationServiceReadQuery iswi = (WorkItemInformationServiceReadQuery)wi;
				wii = new WorkItemInformationServiceQueryImpl(iswi);
				((WorkItemInformationServiceQueryImpl)wii).setIsPrivilegedOperation(iswi.isPrivilegedOperation());
			} else if (wi instanceof WorkItemJava) {
				wii=new WorkItemJavaImpl((WorkItemJava)wi);
			} else if (wi instanceof WorkItemSASGroup) {
				wii=new WorkItemJobExecutionServiceImpl((WorkItemSASGroup)wi);
				resourceTimingType="RESOURCETIMING_JES";
			} else {
				// Impls created for earlier items stay in workItemImpls when this is thrown.
				throw new MfgCommonsException( WorkExceptionCode.WEC_UNKNOWN_WORK_ITEM_TYPE, "Unknown work item type: " +  wi.getClass().getName());
			}

			// make this optimizer the container of the discovered WorkItem.
			wi.setContainer(this);
			
			wii.setResourceTimingType(resourceTimingType);

			// add the newly created WorkItemImpl to the runtime work item list.
			this.workItemImpls.add(wii);
			
			// Let the work item Impl know who created it so we can perform callbacks during the execution phase.
			wii.setContainer(this.workPackageManager);
		}
	}



	/**
	 * Inserts a transaction start work item into the front of the work package. Also appends a transaction
	 * stop work item to the end of the package.
	 */
	private void insertDAOSessionAndTransactionBoundaries() {
		// The start goes at the front and the stop at the end, so the whole package runs inside
		// one transaction.
		this.workPackage.addFirst(new WorkItemTransactionStart());
		this.workPackage.add(new WorkItemTransactionStop());
	}



	/**
	 * This method allows the container to optimize the remaining work items based on the viewed
	 * results of the most recent work items that have run. It also checks for the presence of an
	 * exception from the work item and may try to adjust the overall flow in response to the
	 * exception. The policy for the first error is to disable all work items still eligible to run
	 * unless they are cleanup work items. While no errors exist, conditional work items are
	 * enabled or disabled according to their condition.
	 *
	 * @param wii is the WorkItem the dispatcher is currently managing as it runs its
	 *    way through the queue of WorkItems for a WorkPackage.
	 */
	public void optimizeForNextFinishedWorkItem(WorkItemImpl wii) {
		Throwable error=wii.getExecutionError();

		if (error != null) {
			workItemErrors.add(error);
		}
		
			// Only the first recorded error triggers the error policy. Later errors are recorded
			// but change nothing, because the else branch below acts only while the error list is
			// empty.
			if (error != null && workItemErrors.size() == 1) {
			// if there was an error then disable any work items still eligible to run
			// - excepting any cleanup work items.
			if (adjustWorkItemListForExecutionException()) {
				// emit updated work package execution plan into the log.
				emitWorkPackageExecutionPlanIntoLog("Revised Plan Due to Error");
			}
		} else {
			// for the simple case where we are not in exception mode, we will look at any
			// special conditional work items to see if we have been impacted.
			// if so, then we compute the new flow for the conditional WorkItems.
			if (workItemErrors.size() == 0 && adjustWorkItemListForConditionalLogic()) {
				// This is reached only while no error has been recorded. So once the error policy
				// has disabled items, a met condition never re-enables them.
				emitWorkPackageExecutionPlanIntoLog("Revised Plan Due to Conditional Logic");
			}
		}
	}



	/**
	 * We arrive at this method when a work package error exists.
	 * Blanket policy is to disable all work items still eligible to run unless they are cleanup work items.
	 * Returns true if any work item was disabled.
	 */
	private boolean adjustWorkItemListForExecutionException() {
		boolean isItemListChanged=false;

		for(WorkItemImpl wii:workItemImpls) {
			// Cleanup items and items already disabled are skipped, so the return value reports
			// only new changes.
			if (isEligibleToRun(wii) && (!wii.getWorkItem().isCleanupWorkItem()) && (!wii.isStatusDisabled())) {
				// were going to disable any remaining work items (excepting clean up code)
				// in the work items as we can't perform any further work.
				wii.setStatusDisabled();
				isItemListChanged=true;
			}
		}

		return isItemListChanged;
	}



	/**
	 * Returns true if any change in flow production items occurred. Otherwise false is returned.
	 */
	private boolean adjustWorkItemListForConditionalLogic() {
		boolean isItemListChanged=false;
		
		// look for those work items that are still in play (have yet to finish) and
		// will be driven by conditional logic.
		for(WorkItemImpl wii:workItemImpls) {
			// Every item that has not finished is considered, including disabled ones, so a
			// disabled conditional item can be enabled again here.
			if (wii.getStatusCode().equalsIgnoreCase("FINISHED") == false) {
				if (wii.getWorkItem().isConditionalWorkItem()) {
					// The item's enabled state is made to follow its condition. The return value
					// is true only when at least one state actually flipped.
					if (wii.getWorkItem().isConditionMet() && wii.isStatusDisabled()) {
						// the condition is met while we are disabled, so switch back to
						// being enabled.
						wii.setStatusEnabled();
						isItemListChanged=true;
					} else if ((!wii.getWorkItem().isConditionMet()) && (!wii.isStatusDisabled())) {
						// the conditional is not met while we are enabled, so disable
						// this work item.
						wii.setStatusDisabled();
						isItemListChanged=true;
					}
				}
			}
		}
		
		return isItemListChanged;
	}



	/** Writes the class name, status and error marker of each work item into the work context log. */
	protected void emitWorkPackageExecutionPlanIntoLog(String message) {
		StringBuffer sb=new StringBuffer();

		sb.append("Work Package Execution Plan: ").append(message).append(MFGCMiscConst.EL);

		for(WorkItemImpl wii:workItemImpls) {
			// Each line reads "class - status", with " - ERROR" appended when the item holds an
			// execution error.
			sb.append(wii.getWorkItemClassName()).append(" - ").append(wii.getStatusCode());
			Throwable t=wii.getExecutionError();
			if (t != null) {
				sb.append(" - ERROR");
			}

			sb.append(MFGCMiscConst.EL);
		}

		String executionPlan=sb.toString();

		// The plan goes to the log of the work context bound to the current thread.
		WorkContextHolder.getWorkContext().putLogContent(executionPlan);
	}
}
