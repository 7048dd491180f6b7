/*
 * Serializable holder of a string-keyed map of resource hit frames, with two synchronized
 * accumulateTimings overloads that share this object's lock.
 */
package com.ralnoro.mfg.commons.work.execmgr.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to accumulate multiple resource hit frames
 *
 */
public class ResourceHitFrameAccumulator implements Serializable {

    private Map<String, ResourceHitFrame> serverHitTimingsByType = new HashMap<String, ResourceHitFrame>();
    
    public synchronized void accumulateTimings(ResourceHitFrame timings) {
    }
    
    public synchronized void accumulateTimings(ResourceHitFrameAccumulator timings) {
    }


}
