package com.ralnoro.mfg.commons.work.execmgr.dto;

/**
 * OperationFrames hold DTOs for bookkeeping of a given operation, including
 * run and wait times in the application, and the ResourceHitFrame instances for
 * the individual servers visited during the operation.
 *
 */
public class OperationFrame extends ContextFrame {

    /**
     * Each frame owns one accumulator for its whole life; callers add hits through the returned
     * instance.
     */
    private ResourceHitFrameAccumulator resourceHitAccumulator = new ResourceHitFrameAccumulator();
    protected long overheadTime = 0;
    protected long connectTime = 0;
    /**
     * All three times are running sums of whatever amounts the increment methods are passed.
     */
    protected long waitTime;

    public OperationFrame (String name) {
        super(name);
    }

    public ResourceHitFrameAccumulator getResourceHitAccumulator() {
        return(resourceHitAccumulator);
    }
    
    public void incrementOverheadTime(long overheadTime) {
        this.overheadTime += overheadTime;
    }
    
    public long getOverheadTime() {
        return(overheadTime);
    }
    
    public void incrementWaitTime(long waitTime) {
        this.waitTime += waitTime;
    }
    
    public long getWaitTime() {
        return(waitTime);
    }

    public void incrementConnectTime(long connectTime) {
        this.connectTime += connectTime;
    }
    
    public long getConnectTime() {
        return(connectTime);
    }
}
