/*
 * Serves one ETL job's log file as plain text over HTTP. handleRequest checks that the caller
 * holds the ETL admin action and parses the cycle, level, job and ETL type identifiers. It then
 * looks up the cycle's log directory and the job's log file name, sets no-cache headers and, when
 * asked, download headers. It hands the joined path to writeFileTextIntoOutputStream, which reads
 * the file through a pooled workspace server session for the logged-in user and copies it line by
 * line to the response writer. Any failure ends in writeErrorResponse, which forwards to a
 * localized error page.
 */
package com.ralnoro.mfg.solutions.swa.core.common.servlet.saslog;

import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.util.ConnectionUtils;
import com.ralnoro.mfg.solutions.swa.core.common.util.LogicalServerUtils;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLJobStatusIdentifier;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.domain.ETLStatusDetails;
import com.ralnoro.mfg.solutions.swa.core.etlstatus.service.ETLStatusService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAErrorPageHandler;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAHttpUtils;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.StringHolder;
import org.springframework.web.HttpRequestHandler;

public class ETLJobLogServlet implements HttpRequestHandler {

	/**
	 * Appended after every line written, so line endings in the output follow this JVM's platform
	 * rather than the source file.
	 */
	private static final String DEFAULT_LINE_END = System
			.getProperty("line.separator");

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
	/**
	 * The three services are injected through the setters below and dereferenced directly, so they
	 * must be set before the first request.
	 */
	private SWAConfigurationService swaConfigurationService;
	private ETLStatusService etlStatusService;
	private SWAAuthorizedActionService authorizedActionsService;

	public void setSwaConfigurationService(
			SWAConfigurationService swaConfigurationService) {
		this.swaConfigurationService = swaConfigurationService;
	}

	public void setEtlStatusService(ETLStatusService etlStatusService) {
		this.etlStatusService = etlStatusService;
	}

	public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService=authorizedActionsService;
	}

	public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
	  // Declared outside the try so the catch block can log the path; it is still null if the
	  // failure comes before the path is built.
	  File file = null;
		try {
			// Runs first, so an unauthorized caller causes no status lookups and no file access.
			checkViewETLJobLogPermission();
			// Only cycleNumber goes through SanitizeUtil; the three ids go through
			// Integer.parseInt, so a missing or non-numeric value such as jobId=abc throws
			// NumberFormatException and ends on the error page.
			String cycleNumber = SanitizeUtil.sanitize(req.getParameter("cycleNumber"));
			int levelId = Integer.parseInt(req.getParameter("levelId"));
			int jobId = Integer.parseInt(req.getParameter("jobId"));
			int etlTypeId = Integer.parseInt(req.getParameter("etlTypeId"));
			String attachment = req.getParameter("attachment");
			// The cycle-level details supply the log directory, and the job-level details below
			// supply the file name.
			ETLStatusDetails etlStatusDetails = etlStatusService.getETLStatusDetails(cycleNumber);
			ETLJobStatusIdentifier etlJobStatusIdentifier = new ETLJobStatusIdentifier(cycleNumber, levelId, jobId, etlTypeId);
			ETLJobStatusDetails etlJobStatusDetails = etlStatusService.getETLJobStatusDetails(etlJobStatusIdentifier);
			if(etlJobStatusDetails == null) {
				// The anonymous subclass overrides getLocalizedMessage so the error page shows a
				// message in the thread's locale, filled with the four identifiers in the order
				// cycle, level, ETL type, job.
				throw new WarrantyException(WarrantyCommonExceptionCode.ETL_JOB_NOT_FOUND,
						"No ETL job found for cycleNumber=" + cycleNumber + ", levelId=" + levelId  + ", etlTypeId="
								+ etlTypeId + ", jobId=" + jobId) {
					private static final long serialVersionUID = 1L;
					public String getLocalizedMessage() {
			            return MessageFormat.format(
			                RB.getStringResource("fqa.etl.job.notfound.error.fmt.txt", ThreadLocalUtil.getLocale()),
			                cycleNumber, levelId, etlTypeId, jobId);
			            }
			      };
			} 
			// Both parts must be non-empty; for example, directory "/etl/logs" with an empty file
			// name stops here instead of pointing at the directory itself.
			if(StringUtil.isEmpty(etlStatusDetails.getEtlJobLogPath()) || StringUtil.isEmpty(etlJobStatusDetails.getLogFileName())) {
				throw new WarrantyException(WarrantyCommonExceptionCode.ETL_JOB_LOG_FILE_NAME_EMPTY,
						"Log file path or name is blank for cycleNumber=" + cycleNumber  + ", levelId=" + levelId  + ", etlTypeId="
								+ etlTypeId + ", jobId=" + jobId) {
					private static final long serialVersionUID = 1L;
					public String getLocalizedMessage() {
			            return MessageFormat.format(
			                RB.getStringResource("fqa.etl.job.log.file.location.invalid.error.fmt.txt", ThreadLocalUtil.getLocale()),
			                cycleNumber, levelId, etlTypeId, jobId);
			        }
			      };
			} 
			// File only joins directory and name with this JVM's separator, e.g. "/etl/logs" and
			// "job_7.log" give "/etl/logs/job_7.log"; the read itself happens on the workspace
			// server.
			file = new File(etlStatusDetails.getEtlJobLogPath(),etlJobStatusDetails.getLogFileName());
			// Any case of "true", such as "True", marks a download; the bare file name goes into a
			// custom filename header and into Content-Disposition.
			if("TRUE".equalsIgnoreCase(attachment)) {
				res.setHeader("filename", file.getName());
				SWAHttpUtils.addAttachmentContentDispositionHeader(req, res, file.getName());
			}
			res.setHeader("Cache-Control","no-cache, no-store, must-revalidate");
			res.setHeader("Pragma","no-cache");
			// An Expires date of 0 lies in the past, so together with the two headers above,
			// HTTP/1.0 and HTTP/1.1 clients treat the response as already stale.
			res.setDateHeader("Expires", 0);
			// Headers must all be set before this call, because the writer flushes each batch and
			// commits the response.
			writeFileTextIntoOutputStream(file.getPath(), res.getWriter());
		} catch (Exception e) {
			writeErrorResponse(req, res, e);
			// Logs only the exception message, not its stack trace, after the error page has been
			// attempted.
			logger.error("Unable to write SAS log for ETL job from file =" + (file == null? null: file.getPath()) + ", because "
				+ e.getMessage());
		}

	}

	/**
	 * Acquires resources in a fixed chain: user context, logical server, connection, workspace,
	 * fileref, then text stream. Each acquisition failure becomes a WORKSPACE_FILE_READ_ERROR.
	 * Those inner exceptions are still inside the outer try, so the final catch wraps them once
	 * more, and callers see the outer exception with the inner one as its cause.
	 */
	private void writeFileTextIntoOutputStream(final String filePath, final PrintWriter writer) throws WarrantyException {
		// Null until acquired, so the finally block can tell which resources exist and need
		// closing.
		UserContextInterface loggedInUserContext = null;
		LogicalServerInterface logicalServerInterface = null;
		ConnectionInterface connection = null;
		IWorkspace workspace = null;
		ITextStream streamObj = null;
		try {
			try {
				loggedInUserContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
			} catch (MfgCommonsException e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.WORKSPACE_FILE_READ_ERROR,
						"Unable to read file, error message:" + e.getMessage(), e) {
					private static final long serialVersionUID = 1L;
					public String getLocalizedMessage() {
						return MessageFormat.format(
								RB.getStringResource("fqa.etl.job.log.file.read.error.fmt.txt", ThreadLocalUtil.getLocale()),
								e.getLocalizedMessage());
					}
				};
			}
			final String pooledWorkspaceServerName = swaConfigurationService
					.getPropertyIfAvailable(SWAConfigurationService.ConfigPropertyConstant.POOLED_WORKSPACE_SERVER_NAME);
			try {
				logicalServerInterface = LogicalServerUtils.findLogicalServer(pooledWorkspaceServerName,
						loggedInUserContext);
			} catch (Exception e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.WORKSPACE_FILE_READ_ERROR,
						"Unable to read file, error message:" + e.getMessage(), e) {
					private static final long serialVersionUID = 1L;
					public String getLocalizedMessage() {
						return MessageFormat.format(
								RB.getStringResource("fqa.etl.job.log.file.read.error.fmt.txt", ThreadLocalUtil.getLocale()),
								e.getLocalizedMessage());
					}
				};
			}
			try {
				connection = ConnectionUtils.getConnection(logicalServerInterface, loggedInUserContext);
			} catch (Exception e) {
				throw new WarrantyException(WarrantyCommonExceptionCode.WORKSPACE_FILE_READ_ERROR,
						"Unable to read file, error message:" + e.getMessage(), e) {
					private static final long serialVersionUID = 1L;
					public String getLocalizedMessage() {
						return MessageFormat.format(
								RB.getStringResource("fqa.etl.job.log.file.read.error.fmt.txt", ThreadLocalUtil.getLocale()),
								e.getLocalizedMessage());
					}
				};
			}
			// Receives the fileref name actually assigned; it is declared outside the try so the
			// finally block can deassign it by that name.
			StringHolder returnName = new StringHolder();
			try {
				workspace = ConnectionUtils.getWorkspace(connection);
				// Maps filePath on the workspace server side to a fileref, requesting the name
				// SWAFILE; the JVM running this code never opens the file.
				IFileref  iFile = workspace.FileService().AssignFileref("SWAFILE","DISK", filePath,"", returnName);
				// 2 * 1024 = 2048 is the stream's buffer size, separate from the 2000-line batch
				// requested in ReadLines.
				int chunkSize = 2 * 1024;
				streamObj = iFile.OpenTextStream(StreamOpenMode.StreamOpenModeForReading, chunkSize);
				// read the file in batches of lines until the stream returns nothing more
				while (true) {
					LongSeqHolder readCnt = new LongSeqHolder();
					StringSeqHolder streamData = new StringSeqHolder();
					// Asks for up to 2000 lines per call; the loop ends when the returned array is
					// null or empty.
					streamObj.ReadLines(2000, readCnt, streamData);
					String[] lines = streamData.value;
					if (lines == null || lines.length == 0) {
						break;
					}
					for (String line : lines) {
						writer.write(line);
						writer.write(DEFAULT_LINE_END);
					} 
					// Flushing per batch sends output to the client as it is read, holding at most
					// one batch of lines at a time.
					writer.flush();
				} 
			} finally {
				// Cleanup errors are only logged, so they do not replace the read result. Each
				// step is attempted even when an earlier one fails.
				try {
					if (streamObj != null) {
						streamObj.Close();
					}
				} catch (Exception e) {
					logger.error("Unable to clean resources", e);
				}
				try {
					if (workspace != null) {
						try {
							// Deassigns before closing, because deassignment needs the open
							// workspace; if it fails, the error is logged and workspace.Close
							// still runs.
							workspace.FileService().DeassignFileref(returnName.value);
						} catch (Exception e) {
							logger.error("Unable to clean resources", e);
						}
						workspace.Close();
					}
				} catch (Exception e) {
					logger.error("Unable to clean resources", e);
				}
				try {
					if (connection != null)
						connection.close();
				} catch (Exception e) {
					logger.error("Unable to clean resources", e);
				} 
			} 
		} catch (Exception e) {
			// Catches both the wrapped acquisition errors and raw failures from the workspace,
			// fileref or stream, and presents all of them with the same localized read-error
			// template.
			throw new WarrantyException(WarrantyCommonExceptionCode.WORKSPACE_FILE_READ_ERROR,
					"Unable to read file, error message:" + e.getMessage(), e) {
				private static final long serialVersionUID = 1L;
				public String getLocalizedMessage() {
					return MessageFormat.format(
							RB.getStringResource("fqa.etl.job.log.file.read.error.fmt.txt", ThreadLocalUtil.getLocale()),
							e.getLocalizedMessage());
				}
			};
		} 
	}


	/**
	 * Blanks any Content-Disposition set for a download so the error page replaces it. The page
	 * title uses the request locale, while the detail text comes from the exception's
	 * getLocalizedMessage. If forwarding fails, only status 500 is set and the cause is logged.
	 */
	protected void writeErrorResponse(HttpServletRequest req, HttpServletResponse res, Exception e) {
		try {
			res.setHeader("Content-Disposition","");
			SWAErrorPageHandler.forward(req, res,
					RB.getStringResource("fqa.etl.job.sas.log.retrieve.error.txt", req.getLocale()), e.getLocalizedMessage());
		} catch (IOException ioe) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			logger.error("Unable to get writer form response", ioe);
		} catch (ServletException se) {
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			logger.error("Unable to get writer form response", se);
		} 
	}

	protected void checkViewETLJobLogPermission() throws Exception {
		// A null action list is treated the same as a list without
		// Common.AdminWSETLStatusCategoryLoad, which is the only action that grants access.
		Collection<String> actionsList = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (actionsList == null
				|| !actionsList.contains("Common.AdminWSETLStatusCategoryLoad")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
					ThreadLocalUtil.getUserId() + " user does not have priviledges to access ETL job logs") {
				private static final long serialVersionUID = 1L;
				public String getLocalizedMessage() {
					return MessageFormat.format(
							RB.getStringResource("fqa.etl.job.sas.log.retrieve.error.details.fmt.txt", ThreadLocalUtil.getLocale()),
							ThreadLocalUtil.getUserId());
				}
			};
		}
	}

}
