/*
 * Converts a work item into a WorkDescriptor and compares items and descriptors in any pairing by
 * five identifying fields, all matched ignoring case. Every public overload funnels into the
 * private ten-argument comparison.
 */
package com.ralnoro.mfg.commons.work.pkg.util;

import com.ralnoro.mfg.commons.client.work.broker.WorkDescriptor;
import com.ralnoro.mfg.commons.work.pkg.item.WorkItemImpl;

public class MFGCWorkPackageUtil {

    /**
     * The class name is the item's runtime class, so descriptors of subclasses carry the subclass
     * name; user name and execution type come from the item's container.
     */
    public static WorkDescriptor toDescriptor(WorkItemImpl wii){
        WorkDescriptor wid = new WorkDescriptor(
                wii.getContainerUniqueId(),
                wii.getUniqueId(),
                wii.getAppCode(),
                wii.getClass().getName(),
                wii.getResourceType(),
                wii.getWorkType(),
                wii.getContainer().getUserName(),
                wii.getContainer().getExecutionType(),
                wii.isFirstInPackage() );
        return wid;
    }
    
    /**
     * Container id, user name, execution type and the first-in-package flag are not compared, so
     * descriptors differing only in those count as equal.
     */
    public static boolean isDescriptorEquals(WorkDescriptor wid1, WorkDescriptor wid2) {
        return isDescriptorEquals(
                wid1.getUniqueId(), wid2.getUniqueId(),
                wid1.getAppCode(), wid2.getAppCode(),
                wid1.getClassName(), wid2.getClassName(),
                wid1.getResourceType(), wid2.getResourceType(),
                wid1.getWorkType(), wid2.getWorkType() );
    }

    public static boolean isDescriptorEquals(WorkItemImpl wii1, WorkItemImpl wii2) {
        return isDescriptorEquals(
                wii1.getUniqueId(), wii2.getUniqueId(),
                wii1.getAppCode(), wii2.getAppCode(),
                wii1.getClass().getName(), wii2.getClass().getName(),
                wii1.getResourceType(), wii2.getResourceType(),
                wii1.getWorkType(), wii2.getWorkType() );
    }
    
    /**
     * Gives the same result as the swapped overload below for non-null fields, since
     * equalsIgnoreCase is symmetric.
     */
    public static boolean isDescriptorEquals(WorkItemImpl wii, WorkDescriptor wid) {
        return isDescriptorEquals(
                wii.getUniqueId(), wid.getUniqueId(),
                wii.getAppCode(), wid.getAppCode(),
                wii.getClass().getName(), wid.getClassName(),
                wii.getResourceType(), wid.getResourceType(),
                wii.getWorkType(), wid.getWorkType() );
    }
    
    public static boolean isDescriptorEquals(WorkDescriptor wid, WorkItemImpl wii) {
        return isDescriptorEquals(
                wid.getUniqueId(), wii.getUniqueId(),
                wid.getAppCode(), wii.getAppCode(),
                wid.getClassName(), wii.getClass().getName(),
                wid.getResourceType(), wii.getResourceType(),
                wid.getWorkType(), wii.getWorkType() );
    }
    
    /**
     * The serverType pair receives the resource types. A null field on the first side throws
     * NullPointerException, while a null on the second side yields false; for example, appCode
     * "Abc" matches "ABC".
     */
    private static boolean isDescriptorEquals(
            String uniqueId1, String uniqueId2,
            String appCode1, String appCode2,
            String className1, String className2,
            String serverType1, String serverType2,
            String workType1, String workType2
            ) {

        return uniqueId1.equalsIgnoreCase(uniqueId2) &&
            appCode1.equalsIgnoreCase(appCode2) && 
            className1.equalsIgnoreCase(className2) && 
            serverType1.equalsIgnoreCase(serverType2) && 
            workType1.equalsIgnoreCase(workType2);
    }
}
