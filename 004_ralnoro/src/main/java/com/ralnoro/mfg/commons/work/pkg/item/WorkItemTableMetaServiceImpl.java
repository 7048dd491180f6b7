package com.ralnoro.mfg.commons.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsRuntimeException;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.client.work.pkg.item.WorkItemTableMetadata;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

/**
 * Container class that holds reference to instance of table metadata work item for
 * WorkExecutionManager. All work items are subtypes of WorkItemImpl class. The
 * WorkItemTableMetaServiceImpl class is not called directly, rather it is instantiated and called
 * indirectly when all table metadata work items are processed in WorkItemImpl.execute() method.
 * 
 */
public class WorkItemTableMetaServiceImpl extends WorkItemImpl {

  /**
   * Set once by the constructor and used by every execute call.
   */
  private WorkItemTableMetadata workItemTableMetadata = null;

  /**
   * Construct new instance of container class using supplied table metadata work item instance. The
   * workItemTableMetadata.doTableMetadataWork() method handles processing.
   * 
   * @param wi work item.
   */
  public WorkItemTableMetaServiceImpl(WorkItemTableMetadata wi) {
    super(wi);
    if (wi instanceof WorkItemTableMetadata) {
      workItemTableMetadata = wi;

    } else {
      // coding error
      throw new MfgCommonsRuntimeException(WorkExceptionCode.WEC_WORK_ITEM_CONSTRUCTOR_EXPECTED_TABLE_METADATA_ITEM,
          "Expected table metadata work item, got type=" + wi.getClass().getName());
    }
  }

  /**
   * Process table metadata work item using table meta service.
   * 
   * @throws MfgCommonsException exception thrown by <code>workItem</code>
   */
  @Override
  public void execute() throws MfgCommonsException {

    // The table meta service is fetched on every execution rather than held in a field. The work
    // item does the processing, and its MfgCommonsException propagates unchanged.
    workItemTableMetadata.doTableMetadataWork(WorkSpringBeanLocator.getTableMetaService());
  }

}
