/*
 * Wraps a list of job steps so JAXB can marshal it as a stepInfoList root with one stepInfo
 * element for each entry.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class will do simple JAXB mapping of the {@link BatchJobStepInfo}
 */
@XmlRootElement(name = "stepInfoList")
public class BatchJobStepList {

    /**
     * Stored as passed and null until set; the getter returns it unsorted, unlike BatchJobInfo,
     * which sorts its steps.
     */
    private List<BatchJobStepInfo> stepInfoList;

    public BatchJobStepList() {
    }

    public BatchJobStepList(List<BatchJobStepInfo> stepInfoList) {
        this.stepInfoList = stepInfoList;
    }

    @XmlElement(name = "stepInfo")
    public List<BatchJobStepInfo> getStepInfoList() {
        return stepInfoList;
    }

    public void setStepInfoList(List<BatchJobStepInfo> stepInfoList) {
        this.stepInfoList = stepInfoList;
    }
}
