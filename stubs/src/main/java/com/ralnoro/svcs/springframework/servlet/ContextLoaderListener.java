// Stand-in for the vendor platform class com.ralnoro.svcs.springframework.servlet.ContextLoaderListener
// (not available here): the platform's listener only starts Spring's web application context.
package com.ralnoro.svcs.springframework.servlet;

public class ContextLoaderListener extends org.springframework.web.context.ContextLoaderListener {
}
