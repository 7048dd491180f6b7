/*
 * Base class for log retrieval handlers; subclasses supply handleRequest and combine the shared
 * pieces here. writeLog streams a job's log, identified by JES job id, page by page to the
 * response. writeErrorResponse turns any exception into a localized error page. Two permission
 * checks cover batch logs and domain-object logs, and a helper formats dates for the request
 * locale.
 */
package com.ralnoro.mfg.solutions.swa.core.common.servlet.saslog;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAViewSASLogService;
import com.ralnoro.mfg.solutions.swa.core.content.util.SWAContentAccessUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;

import java.io.IOException;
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

import org.springframework.web.HttpRequestHandler;

public abstract class SASLogRetrievalServlet implements HttpRequestHandler {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * Public, so subclasses and other classes end each written log line with this JVM's separator.
	 */
	public static final String DEFAULT_LINE_END = System.getProperty("line.separator");
	private SWAViewSASLogService swaViewSASLogService;
	private SWAAuthorizedActionService authorizedActionsService;


	public void setSwaViewSASLogService(SWAViewSASLogService swaViewSASLogService) {
		this.swaViewSASLogService = swaViewSASLogService;
	}

	public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService=authorizedActionsService;
	}

	/**
	 * The content type is set before getWriter, as the servlet API requires for the writer to use
	 * UTF-8. Pages are requested with a start index beginning at 1 and advancing by chunkSize, so
	 * with 10000 the calls use 1, 10001, 20001 and so on.
	 */
	protected void writeLog(String fileName, String jesJobId, HttpServletResponse res)
			throws WarrantyException, IOException {
		res.setContentType("text/plain; charset=UTF-8");
		PrintWriter writer = res.getWriter();
		int idx = 1;
		int chunkSize = 10000;
		// fetch the log page by page until an empty page is returned
		List<String> logs = swaViewSASLogService.getSASLogByJESJobId(jesJobId, idx, chunkSize);
		// A null or empty page ends the loop, so even a short final page leads to one more call,
		// which must come back empty.
		while (logs != null && logs.size() > 0) {
			for (String log : logs) {
				writer.write(log);
				writer.write(DEFAULT_LINE_END);
			}
			writer.flush();
			idx += chunkSize;
			logs = swaViewSASLogService.getSASLogByJESJobId(jesJobId, idx, chunkSize);
		} 
	}


	protected void writeErrorResponse(HttpServletRequest req, HttpServletResponse res, Exception e) {
		try {
			res.setHeader("Content-Disposition","");
			// Same handling as the ETL job log handler, but with a generic log-retrieval title; a
			// forwarding failure leaves status 500 and a log entry.
			SWAErrorPageHandler.forward(req, res,RB.getStringResource("fqa.sas.log.retrieve.error.txt", req.getLocale()), e.getLocalizedMessage());
		} catch (IOException ioe) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			logger.error("Unable to get writer form response", ioe);
		} catch (ServletException se) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			logger.error("Unable to get writer form response", se);
		} 
	}

	protected void checkViewBatchLogPermission() throws Exception {
		// Only Common.ViewBatchDetails grants access; a null action list counts as denied.
		Collection<String> actionsList=authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if ((actionsList == null || !actionsList
				.contains("Common.ViewBatchDetails"))) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,ThreadLocalUtil.getUserId()+" user does not have priviledges to access batch logs") {
				private static final long serialVersionUID = 1L; 
				public String getLocalizedMessage() { 
					return MessageFormat.format(RB.getStringResource("fqa.batch.sas.log.retrieve.error.details.fmt.txt",ThreadLocalUtil.getLocale()),ThreadLocalUtil.getUserId()); 
				} 
			};
		}
	}

	protected void checkViewDomainObjectLogPermission(String jesJobLogId,String domainObjectType) throws Exception {
		Collection<String> actionsList=authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		// Access comes from Common.ViewAllDomainObjectListAndLog alone, or from
		// Common.ViewSASLogInWS plus SWAContentAccessUtil.isReadable. isReadable is only called
		// when the first action is missing and the second is present; for example, a user holding
		// only ViewSASLogInWS is denied when the content is unreadable.
		if (!actionsList.contains("Common.ViewAllDomainObjectListAndLog") && 
				(!actionsList.contains("Common.ViewSASLogInWS")||!SWAContentAccessUtil.isReadable(jesJobLogId,domainObjectType))) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,ThreadLocalUtil.getUserId()+" user does not have priviledges to access to view log") {
				private static final long serialVersionUID=1L; 
				public String getLocalizedMessage() { 
					return MessageFormat.format(RB.getStringResource("fqa.domin.object.sas.log.retrieve.error.details.fmt.txt",ThreadLocalUtil.getLocale()),ThreadLocalUtil.getUserId()); 
				} 
			};
		}
	}

	/**
	 * Formats only the date part, via getDateInstance, in the given style such as
	 * DateFormat.SHORT. A new formatter is built per call, so no DateFormat instance, which is not
	 * thread-safe, is shared between requests.
	 */
	protected String getLocalizedDateTimeString(Date date, int dateFormatType, Locale requestLocale) {
		DateFormat dateFormat = DateFormat.getDateInstance(dateFormatType, requestLocale);
		return dateFormat.format(date);
	}


}
