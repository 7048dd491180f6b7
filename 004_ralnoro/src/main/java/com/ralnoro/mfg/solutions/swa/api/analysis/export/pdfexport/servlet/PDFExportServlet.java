/*
 * Serves a PDF download of an analysis for a stored export request. handleRequest builds the
 * export DTO from the request, loads the analysis definition, rejects analyses whose status is not
 * allowed for export, attaches the definition to the DTO, asks the PDF export service for the
 * bytes and streams them as an attachment with no-cache headers. Any failure forwards to a
 * localized error page and logs the stored request XML. The finally block deletes the export
 * request named by the exportRequestId parameter whether the export succeeded or failed, so the
 * catch block must read that XML before the finally block runs.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto.PDFExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.services.PDFExportServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.servlet.ExportServlet;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.SWAExportConst;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAHttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * servlet to execute the request to generate the PDF from the analysis data
 */
public class PDFExportServlet extends ExportServlet<PDFExportDTO> {
	
	private MfgCommonsLogger logger = LoggerUtil.getLogger(PDFExportServlet.class);
	
	/**
	 * Injected through the setter; supplies the analysis definition, including its status and
	 * name, for the requested analysis id.
	 */
	private AnalysisServiceClient analysisServiceClient;

	private PDFExportServiceClient pdfExportServiceClient;

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}
	
	public void setPdfExportServiceClient(PDFExportServiceClient pdfExportServiceClient) {
		this.pdfExportServiceClient = pdfExportServiceClient;
	}

	/**
	 * Handles the HTTP request to generate and download the PDF from the export request
	 */
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		try {
			PDFExportDTO pdfExportDTO = getRequestObject(request);
			AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(pdfExportDTO.getAnalysisId());
		
			// A status outside the export list throws here; the catch below turns it into the
			// error page and uses getLocalizedMessage for the detail text.
			if (!SWAExportConst.VALID_ANALYSIS_STATUS_FOR_EXPORT.contains(analysisDTO.getAnalysisDescriptor().getStatus())) {
				// The anonymous subclass keeps an English message for logs but overrides
				// getLocalizedMessage to format the localized resource with the analysis name,
				// using the thread's locale.
				throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST, analysisDTO.getAnalysisDescriptor().getName() + " analysis is not in completed state") {
					private static final long serialVersionUID = 1L;
					@Override
					public String getLocalizedMessage() {
						return MessageFormat.format(RB.getStringResource(
								"fqa.analysis.incomplete.error.fmt.txt",
								ThreadLocalUtil.getLocale()), analysisDTO.getAnalysisDescriptor().getName());
					}
				};
			}
			// verifyPDFExportAccess reads the analysis type from this field, so it must be set
			// before that check runs.
			pdfExportDTO.setAnalysisVO(analysisDTO);
			
			PDFExportRes pdfExport = pdfExportServiceClient.pdfExport(pdfExportDTO);
			// For an analysis named Brakes this gives Brakes_ followed by the export time
			// formatted for the DTO's locale, then .pdf.
			String fileName = analysisDTO.getAnalysisDescriptor().getName() + "_" + LocaleUtil.getLocalizedDateTimeString(pdfExportDTO.getExportedDateTimeAsJavaDate(), 3, LocaleUtil.getLocale(pdfExportDTO.getLocaleString())) + ".pdf";
			
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate"); // HTTP 1.1.
			response.setHeader("Pragma", "no-cache"); // HTTP 1.0.
			response.setDateHeader("Expires", 0); // Proxies.
			
			response.setContentType("application/pdf");
			SWAHttpUtils.addAttachmentContentDispositionHeader(request, response, fileName);			
			InputStream inputStream = new ByteArrayInputStream(pdfExport.getImageBytes());
			ServletOutputStream outputStream = response.getOutputStream();
			IOUtils.copy(inputStream, outputStream);
			// Flush before closing so buffered PDF bytes reach the client.
			outputStream.flush();
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);
		} catch (Exception e) {
			try {
				// Blanks the attachment header that may already be set, so the error page is not
				// offered as a file download.
				response.setHeader("Content-Disposition", "");
				SWAErrorPageHandler.forward(request,
						response, RB.getStringResource("fqa.export.to.pdf.error.txt", request.getLocale()),
						e.getLocalizedMessage());
			} catch (IOException e1) {
				// If forwarding to the error page fails, the client still gets a 500 status.
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				logger.error("Unable to get writer form response", e1);
			}
			String exportRequestId = request.getParameter("exportRequestId");
			String xmlReuqest = null;
			// A failure to read the request XML leaves it null; the export error is still logged.
			try {
				xmlReuqest = pdfExportServiceClient.getExportRequestXml(exportRequestId);
			} catch (WarrantyException e1) {
			}
			logger.error("Unable to export analysis output data into PDF,  exportRequestId=" + exportRequestId + " ,xmlReuqest=" + xmlReuqest, e);
		} finally {
				// Runs on success and on failure, so each export request is used only once.
				String exportRequestId = request.getParameter("exportRequestId");
				pdfExportServiceClient.deleteExportRequest(exportRequestId);
		}
	}
	
	/**
	 * Supplies the base class with the stored request XML for the exportRequestId parameter.
	 */
	@Override
	protected String getExportDataRequestXML(HttpServletRequest request)  throws WarrantyException {
		String exportRequestId = request.getParameter("exportRequestId");
		String xmlReuqest = pdfExportServiceClient.getExportRequestXml(exportRequestId);
		logger.debug("xmlReuest=" + xmlReuqest);
		return xmlReuqest;
	}
}
