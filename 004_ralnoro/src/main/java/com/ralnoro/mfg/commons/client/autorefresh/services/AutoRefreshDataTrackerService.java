package com.ralnoro.mfg.commons.client.autorefresh.services;

import com.ralnoro.mfg.commons.client.autorefresh.ObjectState;
import com.ralnoro.mfg.commons.client.common.util.Observer;

import java.util.Collection;

/**
 * Follows the state changes of objects (as an Observer) and hands the clients those they have
 * not seen yet.
 */
public interface AutoRefreshDataTrackerService<T> extends Observer<ObjectState<T>> {

	/**
	 * The latest states the current user has not been sent yet; with markAsSent they count as
	 * sent afterwards.
	 */
	Collection<ObjectState<T>> getRefreshedStatusForObjects(boolean markAsSent);
}
