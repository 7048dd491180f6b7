/*
 * Serves the SAS log of one batch job over HTTP. handleRequest reads batchId and batchJobId, runs
 * the inherited permission check, and loads the job through the injected BatchInfoService. It
 * refuses a job that is missing, not finished, or has no JES job id, and otherwise hands the job's
 * reference name and JES id to the inherited writeLog. Any exception raised along the way is
 * caught and turned into an error response by the inherited writeErrorResponse.
 * setBatchInfoService must be called before the first request.
 */
package com.ralnoro.mfg.solutions.swa.core.common.servlet.saslog;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchStatus;
import com.ralnoro.mfg.solutions.swa.core.batch.services.BatchInfoService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.SanitizeUtil;
import com.ralnoro.mfg.solutions.swa.webapp.common.util.SWAHttpUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BatchJobSASLogRetrievalServlet extends SASLogRetrievalServlet {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(BatchJobSASLogRetrievalServlet.class);

    /**
     * Injected through the setter below and used to look up the job by its batch id and job id.
     */
    private BatchInfoService batchInfoService;

    public void setBatchInfoService(BatchInfoService batchInfoService) {
        this.batchInfoService = batchInfoService;
    }

    public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        String batchId = SanitizeUtil.sanitize(req.getParameter("batchId"));
        String jobId = SanitizeUtil.sanitize(req.getParameter("batchJobId"));
        // Read without sanitizing; it is only compared against a literal further down and is not
        // echoed back.
        String attachment = req.getParameter("attachment");
        try {

            // Called inside the try, so anything it throws goes through the same error response
            // path as the lookup failures below.
            checkViewBatchLogPermission();

            // fetch batch job info
            final BatchJobInfo batchJobInfo = batchInfoService.getBatchJobInfo(batchId, jobId);
            if (batchJobInfo == null) {

                // The anonymous subclass keeps the English text as the raw message and overrides
                // getLocalizedMessage. That method formats a resource-bundle pattern in the
                // thread's current locale, with {0} taking batchId and {1} taking jobId, for
                // example 42 and 7.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "No record found for batchId=" + batchId + ", batchJobId=" + jobId) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.notfound.error.fmt.txt", ThreadLocalUtil.getLocale())
                                , batchId, jobId);
                    }
                };
            }

            // ensure that batch job is either in complete or error state
            if (!(BatchStatus.COMPLETED.getStatusCd().equalsIgnoreCase(batchJobInfo.getStatusCode())
                    || BatchStatus.ERROR.getStatusCd().equalsIgnoreCase(batchJobInfo.getStatusCode()))) {

                // Reached unless the job's status equals the COMPLETED or ERROR code, ignoring
                // case. A null status code also ends here, because equalsIgnoreCase(null) returns
                // false.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "Batch job is in invalid status " + batchJobInfo + " hence SAS log is not available") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.invalid.status.error.fmt.txt", ThreadLocalUtil.getLocale()), batchId, jobId);
                    }
                };
            }

            // ensure that this batch job has valid jes job id, same is required to fetch sas log
            String jesJobId = batchJobInfo.getJesJobId();
            // The JES id is passed to writeLog, so a null id stops the request here; an empty
            // string is not caught by this check.
            if (jesJobId == null) {

                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "JES job id is null for batch job " + batchJobInfo) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.jes.id.null.error.fmt.txt", ThreadLocalUtil.getLocale()), batchId, jobId);
                    }
                };
            }

            // The match ignores case, so "true" or "TRUE" sends the log as a download, while null
            // or any other value streams it inline.
            if ("TRUE".equalsIgnoreCase(attachment)) {

                // The name is the job reference name, an underscore, a short date-time in the
                // request locale, then ".log", giving for example "ClaimLoad_<short date
                // time>.log".
                String fileName = batchJobInfo.getJobRefObjectName() + "_" + LocaleUtil.getLocalizedDateTimeString(new Date(), DateFormat.SHORT, req.getLocale()) + ".log";
                SWAHttpUtils.addAttachmentContentDispositionHeader(req, res, fileName);
            }

            res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            res.setHeader("Pragma", "no-cache");
            res.setDateHeader("Expires", 0);

            writeLog(batchJobInfo.getJobRefObjectName(), jesJobId, res);

        } catch (Exception e) {

            // write error response
            writeErrorResponse(req, res, e);

            // Written after the error response has been sent; only the ids are logged, not the
            // exception.
            logger.error("Unable to write SAS log for batchId=" + batchId + ", batchJobId=" + jobId);
        }
    }
}
