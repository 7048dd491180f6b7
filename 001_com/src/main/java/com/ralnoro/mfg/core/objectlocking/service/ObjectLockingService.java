package com.ralnoro.mfg.core.objectlocking.service;

import java.util.List;

/**
 * Locks on application objects, identified by id and type and held by user name.
 */
public interface ObjectLockingService {

	void lockObject(Integer objectId, String objectType, String userName);

	void unlockObject(Integer objectId, String objectType, String userName);

	boolean isObjectLockedByOtherUser(Integer objectId, String objectType, String userName);

	boolean isObjectLocked(Integer objectId, String objectType);

	/**
	 * Names of the users that hold a lock on the object.
	 */
	List<String> objectLockedBy(Integer objectId, String objectType);

	String listOfOtherUserLockedObject(Integer objectId, String objectType, String userName);

	String listOfAllUserLockedObject(Integer objectId, String objectType);

	/**
	 * Releases every lock the user holds.
	 */
	void unlockAllObjects(String userName);
}
