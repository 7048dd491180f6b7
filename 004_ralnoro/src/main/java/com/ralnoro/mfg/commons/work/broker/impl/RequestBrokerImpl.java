/*
 * Routes requests to run work to one request queue per resource type, built from a
 * RequestBrokerConfig, and collects work those queues release into one buffer per application,
 * which callers poll. A constructor stores either a file name or a ready config. initialize reads
 * the file if one was given and builds the queues and buffers. start then starts every queue, and
 * only after that do the two requestToRun methods accept calls. Queues hand released work back
 * through the shared QueueReleaseHandler, which appends to the app's buffer and notifies a waiter,
 * while getReleasedItems drains that buffer with a bounded wait. The buffer's monitor is the lock
 * shared by both sides.
 */
package com.ralnoro.mfg.commons.work.broker.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.broker.RequestBroker;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationServerTypeConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerApplicationResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerConfig;
import com.ralnoro.mfg.commons.client.work.broker.config.RequestBrokerResourceTypeConfig;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.work.broker.config.ConfigurationReader;
import com.ralnoro.mfg.commons.work.broker.util.ReleaseWaitingWorkNotifierInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestBrokerImpl implements RequestBroker {
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
    private String configFileName;
    private RequestBrokerConfig config;
    /**
     * Keyed by each resource type string exactly as written in the config.
     * requestToRunAsynchronous looks keys up exactly, while the other request methods scan the
     * values and compare types ignoring case.
     */
    private Map<String, ResourceTypeRequestQueue> resourceTypeRequestQueues = new HashMap<String, ResourceTypeRequestQueue>();
    /**
     * One handler instance is passed to every queue, so all released work arrives through the same
     * object.
     */
    private QueueReleaseHandler releaseHandler = new QueueReleaseHandler();
    /**
     * Filled once in createQueuesFromConfiguration, with one buffer per configured app code. The
     * app code is matched ignoring case, as in getApplicationConfiguration.
     */
    private Map<String, ReleasedWorkItemBuffer> releasedItemsPerApp = new TreeMap<String, ReleasedWorkItemBuffer>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set only at the end of initialize, and checked by start.
     */
    private boolean isInitialized;
    /**
     * Set by start after every queue has started and cleared first by stop. Both requestToRun
     * methods check it.
     */
    private boolean isRunning;

    public RequestBrokerImpl(String configFileName)
    {
        // The trimmed name is kept, and initialize reads the config from it.
        this.configFileName = configFileName.trim();
    }

    public RequestBrokerImpl(RequestBrokerConfig config)
    {
        // configFileName stays null on this path, so initialize uses this config as given and
        // reads no file.
        this.config = config;
    }

    /**
     * The config must be loaded before queues are built, because createQueuesFromConfiguration
     * reads app and resource type lists from it. The flag is set last, so if reading or building
     * throws it stays false and start refuses to run.
     */
    public void initialize()
    {
        if (configFileName != null)
        {
            ConfigurationReader reader = new ConfigurationReader();
            this.config = reader.read(configFileName);
        }

        createQueuesFromConfiguration();
        this.isInitialized = true;
    }

    public boolean isInitialized()
    {
        return this.isInitialized;
    }

    public boolean isRunning()
    {
        return this.isRunning;
    }

    public int getQueueCount()
    {
        return this.resourceTypeRequestQueues.size();
    }

    // The value in the ApplicationConfig is a decent representation of what is stored in the solution config
    @Override
    public ApplicationConfig getApplicationConfiguration(String appCode) throws MfgCommonsException
    {
        // The app is found by code ignoring case. The result then lists only the resource types
        // that app names in its interactive or batch lists, each with flags saying whether queuing
        // applies.
        List<RequestBrokerResourceTypeConfig> resourceTypeConfigs = config.getResourceTypeConfigs();
        List<RequestBrokerApplicationConfig> solutionConfigs = config.getApplicationConfigs();
        RequestBrokerApplicationConfig solutionConfig = null;
        
        for (RequestBrokerApplicationConfig testSolutionConfig: solutionConfigs)
        {
            if (testSolutionConfig.getAppCode().equalsIgnoreCase(appCode))
            {
                solutionConfig = testSolutionConfig;
                break;
            }
        }
        
        if (solutionConfig == null)
        {
            // An unknown code ends the call with an unchecked IllegalArgumentException, not the
            // declared checked exception.
            throw new IllegalArgumentException("Failed to find application configuration while retrieving application configuration: [" + appCode + "]");
        }
        
        // The caller's spelling of appCode is used in the result, not the configured one, so a
        // lookup with abc for configured ABC reports abc.
        ApplicationConfig appConfig = new ApplicationConfig(appCode, config.getAppServerConfig().getName(), config.getLogFileLocation(), solutionConfig.getCoreBatchThreadPoolSize(), solutionConfig.getMaxBatchThreadPoolSize(), solutionConfig.isWaitForBatchWorkToCompleteOnShutdown());
        
        for (RequestBrokerResourceTypeConfig resourceTypeConfig: resourceTypeConfigs)
        {
            // Check the solution config to see if it is set.  If so, add, else ignore.
            boolean applicationUsesResourceType = false;
            boolean isInteractiveQueuingRequired = false;
            boolean isBatchQueuingRequired = false;
            
            for (RequestBrokerApplicationResourceTypeConfig srtc: solutionConfig.getInteractiveResourceTypeConfigs())
            {
                if (srtc.getType().equalsIgnoreCase(resourceTypeConfig.getType()))
                {
                    applicationUsesResourceType = true;
                    // Example: an interactive max of 4 gives true, while -1 or 0 give false, so no
                    // interactive queuing is flagged.
                    isInteractiveQueuingRequired = (resourceTypeConfig.getInteractiveProcessMax() > 0); // Should be > 0 since greater than 0 means that there is a limit.  THIS avoids the -1 == no limit case.
                    break;
                }
            }
            
            for (RequestBrokerApplicationResourceTypeConfig srtc: solutionConfig.getBatchResourceTypeConfigs())
            {
                if (srtc.getType().equalsIgnoreCase(resourceTypeConfig.getType()))
                {
                    applicationUsesResourceType = true;
                    // The same rule applies for batch. A type listed in both lists can have both
                    // flags set.
                    isBatchQueuingRequired = (resourceTypeConfig.getBatchProcessMax() > 0);
                    break;
                }
            }
            
            // Types the app lists in neither list are left out of the result.
            if (applicationUsesResourceType)
            {
                ApplicationServerTypeConfig astc = new ApplicationServerTypeConfig(resourceTypeConfig.getName(), resourceTypeConfig.getType(), isInteractiveQueuingRequired, isBatchQueuingRequired);
                appConfig.addServerTypeConfig(astc);
            }
        }
        
        return appConfig;
    }

    public void start()
    {
        if (!this.isInitialized)
        {
            // start requires initialize to have completed, so that the queue map is filled.
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_ATTEMPTED_REQUEST_BROKER_START_WITHOUT_CONFIGURATION, "Attempt to start the broker without a configuration");
        }

        Iterator<ResourceTypeRequestQueue> iter = this.resourceTypeRequestQueues.values().iterator();
        
        while (iter.hasNext())
        {
            ResourceTypeRequestQueue strq = iter.next();
            strq.start();
        }

        // Set only after every queue started, so if one queue's start throws, the broker stays not
        // running.
        this.isRunning = true;
    }

    public void stop()
    {
        // Cleared before the queues stop, so both requestToRun methods refuse new work while
        // shutdown is in progress.
        this.isRunning = false;
        Iterator<ResourceTypeRequestQueue> iter = this.resourceTypeRequestQueues.values().iterator();
        
        while (iter.hasNext())
        {
            ResourceTypeRequestQueue strq = iter.next();
            strq.stop();
        }
    }

    @Override
    public boolean requestToRunSynchronous(WorkDescriptor wid) throws MfgCommonsException
    {
        if (!this.isRunning)
        {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_ATTEMPTED_BROKER_API_CALL_WHEN_NOT_RUNNING, "Attempt to call the broker without the configuration running");
        }
        
        boolean isGo = false;
        Iterator<ResourceTypeRequestQueue> iter = this.resourceTypeRequestQueues.values().iterator();
        boolean serverTypeFound = false;
        
        while (iter.hasNext())
        {
            ResourceTypeRequestQueue serverTypeRequestQueue = iter.next();
            
            // The first queue whose type matches ignoring case takes the work. The boolean from
            // its submit is returned unchanged as the result.
            if (serverTypeRequestQueue.getType().equalsIgnoreCase(wid.getResourceType()))
            {
                serverTypeFound = true;
                isGo = serverTypeRequestQueue.submit(wid);
                break;
            }
        }
        
        // A type with no queue throws a checked MfgCommonsException with the descriptor in the
        // message.
        if (!serverTypeFound)
        {
            throw new MfgCommonsException(WorkExceptionCode.WEC_UNKNOWN_RESOURCE_TYPE_USED_IN_WORK_ITEM, "Failed to find server type [" + wid.getResourceType() + "] when requesting to run " + wid.toString());
        }
        
        return isGo;
    }

    @Override
    public void requestToRunAsynchronous(List<WorkDescriptor> wids) throws MfgCommonsException
    {
        if (!this.isRunning)
        {
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_ATTEMPTED_BROKER_API_CALL_WHEN_NOT_RUNNING, "Attempt to call the broker without the configuration running");
        }
        
        // Sort the work items by queue and submit them
        Map<String, List<WorkDescriptor>> widsByResourceType = new HashMap<String, List<WorkDescriptor>>();
        
        for (WorkDescriptor wd: wids)
        {
            // Grouping uses the exact type string, so printer and PRINTER form two separate
            // groups.
            String resourceType = wd.getResourceType();
            List<WorkDescriptor> widsOfType = widsByResourceType.get(resourceType);
            
            if (widsOfType == null)
            {
                widsOfType = new ArrayList<WorkDescriptor>();
                widsByResourceType.put(resourceType, widsOfType);
            }
            
            widsOfType.add(wd);
        }
        
        // Check that every resource type has a queue before any list is handed off
        for (String resourceType: widsByResourceType.keySet())
        {
            // All groups are checked before any list is submitted, so one unknown type means no
            // work at all is handed to any queue. The lookup is an exact key match.
            if (this.resourceTypeRequestQueues.get(resourceType) == null)
            {
                throw new MfgCommonsException(WorkExceptionCode.WEC_UNKNOWN_RESOURCE_TYPE_USED_IN_WORK_ITEM, "Failed to find server type [" + resourceType + "] when submitting a list of work descriptors");
            }
        }
        
        // Iterate across the server classes and hand off the work descriptors
        Iterator<String> resourceTypes = widsByResourceType.keySet().iterator();
        
        while (resourceTypes.hasNext())
        {
            String resourceType = resourceTypes.next();
            ResourceTypeRequestQueue resourceQueue = this.resourceTypeRequestQueues.get(resourceType);
            
            List<WorkDescriptor> widsToSubmit = widsByResourceType.get(resourceType);
            // Each queue receives its whole group in one submit call, in the order the descriptors
            // appeared in the input list.
            resourceQueue.submit(widsToSubmit);
        }
    }

    @Override
    public void reportFinished(WorkDescriptor wid) throws MfgCommonsException
    {
        // Unlike the requestToRun methods, this does not check isRunning. Queue matching is the
        // same case-insensitive scan as requestToRunSynchronous.
        boolean serverTypeFound = false;
        Iterator<ResourceTypeRequestQueue> iter = this.resourceTypeRequestQueues.values().iterator();
        
        while (iter.hasNext())
        {
            ResourceTypeRequestQueue serverTypeRequestQueue = iter.next();
            
            if (serverTypeRequestQueue.getType().equalsIgnoreCase(wid.getResourceType()))
            {
                serverTypeFound = true;
                serverTypeRequestQueue.reportFinished(wid);
                break;
            }
        }
        
        if (!serverTypeFound)
        {
            throw new MfgCommonsException(WorkExceptionCode.WEC_UNKNOWN_RESOURCE_TYPE_USED_IN_WORK_ITEM, "Failed to find server type [" + wid.getResourceType() + "] when reporting finished " + wid.toString());
        }
    }

    @Override
    public List<WorkDescriptor> getReleasedItems(String appCode) throws MfgCommonsException
    {
        // The buffer is looked up by app code ignoring case.
        ReleasedWorkItemBuffer releasedItemsQueue = this.releasedItemsPerApp.get(appCode);
        
        // Only codes present in the config at initialize time have buffers, and any other code
        // throws an unchecked IllegalArgumentException.
        if (releasedItemsQueue == null)
        {
            throw new IllegalArgumentException("Failed to find application configuration while retrieving released items: [" + appCode + "]");
        }

        // Short polling so that a missed notify does not block the caller for long
        
        long sleepMillis    = this.config.getNotifySleepMillis();
        int  shortPollingRetryMax     = this.config.getNotifyShortPollingRetryMax();
        
        // The config value is raised to at least 1, so the loop always waits at least once when
        // nothing is available.
        if ( shortPollingRetryMax < 1 ) shortPollingRetryMax = 1; // Never let it be less than one
        
        int shortPollingRetryCount = 0;
        List<WorkDescriptor> releasedItems = null;
        
        // The loop runs up to max + 1 reads, each followed by a wait if it finds nothing. With max
        // 3 and 100 ms, the count goes 0 to 4 over four empty reads, about 400 ms in total, and
        // then null is returned.
        while (releasedItems == null && shortPollingRetryCount <= shortPollingRetryMax)
        {
            // Reading the buffer and waiting both happen under the buffer's monitor, which
            // QueueReleaseHandler also holds while adding. Object.wait needs that monitor held, or
            // it throws IllegalMonitorStateException.
            synchronized (releasedItemsQueue)
            {
                try
                {
                	// A failure while reading is logged and treated like an empty read, so it uses
                	// up one retry.
                	releasedItems = releasedItemsQueue.getReleasedItems();
                }
                catch (Exception e)
                {
                	this.logger.error(e);
                	e.printStackTrace();
                }
                
                if (releasedItems == null)
                {
                    ++shortPollingRetryCount;
                    
                    try
                    {
                    	// The wait ends early when notifyReleasedWaitingWorkItem calls notify.
                    	// sleepMillis must be positive, because Object.wait(0) waits until
                    	// notified with no time limit.
                    	releasedItemsQueue.wait(sleepMillis);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    catch (Exception e)
                    {
                    	this.logger.error(e);
                    	e.printStackTrace();
                    }
                }
            }
        }
        
        return releasedItems;
    }

    /**
     * Builds the app buffers first, because the appCodes array made here fixes the index order for
     * every queue's per-app arrays.
     */
    private void createQueuesFromConfiguration()
    {
        // Create a release buffer per application and a request queue per resource type
        long wakeUpIntervalMillis = this.config.getWakeUpIntervalMillis();
        List<RequestBrokerApplicationConfig> solutionConfigs = this.config.getApplicationConfigs();
        int idx = 0;
        String[] appCodes = new String[solutionConfigs.size()];
        
        // Add the solution to the list of queues for notice (these are the appIds that the broker expects to hear from)
        for (RequestBrokerApplicationConfig sc: solutionConfigs)
        {
            String appCode = sc.getAppCode();
            appCodes[idx++] = appCode;
            ReleasedWorkItemBuffer releasedItemBuffer = new ReleasedWorkItemBuffer(appCode);
            // The TreeMap ignores case, so a later app whose code differs only in case replaces
            // the earlier buffer under the same key.
            this.releasedItemsPerApp.put(releasedItemBuffer.getAppCode(), releasedItemBuffer);
        }
        
        List<RequestBrokerResourceTypeConfig> resourceTypeConfigs = this.config.getResourceTypeConfigs();
        
        for (RequestBrokerResourceTypeConfig rtc: resourceTypeConfigs)
        {
            // Set up the arrays for the minimum value at peak
            int[] appMinInteractiveAtPeak = new int[solutionConfigs.size()];
            // Each slot matches the app at the same index in appCodes. Apps that do not list this
            // type keep the default 0.
            int[] appMinBatchAtPeak       = new int[solutionConfigs.size()];
            
            for (RequestBrokerApplicationConfig sc: solutionConfigs)
            {
                // Match the index in the solution array to the index in the min at peak array
                int appIdx = 0;
                
                // The search ignores case and stops at the first match, so appIdx is the position
                // of this app's code in appCodes.
                for (String appCode: appCodes)
                {
                    if (appCode.equalsIgnoreCase(sc.getAppCode()))
                    {
                        break;
                    }
                    
                    ++appIdx;
                }
                
                // First, check the interactive settings from the application
                List<RequestBrokerApplicationResourceTypeConfig> srtConfigs = sc.getInteractiveResourceTypeConfigs();
                
                for (RequestBrokerApplicationResourceTypeConfig srtc: srtConfigs)
                {
                    if (srtc.getType().equalsIgnoreCase(rtc.getType()))
                    {
                        // If the same type appears more than once in a list, the last entry's
                        // value is kept.
                        appMinInteractiveAtPeak[appIdx] = srtc.getMinProcessesAtPeak();
                    }
                }
                
                // Second, check the batch settings from the application
                srtConfigs = sc.getBatchResourceTypeConfigs();
                
                for (RequestBrokerApplicationResourceTypeConfig srtc: srtConfigs)
                {
                    if (srtc.getType().equalsIgnoreCase(rtc.getType()))
                    {
                        appMinBatchAtPeak[appIdx] = srtc.getMinProcessesAtPeak();
                    }
                }
            }
            
            String typeCode = rtc.getType();
            // Example: with apps [A, B] and type T, if A lists T as interactive with minimum 2 and
            // B lists T as batch with minimum 3, this queue gets interactive [2, 0] and batch [0,
            // 3].
            ResourceTypeRequestQueue rq = new ResourceTypeRequestQueue(wakeUpIntervalMillis, rtc, this.releaseHandler, appCodes, appMinInteractiveAtPeak, appMinBatchAtPeak);
            // Keys are exact type strings, so a later config entry with an identical type replaces
            // the earlier queue.
            this.resourceTypeRequestQueues.put(typeCode, rq);
        }
    }

    /**
     * Called back by the queues when waiting work is released. It routes each descriptor to its
     * app's buffer by the descriptor's app code, ignoring case.
     */
    private class QueueReleaseHandler implements ReleaseWaitingWorkNotifierInterface
    {
        @Override
        public void notifyReleasedWaitingWorkItem(WorkDescriptor wid)
        {
            String appCode = wid.getAppCode();
            ReleasedWorkItemBuffer releasedItemsQueue = RequestBrokerImpl.this.releasedItemsPerApp.get(appCode);
            
            synchronized (releasedItemsQueue)
            {
                releasedItemsQueue.addReleasedItem(wid);
                // notify wakes at most one thread waiting in getReleasedItems. That thread then
                // takes everything in the buffer, including items added by other calls.
                releasedItemsQueue.notify();
            }
        }
    }

    /**
     * Holds released descriptors for one app until a caller drains them. Its list is guarded by
     * the object's own monitor, which both callers take before touching it.
     */
    private class ReleasedWorkItemBuffer
    {
        private List<WorkDescriptor> releasedItems = new ArrayList<WorkDescriptor>();
        private String appCode;

        ReleasedWorkItemBuffer(String appCode)
        {
            this.appCode = appCode;
        }

        String getAppCode()
        {
            return this.appCode;
        }

        protected void addReleasedItem(WorkDescriptor wid)
        {
            this.releasedItems.add(wid);
        }

        /**
         * Returns null when empty, which getReleasedItems treats as a reason to wait. Otherwise it
         * returns a new list of all items and empties the buffer, so each item is handed out once.
         */
        protected List<WorkDescriptor> getReleasedItems()
        {
            List<WorkDescriptor> items = null;
            
            if (this.releasedItems.size() > 0)
            {
                items = new ArrayList<WorkDescriptor>();
                
                // Hand out a copy and empty the buffer
                items.addAll(this.releasedItems);
                this.releasedItems.clear();
            }
            
            return items;
        }
    }
}
