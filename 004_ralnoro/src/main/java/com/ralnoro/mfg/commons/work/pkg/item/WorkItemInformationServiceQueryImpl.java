package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItem;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemInformationServiceReadQuery;
import com.ralnoro.mfg.commons.server.util.SpringContext;
import com.ralnoro.mfg.commons.work.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Runs an information service read query against the foundation repository of the user context
 * chosen at execute time.
 */
public class WorkItemInformationServiceQueryImpl extends WorkItemImpl {

    protected MfgCommonsLogger logger = LoggerUtil.getLogger(WorkItemInformationServiceQueryImpl.class);
    
    /**
     * Is the operation privileged or should it run with the credentials of the logged in user
     */
    private boolean isPrivilegedOperation;

    /**
     * The user context information used to query the data
     */
    protected UserContextInterface userContextInterface;

    /**
     * The repository reference used to query the metadata
     */
    protected RepositoryInterface reposIfc;
    
    /**
     * The work item for the query
     */
    protected WorkItemInformationServiceReadQuery workItemInfoServiceQuery;
    
    /**
     * Create the information service work item implementation
     * 
     * @param wi The work item
     */
    public WorkItemInformationServiceQueryImpl(WorkItem wi) {
        // The base constructor has already rejected null, so wi is non-null when its type is
        // checked.
        super(wi);

        if (wi instanceof WorkItemInformationServiceReadQuery)
        {
            this.workItemInfoServiceQuery = (WorkItemInformationServiceReadQuery) wi;
        }
        else
        {
            // Only the type check happens here; the base class has already validated the common
            // fields.
            throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_INFO_SERVICE_ITEM,
                    "Expected information service work item, got type=" + wi.getClass().getName());
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws MfgCommonsException {      
        try {
            // The bean is looked up by name on every execute call rather than held by this object.
            PlatformServicesAndPropertiesReferent pfsRef = (PlatformServicesAndPropertiesReferent) SpringContext.getApplicationContext().getBean("beanPFSProperties");
            // The flag defaults to false, so the logged-in user's context is used unless
            // setIsPrivilegedOperation(true) is called before execute.
            if (isPrivilegedOperation) {
                userContextInterface = pfsRef.getSasAdminUserContext();
            } else {
                userContextInterface = pfsRef.getLoggedInUserContext();
            }
            // The context and repository are stored in fields, so subclasses can see the ones used
            // by the last run.
            reposIfc = userContextInterface.getAuthServer().getFoundationRepository();
            workItemInfoServiceQuery.runInfoServiceQuery(reposIfc);
        } catch (Exception e) {
            // Only Exception is wrapped, so Errors pass through without this exception code.
            throw new MfgCommonsException(WorkExceptionCode.WEC_WORK_ITEM_FAILED_EXECUTION,
                    "Failed to execute operation for " + getGenericName(), e);
        }
    }
    
    /**
     * Set the is operation privileged flag.
     * 
     * @param isPrivilegedOperation The is operation privileged flag
     */
    public void setIsPrivilegedOperation(boolean isPrivilegedOperation) {
        this.isPrivilegedOperation = isPrivilegedOperation;
    }

}
