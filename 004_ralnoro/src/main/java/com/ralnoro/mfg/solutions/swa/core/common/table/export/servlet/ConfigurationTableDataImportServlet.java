/*
 * Imports configuration table data, after checking that the current user holds the import action.
 * The data comes either from a file on the server, when a path parameter is given, or from the
 * request itself, as an uploaded multipart item or the raw body. The type parameter picks the zip
 * or XML reader of the service. Success or failure is reported either as plain localized text,
 * when restype is "text", or as a small HTML page. Failures also get an HTTP status derived from
 * the exception code, and partial-update failures list each failed object. Every exception from
 * the import path ends in writeErrorResponse, so the caller sees a formatted report.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.export.servlet;

import com.ralnoro.mfg.commons.client.exception.ExceptionCode;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ConfigurationTableGroupDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.misc.ConfigurationTableImportExportFileType;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.springframework.web.HttpRequestHandler;
import org.springframework.web.util.HtmlUtils;

/**
 * Servlet class to import configuration table data.
 */
public class ConfigurationTableDataImportServlet implements HttpRequestHandler {

	/**
	 * The server's line separator is put after each output line, so the exact bytes of a response
	 * depend on the host platform.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Logger keyed to this class by name.
	 */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(ConfigurationTableDataImportServlet.class);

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
			throws ServletException, IOException {
		// restype is read before the try block so the error path can also choose between the text
		// and HTML formats.
		String resType = SanitizeUtil.sanitize(req.getParameter("restype"));
		try {
			// A denied user lands in the catch with SWA_ACCESS_DENIED, which is not in the 400
			// list of setErrorStatusCode and so yields status 500.
			verifyAnalysisGlobalDefaultImportAccess();
			// retrieve request data
			String filePath = SanitizeUtil.sanitize(req.getParameter("path"));
			String fileType = SanitizeUtil.sanitize(req.getParameter("type"));
			// A non-blank path means the service reads the file on the server. Extensions are
			// compared ignoring case with the extension as the receiver, so a null type simply
			// matches neither and leads to INVALID_CONFIGURATION_TABLE_IMPORT_FILE_TYPE, which
			// maps to status 400.
			if (filePath != null && filePath.trim().length() > 0) {
				// read the file from server file system
				if (ConfigurationTableImportExportFileType.ZIP.getExtension().equalsIgnoreCase(
						fileType)) {
					this.configurationTableDataService
							.importConfigurationTableDataFromZIPFilePath(filePath);
				} else if (ConfigurationTableImportExportFileType.SFQACFG.getExtension()
						.equalsIgnoreCase(fileType)) {
					this.configurationTableDataService
							.importConfigurationTableDataFromXMLFilePath(filePath);
				} else {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.INVALID_CONFIGURATION_TABLE_IMPORT_FILE_TYPE,
							"Invalid request file type, only .zip or .sfqacfg is supported");
				}
			} else {
				// read the file from request
				InputStream inputStream = getInputStream(req);
				// The upload is parsed before the type is checked, so the request body is consumed
				// even when the type is then rejected.
				if (ConfigurationTableImportExportFileType.ZIP.getExtension().equalsIgnoreCase(
						fileType)) {
					this.configurationTableDataService
							.importConfigurationTableDataFromZIPFileInputStream(inputStream);
				} else if (ConfigurationTableImportExportFileType.SFQACFG.getExtension()
						.equalsIgnoreCase(fileType)) {
					this.configurationTableDataService
							.importConfigurationTableDataFromXMLInputStream(inputStream);
				} else {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.INVALID_CONFIGURATION_TABLE_IMPORT_FILE_TYPE,
							"Invalid request file type, only .zip or .sfqacfg is supported");
				}
			}
			// Reached only when the service call returns normally; any exception skips it.
			writeSuccessResponse(res, resType);
		} catch (Exception e) {
			this.logger.error("Error occurred while exporting configuration table data", e);
			writeErrorResponse(res, resType, e);
		}
	}

	private void writeSuccessResponse(HttpServletResponse res, String resType) {
		try {
			res.setContentType("text/html; charset=UTF-8");
			PrintWriter writer = res.getWriter();
			StringBuffer sb = new StringBuffer();
			if ("text".equalsIgnoreCase(resType)) {
				sb.append(RB.getStringResource("fqa.config.table.data.import.success.res.txt",res.getLocale()));
				writer.write(sb.toString());
			} else {
				startHtmlSyntax(sb, RB.getStringResource(
						"fqa.config.table.data.import.succcess.page.header.txt", res.getLocale()));
				sb.append("<h4>").append(
						RB.getStringResource("fqa.config.table.data.import.succcess.page.header.txt",
								res.getLocale())).append("</h4>").append(lineSeparator);
				sb.append("<pre>").append(lineSeparator);
				writer.write(sb.toString());
				
				// A fresh buffer is used because the previous contents have already been written.
				sb= new StringBuffer();
				sb.append(RB.getStringResource("fqa.config.table.data.import.success.res.txt", res.getLocale()));
				sb.append(lineSeparator);
				writer.write(sb.toString());
				
				sb= new StringBuffer();
				sb.append("</pre>").append(lineSeparator);
				finishHtmlSyntax(sb);
				writer.write(sb.toString());
			}
			writer.flush();
		} catch (IOException e) {
			// Failure to get or write the response writer falls back to status 500 plus a log
			// entry.
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			this.logger.error("Unable to get writer form response", e);
		}
	}

	/**
	 * The status is set before the writer is obtained and written, because a status change after
	 * the response is committed is ignored. The layout mirrors the success page, with error
	 * details after the failure message.
	 */
	private void writeErrorResponse(HttpServletResponse res, String resType,
			Exception e) {
		try {
			setErrorStatusCode(res, e);
			res.setContentType("text/html; charset=UTF-8");
			PrintWriter writer = res.getWriter();
			StringBuffer sb = null;
			if ("text".equalsIgnoreCase(resType)) {
				sb = new StringBuffer();
				sb.append(RB.getStringResource("fqa.config.table.data.import.failure.res.txt",res.getLocale()));
				sb.append(lineSeparator);
				addErrorDetails(sb, e, res.getLocale());
				writer.write(sb.toString());
			} else {
				sb = new StringBuffer();
				startHtmlSyntax(sb, RB.getStringResource(
						"fqa.config.table.data.import.failure.page.header.txt", res.getLocale()));
				sb.append("<h4>").append(
						RB.getStringResource("fqa.config.table.data.import.failure.page.header.txt",
								res.getLocale())).append("</h4>").append(lineSeparator);
				sb.append("<pre>").append(lineSeparator);
				writer.write(sb.toString());
				
				sb = new StringBuffer();
				sb.append(RB.getStringResource("fqa.config.table.data.import.failure.res.txt",res.getLocale()));
				sb.append(lineSeparator);
				addErrorDetails(sb,e,res.getLocale());
				writer.write(sb.toString());
				
				sb = new StringBuffer();
				sb.append("</pre>").append(lineSeparator);
				finishHtmlSyntax(sb);
				writer.write(sb.toString());
			}
			writer.flush();
		} catch (IOException e1) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			this.logger.error("Unable to get writer form response", e1);
		}
	}

	/**
	 * Codes in the list give 400 and any other common code gives 500. The partial-update list does
	 * not include INVALID_CONFIGURATION_TABLE_IMPORT_FILE_TYPE, so that code gives 500 there.
	 * Exceptions of other types give 500. When the code is not a WarrantyCommonExceptionCode, no
	 * status is set and the current one stays.
	 */
	private void setErrorStatusCode(HttpServletResponse res, Exception e) {
		if (e instanceof WarrantyException) {
			WarrantyException warrantyException = (WarrantyException) e;
			ExceptionCode exceptionCode = warrantyException.getExceptionCode();
			if (exceptionCode instanceof WarrantyCommonExceptionCode) {
				switch ((WarrantyCommonExceptionCode) exceptionCode) {
				case SWA_CONFIGURATION_TABLE_EXPORT_ERROR:
				case SWA_CONFIGURATION_TABLE_IMPORT_ERROR:
				case INVALID_CONFIGURATION_TABLE_GROUP_NAME:
				case INVALID_SOLUTION_VERSION_IN_REQUEST_XML:
				case SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR:
				case SWA_CONFIGURATION_TABLE_DATA_FILE_NOT_EXIST_ERROR:
				case INVALID_CONFIGURATION_TABLE_IMPORT_FILE_TYPE:
					res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					break;
				default:
					res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					break;
				}
			}
		} else if (e instanceof WarrantyPartialUpdateException) {
			WarrantyPartialUpdateException warrantyException = (WarrantyPartialUpdateException) e;
			ExceptionCode exceptionCode = warrantyException.getExceptionCode();
			if (exceptionCode instanceof WarrantyCommonExceptionCode) {
				switch ((WarrantyCommonExceptionCode) exceptionCode) {
				case SWA_CONFIGURATION_TABLE_EXPORT_ERROR:
				case SWA_CONFIGURATION_TABLE_IMPORT_ERROR:
				case INVALID_CONFIGURATION_TABLE_GROUP_NAME:
				case INVALID_SOLUTION_VERSION_IN_REQUEST_XML:
				case SWA_CONFIGURATION_TABLE_DATA_XML_MARSHALLING_ERROR:
				case SWA_CONFIGURATION_TABLE_DATA_FILE_NOT_EXIST_ERROR:
					res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
					break;
				default:
					res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					break;
				}
			}
		} else {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Values are HTML-escaped in both the text and the HTML modes.
	 */
	@SuppressWarnings("unchecked")
	private void addErrorDetails(StringBuffer sb, Exception e, Locale locale) {
		// A partial-update report has a heading and a blank line. Then, for each failed object, it
		// has an optional group-name line, the error-message line and a blank line. Any other
		// exception contributes just its escaped message.
		if (e instanceof WarrantyPartialUpdateException) {
			sb.append(RB.getStringResource("fqa.config.table.data.import.failure.detail.txt", locale));
			sb.append(lineSeparator);
			sb.append(lineSeparator);
			WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failedObjectsData = partialUpdateException
					.getFailedObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : failedObjectsData) {
				Object source = mfgPartialUpdateExceptionData.getSource();
				// The group name line appears only when the failed source is a configuration table
				// group.
				if (source instanceof ConfigurationTableGroupDTO) {
					ConfigurationTableGroupDTO configurationTableGroupDTO = (ConfigurationTableGroupDTO) source;
					sb.append(MessageFormat.format(RB.getStringResource("fqa.config.table.data.import.failure.group.name.fmt.txt", locale),
							escapeHtml(configurationTableGroupDTO.getGroupName())));
					sb.append(lineSeparator);
				}
				sb.append(MessageFormat.format(RB.getStringResource("fqa.config.table.data.import.failure.error.message.fmt.txt", locale),
						escapeHtml(mfgPartialUpdateExceptionData.getException()
								.getLocalizedMessage())));
				sb.append(lineSeparator);
				sb.append(lineSeparator);
			}
		} else {
			sb.append(escapeHtml(e.getLocalizedMessage()));
			sb.append(lineSeparator);
		}
	}

	/**
	 * UTF-8 is set before parsing so form data decodes as UTF-8. Multipart is detected by a
	 * case-insensitive substring test on the content type. All items are parsed through a
	 * disk-backed factory before any is chosen.
	 */
	private InputStream getInputStream(HttpServletRequest request)
			throws FileUploadException, IOException {
		InputStream inputStream = null;
		request.setCharacterEncoding("UTF-8");
		if (request.getContentType() != null
				&& (request.getContentType().toLowerCase()
						.indexOf("multipart/form-data") > -1)) {
			List<FileItem> items = new ServletFileUpload(
					new DiskFileItemFactory()).parseRequest(request);
			// The first pass returns the first item posted under "fileData" or "Import
			// Configuration", ignoring case, whether or not it is a file field.
			for (FileItem item : items) {
				String fieldname = item.getFieldName();
				// Prefer the item posted under one of the known field names
				if (fieldname != null
						&& (fieldname.equalsIgnoreCase("fileData") || fieldname
								.equalsIgnoreCase("Import Configuration"))) {
					@SuppressWarnings("unused")
					String filename = FilenameUtils.getName(item.getName());
					inputStream = item.getInputStream();
					return inputStream;
				}
			}
			// If not found, pick the first file
			for (FileItem item : items) {
				// Only files, neither hidden nor a form variable
				if (!item.isFormField()) {
					@SuppressWarnings("unused")
					String filename = FilenameUtils.getName(item.getName());
					// The second pass runs only when neither field name matched; it returns the
					// first item that is not a plain form field.
					inputStream = item.getInputStream();
					return inputStream;
				}
			}
		} 	
		// When the content type is not multipart or is missing, the raw request body is used
		// directly as the file content.
		inputStream = request.getInputStream();
		return inputStream;
	}

	/**
	 * Null passes through unchanged, so a null message appends the text "null" to the report.
	 */
	private static String escapeHtml(String s) {
		return s == null ? null : HtmlUtils.htmlEscape(s);
	}

	/**
	 * The title is appended as given, without escaping; the body element is left open for
	 * finishHtmlSyntax to close.
	 */
	private void startHtmlSyntax(StringBuffer sb, String title) {
		sb.append("<html>").append(lineSeparator);
		sb.append("<head>").append(lineSeparator);
		sb.append("<title>");
		sb.append(title);
		sb.append("</title>").append(lineSeparator);
		sb.append("</head>").append(lineSeparator);
		sb.append("<body>").append(lineSeparator);
	}

	private void finishHtmlSyntax(StringBuffer sb) {
		sb.append("<p>");
		sb.append(RB.getStringResource("copyright.txt"));
		sb.append("</p>");
		sb.append("</body>").append(lineSeparator);
		sb.append("</html>").append(lineSeparator);
	}

	/**
	 * getDateInstance formats only the date part, in the style given for the locale.
	 */
	protected String getLocalizedDateTimeString(Date date, int dateFormatType, Locale locale) {
		DateFormat formatter = DateFormat.getDateInstance(dateFormatType, locale);
		return formatter.format(date);

	}

	/*
	 * Verify Analysis Global Default Import Access
	 */
	private void verifyAnalysisGlobalDefaultImportAccess()
			throws WarrantyException {
		// Same check as the export handler, but requires the action
		// Admin.ImportConfigurationTable.
		Collection<String> authorizedActionIdsForLoggedInUser = this.authorizedActionsService
				.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!(authorizedActionIdsForLoggedInUser
				.contains("Admin.ImportConfigurationTable"))) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
					ThreadLocalUtil.getUserId()
							+ " user does not have priviledges to import configuration table data.");
		}
	}
}
