package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Represents a batch job
 */
@XmlRootElement(name = "jobInfo")
public class BatchJobInfo {

    private String batchJobId;
    private String batchId;

    private String jobRefObjectId;
    private String jobRefObjectName;
    private String jobRefObjectType;
    private String jobDesc;

    private Long startDateTime;
    private Long endDateTime;
    private Double sasStartDateTime;
    private Double sasEndDateTime;
    private String statusCode;
    /**
     * This is a primitive, so an unset order is 0 and sorts before any positive order in
     * BatchInfo.getJobInfoList.
     */
    private int jobOrder;
    private String jesJobId;
    /**
     * The constructor replaces this with a mutable list, so addStepInfo and the sort in
     * getJobStepInfoList can change it in place.
     */
    private List<BatchJobStepInfo> jobStepInfoList = Collections.emptyList();
    private List<Link> links = new ArrayList<Link>();

    public BatchJobInfo() {
        jobStepInfoList = new ArrayList<BatchJobStepInfo>();
    }

    /**
     * Written as "jobId" although the Java name is batchJobId. BatchJobStepInfo uses the same
     * element name for its job reference.
     */
    @XmlElement(name = "jobId")
    public String getBatchJobId() {
        return batchJobId;
    }

    public void setBatchJobId(String batchJobId) {
        this.batchJobId = batchJobId;
    }

    @XmlElement(name = "batchId")
    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @XmlElement(name = "refObjectId")
    public String getJobRefObjectId() {
        return jobRefObjectId;
    }

    public void setJobRefObjectId(String jobRefObejctId) {
        this.jobRefObjectId = jobRefObejctId;
    }

    @XmlElement(name = "refObjectName")
    public String getJobRefObjectName() {
        return jobRefObjectName;
    }

    public void setJobRefObjectName(String jobRefObejctName) {
        this.jobRefObjectName = jobRefObejctName;
    }

    @XmlElement(name = "refObjectType")
    public String getJobRefObjectType() {
        return jobRefObjectType;
    }

    public void setJobRefObjectType(String jobRefObjectType) {
        this.jobRefObjectType = jobRefObjectType;
    }

    @XmlElement(name = "startDatetimeInMillisecond")
    public Long getStartDateTime() {
        return startDateTime;
    }

    /**
     * Set the start date of the batch job in millisecond format.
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
     * Set the end date of the batch job in millisecond format.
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
     * Set the start date of the batch job in SAS date numeric format.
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
     * Set the end date of the batch job in SAS date numeric format.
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

    @XmlElement(name = "jobOrder")
    public int getJobOrder() {
        return jobOrder;
    }

    public void setJobOrder(int jobOrder) {
        this.jobOrder = jobOrder;
    }

    @XmlElement(name = "jesJobId")
    public String getJesJobId() {
        return jesJobId;
    }

    public void setJesJobId(String jesJobId) {
        this.jesJobId = jesJobId;
    }

    @XmlElementWrapper(name = "stepInfoList")
    @XmlElement(name = "stepInfo")
    public List<BatchJobStepInfo> getJobStepInfoList() {

        // Sorts the stored list in place on every call, including during JAXB marshalling. A list
        // given to setJobStepInfoList must be modifiable whenever it has elements.
        if (jobStepInfoList != null && !jobStepInfoList.isEmpty()) {
            // sort the list
            Collections.sort(jobStepInfoList, new Comparator<BatchJobStepInfo>() {

                @Override
                public int compare(BatchJobStepInfo o1, BatchJobStepInfo o2) {
                    // Steps are ordered by start time only, not by stepOrder. If either element or
                    // either start time is missing, the pair counts as equal and keeps insertion
                    // order, because Collections.sort is stable.
                    if (o1 != null && o2 != null && o1.getStartDateTime() != null && o2.getStartDateTime() != null) {
                        int startTimeComparison = o1.getStartDateTime().compareTo(o2.getStartDateTime());
                        if (startTimeComparison != 0) {
                            return startTimeComparison;
                        } else {
                            // When start times are the same, the status code's natural string
                            // order breaks the tie. For example, "COMPLETED" sorts before
                            // "RUNNING". A missing status code sorts after any set one.
                            return ObjectUtils.compare(o1.getStatusCode(), o2.getStatusCode(), true);
                        }
                    } else {
                        return 0;
                    }
                }
            });
        }
        return jobStepInfoList;
    }

    public void setJobStepInfoList(List<BatchJobStepInfo> jobStepInfoList) {
        this.jobStepInfoList = jobStepInfoList;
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
     * Identify if any step in this job is in running or submitted state.
     * 
     * @return true if any step is in running or submitted state.
     */
    public boolean hasJobStepInRunningOrSubmittedState() {
        // A null or empty step list yields false. Only the steps' status codes are checked, not
        // this job's own.
        if (jobStepInfoList != null && jobStepInfoList.size() != 0) {
            for (BatchJobStepInfo batchJobStepInfo : jobStepInfoList) {
                if (batchJobStepInfo.isSubmittedOrRunning()) {
                    return true;
                }
            }
            return false;
        } else {
            // list empty or null, means no steps, so its returns false
            return false;
        }
    }

    public void addStepInfo(BatchJobStepInfo stepInfo) {
        // Null steps are dropped without error.
        if (stepInfo != null) {
            this.jobStepInfoList.add(stepInfo);
        }
    }

    /**
     * Matches SUBMITTED and RUNNING without regard to case. A null status code yields false.
     */
    public boolean isSubmittedOrRunning() {
        return BatchStatus.SUBMITTED.getStatusCd().equalsIgnoreCase(getStatusCode())
                || BatchStatus.RUNNING.getStatusCd().equalsIgnoreCase(getStatusCode());
    }

    @Override
    public String toString() {
        final StringBuilder toStringBuilder = new StringBuilder(getClass().getName()).append('[');
        toStringBuilder.append("batchId=").append(batchId);
        toStringBuilder.append(", batchJobId=").append(batchJobId);
        toStringBuilder.append(", jobRefObejctId=").append(jobRefObjectId);
        toStringBuilder.append(", jobRefObjectName=").append(jobRefObjectName);
        toStringBuilder.append(", jobDesc=").append(jobDesc);
        toStringBuilder.append(", jobRefObejctType=").append(jobRefObjectType);
        toStringBuilder.append(']');

        return toStringBuilder.toString();
    }

    @XmlElement(name = "jobDesc")
    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }
}
