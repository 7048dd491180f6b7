/*
 * Tracks object state changes and hands each user session only the states it has not yet seen.
 * update keeps one entry per equal state, moves the newest to the end, and drops states whose
 * refresh time is over an hour old. getRefreshedStatusForObjects copies the shared list under a
 * lock, then compares it with a per-session map of state to the refresh time already sent. If
 * asked, it updates that map and stores it back in the session.
 */
package com.ralnoro.mfg.commons.client.autorefresh.services.impl;

import com.ralnoro.mfg.commons.client.autorefresh.ObjectState;
import com.ralnoro.mfg.commons.client.autorefresh.services.AutoRefreshDataTrackerService;
import com.ralnoro.mfg.commons.client.usersession.SessionAttribute;
import com.ralnoro.mfg.commons.client.usersession.services.impl.UserSessionStorageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest state of each object for an hour and sends each state once to each user
 * session: the session remembers the refresh time of every state already sent to it.
 */
public abstract class UserSessionBasedOneTimeUpdateAutoRefreshDataTrackerServiceImpl<T> implements AutoRefreshDataTrackerService<T> {

	/**
	 * Offers a ready attribute name that subclasses can return from
	 * getSessionAttributeForAlreadySentUpdates.
	 */
	public enum SessionAttributeConstant implements SessionAttribute {
		REFERSHED_STATUS_OBJECTS_ALREADY_SENT("MFGC_REFRESHED_STATUS_OBJECTS_ALREADY_SENT");

		private final String name;

		SessionAttributeConstant(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * 60 × 60 × 1000 = 3,600,000 ms, which is one hour.
	 */
	private static final long RETENTION_MILLIS = 60L * 60L * 1000L;

	/**
	 * The key and the value are the same object; the LinkedHashMap keeps the order in which states
	 * last arrived.
	 */
	private final Map<ObjectState<T>, ObjectState<T>> latestStates = new LinkedHashMap<ObjectState<T>, ObjectState<T>>();

	/**
	 * A default manager exists from construction, so the setter is needed only to replace it.
	 */
	private UserSessionStorageManager userSessionStorageManager = new UserSessionStorageManager();

	public void setUserSessionStorageManager(UserSessionStorageManager userSessionStorageManager) {
		this.userSessionStorageManager = userSessionStorageManager;
	}

	/**
	 * The session attribute under which the states already sent to a session are kept.
	 */
	public abstract SessionAttribute getSessionAttributeForAlreadySentUpdates();

	public void update(ObjectState<T> data) {
		if (data == null) {
			return;
		}
		synchronized (latestStates) {
			// A plain put on an equal key would keep the old key object, so removing first makes
			// the newest state the key and moves it to the end.
			latestStates.remove(data);
			latestStates.put(data, data);
			long oldest = System.currentTimeMillis() - RETENTION_MILLIS;
			for (Iterator<ObjectState<T>> it = latestStates.keySet().iterator(); it.hasNext();) {
				Date refreshed = it.next().getRefreshTimestampAsDate();
				// States with a null refresh time are never pruned.
				if (refreshed != null && refreshed.getTime() < oldest) {
					it.remove();
				}
			}
		}
	}

	public Collection<ObjectState<T>> getRefreshedStatusForObjects(boolean markAsSent) {
		List<ObjectState<T>> states;
		synchronized (latestStates) {
			// Copied under the lock so that walking the list and reading the session happen
			// without blocking update.
			states = new ArrayList<ObjectState<T>>(latestStates.keySet());
		}
		SessionAttribute attribute = getSessionAttributeForAlreadySentUpdates();
		@SuppressWarnings("unchecked")
		Map<ObjectState<T>, Date> alreadySent = (Map<ObjectState<T>, Date>) userSessionStorageManager.getAttribute(attribute);
		if (alreadySent == null) {
			alreadySent = new HashMap<ObjectState<T>, Date>();
		}
		List<ObjectState<T>> result = new ArrayList<ObjectState<T>>();
		for (ObjectState<T> state : states) {
			Date sent = alreadySent.get(state);
			Date refreshed = state.getRefreshTimestampAsDate();
			// A state is due when it was never sent, or when its refresh time is later than the
			// one recorded. For example, with 1000 ms recorded and 2000 ms now, it is sent again;
			// at 1000 ms it is not.
			if (sent == null || (refreshed != null && refreshed.after(sent))) {
				result.add(state);
				if (markAsSent) {
					// Removed first so that the stored key becomes the newer state object, for the
					// same reason as in update.
					alreadySent.remove(state);
					// A null refresh time is recorded as now, and since the null check in the
					// condition then fails, that state is not sent again.
					alreadySent.put(state, refreshed == null ? new Date() : refreshed);
				}
			}
		}
		if (markAsSent && !result.isEmpty()) {
			// Writes back only when something changed, which also stores a newly created map for a
			// session that had none.
			userSessionStorageManager.setAttribute(attribute, alreadySent);
		}
		return result;
	}
}
