package com.ralnoro.mfg.commons.work.execmgr.dto;

/**
 * Nearly everything can be broken down into a "frame" with the following attributes: <br>
 * - frame name/identifier<br>
 * - error count<br>
 * - warning count<br>
 * - start time<br>
 * - end time<br>
 */
public class ContextFrame {

    /**
     * A start or stop value of 0 means that time has not been set.
     */
    private String name;
    private long startMillis=0;
    private long stopMillis=0;
    /**
     * Protected so accumulators can add totals directly.
     */
    protected long errorCount=0;
    protected long warningCount=0;

    public ContextFrame (String name) {
        this.name = name;
    }
    
    public String getName () {
        return(this.name);
    }
    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getStartMillis() {
        return(startMillis);
    }
    public void setStopMillis(long stopMillis) {
        this.stopMillis = stopMillis;
    }
    public long getStopMillis() {
        return(this.stopMillis);
    }


    /**
     * Throws if the frame has not started. While it is still running, this is the time elapsed up
     * to now: start 1000, stop 0, now 1500 gives 500.
     */
    public long getDuration() {
        if (startMillis == 0) {
            throw new IllegalStateException("Cannot get duration from context frame that has not yet started");
        } else if (stopMillis == 0) {
            // In this scenario, we have a start time, but no stop time.  Obviously, we're still running, so 
            // pretend like we've stopped.
            long nowMillis = System.currentTimeMillis();
            return(nowMillis - this.startMillis);
        } else {
            return (this.stopMillis - this.startMillis);
        }
    }
    
    public long getErrorCount() {
        return(this.errorCount);
    }
    
    public long getWarningCount() {
        return(this.warningCount);
    }

    public void incrementErrorCount() {
        this.errorCount++;
    }

    public void incrementErrorCount(long count) {
        this.errorCount += count;
    }

    public void incrementWarningCount() {
        this.warningCount++;
    }
    
    public void incrementWarningCount(long count) {
        this.warningCount += count;
    }
    
    
}
