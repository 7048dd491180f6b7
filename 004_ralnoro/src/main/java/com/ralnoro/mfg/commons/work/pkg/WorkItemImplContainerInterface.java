/*
 * Declares what a work item can ask of the package that holds it: its id, user name, execution
 * type, update and error flags, and its start-transaction item.
 */
package com.ralnoro.mfg.commons.work.pkg;

import com.ralnoro.mfg.commons.work.pkg.item.WorkItemImpl;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemTransactionStartImpl;

public interface WorkItemImplContainerInterface
{
    String  getUniqueId                 ();

    String  getUserName                 ();

    String getExecutionType        ();

    boolean isPackageDoingPersistenceUpdates();
    boolean isPackageInErrorState   ();

    WorkItemTransactionStartImpl getStartTransactionWorkItem                            (WorkItemImpl wiiReference);
}
