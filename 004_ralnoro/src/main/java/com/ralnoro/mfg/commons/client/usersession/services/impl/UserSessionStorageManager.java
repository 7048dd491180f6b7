package com.ralnoro.mfg.commons.client.usersession.services.impl;

import com.ralnoro.mfg.commons.client.usersession.SessionAttribute;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps values in the HTTP session of the request the current thread serves. Without a request
 * nothing is kept and nothing is found; setting null removes the value.
 */
public class UserSessionStorageManager {

	public Object getAttribute(SessionAttribute attribute) {
		HttpSession session = ThreadLocalUtil.getHttpSession();
		return session == null ? null : session.getAttribute(attribute.getName());
	}

	public void setAttribute(SessionAttribute attribute, Object value) {
		HttpServletRequest request = ThreadLocalUtil.getHttpServletRequest();
		if (request == null) {
			return;
		}
		if (value == null) {
			HttpSession session = request.getSession(false);
			if (session != null) {
				session.removeAttribute(attribute.getName());
			}
		} else {
			request.getSession(true).setAttribute(attribute.getName(), value);
		}
	}
}
