package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.mfg.solutions.swa.rest.dto.DomainObject;
import com.ralnoro.mfg.solutions.swa.rest.dto.DomainObjectList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * An HTML view that displays the domain object list details.
 * 
 */
public class DomainObjectListHTMLView extends AbstractView {

	/**
	 * Prefix for each row's viewlog link.
	 */
	private String applicationUrl;
	
	/**
	 * Joined to domainObjectListRelUrlPattern by plain concatenation to form both the refresh link
	 * and the auto-refresh target.
	 */
	private String domainObjectControllerUrl;
	
	private String domainObjectListRelUrlPattern;
	
	/**
	 * Leaves all three URLs null; links built from them then contain the text "null", because
	 * StringBuffer.append writes a null String that way.
	 */
	public DomainObjectListHTMLView() {
	}
	
	public DomainObjectListHTMLView(String applicationUrl, String domainObjectControllerUrl, String domainObjectListRelUrlPattern) {
		this.applicationUrl = applicationUrl;
		this.domainObjectControllerUrl = domainObjectControllerUrl;
		this.domainObjectListRelUrlPattern = domainObjectListRelUrlPattern;
	}
	/*
	 * This is override of the existing method of AbstractView to create the html file showing the domain objects. 
	 */
	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Set response type and headers
		Locale locale = request.getLocale();
		// The title is fetched outside the try block, so a failure here is not wrapped in the
		// IOException below.
		String pageTitle = RB.getStringResource("DomainObjectListingPageTitle.txt", locale);
		
		try {
			// Only the content type is set here; no cache-control headers are added.
			response.setContentType("text/html;charset=UTF-8");
			// Output goes through the byte stream, so every chunk is encoded explicitly as UTF-8
			// to match the declared charset.
			ServletOutputStream out = response.getOutputStream();
			// Get the domain object list from the model
			DomainObjectList domainObjectList = (DomainObjectList) model.get("domainObjectList");
			StringBuffer sb = new StringBuffer();

			// Start Page Layout
			startHtmlSyntax(sb, pageTitle, isDomainObjectInRunningStatus(domainObjectList),domainObjectControllerUrl + domainObjectListRelUrlPattern);
			sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
			sb.append("<pre>").append(MFGCMiscConst.EL);
			// The head and heading go out before addDomainObjectList writes its tables to the same
			// stream.
			out.write(sb.toString().getBytes("UTF-8"));
			//Add domain object list in the html output
			addDomainObjectList(out, domainObjectList, locale);
			sb = new StringBuffer();
			sb.append("</pre>").append(MFGCMiscConst.EL);
			finishHtmlSyntax(sb);
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// Any failure while writing, including a wrong model type in the cast above, is
			// rethrown as an IOException with its cause.
			throw new IOException("Failed to write batch progress to view", e);
		}
	}

	/*
	 *To check if any domain object is in submitted or running status. If yes then return true.
	 */
	private boolean isDomainObjectInRunningStatus(DomainObjectList domainObjectList) {
		// A null list or a null object collection counts as nothing running, so the page gets no
		// auto refresh.
		if (domainObjectList == null || domainObjectList.getDomainObjects() == null) {
			return false;
		}
		List<DomainObject> domainObjects =  domainObjectList.getDomainObjects();
		for(DomainObject domainObject: domainObjects) {
			if(domainObject.isSubmittedOrRunning()){
				return true;
			}	
		}
		return false;
	}

	/*
	 * Add domain object list to output html response object.
	 */
	private void addDomainObjectList(ServletOutputStream out, DomainObjectList domainObjectList, Locale locale) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append("<table>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<a  href=").append(domainObjectControllerUrl).append(domainObjectListRelUrlPattern).append(">")
				.append(RB.getStringResource("DomainObjectPageRefresh.txt", locale)).append("</a>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append(MFGCMiscConst.EL);
		sb.append("<table border=\"1\" width=\"100%\">");
		sb.append("<tr>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectId.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectName.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectType.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectSubType.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectStatus.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectCreatedBy.txt", locale))
				.append("</th>");
		sb.append("<th bgcolor=\"#5D7B9D\" >").append(RB.getStringResource("DomainObjectViewLog.txt", locale))
				.append("</th>");
		sb.append("</tr>");
		// The header row is written before any data rows, so it is sent even when the list is
		// empty.
		out.write(sb.toString().getBytes("UTF-8"));
		sb = new StringBuffer();
		// With a null or empty list, the table holds only the header row.
		if (domainObjectList != null && domainObjectList.getDomainObjects() != null && domainObjectList.getDomainObjects().size() > 0) {
				List<DomainObject> domainObjects =  domainObjectList.getDomainObjects();
				// Counts the rows in the current buffer, not the rows written in total.
				int i = 0;
				// Iterate through each domain object and add it the the HTML output
				sb = new StringBuffer();
				for(DomainObject domainObject: domainObjects) {
					sb.append("<tr>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getId())).append("</td>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getName())).append("</td>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getTypeCode())).append("</td>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getSubTypeCode())).append("</td>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getStatusCode())).append("</td>");
					sb.append("<td>").append(BatchViewUtil.escapeHtml(domainObject.getCreatedBy())).append("</td>");
					//If there is a jesJobId, create an HTML link to it
					if(domainObject.getJesJobId() != null) {
						// Both parameters are URL-encoded; for example, an id of 12 and a type of
						// "A B" give viewlog?id=12&type=A+B.
						sb.append("<td>").append("<a target=\"_blank\" href=").append(applicationUrl).append("/viewlog?id=").append(encodeParam(domainObject.getId()))
								.append("&type=").append(encodeParam(domainObject.getTypeCode())).append(">")
								.append(RB.getStringResource("DomainObjectViewLog.txt", locale))
								.append("</a>").append("</td>");
					} else {
						// Objects without a job id still get an empty seventh cell, so every row
						// has as many cells as the header.
						sb.append("<td>").append("").append("</td>");
					}
					sb.append("</tr>");
					++i;
					// For example, 2500 objects cause writes after rows 1000 and 2000, and the
					// last 500 rows go out together with the closing table tag.
					if(i == 1000) {
						// Write to the output stream every 1000 rows
						out.write(sb.toString().getBytes("UTF-8"));
						// Flushing after each chunk pushes rows to the client while the rest of
						// the list is still being built.
						out.flush();
						sb = new StringBuffer();
						i = 0;
					}
				}
		}
		// Rows left over since the last 1000-row write are sent together with the table close.
		sb.append("</table>");
		out.write(sb.toString().getBytes("UTF-8"));
	}

	private static String encodeParam(Object value) throws UnsupportedEncodingException {
		// A null value becomes the string "null" through String.valueOf before it is encoded.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/*
	 * This method will start the HTML output file by appending HTML contents.
	 */
	private void startHtmlSyntax(StringBuffer sb, String title, boolean autoRefresh, String refreshStatusURL) {
		sb.append("<html>").append(MFGCMiscConst.EL);
		sb.append("<head>").append(MFGCMiscConst.EL);
		sb.append("<title>");
		sb.append(title);
		sb.append("</title>").append(MFGCMiscConst.EL);
		if (autoRefresh) {
			// The browser reloads refreshStatusURL after 300 seconds.
			sb.append("<meta http-equiv=\"refresh\" content=\"300; url=").append(refreshStatusURL)
					.append("\"/>");
		}
		sb.append("</head>").append(MFGCMiscConst.EL);
		sb.append("<body>").append(MFGCMiscConst.EL);
	}

	/*
	 * This method will end the HTML output file by appending HTML syntax at the end of the output stream.
	 */
	private void finishHtmlSyntax(StringBuffer sb) {
		sb.append("<p>");
		sb.append(RB.getStringResource("copyright.txt"));
		sb.append("</p>");
		sb.append("</body>").append(MFGCMiscConst.EL);
		sb.append("</html>").append(MFGCMiscConst.EL);
	}
}
