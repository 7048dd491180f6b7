package com.ralnoro.mfg.iow.web.init;

import com.ralnoro.svcs.springframework.servlet.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

import org.springframework.context.ApplicationContext;

/**
 * IOWContextLoaderListener extends Spring's ContextLoaderListener class for the purpose
 * of initializing application infrastructure based on the Spring
 * application context.
 *
 */
public class IOWContextLoaderListener extends ContextLoaderListener {

	/**
	 * Stays null until Spring creates the ApplicationContextAware "iowInit" bean, whose
	 * setApplicationContext() calls setApplicationContext() here.
	 */
	private static ApplicationContext staticAppContext;
	
	public static void setApplicationContext(ApplicationContext appContext) {
		IOWContextLoaderListener.staticAppContext = appContext; 
	}

    /**
     * Initialize the <code>ApplicationContext</code> via Spring's <code>ContextLoaderListener</code>
     * and then use the context to initialize the core application infrastructure within a 
     * separate thread.
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        // Must run first: it builds the context, and that sets staticAppContext.
        super.contextInitialized(event);
        // Starts the infrastructure on its own thread, so the servlet context finishes starting
        // without waiting for it.
        Thread initializer = new Thread(new Runnable() {
			@Override
			public void run() {
		    	IOWApplicationInitializer appInit = (IOWApplicationInitializer)IOWContextLoaderListener.staticAppContext
		    		.getBean("iowInit");
		    	appInit.initializeInfrastructure();
			}
        });
        initializer.start();
    }
    
    /**
     * This method performs an orderly release of application resources when the J2EE server's 
     * ServletContext is being shut down.
     */
    @Override
    public void contextDestroyed(ServletContextEvent event) {
    	// Runs before super so the beans are still available; it does not wait for the initializer
    	// thread.
    	IOWApplicationInitializer appInit = (IOWApplicationInitializer)IOWContextLoaderListener.staticAppContext
				.getBean("iowInit");
    	appInit.destroy();
    	super.contextDestroyed(event);
    }

}
