package com.ralnoro.mfg.solutions.swa.core.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FQAGeneralPurposeDistributedCache{
	/*
	 * Store for data shared through the static accessors below.
	 * 
	 * Defaults to an in-memory map; a different backing store can be injected through the setter.
	 */
	private static Map<Object,Object> distributedCacheStore = new ConcurrentHashMap<Object, Object>();
	
	/*
	 * Replaces the backing store used by all static accessors of this class
	 */
	public void setDistributedCacheStore(Map<Object, Object> distributedCacheStore) {
		// This instance setter writes the static field, so injecting through any instance swaps
		// the store for every caller, and values held in the old store are no longer visible.
		FQAGeneralPurposeDistributedCache.distributedCacheStore = distributedCacheStore;
	}

	public static Object getValue(String key){
		return distributedCacheStore.get(key);
	}	
	
	public static boolean containsKey(String key){
		return distributedCacheStore.containsKey(key);
	}
	
	public static Object setValue(String key, Object value){
		// Returns the previous value for the key, or null if there was none. The default
		// ConcurrentHashMap rejects null keys and values with NullPointerException.
		return distributedCacheStore.put(key, value);
	}
	
	public static Object remove(String key){
		return distributedCacheStore.remove(key);
	}
}
