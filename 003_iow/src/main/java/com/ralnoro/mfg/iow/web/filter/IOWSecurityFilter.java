package com.ralnoro.mfg.iow.web.filter;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * This Filter adds several security headers to the HTTP Response.
 *
 */
public class IOWSecurityFilter implements Filter {
	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public void destroy() {
	    // No clean up necessary
	}

	/**
	 * Headers are added before the chain runs, because once downstream code commits the response,
	 * headers added afterwards no longer take effect. addHeader appends, so if another component
	 * adds the same header, both copies are sent.
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
	    HttpServletResponse httpResponse = (HttpServletResponse)servletResponse;

	    // Set the security headers on the response
	    httpResponse.addHeader("x-xss-protection", "1; mode=block");
	    httpResponse.addHeader("x-content-type-options", "nosniff");
	    httpResponse.addHeader("x-frame-options", "SAMEORIGIN");
	    // The value 'unsafe-eval' allows things like Function or eval() to generate executable code.
	    httpResponse.addHeader("content-security-policy", 
	    				"default-src 'self'; script-src 'self' 'unsafe-inline' 'unsafe-eval'; " +
	    				"img-src 'self' *.vendor.example data:; style-src 'self' 'unsafe-inline'; "+
	    				"child-src 'self' data: mailto:;"); 

	    filterChain.doFilter(servletRequest, httpResponse);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	   // No initialization necessary
	}

}
