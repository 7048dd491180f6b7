package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents a batch job step
 */
@XmlRootElement(name = "stepInfo")
public class BatchJobStepInfo {

    private String batchJobId;
    private String batchJobStepId;
    private String stepName;
    private Long startDateTime;
    private Long endDateTime;
    private Double sasStartDateTime;
    private Double sasEndDateTime;
    /**
     * BatchJobInfo also uses this as the tie-breaker when it sorts steps that share a start time.
     */
    private String statusCode;
    /**
     * This is a primitive, so an unset order is 0. BatchJobInfo sorts steps by start time and
     * status code, not by this value.
     */
    private int stepOrder;
    private String jesJobId;
    private List<Link> links = new ArrayList<Link>();

    /**
     * Written as "jobId", the same element name BatchJobInfo uses for its own batchJobId.
     */
    @XmlElement(name = "jobId")
    public String getBatchJobId() {
        return batchJobId;
    }

    public void setBatchJobId(String batchJobId) {
        this.batchJobId = batchJobId;
    }

    @XmlElement(name = "stepId")
    public String getBatchJobStepId() {
        return batchJobStepId;
    }

    public void setBatchJobStepId(String batchJobStepId) {
        this.batchJobStepId = batchJobStepId;
    }

    @XmlElement(name = "stepName")
    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    @XmlElement(name = "startDatetimeInMillisecond")
    public Long getStartDateTime() {
        return startDateTime;
    }

    /**
     * Set the start date of the batch step in millisecond format.
     *
     * @param startDateTime
     *            = start date in millisecond format
     */
    public void setStartDateTime(Long startDateTime) {
        this.startDateTime = startDateTime;
    }

    @XmlElement(name = "endDatetimeInMillisecond")
    public Long getEndDateTime() {
        return endDateTime;
    }

    /**
     * Set the end date of the batch step in millisecond format.
     *
     * @param endDateTime
     *            = end date in millisecond format
     */
    public void setEndDateTime(Long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Double getSasStartDateTime() {
        return sasStartDateTime;
    }

    /**
     * Set the start date of the batch step in SAS date numeric format.
     *
     * @param sasStartDateTime
     *            = start date in SAS numeric format
     */
    public void setSasStartDateTime(Double sasStartDateTime) {
        this.sasStartDateTime = sasStartDateTime;
    }

    public Double getSasEndDateTime() {
        return sasEndDateTime;
    }

    /**
     * Set the end date of the batch step in SAS date numeric format.
     *
     * @param sasEndDateTime
     *            = end date in SAS numeric format
     */
    public void setSasEndDateTime(Double sasEndDateTime) {
        this.sasEndDateTime = sasEndDateTime;
    }

    @XmlElement(name = "statusCode")
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @XmlElement(name = "stepOrder")
    public int getStepOrder() {
        return stepOrder;
    }

    public void setStepOrder(int stepOrder) {
        this.stepOrder = stepOrder;
    }

    @XmlElement(name = "jesJobId")
    public String getJesJobId() {
        return jesJobId;
    }

    public void setJesJobId(String jesJobId) {
        this.jesJobId = jesJobId;
    }

    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * Identify if the job step is in running or submitted state.
     * 
     * @return true if the job step is in running or submitted state.
     */
    public boolean isSubmittedOrRunning() {
        // Matches SUBMITTED and RUNNING without regard to case. A null status code yields false,
        // so a step with no status never counts as submitted or running.
        return BatchStatus.SUBMITTED.getStatusCd().equalsIgnoreCase(getStatusCode())
                || BatchStatus.RUNNING.getStatusCd().equalsIgnoreCase(getStatusCode());
    }

    @Override
    public String toString() {
        // Prints only identifiers and the step name; times, status and links are left out.
        final StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
        toStringBuilder.append("batchJobId=").append(batchJobId);
        toStringBuilder.append(", batchJobStepId=").append(batchJobStepId);
        toStringBuilder.append(", stepName=").append(stepName);
        toStringBuilder.append(']');

        return toStringBuilder.toString();
    }
}
