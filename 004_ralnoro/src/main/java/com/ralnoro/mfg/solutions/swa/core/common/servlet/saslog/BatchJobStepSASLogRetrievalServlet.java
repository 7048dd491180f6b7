/*
 * Serves the SAS log of a single step within a batch job. handleRequest reads the batch, job and
 * step ids, runs the permission check, then loads the job and then the step through the injected
 * BatchInfoService. Status and JES id are taken from the step, not the job. The job contributes
 * only its reference name, which is joined with the step name to label the log and the download.
 * Every exception raised inside the try, including any from the inherited helpers, is caught and
 * reported through writeErrorResponse.
 */
package com.ralnoro.mfg.solutions.swa.core.common.servlet.saslog;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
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

public class BatchJobStepSASLogRetrievalServlet extends SASLogRetrievalServlet {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(BatchJobStepSASLogRetrievalServlet.class);

    private BatchInfoService batchInfoService;

    public void setBatchInfoService(BatchInfoService batchInfoService) {
        this.batchInfoService = batchInfoService;
    }

    public void handleRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        String batchId = SanitizeUtil.sanitize(req.getParameter("batchId"));
        String jobId = SanitizeUtil.sanitize(req.getParameter("batchJobId"));
        // Sanitized like the other ids, since it flows into the step lookup and into error
        // messages.
        String stepId = SanitizeUtil.sanitize(req.getParameter("batchJobStepId"));
        String attachment = req.getParameter("attachment");
        try {

            checkViewBatchLogPermission();

            // fetch batch job info
            final BatchJobInfo batchJobInfo = batchInfoService.getBatchJobInfo(batchId, jobId);
            // The job is looked up first, so a bad batchId and jobId pair is reported as a missing
            // job before the step is ever queried.
            if (batchJobInfo == null) {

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

            // fetch job step info
            final BatchJobStepInfo batchJobStepInfo = batchInfoService.getBatchJobStepInfo(jobId, stepId);
            // The step lookup takes only jobId and stepId; batchId is tied in only through the job
            // lookup above.
            if (batchJobStepInfo == null) {

                // The localized message fills {0}, {1} and {2} with batchId, jobId and stepId,
                // formatted in the thread's locale at the moment the message is read.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "No record found for batchId=" + batchId + ", batchJobId=" + jobId + ", batchJobStepId=" + stepId) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.step.notfound.error.fmt.txt", ThreadLocalUtil.getLocale()), batchId, jobId, stepId);
                    }
                };
            }

            // ensure that batch job step is either in complete or error state
            if (!(BatchStatus.COMPLETED.getStatusCd().equalsIgnoreCase(batchJobStepInfo.getStatusCode())
                    || BatchStatus.ERROR.getStatusCd().equalsIgnoreCase(batchJobStepInfo.getStatusCode()))) {

                // The step itself must be COMPLETED or ERROR, ignoring case. A running step or a
                // null status lands here even when the parent job has finished.
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "Batch job step is in invalid status " + batchJobStepInfo + " hence SAS log is not available") {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.step.invalid.status.error.fmt.txt", ThreadLocalUtil.getLocale()), batchId, jobId, stepId);
                    }
                };
            }

            // ensure that this batch job step has valid jes job id, same is required to fetch sas log
            String jesJobId = batchJobStepInfo.getJesJobId();
            // The JES id comes from the step, so each step's log is fetched with its own id rather
            // than the job's.
            if (jesJobId == null) {

                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_LOG_RETRIVAL_EXCEPTION,
                        "JES job id is null for batch job step " + batchJobStepInfo) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.batch.job.step.jes.id.null.error.fmt.txt", ThreadLocalUtil.getLocale()), batchId, jobId, stepId);
                    }
                };
            }

            if ("TRUE".equalsIgnoreCase(attachment)) {

                // A reference name "ClaimLoad" and a step "Extract" give "ClaimLoad_Extract_<short
                // date time>.log", with the date formatted in the response locale.
                String fileName = batchJobInfo.getJobRefObjectName() + "_" + batchJobStepInfo.getStepName() + "_"
                        + LocaleUtil.getLocalizedDateTimeString(new Date(), DateFormat.SHORT, res.getLocale()) + ".log";
                SWAHttpUtils.addAttachmentContentDispositionHeader(req, res, fileName);
            }

            res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            res.setHeader("Pragma", "no-cache");
            res.setDateHeader("Expires", 0);

            // Uses the same "reference_step" label as the file-name prefix, but without the date.
            writeLog(batchJobInfo.getJobRefObjectName() + "_" + batchJobStepInfo.getStepName(), jesJobId, res);
        } catch (Exception e) {

            // write error response
            writeErrorResponse(req, res, e);

            // All three ids are logged so the failing step can be identified.
            logger.error("Unable to write SAS log for batchId=" + batchId + ", batchJobId=" + jobId + ", batchJobStepId=" + stepId);
        }
    }
}
