/*
 * Adds configured security headers to each response before passing it down the chain. Four headers
 * are handled: content-security-policy, x-xss-protection, x-content-type-options and
 * x-frame-options. Each one is added only when its key with the "-enable" suffix equals "true",
 * ignoring case, and its value comes from the key of the same name without the suffix. The
 * properties come only from setProperties, since init and destroy do nothing; with no properties
 * set, the response passes through unchanged.
 */
package com.ralnoro.mfg.solutions.swa.webapp.common.filter;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter that adds the configured and enabled security headers to the response.
 */
public class SWASecurityFilter implements Filter {
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWASecurityFilter.class);

    private Properties properties;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
            throws IOException, ServletException {
        
        logger.debug("SWASecurityFilter inside filter...");
        
        // The cast assumes an HTTP response, because addHeader exists only on HttpServletResponse.
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        if (properties != null) {         
            logger.debug("SWASecurityFilter >> Setting properties... Start");
            // A missing enable key gives null, which equalsIgnoreCase treats as no match, so the
            // header stays off. "TRUE" enables the header, but "yes" does not.
            if ("true".equalsIgnoreCase(properties.getProperty("content-security-policy-enable"))) {
                // addHeader appends rather than replaces, so a header of the same name set
                // elsewhere ends up alongside this one.
                httpResponse.addHeader("content-security-policy", properties.getProperty("content-security-policy"));
            }
            if ("true".equalsIgnoreCase(properties.getProperty("x-xss-protection-enable"))) {
                httpResponse.addHeader("x-xss-protection", properties.getProperty("x-xss-protection"));
            }
            if ("true".equalsIgnoreCase(properties.getProperty("x-content-type-options-enable"))) {
                httpResponse.addHeader("x-content-type-options", properties.getProperty("x-content-type-options"));
            }
            if ("true".equalsIgnoreCase(properties.getProperty("x-frame-options-enable"))) {
                httpResponse.addHeader("x-frame-options", properties.getProperty("x-frame-options"));
            }
            logger.debug("SWASecurityFilter >> Setting properties... End");
        }
        // Headers are added before the chain runs, so they are already on the response when
        // downstream code writes and commits it.
        filterChain.doFilter(request, httpResponse);
        
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }    
    
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void destroy() {
    }

}
