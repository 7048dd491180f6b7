/*
 * Brings up the warranty back end on a background thread. Each attempt waits 30 seconds and starts
 * the request broker and work execution manager if they are not running. It then runs a SAS job
 * that fetches library names, registers those names, starts delayed content cleanup, loads the
 * cache and adds this host to a shared "clusterNodes" list. Attempts repeat while the logon check
 * service reports not initialized, and failures are only logged. destroy stops the manager and
 * broker and removes the host from that list. Both list edits run under clusterRegisterLock, and
 * every collaborator must be set through its setter before initializeInfrastructure runs.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.commons.client.sasexec.JobExecutionSummary;
import com.ralnoro.mfg.commons.client.sasexec.services.MfgSASJobExecutionService;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.broker.impl.RequestBrokerImpl;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.cleanup.services.ContentOutputArtifactsDelayedCleanupService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWALogonCheckService;
import com.ralnoro.mfg.solutions.swa.core.common.util.FQAGeneralPurposeDistributedCache;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.sasexec.jobs.FetchLibnamesSASJob;
import com.ralnoro.mfg.solutions.swa.core.system.misc.WarrantyCacheManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Server Application Initializer that pre-loads the warranty application data
 * cache
 *
 */
public class WarrantyApplicationInitializer {


	private WarrantyCacheManager warrantyCacheManager;
	private MfgSASJobExecutionService swaJobExecutionService;
	/**
	 * Guards the read-modify-write of the distributed "clusterNodes" list, both during startup and
	 * during destroy.
	 */
	private Lock clusterRegisterLock;
	private ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService;
	


    protected Logger logger = LogManager.getLogger(WarrantyApplicationInitializer.class.getName());

    private SWALogonCheckService logonCheckService;

	/**
	 * Sets this class's Log4j logger to Level.ALL so that every message is emitted, including the
	 * info notes in the finally blocks.
	 */
	public WarrantyApplicationInitializer() {
		Configurator.setLevel(WarrantyApplicationInitializer.class.getName(),Level.ALL);
	}

	/**
	 * @return the clusterRegisterLock
	 */
	public Lock getClusterRegisterLock() {
		return clusterRegisterLock;
	}

	/**
	 * @param clusterRegisterLock
	 *            the clusterRegisterLock to set
	 */
	public void setClusterRegisterLock(Lock clusterRegisterLock) {
		this.clusterRegisterLock = clusterRegisterLock;
	}
	
	public void setSwaJobExecutionService(MfgSASJobExecutionService swaJobExecutionService){
		this.swaJobExecutionService = swaJobExecutionService;
	}
	
	public void setContentOutputArtifactsDelayedCleanupService(ContentOutputArtifactsDelayedCleanupService contentOutputArtifactsDelayedCleanupService){
		this.contentOutputArtifactsDelayedCleanupService = contentOutputArtifactsDelayedCleanupService;
	}

	/**
	 * Initialize Warranty infrastructure
	 * 
	 */
	public void initializeInfrastructure() throws Exception {
		// Returns as soon as the thread starts, so failures in the attempts are not reported to
		// the caller; they are only logged inside TempThread.run.
		Runnable initThread = new TempThread();
		Thread t = new Thread(initThread);
		t.start();
		
	}
	
	class TempThread implements Runnable{
		@Override
		public void run() {
			// The condition is checked before each attempt. A failed attempt falls through to the
			// catch block and the loop runs again; once isInitialized reports true, no further
			// attempt starts.
			while(logonCheckService.isInitialized()==false){
				try{
				try {
					// Every attempt, including the first, waits 30000 ms before starting. An
					// interrupt is printed, and the attempt goes ahead anyway.
					Thread.sleep(30000);
				} catch (InterruptedException ee) {
					ee.printStackTrace();
				}
				RequestBrokerImpl requestBroker = (RequestBrokerImpl) SpringContext
						.getApplicationContext().getBean("requestBroker");
				// The broker and the execution manager are initialized and started before the
				// libname job is submitted through the job service.
				// A later attempt leaves them as the first one started them.
				if (!requestBroker.isRunning()) {
					requestBroker.initialize();
					requestBroker.start();
				}
				WorkExecutionManager workExecutionManager = WorkSpringBeanLocator
						.getWorkExecutionManager();
				if (!workExecutionManager.isRunning()) {
					workExecutionManager.initialize();
					workExecutionManager.start();
				}
				// The job object is kept after submitWithWait because its library name assignments
				// are read from it once the job has finished.
				FetchLibnamesSASJob fetchLibnamesSASJob = new FetchLibnamesSASJob();
				JobExecutionSummary fetchLibnamesResults = swaJobExecutionService
						.submitWithWait(fetchLibnamesSASJob,
								true);
				// An error flagged in SAS processing becomes a WarrantyException. This skips
				// registration, cleanup, cache loading and cluster registration for this attempt
				// and sends the loop round to retry.
				if (fetchLibnamesResults.isErrorsInSASProcessing()) {
					throw new WarrantyException(
							WarrantyCommonExceptionCode.SWA_INITIALIZATION_FAILURE,
							"Error fetching the preassigned library names");
				}
				WorkSpringBeanLocator
						.getWorkExecutionManager()
						.registerSASLibraryNames(
								fetchLibnamesSASJob
										.getLibraryNameAssignments());
					
				
				contentOutputArtifactsDelayedCleanupService
							.initializeDelayedContentCleanUpProcessing(false);
				warrantyCacheManager.loadEntireCache(false);

				// The lock must be held from reading the list until it is written back, so that
				// two nodes registering at once do not overwrite each other's entries.
				clusterRegisterLock.lock();
				InetAddress ip;
				ip = InetAddress.getLocalHost();
				String hostname = ip.getHostName();
				// For example, a list ["hostA"] seen on hostB becomes ["hostA","hostB"], while on
				// hostA it stays unchanged. A missing key starts a new list holding only this
				// host, and both branches write the list back with setValue.
				if (FQAGeneralPurposeDistributedCache
						.containsKey("clusterNodes")) {
					List<String> clusters = (List<String>) FQAGeneralPurposeDistributedCache
							.getValue("clusterNodes");
					if (clusters.contains(hostname) == false) {
						clusters.add(hostname);
					}
					FQAGeneralPurposeDistributedCache.setValue("clusterNodes",
							clusters);
				} else {
					List<String> clusters = new ArrayList<String>();
					clusters.add(hostname);
					FQAGeneralPurposeDistributedCache.setValue("clusterNodes",
							clusters);
				}
				// This releases the lock on the normal path. The finally block calls unlock again
				// to cover an exception thrown between lock and unlock; if that second call
				// throws, the exception is caught and logged at info.
				clusterRegisterLock.unlock();
				// marked as completed only once this attempt has succeeded
				logonCheckService.setInitializationCompleted(true);

	
				} catch (Exception e) {
					// The exception is not rethrown, so the loop retries after another 30-second
					// wait.
					logger.error(
							"Failed to initialize Warranty infrastructure. reattemtps will be made", e);
				} finally {
					try{
						clusterRegisterLock.unlock();
					}
					catch(Exception e){
						logger.info("unable to release lock on clusterRegisterLock, as lock is already released");
					}
				}
			}
			
		}		
	}

	public void setLogonCheckService(SWALogonCheckService logonCheckService){
		this.logonCheckService = logonCheckService;
	}
	
	/**
	 * destroy Warranty infrastructure
	 *
	 */
	public void destroy() {
		try {
			WorkExecutionManager workExecutionManager = WorkSpringBeanLocator
					.getWorkExecutionManager();
			// Shutdown runs in the reverse of startup order: the execution manager stops before
			// the request broker.
			workExecutionManager.stop();
			RequestBrokerImpl requestBroker = (RequestBrokerImpl) SpringContext.getApplicationContext().getBean("requestBroker");
			requestBroker.stop();
			clusterRegisterLock.lock();
			InetAddress ip;
			ip = InetAddress.getLocalHost();
			String hostname = ip.getHostName();
			if (FQAGeneralPurposeDistributedCache.containsKey("clusterNodes")) {
				List<String> clusters = (List<String>) FQAGeneralPurposeDistributedCache.getValue("clusterNodes");
				// Removing a hostname that is not in the list leaves the list unchanged, and the
				// list is written back either way.
				clusters.remove(hostname);
				FQAGeneralPurposeDistributedCache.setValue("clusterNodes", clusters);
			}
			clusterRegisterLock.unlock();
		} catch (Exception e) {
			// The failure is logged rather than thrown, so callers carry on with their own
			// shutdown steps.
			logger.error("Failed to shut down Warranty infrastructure", e);
		} finally{
			try{
				clusterRegisterLock.unlock();
			}
			catch(Exception e){
				logger.info("unable to release lock on clusterRegisterLock, as lock is already released");
			}
		}

	}

	public void setWarrantyCacheManager(
			WarrantyCacheManager warrantyCacheManager) {
		this.warrantyCacheManager = warrantyCacheManager;
	}

	public WarrantyCacheManager getWarrantyCacheManager() {
		return warrantyCacheManager;
	}

}
