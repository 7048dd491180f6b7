/*
 * Serializable holder for dependent-object information. It carries lists of data selection
 * descriptors, analysis descriptors, reporting project definitions and domain object metadata. It
 * also carries three boolean flags and three identity lists for items created by other users. Each
 * field is set on its own through its accessor, and nothing keeps a flag consistent with any list,
 * so callers fill each one separately.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.AnalysisDescriptor;

import java.io.Serializable;
import java.util.List;

public class DataSelectionViewUsedByDTO implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<DataSelectionDescriptorDTO> dataSelectionDescriptorList;
    /**
     * A primitive flag, so it reads false until set and has no null state, unlike the lists.
     */
    private boolean blnIsDependentDSCreatedByOtherUserExists;
    private List<AnalysisDescriptor> analysisDescriptorList;
    private boolean blnIsDependentAnalysisCreatedByOtherUserExists;
    private List<ReportingProjectDefinitionDTO> reportingProjectDefinitionList;
    /**
     * By name this flag pairs with reportingProjectDefinitionList rather than
     * analysisDescriptorList, but nothing in the class links it to either list.
     */
    private boolean blnIsDependentCustomAnalysisCreatedByOtherUserExists;
    /**
     * The three IdentityDTO lists below are separate from this list and from each other. For
     * example, filling dependentObjectList does not fill dependentObjectsCreatedByOtherUsersList.
     */
    private List<DomainObjectMeta> dependentObjectList;
    private List<IdentityDTO> dependentAnalysisCreatedByOtherUsersList;
    private List<IdentityDTO> dependentDataSelectionsCreatedByOtherUsersList;
    private List<IdentityDTO> dependentObjectsCreatedByOtherUsersList;

    public List<DataSelectionDescriptorDTO> getDataSelectionDescriptorList() {
        return dataSelectionDescriptorList;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through this object. The other list setters work the same way.
     */
    public void setDataSelectionDescriptorList(List<DataSelectionDescriptorDTO> dataSelectionDescriptorList) {
        this.dataSelectionDescriptorList = dataSelectionDescriptorList;
    }

    public boolean isBlnIsDependentDSCreatedByOtherUserExists() {
        return blnIsDependentDSCreatedByOtherUserExists;
    }

    public void setBlnIsDependentDSCreatedByOtherUserExists(boolean blnIsDependentDSCreatedByOtherUserExists) {
        this.blnIsDependentDSCreatedByOtherUserExists = blnIsDependentDSCreatedByOtherUserExists;
    }

    public List<AnalysisDescriptor> getAnalysisDescriptorList() {
        return analysisDescriptorList;
    }

    public void setAnalysisDescriptorList(List<AnalysisDescriptor> analysisDescriptorList) {
        this.analysisDescriptorList = analysisDescriptorList;
    }

    public boolean isBlnIsDependentAnalysisCreatedByOtherUserExists() {
        return blnIsDependentAnalysisCreatedByOtherUserExists;
    }

    public void setBlnIsDependentAnalysisCreatedByOtherUserExists(boolean blnIsDependentAnalysisCreatedByOtherUserExists) {
        this.blnIsDependentAnalysisCreatedByOtherUserExists = blnIsDependentAnalysisCreatedByOtherUserExists;
    }

    public List<DomainObjectMeta> getDependentObjectList() {
        return dependentObjectList;
    }

    public void setDependentObjectList(List<DomainObjectMeta> dependentObjectList) {
        this.dependentObjectList = dependentObjectList;
    }

    public List<IdentityDTO> getDependentAnalysisCreatedByOtherUsersList() {
        return dependentAnalysisCreatedByOtherUsersList;
    }

    public void setDependentAnalysisCreatedByOtherUsersList(
            List<IdentityDTO> dependentAnalysisCreatedByOtherUsersList) {
        this.dependentAnalysisCreatedByOtherUsersList = dependentAnalysisCreatedByOtherUsersList;
    }

    public List<IdentityDTO> getDependentDataSelectionsCreatedByOtherUsersList() {
        return dependentDataSelectionsCreatedByOtherUsersList;
    }

    public void setDependentDataSelectionsCreatedByOtherUsersList(
            List<IdentityDTO> dependentDataSelectionsCreatedByOtherUsersList) {
        this.dependentDataSelectionsCreatedByOtherUsersList = dependentDataSelectionsCreatedByOtherUsersList;
    }

    public List<IdentityDTO> getDependentObjectsCreatedByOtherUsersList() {
        return dependentObjectsCreatedByOtherUsersList;
    }

    public void setDependentObjectsCreatedByOtherUsersList(
            List<IdentityDTO> dependentObjectsCreatedByOtherUsersList) {
        this.dependentObjectsCreatedByOtherUsersList = dependentObjectsCreatedByOtherUsersList;
    }

    public List<ReportingProjectDefinitionDTO> getReportingProjectDefinitionList() {
        return reportingProjectDefinitionList;
    }

    public void setReportingProjectDefinitionList(List<ReportingProjectDefinitionDTO> reportingProjectDefinitionList) {
        this.reportingProjectDefinitionList = reportingProjectDefinitionList;
    }

    /**
     * No single method combines the three flags, so a caller who needs to know whether anything
     * was created by other users must read each flag.
     */
    public boolean isBlnIsDependentCustomAnalysisCreatedByOtherUserExists() {
        return blnIsDependentCustomAnalysisCreatedByOtherUserExists;
    }

    public void setBlnIsDependentCustomAnalysisCreatedByOtherUserExists(
            boolean blnIsDependentCustomAnalysisCreatedByOtherUserExists) {
        this.blnIsDependentCustomAnalysisCreatedByOtherUserExists = blnIsDependentCustomAnalysisCreatedByOtherUserExists;
    }
}
