/*
 * Holds the Spring application context in a static field, hands the same context to
 * IOWContextLoaderListener, and starts and stops the work infrastructure. initializeInfrastructure
 * needs setApplicationContext to have run first. It then initializes and starts the
 * "requestBroker" bean and after that the work execution manager, while destroy stops them in the
 * opposite order. The broker is fetched through SpringContext rather than the stored context, so
 * both must refer to a loaded context.
 */
package com.ralnoro.mfg.iow.web.init;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.broker.impl.RequestBrokerImpl;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * IOWApplicationInitializer configures and initializes the core work infrastructure
 * and related services.  This class will be invoked as part of the application context
 * loading process.
 */
public class IOWApplicationInitializer implements ApplicationContextAware {

	/**
	 * Static, so every instance and getApplicationContext share the last context passed to
	 * setApplicationContext.
	 */
	private static ApplicationContext applicationContext;
	/**
	 * Per instance and set in the finally block, so a failed start is not retried by later calls
	 * on the same bean.
	 */
	private boolean isInitialized = false;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

	public void setApplicationContext(ApplicationContext appContext)
			throws BeansException {
		logger.info("**************IOWApplicationInitializer.setApplicationContext()*******************");
		IOWApplicationInitializer.applicationContext = appContext;
		// The listener later looks up the "iowInit" bean through this context for both startup and
		// shutdown.
		IOWContextLoaderListener.setApplicationContext(appContext);
	}

	/**
	 * Gets the application context
	 *
	 * @return The application context object
	 */
	public static ApplicationContext getApplicationContext() {
		return IOWApplicationInitializer.applicationContext;
	}

	/**
	 * Initializes the application's core components.
	 */
	public void initializeInfrastructure() {
		logger.info("**************IOWApplicationInitializer.initializeInfrastructure()****************");
		if (!this.isInitialized) {
			// Only the static field is checked here; the beans below come from SpringContext and
			// WorkSpringBeanLocator.
			if (IOWApplicationInitializer.applicationContext == null) {
				throw new IllegalStateException("Application context must be set before application can be initialized.");
			} else {
				try {
					// start the request broker, then the work execution manager
					RequestBrokerImpl requestBroker = (RequestBrokerImpl) SpringContext
							.getApplicationContext().getBean("requestBroker");
					requestBroker.initialize();
					requestBroker.start();
					
					WorkExecutionManager workExecutionManager = WorkSpringBeanLocator.getWorkExecutionManager();
					workExecutionManager.initialize();
					workExecutionManager.start();
				} catch (Exception e) {
					// Each frame is logged as its own error line before the exception itself, and
					// the exception is not rethrown, so the caller never learns that startup
					// failed.
					for (StackTraceElement stackTraceElement : e.getStackTrace()) {
						logger.error(stackTraceElement.toString());
					}
					logger.error("Failed to initialize IOW infrastructure", e);
				} finally {
					this.isInitialized = true;
				}
			}
		}
	}

	/**
	 * Has no initialized check, so stop is called even when startup failed or never ran, and a
	 * failure stopping the manager skips stopping the broker.
	 */
	public void destroy() {
		try {
			WorkExecutionManager workExecutionManager = WorkSpringBeanLocator.getWorkExecutionManager();
			workExecutionManager.stop();
			RequestBrokerImpl requestBroker = (RequestBrokerImpl) SpringContext
					.getApplicationContext().getBean("requestBroker");
			requestBroker.stop();
		} catch (Exception e) {
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				logger.error(stackTraceElement.toString());
			}
			logger.error("Failed to shut down IOW infrastructure", e);
		}
	}

}
