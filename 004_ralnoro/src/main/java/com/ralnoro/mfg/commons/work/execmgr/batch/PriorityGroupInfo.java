package com.ralnoro.mfg.commons.work.execmgr.batch;

/**
 * This relatively simple convenient class only exists to associate the
 * priority group id with the max priority found within a group.  This
 * helps when trying to decide whether work should be moved from the
 * holding back to the submitted.
 * 
 */
public class PriorityGroupInfo {

    private String priorityGroupId;
    /**
     * The constructor always overwrites this default. The directive checks compare their priority
     * against this value, and it may be changed after construction.
     */
    private int maxPriorityFound = 0;
    
    public PriorityGroupInfo(String priorityGroupid, int maxPriorityFound) { 
        this.priorityGroupId = priorityGroupid;
        this.maxPriorityFound = maxPriorityFound;
    }
    
    public String getPriorityGroupId() { 
        return priorityGroupId;
    }
    
    public void setMaxPriorityFound(int maxPriorityFound) { 
        this.maxPriorityFound = maxPriorityFound;
    }
    
    public int getMaxPriorityFound() { 
        return maxPriorityFound;
    }

}
