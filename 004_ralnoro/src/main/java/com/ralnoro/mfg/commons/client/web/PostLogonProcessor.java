package com.ralnoro.mfg.commons.client.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;

/**
 * Request handler run after a successful logon: it lets the solution do its logon work in
 * getForwardPath, with the request bound to ThreadLocalUtil, and forwards to the path returned.
 */
public abstract class PostLogonProcessor implements HttpRequestHandler {

	public abstract String getForwardPath();

	public void handleRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String forwardPath;
		ThreadLocalUtil.setHttpServletRequest(request);
		try {
			forwardPath = getForwardPath();
		} finally {
			ThreadLocalUtil.setHttpServletRequest(null);
		}
		request.getRequestDispatcher(forwardPath).forward(request, response);
	}
}
