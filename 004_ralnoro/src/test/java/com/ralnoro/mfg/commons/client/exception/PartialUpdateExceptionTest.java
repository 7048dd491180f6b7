/*
 * Tests partial-update reporting in two ways. The first test drives
 * CustomDBBasedAuthorizedActionsServiceImpl.deleteAndSaveDirectPermissions against a dynamic-proxy
 * DAO, which records saved permissions in a list and throws for one identity. It then checks how
 * the thrown MfgPartialUpdateException splits successes from failures. The second test builds
 * exceptions by hand and checks that repeated setExceptionDataObjectList calls accumulate data.
 */
package com.ralnoro.mfg.commons.client.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.dao.ActionPermissionDAO;
import com.ralnoro.mfg.commons.server.security.authorization.customdb.service.impl.CustomDBBasedAuthorizedActionsServiceImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.hibernate.HibernateException;
import org.junit.jupiter.api.Test;

/**
 * A bulk save that fails for some items reports every item, split into successful and failed data.
 */
class PartialUpdateExceptionTest {

	/**
	 * Filled by the proxy's save branch in call order. It starts empty in each test because JUnit
	 * Jupiter creates a new test instance per test method by default.
	 */
	private final List<ActionPermission> saved = new ArrayList<ActionPermission>();

	/** DAO double: deletes succeed, saving a permission of identity "locked" fails. */
	private ActionPermissionDAO dao() {
		// Any DAO method other than save does nothing and returns null, so the deletes succeed
		// without effect.
		return (ActionPermissionDAO) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ActionPermissionDAO.class },
				(proxy, method, args) -> {
					if (method.getName().equals("save")) {
						ActionPermission permission = (ActionPermission) args[0];
						if ("locked".equals(permission.getIdentityName())) {
							// The throw comes before saved.add, so the failing permission never
							// reaches the list.
							throw new HibernateException("row locked");
						}
						saved.add(permission);
					}
					return null;
				});
	}

	private static ActionPermission permission(String identityName) {
		ActionPermission permission = new ActionPermission();
		permission.setActionId("A1");
		permission.setIdentityName(identityName);
		return permission;
	}

	@Test
	void failedSavesAreReportedBesideTheSuccessfulOnes() {
		new IDGenerator().setLock(new ReentrantLock()); // as the Spring context wires it
		CustomDBBasedAuthorizedActionsServiceImpl service = new CustomDBBasedAuthorizedActionsServiceImpl();
		service.setActionPermissionDAO(dao());
		ActionPermission first = permission("alice");
		ActionPermission locked = permission("locked");
		// Three items with the failing one in the middle, so the run should show two saves and one
		// failure, and prove the loop continues after an error.
		ActionPermission last = permission("bob");

		MfgPartialUpdateException e = assertThrows(MfgPartialUpdateException.class,
				() -> service.deleteAndSaveDirectPermissions("SWA", "A1", Arrays.asList(first, locked, last)));

		// the failure does not stop the loop: the item after it is saved too
		assertEquals(Arrays.asList(first, last), saved);
		// One data entry per input item, successes and failures together: 3 = 2 successes + 1
		// failure.
		assertEquals(3, e.getExceptionDataObjectList().size());
		List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> ok = e.getSuccessfulObjectsData();
		assertEquals(2, ok.size());
		// Order is kept, so the first success entry holds the first item passed in, and success
		// entries carry no exception.
		assertSame(first, ok.get(0).getSource());
		assertNull(ok.get(0).getException());
		List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failed = e.getFailedObjectsData();
		assertEquals(1, failed.size());
		assertSame(locked, failed.get(0).getSource());
		// The failure entry keeps the message of the HibernateException thrown by the proxy.
		assertEquals("row locked", failed.get(0).getException().getMessage());
		// every permission got a generated id under the solution code before the saves
		assertNotNull(locked.getActionPermissionIdentifier().getPermissionId());
		assertEquals("SWA", locked.getActionPermissionIdentifier().getSolutionCode());
	}

	@Test
	void dataListsAddUpAcrossCalls() {
		// the way ContentServiceCoreImpl moves the data of one exception into another
		MfgPartialUpdateException source = new MfgPartialUpdateException(DefaultExceptionCodes.FILE_READING_EXCEPTION, "partial");
		// source holds one success (c1) and one failure (c2).
		source.setExceptionDataObjectList(Arrays.asList(new MfgPartialUpdateExceptionData<String, Object>("c1", true),
				new MfgPartialUpdateExceptionData<String, Object>("c2", false)));
		MfgPartialUpdateException target = new MfgPartialUpdateException(DefaultExceptionCodes.XML_PARSING_EXCEPTION, "merged");
		// Three calls add successes (1 entry), then failures (1 entry), then null. The size check
		// of 2 below expects each call to append and null to add nothing.
		target.setExceptionDataObjectList(source.getSuccessfulObjectsData());
		target.setExceptionDataObjectList(source.getFailedObjectsData());
		target.setExceptionDataObjectList(null);

		assertEquals(2, target.getExceptionDataObjectList().size());
		assertEquals("c2", target.getFailedObjectsData().get(0).getSource());
		// target keeps the code it was constructed with, XML_PARSING_EXCEPTION, not the code of
		// source.
		assertEquals("MFGC002", target.getExceptionCode().getCode());
	}
}
