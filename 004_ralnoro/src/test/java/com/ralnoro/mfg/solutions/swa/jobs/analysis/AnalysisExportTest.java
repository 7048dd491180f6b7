package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * W7: the export request saved through the gateway is read by each export servlet, which then answers the code's own licence
 * refusal: the analysis definition keeps only the analysis types of licensed products (SWALicenseServiceImpl), and the licence
 * stand-in licenses none.
 */
class AnalysisExportTest {

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	@ParameterizedTest
	@CsvSource({ "csvExportServiceClient, csvExportServlet, CSVExportRequest", "excelExportServiceClient, excelExportServlet, ExcelExportRequest",
			"pdfExportServiceClient, pdfExportServlet, PDFExportRequest" })
	void exportIsRefusedByTheLicence(String client, String servlet, String root) throws Exception {
		String id = AnalysisLifecycleTest.runAnalysis("Pareto W7 " + root, "PARETO").getAnalysisDescriptor().getId();
		String requestId = (String) Gateway.call(client, "saveExportRequest", "<" + root + "><AnalysisId>" + id + "</AnalysisId></" + root + ">");

		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/" + servlet);
		request.setParameter("exportRequestId", requestId);
		assertEquals("/themed/SWAErrorPage.jsp", Gateway.handle(servlet, request).getForwardedUrl());
		String refusal = (String) request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS");
		assertTrue(refusal.contains("Invalid analysis type"), refusal);
	}
}
