package com.ralnoro.mfg.solutions.swa.core.batch.domain;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;

/**
 * Class that contains the information that is needed to calculate the table
 * that will be used to represent the data selection and analysis attribute for a
 * given batch job. This is necessary because batch job can reference data
 * selection or analysis domain object.
 */
public class BatchJobContentInfo {

    /** Domain Object for the analysis that will represent the batch content. */
    private DomainObjectMeta analysisDomainObject;
    /**
     * Domain Object for the data selection that will represent the batch
     * content.
     **/
    private DomainObjectMeta dataSelectionDomainObject;

    /**
     * Each loaded object is held next to its domain-object metadata. Nothing here checks that the
     * two match, or that only one of analysis and data selection is set.
     */
    private Analysis analysis;

    private DataSelection dataSelection;

    public DomainObjectMeta getAnalysisDomainObject() {
        return analysisDomainObject;
    }

    public void setAnalysisDomainObject(DomainObjectMeta analysisDomainObject) {
        this.analysisDomainObject = analysisDomainObject;
    }

    public DomainObjectMeta getDataSelectionDomainObject() {
        return dataSelectionDomainObject;
    }

    public void setDataSelectionDomainObject(DomainObjectMeta dataSelectionDomainObject) {
        this.dataSelectionDomainObject = dataSelectionDomainObject;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    public void setAnalysis(Analysis analysis) {
        this.analysis = analysis;
    }

    public void setDataSelection(DataSelection dataSelection) {
        this.dataSelection = dataSelection;
    }

    public DataSelection getDataSelection() {
        return dataSelection;
    }

}
