/*
 * Tests the SmartObject service in a metadata folder. An insert places a new object of the test
 * type under a target path and passes that object to the populator. A fetch by type for a user
 * returns it, and a delete by type and name removes it. A missing folder with creation turned off
 * makes the insert throw SmartObjectException and leaves nothing fetchable.
 */
package com.ralnoro.mfg.core.smartobject.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.mfg.core.smartobject.SmartObjectDataPopulator;
import com.ralnoro.mfg.core.smartobject.SmartObjectException;
import com.ralnoro.mfg.core.smartobject.SmartObjectService;
import com.ralnoro.mfg.core.smartobject.TargetLocation;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webapp.ServicesFacade;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;

@SpringJUnitWebConfig(locations = "classpath:com/ralnoro/mfg/core/ddcf-test-context.xml")
class MetadataFolderSmartObjectServiceImplTest {

	private static final String TYPE = "DDCFForecastPlan";

	@Autowired
	private SmartObjectService smartObjectService;

	@Test
	void insertFetchAndDeleteInMetadataFolder() throws Exception {
		// The populator records the name of each object it is handed, so the test can check that
		// populateData ran once, on the new object.
		List<String> populated = new ArrayList<>();
		// Passing true lets the service create any folders of the path that do not exist yet.
		smartObjectService.insert(populator("Plan 2026", populated), location("/Shared Data/DDCF/Plans", true));
		UserContextInterface demo = ServicesFacade.getUserService().newUser("mfgdemo", "Demo123", "DefaultAuth");

		List<? extends MetadataInterface> found = smartObjectService.fetch(TYPE, demo);

		assertEquals(List.of("Plan 2026"), populated);
		assertEquals(1, found.size());
		assertEquals("Plan 2026", found.get(0).getName());
		// The parent is named after the last segment of the target path, so the object sits
		// directly in the Plans folder.
		assertEquals("Plans", found.get(0).getParent().getName());

		smartObjectService.delete(TYPE, "Plan 2026");
		// After the delete, the same fetch returns an empty list.
		assertTrue(smartObjectService.fetch(TYPE, demo).isEmpty());
	}

	@Test
	void missingFolderIsNotCreatedUnlessAsked() throws Exception {
		assertThrows(SmartObjectException.class,
				() -> smartObjectService.insert(populator("Plan 2027", new ArrayList<>()), location("/Shared Data/No Such Folder", false)));

		UserContextInterface admin = ServicesFacade.getUserService().newUser("mfgadmin", "Admin123", "DefaultAuth");
		// Nothing of the type can be fetched afterwards, here by a different user. The first test
		// deletes its own object, so the result does not depend on which test runs first.
		assertTrue(smartObjectService.fetch(TYPE, admin).isEmpty());
	}

	/**
	 * Builds a populator for the test type that appends each populated object's name to the given
	 * list.
	 */
	private static SmartObjectDataPopulator populator(String name, List<String> populated) {
		return new SmartObjectDataPopulator() {
			public String getSmartType() {
				return TYPE;
			}

			public String getName() {
				return name;
			}

			public void populateData(MetadataInterface smartObject) throws Exception {
				populated.add(smartObject.getName());
			}
		};
	}

	/**
	 * Builds a fixed target: the folder path and whether missing folders are created.
	 */
	private static TargetLocation location(String uri, boolean create) {
		return new TargetLocation() {
			public String getURI() {
				return uri;
			}

			public boolean createIfTargetDoesNotExist() {
				return create;
			}
		};
	}
}
