/*
 * Exercises claim data selections end to end through the gateway. claimSelection builds a SIMPLE
 * selection of CLAIM events on a freshly saved product template and returns its id. endStatus
 * polls DOMAIN_OBJECT_META until the object's job has COMPLETED or hit ERROR. submittedCode reads
 * back the code that the job execution kept as its log. The first test chains all three before
 * copying and deleting, and EmergingIssuesJobTest and JobNotificationJobTest reuse these helpers.
 * The second test captures the DataSelectionAttributeValueDTO logger while a stored selection is
 * read.
 */
package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.EventSelectionDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * The product tree offers the mart's product names; a claim data selection built on a product template is saved and its subset
 * stored (the SAS code goes to the job execution); it is copied and the copy deleted.
 */
public class DataSelectionJobTest {

	/** A product of the mart that the shipped seed holds. */
	static final String PRODUCT = "Widget A";

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void selectionFromTemplateIsSavedAndItsSubsetStored() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W8 selection " + System.nanoTime();

		// The product-name node is sent with an empty list of other selections, and the node
		// returned carries the lookup values of the mart.
		DataSelectionAttributeTreeNode products = (DataSelectionAttributeTreeNode) DselGateway.invoke("dataSelectionServiceClient",
				"populateDataSelectionAttributeLookupValues", DataSelectionTemplateJobTest.productNameNode(), new ArrayList<>());
		assertTrue(products.getPossibleValues().getActualValue().getColumnValues().contains(PRODUCT));

		// Passing true stores the subset now, so a job runs and endStatus has something to wait
		// for.
		String id = claimSelection(name, true);
		assertEquals("COMPLETED", endStatus(id));
		String code = submittedCode(id, "DATA_SELECTION");
		assertTrue(code.contains("wrna_getfiltereddata") && code.contains(id), code);
		SimpleDataSelectionDTO read = (SimpleDataSelectionDTO) DselGateway.invoke("dataSelectionServiceClient", "getSimpleDataSelection", id);
		assertEquals(List.of(PRODUCT), read.getProductSelection().getDataSelectionAttributeTreeNodeList().get(0).getCurrentValues()
				.getDataSelectionAttributeValue().getActualValue().getColumnValues());
		assertTrue(read.getDataSelectionDescriptor().isHasDataStored());

		DataSelectionDescriptorDTO copy = (DataSelectionDescriptorDTO) DselGateway.invoke("dataSelectionServiceClient", "copyDS", id);
		assertTrue(copy.getDataSelectionName().contains(name), copy.getDataSelectionName());
		DselGateway.invoke("dataSelectionServiceClient", "deleteDataSelection", copy);
		List<?> all = (List<?>) DselGateway.invoke("dataSelectionServiceClient", "getAllDataSelection");
		// The original must still be listed and the copy gone, which shows that the delete removed
		// only the copy.
		assertTrue(all.stream().anyMatch(d -> id.equals(((DataSelectionDescriptorDTO) d).getDataSelectionId()))
				&& all.stream().noneMatch(d -> copy.getDataSelectionId().equals(((DataSelectionDescriptorDTO) d).getDataSelectionId())));
	}

	@Test
	void storedFilterValuesComeBackWithTheirLabels() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W8 labels " + System.nanoTime();
		// Unlike the first test, this passes false, so the subset is not stored at creation.
		String id = claimSelection(name, false);

		List<String> errors = new ArrayList<>();
		// The cast to the log4j-core Logger is what allows an appender to be attached directly to
		// this one logger.
		Logger log = (Logger) LogManager.getLogger(DataSelectionAttributeValueDTO.class);
		// Every event reaches append whatever its level, so the list collects warnings and info
		// events too, not only errors.
		AbstractAppender capture = new AbstractAppender("W8 labels", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				errors.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
			}
		};
		// log4j does not deliver events to an appender that has not been started.
		capture.start();
		log.addAppender(capture);
		SimpleDataSelectionDTO read;
		try {
			read = (SimpleDataSelectionDTO) DselGateway.invoke("dataSelectionServiceClient", "getSimpleDataSelection", id);
		} finally {
			// Removing the appender in finally stops it from catching log events of later code,
			// even when the call throws.
			log.removeAppender(capture);
		}
		DataSelectionAttributeValueDTO value = read.getProductSelection().getDataSelectionAttributeTreeNodeList().get(0).getCurrentValues()
				.getDataSelectionAttributeValue();
		assertEquals(List.of(PRODUCT), value.getDisplayValue().getColumnValues());
		// An empty list means the logger wrote nothing at all while the stored filter values were
		// read back.
		assertEquals(List.of(), errors);
	}

	/** Saves a claim data selection on a new product template of the seed's product PRODUCT; returns its id. */
	public static String claimSelection(String name, boolean storeSubsetNow) throws Exception {
		DataSelectionDescriptorDTO descriptor = new DataSelectionDescriptorDTO();
		descriptor.setDataSelectionName(name);
		descriptor.setDataSelectionType("SIMPLE");
		// The same flag decides both whether the descriptor persists the subset and, further down,
		// whether the selection creates it now.
		descriptor.setBlnPersistSubSet(storeSubsetNow);
		// The template's name is derived from the selection's name, so it is as unique as the
		// selection name.
		descriptor.setProductTemplateDescriptor(DataSelectionTemplateJobTest.productTemplate("Template of " + name, PRODUCT));
		EventComponentDTO claims = new EventComponentDTO();
		claims.setComponentName("CLAIM");
		EventSelectionDTO event = new EventSelectionDTO();
		event.setEventComponent(claims);
		event.setEventComponentSelection(new DataSelectionComponentDTO());
		SimpleDataSelectionDTO selection = new SimpleDataSelectionDTO();
		selection.setDataSelectionDescriptor(descriptor);
		// The product component is left empty; the product filter comes from the template set on
		// the descriptor.
		selection.setProductSelection(new DataSelectionComponentDTO());
		selection.setEventSelection(event);
		selection.setCreateFilterSubsetNow(storeSubsetNow);
		return ((SimpleDataSelectionDTO) DselGateway.invoke("dataSelectionServiceClient", "createSimpleDataSelection", selection))
				.getDataSelectionDescriptor().getDataSelectionId();
	}

	/** The status of the domain object once its job has ended (at most ten seconds). */
	static String endStatus(String id) throws Exception {
		String status = "";
		// Queries before each sleep, up to 100 times at 100 ms apart, which is about ten seconds.
		// It returns the status of the last query even if that never reached COMPLETED or ERROR,
		// and queryForObject throws if the object has no row.
		for (int i = 0; i < 100 && !(status = DselGateway.jdbc().queryForObject("SELECT OBJECT_STATUS_CD FROM DOMAIN_OBJECT_META "
				+ "WHERE OBJECT_KEY_ID = ?", String.class, id)).matches("COMPLETED|ERROR"); i++) {
			Thread.sleep(100);
		}
		return status;
	}

	/** The SAS log of the object's last run as the content screen shows it: the job execution keeps the submitted code as the log. */
	static String submittedCode(String id, String type) throws Exception {
		// The log lines are joined with line breaks so that callers can search the whole text with
		// contains.
		return String.join("\n", (List<String>) DselGateway.invoke("contentServiceClient", "getSASLogForObject", id, type, 0, 100));
	}
}
