/*
 * Adds eight independent long timing counters to a resource hit frame. All counters start at zero,
 * and each has a getter, a setter that replaces its value, and an increment that adds to it. No
 * method reads one counter to change another, so any combined figure must be worked out by the
 * caller. Using set after increments discards what was added: increment 50 twice then set 30
 * leaves 30.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

/**
 * Stores timing information for a JES resource hit
 */

public class ResourceHitFrameJES extends ResourceHitFrame {

	/**
	 * The first group of four counters. Nothing here keeps them consistent with each other or with
	 * the inherited start and stop times.
	 */
	protected long jesCompleteTime;
	protected long jesSubmitTime;
	protected long jesWaitTime;
	protected long jesRunTime;
	
	/**
	 * The second group of four counters, with the same rules.
	 */
	protected long jesServiceOverheadTime;
	protected long jesServiceCallAndWaitTime;
	protected long jesLogRetrievalTime;
	protected long jesOverheadTime;

	public ResourceHitFrameJES (String uniqueId, String code, String resourceType) {
	
		super(uniqueId, code, resourceType);
	}
	
    public long getJesCompleteTime() {
        return(jesCompleteTime);
    }
    
    public void setJesCompleteTime (long jesCompleteTime) {
        this.jesCompleteTime =jesCompleteTime;
    }
	
    /**
     * Adds to the current value rather than replacing it, so repeated calls sum: 100 then 50 gives
     * 150. Negative arguments subtract.
     */
    public void incrementJesCompleteTime(long jesCompleteTime) {
        this.jesCompleteTime += jesCompleteTime;
    }

    public long getJesSubmitTime() {
        return(jesSubmitTime);
    }
    
    public void setJesSubmitTime (long jesSubmitTime) {
        this.jesSubmitTime =jesSubmitTime;
    }
	
    public void incrementJesSubmitTime(long jesSubmitTime) {
        this.jesSubmitTime += jesSubmitTime;
    }
    
    public long getJesWaitTime() {
        return(jesWaitTime);
    }
    
    public void setJesWaitTime (long jesWaitTime) {
        this.jesWaitTime =jesWaitTime;
    }
	
    public void incrementJesWaitTime(long jesWaitTime) {
        this.jesWaitTime += jesWaitTime;
    }
    
    public long getJesRunTime() {
        return(jesRunTime);
    }
    
    public void setJesRunTime (long jesRunTime) {
        this.jesRunTime =jesRunTime;
    }
	
    public void incrementJesRunTime(long jesRunTime) {
        this.jesRunTime += jesRunTime;
    }

    public long getJesServiceOverheadTime() {
        return(jesServiceOverheadTime);
    }
    
    public void setJesServiceOverheadTime (long jesServiceOverheadTime) {
        this.jesServiceOverheadTime =jesServiceOverheadTime;
    }
	
    public void incrementJesServiceOverheadTime(long jesServiceOverheadTime) {
        this.jesServiceOverheadTime += jesServiceOverheadTime;
    }
    
    public long getJesServiceCallAndWaitTime() {
        return(jesServiceCallAndWaitTime);
    }
    
    /**
     * The parameter name differs from the field, but the value is stored in
     * jesServiceCallAndWaitTime.
     */
    public void setJesServiceCallAndWaitTime (long serviceCallAndWaitTime) {
        this.jesServiceCallAndWaitTime = serviceCallAndWaitTime;
    }
	
    public void incrementJesServiceCallAndWaitTime(long serviceCallAndWaitTime) {
        this.jesServiceCallAndWaitTime += serviceCallAndWaitTime;
    }
    
    public long getJesLogRetrievalTime() {
        return(jesLogRetrievalTime);
    }
    
    public void setJesLogRetrievalTime (long executorLogRetrievalTime) {
        this.jesLogRetrievalTime = executorLogRetrievalTime;
    }
	
    public void incrementJesLogRetrievalTime(long executorLogRetrievalTime) {
        this.jesLogRetrievalTime += executorLogRetrievalTime;
    }
    
    
    public long getJesOverheadTime() {
        return(jesOverheadTime);
    }
    
    public void setJesOverheadTime (long executorOverheadTime) {
        this.jesOverheadTime = executorOverheadTime;
    }
	
    public void incrementJesOverheadTime(long executorOverheadTime) {
        this.jesOverheadTime += executorOverheadTime;
    }

}
