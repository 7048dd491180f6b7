package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemNavigation;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

/**
 * Container class that holds reference to instance of navigation work item for WorkContext. All work
 * items are subtypes of WorkItemImpl class. The WorkItemNavigationImpl class is not called
 * directly, rather it is instantiated and called indirectly when all navigation work items are
 * processed in WorkItemImpl.execute() method.
 */
public class WorkItemNavigationImpl extends WorkItemImpl {

  /**
   * Set once by the constructor and used by every execute call.
   */
  private WorkItemNavigation workItemNavigation = null;


  /**
   * Construct new instance of container class using supplied navigation work item instance. The
   * workItemNavigation.doNavigationWork() method handles processing.
   * 
   * @param wi work item.
   */
  public WorkItemNavigationImpl(WorkItemNavigation wi) {
    super(wi);
    if (wi instanceof WorkItemNavigation) {
      workItemNavigation = wi;

    } else {
      // coding error
      throw new MfgCommonsRuntimeException(
          WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_NAVIGATION_ITEM,
          "Expected navigation work item, got type=" + wi.getClass().getName());
    }
  }

  /**
   * Process navigation work item using content navigation service and content authorization
   * service.
   * 
   * @throws MfgCommonsException exception thrown by <code>workItem</code>
   */
  @Override
  public void execute() throws MfgCommonsException {

    // Both services are fetched from the Spring bean locator on every execution. The work item
    // does all navigation and authorization work, and its MfgCommonsException propagates
    // unchanged.
    workItemNavigation.doNavigationWork(WorkSpringBeanLocator.getContentNavigationService(),
        WorkSpringBeanLocator.getContentAuthorizationService());
  }

}
