/*
 * Exports all configuration table data as a download, after checking that the current user holds
 * the export action. The data is loaded once from the service and written as XML straight to the
 * response, either as a bare .sfqacfg file or as the single entry of a zip archive, depending on
 * the type parameter. Any failure is logged and handed to writeErrorResponse, which turns the
 * download into an HTML error page. Both services must be injected through the setters before the
 * first request.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.export.servlet;

import com.ralnoro.mfg.commons.client.common.xml.JAXBXMLHandler;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableDataDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableImportExportFileType;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

import org.springframework.web.HttpRequestHandler;

/**
 * Servlet class to export configuration table data.
 */
public class ConfigurationTableDataExportServlet implements HttpRequestHandler {

	/**
	 * The logger is keyed to the runtime class, so a subclass logs under its own name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	private ConfigurationTableDataService configurationTableDataService;

	private SWAAuthorizedActionService authorizedActionsService;

	/**
	 * @param configurationTableDataService
	 *            the configurationTableDataService to set
	 */
	public void setConfigurationTableDataService(
			ConfigurationTableDataService configurationTableDataService) {
		this.configurationTableDataService = configurationTableDataService;
	}

	/**
	 * @param authorizedActionsService
	 *            the authorizedActionsService to set
	 */
	public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService = authorizedActionsService;
	}

	/**
	 * Called by the Web Application Container to handle the present request
	 * 
	 * @param req
	 *            request
	 * @param res
	 *            response
	 */
	@Override
	public void handleRequest(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException	{
		try {
			// The access check runs before any data is loaded or any header is set, so a denied
			// user gets no partial download; its WarrantyException is caught by the generic catch
			// below.
			verifyAnalysisGlobalDefaultExportAccess();
			ConfigurationTableDataDTO dataDTO = this.configurationTableDataService
					.getAllConfigurationTableDataWithAdditionalInfo();
			String fileType = req.getParameter("type");
			// The same name feeds the filename header, the Content-disposition header and, for
			// zips, the inner entry name; it is a fixed prefix plus the current date and time
			// formatted for the request locale.
			String fileName = "FIELD_QUALITY_CONFIG_" + LocaleUtil.getLocalizedDateTimeString(
					new Date(), 3, req.getLocale());

			// Without a type parameter the export defaults to a zip file
			if (fileType != null
					&& fileType.trim().length() != 0
					&& !fileType.equalsIgnoreCase(ConfigurationTableImportExportFileType.ZIP.getExtension())) {
				// Any non-blank type that is not the zip extension, ignoring case, reaches this
				// branch, so "xml" also yields a .sfqacfg file, while "ZIP", blank or missing give
				// a zip.
				res.setContentType("text/sfqacfg; charset=UTF-8");
				res.setHeader("filename", fileName + ".sfqacfg");
				// The quoted filename in an attachment disposition makes browsers save the body as
				// a file instead of showing it.
				res.setHeader("Content-disposition","attachment; filename=\"" + fileName + ".sfqacfg\"");
				// Write the table as an output stream
				JAXBXMLHandler.marshalUsingXMLStreamWriter(dataDTO, res.getOutputStream(), "UTF-8",
						true);
			} else {
				res.setContentType("application/zip; charset=UTF-8");
		        res.setHeader("filename", fileName + ".zip");
		        res.setHeader("Content-disposition","attachment; filename=\"" + fileName + ".zip\"");
		        // The zip wraps the servlet output stream and holds exactly one entry, named like
		        // the download but with the .sfqacfg extension.
		        ZipOutputStream zipOutputStream = new ZipOutputStream(res.getOutputStream());
		        ZipEntry zipEntry = new ZipEntry(fileName + ".sfqacfg");
		        zipOutputStream.putNextEntry(zipEntry);
		        JAXBXMLHandler.marshalUsingXMLStreamWriter(dataDTO, zipOutputStream, "UTF-8",
						true);
		        // Closing the entry and then the zip stream writes the archive trailer; without
		        // close() the client receives an incomplete archive.
		        zipOutputStream.closeEntry();
		        zipOutputStream.close();
			}

			// Commit the response
			res.flushBuffer();
		} catch (JAXBException e) {
			// JAXB and StAX failures share one message, any other exception gets a general one,
			// and all three paths end in the same error response.
			this.logger.error("Error occurred while transforming table object into XML", e);
			writeErrorResponse(req, res, e);
		} catch (XMLStreamException e) {
			this.logger.error("Error occurred while transforming table object into XML", e);
			writeErrorResponse(req, res, e);
		} catch (Exception e) {
			this.logger.error("Error occurred while exporting configuration table data", e);
			writeErrorResponse(req, res, e);
		}
	}

	/**
	 * The content type becomes HTML and Content-disposition is blanked so the error page is shown
	 * rather than saved, then the request is forwarded with a localized title and the exception's
	 * message; if that forward throws, only status 500 and a log entry remain.
	 */
	private void writeErrorResponse(HttpServletRequest req, HttpServletResponse res,
			Exception e) {
		try {
			res.setContentType("text/html; charset=UTF-8");
			res.setHeader("Content-disposition", "");
			SWAErrorPageHandler.forward(req, res, RB.getStringResource(
					"fqa.config.table.data.export.failure.error.txt", req.getLocale()),e.getLocalizedMessage());
		} catch (Exception e1) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			this.logger.error("Unable to get writer form response", e1);
		}
	}

	/*
	 * Verify Analysis Global Default Export Access
	 */
	private void verifyAnalysisGlobalDefaultExportAccess() throws WarrantyException {
		// The user id comes from a thread-local set for the request; denial throws
		// SWA_ACCESS_DENIED with the user id in the message.
		Collection<String> authorizedActionIdsForLoggedInUser = this.authorizedActionsService
				.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!(authorizedActionIdsForLoggedInUser
				.contains("Admin.ExportConfigurationTable"))) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
					ThreadLocalUtil.getUserId()+" user does not have priviledges to export configuration table data.");
		}
	}

}
