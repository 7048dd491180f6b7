/*
 * Shared string identifiers for the batch authorization actions and the forced-execution marker;
 * the first three equal the literals that SWABatchAccessCheckAdvice checks.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.misc;

public interface BatchConst {

    static final String BATCH_TRIGGER_ACCESS_AUTHORIZATION_ID = "Common.TriggerBatch";
    static final String BATCH_VIEW_DETAIL_ACCESS_AUTHORIZATION_ID = "Common.ViewBatchDetails";
    static final String BATCH_DELETE_ACCESS_AUTHORIZATION_ID = "Common.DeleteBatchDetails";
    static final String FORCED_BATCH_TRIGGER_ACCESS_AUTHORIZATION_ID = "Common.TriggerForcedBatch";
    
    static final String FORCED_EXECUTION_BATCH = "ForcedExecute";
}
