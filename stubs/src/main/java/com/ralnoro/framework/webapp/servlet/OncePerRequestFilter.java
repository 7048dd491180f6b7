// Stand-in for the vendor platform: a servlet filter that runs its check once per request.
package com.ralnoro.framework.webapp.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class OncePerRequestFilter implements Filter {

	private final String doneAttribute = getClass().getName() + ".FILTERED";

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		if (req.getAttribute(doneAttribute) != null) {
			chain.doFilter(req, res);
			return;
		}
		req.setAttribute(doneAttribute, Boolean.TRUE);
		onDoFilter(req, res, chain);
	}

	public void destroy() {
	}

	protected abstract void onDoFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws ServletException, IOException;
}
