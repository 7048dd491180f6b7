/*
 * Wraps a list of batches so JAXB can marshal it as a batchInfoList root with one batchInfo
 * element for each entry.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class will do simple JAXB mapping of the {@link BatchInfo}
 */
@XmlRootElement(name = "batchInfoList")
public class BatchList {

    private List<BatchInfo> batchInfoList;

    /**
     * JAXB needs this no-argument constructor to build the wrapper when reading; the list stays
     * null until it is set.
     */
    public BatchList() {
    }

    public BatchList(List<BatchInfo> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    public void setBatchInfoList(List<BatchInfo> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    @XmlElement(name = "batchInfo")
    public List<BatchInfo> getBatchInfoList() {
        return batchInfoList;
    }
}
