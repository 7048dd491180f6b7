/*
 * Starts the application's server-side infrastructure once Spring has supplied the context. Spring
 * calls setApplicationContext, which stores the context statically and shares it with
 * PAMContextLoaderListener. initializeInfrastructure then hands the work to a background DThread,
 * so the caller returns at once. That thread waits 30 seconds, sets up configuration and
 * type-to-directory mappings, then initializes batch, queue, caches, user attributes, mart
 * metadata, type-ahead data and housekeeping in order. isInitialized and initializationError let
 * other code poll the outcome.
 */
package com.ralnoro.mfg.solutions.apa.common.util.init;

import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.analytics.mfg.pam.metadata.SmartObjectTypeTreeAssoc;
import com.ralnoro.mfg.solutions.apa.batch.BatchUtil;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.cache.CacheHolder;
import com.ralnoro.mfg.solutions.apa.common.command.CommandFlowUtil;
import com.ralnoro.mfg.solutions.apa.common.command.CommandLogUtil;
import com.ralnoro.mfg.solutions.apa.common.command.CommandQueueManager;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.housekeep.HousekeepingCommandLogManagerImpl;
import com.ralnoro.mfg.solutions.apa.common.housekeep.HousekeepingManager;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.mfg.solutions.apa.common.util.ConfigProvider;
import com.ralnoro.mfg.solutions.apa.common.util.command.BuildMartMetadataCommand;
import com.ralnoro.mfg.solutions.apa.common.util.user.UserAttributesManager;
import com.ralnoro.mfg.solutions.apa.services.command.CreateTypeAheadDataStructuresCacheCommand;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Initializes the PAM application server.
 * 
 */
public class PAMApplicationInitializer implements ApplicationContextAware
{
	public PAMApplicationInitializer()
	{
		// Sets this class's logger to Level.ALL regardless of the logging configuration.
		Configurator.setLevel(PAMApplicationInitializer.class.getName(), Level.ALL);
	}  
	
	/**
	 * Volatile because the DThread writes it while other threads read it through isInitialized()
	 * and the DThread's own loop checks it.
	 */
	private static volatile boolean isInitialized = false;
	/**
	 * Holds the exception from the guarded initialization steps, or stays null when they succeeded
	 * or never ran.
	 */
	private static Throwable initializationError = null;
	
	private static final long MILLIS_IN_A_MINUTE = 60 * 1000;
	protected Logger logger = LogManager.getLogger(PAMApplicationInitializer.class.getName());

	

	/**
	 * Provides access to the spring bean factory containing all the defined beans.
	 */
	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext appContext) throws BeansException
	{
		applicationContext = appContext;
		PAMContextLoaderListener.setApplicationContext(appContext);
	}

	public static ApplicationContext getApplicationContext()
	{
		return applicationContext;
	}

	public static Throwable getInitializationError() {
		return initializationError;
	}

	/**
	 * Initialize the application.
	 */
	public void initializeInfrastructure()
	{
		// Runs the whole start-up off the calling thread; callers learn of completion only by
		// polling isInitialized.
		Runnable initThread = new DThread();
		Thread t = new Thread(initThread);
		t.start();
	}

	class DThread implements Runnable {
		public DThread() {	}

		public void run() {

			// The finally block below sets isInitialized after one pass, so the body normally runs
			// once. An exception thrown before the try, including the missing-context check, ends
			// the thread with the flag still false and no error recorded.
			while(!isInitialized)
			{

				try {
					// Waits 30 seconds before any setup step on each pass.
					Thread.sleep(30000);
				} catch (InterruptedException ee) {
					ee.printStackTrace();
				}
				if(applicationContext == null)
					throw new IllegalStateException("Application context must be set before application can be initialized.");
					
				//initialize configProvider
				ConfigProvider configProvider = (ConfigProvider) applicationContext.getBean("apaConfigProvider");
				// Defaults are loaded first because the directory-name getters used for the
				// mappings below read from the provider; configured overrides are applied only
				// after the mappings are built.
				configProvider.initializeDefaultValues();

				// pass configProvider to PAMMetadataUtils for methods needing url settings values
				PAMMetadataUtils.setConfigProvider(configProvider);
				

				SmartObjectTypeTreeAssoc[] typeToTreeMappings = {
						new SmartObjectTypeTreeAssoc( "PredictiveAssetMaintenanceDataSelectionDefinition", configProvider.getDataSelectionDirectoryName() ),
						new SmartObjectTypeTreeAssoc( "PredictiveAssetMaintenanceAnalyticalCase", configProvider.getAnalyticalCaseDirectoryName() ),
						new SmartObjectTypeTreeAssoc( "PredictiveAssetMaintenanceTagExplorer", configProvider.getTagExplorerDirectoryName() ),
						new SmartObjectTypeTreeAssoc( "ReportingCollection", configProvider.getReportingProjectDirectoryName() ),
						new SmartObjectTypeTreeAssoc( "StabilityMonitoringAnalysis", configProvider.getStabilityAnalysesDirectoryName() ),
						new SmartObjectTypeTreeAssoc( "IoTAlertDefinition", configProvider.getIoTAlertDefinitionDirectoryName() )
				};

				PAMPublicTypeConst.setObjectTypeToDirectoryMappings(typeToTreeMappings);


				// Steps in this block run in sequence; the first uncaught failure skips the rest
				// and is logged and kept in initializationError.
				try 
				{
					configProvider.overrideDefaultValuesWithConfiguration();

					PAMSpringBeanLocator.getPlatformServicesBean().setReportingProjectSASContentServerBaseURL();

					// now delete the command flow timings log file
					CommandFlowUtil.deleteCommandFlowTimingsLogFile();

					// initialize batch processing
					BatchUtil.initialize(applicationContext);

					// initialize the queue manager
					CommandQueueManager commandQueueManager = (CommandQueueManager) applicationContext.getBean("commandQueueManager");
					commandQueueManager.initialize();
					
					CacheHolder cacheHolder = (CacheHolder) applicationContext.getBean("cacheHolder");
					// The cache is reset before the mart metadata command repopulates it.
					cacheHolder.resetCache();
					
					UserAttributesManager uam = (UserAttributesManager)applicationContext.getBean("userAttributesManager");
					uam.buildUserAttributesCache();
					
					// set the location that the command log manager will be using
					CommandLogUtil.setCommandLogLocation(configProvider.getCommandLogDirectoryPath());					
					
					
					// Mart metadata and type-ahead failures are only logged, so housekeeping still
					// starts when they fail.
					try
					{
						BuildMartMetadataCommand cmd = new BuildMartMetadataCommand();
						cmd.execute();
						
					}
					catch (Exception e)
					{
						logger.error(e.getMessage());
					}

					
					try
					{
						// Only starting the worker thread can fail here; errors inside the command
						// are logged by that thread and never reach this catch.
						createTypeAheadDataStructuresCache();
					}
					catch (Exception e)
					{
						logger.error(e.getMessage());
					}
					
					createAndStartHousekeepingProcesses(configProvider);
					
				} 
				catch (Exception e) {
					logger.error("Failed to initialize PAM infrastructure", e);
					initializationError = e;
				} 
				finally 
				{
					isInitialized = true;
				}
			}
		}
	}
	
	/**
	 * Called from PAMContextLoaderListener.contextDestroyed; it performs no work.
	 */
	public void destroy()
	{

	}

	/**
	 * Runs CreateTypeAheadDataStructuresCacheCommand on its own thread and returns without
	 * waiting, so initialization does not block on it.
	 */
	private void createTypeAheadDataStructuresCache() throws PAMException
	{
		Thread initializer = new Thread(new Runnable() {
			public void run() {
				try
				{
					CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
					tagCacheCmd.execute();
				}
				catch (Exception e)
				{
					logger.error(e.getMessage());
				}

			}
		});

		initializer.start();
	}
	
	private void createAndStartHousekeepingProcesses(ConfigProvider configProvider)
	{
		HousekeepingManager housekeepingManager = PAMSpringBeanLocator.getHousekeepingManager();

		// create housekeeping work units
		// command log work unit
		long oldLogDeleteInterval = configProvider.getLogFilePurgeRunIntervalMinutes() * MILLIS_IN_A_MINUTE;
		// The purge interval is given in minutes and converted to milliseconds through the long
		// constant, e.g. 15 minutes gives 900000 ms.
		HousekeepingCommandLogManagerImpl logManager = new HousekeepingCommandLogManagerImpl(oldLogDeleteInterval,
				                                                                    configProvider.getDaysOldBeforeNormalCommandLogExpires(),
				                                                                    configProvider.getHoursOldBeforeSystemCommandLogExpires());

		housekeepingManager.registerWorkUnit(logManager);

		// The manager runs on its own thread; background processing is allowed only after that
		// thread has started.
		Thread t = new Thread(housekeepingManager);
		t.start();

		housekeepingManager.setAllowSystemBackgroundProcessing(true);

	}

	/**
	 * @return boolean isInitialized or not
	 */
	public static boolean isInitialized() {
		return isInitialized;
	}


}
