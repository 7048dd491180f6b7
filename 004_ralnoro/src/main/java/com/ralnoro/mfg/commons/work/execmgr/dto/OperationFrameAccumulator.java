package com.ralnoro.mfg.commons.work.execmgr.dto;

import java.io.Serializable;

/**
 * Extends {@link OperationFrame} to provide an object for accumulating timings and sums of failures by a consumer of
 * {@link WorkContext}.
 *
 */
public class OperationFrameAccumulator extends OperationFrame implements Serializable {

    private static final long serialVersionUID = 16448L;

    private long operationCount = 0;
    private long operationsWithErrorsCount = 0;
    private long totalRuntime = 0;
    
    /**
     * The empty name marks a frame that sums many operations rather than naming one.
     */
    public OperationFrameAccumulator () {

        // No name for this instance
        super("");
    }
    
    public long getOperationCount() {
        return(this.operationCount);
    }

    public long getOperationsWithErrorsCount() {
        return(this.operationsWithErrorsCount);
    }
    
    public long getTotalRuntime() {
        return(this.totalRuntime);
    }
    
    /**
     * Counts one operation, and counts it as failed if it had any error. Frames with 0, 3 and 1
     * errors give 3 operations, 2 with errors and errorCount 4.
     */
    public void accumulateTimings(OperationFrame operationTimings) {
        updateFundamentals(operationTimings);
        operationCount++;
        operationsWithErrorsCount += (operationTimings.getErrorCount() > 0 ? 1 : 0);
        this.getResourceHitAccumulator().accumulateTimings(operationTimings.getResourceHitAccumulator());
    }
    
    /**
     * Merges another accumulator, adding its operation counts instead of counting it as one
     * operation.
     */
    public void accumulateTimings(OperationFrameAccumulator operationTimings) {
        updateFundamentals(operationTimings);
        operationCount += operationTimings.getOperationCount();
        operationsWithErrorsCount += operationTimings.getOperationsWithErrorsCount();
        this.getResourceHitAccumulator().accumulateTimings(operationTimings.getResourceHitAccumulator());
    }

    private void updateFundamentals(OperationFrame operationTimings) {
        this.errorCount += operationTimings.getErrorCount();
        this.warningCount += operationTimings.getWarningCount();
        this.overheadTime += operationTimings.getOverheadTime();
        this.waitTime += operationTimings.getWaitTime();
        this.connectTime += operationTimings.getConnectTime();
        // getDuration throws for a frame with no start time and uses the current time for a frame
        // still running; merged accumulators contribute their accumulated total runtime.
        this.totalRuntime += (operationTimings instanceof OperationFrameAccumulator
                ? ((OperationFrameAccumulator) operationTimings).getTotalRuntime()
                : operationTimings.getDuration());
    }

}
