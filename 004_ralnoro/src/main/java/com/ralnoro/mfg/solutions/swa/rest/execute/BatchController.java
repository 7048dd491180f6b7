/*
 * Exposes batch runs over HTTP under /batch: starting runs by analysis type or by id, listing
 * batches, jobs and steps, paging through job and step logs, deleting a batch, and starting
 * scheduled scoring. Most endpoints come in pairs on the same URL, told apart by the Accept
 * header: the HTML variant returns a ModelAndView backed by a view class, and the XML/JSON variant
 * returns a ResponseEntity. The HTML execute handlers delegate to their XML/JSON twins and then
 * render either the new batch's job page or the batch list. Handlers check an authorized-action id
 * for the thread-local user before calling the batch services. They turn every exception into an
 * HTTP error through getErrorResponse, which the HTML side wraps into an error page. Returned
 * domain objects are decorated with hypermedia links built from the registered application URL
 * plus the servlet path.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.TriggerScheduledScoringProcessCommnad;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobList;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepList;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchList;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchSASLog;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchExecutionService.ExecutableType;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.BatchInfoHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.BatchListHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.ErrorHTMLView;
import com.ralnoro.mfg.solutions.swa.rest.execute.view.JobStepInfoHTMLView;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.lang.reflect.UndeclaredThrowableException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller class handles all batch execution request.
 * <p>
 * Batch Service can provides different sets of data required in different
 * formats
 * {@link org.springframework.http.MediaType#APPLICATION_XML},
 * {@link org.springframework.http.MediaType#TEXT_XML},
 * {@link org.springframework.http.MediaType#TEXT_HTML},
 * {@link org.springframework.http.MediaType#APPLICATION_JSON}
 * <p>
 * Accept header in client request defines different data representation formats.
 * </p>
 * 
 */
@RequestMapping({ "/batch" })
@Controller
public class BatchController {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

	public static final String DEFAULT_LINE_END = System.getProperty("line.separator");

	// With required=false the context can start without this bean, in which case the field stays
	// null and each handler that calls it fails inside its try block and answers 500 through
	// getErrorResponse.
	@Autowired(required = false)
	private BatchInfoService batchInfoService;

	@Autowired(required = false)
	private BatchExecutionService batchExecutionService;

	// Only used to look up this component's registration, whose URL is the base of every link and
	// view URL built here.
	@Autowired
	private ConfigurationServiceInterface configurationServiceInterface;

	// Source of the action ids that the four permission checks below compare against, keyed by the
	// user id taken from ThreadLocalUtil.
	@Autowired
	private SWAAuthorizedActionService authorizedActionsService;

	public void setBatchExecutionService(BatchExecutionService batchExecutionService) {
		this.batchExecutionService = batchExecutionService;
	}

	public void setAuthorizedActionsService(SWAAuthorizedActionService authorizedActionsService) {
		this.authorizedActionsService = authorizedActionsService;
	}

	/**
	 * Rest URL to execute batch for all requested analysis types, given as a
	 * comma separated list of type names. Invalid type names are ignored. If
	 * ALL is provided as input all analysis types get executed.
	 * 
	 */
	@RequestMapping(value = { "/analysis/types/{typesToExecute}/execute" }, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
	public ModelAndView executeBatch(final HttpServletRequest request, @PathVariable String typesToExecute, Model model) {
		// Delegating to the XML/JSON handler keeps the permission check, the run and the error
		// mapping in one place. On success the body is a BatchInfo; on failure it is the error
		// body and gets rendered as an error page.
		ResponseEntity<?> responseEntity = executeBatch(request, typesToExecute);
		if (responseEntity.getBody() instanceof BatchInfo) {
			BatchInfo batchInfo = (BatchInfo) responseEntity.getBody();
			// A run that produced jobs opens that batch's job page, which fetches the batch again
			// and checks the view permission, so a user allowed to trigger but not to view sees an
			// error page after the run has already started. A run with no jobs falls back to the
			// batch list.
			if (batchInfo.getJobInfoList() != null && batchInfo.getJobInfoList().size() > 0)
				return getJobList(request, model, batchInfo.getBatchId());
			else
				return getBatchList(request, model);
		} else
			return getHTMLErrorPage(responseEntity, request.getLocale());
	}

	/**
	 * For detail on input parameter
	 * @see #executeBatch(HttpServletRequest, String, Model)
	 */
	@RequestMapping(value = { "/analysis/types/{typesToExecute}/execute" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	public ResponseEntity<?> executeBatch(final HttpServletRequest request, @PathVariable String typesToExecute) {
		BatchInfo batchInfo = null;
		ResponseEntity<BatchInfo> res;
		try {
			// The check comes first, so a user without the trigger action never reaches type
			// parsing or the execution service.
			checkBatchTriggerPermission();
			Collection<ExecutableType> typesToRun = deriveTypesFromInput(typesToExecute);
			batchInfo = batchExecutionService.executeBatch(typesToRun);
			// Links are added only after the service returns, because they need the batch id it
			// assigned.
			addLinkToBatchInfo(batchInfo, getBatchControllerURL(request));
			res = new ResponseEntity<BatchInfo>(batchInfo, HttpStatus.OK);
		} catch (Exception exception) {
			logger.error("Error occured while executing batch", exception);
			return getErrorResponse(exception);
		}
		return res;
	}

	// Turns the comma-separated path segment into a set of executable types. Example: "a, bogus
	// ,a" yields {a} when "a" is a known name, because bogus names are logged and skipped and the
	// HashSet collapses duplicates. "x,all" returns every analysis type as soon as "all" is
	// reached, discarding what came before. ",," or only bogus names give an empty set, which is
	// still handed to the service.
	private Collection<ExecutableType> deriveTypesFromInput(String typesToExecute) {
		Collection<ExecutableType> typesToRun = new HashSet<ExecutableType>();
		StringTokenizer tokens = new StringTokenizer(typesToExecute, ",");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if ("ALL".equalsIgnoreCase(token)) {
				return ExecutableType.allAnalysisTypes();
			}
			ExecutableType executableType = ExecutableType.fromTypeName(token.trim());
			if (executableType == null) {
				logger.info("Ignoring input type '" + token + "' since it is invalid");
				continue;
			}
			typesToRun.add(executableType);
		}
		return typesToRun;
	}

	/**
	 * Rest URL to trigger forced batch for the given comma separated ids.
	 */

	@RequestMapping(value = { "/analysis/ids/{idsToExecute}/forcedexecute" }, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
	public ModelAndView forcedExecuteBatch(final HttpServletRequest request, @PathVariable String idsToExecute, Model model) {
		// Same flow as the type-based HTML handler: the XML/JSON twin does the work, then the job
		// page, the batch list or an error page is chosen from the body.
		ResponseEntity<?> responseEntity = forcedExecuteBatch(request, idsToExecute);
		if (responseEntity.getBody() instanceof BatchInfo) {
			BatchInfo batchInfo = (BatchInfo) responseEntity.getBody();
			if (batchInfo.getJobInfoList() != null && batchInfo.getJobInfoList().size() > 0)
				return getJobList(request, model, batchInfo.getBatchId());
			else
				return getBatchList(request, model);
		} else
			return getHTMLErrorPage(responseEntity, request.getLocale());
	}

	/**
	 * Triggers a forced batch for the given comma separated ids.
	 */

	@RequestMapping(value = { "/analysis/ids/{idsToExecute}/forcedexecute" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	public ResponseEntity<?> forcedExecuteBatch(final HttpServletRequest request, @PathVariable String idsToExecute) {
		BatchInfo batchInfo = null;
		ResponseEntity<BatchInfo> res;
		try {
			// The forced run needs its own action id, separate from the ordinary trigger
			// permission.
			checkForcedBatchTriggerPermission();
			List<String> ids = new ArrayList<String>();
			// Ids are passed on as given apart from trimming: order and duplicates are kept, and
			// empty segments are dropped by StringTokenizer. A blank segment is not dropped,
			// though, so "a, ,b" gives ["a", "", "b"].
			StringTokenizer tokens = new StringTokenizer(idsToExecute, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken().trim();
				ids.add(token);
			}
			batchInfo = batchExecutionService.forcedExecuteBatch(ids);
			addLinkToBatchInfo(batchInfo, getBatchControllerURL(request));
			res = new ResponseEntity<BatchInfo>(batchInfo, HttpStatus.OK);
		} catch (Exception exception) {
			logger.error("Error occured while executing batch", exception);
			return getErrorResponse(exception);
		}
		return res;
	}

	/**
	 * Get complete batch list which have been executed
	 *
	 */
	@RequestMapping(value = { "/list" }, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
	public ModelAndView getBatchList(final HttpServletRequest request, Model model) {
		// The HTML list is not decorated with links; instead the view receives the controller URL,
		// and the model carries the raw list under "batchList".
		try {
			checkViewBatchDetailsPermission();
			ModelAndView modelAndView = new ModelAndView();
			List<BatchInfo> allBatchInfo = batchInfoService.getAllBatchInfo();
			modelAndView.setView(new BatchListHTMLView(getBatchControllerURL(request)));
			modelAndView.addObject("batchList", allBatchInfo);
			return modelAndView;
		} catch (Exception exception) {
			logger.error("Error occured while retriving batch list", exception);
			return getHTMLErrorPage(exception, request.getLocale());
		}
	}

	/**
	 * Get complete batch list which have been executed or is in process
	 * 
	 */
	@RequestMapping(value = { "/list" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> getBatchList(final HttpServletRequest request) {
		// Unlike the HTML variant, each batch and its jobs and steps get links before being
		// wrapped in BatchList. getBatchControllerURL queries the configuration service once per
		// batch.
		ResponseEntity<BatchList> res;
		try {
			checkViewBatchDetailsPermission();
			List<BatchInfo> allBatchInfo = batchInfoService.getAllBatchInfo();
			for (BatchInfo bacthInfo : allBatchInfo) {
				addLinkToBatchInfo(bacthInfo, getBatchControllerURL(request));
			}
			res = new ResponseEntity<BatchList>(new BatchList(allBatchInfo), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Error occured while retriving batch list", e);
			return getErrorResponse(e);
		}
		return res;
	}

	/**
	 * Provides list of all JOBS executed as part of a batch
	 */
	@RequestMapping(value = { "/{batchId}/job/list" }, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
	public ModelAndView getJobList(final HttpServletRequest request, Model model, @PathVariable String batchId) {
		// The id is sanitized before lookup. A missing batch becomes SWA_BATCH_RESOURCE_NOT_FOUND,
		// which the error page shows as 404.
		ModelAndView modelAndView = new ModelAndView();
		try {
			checkViewBatchDetailsPermission();
			BatchInfo batchInfo = batchInfoService.getBatchInfo(SanitizeUtil.sanitize(batchId));

			if (batchInfo == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id=" + batchId);
			}
			// The view needs both the bare application URL and the controller URL, so both are
			// resolved here.
			modelAndView.setView(new BatchInfoHTMLView(getApplicationURL(), getBatchControllerURL(request)));
			modelAndView.addObject("batchInfo", batchInfo);
			return modelAndView;
		} catch (Exception exception) {
			logger.error("Error occured while retriving batch job list", exception);
			return getHTMLErrorPage(exception, request.getLocale());
		}
	}

	/**
	 * Method return back all BatchJobInfo
	 */
	@RequestMapping(value = { "/{batchId}/job/list" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> getJobList(final HttpServletRequest request, @PathVariable String batchId) {
		// The whole BatchInfo is decorated, so jobs and their steps carry links, but only its job
		// list is returned inside BatchJobList.
		ResponseEntity<BatchJobList> res;
		try {
			checkViewBatchDetailsPermission();
			BatchInfo batchInfo = batchInfoService.getBatchInfo(SanitizeUtil.sanitize(batchId));

			if (batchInfo == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id=" + batchId);
			}
			addLinkToBatchInfo(batchInfo, getBatchControllerURL(request));
			res = new ResponseEntity<BatchJobList>(new BatchJobList(batchInfo.getJobInfoList()), HttpStatus.OK);
		} catch (Exception e) {
			logger.error("Error occured while retriving batch job list", e);
			return getErrorResponse(e);
		}
		return res;
	}

	/**
	 * For a batch get the job step list
	 */
	@RequestMapping(value = { "/{batchId}/job/{batchJobId}/step/list" }, method = RequestMethod.GET, headers = "Accept=application/html,text/html")
	public ModelAndView getJobStepList(final HttpServletRequest request, Model model, @PathVariable String batchId, @PathVariable String batchJobId) {
		// Unlike the job list handlers, the ids reach getBatchJobInfo as received. An unknown pair
		// becomes a 404 error page.
		try {
			checkViewBatchDetailsPermission();
			BatchJobInfo batchJobInfo = batchInfoService.getBatchJobInfo(batchId, batchJobId);
			if (batchJobInfo == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id=" + batchId + " , batch job id=" + batchJobId);
			}
			ModelAndView modelAndView = new ModelAndView();
			modelAndView.setView(new JobStepInfoHTMLView(getApplicationURL(), getBatchControllerURL(request)));
			modelAndView.addObject("batchJobInfo", batchJobInfo);
			return modelAndView;
		} catch (Exception exception) {
			logger.error("Error occured while retriving batch job step list", exception);
			return getHTMLErrorPage(exception, request.getLocale());
		}
	}

	/**
	 * Method return back all BatchJobStepInfo
	 */
	@RequestMapping(value = { "/{batchId}/job/{batchJobId}/step/list" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> getJobStepList(final HttpServletRequest request, @PathVariable String batchId, @PathVariable String batchJobId) {

		// Links are added to the job and, through it, to each step; only the step list is
		// returned, wrapped in BatchJobStepList.
		ResponseEntity<BatchJobStepList> res;
		try {
			checkViewBatchDetailsPermission();
			BatchJobInfo batchJobInfo = batchInfoService.getBatchJobInfo(batchId, batchJobId);

			if (batchJobInfo == null) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND, "Invaild batch id=" + batchId + " , batch job id=" + batchJobId);
			}
			addLinkToBatchJobInfo(batchJobInfo, getBatchControllerURL(request));
			res = new ResponseEntity<BatchJobStepList>(new BatchJobStepList(batchJobInfo.getJobStepInfoList()), HttpStatus.OK);
		} catch (Exception exception) {
			logger.error("Error occured while retriving batch job step list", exception);
			return getErrorResponse(exception);
		}
		return res;
	}

	/**
	 * For the given batchId and batchJobId get the log information line by line
	 */
	@RequestMapping(value = { "/{batchId}/job/{batchJobId}/log" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> getJobLog(final HttpServletRequest request, @PathVariable final String batchId, @PathVariable final String batchJobId, 
			@RequestParam(value = "startIndex", required = false) Integer startIndex, @RequestParam(value = "maxRows", required = false) Integer maxRows) {
		// Sanitizing and building the relative log URL happen before the try block, so the same
		// URL serves both the Previous and Next links.
		final String validatedBatchId = SanitizeUtil.sanitize(batchId);
		final String validatedBatchJobId = SanitizeUtil.sanitize(batchJobId);
		String jobLogURL = BatchUrlUtil.getJobLogRetrievalUrlFor(validatedBatchId, validatedBatchJobId);
		try {
			checkViewBatchDetailsPermission();
			String batchControllerURL = getBatchControllerURL(request);
			BatchSASLog batchSASLog = new BatchSASLog();
			// user enter start row string
			if (startIndex == null || startIndex < 1)
				startIndex = 1;
			// user enter maximum row string
			if (maxRows == null || maxRows < 1)
				maxRows = 2000;
			batchSASLog.setFromLineNumber(startIndex);
			batchSASLog.setToLineNumber(startIndex + maxRows - 1);

			List<String> batchJobLog = batchInfoService.getBatchJobLog(validatedBatchId, validatedBatchJobId, startIndex, maxRows);
			batchSASLog.setLogLines(batchJobLog);

			if (startIndex > 1) {
				Link back = new Link(HttpMethod.GET.name(), "Previous", "/job/log", 
						batchControllerURL + jobLogURL + "?startIndex=" + (startIndex - maxRows < 1 ? 1 : startIndex - maxRows) + "&maxRows=" + maxRows);
				batchSASLog.getLinks().add(back);
			}

			// The log is read a second time at the following window purely as a probe; Next
			// appears only when that read returns lines. From the default 1/2000, the probe starts
			// at 2001.
			startIndex = startIndex + maxRows;

			batchJobLog = batchInfoService.getBatchJobLog(validatedBatchId, validatedBatchJobId, startIndex, maxRows);

			if (batchJobLog != null && batchJobLog.size() > 0) {
				Link next = new Link(HttpMethod.GET.name(), "Next", "/job/log", 
						batchControllerURL + jobLogURL + "?startIndex=" + startIndex + "&maxRows=" + maxRows);
				batchSASLog.getLinks().add(next);
			}
			return new ResponseEntity<BatchSASLog>(batchSASLog, HttpStatus.OK);

		} catch (Exception exception) {
			logger.error("Error occured while retriving batch job log", exception);
			return getErrorResponse(exception);
		}

	}

	/**
	 * For the given batchId, batchJobId and batchJobStepId get the log
	 * information line by line
	 */
	@RequestMapping(value = { "/{batchId}/job/{batchJobId}/step/{batchJobStepId}/log" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> getJobStepLog(final HttpServletRequest request, @PathVariable final String batchId, @PathVariable final String batchJobId, @PathVariable final String batchJobStepId,
			@RequestParam(value = "startIndex", required = false) Integer startIndex, @RequestParam(value = "maxRows", required = false) Integer maxRows) {
		// Same paging scheme as the job log, with the step id added to the lookup and to the link
		// URL.
		final String validatedBatchId = SanitizeUtil.sanitize(batchId);
		final String validatedBatchJobId = SanitizeUtil.sanitize(batchJobId);
		final String validatedBatchJobStepId = SanitizeUtil.sanitize(batchJobStepId);
		String stepLogURL = BatchUrlUtil.getStepLogRetrievalUrlFor(validatedBatchId, validatedBatchJobId, validatedBatchJobStepId);

		try {
			checkViewBatchDetailsPermission();
			String batchControllerURL = getBatchControllerURL(request);
			BatchSASLog batchSASLog = new BatchSASLog();
			// user enter start row string
			if (startIndex == null || startIndex < 1)
				startIndex = 1;
			// user enter maximum row string
			if (maxRows == null || maxRows < 1)
				maxRows = 2000;

			batchSASLog.setFromLineNumber(startIndex);
			batchSASLog.setToLineNumber(startIndex + maxRows - 1);

			List<String> batchJobLog = batchInfoService.getBatchJobStepLog(validatedBatchId, validatedBatchJobId, validatedBatchJobStepId, startIndex, maxRows);
			batchSASLog.setLogLines(batchJobLog);

			if (startIndex > 1) {
				Link back = new Link(HttpMethod.GET.name(), "Previous", "/job/step/log",
						batchControllerURL + stepLogURL+ "?startIndex=" + (startIndex - maxRows < 1 ? 1 : startIndex - maxRows) + "&maxRows=" + maxRows);
				batchSASLog.getLinks().add(back);
			}
			// The next window is probed by a second read, and the Next link is added only if lines
			// come back.
			startIndex = startIndex + maxRows;
			batchJobLog = batchInfoService.getBatchJobStepLog(validatedBatchId, validatedBatchJobId, validatedBatchJobStepId, startIndex, maxRows);
			if (batchJobLog != null && batchJobLog.size() > 0) {
				Link next = new Link(HttpMethod.GET.name(), "Next", "/job/step/log",
						batchControllerURL + stepLogURL +"?startIndex=" + startIndex + "&maxRows=" + maxRows);
				batchSASLog.getLinks().add(next);
			}

			return new ResponseEntity<BatchSASLog>(batchSASLog, HttpStatus.OK);
		} catch (Exception exception) {
			logger.error("Error occured while retriving batch job step log", exception);
			return getErrorResponse(exception);
		}
	}
	
	/**
	 * Delete Provided Batch Info 
	 */
	@RequestMapping(value = { "/{batchId}/delete" }, method = RequestMethod.DELETE, headers = "Accept=application/html,text/html")
	public ModelAndView  deleteBatchInfo(final HttpServletRequest request, Model model, @PathVariable String batchId) {
		// After a successful delete, the batch list is rendered through getBatchList, which checks
		// the view permission again. A delete refused by the service as SWA_BATCH_DELETE_ERROR
		// shows as 409 on the error page.
		ModelAndView modelAndView;
		try {
			checkDeleteBatchPermission();
			batchInfoService.deleteBatchInfoById(batchId);
			modelAndView = getBatchList(request,model);
		} catch (Exception exception) {
			logger.error("Error occured while deleting batch record", exception);
			modelAndView = getHTMLErrorPage(exception, request.getLocale());
		}
		
		return modelAndView;
		
	}
	
	/**
	 * Delete Provided Batch Info 
	 */
	@RequestMapping(value = { "/{batchId}/delete" }, method = RequestMethod.DELETE, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
	public ResponseEntity<?> deleteBatchInfo(final HttpServletRequest request, @PathVariable String batchId) {
		// A successful delete answers with the refreshed, linked batch list rather than a
		// confirmation. Because getBatchList catches its own failures, a user who may delete but
		// not view gets a 401 body even though the delete went through.
		ResponseEntity<?> res;
		try {
			checkDeleteBatchPermission();
			batchInfoService.deleteBatchInfoById(batchId);
			res = getBatchList(request);
		} catch (Exception exception) {
			logger.error("Error occured while deleting batch record", exception);
			res = getErrorResponse(exception);
		}
		return res;
	}

	// Builds the base for all links: the registered URL of this component, then the sanitized
	// servlet path, then "/batch/". A registration URL U and servlet path "/rest" give
	// "U/rest/batch/". Each call asks the configuration service again.
	private String getBatchControllerURL(HttpServletRequest request) {
		ApplicationRegistration applicationRegistration = configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
		return applicationRegistration.getUrl() + SanitizeUtil.sanitize(request.getServletPath()) + "/batch/";
	}

	private String getApplicationURL() {
		ApplicationRegistration applicationRegistration = configurationServiceInterface.getRegistration(SoftwareComponentUtil.getSoftwareComponentName());
		return applicationRegistration.getUrl();
	}

	// Appends to the BatchInfo's own link list, so decorating the same object twice duplicates its
	// links. Order: job-list link, delete link, then each job's links, in turn each step's. Only
	// the delete link's rel path embeds the batch id.
	private void addLinkToBatchInfo(BatchInfo batchInfo, String batchControllerURL) {
		List<Link> links = batchInfo.getLinks();
		// add link for retrieving job related information
		Link batchJobInfoLink = new Link(HttpMethod.GET.name(), "BatchJobList", "/batch/job/list", 
				batchControllerURL + BatchUrlUtil.getJobListUrlFor(batchInfo.getBatchId()));
		links.add(batchJobInfoLink);
		
		// add Batch Delete link
		Link batchDeleteInfoLink = new Link(HttpMethod.DELETE.name(), "DeleteBatch", "/batch/"+batchInfo.getBatchId()+"/delete", 
				batchControllerURL + BatchUrlUtil.getBatchDeleteUrlFor(batchInfo.getBatchId()));
		links.add(batchDeleteInfoLink);

		// add link for each job information that is part of this batch
		List<BatchJobInfo> jobInfoList = batchInfo.getJobInfoList();
		// A batch without jobs gets only its two top-level links.
		if (jobInfoList != null && jobInfoList.size() > 0) {
			for (BatchJobInfo batchJobInfo : jobInfoList) {
				addLinkToBatchJobInfo(batchJobInfo, batchControllerURL);
			}
		}
	}

	// Every job links back to the batch list. The log link is added only when the JES job id is
	// non-blank. The step-list link and per-step links are added only when the job has steps.
	private void addLinkToBatchJobInfo(BatchJobInfo batchJobInfo, String batchControllerURL) {
		List<Link> links = batchJobInfo.getLinks();
		// add link for retrieving information regarding all batch
		Link batchListLink = new Link(HttpMethod.GET.name(), "BatchList", "/batch/list", 
				batchControllerURL + BatchUrlUtil.getBatchListUrlFor());
		links.add(batchListLink);
		

		String jesJobId = batchJobInfo.getJesJobId();
		if (jesJobId != null && !jesJobId.trim().equals("")) {
			// add link for retrieving job log
			Link jobLogLink = new Link(HttpMethod.GET.name(), "BatchJobLog", "/batch/job/log", 
					batchControllerURL + BatchUrlUtil.getJobLogRetrievalUrlFor(batchJobInfo.getBatchId(),batchJobInfo.getBatchJobId()));
			links.add(jobLogLink);
		}

		List<BatchJobStepInfo> jobStepInfoList = batchJobInfo.getJobStepInfoList();
		if (jobStepInfoList != null && jobStepInfoList.size() > 0) {
			// add link for retrieving information regarding all steps for this
			// job
			Link jobStepLink = new Link(HttpMethod.GET.name(), "BatchJobStepList", "/batch/job/step/list", 
					batchControllerURL + BatchUrlUtil.getStepListUrlFor(batchJobInfo.getBatchId(), batchJobInfo.getBatchJobId()));
			links.add(jobStepLink);

			// add link for jobStep Info
			for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
				// The job's batch id is passed down because the step links need it to build the
				// job-list URL.
				addLinkToBatchJobStepInfo(batchJobInfo.getBatchId(), batchJobStepInfo, batchControllerURL);
			}
		}
	}

	// Each step links to the batch list and to its batch's job list. A log link is added only when
	// the step's JES job id is non-blank.
	private void addLinkToBatchJobStepInfo(String batchId, BatchJobStepInfo batchJobStepInfo, String batchControllerURL) {
		List<Link> links = batchJobStepInfo.getLinks();
		// add link for retrieving information regarding all batch
		Link batchListLink = new Link(HttpMethod.GET.name(), "BatchList", "/batch/list", 
				batchControllerURL + BatchUrlUtil.getBatchListUrlFor());
		links.add(batchListLink);

		// add link for retrieving information regarding all job that is part of
		// this batch
		Link batchJobInfoLink = new Link(HttpMethod.GET.name(), "BatchJobList", "/batch/job/list", 
				batchControllerURL + BatchUrlUtil.getJobListUrlFor(batchId));
		links.add(batchJobInfoLink);

		String jesJobId = batchJobStepInfo.getJesJobId();
		if (jesJobId != null && !jesJobId.trim().equals("")) {
			// add link for retrieving job step log
			Link jobLogLink = new Link(HttpMethod.GET.name(), "BatchJobStepLog", "/batch/job/step/log", 
					batchControllerURL + BatchUrlUtil.getStepLogRetrievalUrlFor(batchId, batchJobStepInfo.getBatchJobId(), batchJobStepInfo.getBatchJobStepId()));
			links.add(jobLogLink);
		}
	}

	// Maps a failure to an HTTP error body. A WarrantyException is taken either directly or from
	// inside an UndeclaredThrowableException, the wrapper a Java dynamic proxy throws when a
	// checked exception escapes. Access denied gives 401, batch already running 409, invalid input
	// 400, resource not found 404, and delete error 409. Any other code, and any other exception,
	// gives 500.
	private ResponseEntity<?> getErrorResponse(Exception exception) {
		WarrantyException swaException = null;
		if (exception instanceof UndeclaredThrowableException) {
			UndeclaredThrowableException undeclaredThrowableException = (UndeclaredThrowableException) exception;
			if (undeclaredThrowableException.getUndeclaredThrowable() instanceof WarrantyException) {
				swaException = (WarrantyException) undeclaredThrowableException.getUndeclaredThrowable();
			}
		} else if (exception instanceof WarrantyException) {
			swaException = (WarrantyException) exception;
		}

		if (swaException != null) {
			if (WarrantyCommonExceptionCode.SWA_ACCESS_DENIED.equals(swaException.getExceptionCode())) {
				return ErrorResponseFactory.newResponseEntity(HttpStatus.UNAUTHORIZED, swaException.getMessage(), "You may not have access to this resource, please contact the administrator");

			} else if (swaException.getExceptionCode() == WarrantyCommonExceptionCode.SWA_BATCH_ALREADY_RUNNING) {
				return ErrorResponseFactory.newResponseEntity(HttpStatus.CONFLICT, swaException.getMessage(), "Only one batch request can be processed at a time, please try later");
			} else if (swaException.getExceptionCode() == WarrantyCommonExceptionCode.SWA_BATCH_INVALID_INPUT) {
				return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, swaException.getMessage(), "Invalid Input");
			} else if (swaException.getExceptionCode() == WarrantyCommonExceptionCode.SWA_BATCH_RESOURCE_NOT_FOUND) {
				return ErrorResponseFactory.newResponseEntity(HttpStatus.NOT_FOUND, swaException.getMessage(), "Invalid Input");
			} else if (swaException.getExceptionCode() == WarrantyCommonExceptionCode.SWA_BATCH_DELETE_ERROR) {
				return ErrorResponseFactory.newResponseEntity(HttpStatus.CONFLICT, swaException.getMessage(), "Batch in RUNNING or SUBMITTER state cannot be deleted");
			}
		}

		// The message comes from the unwrapped WarrantyException when there is one, otherwise from
		// the exception itself. An UndeclaredThrowableException wrapping something else therefore
		// reports the wrapper's message.
		return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, (swaException != null ? swaException : exception).getMessage(), "An unexpected error has occurred, please contact the administrator");
	}

	// Lets HTML handlers turn a caught exception into an error page using the same status mapping
	// as the XML/JSON handlers.
	private ModelAndView getHTMLErrorPage(Exception exception, Locale locale) {
		ResponseEntity<?> errorResponse = getErrorResponse(exception);
		return getHTMLErrorPage(errorResponse, locale);
	}

	private ModelAndView getHTMLErrorPage(ResponseEntity<?> errorResponse, Locale locale) {
		ModelAndView modelAndView = new ModelAndView();
		// The cast requires the body built by ErrorResponseFactory; a success body passed here
		// would fail with ClassCastException.
		com.ralnoro.commons.rest.util.Error error = (com.ralnoro.commons.rest.util.Error) errorResponse.getBody();

		modelAndView.setView(new ErrorHTMLView());
		// Two localized lines are rendered: the format from ErrorCode.fmt.txt is filled with the
		// status code and the one from ErrorMessage.fmt.txt with the error message.
		modelAndView.addObject("errorLines", Arrays.asList(
				MessageFormat.format(RB.getStringResource("ErrorCode.fmt.txt", locale), errorResponse.getStatusCode()),
				MessageFormat.format(RB.getStringResource("ErrorMessage.fmt.txt", locale), error.getMessage())));

		return modelAndView;
	}

	// Each check fetches the current user's authorized action ids and throws SWA_ACCESS_DENIED,
	// which becomes 401, when the required id is absent. This one guards both type-based execution
	// and scheduled scoring.
	private void checkBatchTriggerPermission() throws Exception {
		Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!authorizedActionIdsForLoggedInUser.contains("Common.TriggerBatch")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId() + " user does not have priviledges to trigger a batch run");
		}
	}

	// Guards only the id-based forced execution endpoints.
	private void checkForcedBatchTriggerPermission() throws Exception {
		Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!authorizedActionIdsForLoggedInUser.contains("Common.TriggerForcedBatch")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId() + " user does not have priviledges to trigger a forced batch run");
		}
	}

	// Guards every read endpoint: lists, job and step lists, and both logs. It also runs again
	// when the HTML execute and delete handlers render their follow-up pages.
	private void checkViewBatchDetailsPermission() throws Exception {
		Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!authorizedActionIdsForLoggedInUser.contains("Common.ViewBatchDetails")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId() + " user does not have priviledges to access batch details");
		}
	}
	
	// Guards both delete endpoints; the follow-up list still needs the view permission separately.
	private void checkDeleteBatchPermission() throws Exception {
		Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
		if (!authorizedActionIdsForLoggedInUser.contains("Common.DeleteBatchDetails")) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED, ThreadLocalUtil.getUserId() + " user does not have priviledges to delete batch details");
		}
	}
	
	// Reuses the ordinary batch trigger permission. The command's execute() runs in the request
	// thread, so the link comes back only after it returns, and any exception it throws goes
	// through getErrorResponse.
	@RequestMapping(value = { "/schedule/scoring" }, method = RequestMethod.GET, headers = "Accept=application/xml,text/xml,application/json,text/json")
	@ResponseBody
		public ResponseEntity<?> triggerScheduleScoring(final HttpServletRequest request) {
		ResponseEntity<Link> responseEntity;
		try {
			checkBatchTriggerPermission();
			TriggerScheduledScoringProcessCommnad triggerScheduledScoringProcessCommnad=new TriggerScheduledScoringProcessCommnad();
			triggerScheduledScoringProcessCommnad.execute();
			Link scheduleScoringLink = new Link(HttpMethod.GET.name(), "Schedule scoring completed", "/schedule/scoring", 
						getBatchControllerURL(request)+"/schedule/scoring");
			HttpHeaders headers  = new HttpHeaders();
			// These headers tell clients and proxies not to store or reuse the response, so each
			// GET is answered by the server and runs the command.
			headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
			headers.add("Pragma", "no-cache");
			responseEntity = new ResponseEntity<Link>(scheduleScoringLink, headers, HttpStatus.OK);
		} catch (Exception exception) {
			logger.error("Error occured while executing batch", exception);
			return getErrorResponse(exception);
		}
		return responseEntity;
	}
}
