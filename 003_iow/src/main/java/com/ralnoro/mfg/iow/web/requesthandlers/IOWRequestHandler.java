package com.ralnoro.mfg.iow.web.requesthandlers;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.servlet.handler.DispatcherServletWebRequest;

/**
 * Every object that handles custom servlet requests must extend from this abstract class.
 * To provide a thread local call context the sole purpose of this class is to wrap the
 * <code>HttpServletRequest</code> into a <code>RequestContextHolder</code>.
 */
public abstract class IOWRequestHandler implements HttpRequestHandler {
	
	/**
	 * Final so that no subclass can skip binding the request; subclasses implement handle()
	 * instead.
	 */
	public final void handleRequest(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		// Binds this request to the current thread for RequestContextHolder lookups made inside
		// handle(). It is not cleared afterwards.
		RequestContextHolder.setRequestAttributes( new DispatcherServletWebRequest( request ) );
        handle(request, response);
    }
	
    public abstract void handle(final HttpServletRequest request, final HttpServletResponse response)
		throws ServletException, IOException;	
	
}
