/*
 * Fixed batch status codes; the isSubmittedOrRunning checks on batches, jobs and steps compare a
 * status against the SUBMITTED and RUNNING codes, ignoring case.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.domain;

public enum BatchStatus {

    SUBMIT_ERROR("SUBMISSION_ERROR"), SUBMITTED("SUBMITTED"), RUNNING("RUNNING"), COMPLETED("COMPLETED"), ERROR(
            "ERROR"), DELETING("DELETING");

    private String statusCd;

    private BatchStatus(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getStatusCd() {
        return this.statusCd;
    }

}
