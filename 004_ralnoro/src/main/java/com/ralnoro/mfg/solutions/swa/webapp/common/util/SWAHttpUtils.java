package com.ralnoro.mfg.solutions.swa.webapp.common.util;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SWAHttpUtils {



	/**
	 * addAttachmentContentDispositionHeader adds appropriate "Content-Disposition" header depending on the User Agent.
	 * @param request
	 * @param response
	 * @param fileName
	 */
	public static void addAttachmentContentDispositionHeader(HttpServletRequest request,
			HttpServletResponse response, String fileName) {
		String userAgent = request.getHeader("user-agent");
		boolean isIE = userAgent != null && userAgent.contains("MSIE");
		boolean isFirefox = userAgent != null && userAgent.contains("Firefox");
		try {
			// This percent-encodes the name as a URI path, so "my report.csv" becomes
			// "my%20report.csv" and non-ASCII characters become UTF-8 escapes. If encoding fails,
			// the raw name is used.
			fileName = new URI(null, null, fileName, null).toASCIIString();
		} catch (Exception e) {
			// keep the unencoded file name and move on
		}
		String contentDispositionValue = "";
		// The IE branch and the default branch produce the same value. Only Firefox gets the
		// quotes around UTF-8 placed differently.
		if (isIE) {
			// Scheme: attachment; filename=FileName.ext ;filename*=UTF-8' 'FileName.ext
			contentDispositionValue = "attachment; filename=" + fileName + " ;filename*=UTF-8' '" + fileName;
		} else if (isFirefox) {
			// Scheme :attachment; filename=FileName.ext ;filename*='UTF-8'FileName.ext
			contentDispositionValue = "attachment; filename=" + fileName + " ;filename*='UTF-8'" + fileName;
		} else {
			// Scheme : attachment; filename=FileName.ext ;filename*=UTF-8' 'FileName.ext
			// Used for all other browsers
			contentDispositionValue = "attachment; filename=" + fileName + " ;filename*=UTF-8' '" + fileName;
		}
		// addHeader appends rather than replaces, so calling this twice on one response sends two
		// Content-Disposition headers.
		response.addHeader("Content-Disposition", contentDispositionValue);
	}
}
