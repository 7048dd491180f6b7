/*
 * Retrieves SAS log output for the job behind a domain object, as plain text lines, as line DTOs,
 * or as the error or warning lines of the job's log summary. Entry points that take a type and id
 * look the object up through the domain object meta service, turn a lookup failure into a
 * fetch-error WarrantyException, and hand the object to the matching DomainObjectMeta overload.
 * Those overloads accept the object only when it is non-null, its status is COMPLETED or ERROR
 * (ignoring case), and it carries a JES job id; they then delegate to the job-id methods. The
 * job-id methods query the job execution service, use the first task status or first task result
 * of the job, and convert JobExecutionException into a log-retrieval WarrantyException. Both
 * services are injected through setters and must be set before any call.
 */
package com.ralnoro.mfg.solutions.swa.core.common.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.solutions.swa.core.common.dto.SASLogLineDTO;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAViewSASLogService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

import java.util.ArrayList;
import java.util.List;

public class SWAViewSASLogServiceImpl implements SWAViewSASLogService {
	/**
	 * Used only by the overloads that take a type and id, each fetching with the fixed first
	 * argument "WRNA".
	 */
	private DomainObjectMetaService domainObjectMetaService;
	/**
	 * Supplies job status, job results and SAS log lines to every job-id method.
	 */
	private JobExecutionServiceInterface jobExecutionService;

	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
		this.jobExecutionService = jobExecutionService;
	}

	/**
	 * Looks up the object and returns its whole log; only MfgCommonsException from the lookup is
	 * mapped, to SWA_DOMAIN_OBJECT_FETCH_ERROR with the id and type in the message.
	 */
	@Override
	public List<String> getAllSASLogByDomainObjectMetaId(String type, String id) throws WarrantyException {
		try {
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.fetchObject("WRNA", type, id);
			return getAllSASLogByDomainObjectMeta(domainObjectMeta);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Domain object not found, id=" + id + ", type=" + type);
		}
	}

	/**
	 * Same lookup as above, but returns only the window that startIndex and maxRecords select.
	 */
	@Override
	public List<String> getSASLogByDomainObjectMetaId(String type, String id, int startIndex, int maxRecords)
			throws WarrantyException {
		try {
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.fetchObject("WRNA", type, id);
			return getSASLogByDomainObjectMeta(domainObjectMeta, startIndex, maxRecords);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Domain object not found, id=" + id + ", type=" + type);
		}
	}

	@Override
	public List<String> getAllSASLogByDomainObjectMeta(DomainObjectMeta domainObjectMeta) throws WarrantyException {
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is null");
		}
		// Both checks read the status code, and the exception is thrown only when it matches
		// neither COMPLETED nor ERROR, so a null or in-progress status is rejected before the job
		// id is read.
		if (!"COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())
				&& !"ERROR"
						.equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is in invalid status ( " + domainObjectMeta
							+ ") hence SAS log is not avaliable");
		}
		String jesJobId = domainObjectMeta.getJesJobId();
		// Without a job id there is nothing to query, so the service is never called for such an
		// object.
		if (jesJobId == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"JES job id is null for domain object " + domainObjectMeta);
		}

		// The total comes from a separate job-results query, and getTotalNumSASLogLines repeats
		// the checks above. For example, a summary reporting 250 lines leads to a request for
		// start 1 and 250 records.
		int totalNumSASLogLines = this.getTotalNumSASLogLines(domainObjectMeta);

		// The whole log is requested as one window starting at index 1 and sized to the summary's
		// line count.
		return getSASLogByJESJobId(jesJobId, 1, totalNumSASLogLines);
	}

	/**
	 * Validates like the whole-log variant, but passes startIndex and maxRecords through
	 * unchecked, so their range rules are whatever the job execution service enforces.
	 */
	@Override
	public List<String> getSASLogByDomainObjectMeta(DomainObjectMeta domainObjectMeta, int startIndex, int maxRecords)
			throws WarrantyException {
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is null");
		}
		if (!"COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())
				&& !"ERROR"
						.equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is in invalid status ( " + domainObjectMeta
							+ ") hence SAS log is not avaliable");
		}
		String jesJobId = domainObjectMeta.getJesJobId();
		if (jesJobId == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"JES job id is null for domain object " + domainObjectMeta);
		}

		return getSASLogByJESJobId(jesJobId, startIndex, maxRecords);
	}

	@Override
	public List<String> getSASLogByJESJobId(String jesJobId, int startIndex, int maxRecords) throws WarrantyException {
		try {
			JobStatus jobStatus = jobExecutionService.getJobStatus(jesJobId);
			// Only the first task in the status collection is read. An empty collection makes
			// next() throw NoSuchElementException, which the catch below does not turn into a
			// WarrantyException.
			TaskStatus taskStatus = jobStatus.getTaskStatus().iterator().next();
			// Log lines are addressed by job id plus task name, which is why the status is fetched
			// first.
			return jobExecutionService.getSASLogLines(jesJobId, taskStatus.getName(), startIndex, maxRecords);
		} catch (JobExecutionException e) {
			// The message carries only the job id; the caught exception is not passed to the
			// WarrantyException.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Unable to fetch log for jesJobId: " + jesJobId);
		}
	}

	/**
	 * Type-and-id entry point for the DTO form of a log window, with the same lookup error mapping
	 * as the other entry points.
	 */
	@Override
	public List<SASLogLineDTO> getSASLogLineItemListByDomainObjectMetaId(String type, String id, int startIndex,
			int maxRecords) throws WarrantyException {
		try {
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.fetchObject("WRNA", type, id);
			return getSASLogLineItemListByDomainObjectMeta(domainObjectMeta, startIndex, maxRecords);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Domain object not found, id=" + id + ", type=" + type);
		}
	}

	/**
	 * Same validation as the other DomainObjectMeta overloads before delegating to the DTO job-id
	 * method.
	 */
	@Override
	public List<SASLogLineDTO> getSASLogLineItemListByDomainObjectMeta(DomainObjectMeta domainObjectMeta,
			int startIndex, int maxRecords) throws WarrantyException {
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is null");
		}
		if (!"COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())
				&& !"ERROR"
						.equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is in invalid status ( " + domainObjectMeta
							+ ") hence SAS log is not avaliable");
		}
		String jesJobId = domainObjectMeta.getJesJobId();
		if (jesJobId == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"JES job id is null for domain object " + domainObjectMeta);
		}

		return getSASLogLineItemListByJESJobId(jesJobId, startIndex, maxRecords);
	}

	@Override
	public List<SASLogLineDTO> getSASLogLineItemListByJESJobId(String jesJobId, int startIndex, int maxRecords)
			throws WarrantyException {
		try {
			JobStatus jobStatus = jobExecutionService.getJobStatus(jesJobId);
			// As in getSASLogByJESJobId, only the first task's log is read.
			TaskStatus taskStatus = jobStatus.getTaskStatus().iterator().next();
			LogLineItemList sasLogSegment = jobExecutionService.getSASLogSegment(jesJobId, taskStatus.getName(),
					startIndex, maxRecords);
			List<SASLogLineDTO> logLineDTOs = new ArrayList<SASLogLineDTO>();
			// A null segment, null item list or empty item list all yield an empty list rather
			// than null.
			if (sasLogSegment != null && sasLogSegment.getItems() != null && sasLogSegment.getItems().size() > 0) {
				for (LogLineItem logLineItem : sasLogSegment.getItems()) {
					// Each LogLineItem becomes one DTO, in the order the segment returns them.
					logLineDTOs.add(new SASLogLineDTO(logLineItem));
				}
			}
			return logLineDTOs;
		} catch (JobExecutionException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Unable to fetch log for jesJobId: " + jesJobId);
		}
	}

	/**
	 * Type-and-id entry point for the error-only or warning-only lines.
	 */
	@Override
	public List<String> getSASLogByDomainObjectMetaIdAndSASLogLineType(String type, String id, String lineType)
			throws WarrantyException {
		try {
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.fetchObject("WRNA", type, id);
			return getSASLogByDomainObjectMetaAndSASLogLineType(domainObjectMeta, lineType);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Domain object not found, id=" + id + ", type=" + type);
		}
	}

	/**
	 * Validates the object as above. lineType is not checked here but in the job-id method.
	 */
	@Override
	public List<String> getSASLogByDomainObjectMetaAndSASLogLineType(DomainObjectMeta domainObjectMeta, String lineType)
			throws WarrantyException {
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is null");
		}
		if (!"COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())
				&& !"ERROR"
						.equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is in invalid status ( " + domainObjectMeta
							+ ") hence SAS log is not avaliable");
		}
		String jesJobId = domainObjectMeta.getJesJobId();
		if (jesJobId == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"JES job id is null for domain object " + domainObjectMeta);
		}

		return getSASLogByJESJobIdAndSASLogLineType(jesJobId, lineType);
	}

	@Override
	public List<String> getSASLogByJESJobIdAndSASLogLineType(String jesJobId, String lineType)
			throws WarrantyException {

		List<TaskResults> taskResults;
		try {
			// Uses job results rather than job status, because the error and warning lines come
			// from the task's SAS log summary.
			taskResults = jobExecutionService.getJobResults(jesJobId).getTaskResults();
			// A null or empty result list is reported as a log-retrieval error naming the job id.
			if (taskResults == null || taskResults.size() == 0) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
						"No task result available for jesJobId: " + jesJobId);
			}

			// Only the first task result's summary is consulted.
			SASLogSummary sasLogSummary = taskResults.get(0).getSASLogSummary();
			LogLineItemList lineItemList = new LogLineItemList();
			// lineType is compared ignoring case with the ERROR and WARNING type strings. Any
			// other value, including null, falls into the INVALID_SAS_LOG_LINE_TYPE branch.
			if (SASLogLineType.ERROR.getType().equalsIgnoreCase(lineType)) {

				lineItemList = sasLogSummary.getSASErrors();

			} else if (SASLogLineType.WARNING.getType().equalsIgnoreCase(lineType)) {
				lineItemList = sasLogSummary.getSASWarnings();
			} else {
				throw new WarrantyException(WarrantyCommonExceptionCode.INVALID_SAS_LOG_LINE_TYPE,
						"Invalid SAS log line type, the supported types are ERROR and WARNING");
			}
			List<String> logLines = new ArrayList<String>();
			// Only the text of each item is kept, in summary order.
			for (LogLineItem logLineItem : lineItemList.getItems()) {
				logLines.add(logLineItem.getLine());
			}
			return logLines;
		} catch (JobExecutionException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Unable to fetch log for jesJobId: " + jesJobId);
		}

	}

	/**
	 * Counts the lines reported by the job's log summary after the same object checks as the
	 * retrieval methods; getAllSASLogByDomainObjectMeta uses this value to size its request.
	 */
	@Override
	public int getTotalNumSASLogLines(DomainObjectMeta domainObjectMeta) throws WarrantyException {
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is null");
		}
		if (!"COMPLETED".equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())
				&& !"ERROR"
						.equalsIgnoreCase(domainObjectMeta.getObjectStatusCode())) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Domain object is in invalid status ( " + domainObjectMeta
							+ ") hence SAS log is not avaliable");
		}
		String jesJobId = domainObjectMeta.getJesJobId();
		if (jesJobId == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"JES job id is null for domain object " + domainObjectMeta);
		}

		List<TaskResults> taskResults;
		try {
			taskResults = jobExecutionService.getJobResults(jesJobId).getTaskResults();
			if (taskResults == null || taskResults.size() == 0) {
				throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
						"No task result available for jesJobId: " + jesJobId);
			}

			// The count is read from the first task result, so for a job with several task results
			// only the first one's count is returned.
			SASLogSummary sasLogSummary = taskResults.get(0).getSASLogSummary();
			return sasLogSummary.getNumLogLines();
		} catch (JobExecutionException e) {
			// Same conversion as the other job-id methods, so callers see one exception type for
			// service failures.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
					"Unable to fetch log for jesJobId: " + jesJobId);
		}

	}

	/**
	 * Type-and-id form of the count, with the same lookup error mapping as the other entry points.
	 */
	@Override
	public int getTotalNumSASLogLines(String type, String id) throws WarrantyException {
		try {
			DomainObjectMeta domainObjectMeta = domainObjectMetaService
					.fetchObject("WRNA", type, id);
			return getTotalNumSASLogLines(domainObjectMeta);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
					"Domain object not found, id=" + id + ", type=" + type);
		}
	}
}
