/*
 * Holds relative URL patterns for batch endpoints and builds concrete paths by literal placeholder
 * replacement.
 */
package com.ralnoro.mfg.solutions.swa.rest.execute;

public class BatchUrlUtil {

    public static final String BATCH_LIST_URL_PATTERN = "/list";
    public static final String JOB_LIST_URL_PATTERN = "/{batchId}/job/list";
    public static final String JOB_LOG_RELATIVE_URL_PATTERN = "/{batchId}/job/{batchJobId}/log";
    public static final String STEP_LIST_URL_PATTERN = "/{batchId}/job/{batchJobId}/step/list";
    public static final String STEP_LOG_RELATIVE_URL_PATTERN = "/{batchId}/job/{batchJobId}/step/{batchJobStepId}/log";
    public static final String BATCH_DELETE_URL_PATTERN = "/{batchId}/delete";
    public static final String SCHEDULE_SCORING_URL_PATTERN = "/schedule/scoring";


    /**
     * Replacing /{batchId} together with its slash yields a path with no leading slash, so batch
     * id 7 gives 7/job/list; later placeholders keep their surrounding slashes.
     */
    public static String getJobListUrlFor(String batchId) {
        return JOB_LIST_URL_PATTERN.replace("/{batchId}", batchId);
    }

    public static String getStepListUrlFor(String batchId, String batchJobId) {
        return STEP_LIST_URL_PATTERN.replace("/{batchId}", batchId).replace("{batchJobId}", batchJobId);
    }

    public static String getJobLogRetrievalUrlFor(String batchId, String batchJobId) {
        return JOB_LOG_RELATIVE_URL_PATTERN.replace("/{batchId}", batchId).replace("{batchJobId}", batchJobId);
    }

    public static String getStepLogRetrievalUrlFor(String batchId, String batchJobId, String batchJobStepId) {
        return STEP_LOG_RELATIVE_URL_PATTERN.replace("/{batchId}", batchId).replace("{batchJobId}", batchJobId)
                .replace("{batchJobStepId}", batchJobStepId);
    }

    /**
     * Removes every slash, turning /list into list; like the other builders, the result has no
     * leading slash.
     */
    public static String getBatchListUrlFor() {
        return BATCH_LIST_URL_PATTERN.replace("/", "");
    }

    public static String getBatchDeleteUrlFor(String batchId) {
        return BATCH_DELETE_URL_PATTERN.replace("/{batchId}", batchId);
    }

}
