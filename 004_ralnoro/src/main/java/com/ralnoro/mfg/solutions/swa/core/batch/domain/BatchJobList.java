package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class will do simple JAXB mapping of the {@link BatchJobInfo} list of one batch
 */
@XmlRootElement(name = "jobInfoList")
public class BatchJobList {

    /**
     * Held by reference, not copied, and null until set. Each job is written as a jobInfo element
     * directly under the jobInfoList root.
     */
    private List<BatchJobInfo> jobInfoList;

    /**
     * JAXB needs this no-argument constructor to unmarshal.
     */
    public BatchJobList() {
    }

    public BatchJobList(List<BatchJobInfo> jobInfoList) {
        this.jobInfoList = jobInfoList;
    }

    @XmlElement(name = "jobInfo")
    public List<BatchJobInfo> getJobInfoList() {
        return jobInfoList;
    }

    public void setJobInfoList(List<BatchJobInfo> jobInfoList) {
        this.jobInfoList = jobInfoList;
    }
}
