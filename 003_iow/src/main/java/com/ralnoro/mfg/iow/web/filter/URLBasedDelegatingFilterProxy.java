/*
 * Extends Spring's DelegatingFilterProxy so that requests whose servlet path plus path info
 * matches a configured pattern bypass the delegate and go straight down the chain. The first
 * doFilter call parses the semicolon-separated ignoredURLs init parameter into regular
 * expressions, and shouldIgnore tests each request path against them.
 */
package com.ralnoro.mfg.iow.web.filter;

import com.ibm.icu.util.StringTokenizer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.filter.DelegatingFilterProxy;

public class URLBasedDelegatingFilterProxy extends DelegatingFilterProxy {
	

    private static final String IGNORED_URLS_INIT_PARAM = "ignoredURLs";
    
    private Set<String> ignoredURLS;
    
    private boolean initialized;
    
    private void init(){
    	
    	String ignoredUrls = getFilterConfig().getInitParameter(IGNORED_URLS_INIT_PARAM);
    	if( ignoredUrls!=null && ignoredUrls.trim().length()>0){
    		ignoredURLS = new HashSet<String>();	
    		ignoredUrls = ignoredUrls.trim();
    		StringTokenizer t = new StringTokenizer(ignoredUrls, ";");
    		while( t.hasMoreTokens() ){    	         
    	         String url = t.nextToken();
    	         // turn the '*' wildcard into a regular expression
    	         url = url.replaceAll("[*]", ".*");
    	         ignoredURLS.add(url);
    	          
    	    }
    	}
    	// The flag is set even when the parameter is absent, which leaves ignoredURLS null, so no
    	// path is ignored apart from empty ones.
    	initialized = true;    	
    }
    
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
    		 throws ServletException, IOException {
    	if(!initialized) {
    		init();
    	}
    	HttpServletRequest httpRequest = (HttpServletRequest)request;
    	// Path info is appended only when it is non-empty, so servlet path /app with path info /x
    	// gives /app/x.
    	String spath = httpRequest.getServletPath()+
    		(httpRequest.getPathInfo() != null && httpRequest.getPathInfo().length() > 0? httpRequest.getPathInfo() : "");
    	if(shouldIgnore(spath)){
    		filterChain.doFilter(request, response);
    	} else {
    		super.doFilter(request, response, filterChain);
    	}
	}
    
    private boolean shouldIgnore(String path){
    	// A blank path skips the delegate even when no patterns are configured.
    	if(path ==null || path.trim().length()==0){
    		return true;
    	}
    	if(ignoredURLS == null){
    		return false;
    	}
    	
    	for (String ignoredURL : ignoredURLS) {
    		if(path.matches(ignoredURL)){
    			return true;
    		}
		}
    	return false;
    }
}
