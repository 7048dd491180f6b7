package com.ralnoro.mfg.solutions.swa.jobs.core;

import java.nio.charset.StandardCharsets;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.HttpRequestHandler;

import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;
import com.ralnoro.svcs.content.LocalContentService;

/** Posts a JSON MethodCall to SASUIServlet of the shared started application, as the UI does. */
final class DselGateway {

	private DselGateway() {
	}

	/** Input the shared-content screens need: the shared folders and the config rows naming them. */
	static void sharedFolders() throws Exception {
		JdbcTemplate jdbc = (JdbcTemplate) StartedWebApplication.context().getBean("jdbcTemplate");
		LocalContentService folders = (LocalContentService) StartedWebApplication.context().getBean("folderService");
		String[][] rows = { { "SHARED_ANALYSES_PATH", "Analyses" }, { "SHARED_DATASELECTIONS_PATH", "Data Selections" },
				{ "SHARED_DATASELECTION_TEMPLATES_PATH", "Data Selection Templates" } };
		for (String[] row : rows) {
			String path = "/Shared Data/" + row[1];
			if (folders.getFolderByPath(path, 0) == null) {
				folders.createFolder(folders.getFolderByPath("/Shared Data", 0), row[1], "shared");
			}
			jdbc.update("MERGE INTO SAS_APPLICATION_CONFIG (PROPERTY_CD, GROUP_CD, PROPERTY_VALUE) KEY (PROPERTY_CD) VALUES (?, ?, ?)",
					row[0], "GENERAL", path);
		}
		((SWAConfigurationService) StartedWebApplication.context().getBean("swaConfigurationService")).evictAllProperties();
	}

	static String param(String json) {
		return "{\"@type\":\"Param\",\"value\":" + json + "}";
	}

	static String text(String value) {
		return param("\"" + value + "\"");
	}

	static MockHttpServletResponse call(String destination, String method, String params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "POST", "/SASUIServlet");
		request.setContentType("application/json");
		request.setContent(("{\"@type\":\"MethodCall\",\"destination\":\"" + destination + "\",\"method\":\"" + method
				+ "\",\"params\":[" + params + "]}").getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		((HttpRequestHandler) StartedWebApplication.context().getBean("SASUIServlet")).handleRequest(request, response);
		return response;
	}
}
