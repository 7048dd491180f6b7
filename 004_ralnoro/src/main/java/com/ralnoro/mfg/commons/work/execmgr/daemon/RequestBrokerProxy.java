package com.ralnoro.mfg.commons.work.execmgr.daemon;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.client.work.broker.config.ApplicationConfig;
import com.ralnoro.mfg.commons.work.execmgr.WorkContext;

import java.util.List;

import org.springframework.security.core.context.SecurityContext;

/**
 * <p>
 * This interface is an abstraction above the services used to gain permission to
 * run work as well as the services to certify to that permission.
 *
 */
public interface RequestBrokerProxy {

    /**
     * Perform startup tasks. At the end of this method the bean should be considered running
     * and accepting requests to {@link #requestToRun(WorkContext, WorkDescriptor)}.
     * 
     */
    public void initialize();
    
    /**
     * @param batchExecutionManager the batch execution manager to use
     */
    public void setBatchExecutionManager(BatchExecutionManager batchExecutionManager);
    
    /**
     * @param userName
     * @return String path to the user's unique directory
     */
    public String getUserDirectoryName(String userName);
    
    /**
     * @return String unique name of the user the system uses for publishing
     */
    public String getPublishUserName();
    
    /**
     * @return {@link SecurityContext} Spring security context of the user
     * the system uses for publishing
     */
    public SecurityContext getPublishSecurityContext();
    
    /**
     * @return String unique name of user system can use when calling trusted
     *         services.
     */
    public String getTrustedUserName();
    
    /**
     * @return {@link SecurityContext} Spring security context of user for use
     * when calling trusted services.
     */    
    public SecurityContext getTrustedSecurityContext();
    
    /**
     * Provides a configuration object which describes how the application manager
     * is supposed to operate. 
     * 
     * @return {@link ApplicationConfig}
     * @throws MfgCommonsException
     */
    public ApplicationConfig getApplicationConfiguration() throws MfgCommonsException;
    
    /**
     * @param workType
     * @param resourceType
     * @return true if permission is needed to run the work
     * @throws MfgCommonsException
     */
    public boolean needsPermissionToRun(String workType, String resourceType)throws MfgCommonsException;

    /**
     * @param descriptors requests to run work
     * @throws MfgCommonsException
     */
    public void requestToRunAsynchronous(List<WorkDescriptor> descriptors) throws MfgCommonsException;
    
    /**
     * @param workContext
     * @param descriptor
     * @throws MfgCommonsException 
     */
    public void requestToRun(WorkContext workContext, WorkDescriptor descriptor) throws MfgCommonsException;
    
    /**
     * @param descriptor
     * @throws MfgCommonsException 
     */
    public void registerFinished(WorkDescriptor descriptor) throws MfgCommonsException;
    
    /**
     * Start the bean after it has been created.
     */
    public void start();
    
    /**
     * @return true if the bean has been started
     */
    public boolean isStarted();
    
    /**
     * Prepare the bean for shutdown.
     */
    public void stop();


}
