/*
 * Adds two independent long counters for query and retrieval times to a resource hit frame, each
 * starting at zero.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

/**
 * Stores query and retrieval timings for an RSV resource hit
 *
 */

public class ResourceHitFrameRSV extends ResourceHitFrame {

	protected long rsvQueryTime;
	protected long rsvRetrievalTime;

	public ResourceHitFrameRSV (String uniqueId, String code, String resourceType) {
	
		super(uniqueId, code, resourceType);
	}
	
    public long getRsvQueryTime() {
        return(rsvQueryTime);
    }
    
    public void setRsvQueryTime (long rsvQueryTime) {
        this.rsvQueryTime =rsvQueryTime;
    }
	
    /**
     * Adds to the current value, so calls of 20 and 30 give 50; the setter would instead replace
     * it.
     */
    public void incrementRsvQueryTime(long rsvQueryTime) {
        this.rsvQueryTime += rsvQueryTime;
    }

    public long getRsvRetrievalTime() {
        return(rsvRetrievalTime);
    }
    
    public void setRsvRetrievalTime (long rsvRetrievalTime) {
        this.rsvRetrievalTime =rsvRetrievalTime;
    }
	
    public void incrementRsvRetrievalTime(long rsvRetrievalTime) {
        this.rsvRetrievalTime += rsvRetrievalTime;
    }
    
}
