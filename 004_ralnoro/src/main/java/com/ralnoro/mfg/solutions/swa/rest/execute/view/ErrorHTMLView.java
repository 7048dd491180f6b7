package com.ralnoro.mfg.solutions.swa.rest.execute.view;

import com.ralnoro.mfg.commons.client.common.MFGCMiscConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;
import org.springframework.web.util.HtmlUtils;

/**
 * An HTML view that displays error messages.
 * 
 */
public class ErrorHTMLView extends AbstractView {

	/*
	 * This is override of the existing method of AbstractView to create the html file showing the error messages. 
	 */
	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		Locale locale = request.getLocale();
		@SuppressWarnings("unchecked")
		List<String> errorLines = (List<String>) model.get("errorLines");
		String pageTitle = RB.getStringResource("ErrorPageTitle.txt", locale);
		try {
			response.setContentType("text/html;charset=UTF-8");
			// This header and the next two keep error pages out of browser and proxy caches.
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			ServletOutputStream out = response.getOutputStream();
			StringBuffer sb = new StringBuffer();

			// Start Page Layout
			startHtmlSyntax(sb, pageTitle);
			sb.append("<h4>").append(pageTitle).append("</h4>").append(MFGCMiscConst.EL);
			sb.append("<pre>").append(MFGCMiscConst.EL);
			// Output goes out in three writes: the head, the error lines, then the closing tags.
			out.write(sb.toString().getBytes("UTF-8"));
			sb = new StringBuffer();
			//Display each error message
			for (String errorLine : errorLines) {
				// Each message is escaped so that markup in error text shows literally inside the
				// pre block. Each message gets its own line.
				sb.append(errorLine == null ? null : HtmlUtils.htmlEscape(errorLine));
				sb.append(MFGCMiscConst.EL);
			}
			out.write(sb.toString().getBytes("UTF-8"));
			sb = new StringBuffer();
			sb.append("</pre>").append(MFGCMiscConst.EL);
			finishHtmlSyntax(sb);
			out.write(sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			// Any failure, including one from the loop above, is rethrown as an IOException that
			// keeps the cause.
			throw new IOException("Failed to write error list to view", e);
		}
	}

	/*
	 * This method will create the start HTML tag of the output file. 
	 */
	private void startHtmlSyntax(StringBuffer sb, String title) {
		sb.append("<html>").append(MFGCMiscConst.EL);
		sb.append("<head>").append(MFGCMiscConst.EL);
		sb.append("<title>");
		sb.append(title);
		sb.append("</title>").append(MFGCMiscConst.EL);
		sb.append("</head>").append(MFGCMiscConst.EL);
		sb.append("<body>").append(MFGCMiscConst.EL);
	}

	/*
	 * This method will create the end HTML tag of the output file. 
	 */
	private void finishHtmlSyntax(StringBuffer sb) {
		sb.append("<p>");
		sb.append(RB.getStringResource("copyright.txt"));
		sb.append("</p>");
		sb.append("</body>").append(MFGCMiscConst.EL);
		sb.append("</html>").append(MFGCMiscConst.EL);
	}
}
