/*
 * Checks export and import of the configuration tables through their request handlers, each
 * invoked as a given user through `RestApplication.call`. The test first seeds one property row
 * and exports it. It then uploads a changed copy and checks that an older solution version and the
 * wrong type are rejected. Next it zips the exported file into a temporary file, sets the
 * import-running flag in the distributed cache by hand, and checks that export and a path import
 * are both refused while it is set. Finally it removes the flag, imports from the path and checks
 * the guest refusal.
 */
package com.ralnoro.mfg.solutions.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCacheKey;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

/**
 * The configuration tables exported as a file and read back by the import servlet (multipart upload of the file, a
 * zip of it on a server-side path); while an import runs (the flag the import sets under its lock) export and import are refused.
 */
class ConfigurationTableServletTest {

	/**
	 * Builds the multipart body by hand: one part named fileData with filename config.sfqacfg,
	 * CRLF line ends, each boundary line prefixed "--", and the closing boundary followed by "--".
	 * The type and restype values go as request parameters beside the body.
	 */
	private static MockHttpServletResponse upload(String user, String type, String xml) throws Exception {
		String boundary = "----rest14";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"config.sfqacfg\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n" + xml + "\r\n--" + boundary + "--\r\n";
		MockHttpServletRequest request = RestApplication.request("POST", "/ConfigurationTableDataImportServlet", null, null);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.getBytes(StandardCharsets.UTF_8));
		request.addParameter("type", type);
		request.addParameter("restype", "text");
		return RestApplication.call(user, request, RestApplication.bean("configurationTableDataImportServlet", HttpRequestHandler.class));
	}

	/**
	 * No body is sent; the zip is named by a server-side path, so the file has to exist where the
	 * handler runs.
	 */
	private static MockHttpServletResponse importFromPath(String path) throws Exception {
		MockHttpServletRequest request = RestApplication.request("POST", "/ConfigurationTableDataImportServlet", null, null);
		request.addParameter("type", "zip");
		request.addParameter("path", path);
		request.addParameter("restype", "text");
		return RestApplication.call(RestApplication.DEMO, request, RestApplication.bean("configurationTableDataImportServlet", HttpRequestHandler.class));
	}

	private static MockHttpServletResponse export(MockHttpServletRequest request) throws Exception {
		return RestApplication.call(RestApplication.DEMO, request, RestApplication.bean("configurationTableDataExportServlet", HttpRequestHandler.class));
	}

	@Test
	void exportedFileImportsBackByUploadAndServerPathWithVersionCheckLockAndRefusalWithoutImportAction() throws Exception {
		// The MERGE keyed on PROPERTY_CD inserts or replaces the row, so the property starts at
		// before-import even if an earlier import changed it.
		RestApplication.update("MERGE INTO SAS_APPLICATION_CONFIG (PROPERTY_CD, GROUP_CD, PROPERTY_VALUE) KEY (PROPERTY_CD) VALUES ('REST_W14_PROPERTY', 'GENERAL', 'before-import')");
		MockHttpServletRequest exportRequest = RestApplication.request("GET", "/ConfigurationTableDataExportServlet", null, null);
		exportRequest.addParameter("type", "sfqacfg");
		MockHttpServletResponse export = export(exportRequest);
		String xml = export.getContentAsString(StandardCharsets.UTF_8);
		// `MockHttpServletResponse` looks headers up without regard to case, so this spelling
		// finds the Content-Disposition header.
		assertTrue(export.getHeader("Content-disposition").startsWith("attachment; filename=\"FIELD_QUALITY_CONFIG_"));
		// Each column value is written in its own Value element, in the order PROPERTY_CD,
		// GROUP_CD, PROPERTY_VALUE.
		assertTrue(xml.contains("<Value>REST_W14_PROPERTY</Value><Value>GENERAL</Value><Value>before-import</Value>"), xml);

		MockHttpServletResponse imported = upload(RestApplication.DEMO, "sfqacfg", xml.replace("before-import", "after-import"));
		// Success is the exact text of the bundle's success message, nothing more.
		assertEquals(RB.getStringResource("fqa.config.table.data.import.success.res.txt"), imported.getContentAsString());
		MockHttpServletResponse again = export(exportRequest);
		assertTrue(again.getContentAsString(StandardCharsets.UTF_8).contains("<Value>REST_W14_PROPERTY</Value><Value>GENERAL</Value><Value>after-import</Value>"));

		// Only the SolutionVersion attribute is changed, to 0.9, so the 400 comes from the version
		// check alone.
		MockHttpServletResponse oldVersion = upload(RestApplication.DEMO, "sfqacfg", xml.replaceFirst("SolutionVersion=\"[^\"]*\"", "SolutionVersion=\"0.9\""));
		assertEquals(400, oldVersion.getStatus());
		assertTrue(oldVersion.getContentAsString().contains("Invalid solution version 0.9 in the input file"), oldVersion.getContentAsString());
		// A well-formed file with type txt is also rejected with 400.
		assertEquals(400, upload(RestApplication.DEMO, "txt", xml).getStatus());

		File file = File.createTempFile("config", ".zip");
		// Try-with-resources closes the zip, finishing the archive before the import reads the
		// file.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("config.sfqacfg"));
			zip.write(xml.replace("before-import", "path-import").getBytes(StandardCharsets.UTF_8));
		}
		// Sets the flag that a running import holds, so the refusals can be checked without
		// starting a real import.
		FQAGeneralPurposeDistributedCache.setValue(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name(), Boolean.TRUE);
		// With the flag set, export forwards to the error page instead of sending the file.
		assertEquals("/themed/SWAErrorPage.jsp", export(exportRequest).getForwardedUrl());
		MockHttpServletResponse whileRunning = importFromPath(file.getPath());
		// The import is refused with this message while the flag is set.
		assertTrue(whileRunning.getContentAsString().contains("Configuation table import is already running."), whileRunning.getContentAsString());
		assertEquals("/themed/SWAErrorPage.jsp", export(exportRequest).getForwardedUrl(), "the refused import leaves the running import's flag");
		FQAGeneralPurposeDistributedCache.remove(FQAGeneralPurposeDistributedCacheKey.CONFIGURATION_TABLE_IMPORT_RUNNING.name()); // the running import ends
		// Once the flag is gone, the same path import succeeds.
		assertEquals(RB.getStringResource("fqa.config.table.data.import.success.res.txt"), importFromPath(file.getPath()).getContentAsString());
		assertTrue(export(exportRequest).getContentAsString(StandardCharsets.UTF_8).contains("<Value>REST_W14_PROPERTY</Value><Value>GENERAL</Value><Value>path-import</Value>"));

		MockHttpServletResponse refused = upload(RestApplication.GUEST, "sfqacfg", xml);
		// Only the body text is checked for the guest refusal, not a status code.
		assertTrue(refused.getContentAsString().contains("mfgguest user does not have priviledges to import configuration table data."), refused.getContentAsString());
	}
}
