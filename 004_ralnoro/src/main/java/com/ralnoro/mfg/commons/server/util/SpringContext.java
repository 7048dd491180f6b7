package com.ralnoro.mfg.commons.server.util;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * Static access to the Spring application context and the servlet context. Declared as a bean it
 * is handed both; otherwise the web application context of the running web application is used.
 */
public class SpringContext implements ApplicationContextAware, ServletContextAware {

	private static volatile ApplicationContext applicationContext;
	private static volatile ServletContext servletContext;

	public static ApplicationContext getApplicationContext() {
		ApplicationContext context = applicationContext;
		return context != null ? context : ContextLoader.getCurrentWebApplicationContext();
	}

	public static ServletContext getServletContext() {
		ServletContext context = servletContext;
		if (context == null) {
			WebApplicationContext webContext = ContextLoader.getCurrentWebApplicationContext();
			context = webContext == null ? null : webContext.getServletContext();
		}
		return context;
	}

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		SpringContext.applicationContext = context;
	}

	public void setServletContext(ServletContext context) {
		SpringContext.servletContext = context;
	}
}
