/*
 * Renders an HTML page that lists every step of one batch job, taken from the model entry
 * "batchJobInfo", with labels, status text and dates in the request locale.
 * renderMergedOutputModel builds the page title and then writes the page in three UTF-8 chunks.
 * The chunks are the head and heading from startHtmlSyntax, the navigation links and step table
 * from addBatchJobStepList, and the closing footer from finishHtmlSyntax. Navigation links join
 * batchControllerURL to paths from BatchUrlUtil, and per-step log links start from applicationURL.
 * The head gets a 300-second meta refresh only while some step is running or submitted.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchJobStepInfo;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.execute.BatchUrlUtil;

import java.io.IOException;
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

public class JobStepInfoHTMLView extends AbstractView {
    /**
     * Joined by plain string concatenation to each BatchUrlUtil path, for the three navigation
     * links and for the meta refresh target.
     */
    private String batchControllerURL;
    /**
     * Start of the per-step log link, followed by the fixed path "/viewlog/batch/job/step" and
     * three id query parameters.
     */
    private String applicationURL;

    public JobStepInfoHTMLView (String applicationURL, String batchControllerURL) {
        this.applicationURL = applicationURL;
        this.batchControllerURL = batchControllerURL;
    }

    /**
     * "batchJobInfo" must be in the model: a missing entry fails here, before the try block, so
     * that error is not wrapped in the IOException below.
     */
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Locale locale = request.getLocale();
        BatchJobInfo batchJobInfo = (BatchJobInfo)model.get("batchJobInfo");
        String jobStatusCode = batchJobInfo.getStatusCode();
        if (jobStatusCode!=null){
        	// Replaces the raw code with the label stored under code +
        	// ".status.export.property.label.txt", falling back to the raw code; e.g. code RUNNING
        	// looks up "RUNNING.status.export.property.label.txt". A null code skips the lookup.
        	jobStatusCode = BatchViewUtil.getLocalizedValue(jobStatusCode + ".status.export.property.label.txt", locale, jobStatusCode);
        }
        // The title pattern receives the job id as {0}, the HTML-escaped job reference object name
        // as {1} and the status label as {2}; the same title is used for the title element and the
        // heading.
        String pageTitle = MessageFormat.format(RB.getStringResource("BatchJobStepTitle.fmt.txt", locale), batchJobInfo.getBatchJobId(), 
        		BatchViewUtil.escapeHtml(batchJobInfo.getJobRefObjectName()), jobStatusCode);

        try {
            response.setContentType("text/html;charset=UTF-8");
            // These three headers keep browsers and proxies from serving a stored copy, so each
            // manual or meta refresh fetches current step status.
            response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            response.setHeader("Pragma", "no-cache");
            response.setDateHeader("Expires", 0);
            ServletOutputStream out = response.getOutputStream();
            StringBuffer sb = new StringBuffer();
            // Auto refresh only while a step is still running or submitted
            startHtmlSyntax(sb, pageTitle, batchJobInfo.getBatchId(), batchJobInfo.getBatchJobId(), batchJobInfo.hasJobStepInRunningOrSubmittedState());
            sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
            sb.append("<pre>").append(MFGCMiscConst.EL);
            // Each chunk is encoded and sent as soon as it is built, so the head goes out before
            // the step list is assembled; sb is then replaced with a fresh buffer rather than
            // cleared.
            out.write(sb.toString().getBytes("UTF-8"));
            sb = new StringBuffer();
            addBatchJobStepList(sb, batchJobInfo, locale);
            out.write(sb.toString().getBytes("UTF-8"));
            sb = new StringBuffer();
            sb.append("</pre>").append(MFGCMiscConst.EL);
            finishHtmlSyntax(sb);
            out.write(sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure while building or writing, including one inside the helper methods, is
            // rethrown as IOException with the cause kept.
            throw new IOException("Failed to write batch progress to view", e);
        }

    }

    /**
     * construct jobStep list
     * 
     * @param sb
     * @param batchJobInfo
     * @param locale
     */
    private void addBatchJobStepList(StringBuffer sb, BatchJobInfo batchJobInfo, Locale locale) {
        // First writes a one-row table of three links: refresh this page, the batch list, and the
        // job list for this batch. Then it writes the eight-column step table. The header row is
        // always written.
        List<BatchJobStepInfo> jobStepInfoList = batchJobInfo.getJobStepInfoList();
        String stepStatusCode = null;

        sb.append("<table>");
        sb.append("<tr>");
        
        // Points at the same step-list URL that startHtmlSyntax uses for the meta refresh, so
        // manual and automatic reloads land on the same page.
        sb.append("<td>").append("<a  href=").append(batchControllerURL).append(BatchUrlUtil.getStepListUrlFor(batchJobInfo.getBatchId(),
        		batchJobInfo.getBatchJobId())).append(">").append(RB.getStringResource("BatchPageRefresh.txt", locale)).append("</a>").append("</td>");
       
        sb.append("<td>").append("<a href=").append(batchControllerURL).append(BatchUrlUtil.getBatchListUrlFor()).
		append(">").append(RB.getStringResource("BatchListingPage.txt", locale)).append("</a>").append("</td>");
        
        // The job-listing label formats the batch job id into its pattern as {0}.
        sb.append("<td>").append("<a href=").append(batchControllerURL).append(BatchUrlUtil.getJobListUrlFor(batchJobInfo.getBatchId())).
		append(">").append(MessageFormat.format(RB.getStringResource("BatchJobListingPage.fmt.txt", locale), 
				 batchJobInfo.getBatchJobId())).append("</a>").append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append(MFGCMiscConst.EL);
        sb.append("<table border=\"1\" width=\"100%\">");
        sb.append("<tr>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobId.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepId.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepName.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepStartDateTime.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepEndDateTime.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepStatus.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepOrder.txt", locale)).append("</th>");
        sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchJobStepDetail.txt", locale)).append("</th>");
        sb.append("</tr>");
        // A null or empty step list leaves the table with only its header row.
        if (jobStepInfoList != null && jobStepInfoList.size() > 0) {
            for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
                // The variable is shared across iterations but reassigned at the start of each
                // row, so no label carries over from the previous step.
                stepStatusCode = batchJobStepInfo.getStatusCode();
                if(stepStatusCode!=null){
                	stepStatusCode = BatchViewUtil.getLocalizedValue(stepStatusCode + ".status.export.property.label.txt", locale, stepStatusCode);
                }
                sb.append("<tr>");
                sb.append("<td>").append(batchJobStepInfo.getBatchJobId()).append("</td>");
                sb.append("<td>").append(batchJobStepInfo.getBatchJobStepId()).append("</td>");
                sb.append("<td>").append(BatchViewUtil.escapeHtml(batchJobStepInfo.getStepName())).append("</td>");

                // Start and end times are wrapped in Date as epoch milliseconds and shown in
                // medium date and time style for the locale; a null time gives an empty cell.
                sb.append("<td>").append((batchJobStepInfo.getStartDateTime() != null ? LocaleUtil.getLocalizedDateTimeString(
                        new Date(batchJobStepInfo.getStartDateTime()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "")).append("</td>");
                sb.append("<td>").append((batchJobStepInfo.getEndDateTime() != null ? LocaleUtil.getLocalizedDateTimeString(
                        new Date(batchJobStepInfo.getEndDateTime()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "")).append("</td>");
                sb.append("<td>").append(stepStatusCode).append("</td>");
                sb.append("<td>").append(batchJobStepInfo.getStepOrder()).append("</td>");
             
                // The log link is offered only when the step has a JES job id; otherwise an empty
                // cell keeps the row at eight columns so it lines up with the header.
                if(batchJobStepInfo.getJesJobId()!=null){
                	// Opens in a new window; e.g. ids B1, J1, S1 give applicationURL +
                	// "/viewlog/batch/job/step?batchId=B1&batchJobId=J1&batchJobStepId=S1".
                	sb.append("<td>").append("<a target=\"_blank\" href=").append(applicationURL).append("/viewlog").
						append("/batch/job/step?batchId=").append(batchJobInfo.getBatchId()).
						append("&batchJobId=").append(batchJobInfo.getBatchJobId()).
						append("&batchJobStepId=").append(batchJobStepInfo.getBatchJobStepId()).
						append(">").append(RB.getStringResource("BatchJobStepLogLink.txt", locale)).append("</a>").append("</td>");
                }else{
                	sb.append("<td>").append("").append("</td>");
                }
                sb.append("</tr>");
            }
        }
        sb.append("</table>");
    }

    /**
     * Opens html, head and body and writes the title. The body it opens is closed only by
     * finishHtmlSyntax, so the two must be called as a pair around the page content.
     */
    private void startHtmlSyntax(StringBuffer sb, String title, String batchId, String batchJobId, boolean autoRefresh) {
        sb.append("<html>").append(MFGCMiscConst.EL);
        sb.append("<head>").append(MFGCMiscConst.EL);
        sb.append("<title>");
        sb.append(title);
        sb.append("</title>").append(MFGCMiscConst.EL);
        if(autoRefresh) {
        	
            // Makes the browser reload after 300 seconds at this job's step-list URL, which
            // renders this view again and re-checks whether refreshing should continue.
            sb.append("<meta http-equiv=\"refresh\" content=\"300; url=" + batchControllerURL +
					BatchUrlUtil.getStepListUrlFor(batchId, batchJobId) + "\"/>");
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
