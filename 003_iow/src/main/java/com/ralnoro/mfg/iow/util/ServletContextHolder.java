/*
 * Spring hands the servlet context to an instance, but it is stored statically so any code can
 * read it; it stays null until that injection happens.
 */
package com.ralnoro.mfg.iow.util;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public class ServletContextHolder implements ServletContextAware{
	private static ServletContext servletContext;
	
	public static ServletContext getServletContext() {
		return servletContext;
	}
	public void setServletContext(ServletContext servletContext) {
		ServletContextHolder.servletContext = servletContext;
		
	}

}
