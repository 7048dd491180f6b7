/*
 * Drives project, sharing, download and ownership service methods end to end against the started
 * web application, signing users in on the test thread and calling the gateway, the download and
 * upload servlets, and the folder service directly. uploadFileIntoNewProject creates a project,
 * posts a multipart body into it and looks the new file's id up in DOMAIN_OBJECT_META by folder
 * path; the sharing, refusal and hand-over tests build on that id. Project names carry
 * System.nanoTime() so repeated runs do not reuse a folder path. The content-tree filterer test
 * runs on its own with a proxy client and no server call.
 */
package com.ralnoro.mfg.solutions.swa.jobs.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.api.dataselection.client.DataSelectionServiceClient;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.SimpleDataSelectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.services.impl.WarrantyContentTreeFilterer;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.services.information.MetadataStore;
import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.svcs.content.LocalContentService;

/**
 * A new project lands in the signed-in user's projects folder and deleting it removes the folder; the container tree offers
 * my and shared content. A file uploaded into a project downloads unchanged, and it can be shared read-only, also with a group, and handed
 * to another owner.
 */
class ProjectContentJobTest {

	/**
	 * signIn stores the user in SecurityContextHolder for this thread; clearing it after each test
	 * keeps one test's user from carrying into the next test run on the same thread.
	 */
	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@Test
	void projectIsCreatedInTheUsersProjectsFolder() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		// The nanoTime suffix makes the project name, and so its folder path, distinct per run, so
		// the create does not meet a folder left by an earlier run.
		String name = "W10 project " + System.nanoTime();

		MockHttpServletResponse project = StartedWebApplication.callGateway("contentServiceClient", "createProject",
				DselGateway.text(name) + "," + DselGateway.text("made by W10"));
		// The body is passed as the assertion message so a failing status shows the server's
		// answer.
		assertEquals(200, project.getStatus(), project.getContentAsString());
		// The match is on the exact JSON path pair, so a path under another user's folder or with
		// extra segments fails it.
		assertTrue(project.getContentAsString().contains("\"path\":\"/Users/mfgadmin/My Folder/Projects/" + name + "\""),
				project.getContentAsString());

		// An empty params string makes callGateway send "params":[], since getContentContainerTree
		// takes no arguments.
		MockHttpServletResponse tree = StartedWebApplication.callGateway("contentServiceClient", "getContentContainerTree", "");
		assertEquals(200, tree.getStatus(), tree.getContentAsString());
		assertTrue(tree.getContentAsString().contains("MY_CONTENT") && tree.getContentAsString().contains("SHARED_CONTENT"));

		// The folder service is read directly rather than through the gateway, so the stored
		// folder is checked apart from the service's own answers; the check after deleteProject
		// expects null for a path with no folder.
		LocalContentService folders = (LocalContentService) StartedWebApplication.context().getBean("folderService");
		assertNotNull(folders.getFolderByPath("/Users/mfgadmin/My Folder/Projects/" + name, 0));
		MockHttpServletResponse deleted = StartedWebApplication.callGateway("contentServiceClient", "deleteProject", DselGateway.text(name));
		assertEquals(200, deleted.getStatus(), deleted.getContentAsString());
		assertNull(folders.getFolderByPath("/Users/mfgadmin/My Folder/Projects/" + name, 0));
	}

	@Test
	void fileSharedWithAUserWithoutTheDownloadRightIsNotServed() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		// A fresh project per test keeps the folder-path lookup in uploadFileIntoNewProject down
		// to the one file uploaded into it.
		String fileId = uploadFileIntoNewProject("W10 right " + System.nanoTime(), "r.txt", "W10 right");
		// SharingIdentityInfo takes the user list first and the group list second; here only a
		// user is given and the groups are null.
		SharingIdentityInfo guest = new SharingIdentityInfo(new ArrayList<>(List.of(new IdentityDTO("mfgguest", IdentityDTO.IdentityType.PERSON))), null);
		// The third argument is the sharing being replaced, empty here since nothing is shared
		// yet; the rename test passes its earlier sharing in that place.
		DselGateway.invoke("contentServiceClient", "shareContentAsReadOnly", fileId, "FILE", new SharingIdentityInfo(), guest);

		// mfgguest may read the file but is not in the group granted Common.ProjectWorkspaceLoad
		StartedWebApplication.signIn("mfgguest", "Guest123");
		MockHttpServletRequest download = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/GenericContentDownloadServlet");
		download.addParameter("objectId", fileId);
		MockHttpServletResponse refused = StartedWebApplication.handle("genericContentDownloadServlet", download);
		// Refusal shows as an empty body plus a forward rather than as an error status; the
		// forward's target is not pinned.
		assertEquals("", refused.getContentAsString());
		assertNotNull(refused.getForwardedUrl());
	}

	@Test
	void fileSharedWithAGroupWhoseNameHoldsAnApostropheListsTheGroup() throws Exception {
		// The group has to exist in the metadata store before a file can be shared with it by
		// name; the finally block deletes it even when an assertion fails, so it is not left for
		// later runs.
		MdObject planners = MetadataStore.get().create("IdentityGroup", "Planners' Team", null);
		try {
			StartedWebApplication.signIn("mfgadmin", "Admin123");
			String fileId = uploadFileIntoNewProject("Group share " + System.nanoTime(), "g.txt", "group share");
			// The apostrophe in the group name is the case under test: the name must come back
			// unchanged from getContentSharingDetails.
			SharingIdentityInfo team = new SharingIdentityInfo(null, new ArrayList<>(List.of(new IdentityDTO("Planners' Team", IdentityDTO.IdentityType.GROUP))));
			DselGateway.invoke("contentServiceClient", "shareContentAsReadOnly", fileId, "FILE", new SharingIdentityInfo(), team);
			ContentSharingDTO sharing = (ContentSharingDTO) DselGateway.invoke("contentServiceClient", "getContentSharingDetails", fileId, "FILE");
			// Comparing the whole list of names also checks that exactly one group is listed.
			assertEquals(List.of("Planners' Team"), sharing.getSharedWithIdentities().getGroups().stream().map(IdentityDTO::getName).toList());
		} finally {
			MetadataStore.get().delete(planners);
		}
	}

	@Test
	void selectionSharedThenRenamedCanBeSharedAgain() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		// The id of a new data selection, made with a per-run unique name by
		// DataSelectionJobTest.claimSelection.
		String id = DataSelectionJobTest.claimSelection("W10 shared " + System.nanoTime(), false);
		SharingIdentityInfo demo = new SharingIdentityInfo(new ArrayList<>(List.of(new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON))), null);
		DselGateway.invoke("contentServiceClient", "shareContentAsReadOnly", id, "DATA_SELECTION", new SharingIdentityInfo(), demo);

		// The descriptor is fetched from the service so the rename is applied to the stored
		// selection's own descriptor.
		DataSelectionDescriptorDTO descriptor = ((SimpleDataSelectionDTO) DselGateway.invoke("dataSelectionServiceClient", "getSimpleDataSelection", id))
				.getDataSelectionDescriptor();
		descriptor.setDataSelectionName(descriptor.getDataSelectionName() + " renamed");
		DselGateway.invoke("dataSelectionServiceClient", "updateDataSelectionDescriptor", descriptor);
		SharingIdentityInfo guest = new SharingIdentityInfo(new ArrayList<>(List.of(new IdentityDTO("mfgguest", IdentityDTO.IdentityType.PERSON))), null);
		// The second sharing passes mfgdemo as the earlier sharing and mfgguest as the new one;
		// the check below expects mfgdemo gone and mfgguest alone.
		DselGateway.invoke("contentServiceClient", "shareContentAsReadOnly", id, "DATA_SELECTION", demo, guest);
		ContentSharingDTO sharing = (ContentSharingDTO) DselGateway.invoke("contentServiceClient", "getContentSharingDetails", id, "DATA_SELECTION");
		assertEquals(List.of("mfgguest"), sharing.getSharedWithIdentities().getUsers().stream().map(IdentityDTO::getName).toList());
	}

	@Test
	void analysisOfTheFilteredTypeStaysWhenNoneOfItsChildAnalysesHasIt() throws Exception {
		DataSelectionDescriptorDTO selection = new DataSelectionDescriptorDTO();
		selection.setSecondaryDataType("CLAIM");
		// The filterer gets a proxy client whose getDataSelection answers a selection of secondary
		// data type CLAIM and whose every other method returns null, so no server is involved.
		DataSelectionServiceClient selections = (DataSelectionServiceClient) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DataSelectionServiceClient.class }, (proxy, method, args) -> "getDataSelection".equals(method.getName()) ? selection : null);
		// Tree: an empty root, then DS-W10, then analysis AN-W10-1 of sub-type PARETO with one
		// child AN-W10-2 of sub-type TREND; filtering for PARETO must keep AN-W10-1 although its
		// only child has another sub-type, and drop that child.
		GenericTreeNode<ContentDescriptor> root = new GenericTreeNode<>(new ContentDescriptor());
		GenericTreeNode<ContentDescriptor> pareto = root.addChildForDataIfAbsent(content("DS-W10", "DATA_SELECTION", null))
				.addChildForDataIfAbsent(content("AN-W10-1", "ANALYSIS", "PARETO"));
		pareto.addChildForDataIfAbsent(content("AN-W10-2", "ANALYSIS", "TREND"));

		// filter() returns the filtered root; the two get(0) steps walk root to DS-W10 to AN-W10-1
		// and fail with an index error if either level was removed.
		GenericTreeNode<ContentDescriptor> kept = new WarrantyContentTreeFilterer("DS-W10", root, "PARETO", selections).filter()
				.getChildren().get(0).getChildren().get(0);
		assertEquals("AN-W10-1", kept.getId());
		assertEquals(List.of(), kept.getChildren());
	}

	/**
	 * Builds a bare descriptor holding only the id, type and sub-type that the filterer test
	 * needs.
	 */
	private static ContentDescriptor content(String id, String type, String subType) {
		ContentDescriptor content = new ContentDescriptor();
		content.setId(id);
		content.setType(type);
		content.setSubType(subType);
		return content;
	}

	@Test
	void uploadedFileIsDownloadedSharedAndHandedOver() throws Exception {
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		String name = "W10 files " + System.nanoTime();
		// The body embeds the unique name, so a match cannot come from another run's file.
		String body = "claims of " + name;
		String fileId = uploadFileIntoNewProject(name, "claims.txt", body);
		MockHttpServletRequest download = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/GenericContentDownloadServlet");
		download.addParameter("objectId", fileId);
		download.addHeader("User-Agent", "Mozilla/5.0 Firefox/115.0");
		// The same request object is handled again below for mfgdemo; handle sets its remote user
		// and session from whoever is signed in at that call.
		assertEquals(body, StartedWebApplication.handle("genericContentDownloadServlet", download).getContentAsString());

		SharingIdentityInfo demo = new SharingIdentityInfo(new ArrayList<>(List.of(new IdentityDTO("mfgdemo", IdentityDTO.IdentityType.PERSON))), null);
		DselGateway.invoke("contentServiceClient", "shareContentAsReadOnly", fileId, "FILE", new SharingIdentityInfo(), demo);
		ContentSharingDTO sharing = (ContentSharingDTO) DselGateway.invoke("contentServiceClient", "getContentSharingDetails", fileId, "FILE");
		// get(0) reads the first listed user, which is mfgdemo as the only user shared with.
		assertEquals("mfgdemo", sharing.getSharedWithIdentities().getUsers().get(0).getName());
		StartedWebApplication.signIn("mfgdemo", "Demo123");
		// Downloading as mfgdemo shows that the read-only sharing lets that user receive the same
		// body.
		assertEquals(body, StartedWebApplication.handle("genericContentDownloadServlet", download).getContentAsString(), "shared with mfgdemo");
		// mfgadmin signs in again, as the owner, before handing the file over.
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		// transferOwnership answers the list of ids it transferred, here just the one file.
		assertEquals(Collections.singletonList(fileId),
				DselGateway.invoke("contentServiceClient", "transferOwnership", new ArrayList<>(Collections.singletonList(fileId)), "FILE", "mfgdemo"));
		// Ownership is checked in the stored row: CREATED_BY_USER_ID of the file now holds the new
		// owner.
		assertEquals("mfgdemo", DselGateway.jdbc().queryForObject("SELECT CREATED_BY_USER_ID FROM DOMAIN_OBJECT_META WHERE OBJECT_KEY_ID = ?",
				String.class, fileId));
	}

	/**
	 * Creates a project with the given name, uploads one file of the given name and text into it, and returns the file's id.
	 */
	private static String uploadFileIntoNewProject(String projectName, String fileName, String body) throws Exception {
		// createProject is called with an empty second text; its answer is read as a
		// ContentContainer for the project's folder path.
		String path = ((ContentContainer) DselGateway.invoke("contentServiceClient", "createProject", projectName, "")).getPath();
		MockHttpServletRequest upload = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/GenericContentUploadServlet");
		upload.setContentType("multipart/form-data; boundary=XyZ");
		// projectId carries the id of the folder found at the new path, not the path itself.
		upload.addParameter("projectId", ((LocalContentService) StartedWebApplication.context().getBean("folderService")).getFolderByPath(path, 0).getId());
		// The multipart body is built by hand with boundary XyZ: one part named fileData carrying
		// the file name and text, closed by the --XyZ-- terminator.
		upload.setContent(("--XyZ\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"" + fileName + "\"\r\n\r\n" + body + "\r\n--XyZ--\r\n")
				.getBytes(StandardCharsets.UTF_8));
		// The upload response is not checked; success shows only in the lookup that follows.
		StartedWebApplication.handle("genericContentUploadServlet", upload);
		// queryForObject expects exactly one row and throws on none or several, which holds
		// because the project is new and gets one file.
		return DselGateway.jdbc().queryForObject("SELECT OBJECT_KEY_ID FROM DOMAIN_OBJECT_META WHERE OBJECT_TYPE_CD = 'FILE' AND FOLDER_PATH = ?",
				String.class, path);
	}
}
