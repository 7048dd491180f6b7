/*
 * Callback through which a resource-type queue reports waiting work items it has moved to running.
 */
package com.ralnoro.mfg.commons.work.broker.util;

import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;

public interface ReleaseWaitingWorkNotifierInterface {
	/**
	 * The queue's monitor thread calls this outside its lock, once per released item; items that
	 * submit starts at once are not reported here.
	 */
	void notifyReleasedWaitingWorkItem(WorkDescriptor wid);
}
