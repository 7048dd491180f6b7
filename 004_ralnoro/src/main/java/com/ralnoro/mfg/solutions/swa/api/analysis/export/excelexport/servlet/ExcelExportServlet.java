/*
 * Serves an analysis export as an Excel download. handleRequest builds the export request object
 * and loads the analysis definition. It rejects analyses whose status is outside the
 * export-allowed set, passes the request to the Excel export service and streams the returned
 * bytes back as an .xlsx attachment. Any failure clears the attachment header, forwards to an
 * error page and logs the stored request XML. The stored request named by the exportRequestId
 * parameter is deleted in the finally block on success and on failure. Both service clients are
 * injected through setters and must be set before a request is handled.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.servlet;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.client.AnalysisServiceClient;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto.ExcelExportRes;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.services.ExcelExportServiceClient;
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
import java.text.DateFormat;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class ExcelExportServlet extends ExportServlet<ExcelExportDTO> {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(ExcelExportServlet.class);


	/**
	 * Injected by setAnalysisServiceClient; handleRequest uses it without a null check.
	 */
	private AnalysisServiceClient analysisServiceClient;

	private ExcelExportServiceClient excelExportServiceClient;

	public void setAnalysisServiceClient(AnalysisServiceClient analysisServiceClient) {
		this.analysisServiceClient = analysisServiceClient;
	}

	public void setExcelExportServiceClient(ExcelExportServiceClient excelExportServiceClient) {
		this.excelExportServiceClient = excelExportServiceClient;
	}

	public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			ExcelExportDTO excelExportDTO = getRequestObject(request);
			final AnalysisDTO analysisDTO = analysisServiceClient.getAnalysisDefinition(excelExportDTO.getAnalysisId());
			// An analysis whose status is not in the allowed set fails here. The anonymous
			// exception overrides getLocalizedMessage, so the error page shows a translated
			// message with the analysis name instead of the English text.
			if(!SWAExportConst.VALID_ANALYSIS_STATUS_FOR_EXPORT.contains(analysisDTO.getAnalysisDescriptor().getStatus())){
				throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_EXPORT_REQUEST,  analysisDTO.getAnalysisDescriptor().getName() + " analysis is not in completed state") {
					private static final long serialVersionUID = 1L;

					@Override
					public String getLocalizedMessage() {
						// The locale comes from ThreadLocalUtil when the message is read, which
						// happens in the catch block on the same request thread.
						return MessageFormat.format( RB.getStringResource("fqa.analysis.incomplete.error.fmt.txt", ThreadLocalUtil.getLocale()), analysisDTO.getAnalysisDescriptor().getName());
					}
				};
			}
			excelExportDTO.setAnalysisDTO(analysisDTO);
			ExcelExportRes excelExport = excelExportServiceClient.excelExport(excelExportDTO);
			// For an analysis named Claims this gives Claims_, then the short date-time text
			// formatted in the request's locale, then .xlsx.
			String fileName = analysisDTO.getAnalysisDescriptor().getName() + "_" + LocaleUtil.getLocalizedDateTimeString(excelExportDTO.getExportedDateTimeAsJavaDate(), DateFormat.SHORT, LocaleUtil.getLocale(excelExportDTO.getLocaleString())) + ".xlsx";
			// These three headers keep browsers and proxies from caching the file; an Expires
			// value of 0 is the epoch, which is already past.
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			// All headers are set before any body bytes are written, because writing can commit
			// the response.
			SWAHttpUtils.addAttachmentContentDispositionHeader(request, response, fileName);
			InputStream inputStream = new ByteArrayInputStream(excelExport.getExcelBytes());
			ServletOutputStream outputStream = response.getOutputStream();
			IOUtils.copy(inputStream, outputStream);
			outputStream.flush();
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);

		} catch (Exception e) {
			try {
				// an empty value clears the attachment header before the error page is shown
				response.setHeader("Content-Disposition", "");
				SWAErrorPageHandler.forward(request, response, RB.getStringResource("fqa.export.to.excel.error.txt", request.getLocale()), e.getLocalizedMessage());
			} catch (IOException e1) {
				// If forwarding fails with an IOException, the client gets a bare 500 status
				// instead of the error page.
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				logger.error("Unable to get writer form response", e1);
			}
			// The request XML is fetched again only for the log; if that lookup fails, the log
			// shows xmlReuqest=null.
			String exportRequestId = request.getParameter("exportRequestId");
			String xmlReuqest = null;
			try {
				xmlReuqest = excelExportServiceClient.getExportRequestXml(exportRequestId);
			} catch (WarrantyException e1) {
				// the request XML is only needed for the log message
			}
			logger.error("Unable to export analysis output data into excel,  exportRequestId=" + exportRequestId+" ,xmlReuqest="+xmlReuqest, e);
		}finally{
			// Deletion runs whether the export succeeded or failed, so the stored request does not
			// outlive this attempt.
			String exportRequestId = request.getParameter("exportRequestId");
			excelExportServiceClient.deleteExportRequest(exportRequestId);
		}
	}

	/**
	 * Returns the stored request XML for the exportRequestId parameter and logs it at debug level;
	 * a failed lookup propagates as WarrantyException.
	 */
	@Override
	protected String getExportDataRequestXML(HttpServletRequest request) throws WarrantyException {
		String exportRequestId = request.getParameter("exportRequestId");
		String xmlReuqest = excelExportServiceClient.getExportRequestXml(exportRequestId);
		logger.debug("xmlReuest="+xmlReuqest);
		return xmlReuqest;
	}

}
