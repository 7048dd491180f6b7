/*
 * Ties warranty and PAM startup and shutdown to the web application's context lifecycle. After the
 * parent listener's startup, both initializers are fetched from the Spring context and started
 * under a trusted security context. On shutdown, both are destroyed before the parent listener's
 * own cleanup runs.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;
import com.ralnoro.svcs.springframework.servlet.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class WarrantyContextLoaderListener extends ContextLoaderListener {
    @Override
  public void contextInitialized(ServletContextEvent event) {
	  super.contextInitialized(event);	  
		initInfra();
  }
  
  private void initInfra(){
	  boolean initialized = false;
	  try {
		  // Puts the trusted security context on the current thread before either initializer is
		  // called.
		  SecurityContext trustedSc = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
		  SecurityContextHolder.setContext(trustedSc);
		WarrantyApplicationInitializer appInit = (WarrantyApplicationInitializer)SpringContext
					.getApplicationContext().getBean("warrantyInit");
		// This call returns once its background thread starts, so warranty retry failures never
		// reach this check. Only exceptions thrown here, plus PAM's initialization error, decide
		// whether startup succeeds.
		appInit.initializeInfrastructure();
			
		PAMApplicationInitializer apaAppInit = (PAMApplicationInitializer)SpringContext
				.getApplicationContext().getBean("pamInit");
		apaAppInit.initializeInfrastructure();
		// initialized becomes true only if both calls returned normally and PAM reports no
		// initialization error; every other path leaves it false.
		if(PAMApplicationInitializer.getInitializationError()== null)
			initialized=true;
		
	} catch (Exception e) {
		initialized=false;
		e.printStackTrace();
	}finally{
		if(!initialized){
			// Fails startup when the condition above does not hold.
			throw new IllegalStateException("Warranty infrastructure initialization failed");
		}
	}
	  
  }
  
  @Override
  public void contextDestroyed(ServletContextEvent event) {
	  //shutdown warranty infrastructure and release the resources
	  WarrantyApplicationInitializer appInit = (WarrantyApplicationInitializer)SpringContext
				.getApplicationContext().getBean("warrantyInit");
	  // destroy logs its own failures instead of throwing them, so PAM shutdown and the parent
	  // cleanup still run after it.
	  appInit.destroy();
	  
	  PAMApplicationInitializer apaAppInit = (PAMApplicationInitializer)SpringContext
				.getApplicationContext().getBean("pamInit");
	  apaAppInit.destroy();
	  
	  super.contextDestroyed(event);
  }
}
