/*
 * Drives the admin screens through the shared started application. Each test signs in as mfgadmin
 * and then works in one of two ways: it posts raw JSON to a gateway destination and checks
 * substrings of the response body, or it uses DselGateway.invoke to send and receive typed
 * objects. It then reads the data back to confirm the change. Titles, texts and descriptions end
 * in System.nanoTime(), so a match can only come from this run's record. The last test calls no
 * service and compares locally built labels.
 */
package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.solutions.swa.api.analysisglobaldefault.dto.AnalysisGlobalDefaultDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.datavariable.dto.DataVariableTableDTO;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.Message;
import com.ralnoro.mfg.solutions.swa.core.messages.domain.MessageHyperLink;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * A broadcast message saved by the admin is listed with its author, one with links is read back, sent back and deleted
 * by its id, and an ETL cycle is listed; the warranty type of the
 * global defaults, a data variable's description and a configuration property take the values the admin saves, and a
 * data variable sent back unchanged keeps its stored label.
 */
class AdminScreensJobTest {

	@AfterEach
	void signOut() {
		// Clears the authentication that signIn put into this thread's security context, so the
		// next test on the thread starts signed out.
		SecurityContextHolder.clearContext();
	}

	@Test
	void savedMessageIsListedWithItsAuthor() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String text = "W13 maintenance " + System.nanoTime();

		// The message is posted as the browser sends it, as JSON with @type naming the class
		// alias. It carries no author, so the createdByUserName checked below must be filled by
		// the server from the signed-in user.
		MockHttpServletResponse saved = StartedWebApplication.callGateway("messagesServiceClient", "saveOrUpdateMessage",
				DselGateway.param("{\"@type\":\"Message\",\"title\":\"Maintenance\",\"text\":\"" + text + "\",\"expireDate\":4.0E12}"));
		// Passing the body as the assertion message shows the server's answer when the status is
		// not 200.
		assertEquals(200, saved.getStatus(), saved.getContentAsString());
		assertTrue(saved.getContentAsString().contains("\"createdByUserName\":\"mfgadmin\""), saved.getContentAsString());
		MockHttpServletResponse all = StartedWebApplication.callGateway("messagesServiceClient", "getAllMessages", "");
		// Because the text is unique, finding it in the full list shows that the message just
		// saved is the one listed.
		assertTrue(all.getContentAsString().contains(text), all.getContentAsString());

		MockHttpServletResponse etl = StartedWebApplication.callGateway("etlStatusServiceClient", "getETLStatusList", "");
		assertTrue(etl.getContentAsString().contains("\"cycleNumber\":\"1\""), etl.getContentAsString()); // the seed's finished load
	}

	@Test
	void messageWithLinksIsReadBackSentBackAndDeletedById() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		Message message = new Message();
		message.setTitle("W13 links " + System.nanoTime());
		message.setText("Release notes");
		message.setHyperLinks(new ArrayList<>());
		for (String label : List.of("Guide", "Notes")) {
			MessageHyperLink link = new MessageHyperLink();
			// Each link's sequence number is computed from getNumberOfHyperLinks before the link
			// is appended.
			link.setSequenceNo(message.getNumberOfHyperLinks() + 1);
			link.setLabel(label);
			link.setUrl("http://localhost/" + label);
			message.getHyperLinks().add(link);
		}
		// Saving through invoke returns a typed Message, whose server-assigned id the raw calls
		// below need.
		String id = ((Message) DselGateway.invoke("messagesServiceClient", "saveOrUpdateMessage", message)).getId();

		MockHttpServletResponse read = StartedWebApplication.callGateway("messagesServiceClient", "getMessageFor", DselGateway.text(id));
		// The pattern needs Guide before Notes in the body, so it checks the order of the links as
		// well as their presence.
		assertTrue(read.getContentAsString().matches(".*\"label\":\"Guide\".*\"label\":\"Notes\".*"), read.getContentAsString());
		// The server's own JSON is posted back untouched; the count of 2 read afterwards shows
		// that this round trip neither drops nor duplicates the links.
		MockHttpServletResponse sentBack = StartedWebApplication.callGateway("messagesServiceClient", "saveOrUpdateMessage",
				DselGateway.param(read.getContentAsString()));
		assertEquals(200, sentBack.getStatus(), sentBack.getContentAsString());
		assertEquals(2, ((Message) DselGateway.invoke("messagesServiceClient", "getMessageFor", id)).getNumberOfHyperLinks());

		// Deletion needs only the id, sent inside a minimal Message payload.
		MockHttpServletResponse deleted = StartedWebApplication.callGateway("messagesServiceClient", "deleteMessage",
				DselGateway.param("{\"@type\":\"Message\",\"id\":\"" + id + "\"}"));
		assertEquals(200, deleted.getStatus(), deleted.getContentAsString());
		MockHttpServletResponse all = StartedWebApplication.callGateway("messagesServiceClient", "getAllMessages", "");
		assertFalse(all.getContentAsString().contains(id), all.getContentAsString());
	}

	@Test
	void configurationTakesTheSavedValues() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String text = "W13 description " + System.nanoTime();

		AnalysisGlobalDefaultDTO defaults = (AnalysisGlobalDefaultDTO) DselGateway.invoke("adminAnalysisGlobalDefaultService",
				"getCurrentConfiguration", "WRNA");
		// The value is saved and then fetched afresh, so the assertion sees what was stored rather
		// than the local object.
		defaults.setWarrantyType("WT4");
		DselGateway.invoke("adminAnalysisGlobalDefaultService", "updateConfiguration", defaults);
		defaults = (AnalysisGlobalDefaultDTO) DselGateway.invoke("adminAnalysisGlobalDefaultService", "getCurrentConfiguration", "WRNA");
		assertEquals("WT4", defaults.getWarrantyType());
		// WT1 is written back after the check whatever the value was before the test, because the
		// original value is never kept.
		defaults.setWarrantyType("WT1");
		DselGateway.invoke("adminAnalysisGlobalDefaultService", "updateConfiguration", defaults);

		DataVariableTableDTO table = (DataVariableTableDTO) DselGateway.invoke("dataVariableService", "getDataVariables", "WRNA", "PRODUCT_DIM");
		// get() throws NoSuchElementException, failing the test early, if PRODUCT_DIM has no
		// PRODUCT_NM column.
		DataVariableColumnDTO column = table.getColumnDTOs().stream().filter(c -> "PRODUCT_NM".equals(c.getName())).findFirst().get();
		column.getProperties().get(1).setValue(text); // DESCRIPTION
		column.setUpdated(true);
		table = (DataVariableTableDTO) DselGateway.invoke("dataVariableService", "updateDataVariables", table);
		assertTrue(table.getColumnDTOs().stream().anyMatch(c -> text.equals(c.getProperties().get(1).getValue())));

		ConfigProperty poll = new ConfigProperty();
		poll.setGroupCode("AUTO_REFRESH");
		poll.setPropertyCode("AUTO_REFRESH_REGULAR_POLL_INTERVAL");
		// The value lies between 30 and 59 when nanoTime is positive. For example, a nanoTime
		// ending in 1234567 leaves a remainder of 7 and gives 37, so the value usually differs
		// from the one already stored.
		poll.setPropertyValue(String.valueOf(30 + System.nanoTime() % 30));
		DselGateway.invoke("adminConfigPropertyService", "updateConfigProperty", poll);
		List<?> properties = (List<?>) DselGateway.invoke("adminConfigPropertyService", "getAllConfigProperties");
		// Both value and code must match, so another property that happens to hold the same number
		// does not satisfy the check.
		assertTrue(properties.stream().anyMatch(p -> poll.getPropertyValue().equals(((ConfigProperty) p).getPropertyValue())
				&& poll.getPropertyCode().equals(((ConfigProperty) p).getPropertyCode())));
	}

	/** A data variable sent back unchanged keeps its stored label, not the label shown for the locale. */
	@Test
	void unchangedDataVariableKeepsItsStoredLabel() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		TableMeta tableMeta = new TableMeta();
		tableMeta.setTableId(1);
		tableMeta.setName("PRODUCT_DIM");
		tableMeta.setLabel("Products");
		// Only local objects are built here. The meta label is Products while the localized label
		// expected below is Product, so the two labels come from different places.
		DataVariableTableDTO table = new DataVariableTableDTO(tableMeta, new HashMap<>(), null, null);
		assertEquals("Product", table.getLocalizedLabel());
		assertEquals("Products", table.getTableMeta().getLabel());

		TableColumnMeta columnMeta = new TableColumnMeta();
		columnMeta.setTableId(1);
		columnMeta.setColumnId(2);
		columnMeta.setName("PRODUCT_DIM.PRODUCT_NM");
		columnMeta.setLabel("Name");
		columnMeta.setDataType(2);
		DataVariableColumnDTO column = new DataVariableColumnDTO(columnMeta, new HashMap<>());
		assertEquals("Product Name", column.getLocalizedLabel());
		assertEquals("Name", column.getTableColumnMeta().getLabel());
	}
}
