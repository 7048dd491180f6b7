/*
 * Calls the admin service bean through ApaGateway, which signs in as mfgadmin on the shared
 * started web application and posts JSON method calls, then checks the response text. Each
 * property update is reverted in a finally block, so the shared application returns to the values
 * the other tests expect. The second test checks a bare CacheHolder with no application running.
 */
package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;

/** The apa administration through the gateway - runtime and default properties read and updated, logs listed, cache reset;
 * a cache not yet reset or filled. */
class AdminJobTest {

	@AfterEach
	void signOut() {
		// Each gateway call signs in on the test thread, so the security context is cleared here
		// to keep that sign-in from reaching the next test.
		SecurityContextHolder.clearContext();
	}

	/**
	 * Every call in this class targets adminServiceBean; params are JSON values for the call's
	 * parameters.
	 */
	private static String body(String method, String... params) throws Exception {
		return ApaGateway.body("adminServiceBean", method, params);
	}

	@Test
	void propertiesAreReadAndUpdatedLogsListedAndCacheReset() throws Exception {
		assertTrue(body("getRuntimeProperties").contains("\"name\":\"pamUserGroupName\",\"value\":\"MFG Users\""));
		try {
			// The parameter is a JSON object whose @type names the class alias the gateway should
			// deserialise into.
			body("updateRuntimeProperty", "{\"@type\":\"RuntimeProperty\",\"name\":\"pamETLAdminGroupName\",\"value\":\"MFG Analysts\"}");
			assertTrue(body("getRuntimeProperties").contains("\"name\":\"pamETLAdminGroupName\",\"value\":\"MFG Analysts\""));
		} finally {
			// Writes the value back even if the assertion above fails.
			body("updateRuntimeProperty", "{\"@type\":\"RuntimeProperty\",\"name\":\"pamETLAdminGroupName\",\"value\":\"Administrators\"}");
		}
		try {
			// Default properties are updated as a list, so the single property is wrapped in an
			// ArrayList under @items.
			body("updateDefaultProperty", "{\"@type\":\"java.util.ArrayList\",\"@items\":[{\"@type\":\"DefaultProperty\",\"name\":\"typeAheadListLength\",\"value\":\"900\"}]}");
			assertTrue(body("getDefaultProperties").contains("\"name\":\"typeAheadListLength\",\"value\":\"900\""));
		} finally {
			body("updateDefaultProperty", "{\"@type\":\"java.util.ArrayList\",\"@items\":[{\"@type\":\"DefaultProperty\",\"name\":\"typeAheadListLength\",\"value\":\"1000\"}]}");
		}
		// The log listing is answered as a JSON ArrayList.
		assertTrue(body("getAllLogs").startsWith("{\"@type\":\"java.util.ArrayList\""));
		assertTrue(body("resetCache").contains("VoidResponse"));
	}

	@Test
	void cacheNotYetResetGivesNoFactItemsAndNoNavigationItem() {
		// the application cache map as the context creates it, before any reset or metadata fetch
		CacheHolder cache = new CacheHolder();
		// A cache that has never been filled yields an empty list of fact items and a null
		// navigation item, rather than an exception.
		cache.setMyApplicationCache(new ConcurrentHashMap<Object, Object>());
		assertEquals(List.of(), cache.getCachedFactItems());
		assertNull(cache.getCachedReportNavigationMetadataItemByFunctionCode("EXPLORE"));
	}
}
