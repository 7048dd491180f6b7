package com.ralnoro.mfg.commons.work.execmgr.daemon;

import com.ralnoro.mfg.commons.client.common.MFGCMiscUtil;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.WorkPackage;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.commons.work.execmgr.batch.BatchStatus;
import com.ralnoro.mfg.commons.work.execmgr.batch.BatchSubmitDirective;
import com.ralnoro.mfg.commons.work.execmgr.batch.BatchSubmitDirectiveSorter;
import com.ralnoro.mfg.commons.work.execmgr.batch.PriorityGroupInfo;
import com.ralnoro.mfg.commons.work.execmgr.util.ProducerConsumerQueue;
import com.ralnoro.mfg.commons.work.pkg.WorkPackageManager;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This is the batch execution manager. It runs two monitor threads which are started at startup.
 * 
 * Batch submission directives are held on a waiting list. Periodically the directive monitor looks at the waiting list and releases the highest priority
 * directive that is eligible to run given the currently submitted and running work. The work packages of a released directive are submitted to the request
 * broker.
 * 
 * When the request broker approves a work descriptor, the release monitor waits until there is execution capacity and then runs the related work package
 * on the thread pool. When a package completes, it is removed from the running list.
 * 
 */
public class BatchExecutionManager {

	/**
	 * The directive monitor wakes up this often to see if directives can be moved to the submitted list.
	 */
	private static final long	WAKE_UP_AND_SEE_IF_DIRECTIVES_CAN_MOVE_TO_SUBMITTED				= 5000;

	/**
	 * Once things get into the ready for execution list, the manager wakes up this often to see if room for execution exists
	 */
	private static final long	WAKE_UP_AND_SEE_IF_EXECUTION_CAPACITY_EXISTS_MILLIS				= 5000;

	/**
	 * During shutdown, the manager wakes up this often to see if any of the threads running the code are finished.
	 */
	private static final long	WAKE_UP_AND_SEE_IF_EXECUTION_THREADS_ARE_FINISHED				= 5000;

	/**
	 * Local logger
	 */
	private MfgCommonsLogger	logger															= LoggerUtil.getLogger(this.getClass());

	/**
	 * If this is running
	 */
	private volatile boolean				isRunning																= false;

	/**
	 * When enough time passes, wake up and see if more items can be added into the released list.
	 */
	private FeedSubmittedQueueFromDirectives					releaseDirectivesMonitor										= new FeedSubmittedQueueFromDirectives();

	/**
	 * This monitor checks for executional capacity and initiates execution of approved work packages.
	 */
	private ReleasedWorkItemsForQueuedPackagesMonitor			incomingReleaseMonitor											= new ReleasedWorkItemsForQueuedPackagesMonitor();

	/**
	 * Holding for all items to submit per user policy.
	 */
	private List<BatchSubmitDirective>							batchSubmitDirectives											= new ArrayList<BatchSubmitDirective>();

	/**
	 * List of submitted work package managers.
	 */
	private List<WorkPackageManager>							submittedWorkPackageManagers									= new ArrayList<WorkPackageManager>();

	/**
	 * Running work package managers. Each work package has its own WPM.
	 */
	private List<WorkPackageManager>							runningWorkPackageManagers										= new ArrayList<WorkPackageManager>();

	/**
	 * Holding place for work descriptors which were just released. At this point, these work descriptors are going to be vetted for capacity to run, and
	 * then converted into worker threads.
	 */
	private ProducerConsumerQueue<WorkDescriptor>				approvedWorkDescriptors												= new ProducerConsumerQueue<WorkDescriptor>();

	// These settings control the Spring thread pool manager
	private int													corePoolSize;
	private int													maxPoolSize;
	private boolean												waitForPackagesToCompleteOnShutdown;

	/**
	 * The proxy for the request broker
	 */
	private RequestBrokerProxy									requestBrokerProxy;

	/**
	 * The work execution manager on which the operation of each running package is started and finished.
	 */
	private WorkExecutionManager								workExecutionManager;

	/**
	 * The thread worker class
	 */
	private ThreadPoolTaskExecutor								threadExecutor = new ThreadPoolTaskExecutor();


	/**
	 * Constructor
	 * 
	 * @param requestBrokerProxy
	 * @param corePoolSize
	 * @param maxPoolSize
	 * @param waitForPackagesToCompleteOnShutdown
	 */
	public BatchExecutionManager(RequestBrokerProxy requestBrokerProxy, int corePoolSize, int maxPoolSize, boolean waitForPackagesToCompleteOnShutdown) {
		this.requestBrokerProxy = requestBrokerProxy;

		// Now save off the thread and package containment policies
		this.corePoolSize = corePoolSize;
		this.maxPoolSize = maxPoolSize;
		this.waitForPackagesToCompleteOnShutdown = waitForPackagesToCompleteOnShutdown;
	}

	/**
	 * This is the work execution manager on which the operation of each running work package is started and finished.
	 */
	public void setWorkExecutionManager(WorkExecutionManager workExecutionManager) {
		this.workExecutionManager = workExecutionManager;
	}

	/**
	 * Start the batch execution manager
	 */
	public void start() {
		// First set this manager to running
		this.isRunning = true;

		// Set up spring threads here
		threadExecutor.setCorePoolSize(corePoolSize);
		// The pool may grow to maxPoolSize + 10 threads, while the release monitor stops launching
		// once maxPoolSize packages are on the running list. For example, maxPoolSize 4 gives a
		// pool maximum of 14 threads but at most 4 packages counted as running.
		threadExecutor.setMaxPoolSize(maxPoolSize + 10);
		threadExecutor.setWaitForTasksToCompleteOnShutdown(waitForPackagesToCompleteOnShutdown);
		// The pool settings above take effect when initialize() builds the executor, so they must
		// all be set before this call.
		threadExecutor.initialize();

		// This starts the activities
		Thread dm = new Thread(releaseDirectivesMonitor);
		// Both monitors loop only while isRunning is true, and each calls shutDown() when its loop
		// ends, so the executor is shut down from whichever monitor finishes.
		dm.start();
		Thread wm = new Thread(incomingReleaseMonitor);
		wm.start();
	}

	/**
	 * Stop the batch execution manager
	 */
	public void stop() {
		try {
			// Clearing the flag ends both monitor loops after their current wait of up to 5
			// seconds, and makes submit and submitDirectives throw from then on.
			this.isRunning = false;
			releaseDirectivesMonitor.notify();
			incomingReleaseMonitor.notify();
		} catch (Exception e) {
			// Ignore this
		}
	}

	/**
	 * Is it still batch running?
	 * 
	 * @return
	 */
	public boolean isBatchRunning() {
		boolean isBatchRunning = false;

		// Is there anything running?
		synchronized (runningWorkPackageManagers) {
			if (runningWorkPackageManagers.size() > 0) {
				isBatchRunning = true;
			}
		}

		// Is there anything in submitted state?
		synchronized (submittedWorkPackageManagers) {
			if (submittedWorkPackageManagers.size() > 0) {
				isBatchRunning = true;
			}
		}

		// Are there directives waiting?
		synchronized (batchSubmitDirectives) {
			if (batchSubmitDirectives.size() > 0) {
				isBatchRunning = true;
			}
		}

		// Return boolean flag.
		return (isBatchRunning);
	}

	/**
	 * This gets the current status of stuff that's running and stuff that's pending running
	 * 
	 * @return
	 */
	public BatchStatus getBatchStatus() {
		BatchStatus status = new BatchStatus();

		// Add running stuff
		synchronized (this.runningWorkPackageManagers) {
			for (WorkPackageManager wpm : this.runningWorkPackageManagers) {
				status.addRunning(wpm);
			}
		}

		// Add submitted stuff
		synchronized (this.submittedWorkPackageManagers) {
			for (WorkPackageManager wpm : this.submittedWorkPackageManagers) {
				status.addSubmitted(wpm);
			}
		}

		// Add stuff in holding right now
		synchronized (this.batchSubmitDirectives) {
			for (BatchSubmitDirective directive : this.batchSubmitDirectives) {
				for (WorkPackage wp : directive.getWorkPackages()) {
					status.addHolding(wp, wp.getBatchRunAsFullyResolvedUserLoginId(), directive.getPriority());
				}
			}
		}

		// Return completed status object
		return (status);
	}

	/**
	 * Submit a group of work packages. The submission list indicates the order of merit. These first work package managers to be promoted in the release
	 * list should be first in the list.
	 * 
	 * @param wpBunch
	 * @throws MfgCommonsException
	 */
	public void submit(List<WorkPackage> wpBunch) throws MfgCommonsException {
		// First assure that batch managers are active
		if (this.isRunning == false) {
			// Work is refused until start() has set the running flag, because the monitors that
			// move it along are not yet looping.
			throw new MfgCommonsException(WorkExceptionCode.WEC_CANNOT_RUN_BATCH_PRIOR_TO_INITIALIZATION,
					"Attempted submission of a work package manager prior to the batch thread manager's startup");
		}


		// This is the list of bundled work packages to submit
		List<WorkPackageManager> groupToSubmit = workPackagesToWorkPackageManagers(wpBunch);

		// Now create a set of first work items
		List<WorkDescriptor> firstWorkDescriptorsToSubmit = new ArrayList<WorkDescriptor>();


		// Interrogate each work package to assure that we can legitimately run them
		for (WorkPackageManager wpm : groupToSubmit) {
			// Fail if the execution user not specified
			if (wpm.getWorkPackage().getBatchRunAsFullyResolvedUserLoginId() == null) {
				// The group is checked package by package and the first bad one throws. The
				// submitted list and the broker are only touched after this loop, so a rejected
				// group queues nothing.
				throw new MfgCommonsException(WorkExceptionCode.WEC_CANNOT_RUN_BATCH_WORK_PACKAGE_WITHOUT_BATCH_USER_ID,
						"Work package must be set with batch run user ID prior to submission: " + wpm.getWorkPackage().toString());
			}

			// Fail if an interactive package is attempted
			else if (wpm.getWorkPackage().getWorkType().equalsIgnoreCase("INTERACTIVE")) {
				throw new MfgCommonsException(WorkExceptionCode.WEC_CANNOT_RUN_INTERACTIVE_AS_BATCH,
						"Attempted to run interactive work package in batch: " + wpm.getWorkPackage().toString());
			}

			// Optimize the work packages for eventual submission into the request broker
			wpm.optimizeForRuntime();

			// Now create the test envelope that we'll use to get the package on the request broker's queue
			WorkDescriptor testDescriptor = wpm.getBatchQueueRequiredWorkDescriptor();
			// Only one test descriptor per package goes to the broker. When it is approved it
			// comes back through releasePackageToExecute, and its manager is looked up by the
			// descriptor's container unique ID.
			testDescriptor.setIsBatchManagementTestItem(true);
			firstWorkDescriptorsToSubmit.add(testDescriptor);
		}

		// At this point, toss everything into the queue
		synchronized (this.submittedWorkPackageManagers) {
			// Managers go on the submitted list before the broker request is made, so an approval
			// that comes back at once can already find its manager.
			this.submittedWorkPackageManagers.addAll(groupToSubmit);
		}

		// "requestToRunAsynchronous" attempts to get the work to run in the order it's submitted (hope).
		// The reason for trying to do this is that the batch execution manager needs to keep things running in the order in which it's told to run them.
		this.requestBrokerProxy.requestToRunAsynchronous(firstWorkDescriptorsToSubmit);
	}

	/**
	 * Submit a group of batch submission directives. These will be placed on a holding queue which is sorted by the batch submit directive sorter.
	 * 
	 * @param directives
	 * @throws MfgCommonsException
	 */
	public void submitDirectives(List<BatchSubmitDirective> directives) throws MfgCommonsException {
		// First assure that batch managers are active
		if (this.isRunning == false) {
			throw new MfgCommonsException(WorkExceptionCode.WEC_CANNOT_RUN_BATCH_PRIOR_TO_INITIALIZATION,
					"Attempted submission of a work package manager prior to the batch thread manager's startup");
		}

		// Now toss it at the submitted direcctives list
		synchronized (this.batchSubmitDirectives) {
			this.batchSubmitDirectives.addAll(directives);
			// The list is re-sorted on every addition. Index order matters because it decides
			// which directives count as ahead of another in
			// putEligibleDirectiveWorkPackagesIntoPlay.
			Collections.sort(batchSubmitDirectives, new BatchSubmitDirectiveSorter());
		}
	}

	/**
	 * Given that there may exist submission directives on the waiting list, this method submits the highest priority directive which is eligible given the
	 * currently submitted and running work.
	 * 
	 * @throws MfgCommonsException
	 */
	private void putEligibleDirectiveWorkPackagesIntoPlay() throws MfgCommonsException {
		try {
			// First, find out all the information about all of the existing packages
			List<PriorityGroupInfo> runningPriorityGroups = new ArrayList<PriorityGroupInfo>();
			List<PriorityGroupInfo> submittedPriorityGroups = new ArrayList<PriorityGroupInfo>();

			synchronized (this.runningWorkPackageManagers) {
				// The running and submitted group statistics are built once per pass, each under
				// its own list's lock.
				populatePriorityGroupsFromList(runningPriorityGroups, getWorkPackagesFromManagers(runningWorkPackageManagers));
			}

			synchronized (this.submittedWorkPackageManagers) {
				populatePriorityGroupsFromList(submittedPriorityGroups, getWorkPackagesFromManagers(submittedWorkPackageManagers));
			}

			// OK, now time to look through each directive and see if anything can be put into play
			// What's built here is a list of batch submit directives that qualify, and then at the end, we're going to pick the max priority directive.
			// If we do not find an item, the list remains empty
			List<BatchSubmitDirective> eligibleDirectives = new ArrayList<BatchSubmitDirective>();

			// Directives are taken in sorted order. Every eligible one is collected first, and
			// then the single highest priority one is released.
			synchronized (this.batchSubmitDirectives) {
				// Go through the waiting list looking for work packages which meet the criteria
				for (int assessIdx = 0; assessIdx < this.batchSubmitDirectives.size(); assessIdx++) {
					BatchSubmitDirective bsdAssess = this.batchSubmitDirectives.get(assessIdx);

					// Now take all the submitted work items which are ahead of this one in the submission list, and add their priority information to the
					// submitted stuff
					for (int collectSubmittedIdx = 0; collectSubmittedIdx < assessIdx; collectSubmittedIdx++) {
						BatchSubmitDirective bsdCollectSubmitted = this.batchSubmitDirectives.get(collectSubmittedIdx);
						// Directives ahead of this one in the sorted list are counted as if
						// already submitted. A group keeps only its id and highest priority, so
						// folding the same directive in again on a later pass changes nothing.
						// With A, B, C, assessing C folds in A and B, and A was already folded in
						// while assessing B.
						populatePriorityGroupsFromList(submittedPriorityGroups, bsdCollectSubmitted.getWorkPackages());
					}

					// Now see if this particular item is eligible, if so, add it to the list
					boolean passedAllTests = bsdAssess.isDirectiveSubmittableGivenCurrentWork(submittedPriorityGroups, runningPriorityGroups);
					if (passedAllTests) {
						eligibleDirectives.add(bsdAssess);
					}
				}
			}

			// OK, so assuming we found an item to release, let's put it into play
			if (eligibleDirectives.size() > 0) {
				// The highest getPriority wins, and ties go to the earliest directive in sorted
				// order because only a strictly greater priority replaces the pick. Priorities 5,
				// 7, 7 release the first 7.
				BatchSubmitDirective bsdToRelease = eligibleDirectives.get(0);
				for (int i = 1; i < eligibleDirectives.size(); i++) {
					BatchSubmitDirective bsdTest = eligibleDirectives.get(i);
					if (bsdTest.getPriority() > bsdToRelease.getPriority()) {
						bsdToRelease = bsdTest;
					}
				}

				// OK, so now remove candidate from the list, get a handle to the work packages, and stick them into the list of items to release
				synchronized (this.batchSubmitDirectives) {
					this.batchSubmitDirectives.remove(bsdToRelease);
				}

				// Record when this directive was advanced
				bsdToRelease.setWhenAdvanced(System.currentTimeMillis());

				// Now fling the work package(s) on the release queue
				List<WorkPackage> wpBunch = bsdToRelease.getWorkPackages();
				this.submit(wpBunch);
			}
		} catch (Exception e) {
			// Any failure, including the checks in submit, is rewrapped with
			// WEC_FAILED_TO_SUBMIT_BATCH_DIRECTIVE. The directive monitor logs it and keeps
			// looping.
			throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_SUBMIT_BATCH_DIRECTIVE, "", e);
		}
	}

	/**
	 * Populate priority groups from the designated work package queue. This is used to aggregate up priority group statistics
	 * 
	 * @param priorityGroups
	 * @param queueOfPackages
	 */
	private void populatePriorityGroupsFromList(List<PriorityGroupInfo> priorityGroups, List<WorkPackage> queueOfPackages) {
		// Syncrhonize these objects
		synchronized (queueOfPackages) {
			// Groups match when both ids are null or equal ignoring case. A match only ever raises
			// the max priority, so packages of one group with priorities 3, 8, 5 leave a single
			// entry at 8.
			for (WorkPackage wp : queueOfPackages) {
				// Go through the list of packages.
				String priorityGroupId = wp.getPriorityGroupId();
				int priority = wp.getPriority();

				// Locate a PGI object in the list of priority groups that matches this
				PriorityGroupInfo pgiMatch = null;
				for (PriorityGroupInfo pgi : priorityGroups) {
					String pgTest = pgi.getPriorityGroupId();
					// Both null, or both non-null and equal ignoring case
					if (StringUtils.equalsIgnoreCase(pgTest, priorityGroupId)) {
						pgiMatch = pgi;
					}
				}

				// OK, if nothing matches, then add it
				if (pgiMatch == null) {
					pgiMatch = new PriorityGroupInfo(priorityGroupId, priority);
					priorityGroups.add(pgiMatch);
				}

				// Look through the current captured max to see if priority is greater
				else {
					if (pgiMatch.getMaxPriorityFound() < priority) {
						pgiMatch.setMaxPriorityFound(priority);
					}
				}
			}
		}
	}

	/**
	 * Wrap each work package in its own work package manager, marked as submitted
	 * 
	 * @param wpBunch
	 * @return
	 */
	private List<WorkPackageManager> workPackagesToWorkPackageManagers(List<WorkPackage> wpBunch) {
		List<WorkPackageManager> groupToSubmit = new ArrayList<WorkPackageManager>();
		for (WorkPackage wp : wpBunch) {
			WorkPackageManager workPackageManager = new WorkPackageManager(wp);
			// Every new manager starts in SUBMITTED state, matching the list it is about to join.
			workPackageManager.setExecutionStatus("SUBMITTED");
			groupToSubmit.add(workPackageManager);
		}
		return (groupToSubmit);
	}

	/**
	 * Convert the managers over to packages
	 * 
	 * @return
	 */
	private List<WorkPackage> getWorkPackagesFromManagers(List<WorkPackageManager> wpms) {
		List<WorkPackage> wps = new ArrayList<WorkPackage>();
		for (WorkPackageManager wpm : wpms) {
			wps.add(wpm.getWorkPackage());
		}
		return (wps);
	}

	/**
	 * Take the work descriptor item passed in and see if we can run it right away. The fastest place to expose a race condition is here.
	 * 
	 * @param wid
	 */
	public void releasePackageToExecute(WorkDescriptor wid) {
		// This only queues the descriptor. The release monitor thread takes it off the queue, so
		// the caller never waits for execution capacity.
		this.approvedWorkDescriptors.insert(wid);
	}

	/**
	 * Periodically moves eligible directives from the waiting list into the submitted queue.
	 * 
	 */
	private class FeedSubmittedQueueFromDirectives implements Runnable {
		// Run stuff
		public void run() {
			// Loop during running
			while (isRunning) {

				// Try the loop
				try {
					// Now wait the waiting period to get the next item
					synchronized (batchSubmitDirectives) {
						try {
							// A pass runs at least every 5 seconds. A notify on
							// batchSubmitDirectives would wake it sooner. Interrupts are ignored.
							batchSubmitDirectives.wait(WAKE_UP_AND_SEE_IF_DIRECTIVES_CAN_MOVE_TO_SUBMITTED);
						} catch (Exception e) {
						}
					}

					// Now that we've triggered, see if there's something worth putting into play
					putEligibleDirectiveWorkPackagesIntoPlay();
				}

				// Catch all exceptions
				catch (Throwable t) {
					// Catching Throwable keeps the monitor alive; only a cleared isRunning flag
					// ends the loop.
					logger.error("Failure during directive movement monitor loop", t);

				}
			}

			// At this point, try to clean up.
			shutDown();
		}
	}

	/**
	 * This waits for execution capacity and runs approved work packages on the thread pool
	 * 
	 */
	private class ReleasedWorkItemsForQueuedPackagesMonitor implements Runnable {
		// Run stuff
		public void run() {
			// Loop during running
			while (isRunning) {

				// Try the loop
				try {
					// Start a loop for getting something to run on this application
					boolean isRoomToRun = false;

					// Continually look to jam things into execution
					while (!isRoomToRun) {
						// Try to syncrhonize this manager
						synchronized (runningWorkPackageManagers) {
							// See if there's room to launch. If there is no room, then we wait for execution capacity to show up
							if (runningWorkPackageManagers.size() < maxPoolSize) {
								// Capacity is the size of the running list compared with
								// maxPoolSize. A package joins that list when this monitor
								// launches its PackageRunner, and it leaves in the runner's
								// finally block, which also wakes this wait.
								isRoomToRun = true;
							}

							// No room, so need to wait
							else {
								try {
									// Woken by the notify in PackageRunner's finally block, or
									// after 5 seconds at the latest. Interrupts are ignored.
									runningWorkPackageManagers.wait(WAKE_UP_AND_SEE_IF_EXECUTION_CAPACITY_EXISTS_MILLIS);
								} catch (Exception e) {
								}
							}
						}

						// OK now that we are somewhere else, actually put something in execution
						if (isRoomToRun) {
							putApprovedWorkIntoExecutionIfAvailable();
						}
					}
				}

				// Catch all exceptions
				catch (Throwable t) {
					// Catching Throwable keeps the monitor alive, including after the lookup
					// failure thrown below.
					logger.error("Failure during release monitor loop", t);
				}
			}

			// At this point, try to clean up.
			shutDown();
		}

		/**
		 * See if something has been approved for execution. If so, turn around and execute it.
		 * @throws MfgCommonsException 
		 */
		private void putApprovedWorkIntoExecutionIfAvailable() throws MfgCommonsException {
			// Get approved work descriptor into a container short-lived context.
			WorkDescriptor wid = approvedWorkDescriptors.getItem();

			// Do nothing if this is empty
			if (wid != null) {
				// This variable holds something that's impacted. Let's start with nothing
				WorkPackageManager foundWorkPackageManager = null;

				// relate this to work package ID
				String workPackageManagerId = wid.getContainerUniqueId();

				// Cool, so now let's find the WPM for the work packages and throw this over. Make sure we don't collide on the memory
				synchronized (submittedWorkPackageManagers) {
					// Remove it from the designated list
					for (int idx = submittedWorkPackageManagers.size() - 1; (foundWorkPackageManager == null) && idx >= 0; idx--) {
						// The search runs from the end of the list, stops at the first match and
						// removes it by index.
						WorkPackageManager wpm = submittedWorkPackageManagers.get(idx);
						if (wpm.equals(workPackageManagerId)) {
							submittedWorkPackageManagers.remove(idx);
							foundWorkPackageManager = wpm;
						}
					}
				}

				// This should never fail. If it does, this is serious stuff.
				if (foundWorkPackageManager == null) {
					// Unchecked, so it ends up in the Throwable handler of the monitor loop and is
					// logged. The descriptor has already been taken off the queue, so it is not
					// tried again.
					throw new RuntimeException("Failed to find released work package for item: " + wid.toString());
				}

				// Put it on the running list, which the runner's finally block leaves again, and into an
				// executable thread.
				synchronized (runningWorkPackageManagers) {
					runningWorkPackageManagers.add(foundWorkPackageManager);
				}
				threadExecutor.execute(new PackageRunner(foundWorkPackageManager));
			}
		}
	}

	/**
	 * A very short-lived thread used to run a work package.
	 * 
	 */
	private class PackageRunner implements Runnable {

		private WorkPackageManager wpm;

		/**
		 * Be sure to tell the thread what to run.
		 * 
		 * @param wpm
		 */
		PackageRunner(WorkPackageManager wpm) {
			this.wpm = wpm;
		}

		/**
		 * This is the runner code for a work package.
		 */
		public void run() {
			// Keep track of user info for both try sections
			String userLoginId = null;
			String appCode = null;
			// These are declared outside the try so the finally block can still log the user and
			// check the credential kind.
			OneTimeUseCredentialInfo credInfo = null;

			try {
				// Get current user context
				userLoginId = wpm.getWorkPackage().getBatchRunAsFullyResolvedUserLoginId();
				appCode = wpm.getWorkPackage().getAppCode();

				// Get the trusted and publish operation user names
				String trustedUserId = requestBrokerProxy.getTrustedUserName();
				String publishUserId = requestBrokerProxy.getPublishUserName();

				// Is this work package something that the system must run? If the login ID is the trusted or publish user name, use that
				// system user's security context instead of a one-time-use credential.
				if (userLoginId.equalsIgnoreCase(trustedUserId)) {
					// userLoginId cannot be null here because submit rejects packages without it.
					// The trusted and publish users are compared ignoring case and reuse the
					// broker's security contexts, so no password is generated for them.
					credInfo = new OneTimeUseCredentialInfo();
					credInfo.isForSystemUser = true;
					credInfo.securityContext = requestBrokerProxy.getTrustedSecurityContext();
				} else if (userLoginId.equalsIgnoreCase(publishUserId)) {
					credInfo = new OneTimeUseCredentialInfo();
					credInfo.isForSystemUser = true;
					credInfo.securityContext = requestBrokerProxy.getPublishSecurityContext();
				}

				// Otherwise, we need to get a one-time-use password and build the context from it
				else {
					credInfo = setUpOneTimeUseBatchExecutionCredential(userLoginId, appCode);
				}

				// Set this context holder
				SecurityContextHolder.setContext(credInfo.securityContext);

				// Now start the operation going on the work execution manager
				WorkPackage wp = this.wpm.getWorkPackage();
				// The workspace is the package's app code, and the operation name is the simple
				// class name of the package.
				String workspaceName = wp.getAppCode();
				String operationName = wp.getClass().getSimpleName();

				// Start the operation going here.
				workExecutionManager.startOperation(workspaceName, operationName, wp.getWorkType(), "EXECTYPE_SYSTEM_STARTED",
						wp.getBatchRunAsFullyResolvedUserLoginId());

				// If there's an override log root then we set this on the work context
				String overrideLogRootName = wp.getOverrideLogRootName();
				if (!MFGCMiscUtil.isEmpty(overrideLogRootName)) {
					WorkContextHolder.getWorkContext().setOverrideLogRootName(overrideLogRootName);
				}

				// If there's an override user directory then we set this on the work context
				String userDirectoryName = wp.getOverrideUserDirectoryName();
				if (!MFGCMiscUtil.isEmpty(userDirectoryName)) {
					WorkContextHolder.getWorkContext().setOverrideUserDirectoryName(userDirectoryName);
				}

				// Set the subjectId
				WorkContextHolder.getWorkContext().setSubjectId(wp.getSubjectId());

				// Set the subjectType
				WorkContextHolder.getWorkContext().setSubjectType(wp.getSubjectType());

				// Run the package synchronously.
				this.wpm.runWorkItemSynchronously();
			}

			// Work package exceptions only occur when the package has completed abnormally. During this, errors should be noted.
			// Other exceptions are a bit trickier to manage.
			catch (Exception e) {
				// Failures are logged, not rethrown, so the pool thread survives and the finally
				// block always runs.
				logger.error("Failed in PackageRunner for work package" + wpm.toString(), e);

			}


			finally {
				// Ensure that the work operation is complete, no matter what.
				try {
					// This runs even when startOperation was never reached. Each cleanup step
					// catches its own failure, so the running list is always updated.
					workExecutionManager.finishOperation();
				} catch (Exception e) {
					logger.error("Failed to terminate the work operation for user " + userLoginId, e);
				}

				// If this is an impersonated user, let it go
				try {
					if ((credInfo != null) && (credInfo.isForSystemUser == false)) {
					}
				} catch (Exception e) {
					logger.error("Failed to destroy session connected with one-time-use credential for user " + userLoginId, e);
				}

				// This stuff is no longer going to run
				synchronized (runningWorkPackageManagers) {
					// The removal and the notify share one lock, so the release monitor waiting on
					// this list sees the freed slot as soon as it wakes.
					runningWorkPackageManagers.remove(wpm);

					// Wake up the release monitor
					runningWorkPackageManagers.notify();
				}
			}
		}

	}

	/**
	 * This creates a credential context for non-system users.
	 * 
	 * @param loginId
	 * @param appCode
	 * @return
	 */
	private OneTimeUseCredentialInfo setUpOneTimeUseBatchExecutionCredential(String loginId, String appCode) {
		// Get a data structure to describe this stuff
		OneTimeUseCredentialInfo credInfo = new OneTimeUseCredentialInfo();

		try {
			// This is where we create the user identity here
			deriveOneTimeUseIdentity(credInfo, loginId, appCode);

			// OK, now time to create a security context per the new user's security info
			credInfo.securityContext = WorkSpringBeanLocator.getSpringSecurityContextFactory().newSecurityContext(credInfo.userId,
					credInfo.oneTimeUsePassword, false);

			// Return completed info
			return (credInfo);
		}

		// Note that any failure results in the runtime exception
		catch (Exception e) {
			// Any failure becomes a RuntimeException. PackageRunner catches it, and its finally
			// block takes the package off the running list.
			String message = "Failed to create one-time credential for user login ID: " + loginId + " running application: " + appCode;
			logger.error(message);
			throw new RuntimeException(message, e);
		}
	}


	/**
	 * Derive the identity for a one-time-use password
	 * 
	 * @param credInfo
	 * @param userId
	 * @param appCode
	 */
	private void deriveOneTimeUseIdentity(OneTimeUseCredentialInfo credInfo, String userId, String appCode) {
		// First try to get the source server. For this, we need the trusted user context
		ServerInterface serverIfc = null;
		try {
			// A one-time password can only be generated through the auth server reached from the
			// trust user context.
			serverIfc = WorkSpringBeanLocator.getPlatformServicesBean().getSasTrustUserContext().getAuthServer();
		} catch (Exception e) {
			String message = "Failed to retrieve authentication server from system execution context";
			logger.error(message);
			throw new RuntimeException(message, e);
		}

		// OK, now time to try to derive password
		UserIdentityInterface oneTimeUseIdentity = null;
		try {
			// The returned identity's principal and credential are used as the generated user ID
			// and password.
			oneTimeUseIdentity = serverIfc.generatePassword(userId);
		}

		// Note that any failure results in the runtime exception
		catch (Exception e) {
			String message = "Failed to create one-time credential for user: " + userId + " running application: " + appCode;
			logger.error(message);
			throw new RuntimeException(message, e);
		}

		// Get the data we needed
		String generatedUserId = (String) oneTimeUseIdentity.getPrincipal();
		String generatedPassword = (String) oneTimeUseIdentity.getCredential();

		// OK, this is used for future processing, so slam it away
		credInfo.userId = generatedUserId;
		credInfo.oneTimeUsePassword = generatedPassword;
	}

	/**
	 * Control for destroying a thread in a graceful manner
	 */
	private void shutDown() {
		// wait till all the threads are finished
		if (waitForPackagesToCompleteOnShutdown) {
			// The active count is read before each 5 second sleep, so even an idle pool waits one
			// full sleep before shutdown.
			int count = 0;
			// Loop around to wait
			do {
				// Check the count
				count = threadExecutor.getActiveCount();

				// Sleep between checks
				try {
					Thread.sleep(WAKE_UP_AND_SEE_IF_EXECUTION_THREADS_ARE_FINISHED);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (count != 0);

			// assuming we make it here, shututdown the stuff
			threadExecutor.shutdown();
		}

		// If we are not waiting for stuff to finish up, then do this here
		else {
			// assuming we make it here, shututdown the stuff
			threadExecutor.shutdown();
		}
	}

	/**
	 * This tells what info is passed in to set up the security context for one-time use.
	 * 
	 *
	 */
	private class OneTimeUseCredentialInfo {
		// If this is set, the user is a system user and no one-time-use password was generated
		boolean isForSystemUser;

		// The generated user ID that goes with the one-time-use password
		String userId;

		// The generated one-time-use password
		String oneTimeUsePassword;

		// The security context used for this stuff
		SecurityContext securityContext;


	}


	/**
	 * Is the named priority group anywhere in the batch?
	 * 
	 * @param priorityGroupId
	 * @return
	 */
	public boolean isPriorityGroupPresent(String priorityGroupId) {
		// Set up for return code
		boolean found = false;

		// First switch out and find anything in the submission list which matches. If we find anything, stop trying.
		synchronized (this.batchSubmitDirectives) {
			// The loop stops at the first directive holding the group. The submitted and running
			// lists are still checked afterwards.
			for (int bsdIdx = 0; found == false && bsdIdx < this.batchSubmitDirectives.size(); bsdIdx++) {
				// Get a hold of this directive
				BatchSubmitDirective bsd = batchSubmitDirectives.get(bsdIdx);

				// Now see what is present here
				if (isPriorityGroupIdPresent(bsd.getWorkPackages(), priorityGroupId)) {
					found = true;
				}
			}
		}

		// Now check the submitted stuff
		synchronized (submittedWorkPackageManagers) {
			List<WorkPackage> wps = getWorkPackagesFromManagers(submittedWorkPackageManagers);
			if (isPriorityGroupIdPresent(wps, priorityGroupId)) {
				found = true;
			}
		}

		// Now check the running stuff
		synchronized (this.runningWorkPackageManagers) {
			List<WorkPackage> wps = getWorkPackagesFromManagers(runningWorkPackageManagers);
			if (isPriorityGroupIdPresent(wps, priorityGroupId)) {
				found = true;
			}
		}

		// Return the result
		return (found);
	}

	/**
	 * Looking though the list of work packages, is it apparent that the named priority group id is present?
	 * 
	 * @param wps
	 * @param priorityGroupId
	 * @return
	 */
	private boolean isPriorityGroupIdPresent(List<WorkPackage> wps, String priorityGroupId) {
		// Set the initial response value
		boolean found = false;

		// Now iterate through the list of work packages looking for something
		for (int wpIdx = 0; found == false && wpIdx < wps.size(); wpIdx++) {
			WorkPackage wp = wps.get(wpIdx);
			// Priority group ids are compared ignoring case, as in populatePriorityGroupsFromList.
			if (StringUtils.equalsIgnoreCase(wp.getPriorityGroupId(), priorityGroupId)) {
				found = true;
			}
		}
		return (found);
	}

}
