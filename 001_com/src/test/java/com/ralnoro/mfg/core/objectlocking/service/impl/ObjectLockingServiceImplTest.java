/*
 * Exercises the locking service. A lock is keyed by object id and type together, and taking the
 * same lock twice leaves one holder. Other users see the lock as a conflict, and only the holder's
 * own release frees it. Several users can hold a lock on the same object at once.
 */
package com.ralnoro.mfg.core.objectlocking.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.core.objectlocking.service.ObjectLockingService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;

@SpringJUnitWebConfig(locations = "classpath:com/ralnoro/mfg/core/ddcf-test-context.xml")
class ObjectLockingServiceImplTest {

	@Autowired
	private ObjectLockingService objectLockingService;

	@Test
	void lockIsSeenAsConflictByOtherUsersUntilReleased() {
		objectLockingService.lockObject(101, "FORECAST_PLAN", "planner1");
		// The repeated lock does not add a second entry, as the single-element list from
		// objectLockedBy shows.
		objectLockingService.lockObject(101, "FORECAST_PLAN", "planner1");

		assertEquals(List.of("planner1"), objectLockingService.objectLockedBy(101, "FORECAST_PLAN"));
		assertTrue(objectLockingService.isObjectLockedByOtherUser(101, "FORECAST_PLAN", "planner2"));
		assertEquals("planner1", objectLockingService.listOfOtherUserLockedObject(101, "FORECAST_PLAN", "planner2"));
		assertFalse(objectLockingService.isObjectLockedByOtherUser(101, "FORECAST_PLAN", "planner1"));
		// The same id under another type is a different object and is not locked.
		assertFalse(objectLockingService.isObjectLocked(101, "OTHER_TYPE"));

		// A user who holds no lock cannot release planner1's lock; the call leaves it in place.
		objectLockingService.unlockObject(101, "FORECAST_PLAN", "planner2");
		assertTrue(objectLockingService.isObjectLocked(101, "FORECAST_PLAN"));

		objectLockingService.unlockAllObjects("planner1");
		assertFalse(objectLockingService.isObjectLocked(101, "FORECAST_PLAN"));
	}

	@Test
	void releaseAllFreesOnlyTheGivenUsersLocks() {
		objectLockingService.lockObject(201, "FORECAST_PLAN", "planner1");
		objectLockingService.lockObject(202, "SCENARIO", "planner1");
		// Object 202 now has two holders, so a lock does not keep other users from locking the
		// same object.
		objectLockingService.lockObject(202, "SCENARIO", "planner3");

		objectLockingService.unlockAllObjects("planner1");

		assertFalse(objectLockingService.isObjectLocked(201, "FORECAST_PLAN"));
		// Only planner3 is left after planner1's release, so the list holds just that one name.
		assertEquals("planner3", objectLockingService.listOfAllUserLockedObject(202, "SCENARIO"));
		objectLockingService.unlockAllObjects("planner3");
	}
}
