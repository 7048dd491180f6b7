/*
 * Lets work-package threads ask a request broker for permission to run and blocks them until that
 * permission is released. A thread calling requestToRun registers its WorkContext under the
 * context's id, asks the broker synchronously, and, if refused, waits on that context's monitor.
 * The ReleasedWorkItemPoller runs on its own thread between start and stop, repeatedly fetching
 * released items for appCode. For each released item it removes the matching entry and notifies
 * the waiting thread. initialize must run before start. The class also delegates user names,
 * security contexts and application configuration lookups to platform beans and the broker.
 */
package com.ralnoro.mfg.commons.work.execmgr.daemon;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.RequestBroker;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationServerTypeConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;

public class RequestBrokerProxyImpl implements RequestBrokerProxy {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    private String appCode;
    private BatchExecutionManager batchExecutionManager;
    /**
     * Filled on the first getApplicationConfiguration call and then reused for the life of this
     * object; it is never refreshed.
     */
    private ApplicationConfig appConfig;
    private RequestBroker requestBroker;
    private boolean isStarted;
    private ReleasedWorkItemPoller releasedWorkItemPoller;
    /**
     * Entries for requests that are waiting for release, keyed by work context id; it is
     * synchronized because requester threads and the poller thread both change it.
     */
    private Map<String, WorkContext> brokerRequestLockObjects = Collections.synchronizedMap(new HashMap<String,WorkContext>());

    public RequestBrokerProxyImpl(String appCode, RequestBroker requestBroker) {
        this.appCode = appCode;
        this.requestBroker = requestBroker;
    }

    @Override
    public void setBatchExecutionManager(BatchExecutionManager batchExecutionManager) {
        this.batchExecutionManager = batchExecutionManager;
    }

    @Override
    public String getUserDirectoryName(String userName) {
        String userDirectoryName = null;
        try {
            String publishUserId = getPublishUserName();
            String trustedUserId = getTrustedUserName();
            // A user name that contains neither the trusted nor the publish name as a substring
            // reads the per-user preference, and any other name gets the fixed constant. A null
            // userName fails here and is rethrown wrapped in a RuntimeException.
            if (userName.indexOf(trustedUserId) == -1 && userName.indexOf(publishUserId) == -1) {
                userDirectoryName = WorkSpringBeanLocator.getPreferencesService().getPreference("mfgCommons.workPackage.userDirectoryName", null);
            } else {
                userDirectoryName = "00000000";
            }
            // Only the preference branch can be null here: the first call for such a user
            // generates an id with the "UD" prefix and stores it, so later calls return the same
            // value.
            if (userDirectoryName == null) {
                userDirectoryName = IDGenerator.generateUniqueID("UD");
                WorkSpringBeanLocator.getPreferencesService().setPreference("mfgCommons.workPackage.userDirectoryName", userDirectoryName);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to get user directory name for user=" + userName, e);
        }
        return (userDirectoryName);
    }

    @Override
    public String getPublishUserName() {
        return WorkSpringBeanLocator.getPlatformServicesBean().getPublishUserName();
    }

    @Override
    public SecurityContext getPublishSecurityContext() {
        return WorkSpringBeanLocator.getPlatformServicesBean().getPublishSecurityContext();
    }

    @Override
    public String getTrustedUserName() {
        return WorkSpringBeanLocator.getPlatformServicesBean().getTrustedUserName();
    }

    @Override
    public SecurityContext getTrustedSecurityContext() {
        return WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
    }

    @Override
    public ApplicationConfig getApplicationConfiguration() throws MfgCommonsException {
        // If the broker throws, nothing is cached and the next call tries again.
        if (appConfig == null) {
            appConfig = requestBroker.getApplicationConfiguration(appCode);
        }
        return (appConfig);
    }


    @Override
    public void initialize() {
        // Creates the poller without a thread; start checks that this has happened.
        releasedWorkItemPoller = new ReleasedWorkItemPoller();
        
    }
    
    @Override
    public void start() {
        // Refuses to start unless initialize has run (it sets releasedWorkItemPoller). The poller
        // that runs is not that one: each start that launches a thread creates a new one below.
        if (releasedWorkItemPoller == null) {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_ATTEMTED_TO_START_UNINITIALIZED_REQUEST_BROKER_PROXY, "Tried to start the request broker proxy prior to initializing");
        }
        
        // Ensures only one poller thread runs per start. After stop, a fresh poller is needed
        // because the stopped one's loop flag stays false.
        if (!isStarted) {
            releasedWorkItemPoller = new ReleasedWorkItemPoller();
            Thread t = new Thread(releasedWorkItemPoller);
            t.start();
            isStarted = true;
        }
    }
    
    @Override
    public boolean isStarted() {
        return (isStarted);
    }
    
    @Override
    public void stop() {
        // Requires initialize to have run first; the loop ends only after its current
        // getReleasedItems call returns.
        releasedWorkItemPoller.stop();
        this.isStarted = false;
    }

    @Override
    public boolean needsPermissionToRun(String workType, String resourceType) throws MfgCommonsException {
        boolean needsPermissionToRun = false;

        ApplicationServerTypeConfig typeConfig = getApplicationConfiguration().getServerTypeConfig(resourceType);
        // Matched case-insensitively; every other work type, including unknown ones, uses the
        // batch queuing flag.
        if (workType.equalsIgnoreCase("INTERACTIVE")) {
            needsPermissionToRun = typeConfig.isInteractiveQueuingRequired();
        } else {
            needsPermissionToRun = typeConfig.isBatchQueuingRequired();
        }

        return (needsPermissionToRun);
    }

    @Override
    public void requestToRunAsynchronous(List<WorkDescriptor> groupToSubmit) throws MfgCommonsException {
        requestBroker.requestToRunAsynchronous(groupToSubmit);
    }

    @Override
    public void requestToRun(WorkContext workContext, WorkDescriptor wd) throws MfgCommonsException {
        try {
            String workContextId = workContext.getWorkContextId();
            // One outstanding request per work context id; a leftover entry means the id is
            // already waiting.
            if (brokerRequestLockObjects.get(workContextId) != null) {
                throw new IllegalStateException("Found work context request when there should be none: [" + workContextId + "]");
            }

            // Registered before the broker call so that the poller can find the context even if
            // the release arrives immediately.
            brokerRequestLockObjects.put(workContextId, workContext);
            // This monitor is held from before the broker call until wait releases it. The poller
            // removes the entry and then blocks on this same monitor, so its notify cannot come
            // before the wait. If the release came first, the containsKey check finds the key gone
            // and the thread skips waiting.
            synchronized (workContext) {
                try {
                    boolean isOkToGo = requestBroker.requestToRunSynchronous(wd);
                    if (! isOkToGo) {
                        // Waits until the poller has removed the entry and notified. An interrupt
                        // also ends the wait, and the method returns normally.
                        while (brokerRequestLockObjects.containsKey(workContextId)) {
                            workContext.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    ; // Ignore it.
                } finally {
                    // Runs whether the thread was released, interrupted or the broker threw, so
                    // the id can be registered again.
                    brokerRequestLockObjects.remove(workContextId);
                }
            }
        } catch (MfgCommonsException e) {
            throw e;
        }
    }

    @Override
    public void registerFinished(WorkDescriptor workDescr) throws MfgCommonsException {
        requestBroker.reportFinished(workDescr);
    }

    /**
     * Runnable for the release loop; start creates one and runs it on a new thread.
     */
    public class ReleasedWorkItemPoller  implements Runnable {

        /**
         * Volatile so that a stop call from another thread ends the loop.
         */
        private volatile boolean keepGoing = true;
        
        public boolean isStarted() {
            return keepGoing;
        }
        public void stop() {
            keepGoing = false;
        }

        @Override
        public void run() {
            // No pause is taken here between passes.
            while(keepGoing){
                try {
                    List<WorkDescriptor> releasedItems =  requestBroker.getReleasedItems(appCode);
                    if (releasedItems != null && releasedItems.size() > 0){
                        for (WorkDescriptor wid : releasedItems){
                            // Test items skip the waiting-context lookup: each is reported
                            // finished and handed to the batch execution manager.
                            if ( wid.isBatchManagementTestItem()){
                                // Test items are marked as finished immediately and released to execute
                                requestBroker.reportFinished(wid);
                                batchExecutionManager.releasePackageToExecute(wid);
                            } else { 
                                // Notify anyone waiting that they can move forward.
                                String workContextId = wid.getContainerUniqueId();
                                // The entry is removed before notify, so the woken thread's
                                // containsKey check sees it gone and leaves its loop.
                                WorkContext workContext = brokerRequestLockObjects.remove(workContextId);
                                if (workContext == null) {
                                    // Logged, and the remaining items of this batch are still
                                    // handled.
                                    logger.error("Error during work item listener", new IllegalStateException("Failed to find WorkContext in request state, ID=" + workContextId));
                                    continue;
                                }
                                
                                synchronized (workContext) {
                                    workContext.notify();
                                }            
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Catching Throwable keeps the poller thread alive. Items after the failing
                    // one in the same list are not handled on this pass.
                    logger.error("Error during work item listener", t);
                }
            }
        }
    }
}
