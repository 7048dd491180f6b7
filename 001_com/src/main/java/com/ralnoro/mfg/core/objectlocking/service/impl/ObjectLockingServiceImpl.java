/*
 * Keeps object locks in memory as (objectId, objectType, userName) triples in a Vector held by
 * this instance. Because the user is part of the key, several users can hold the same object at
 * the same time. lockObject adds a triple if it is absent, unlockObject removes the exact triple,
 * and unlockAllObjects drops every triple of one user. The query methods scan the vector while
 * holding its monitor. Locks exist only in this object and are not persisted.
 */
package com.ralnoro.mfg.core.objectlocking.service.impl;

import com.ralnoro.mfg.core.objectlocking.service.ObjectLockingService;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ObjectLockingServiceImpl implements ObjectLockingService {
	
	
	/**
	 * Vector synchronizes each single call; the multi-step scans below also synchronize on this
	 * same object, so they see a stable list.
	 */
	private Vector<LockingKey> objectHolder = new Vector<LockingKey>();
	
	private static Logger logger = Logger.getLogger(ObjectLockingServiceImpl.class);

	public void lockObject(Integer objectId, String objectType, String userName) {
		
		LockingKey key = new LockingKey(objectId, objectType,userName);
		// An identical triple is never stored twice, so one unlockObject call fully releases a
		// lock, however often it was taken.
		if(!objectHolder.contains(key)) {
			objectHolder.add(key);
			logger.info("Object[Type:"+objectType+" , Id:"+objectId+"] is locked by user :" + userName);
		}
	}
	
	public void unlockObject(Integer objectId, String objectType, String userName) {
		LockingKey key = new LockingKey(objectId, objectType,userName);
		// remove(Object) finds the entry through LockingKey.equals, which needs the id, type and
		// user all to match; nothing is logged when no such lock exists.
		if(objectHolder.remove(key)) {
			logger.info("Object[Type:"+objectType+" , Id:"+objectId+"] is locked by user :" + userName);
		}
	}
		
	
	/**
	 * Ignores the caller's own lock. Example: with locks (7,"A","ann") and (7,"A","bob"), the call
	 * for ann returns true; if only ann's lock exists, it returns false.
	 */
	public boolean isObjectLockedByOtherUser(Integer objectId, String objectType, String userName) {
		synchronized (objectHolder) {
			ListIterator<LockingKey> iterator = objectHolder.listIterator();
			while(iterator.hasNext()) {
				LockingKey key = iterator.next();
				if(key.matchById(objectId,objectType) && !key.userName.equals(userName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isObjectLocked(Integer objectId, String objectType) {
		synchronized (objectHolder) {
			ListIterator<LockingKey> iterator = objectHolder.listIterator();
			while(iterator.hasNext()) {
				LockingKey key = iterator.next();
				if(key.matchById(objectId,objectType) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Returns a new list with one name per matching lock, in the order the locks were added; the
	 * list is empty when the object is not locked.
	 */
	public List<String> objectLockedBy(Integer objectId, String objectType) {
		List<String> users = new ArrayList<String>();
		synchronized (objectHolder) {
			ListIterator<LockingKey> iterator = objectHolder.listIterator();
			while(iterator.hasNext()) {
				LockingKey key = iterator.next();
				if(key.matchById(objectId,objectType)) {
					users.add(key.userName);
				}
			}
		}
		return users;
	}
	
	/**
	 * Joins with "," and no spaces. Example: locks by ann, bob and cy on the same object, asked
	 * for by ann, give "bob,cy"; the result is "" when no other user holds it.
	 */
	public String listOfOtherUserLockedObject(Integer objectId, String objectType, String userName) {
		List<String> users = new ArrayList<String>();
		synchronized (objectHolder) {
			ListIterator<LockingKey> iterator = objectHolder.listIterator();
			while(iterator.hasNext()) {
				LockingKey key = iterator.next();
				if(key.matchById(objectId,objectType) && !key.userName.equals(userName)) {
					users.add(key.userName);
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<users.size();i++){	
			if(i != 0){
				sb.append(",");
			}
			sb.append(users.get(i));
		}
		return sb.toString();
		
		
	}
	
	/**
	 * Takes the monitor only inside objectLockedBy; the joining then works on that method's
	 * private copy.
	 */
	public String listOfAllUserLockedObject(Integer objectId, String objectType) {
		List<String> users = objectLockedBy(objectId, objectType);
		
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<users.size();i++){	
			if(i != 0){
				sb.append(",");
			}
			sb.append(users.get(i));
		}
		return sb.toString();
		
		
	}
	
	public void unlockAllObjects(String userName) {
		
		// A null or empty name removes nothing.
		if (userName != null && !userName.equals("")) {
			// Vector.removeIf holds the objectHolder monitor for the whole scan and removal.
			objectHolder.removeIf(key -> key.userName.equals(userName));
			
			logger.info("Removed object which is locked by user :" + userName);
		}
	}
	
	
	
	
	/**
	 * An inner class, so each key is tied to its enclosing service instance; equals and hashCode
	 * include that instance.
	 */
	private class LockingKey {
		private Integer objectId;
		private String objectType;
		private String userName;	
		
		
		
		public LockingKey(Integer objectId, String objectType, String userName) {
			super();
			this.objectId = objectId;
			this.objectType = objectType;
			this.userName = userName;
		}



		/**
		 * Compares id values, not Integer identity, so two separate Integer objects holding 7
		 * match; both ids must be non-null.
		 */
		public boolean matchById(Integer objectId, String objectType) {
			return  (this.objectId.intValue() == objectId.intValue()) && (this.objectType.equals(objectType));
		}


		/**
		 * Uses the same four parts as equals (outer instance, type, id, user), so equal keys
		 * always hash alike.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ getOuterType().hashCode();
			result = prime * result
					+ ((objectType == null) ? 0 : objectType.hashCode());
			result = prime * result
					+ ((objectId == null) ? 0 : objectId.hashCode());
			result = prime * result
					+ ((userName == null) ? 0 : userName.hashCode());
			return result;
		}



		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LockingKey other = (LockingKey) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (objectType == null) {
				if (other.objectType != null)
					return false;
			} else if (!objectType.equals(other.objectType))
				return false;
			if (objectId == null) {
				if (other.objectId != null)
					return false;
			} else if (!objectId.equals(other.objectId))
				return false;
			if (userName == null) {
				if (other.userName != null)
					return false;
			} else if (!userName.equals(other.userName))
				return false;
			return true;
		}



		private ObjectLockingServiceImpl getOuterType() {
			return ObjectLockingServiceImpl.this;
		}

	}

	
}
