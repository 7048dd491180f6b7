package com.ralnoro.mfg.solutions.apa.common.util.init;

import com.ralnoro.svcs.springframework.servlet.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

import org.springframework.context.ApplicationContext;

/**
 * Customized version of the <code>ContextLoaderListener</code> that invokes the <code>PAMApplicationInitializer</code> that makes sure
 * that the PAM application is fully initialized after all the beans have been instantiated.
 * 
 * 
 */
public class PAMContextLoaderListener extends ContextLoaderListener
{
	private static ApplicationContext staticAppContext;
	
	public static void setApplicationContext(ApplicationContext appContext)
	{
		staticAppContext = appContext;
	}
	
	/**
	 * Initialize the ApplicationContext.
	 */
	public void contextInitialized(ServletContextEvent event)
	{
		super.contextInitialized(event);

		// Runs on a separate thread so servlet startup is not held up. staticAppContext must
		// already be set through PAMApplicationInitializer.setApplicationContext, or getBean
		// throws a NullPointerException.
		Thread initializer = new Thread(new Runnable() {
		    public void run() {
		        PAMApplicationInitializer appInit = (PAMApplicationInitializer) staticAppContext.getBean("pamInit");
		        appInit.initializeInfrastructure();
		    }
		});
		
		initializer.start();
		
		
	}
	
	/**
	 * Destroy the ApplicationContext.
	 */
	public void contextDestroyed(ServletContextEvent event)
	{
		// Also needs staticAppContext to have been set, as at startup.
		PAMApplicationInitializer appInit = (PAMApplicationInitializer)staticAppContext.getBean("pamInit");
		appInit.destroy();
		super.contextDestroyed(event);
	}
}
