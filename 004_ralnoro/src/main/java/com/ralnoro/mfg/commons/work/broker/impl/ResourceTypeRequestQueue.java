package com.ralnoro.mfg.commons.work.broker.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.work.broker.util.ReleaseWaitingWorkNotifierInterface;
import com.ralnoro.mfg.commons.work.pkg.util.MFGCWorkPackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the waiting and running lists for one resource type, split by work type. Every list and
 * the residentItems map are read and changed only while holding lockObject.
 */
public class ResourceTypeRequestQueue {
private MfgCommonsLogger logger = LoggerUtil.getLogger(ResourceTypeRequestQueue.class);

	/**
	 * Indexes into the count and capacity arrays; getHasCapacityByType and
	 * gatherRunningCountByWorkType rely on this order.
	 */
	private static final int IDX_INTERACTIVE = 0;
	private static final int IDX_BATCH = 1;
	private static final int IDX_HEAVY_BATCH = 2;
	
	private Object lockObject = new Object();

	private WaitingToRunningMonitor waitingToRunningMonitor = new WaitingToRunningMonitor();

	private volatile boolean keepGoing = false;
	private long wakeUpIntervalMillis;
	
	private RequestBrokerResourceTypeConfig config;

	private String[] appNames = null;
	private int[] minInteractiveAtPeak = null;
	private int[] minBatchAtPeak = null;
	
	private ReleaseWaitingWorkNotifierInterface releaseWaitingWorkNotifier = null;
	
	private Map<String,WorkDescriptor> residentItems = new HashMap<String,WorkDescriptor>();
	
	private List<WorkDescriptor> waitingHeavyBatchItems = new ArrayList<WorkDescriptor>();
	private List<WorkDescriptor> waitingBatchItems = new ArrayList<WorkDescriptor>();
	private List<WorkDescriptor> waitingInteractiveItems = new ArrayList<WorkDescriptor>();
	
	private List<WorkDescriptor> runningHeavyBatchItems = new ArrayList<WorkDescriptor>();
	private List<WorkDescriptor> runningBatchItems = new ArrayList<WorkDescriptor>();
	private List<WorkDescriptor> runningInteractiveItems = new ArrayList<WorkDescriptor>();
	
	/**
	 * This class manages the waiting and running queues for one resource type.
	 * A background monitor thread moves waiting items to running once there is capacity.
	 */
	public ResourceTypeRequestQueue(
			long wakeUpIntervalMillis,
			RequestBrokerResourceTypeConfig config,
			ReleaseWaitingWorkNotifierInterface releaseWaitingWorkNotifier,
			String[] appNames,
			int[] minInteractiveAtPeak,
			int[] minBatchAtPeak)
	{
		this.config = config;
		this.wakeUpIntervalMillis = wakeUpIntervalMillis;
				
		this.releaseWaitingWorkNotifier = releaseWaitingWorkNotifier;
		
		this.appNames = appNames;
		this.minInteractiveAtPeak = minInteractiveAtPeak;
		this.minBatchAtPeak = minBatchAtPeak;
		
	}
	
	public String getType() {
		return config.getType();
	}
	
	public void start() {
		keepGoing = true;
		
		Thread t = new Thread(waitingToRunningMonitor);
		t.start();
	}
	
	public boolean isQueueAlive() {
		return keepGoing;
	}
	
	public boolean isQueueActive() {
		boolean isActive = false;
		
		synchronized (lockObject)
		{
			isActive = (getRunningCount()>0 || getWaitingCount()>0);
		}
		
		return isActive;
	}
	
	public int getWaitingCount() {
		int totalWaitingCount = 0;
		
		synchronized (lockObject)
		{
			totalWaitingCount = waitingHeavyBatchItems.size() + waitingBatchItems.size() + waitingInteractiveItems.size(); 
		}
		
		return totalWaitingCount;
	}
	
	public int getRunningCount() {
		int totalRunningCount = 0;
		
		synchronized (lockObject)
		{
			totalRunningCount = runningHeavyBatchItems.size() + runningBatchItems.size() + runningInteractiveItems.size();
		}
		
		return totalRunningCount;
	}
	
	
	public void stop() {
		keepGoing = false;
	}
	
	
	/**
	 * A WID is submitted. If the current release checkpoints automatically give permission to start it, just return true at that point
	 * However, they may have to be placed in the waitingQueue.
	 */
	public boolean submit(WorkDescriptor wid)
	{
		boolean goToRun = false;
		
		synchronized (lockObject)
		{
			String key = wid.getUniqueHash();
			
			if (residentItems.get(key) != null)
			{
				//This is bad... same exact work item being submitted twice.
				throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_DUPLICATE_REQUEST_BROKER_PERMISSION_FOR_WID, "Duplicate WID: " + key);
			}
			
			residentItems.put(key,wid);
			
			if (figureOutIfItemShouldStartNow(wid))
			{
				placeWorkInRunningList(wid);
				goToRun = true;
			}
			else
			{
				placeWorkInWaitingList(wid);
			}
			lockObject.notifyAll();
		}
		
		return goToRun;
	}


	public void submit(List<WorkDescriptor> wids)
	{
		synchronized (lockObject)
		{
			Map<String,WorkDescriptor> newItems = new HashMap<String,WorkDescriptor>();
			for (WorkDescriptor wid : wids)
			{
				String key = wid.getUniqueHash();
				if (residentItems.get(key) != null || newItems.put(key, wid) != null)
				{
					//This is bad... same exact work item being submitted twice.
					throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_DUPLICATE_REQUEST_BROKER_PERMISSION_FOR_WID, "Duplicate WID: " + key);
				}
			}
			
			for (WorkDescriptor wid : wids)
			{
				String key = wid.getUniqueHash();
				
				residentItems.put(key,wid);
				// Items submitted as a list always go to waiting, even when there is room; only
				// the monitor releases them, and it reports each one to
				// releaseWaitingWorkNotifier.
				placeWorkInWaitingList(wid);
			}
			
			lockObject.notifyAll();
		}
	}

	public void reportFinished(WorkDescriptor wid)
	{
		final int MAX_ITTERATION = 5;
		int counter = 0;
		boolean itemReleased = false;
		WorkDescriptor widFound = null;
		
		//Get the type of work and then immediately get that corresponding list.  No need to retrieve the list within the sync loop
		List<WorkDescriptor> runningItems = getRunningListForWorkType(wid.getWorkType());
		
		//Make sure that the item is correctly placed in the corresponding running list... with its original object... then remove it.  
		//Do this synchronized... but if not found, sleep a short while and try again.
		while ((counter<=MAX_ITTERATION) && (itemReleased==false))
		{
			counter++;
			
			synchronized (lockObject)
			{
				widFound = null;
				for (WorkDescriptor widTest : runningItems)
				{
					// Matches by descriptor equality, then removes the list's own instance and its
					// hash, not the caller's object.
					if (MFGCWorkPackageUtil.isDescriptorEquals(wid, widTest))
					{
						widFound = widTest;
						break;
					}
				}
				
				if (widFound!=null)
				{
					itemReleased = true;
					residentItems.remove(widFound.getUniqueHash());
					runningItems.remove(widFound);
					lockObject.notifyAll();
				}//End if item was found
			}//End synchronized
			
			//For safety, go to sleep for a small amount of time and try again.
			if (!itemReleased)
			{
				try
				{
					// The sleep happens outside lockObject, so submitters and the
					// monitor can proceed meanwhile.
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					//Nothing to do
				}
			}
		}//End checking for completed
		
		////////////////////////
		//If item not released... then might have a big problem.
		if (!itemReleased)
		{
			// The hash stays in residentItems, so submitting the same descriptor again is rejected
			// as a duplicate.
			throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_FAILED_TO_FIND_WORK_ITEM_IN_RELEASED_STATE, "Failed to find work item descriptor in processing list: " + wid.toString());
		}
	}
	

	/**
	 * Returns null for any work type other than the three known ones.
	 */
	private List<WorkDescriptor> getRunningListForWorkType(String workType)
	{
		List<WorkDescriptor> list = null;

		
		if (workType.equalsIgnoreCase("INTERACTIVE"))
		{
			list = runningInteractiveItems;
		}
		else if (workType.equalsIgnoreCase("BATCH"))
		{
			list = runningBatchItems;
		}
		else if (workType.equalsIgnoreCase("HEAVY_BATCH"))
		{
			list = runningHeavyBatchItems;
		}
		
		return list;
	}
	
	/**
	 * An unknown work type lands in no list, but its hash is still kept in residentItems.
	 */
	private void placeWorkInWaitingList(WorkDescriptor wid)
	{
		if (wid.getWorkType().equalsIgnoreCase("HEAVY_BATCH"))
		{
			waitingHeavyBatchItems.add(wid);
		}
		else if (wid.getWorkType().equalsIgnoreCase("BATCH"))
		{
			waitingBatchItems.add(wid);
		}
		else if (wid.getWorkType().equalsIgnoreCase("INTERACTIVE"))
		{
			waitingInteractiveItems.add(wid);
		}
	}
	
	private void placeWorkInRunningList(WorkDescriptor wid)
	{
		if (wid.getWorkType().equalsIgnoreCase("HEAVY_BATCH"))
		{
			runningHeavyBatchItems.add(wid);
		}
		else if (wid.getWorkType().equalsIgnoreCase("BATCH"))
		{
			runningBatchItems.add(wid);
		}
		else if (wid.getWorkType().equalsIgnoreCase("INTERACTIVE"))
		{
			runningInteractiveItems.add(wid);
		}
	}

	private boolean figureOutIfItemShouldStartNow(WorkDescriptor wid)
	{
		int[] counts = gatherRunningCountByWorkType();
		
		boolean[] hasCapacityByType = getHasCapacityByType(counts);
		
		
		boolean startNow = applySimpleReleaseLogic(hasCapacityByType[IDX_INTERACTIVE], hasCapacityByType[IDX_BATCH], hasCapacityByType[IDX_HEAVY_BATCH], wid.getWorkType());
		
		return startNow;
	}
	
	
	/**
	 * Note that the ordering of the elements in this booleans array corresponds to the IDX_* static final int values
	 * IDX . ( 0 == IDX_INTERACTIVE, 1 == IDX_BATCH, 2 == IDX_HEAVY_BATCH 
	 */
	private boolean[] getHasCapacityByType(int[] counts)
	{
		boolean[] capacityByType = new boolean[3];

		// Can be negative when more batch items run than the max. Example: batch max 4 with 1
		// running leaves 3, so with interactive max 2, interactive may start while fewer than 5
		// run.
		int batchCapacity = config.getBatchProcessMax() - counts[IDX_BATCH]; 
		capacityByType[IDX_HEAVY_BATCH] = config.getHeavyBatchProcessMax() > counts[IDX_HEAVY_BATCH]; 
		
		//Batch capacity is determined by the number of currently running batch items against the max. 
		capacityByType[IDX_BATCH] = batchCapacity > 0; 
		
		//Interactive capacity is determined by the capacity left over in batch PLUS the max number of interactive.
		capacityByType[IDX_INTERACTIVE] = config.getInteractiveProcessMax() + batchCapacity > counts[IDX_INTERACTIVE]; 
		
		return capacityByType;
	}
	
	private boolean applySimpleReleaseLogic(boolean interactiveHasRoom, boolean batchHasRoom, boolean heavyBatchHasRoom, String workType)
	{
		boolean okToStart = false;
		
		/////////////////////////
		if (workType.equalsIgnoreCase("INTERACTIVE"))
		{
			if (interactiveHasRoom) okToStart = true;
		}
		else if (workType.equalsIgnoreCase("BATCH"))
		{
			if (batchHasRoom) okToStart = true;
		}
		/////////
		else if (workType.equalsIgnoreCase("HEAVY_BATCH"))
		{
			// Heavy batch needs a heavy slot and a batch slot, but running heavy items never add
			// to the batch count.
			if (batchHasRoom && heavyBatchHasRoom) okToStart = true;
		}
		/////
		return okToStart;
	}
	
	private int[] gatherRunningCountByWorkType()
	{
		int[] counts = new int[3];
		
		counts[IDX_INTERACTIVE] = runningInteractiveItems.size();
		counts[IDX_BATCH] = runningBatchItems.size();
		counts[IDX_HEAVY_BATCH] = runningHeavyBatchItems.size();
		
		return counts;
	}
	
	
	private class WaitingToRunningMonitor implements Runnable
	{
		@Override
		public void run()
		{
			while (keepGoing)
			{
				try
				{
					//////////////////
					//List of all of the changes... These will be used to call the notification piece outside of the sync block.
					List<WorkDescriptor> releasedHeavyBatchItems = new ArrayList<WorkDescriptor>();
					List<WorkDescriptor> releasedBatchItems = new ArrayList<WorkDescriptor>();
					List<WorkDescriptor> releasedInteractiveItems = new ArrayList<WorkDescriptor>();
					//////////////
					synchronized (lockObject)
					{
						//Wake up on timer or when notification of change comes
						try
						{
							// wait gives up lockObject, so submit and reportFinished can proceed;
							// a timeout or an early wake-up is harmless because everything is
							// rechecked below.
							lockObject.wait(wakeUpIntervalMillis);
						}
						catch (InterruptedException e)
						{
							//Nothing to do
						}

						int[] counts = gatherRunningCountByWorkType();
						
						////////////////////////
						//Move over as many as possible from each list...  in this order:
						// heavy batch... batch... interactive
						placeAsManyAsPossible(waitingHeavyBatchItems,runningHeavyBatchItems,releasedHeavyBatchItems,counts,IDX_HEAVY_BATCH);
						placeAsManyAsPossible(waitingBatchItems,runningBatchItems,releasedBatchItems,counts,IDX_BATCH);
						placeAsManyAsPossible(waitingInteractiveItems,runningInteractiveItems,releasedInteractiveItems,counts,IDX_INTERACTIVE);
					}
					////////////////////////
					//Notify queue item is released.
					notifyReleased(releasedHeavyBatchItems);
					notifyReleased(releasedBatchItems);
					notifyReleased(releasedInteractiveItems);
				}
				catch (Exception e)
				{
					// Keeps the monitor alive. If a notifier call throws, the remaining items of
					// that pass are already running but never reported.
					logger.error("Failed within FinishedMonitor of ServerTypeRequestQueue", e);
				}
			}//End while keepGoing
		}
		
		/**
		 * Stops at the first item that cannot start, so waiting order is kept. Moving happens in a
		 * second loop because removing during the first would break its iteration.
		 */
		private void placeAsManyAsPossible(List<WorkDescriptor> waitingItems, List<WorkDescriptor> runningItems,List<WorkDescriptor> releasedItems, int[] counts, int workTypeIndex)
		{
			//Move items over only if they can start.  Count the counts as you go... then do the move
			//Tally the release capacity as you go... modifying count directly
			for (WorkDescriptor wid : waitingItems)
			{
				boolean[] hasCapacityByType = getHasCapacityByType(counts);
				boolean okToStart = applySimpleReleaseLogic(hasCapacityByType[IDX_INTERACTIVE], hasCapacityByType[IDX_BATCH], hasCapacityByType[IDX_HEAVY_BATCH], wid.getWorkType());

				if (!okToStart) break; //No Room for this work type... so move to next one.
				
				// Updates the caller's counts so the next capacity check sees this release.
				counts[workTypeIndex] = counts[workTypeIndex] + 1;
				
				releasedItems.add(wid); 
				
			}//End loop over items
			
			////////////////////////
			//Remove from old list, add to new list
			for (WorkDescriptor wid : releasedItems)
			{
				waitingItems.remove(wid);
				runningItems.add(wid);
			}
			
			
		}
		
		/**
		 * Called outside of the sync lock to remove potential deadlocking
		 */
		private void notifyReleased(List<WorkDescriptor> releasedItems)
		{
			for (WorkDescriptor wid : releasedItems)
			{
				releaseWaitingWorkNotifier.notifyReleasedWaitingWorkItem(wid);
			}
		}

	}
}
