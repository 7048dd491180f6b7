// Stand-in for the vendor platform's web sign-in (com.ralnoro.svcs.authentication.web.SignInFilter, not
// available here): signs a user in with HTTP Basic or a j_username/j_password POST through the
// SpringSecurityContextFactory, keeps the security context in the HTTP session and answers 401 to a
// request without a signed-in user.
package com.ralnoro.svcs.authentication.web;

import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Base64;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

public class SignInFilter implements Filter {
	private static final String KEY = HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY;
	private SpringSecurityContextFactory springSecurityContextFactory;
	private String realm = "MFG";

	public void setSpringSecurityContextFactory(SpringSecurityContextFactory springSecurityContextFactory) {
		this.springSecurityContextFactory = springSecurityContextFactory;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		String[] credentials = credentials(request);
		SecurityContext context = null;
		if (credentials != null) {
			try {
				context = springSecurityContextFactory.newSecurityContext(credentials[0], credentials[1], true);
			} catch (AuthenticationException e) {
				refuse(response);
				return;
			}
			request.getSession(true).setAttribute(KEY, context);
		} else {
			HttpSession session = request.getSession(false);
			Object stored = session == null ? null : session.getAttribute(KEY);
			if (stored instanceof SecurityContext && ((SecurityContext) stored).getAuthentication() != null) {
				context = (SecurityContext) stored;
			}
		}
		if (context == null) {
			refuse(response);
			return;
		}
		SecurityContextHolder.setContext(context);
		chain.doFilter(new SignedInRequest(request, context.getAuthentication()), response);
	}

	private String[] credentials(HttpServletRequest request) {
		String header = request.getHeader("Authorization");
		if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
			String decoded;
			try {
				decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return null;
			}
			int colon = decoded.indexOf(':');
			return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
		}
		if ("POST".equalsIgnoreCase(request.getMethod()) && request.getParameter("j_username") != null) {
			String password = request.getParameter("j_password");
			return new String[] { request.getParameter("j_username"), password == null ? "" : password };
		}
		return null;
	}

	private void refuse(HttpServletResponse response) throws IOException {
		response.setHeader("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}

	private static class SignedInRequest extends HttpServletRequestWrapper {
		private final Authentication authentication;

		SignedInRequest(HttpServletRequest request, Authentication authentication) {
			super(request);
			this.authentication = authentication;
		}

		public String getRemoteUser() {
			return authentication.getName();
		}

		public Principal getUserPrincipal() {
			return authentication;
		}
	}
}
