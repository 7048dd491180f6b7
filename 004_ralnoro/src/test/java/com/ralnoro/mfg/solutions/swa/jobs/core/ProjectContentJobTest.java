package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.content.LocalContentService;

/** W10: a new project lands in the signed-in user's projects folder and deleting it removes the folder; the container tree offers my and shared content. */
class ProjectContentJobTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void projectIsCreatedInTheUsersProjectsFolder() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W10 project " + System.nanoTime();

		MockHttpServletResponse project = DselGateway.call("contentServiceClient", "createProject",
				DselGateway.text(name) + "," + DselGateway.text("made by W10"));
		assertEquals(200, project.getStatus(), project.getContentAsString());
		assertTrue(project.getContentAsString().contains("\"path\":\"/Users/mfgadmin/My Folder/Projects/" + name + "\""),
				project.getContentAsString());

		MockHttpServletResponse tree = DselGateway.call("contentServiceClient", "getContentContainerTree", "");
		assertEquals(200, tree.getStatus(), tree.getContentAsString());
		assertTrue(tree.getContentAsString().contains("MY_CONTENT") && tree.getContentAsString().contains("SHARED_CONTENT"));

		LocalContentService folders = (LocalContentService) StartedWebApplication.context().getBean("folderService");
		assertNotNull(folders.getFolderByPath("/Users/mfgadmin/My Folder/Projects/" + name, 0));
		MockHttpServletResponse deleted = DselGateway.call("contentServiceClient", "deleteProject", DselGateway.text(name));
		assertEquals(200, deleted.getStatus(), deleted.getContentAsString());
		assertNull(folders.getFolderByPath("/Users/mfgadmin/My Folder/Projects/" + name, 0));
	}
}
