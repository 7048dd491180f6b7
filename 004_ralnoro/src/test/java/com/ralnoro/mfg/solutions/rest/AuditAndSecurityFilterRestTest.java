/*
 * Drives three features through `RestApplication`'s request helpers: the audit log page, the
 * domain object listings, and the data-security filter sub-query returned by POST
 * /GetDataSecurityFilters. The first test records an audit directly, reads it back through
 * /audit/log both as a request attribute and as rendered JSP, and then checks several things in
 * turn. These are the guest refusals, which listing paths show a created domain object, the
 * sub-query built from a defined row filter, and how a blank solution code ends on the error page.
 * The second test adds a column-only filter beside a row filter and checks that only the row
 * filter reaches the sub-query. Each filter a test defines is deleted again through
 * `SecurityAdministrationJobTest.deleteFilter`.
 */
package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.solutions.swa.jobs.admin.SecurityAdministrationJobTest;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;

/**
 * /audit/log, the /domainobject lists and POST /GetDataSecurityFilters (the row-level filter that the admin defines for the
 * user, as a sub-query) through the "rest" DispatcherServlet; the latter has no action check of its own.
 */
class AuditAndSecurityFilterRestTest {

	@Test
	void auditLogDomainObjectListsAndSecurityFilterForAllowedUserAndRefusals() throws Exception {
		// The record is built and stored by hand, so the log holds one known row with object id
		// REST-OBJ-17 to query for.
		Audit audit = new Audit();
		audit.setObjectId("REST-OBJ-17");
		audit.setObjectType("document");
		audit.setActionType("Export");
		audit.setUserId(RestApplication.ADMIN);
		audit.setTimestamp(new Date());
		audit.setActionSucceeded(true);
		// The recorder is taken from the running application context, and the record has to be
		// stored before the GET below or the list comes back without it.
		RestApplication.bean("auditRecorder", AuditRecorderInterface.class).recordAudit(audit);

		MockHttpServletRequest auditLog = RestApplication.request("GET", "/rest", "/audit/log", "text/html");
		// The objectId parameter narrows the listing to this record; the size check below expects
		// exactly one, so any other audit stored with this object id would break it.
		auditLog.addParameter("objectId", "REST-OBJ-17");
		MockHttpServletResponse page = RestApplication.call(RestApplication.DEMO, auditLog, null);
		// The controller forwards to a JSP instead of writing a body, so the mock response only
		// records the forwarded URL and the page text has to be produced by `render` below.
		assertEquals("/jsp/AuditLogRecordViewPage.jsp", page.getForwardedUrl());
		// The controller leaves the records on the request as "auditList", which is why the same
		// request object is read here and passed to `render`.
		List<?> records = (List<?>) auditLog.getAttribute("auditList");
		assertEquals(1, records.size());
		assertEquals("Export", ((Audit) records.get(0)).getActionType());
		String shown = RestApplication.render(auditLog, page.getForwardedUrl()).getContentAsString();
		// The row is expected with cells in the order user, action, object id, object type,
		// success flag.
		assertTrue(shown.contains("<td>mfgadmin</td><td>Export</td><td>REST-OBJ-17</td><td>document</td><td>true</td>"), shown);

		// The guest gets the refusal text in the body; no status code is checked for this page.
		String refused = RestApplication.rest(RestApplication.GUEST, "GET", "/audit/log", "text/html").getContentAsString();
		assertTrue(refused.contains("mfgguest user does not have priviledges to view audit logs"), refused);
		String refusedList = RestApplication.rest(RestApplication.GUEST, "GET", "/domainobject/list", "text/html").getContentAsString();
		// The listing refusal is rendered as a page whose text carries both the 403 code and the
		// message.
		assertTrue(refusedList.contains("403") && refusedList.contains("does not have priviledges to access domain object list"), refusedList);
		// Signs in as the admin for the create call on the next line; `clearContext` afterwards
		// drops that authentication from this thread's `SecurityContextHolder` so it does not
		// carry into the listing calls below.
		StartedWebApplication.signIn(RestApplication.ADMIN, "Admin123");
		// The object gets type ANALYSIS, id AN-D17, subtype TIMEOFCLAIM and status ERROR, and is
		// created by the admin; `domainObject` names it "ANALYSIS AN-D17", the text each listing
		// is searched for.
		BatchRestTest.domainObject("ANALYSIS", "AN-D17", "TIMEOFCLAIM", "ERROR", null);
		SecurityContextHolder.clearContext();
		// Each pair is a listing path and whether the object must appear there. The expected
		// values treat owner, status and subtype case-insensitively: MFGADMIN, error and
		// timeofclaim all match. A comma list of subtypes matches when any one of them does, which
		// is why PARETO,timeofclaim shows it and CLUSTER does not.
		for (String[] listing : new String[][] { { "/domainobject/list", "true" }, { "/domainobject/owner/MFGADMIN/list", "true" },
				{ "/domainobject/owner/mfgdemo/list", "false" }, { "/domainobject/status/error/list", "true" }, { "/domainobject/status/COMPLETED/list", "false" },
				{ "/domainobject/subtypes/PARETO,timeofclaim/list", "true" }, { "/domainobject/subtypes/CLUSTER/list", "false" } }) {
			String list = RestApplication.rest(RestApplication.DEMO, "GET", listing[0], "text/html").getContentAsString();
			// The path is put in the failure message so a failing row of the table can be told
			// apart.
			assertEquals(Boolean.parseBoolean(listing[1]), list.contains("ANALYSIS AN-D17"), listing[0] + ": " + list);
		}

		// Defines a row-level filter for the demo user, PRODUCT_NM IN TRUCKS, which the sub-query
		// below must reflect.
		DataSecurityAttributeFilter filter = SecurityAdministrationJobTest.definedFilter(RestApplication.DEMO, "PRODUCT_NM", "TRUCKS");
		MockHttpServletRequest filters = RestApplication.request("POST", "/rest", "/GetDataSecurityFilters", "application/json");
		filters.setContentType("application/json");
		// Asks for the demo user's filters on namespace PRODUCT_DIM, with `returnSubQueryString`
		// set so the answer includes the sub-query text.
		filters.setContent("{\"solutionCode\":\"WRNA\",\"userName\":\"mfgdemo\",\"namespaces\":[{\"namespace\":\"PRODUCT_DIM\"}],\"returnSubQueryString\":\"true\"}".getBytes("UTF-8"));
		MockHttpServletResponse answer = RestApplication.call(RestApplication.DEMO, filters, null);
		assertEquals(200, answer.getStatus());
		// The sub-query is expected to be the column qualified by its namespace inside
		// parentheses, here ( PRODUCT_DIM.PRODUCT_NM IN ('TRUCKS') ).
		assertTrue(answer.getContentAsString().contains("\"userName\":\"mfgdemo\"")
				&& answer.getContentAsString().contains("\"subQueryString\":\"( PRODUCT_DIM.PRODUCT_NM IN ('TRUCKS') )"), answer.getContentAsString());
		// Removes the filter defined above once the answer has been checked.
		SecurityAdministrationJobTest.deleteFilter(filter);

		MockHttpServletRequest noSolution = RestApplication.request("POST", "/rest", "/GetDataSecurityFilters", "application/json");
		noSolution.setContentType("application/json");
		// The solution code is a single blank and the namespace list is empty.
		noSolution.setContent("{\"solutionCode\":\" \",\"userName\":\"mfgdemo\",\"namespaces\":[]}".getBytes("UTF-8"));
		// The failure escapes `call` as a wrapping exception; the `MfgCommonsException` with the
		// message checked next is its cause.
		Exception error = assertThrows(Exception.class, () -> RestApplication.call(RestApplication.DEMO, noSolution, null));
		assertTrue(error.getCause() instanceof MfgCommonsException && "Solution code is null".equals(error.getCause().getMessage()), String.valueOf(error));
		noSolution.setAttribute("javax.servlet.error.exception", error); // as the container hands the uncaught error to web.xml's error page
		String errorPage = RestApplication.render(noSolution, "/themed/SWAErrorPage.jsp").getContentAsString();
		// The error page prints the cause's message inside the paragraph with id containerError.
		assertTrue(errorPage.contains("<p id=\"containerError\">Solution code is null</p>"), errorPage);
	}

	@Test
	void securityFilterSubQueryLeavesOutAnAttributeWithoutRowFilters() throws Exception {
		// The row-level filter of the user, the same one the first test defines.
		DataSecurityAttributeFilter rows = SecurityAdministrationJobTest.definedFilter(RestApplication.DEMO, "PRODUCT_NM", "TRUCKS");
		// a column-level filter of the user on another attribute, with no row-level filter
		DataSecurityAttributeInfo attribute = ((List<?>) StartedWebApplication.invokeGateway("dataSecurityAttributeFilterDefinitionService",
				"getDataSecurityAttributes")).stream().map(DataSecurityAttributeInfo.class::cast)
				.filter(a -> "PRODUCT_DIM".equals(a.getAttributeNamespace()) && "PRODUCT_ID".equals(a.getAttributeName())).findFirst().get();
		// The filter has no values of its own; `setClsFlag(true)` with the PRODUCT_ID column makes
		// it the column-level-only filter described above, and identity type "P" is used as it
		// stands.
		DataSecurityAttributeFilter columnOnly = new DataSecurityAttributeFilter();
		columnOnly.setIdentityName(RestApplication.DEMO);
		columnOnly.setIdentityType("P");
		columnOnly.setClsFlag(true);
		columnOnly.setSourceTableName("PRODUCT_DIM");
		columnOnly.setSourceColumnName("PRODUCT_ID");
		// `addDataSecurityAttributeFilter` returns the attribute with every filter on it, so the
		// demo user's entry is picked out to get the stored filter that `deleteFilter` needs in
		// the finally block.
		columnOnly = ((DataSecurityAttributeInfo) StartedWebApplication.invokeGateway("dataSecurityAttributeFilterDefinitionService",
				"addDataSecurityAttributeFilter", attribute, columnOnly)).getAttributeFilters().stream()
				.filter(f -> RestApplication.DEMO.equals(f.getIdentityName())).findFirst().get();
		// Both filters are deleted in finally, so a failed assertion still leaves the user without
		// them.
		try {
			MockHttpServletRequest filters = RestApplication.request("POST", "/rest", "/GetDataSecurityFilters", "application/json");
			filters.setContentType("application/json");
			filters.setContent("{\"solutionCode\":\"WRNA\",\"userName\":\"mfgdemo\",\"namespaces\":[{\"namespace\":\"PRODUCT_DIM\"}],\"returnSubQueryString\":\"true\"}".getBytes("UTF-8"));
			String answer = RestApplication.call(RestApplication.DEMO, filters, null).getContentAsString();
			// The expected value ends with two spaces before the closing quote, so the column-only
			// attribute may add spacing but no condition; any clause from it would put text
			// between the row filter and the quote.
			assertTrue(answer.contains("\"subQueryString\":\"( PRODUCT_DIM.PRODUCT_NM IN ('TRUCKS') )  \""), answer);
		} finally {
			// Deletes in the reverse order of creation: the column-only filter first, then the row
			// filter.
			SecurityAdministrationJobTest.deleteFilter(columnOnly);
			SecurityAdministrationJobTest.deleteFilter(rows);
		}
	}
}
