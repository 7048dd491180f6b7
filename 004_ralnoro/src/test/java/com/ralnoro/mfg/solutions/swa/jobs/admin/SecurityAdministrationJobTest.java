/*
 * Covers the security admin services through the package gateway and direct invocations. One test
 * grants an action to a group: it inserts a module action and a permission row, and expects the
 * answer to stay false until the authorised-action cache is evicted. The same test defines a
 * row-level filter for mfgdemo, checks it is listed only for that user, and lists the group's
 * members. Other tests define and delete a filter for mfgguest, write an attribute with a null
 * filter set as XML, list a group inside a group whose name holds an apostrophe, and check the
 * signed-in user's roles and groups. Finally blocks delete the seeded rows and evict both caches.
 */
package com.ralnoro.mfg.solutions.swa.jobs.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.authorization.AuthorizationService;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.security.authorization.data.helper.DataSecurityAttributeFilterHelper;
import com.ralnoro.mfg.commons.server.security.authorization.helper.IdentityHelper;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

/**
 * An action granted to a group, a person's data-security filter and the group's members, as the admin screens read them; a
 * filter defined for a user is listed for that user and deleted; the groups within a group, and the roles and groups of the
 * signed-in user.
 */
public class SecurityAdministrationJobTest {

	/**
	 * Asks, as mfgadmin, whether the given user may perform Admin.W21Check, and returns the raw
	 * response body for a "true" or "false" check.
	 */
	private static String authorised(String user) throws Exception {
		return Gateway.call(Gateway.ADMIN, "swaAuthorizedActionService", "isAuthorized", "\"Admin.W21Check\"", "\"" + user + "\"").getContentAsString();
	}

	/**
	 * The evict-and-load call comes first, so the list reflects the filter tables now rather than
	 * an earlier cached read.
	 */
	private static String filters(String user) throws Exception {
		Gateway.call(Gateway.ADMIN, "swaDataSecurityAttributeFilterConsumingService", "evictAndLoadDataSecurityAttributeFiltersByUserName", "\"" + user + "\"");
		return Gateway.call(Gateway.ADMIN, "swaDataSecurityAttributeFilterConsumingService", "getAllDataSecurityAttributeFiltersByUserName", "\"" + user + "\"").getContentAsString();
	}

	/** The user's row-level filter (IN value) on a PRODUCT_DIM column, defined by mfgadmin on the data-security screen's attribute. */
	public static DataSecurityAttributeFilter definedFilter(String user, String column, String value) throws Exception {
		// The definition calls below are made after this sign-in, and the method does not clear
		// the context when it returns.
		StartedWebApplication.signIn(Gateway.ADMIN, "Admin123");
		// findFirst().get() throws NoSuchElementException if no PRODUCT_DIM attribute has this
		// column name.
		DataSecurityAttributeInfo attribute = ((List<?>) StartedWebApplication.invokeGateway("dataSecurityAttributeFilterDefinitionService",
				"getDataSecurityAttributes")).stream().map(DataSecurityAttributeInfo.class::cast)
				.filter(a -> "PRODUCT_DIM".equals(a.getAttributeNamespace()) && column.equals(a.getAttributeName())).findFirst().get();
		// An IN filter with a single value, so the user is limited to rows whose column equals
		// that value.
		RLSFilter products = new RLSFilter();
		products.setOperatorCode("IN");
		products.getRlsFilterValues().add(value);
		DataSecurityAttributeFilter filter = new DataSecurityAttributeFilter();
		filter.setIdentityName(user);
		filter.setIdentityType("P");
		filter.setSourceTableName("PRODUCT_DIM");
		filter.setSourceColumnName(column);
		filter.addRLSFilter(products);
		// The add call returns the attribute with all of its filters. The first one named for this
		// user is returned, so an older filter for the same user could be picked instead.
		return ((DataSecurityAttributeInfo) StartedWebApplication.invokeGateway("dataSecurityAttributeFilterDefinitionService",
				"addDataSecurityAttributeFilter", attribute, filter)).getAttributeFilters().stream().filter(f -> user.equals(f.getIdentityName()))
				.findFirst().get();
	}

	/** Deletes the filter as mfgadmin does on the data-security screen. */
	public static void deleteFilter(DataSecurityAttributeFilter filter) throws Exception {
		// Signs in as mfgadmin and, like definedFilter, leaves the context set.
		StartedWebApplication.signIn(Gateway.ADMIN, "Admin123");
		StartedWebApplication.invokeGateway("dataSecurityAttributeFilterDefinitionService", "deleteDataSecurityAttributeFilter", filter);
	}

	@Test
	void filterDefinedForAUserIsListedAndDeleted() throws Exception {
		// The filter is on PRODUCT_NM for mfgguest, apart from the PRODUCT_ID filter that the next
		// test defines for mfgdemo.
		DataSecurityAttributeFilter filter = definedFilter("mfgguest", "PRODUCT_NM", "Widget W21");
		assertTrue(filters("mfgguest").contains("\"filterId\":\"" + filter.getFilterId() + "\""));

		deleteFilter(filter);
		String guest = filters("mfgguest");
		// filters() reloads before listing, so the deleted id must be absent from fresh data.
		assertFalse(guest.contains(filter.getFilterId()), guest);
	}

	@Test
	void grantsFiltersAndMembersFollowTheSecurityTables() throws Exception {
		// The action must exist before any permission can name it; MERGE on solution and action id
		// keeps a rerun from failing.
		Gateway.update("MERGE INTO MFG_MODULE_ACTION (SOLUTION_CD, ACTION_ID, ACTION_NM, DESCRIPTION, MODULE_SOLUTION_CD, MODULE_ID) KEY (SOLUTION_CD, ACTION_ID)"
				+ " VALUES ('WRNA', 'Admin.W21Check', 'W21Check', 'W21Check', 'WRNA', 'Admin')");
		try {
			// Before any permission row exists, mfgdemo is not authorised.
			assertTrue(authorised("mfgdemo").contains("false"));
			Gateway.update("MERGE INTO MFG_ACTION_PERMISSION (SOLUTION_CD, PERMISSION_ID, ACTION_ID, IDENTITY_NM, IDENTITY_TYPE, PERMISSION_GRANTED)"
					+ " KEY (SOLUTION_CD, PERMISSION_ID) VALUES ('WRNA', 'P-W21', 'Admin.W21Check', 'MFG Users', 'GROUP', TRUE)");
			// The permission row is in the table, but the cached answer still reads false.
			assertTrue(authorised("mfgdemo").contains("false"), "cached until the admin evicts");
			assertEquals(200, Gateway.call(Gateway.ADMIN, "swaAuthorizedActionService", "evictAllSWAUserAuthorizedActionCache").getStatus());
			assertTrue(authorised("mfgdemo").contains("true"));
			// mfgguest is expected outside MFG Users, which the member check below also asserts.
			assertTrue(authorised("mfgguest").contains("false"));

			DataSecurityAttributeFilter filter = definedFilter("mfgdemo", "PRODUCT_ID", "P-W21");
			String demo = filters("mfgdemo");
			assertTrue(demo.contains("\"attributeName\":\"PRODUCT_ID\"") && demo.contains("\"filterId\":\"" + filter.getFilterId() + "\""), demo);
			String guest = filters("mfgguest");
			// mfgguest still sees the PRODUCT_ID attribute, but not the filter id defined for
			// mfgdemo.
			assertTrue(guest.contains("\"attributeName\":\"PRODUCT_ID\"") && !guest.contains(filter.getFilterId()), guest);
			// Deleted inside the try, since the finally block removes only the action and
			// permission rows and evicts caches.
			deleteFilter(filter);

			String members = Gateway.call(Gateway.ADMIN, "swaIdentityService", "getAllUsersFor", "\"MFG Users\"").getContentAsString();
			assertTrue(members.contains("\"name\":\"mfgdemo\"") && !members.contains("mfgguest"), members);
		} finally {
			Gateway.update("DELETE FROM MFG_ACTION_PERMISSION WHERE PERMISSION_ID = 'P-W21'");
			Gateway.update("DELETE FROM MFG_MODULE_ACTION WHERE ACTION_ID = 'Admin.W21Check'");
			// Both caches are evicted after the rows go, so later tests do not get the cached
			// grant or filters.
			Gateway.call(Gateway.ADMIN, "swaAuthorizedActionService", "evictAllSWAUserAuthorizedActionCache");
			Gateway.call(Gateway.ADMIN, "swaDataSecurityAttributeFilterConsumingService", "evictAllDataSecurityAttributeFilters");
		}
	}

	@Test
	void attributeWhoseFilterSetIsNullIsWrittenAsXml() throws Exception {
		DataSecurityAttributeInfo cleared = new DataSecurityAttributeInfo();
		// With no filter set, the query string must come out empty, while the XML still names the
		// table and the column.
		cleared.setAttributeFilters(null);
		Map<String, Map<String, DataSecurityAttributeInfo>> attributes = Map.of("PRODUCT_DIM", Map.of("PRODUCT_ID", cleared));
		assertEquals("", DataSecurityAttributeFilterHelper.getQueryString(attributes, null));
		String xml = DataSecurityAttributeFilterHelper.dataSecurityAttributesToXML(attributes, false);
		assertTrue(xml.contains("<Name>PRODUCT_DIM</Name>") && xml.contains("<Name>PRODUCT_ID</Name>"), xml);
	}

	@Test
	void groupsWithinAGroupWhoseNameHoldsAnApostrophe() throws Exception {
		MetadataStore store = MetadataStore.get();
		// The group name holds an apostrophe; the lookup below finds the nested group by this
		// exact name.
		MdObject planners = store.create("IdentityGroup", "Planners' Team", null);
		MdObject leads = store.create("IdentityGroup", "Shift Leads", null);
		// MemberOf points at the parent's identifier, which makes Shift Leads a group within
		// Planners' Team.
		leads.setAttribute("MemberOf", planners.getIdentifier());
		try {
			StartedWebApplication.signIn(Gateway.ADMIN, "Admin123");
			List<IdentityDTO> groups = IdentityHelper.getAllGroupsWithinAGroup(Gateway.bean("userSessionFactory", UserSessionFactory.class).getLocalUser(),
					"Planners' Team");
			assertEquals(List.of("Shift Leads"), groups.stream().map(IdentityDTO::getName).toList());
		} finally {
			// The child group is deleted before the group it is a member of.
			store.delete(leads);
			store.delete(planners);
			SecurityContextHolder.clearContext();
		}
	}

	@Test
	void rolesAreThoseOfTheSignedInUser() throws Exception {
		// isInRole and isInGroup are answered for whoever is signed in, which is mfgdemo from the
		// next line on.
		AuthorizationService authorization = Gateway.bean("authorizationService", AuthorizationService.class);
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		try {
			assertTrue(authorization.isInRole("MFG Analyst Role"));
			assertFalse(authorization.isInRole("MFG Administrator Role"));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}

	@Test
	void groupsAreThoseOfTheSignedInUser() throws Exception {
		AuthorizationService authorization = Gateway.bean("authorizationService", AuthorizationService.class);
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		try {
			assertTrue(authorization.isInGroup("MFG Analysts") && authorization.isInGroup("MFG Users"));
			assertFalse(authorization.isInGroup("Administrators"));
		} finally {
			SecurityContextHolder.clearContext();
		}
	}
}
