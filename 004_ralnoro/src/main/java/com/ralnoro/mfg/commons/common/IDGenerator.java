/*
 * Builds unique string IDs from a per-node letter followed by a strictly increasing millisecond
 * timestamp written in base 36. Each node is identified by a random UUID and registered, under a
 * lock, in a shared map that hands out an incrementing counter value as that node's prefix.
 * generateUniqueID registers the node lazily on first use, then draws the next timestamp from a
 * static AtomicLong so values never repeat within one JVM. The lock must be injected through
 * setLock before initialize or any ID call, because registration locks it unconditionally.
 */
package com.ralnoro.mfg.commons.common;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

import org.springframework.beans.factory.annotation.Required;

public class IDGenerator {
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(IDGenerator.class);

	private final static int BASE = 36; // this will result in a identifier that contains 0-9 A-Z
	/**
	 * Last timestamp handed out; compare-and-set keeps it strictly increasing across threads.
	 */
	private static AtomicLong lastGeneratedUniqueId = new AtomicLong(0);
	/**
	 * Holds the prefix counter under UNIQUE_NODE_IDENTIFER_KEY and each registered node UUID
	 * mapped to its prefix; the setter replaces it, so several generators can share one map.
	 */
	private static Map<Object, Object> cacheRegionForMfgIdentifier = new ConcurrentHashMap<Object, Object>();

	public static void setCacheRegionForMfgIdentifier(
			Map<Object, Object> cacheRegionForMfgIdentifier) {
		IDGenerator.cacheRegionForMfgIdentifier = cacheRegionForMfgIdentifier;
	}

	private static Lock lock = null;
	/**
	 * Instance setter that writes the static lock, so a container-created bean configures every
	 * static call.
	 */
	@Required
	public void setLock(Lock lock) {
		IDGenerator.lock = lock;
	}

	private final static String UNIQUE_NODE_IDENTIFER_KEY = "MFG_UNIQUE_NODE_IDENTIFER_KEY";

	private static volatile String uniqueUUIDBasedIdentifierForNode = UUID.randomUUID().toString();
	private static volatile int uniqueIdPrefixForNode;

	/**
	 * Clears every registration, so the counter restarts and this node gets prefix 1; any other
	 * UUID removed this way re-registers on its next generateUniqueID call and takes the next
	 * counter value.
	 */
	public static void initialize() {
		registerNodeInCluster(true);
	}

	private static void registerNodeInCluster(boolean resetAllPriorRegistrations) {
		lock.lock();

		if (resetAllPriorRegistrations) {
			if (logger.isDebugEnabled()) {
				logger.debug("Rehashing Id generation for all nodes");
			}
			cacheRegionForMfgIdentifier.clear();
		}

		try {

			// Another thread may have registered this node while this one waited for the lock.
			if (!resetAllPriorRegistrations
					&& cacheRegionForMfgIdentifier.containsKey(uniqueUUIDBasedIdentifierForNode)) {
				return;
			}

			int currentPrefixValue = 0;

			if (cacheRegionForMfgIdentifier.containsKey(UNIQUE_NODE_IDENTIFER_KEY)) {
				currentPrefixValue = (Integer) cacheRegionForMfgIdentifier.get(UNIQUE_NODE_IDENTIFER_KEY);
			}

			// Pre-increments the stored counter: an empty map yields prefix 1, and a stored 3
			// yields 4.
			cacheRegionForMfgIdentifier.put(UNIQUE_NODE_IDENTIFER_KEY, ++currentPrefixValue);
			cacheRegionForMfgIdentifier.put(uniqueUUIDBasedIdentifierForNode, currentPrefixValue);
			uniqueIdPrefixForNode = currentPrefixValue;

			if (logger.isInfoEnabled()) {
				logger.info("Unique-Node-Identifier=" + uniqueUUIDBasedIdentifierForNode
						+ ", Unique-Node-Id-Prefix-Value=" + uniqueIdPrefixForNode);
			}

		} finally {
			lock.unlock();
		}
	}

	private static void checkForInitialization() {
		if (!cacheRegionForMfgIdentifier.containsKey(uniqueUUIDBasedIdentifierForNode)) {
			if (logger.isInfoEnabled()) {
				logger.info("Performing Id generation initialization for current node");
			}
			registerNodeInCluster(false);
		}
	}

	public static String generateUniqueID() {
		return generateUniqueID(null);
	}

	public static String generateUniqueID(String prefix) {

		checkForInitialization();

		long uniqueTimestamp = getNextUniqueTimestamp();

		// For example a timestamp of 1000 becomes "RS", so prefix 2 with no caller prefix gives
		// "BRS".
		String str = Long.toString(uniqueTimestamp, BASE).toUpperCase(); // return value is lower case by default
		StringBuilder idBuilder = new StringBuilder();

		if (prefix != null) {
			idBuilder.append(prefix);
		}

		// Maps prefix 1 to 'A', 2 to 'B' and so on.
		idBuilder.append((char) ((int) 'A' + uniqueIdPrefixForNode - 1));
		idBuilder.append(str);

		return idBuilder.toString();
	}

	private static long getNextUniqueTimestamp() {
		long newValue = 0;
		long prevValue = 0;

		// loop and try to generate a new uid (based on timestamp)
		// such that we can return a unique value
		// Atomically update the value
		do {

			// If another thread changes the value between get and compareAndSet, the loop retries
			// with the fresh value.
			prevValue = lastGeneratedUniqueId.get();
			newValue = System.currentTimeMillis();

			// ensure that a new value is going to be generated
			if (prevValue >= newValue) {
				// The clock is unchanged or moved backwards, so take the previous value plus one;
				// for example 5000 and 5000 give 5001.
				newValue = prevValue + 1;
			}

		} while (!lastGeneratedUniqueId.compareAndSet(prevValue, newValue));

		return newValue;
	}
}
