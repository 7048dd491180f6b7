/*
 * Static access to the request, session, user, capabilities, locale and addresses of the current
 * thread. Every request-based getter goes through getHttpServletRequest, so each sees an
 * explicitly bound request before Spring's RequestContextHolder. Each returns null or the given
 * default when neither source has a request. A caller that binds a request must unbind it with
 * null, as PostLogonProcessor does in a finally block, because the ThreadLocal keeps it for the
 * thread's lifetime.
 */
package com.ralnoro.mfg.commons.client.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Gives the code the request, session, user and locale of the request the current thread serves.
 * The request is the one bound with setHttpServletRequest, else the one Spring keeps for the thread;
 * the user and capabilities come from the Spring Security context of the thread.
 */
public final class ThreadLocalUtil {

	/**
	 * Holds a request only between a call with a request and a later call with null.
	 */
	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

	private ThreadLocalUtil() {
	}

	public static void setHttpServletRequest(HttpServletRequest request) {
		if (request == null) {
			// remove drops the thread's entry instead of storing null.
			REQUEST.remove();
		} else {
			REQUEST.set(request);
		}
	}

	public static HttpServletRequest getHttpServletRequest() {
		HttpServletRequest request = REQUEST.get();
		// Spring's holder is asked only when nothing was bound explicitly.
		if (request == null) {
			RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
			// The instanceof test also covers null attributes and non-servlet request attributes;
			// both leave the request null.
			if (attributes instanceof ServletRequestAttributes) {
				request = ((ServletRequestAttributes) attributes).getRequest();
			}
		}
		return request;
	}

	public static HttpSession getHttpSession() {
		HttpServletRequest request = getHttpServletRequest();
		// getSession(false) never creates a session; without an existing session this returns
		// null.
		return request == null ? null : request.getSession(false);
	}

	public static SecurityContext getSecurityContext() {
		return SecurityContextHolder.getContext();
	}

	public static String getUserId() {
		// The Spring Security name is preferred; the container's remote user is used only when
		// there is no authentication or it has no name.
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.getName() != null) {
			return authentication.getName();
		}
		HttpServletRequest request = getHttpServletRequest();
		return request == null ? null : request.getRemoteUser();
	}

	public static List<String> getAllowedCapabilities() {
		// The result is a new list, empty without an authentication, and never null.
		List<String> capabilities = new ArrayList<String>();
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null) {
			for (GrantedAuthority authority : authentication.getAuthorities()) {
				capabilities.add(authority.getAuthority());
			}
		}
		return capabilities;
	}

	public static Locale getLocale() {
		return getLocale(Locale.getDefault());
	}

	public static Locale getLocale(Locale defaultLocale) {
		HttpServletRequest request = getHttpServletRequest();
		// The default is used both when there is no request and when the request reports a null
		// locale.
		return request == null || request.getLocale() == null ? defaultLocale : request.getLocale();
	}

	public static String getClientIpAddress() {
		HttpServletRequest request = getHttpServletRequest();
		return request == null ? null : request.getRemoteAddr();
	}

	public static String getServerIpAddress() {
		HttpServletRequest request = getHttpServletRequest();
		return request == null ? null : request.getLocalAddr();
	}
}
