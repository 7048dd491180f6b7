package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represents a batch.
 */
@XmlRootElement(name = "batchInfo")
public class BatchInfo {

    /**
     * Each batch level (batch, job, step) stores start and end times twice: as epoch milliseconds
     * and as SAS numeric values. Nothing here keeps the two forms in step.
     */
    private String batchId;
    private String batchType;

    private String statusCode;

    private Long startDateTime;
    private Long endDateTime;
    private Double sasStartDateTime;
    private Double sasEndDateTime;

    private String invokedBy;
    /**
     * Stored on its own; nothing here keeps it equal to the size of jobInfoList.
     */
    private Long jobCount;
    /**
     * The constructor replaces this with a mutable list, so addBatchJob and the sort in
     * getJobInfoList can change it in place.
     */
    private List<BatchJobInfo> jobInfoList = Collections.emptyList();

    private List<Link> links = new ArrayList<Link>();

    public BatchInfo() {
        jobInfoList = new ArrayList<BatchJobInfo>();
    }

    @XmlElement(name = "batchId")
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @XmlElement(name = "batchType")
    public String getBatchType() {
        return batchType;
    }

    public void setBatchType(String batchType) {
        this.batchType = batchType;
    }

    @XmlElement(name = "statusCode")
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @XmlElement(name = "startDatetimeInMillisecond")
    public Long getStartDateTime() {
        return startDateTime;
    }

    /**
     * Set the start date of the batch in millisecond format.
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
     * Set the end date of the batch in millisecond format.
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
     * Set the start date of the batch in SAS date numeric format.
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
     * Set the end date of the batch in SAS date numeric format.
     *
     * @param sasEndDateTime
     *            = end date in SAS numeric format
     */
    public void setSasEndDateTime(Double sasEndDateTime) {
        this.sasEndDateTime = sasEndDateTime;
    }

    @XmlElement(name = "invokedBy")
    public String getInvokedBy() {
        return invokedBy;
    }

    public void setInvokedBy(String invokedBy) {
        this.invokedBy = invokedBy;
    }

    @XmlElementWrapper(name = "jobInfoList")
    @XmlElement(name = "jobInfo")
    public List<BatchJobInfo> getJobInfoList() {

        // Sorts the stored list in place on every call, including when JAXB marshals it, so a
        // caller holding this list sees it reordered. A list given to setJobInfoList must be
        // modifiable whenever it has elements.
        if (jobInfoList != null && !jobInfoList.isEmpty()) {
            // sort the list
            Collections.sort(jobInfoList, new Comparator<BatchJobInfo>() {

                @Override
                public int compare(BatchJobInfo o1, BatchJobInfo o2) {
                    int returnValue = 0;
                    if (o1 != null && o2 != null) {
                        // Orders by jobOrder first, then by start time. Example: (order 2, start
                        // 500), (1, 300), (1, 100) becomes (1, 100), (1, 300), (2, 500).
                        returnValue = Integer.valueOf(o1.getJobOrder()).compareTo(Integer.valueOf(o2.getJobOrder()));
                        if (returnValue == 0) {
                            // A missing start time or a null element counts as equal.
                            // Collections.sort is stable, so such ties keep their insertion order.
                            if (o1.getStartDateTime() != null && o2.getStartDateTime() != null) {
                                returnValue = o1.getStartDateTime().compareTo(o2.getStartDateTime());
                            }
                        }
                    }
                    return returnValue;
                }
            });
        }
        return jobInfoList;
    }

    public void setJobInfoList(List<BatchJobInfo> jobInfoList) {
        this.jobInfoList = jobInfoList;
    }

    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setJobCount(Long jobCount) {
        this.jobCount = jobCount;
    }

    @XmlElement(name = "jobCount")
    public Long getJobCount() {
        return jobCount;
    }

    /**
     * Identify if any job in this batch is in running or submitted state.
     * 
     * @return true if any job is in running or submitted state
     */
    public boolean hasJobInRunningOrSubmittedState() {
        // A null or empty list means no jobs and yields false. Only the jobs' own status codes are
        // checked, not their steps.
        if (jobInfoList != null && jobInfoList.size() != 0) {
            for (BatchJobInfo batchJobInfo : jobInfoList) {
                if (batchJobInfo.isSubmittedOrRunning()) {
                    return true;
                }
            }
            return false;
        } else {
            // list empty or null, means no jobs, so its returns false
            return false;
        }
    }

    /**
     * Identify if the batch is in running or submitted state.
     * 
     * @return true batch status is running or submitted state
     */
    public boolean isSubmittedOrRunning() {
        // Matches SUBMITTED and RUNNING without regard to case. A null status code yields false.
        return BatchStatus.SUBMITTED.getStatusCd().equalsIgnoreCase(getStatusCode())
                || BatchStatus.RUNNING.getStatusCd().equalsIgnoreCase(getStatusCode());
    }

    public void addBatchJob(BatchJobInfo jobInfo) {
        // Null jobs are dropped without error.
        if (jobInfo != null) {
            this.jobInfoList.add(jobInfo);
        }
    }

    @Override
    public String toString() {
        // Prints only batchId; jobs, times and links are left out.
        final StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
        toStringBuilder.append("batchId=").append(batchId);
        toStringBuilder.append(']');

        return toStringBuilder.toString();
    }
}
