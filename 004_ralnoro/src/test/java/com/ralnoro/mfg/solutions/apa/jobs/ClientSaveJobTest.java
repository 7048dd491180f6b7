/*
 * Drives the client-save servlet in the same process: `download` builds one `DispatcherServlet`
 * from the started application's servlet context and its clientsave configuration, signs in, sends
 * a GET carrying a `filterSubsetID` parameter and returns the mock response. The JSL test checks
 * the attachment header and the connection and query line. The concurrency test swaps the
 * generator's template resource for one that holds the first reader until released, so a second
 * download runs while the first is mid-read. The project-file test unzips the response, and the
 * miner test checks the stored-process run log and the redirect before and after a matching
 * project exists.
 */
package com.ralnoro.mfg.solutions.apa.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.servlet.DispatcherServlet;

import com.ralnoro.mfg.solutions.apa.servlet.JSLGenerator;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.LocalStoredProcess;

/** The client-save downloads of a filter subset through the "clientsave" servlet of web.xml (.jsl, project file, miner project),
 * also two at once. */
class ClientSaveJobTest {

	/**
	 * Created lazily by `download` and kept for the whole class, so later calls reuse the same
	 * Spring context and the concurrency test can fetch the generator bean from it.
	 */
	private static DispatcherServlet servlet;

	@AfterEach
	void signOut() {
		// The sign-in in `download` lives in this thread's security context, so clearing it here
		// keeps it from leaking into the next test on the same thread.
		SecurityContextHolder.clearContext();
	}

	private static MockHttpServletResponse download(String path, String subset) throws Exception {
		// The null check is not guarded, which is why the concurrency test calls `download` once
		// on its own thread before two pool threads call it together.
		if (servlet == null) {
			assertTrue(StartedWebApplication.awaitInitialised());
			MockServletConfig config = new MockServletConfig(StartedWebApplication.servletContext(), "clientsave");
			config.addInitParameter("contextConfigLocation", "/WEB-INF/clientsave-servlet.xml");
			servlet = new DispatcherServlet();
			servlet.init(config);
		}
		// This runs on every call, not only at initialisation, because each pool thread in the
		// concurrency test has its own security context and must sign in itself.
		StartedWebApplication.signIn("mfgadmin", "Admin123");
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", path);
		// The mock request does not derive the servlet path from the URI, so it is set here; the
		// same path string is also the bean name fetched from the servlet's context.
		request.setServletPath(path);
		request.addParameter("filterSubsetID", subset);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	@Test
	void jslOpensTheSubset() throws Exception {
		MockHttpServletResponse response = download("/JSLGenerator", "P7_PUMPS");
		assertEquals("attachment; filename=P7_PUMPS.jsl", response.getHeader("Content-disposition"));
		// The response body is passed as the failure message, so a mismatch shows the whole
		// generated script.
		assertTrue(response.getContentAsString().contains("\"DSN=Metadata;HOST=localhost;PORT=8561;DOMAIN=DefaultAuth;USER=mfgadmin;VERSION=9.4\", "
				+ "\"SELECT * FROM G_WRNAOUT.P7_PUMPS\", \"P7_PUMPS\""), response.getContentAsString());
	}

	@Test
	void twoDownloadsAtOnceEachGetTheirOwnSubset() throws Exception {
		// Makes sure the servlet exists before `getWebApplicationContext` is called and before the
		// two threads race into `download`.
		download("/JSLGenerator", "P7_PUMPS");
		JSLGenerator generator = (JSLGenerator) servlet.getWebApplicationContext().getBean("/JSLGenerator");
		CountDownLatch reading = new CountDownLatch(1);
		CountDownLatch goOn = new CountDownLatch(1);
		// the first download waits while it reads the template
		generator.setTemplateJSLFile(new ClassPathResource("apa/clientsave/template.jsl") {
			@Override
			public InputStream getInputStream() throws IOException {
				// Only the first reader waits: after `countDown` the count is zero, so the second
				// download and any later reads go straight to the real resource.
				if (reading.getCount() > 0) {
					reading.countDown();
					try {
						goOn.await();
					} catch (InterruptedException e) {
						// `getInputStream` may only throw `IOException`, so an interrupt while
						// waiting is wrapped in one.
						throw new IOException(e);
					}
				}
				return super.getInputStream();
			}
		});
		ExecutorService users = Executors.newFixedThreadPool(2);
		try {
			Future<MockHttpServletResponse> first = users.submit(() -> download("/JSLGenerator", "P7_FIRST"));
			// Blocks until the first download is inside the template read, so the second is
			// submitted only while the first holds its subset.
			reading.await();
			Future<MockHttpServletResponse> second = users.submit(() -> download("/JSLGenerator", "P7_SECOND"));
			// The half-second gives the second download a window to run while the first is still
			// held; nothing joins on it, so this is a timing window rather than a guarantee.
			Thread.sleep(500);
			goOn.countDown();
			// The first response must still name its own subset, so the check fails if the second
			// request's subset reached the first response.
			assertEquals("attachment; filename=P7_FIRST.jsl", first.get().getHeader("Content-disposition"));
			assertTrue(first.get().getContentAsString().contains("\"SELECT * FROM G_WRNAOUT.P7_FIRST\""), first.get().getContentAsString());
			assertEquals("attachment; filename=P7_SECOND.jsl", second.get().getHeader("Content-disposition"));
		} finally {
			// Released again here so that a failure before the first release cannot leave the
			// first thread waiting forever; a count already at zero ignores it.
			goOn.countDown();
			users.shutdown();
			// The generator bean is shared by every test in the class, so the plain template is
			// put back.
			generator.setTemplateJSLFile(new ClassPathResource("apa/clientsave/template.jsl"));
		}
	}

	@Test
	void projectFileNamesTheSubsetAndItsLibrary() throws Exception {
		MockHttpServletResponse response = download("/EGProjectGenerator", "P7_VALVES");
		assertEquals("attachment; filename=P7_VALVES.egp", response.getHeader("Content-disposition"));
		// The project file is a zip archive whose first entry must be the project XML.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("project.xml", zip.getNextEntry().getName());
		// The entry is decoded as UTF-16, so it must be written in that charset for the checks
		// below to match.
		String project = new String(zip.readAllBytes(), StandardCharsets.UTF_16);
		assertTrue(project.contains("<MetaDataHost>localhost</MetaDataHost>") && project.contains("<MetaDataPort>8561</MetaDataPort>"), project);
		// The tabs and newlines are part of the expected text, so a layout change in the generated
		// XML fails this check.
		assertTrue(project.contains("<Server>AppServer</Server>\n\t\t\t<Library>Filter Subsets</Library>\n\t\t\t<Table>P7_VALVES</Table>"), project);
	}

	@Test
	void minerProjectIsCreatedOrOpened() throws Exception {
		// The time suffix gives a name no earlier run used, so the first download must take the
		// create path.
		String subset = "P7_FANS_" + System.nanoTime();
		MockHttpServletResponse created = download("/EMProjectGenerator", subset);
		List<String> runs = LocalStoredProcess.getRunLog();
		// The last entry of the run log must be the create stored process, run with this subset
		// and the user's folder id.
		assertTrue(runs.get(runs.size() - 1).endsWith("/Create Enterprise Miner Project {filteredDataSet=" + subset + ", userFolderId=F0007}"), runs.toString());
		// No project exists yet, so the redirect ends with an empty project id.
		assertEquals("http://localhost:8080/mfg/main.jnlp?projectId=", created.getRedirectedUrl());

		InformationServiceInterface info = (InformationServiceInterface) StartedWebApplication.context().getBean("informationService");
		FolderInterface home = (FolderInterface) info.getObjectByPath(null, new PathUrl("/Users/mfgadmin/My Folder"));
		// Creates a project named after the subset in the user's home folder; the second download
		// must then find it and redirect with its repository id.
		String project = info.newMetadataInFolder(home, null, "AnalyticContext", subset).getReposId();
		assertEquals("http://localhost:8080/mfg/main.jnlp?projectId=" + project, download("/EMProjectGenerator", subset).getRedirectedUrl());
	}
}
