/*
 * Renders one batch as an HTML page from the model entry "batchInfo". The title combines the batch
 * id, its type and its localized status. A table lists each job with reference object id, name and
 * type, description, start and end times, status, and a detail link. Coded values are localized
 * through BatchViewUtil.getLocalizedValue with built resource keys. Links are built by prefixing
 * BatchUrlUtil paths with the controller URL. When any job is running or submitted, the head gets
 * a meta refresh. The page is written to the output stream as UTF-8 in three pieces, and any
 * failure while writing is rethrown as IOException.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.execute.BatchUrlUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class BatchInfoHTMLView extends AbstractView {

    /**
     * Resource key that replaces the value "NA" in the reference id, name and type columns.
     */
    private static final String BATCH_JOB_DETAIL_NOT_APPLICABLE_PROPERTY_KEY = "BatchJobDetail.NotApplicable.txt";

    /**
     * Built into keys such as "DomainObjectType.Part.txt" for a job reference type of "Part".
     */
    private static final String OBJECT_TYPE_KEY_PREFIX = "DomainObjectType.";

    /**
     * A description " Run Export " is trimmed and each space becomes a dot, giving
     * "BatchJobDetail.JobType.Run.Export.txt"; two adjacent spaces give two dots.
     */
    private static final String BATCH_JOB_TYPE_DESC_KEY_PREFIX = "BatchJobDetail.JobType.";

    /**
     * Prefix for the refresh, batch-list, step-list and auto-refresh URLs that BatchUrlUtil
     * supplies.
     */
    private String batchControllerURL;

    /**
     * Used only for the job log link under "/viewlog/batch/job".
     */
    private String applicationURL;

    public BatchInfoHTMLView(String applicationURL, String batchControllerURL) {
        this.applicationURL = applicationURL;
        this.batchControllerURL = batchControllerURL;
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Locale locale = request.getLocale();
        // A missing "batchInfo" entry fails at the next line; that is outside the try, so the
        // exception is not wrapped in IOException.
        BatchInfo batchInfo = (BatchInfo) model.get("batchInfo");
        String batchInfoStatusCode = batchInfo.getStatusCode();

        if (batchInfoStatusCode != null) {
            // The key is the status code plus ".status.export.property.label.txt", with the raw
            // code as the fallback argument.
            batchInfoStatusCode = BatchViewUtil.getLocalizedValue(batchInfoStatusCode + ".status.export.property.label.txt", locale, batchInfoStatusCode);
        }

        // The format pattern receives the batch id, batch type and localized status as arguments
        // 0, 1 and 2.
        String pageTitle = MessageFormat.format(RB.getStringResource("BatchInformationTitle.fmt.txt", locale), batchInfo.getBatchId(), batchInfo.getBatchType(),
                batchInfoStatusCode);
        try {
            response.setContentType("text/html;charset=utf-8");
            //We need batch information to be refreshed every time.
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", 0);
            ServletOutputStream out = response.getOutputStream();

            // First piece: document head, heading and the opening pre tag; the pieces concatenate,
            // so they must be written in this order.
            StringBuffer sb = new StringBuffer();
            startHtmlSyntax(sb, pageTitle, batchInfo.getBatchId(), batchInfo.hasJobInRunningOrSubmittedState());
            sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
            sb.append("<pre>").append(MFGCMiscConst.EL);
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));

            sb = new StringBuffer();
            addBatchJobList(sb, batchInfo, locale);
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));

            sb = new StringBuffer();
            sb.append("</pre>").append(MFGCMiscConst.EL);
            finishHtmlSyntax(sb);
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));

        } catch (Exception e) {
            // Any failure while writing, including a failed resource lookup, is wrapped with its
            // cause kept.
            throw new IOException("Failed to write batch progress to view", e);
        }
    }

    private void addBatchJobList(StringBuffer sb, BatchInfo batchInfo, Locale locale) {
        // A null or empty list leaves the job table with only its header row.
        List<BatchJobInfo> jobInfoList = batchInfo.getJobInfoList();
        sb.append("<table>");

        sb.append("<tr>");
        sb.append("<td>");
        // The first table holds two navigation links: reload this batch's job list, and go to the
        // list of batches.
        sb.append("<a  href=").append(batchControllerURL).append(BatchUrlUtil.getJobListUrlFor(batchInfo.getBatchId())).append(">")
                .append(RB.getStringResource("BatchPageRefresh.txt", locale)).append("</a>");
        sb.append("</td>");
        sb.append("<td>");
        sb.append("<a href=").append(batchControllerURL).append(BatchUrlUtil.getBatchListUrlFor()).append(">")
                .append(RB.getStringResource("BatchListingPage.txt", locale)).append("</a>");
        sb.append("</td>");
        sb.append("</tr>");

        sb.append("</table>");
        sb.append(MFGCMiscConst.EL);
        sb.append("<table border=\"1\" width=\"100%\">");
        sb.append("<tr>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobId.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchRefObjectId.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchRefObjectName.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchRefObjectType.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobDesc.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStartDataTime.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobEndDataTime.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStatus.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobDetail.txt", locale)).append("</th>");
        sb.append("</tr>");
        if (jobInfoList != null && jobInfoList.size() > 0) {
            // Compared ignoring case, so "na" and "Na" are also shown as the localized
            // not-applicable text.
            String notApplicableConstant = "NA";

            for (BatchJobInfo batchJobInfo : jobInfoList) {
                String jobRefObjectId = batchJobInfo.getJobRefObjectId();
                if (notApplicableConstant.equalsIgnoreCase(jobRefObjectId)) {
                    jobRefObjectId = BatchViewUtil.getLocalizedValue(BATCH_JOB_DETAIL_NOT_APPLICABLE_PROPERTY_KEY, locale, notApplicableConstant);
                }

                String jobRefObjectName = batchJobInfo.getJobRefObjectName();
                if (notApplicableConstant.equalsIgnoreCase(jobRefObjectName)) {
                    jobRefObjectName = BatchViewUtil.getLocalizedValue(BATCH_JOB_DETAIL_NOT_APPLICABLE_PROPERTY_KEY, locale, notApplicableConstant);
                }

                // Three cases: "NA" gets the not-applicable text, any other non-null type gets a
                // DomainObjectType key, and null stays null.
                String jobRefObjectType = batchJobInfo.getJobRefObjectType();
                if (notApplicableConstant.equalsIgnoreCase(jobRefObjectType)) {
                    jobRefObjectType = BatchViewUtil.getLocalizedValue(BATCH_JOB_DETAIL_NOT_APPLICABLE_PROPERTY_KEY, locale, notApplicableConstant);
                } else if (jobRefObjectType != null) {
                    jobRefObjectType = BatchViewUtil.getLocalizedValue(OBJECT_TYPE_KEY_PREFIX + jobRefObjectType + ".txt", locale, jobRefObjectType);
                }

                String jobDesc = batchJobInfo.getJobDesc();
                if (jobDesc != null) {
                    jobDesc = BatchViewUtil.getLocalizedValue(BATCH_JOB_TYPE_DESC_KEY_PREFIX + jobDesc.trim().replace(' ', '.') + ".txt", locale, jobDesc);
                }

                sb.append("<tr>");
                sb.append("<td>").append(batchJobInfo.getBatchJobId()).append("</td>");
                sb.append("<td>").append(BatchViewUtil.escapeHtml(jobRefObjectId)).append("</td>");
                sb.append("<td>").append(BatchViewUtil.escapeHtml(jobRefObjectName)).append("</td>");
                sb.append("<td>").append(BatchViewUtil.escapeHtml(jobRefObjectType)).append("</td>");
                sb.append("<td>").append(BatchViewUtil.escapeHtml(jobDesc)).append("</td>");
                // Start and end times are epoch milliseconds turned into a Date and shown in
                // MEDIUM date and time style for the locale; a null time gives an empty cell.
                sb.append("<td>").append(batchJobInfo.getStartDateTime() != null ? LocaleUtil.getLocalizedDateTimeString(
                        new Date(batchJobInfo.getStartDateTime().longValue()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "").append("</td>");
                sb.append("<td>").append(batchJobInfo.getEndDateTime() != null ? LocaleUtil.getLocalizedDateTimeString(
                        new Date(batchJobInfo.getEndDateTime().longValue()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "").append("</td>");

                String jobStatusCode = batchJobInfo.getStatusCode();
                if (jobStatusCode != null) {
                    jobStatusCode = BatchViewUtil.getLocalizedValue(jobStatusCode + ".status.export.property.label.txt", locale, jobStatusCode);
                }

                sb.append("<td>").append(jobStatusCode).append("</td>");
                // The detail cell picks the first match. Steps present link to the step list,
                // otherwise a non-null JES job id links to the job log in a new window, otherwise
                // the cell is left empty.
                if (batchJobInfo.getJobStepInfoList() != null && batchJobInfo.getJobStepInfoList().size() > 0) {
                    sb.append("<td>").append("<a href=").append(batchControllerURL)
                            .append(BatchUrlUtil.getStepListUrlFor(batchInfo.getBatchId(), batchJobInfo.getBatchJobId())).append(">").append(RB.getStringResource("BatchJobStepDetailLink.txt", locale)).append("</a>")
                            .append("</td>");
                } else if (batchJobInfo.getJesJobId() != null) {
                    // The log URL carries the batch id and batch job id as query parameters after
                    // the application URL.
                    sb.append("<td>").append("<a target=\"_blank\" href=").append(this.applicationURL).append("/viewlog/batch/job?batchId=").append(batchInfo.getBatchId()).append("&batchJobId=")
                            .append(batchJobInfo.getBatchJobId()).append(">").append(RB.getStringResource("BatchJobLogLink.txt", locale)).append("</a>").append("</td>");
                } else {
                    sb.append("<td>").append("").append("</td>");
                }

                sb.append("</tr>");
            }
        }
        sb.append("</table>");
    }

    /**
     * Opens the document and, when autoRefresh is set, adds a meta tag that reloads this batch's
     * job list after 300 seconds.
     */
    private void startHtmlSyntax(StringBuffer sb, String title, String batchId, boolean autoRefresh) {
        sb.append("<html>").append(MFGCMiscConst.EL);
        sb.append("<head>").append(MFGCMiscConst.EL);
        sb.append("<title>");
        sb.append(title);
        sb.append("</title>").append(MFGCMiscConst.EL);
        if (autoRefresh) {
            // Refresh only happens while a job is running or submitted, so the page of a finished
            // batch stays still.
            sb.append("<meta http-equiv=\"refresh\" content=\"300; url=").append(batchControllerURL).append(BatchUrlUtil.getJobListUrlFor(batchId)).append("\"/>");
        }
        sb.append("</head>").append(MFGCMiscConst.EL);
        sb.append("<body>").append(MFGCMiscConst.EL);
    }

    private void finishHtmlSyntax(StringBuffer sb) {
        sb.append("<p>");
        sb.append(RB.getStringResource("copyright.txt"));
        sb.append("</p>");
        sb.append("</body>").append(MFGCMiscConst.EL);
        sb.append("</html>").append(MFGCMiscConst.EL);
    }
}
