/*
 * Runs Pareto analyses through AnalysisLifecycleTest and seeds the rows of their output table. It
 * then saves export requests through the package's gateway and reads each request's saved XML back
 * into its request DTO. Each format's export client is called directly, and the produced CSV text,
 * Excel sheet or first PDF page is read back. The refusal test instead goes through
 * csvExportServlet and expects a forward to the error page with an invalid-analysis-type message.
 * The security context is cleared after each test.
 */
package com.ralnoro.mfg.solutions.swa.jobs.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXB;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.dto.CSVExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.csvexport.services.CSVExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.ExcelExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.PDFExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.webapp.StartedWebApplication;

/**
 * The export servlets answer the code's own licence refusal: the analysis definition keeps only the analysis types of
 * licensed products (SWALicenseServiceImpl), and the licence stand-in licenses none. Behind that lookup, each format's export
 * client writes the rows of the analysis's output table into its file.
 */
class AnalysisExportTest {

	/** The table of an export request: the Pareto output columns, by name. */
	private static final String TABLE = "<TableName>ParetoTable</TableName><Label>Pareto W7</Label><ColumnsToInclude><Column>PRODUCT_NM</Column>"
			+ "<Column>_FREQ_</Column></ColumnsToInclude><AllRowsInclude>true</AllRowsInclude>";

	@AfterEach
	void signOut() {
		// Clears any sign-in left by the helpers so each test starts without one.
		SecurityContextHolder.clearContext();
	}

	@Test
	void exportIsRefusedByTheLicence() throws Exception {
		// No output rows are seeded here, because the refusal comes before any table is read.
		String id = AnalysisLifecycleTest.runAnalysis("Pareto W7 refused", "PARETO").getAnalysisDescriptor().getId();
		String requestId = (String) Gateway.call("csvExportServiceClient", "saveExportRequest", "<CSVExportRequest><AnalysisId>" + id
				+ "</AnalysisId></CSVExportRequest>");

		// Built on the started application's servlet context, so the servlet runs against that
		// application's beans.
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApplication.servletContext(), "GET", "/csvExportServlet");
		request.setParameter("exportRequestId", requestId);
		// The forward to the error page shows the request was refused; the attribute below gives
		// the reason.
		assertEquals("/themed/SWAErrorPage.jsp", Gateway.handle("csvExportServlet", request).getForwardedUrl());
		String refusal = (String) request.getAttribute("FQA_INVALID_USER_ERROR_MESSAGE_DETAILS");
		assertTrue(refusal.contains("Invalid analysis type"), refusal);
	}

	@Test
	void csvHoldsTheRows() throws Exception {
		AnalysisDTO analysis = completedPareto("CSV");
		// The expected CSV below pins the separator, quote and escape characters this request
		// sets.
		CSVExportDTO export = savedRequest("csvExportServiceClient", "<CSVExportRequest><AnalysisId>" + analysis.getAnalysisDescriptor().getId()
				+ "</AnalysisId>" + TABLE + "<Separator>44</Separator><Quotechar>34</Quotechar><Escapechar>34</Escapechar></CSVExportRequest>",
				CSVExportDTO.class);
		// The unmarshalled request holds only what its XML holds, so the analysis is set on it
		// before exporting.
		export.setAnalysisDTO(analysis);
		StringWriter csv = new StringWriter();
		((CSVExportServiceClient) bean("csvExportServiceClient")).csvExport(export, new PrintWriter(csv));
		// PRODUCT_NM is written under its label "Product Name", while _FREQ_ keeps its name. The
		// DOUBLE column prints 30 as "30.0", and rows follow the seeded order.
		assertEquals("\"Product Name\",\"_FREQ_\"\n\"Pump W7\",\"30.0\"\n\"Valve W7\",\"10.0\"\n", csv.toString());
	}

	@Test
	void excelSheetHoldsTheRows() throws Exception {
		AnalysisDTO analysis = completedPareto("Excel");
		ExcelExportDTO export = savedRequest("excelExportServiceClient", "<ExcelExportRequest><AnalysisId>" + analysis.getAnalysisDescriptor().getId()
				+ "</AnalysisId><TableAttributes><TableAttribute>" + TABLE + "</TableAttribute></TableAttributes></ExcelExportRequest>", ExcelExportDTO.class);
		export.setAnalysisDTO(analysis);
		byte[] file = ((ExcelExportServiceClient) bean("excelExportServiceClient")).excelExport(export).getExcelBytes();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
			// The sheet takes its name from the table's Label element, "Pareto W7".
			Sheet rows = workbook.getSheet("Pareto W7");
			assertEquals("Product Name", rows.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Pump W7", rows.getRow(1).getCell(0).getStringCellValue());
			assertEquals("Valve W7", rows.getRow(2).getCell(0).getStringCellValue());
			// Row 2 is Valve W7, whose seeded frequency 10 is kept as a numeric cell.
			assertEquals(10, rows.getRow(2).getCell(1).getNumericCellValue());
		}
	}

	@Test
	void pdfHoldsTheRows() throws Exception {
		AnalysisDTO analysis = completedPareto("PDF");
		PDFExportDTO export = savedRequest("pdfExportServiceClient", "<PDFExportRequest><AnalysisId>" + analysis.getAnalysisDescriptor().getId()
				+ "</AnalysisId><PdfOptions>2</PdfOptions><TableAttributes><TableAttribute>" + TABLE + "</TableAttribute></TableAttributes>"
				+ "</PDFExportRequest>", PDFExportDTO.class);
		export.setAnalysisVO(analysis);
		byte[] file = ((PDFExportServiceClient) bean("pdfExportServiceClient")).pdfExport(export).getImageBytes();
		// Only the first page is read, and all three texts are expected on it.
		String text = new PdfTextExtractor(new PdfReader(file)).getTextFromPage(1);
		assertTrue(text.contains("Product Name") && text.contains("Pump W7") && text.contains("Valve W7"), text);
	}

	/** A table whose request includes all columns, and names them as the request's own XML does, is read back and exported. */
	@Test
	void tableOfAllColumnsIsReadBackAndExported() throws Exception {
		AnalysisDTO analysis = completedPareto("all columns");
		String tables = "<AnalysisId>" + analysis.getAnalysisDescriptor().getId() + "</AnalysisId><TableAttributes><TableAttribute>"
				+ "<AllColumnInclude>true</AllColumnInclude>" + TABLE + "</TableAttribute></TableAttributes>";
		ExcelExportDTO excel = savedRequest("excelExportServiceClient", "<ExcelExportRequest>" + tables + "</ExcelExportRequest>", ExcelExportDTO.class);
		// With AllColumnInclude set, the request read back still lists the two columns that TABLE
		// names.
		assertEquals("[PRODUCT_NM, _FREQ_]", excel.getExcelTableAttributeDTO().iterator().next().getColumnsIncludeList().toString());
		PDFExportDTO export = savedRequest("pdfExportServiceClient", "<PDFExportRequest><PdfOptions>2</PdfOptions>" + tables + "</PDFExportRequest>",
				PDFExportDTO.class);
		export.setAnalysisVO(analysis);
		byte[] file = ((PDFExportServiceClient) bean("pdfExportServiceClient")).pdfExport(export).getImageBytes();
		String text = new PdfTextExtractor(new PdfReader(file)).getTextFromPage(1);
		assertTrue(text.contains("Product Name") && text.contains("Pump W7") && text.contains("Valve W7"), text);
	}

	/**
	 * A run Pareto analysis whose output table holds the rows its SAS code would write, and its definition as the export servlet
	 * holds it once the analysis lookup has passed: the analysis as saved, in the status of its run.
	 */
	private static AnalysisDTO completedPareto(String format) throws Exception {
		AnalysisDTO analysis = AnalysisLifecycleTest.runAnalysis("Pareto W7 " + format, "PARETO");
		String id = analysis.getAnalysisDescriptor().getId();
		// Creates and fills PARETO_OUTPUT_ plus the analysis id, with two rows: Pump W7 at 30 and
		// Valve W7 at 10.
		AnalysisResultsTest.seed("PARETO_OUTPUT_" + id, "PRODUCT_NM VARCHAR(64), \"_FREQ_\" DOUBLE", "('Pump W7', 30), ('Valve W7', 10)");
		// The descriptor returned by the run is given the status the run now has.
		analysis.getAnalysisDescriptor().setStatus(AnalysisLifecycleTest.status(id));
		return analysis;
	}

	/** The export request saved through the gateway, read back as the export servlet reads it: its saved XML into its request class. */
	private static <T> T savedRequest(String client, String xml, Class<T> type) throws Exception {
		// Saving returns the request id, which then fetches the stored XML for JAXB to unmarshal
		// into the given class.
		String requestId = (String) Gateway.call(client, "saveExportRequest", xml);
		return JAXB.unmarshal(new StringReader((String) Gateway.call(client, "getExportRequestXml", requestId)), type);
	}

	private static Object bean(String name) throws Exception {
		// Looks the bean up by name only, so callers cast the result to the client they expect.
		return StartedWebApplication.context().getBean(name);
	}
}
