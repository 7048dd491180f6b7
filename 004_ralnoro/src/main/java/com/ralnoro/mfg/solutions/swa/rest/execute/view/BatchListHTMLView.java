/*
 * Renders the batch list from the model entry "batchList" as an HTML page with a refresh link and
 * one table row per BatchInfo. renderMergedOutputModel sets no-cache headers, then writes the page
 * through the response writer in three chunks: the head and heading from startHtmlSyntax, the
 * tables from addBatchList, and the closing text from finishHtmlSyntax. The head gets a 300-second
 * meta refresh back to the list URL only when hasBatchInRunningOrSubmittedState finds a submitted
 * or running batch, so a page of finished batches does not reload itself. Every link is
 * batchControllerURL followed by a path from BatchUrlUtil.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.api.analysis.util.LocaleUtil;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchInfo;
import com.ralnoro.mfg.solutions.swa.core.batch.domain.BatchStatus;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.execute.BatchUrlUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * An HTML view that displays the batch list.
 * 
 */
public class BatchListHTMLView extends AbstractView {

	/**
	 * Base URL put in front of the refresh link, the auto-refresh target and each job-list link;
	 * it is set once by the constructor and never changed.
	 */
	private String batchControllerURL;

	/**
	 * 
	 * Class Constructor to initialize batchControllerURL
	 * 
	 * @param batchControllerURL
	 */
	public BatchListHTMLView(String batchControllerURL) {
		this.batchControllerURL = batchControllerURL;
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Set response type and headers
		Locale locale = request.getLocale();
		// The title is fetched before the try block, so a failure here propagates as it is rather
		// than being wrapped in the IOException below.
		String pageTitle = RB.getStringResource("BatchListingPageTitle.txt", locale);

		try {
			response.setContentType("text/html;charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			PrintWriter out = response.getWriter();
			StringBuffer sb = new StringBuffer();

			// Start Page Layout
			startHtmlSyntax(sb, pageTitle, hasBatchInRunningOrSubmittedState(model));
			sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
			sb.append("<pre>").append(MFGCMiscConst.EL);
			out.write(sb.toString());
			// Each section is written as soon as it is built, and a fresh buffer is started, so
			// the list table is not kept in the same buffer as the page head.
			sb = new StringBuffer();
			addBatchList(sb, model, locale);
			out.write(sb.toString());
			sb = new StringBuffer();
			sb.append("</pre>").append(MFGCMiscConst.EL);
			finishHtmlSyntax(sb);
			out.write(sb.toString());
		} catch (Exception e) {
			// Any failure while writing is rethrown as an IOException with the cause attached,
			// including a ClassCastException from a wrong "batchList" type.
			throw new IOException("Failed to write batch progress to view", e);
		}
	}

	@SuppressWarnings("unchecked")
	private void addBatchList(StringBuffer sb, Map<String, Object> model, Locale locale) {
		// A missing or empty "batchList" still yields the refresh link and a table that has only
		// its header row.
		List<BatchInfo> batchInfoList = (List<BatchInfo>) model.get("batchList");
		sb.append("<table>");
		sb.append("<tr>");
		sb.append("<td>");
		// The link target is the same URL that the auto refresh in startHtmlSyntax uses.
		sb.append("<a  href=").append(batchControllerURL).append(BatchUrlUtil.getBatchListUrlFor()).append(">")
				.append(RB.getStringResource("BatchPageRefresh.txt", locale)).append("</a>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append(MFGCMiscConst.EL);
		sb.append("<table border=\"1\" width=\"100%\">");
		sb.append("<tr>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchId.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchStartDateTime.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchEndDateTime.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchStatus.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchType.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchInvokedBy.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("BatchDetail.txt", locale))
				.append("</th>");
		sb.append("</tr>");

		if (batchInfoList != null && batchInfoList.size() > 0) {
			for (BatchInfo batchInfo : batchInfoList) {
				String statusCode = batchInfo.getStatusCode();
				if (statusCode != null) {
					// The label is looked up under the status code plus
					// STATUS_PROPERTY_KEY_SUFFIX; for example, a code "R" is looked up as
					// "R.status.export.property.label.txt", and if the lookup throws, the raw code
					// is shown instead.
					statusCode = BatchViewUtil.getLocalizedValue(
							statusCode + BatchViewUtil.STATUS_PROPERTY_KEY_SUFFIX, locale, statusCode);
				}
				sb.append("<tr>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(batchInfo.getBatchId())).append("</td>");
				// Start and end times are millisecond values wrapped in Date and formatted in
				// medium date and medium time style for the request locale; a null time leaves the
				// cell empty.
				sb.append("<td>")
						.append((batchInfo.getStartDateTime() != null) ? LocaleUtil.getLocalizedDateTimeString(new Date(
								batchInfo.getStartDateTime()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "")
						.append("</td>");
				sb.append("<td>")
						.append((batchInfo.getEndDateTime() != null) ? LocaleUtil.getLocalizedDateTimeString(new Date(
								batchInfo.getEndDateTime()), DateFormat.MEDIUM, DateFormat.MEDIUM, locale) : "")
						.append("</td>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(statusCode)).append("</td>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(batchInfo.getBatchType())).append("</td>");
				sb.append("<td>").append(BatchViewUtil.escapeHtml(batchInfo.getInvokedBy())).append("</td>");
				// The detail cell links to the batch's job list only when the job count is
				// positive. With no jobs, a batch whose raw status code matches COMPLETED,
				// ignoring case, gets the no-job text instead, and any other batch gets no seventh
				// cell at all.
				if (batchInfo.getJobCount() != null && batchInfo.getJobCount() > 0) {
					sb.append("<td>").append("<a href=").append(batchControllerURL).append(BatchUrlUtil.getJobListUrlFor(batchInfo.getBatchId())).append(">")
							.append(RB.getStringResource("BatchDetailLink.txt", locale)).append("</a>")
							.append("</td>");
				} else if (BatchStatus.COMPLETED.getStatusCd().equalsIgnoreCase(batchInfo.getStatusCode())) {
					sb.append("<td>").append(RB.getStringResource("BatchNoJob.txt", locale)).append("</td>");
				}
				sb.append("</tr>");
			}
		}
		sb.append("</table>");
	}

	private void startHtmlSyntax(StringBuffer sb, String title, boolean autoRefresh) {
		sb.append("<html>").append(MFGCMiscConst.EL);
		sb.append("<head>").append(MFGCMiscConst.EL);
		sb.append("<title>");
		sb.append(title);
		sb.append("</title>").append(MFGCMiscConst.EL);
		if (autoRefresh) {
			// The browser reloads the list URL after 300 seconds.
			sb.append("<meta http-equiv=\"refresh\" content=\"300; url=").append(batchControllerURL).append(BatchUrlUtil.getBatchListUrlFor())
					.append("\"/>");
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

	/**
	 * Returns true as soon as one batch has a non-null status code and reports itself submitted or
	 * running. A null or empty list gives false, which turns off the auto refresh.
	 */
	private boolean hasBatchInRunningOrSubmittedState(Map<String, Object> model) {
		@SuppressWarnings("unchecked")
		List<BatchInfo> batchInfoList = (List<BatchInfo>) model.get("batchList");

		/** No batch in the list */
		if ((batchInfoList == null) || (batchInfoList.size() == 0)) {
			return false;
		}

		/** has batch in submitted or running status */
		for (BatchInfo batchInfo : batchInfoList) {
			if (batchInfo.getStatusCode() != null && batchInfo.isSubmittedOrRunning()) {
				return true;
			}
		}
		return false;
	}
}
