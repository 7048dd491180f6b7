/*
 * Holds a reporting project definition: its id, folder, name, description, owner, status, deleted
 * flag, timestamps and its set of stages. addReportingProjectStage links a stage to this
 * definition before adding it to the set. The deleted flag is kept as a one-character string and
 * also has a boolean view. Equality and hashing use projectDefinitionId alone.
 */
package com.ralnoro.mfg.solutions.apa.model.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReportingProjectDefinition implements Serializable {

    /**
     * This is the identity field for equals and hashCode.
     */
    private String projectDefinitionId;
    private String projectDefinitionFolder; //ProjectDefinitionFolder path
    private String projectDefinitionName;
    private String projectDefinitionDescription;
    private String personOmrName; //Owner name
    /**
     * Holds the first character of whatever the string setter receives, or "Y"/"N" from the
     * boolean setter.
     */
    private String isMarkedDeletedFlag;//Y/N
    private String projectDefinitionStatusCode;
    private Date projectDefinitionCreatedDateTime;
    private Date projectDefinitionModifiedDateTime;
    /**
     * This flag and the next are not set by either constructor and are not printed by toString.
     */
    private String isIOTInputAnalysisFlag;
    private String isIOTPostProcessAnalysisFlag;
    
    
    /**
     * Starts as an empty set. ReportingProjectStage does not override equals or hashCode, so two
     * different stage objects with the same stageId are both kept.
     */
    private Set<ReportingProjectStage> reportingProjectStages = new HashSet<ReportingProjectStage>(0);
    private static final long serialVersionUID = 1L;

    public ReportingProjectDefinition() {
    }

    /**
     * Sets only the id and the two dates. isMarkedDeletedFlag stays null, so getMarkedDeletedFlag
     * throws NullPointerException until a flag setter is called.
     */
    public ReportingProjectDefinition(String projectDefinitionId, Date projectDefinitionCreatedDateTime, Date projectDefinitionModifiedDateTime) {
        this.projectDefinitionId = projectDefinitionId;
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
    }

    public ReportingProjectDefinition(String projectDefinitionId, String projectDefinitionFolder, String projectDefinitionName, String projectDefinitionDescription, String personOmrName, String isMarkedDeletedFlag,
         String projectDefinitionStatusCode, Date projectDefinitionCreatedDateTime, Date projectDefinitionModifiedDateTime,
         Set<ReportingProjectStage> reportingProjectStages) {
        this.projectDefinitionId = projectDefinitionId;
        this.projectDefinitionFolder = projectDefinitionFolder;
        this.projectDefinitionName = projectDefinitionName;
        this.projectDefinitionDescription = projectDefinitionDescription;
        this.personOmrName = personOmrName;
        this.isMarkedDeletedFlag = isMarkedDeletedFlag;
        this.projectDefinitionStatusCode = projectDefinitionStatusCode;
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
        // Stores the caller's set itself rather than a copy. The stages in it get no
        // back-reference to this definition.
        this.reportingProjectStages = reportingProjectStages;
    }

    public String getProjectDefinitionId() {
        return this.projectDefinitionId;
    }

    public void setProjectDefinitionId(String projectDefinitionId) {
        this.projectDefinitionId = projectDefinitionId;
    }

    /**
     * @return the projectDefinitionFolder
     */
    public String getProjectDefinitionFolder() {
        return projectDefinitionFolder;
    }

    /**
     * @param projectDefinitionFolder the projectDefinitionFolder to set
     */
    public void setProjectDefinitionFolder(String projectDefinitionFolder) {
        this.projectDefinitionFolder = projectDefinitionFolder;
    }
    
    public String getProjectDefinitionName() {
        return this.projectDefinitionName;
    }

    public void setProjectDefinitionName(String projectDefinitionName) {
        this.projectDefinitionName = projectDefinitionName;
    }

    public String getProjectDefinitionDescription() {
        return this.projectDefinitionDescription;
    }

    public void setProjectDefinitionDescription(String projectDefinitionDescription) {
        this.projectDefinitionDescription = projectDefinitionDescription;
    }

    public String getPersonOmrName() {
        return this.personOmrName;
    }

    public void setPersonOmrName(String personOmrName) {
        this.personOmrName = personOmrName;
    }

    /**
     * @return the isMarkedDeletedFlag
     */
    public String getIsMarkedDeletedFlag() {
        return isMarkedDeletedFlag;
    }

    /**
     * @param isMarkedDeletedFlag the isMarkedDeletedFlag to set
     */
    public void setIsMarkedDeletedFlag(String isMarkedDeletedFlag) {
        // Keeps one character: "Yes" is stored as "Y" and "No" as "N". A null is stored as null,
        // and an empty string throws StringIndexOutOfBoundsException.
        this.isMarkedDeletedFlag = isMarkedDeletedFlag != null ? isMarkedDeletedFlag.substring(0, 1) : isMarkedDeletedFlag;
    }

    public boolean getMarkedDeletedFlag() {
        // True only for an upper-case "Y", so "y" or "N" give false. A null flag throws
        // NullPointerException.
        return isMarkedDeletedFlag.equals("Y");
    }
    public void setMarkedDeletedFlag(boolean markedDeletedFlag) {
        if(markedDeletedFlag)
            isMarkedDeletedFlag="Y";
        else
            isMarkedDeletedFlag="N";
    }
   

    /**
     * @return the projectDefinitionStatusCode
     */
    public String getProjectDefinitionStatusCode() {
        return projectDefinitionStatusCode;
    }

    /**
     * @param projectDefinitionStatusCode the projectDefinitionStatusCode to set
     */
    public void setProjectDefinitionStatusCode(String projectDefinitionStatusCode) {
        this.projectDefinitionStatusCode = projectDefinitionStatusCode;
    }

    public Date getprojectDefinitionCreatedDateTime() {
        return this.projectDefinitionCreatedDateTime;
    }

    public void setProjectDefinitionCreatedDateTime(Date projectDefinitionCreatedDateTime) {
        this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
    }

    public Date getProjectDefinitionModifiedDateTime() {
        return this.projectDefinitionModifiedDateTime;
    }

    public void setProjectDefinitionModifiedDateTime(Date projectDefinitionModifiedDateTime) {
        this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
    }

    public Set<ReportingProjectStage> getReportingProjectStages() {
        // Returns the live set, so changes made through it affect this definition.
        return this.reportingProjectStages;
    }

    /**
     * Replaces the set without setting each stage's back-reference, unlike
     * addReportingProjectStage.
     */
    public void setReportingProjectStages(Set<ReportingProjectStage> reportingProjectStages) {
        this.reportingProjectStages = reportingProjectStages;
    }

    public void addReportingProjectStage(ReportingProjectStage reportingProjectStage) {
        // The stage is linked to this definition before it joins the set, so every stage added
        // this way points back to its owner.
        reportingProjectStage.setReportingProjectDefinition(this);
        this.reportingProjectStages.add(reportingProjectStage);
    }
    
    public String getIsIOTInputAnalysisFlag() {
        return isIOTInputAnalysisFlag;
    }

    public void setIsIOTInputAnalysisFlag(String isIOTInputAnalysisFlag) {
        this.isIOTInputAnalysisFlag = isIOTInputAnalysisFlag;
    }

    public String getIsIOTPostProcessAnalysisFlag() {
        return isIOTPostProcessAnalysisFlag;
    }

    public void setIsIOTPostProcessAnalysisFlag(String isIOTPostProcessAnalysisFlag) {
        this.isIOTPostProcessAnalysisFlag = isIOTPostProcessAnalysisFlag;
    }

    @Override
    public String toString() {
        // Prints the id, folder, name, description, both dates, status and owner. It leaves out
        // the deleted flag, the two analysis flags and the stages.
        return new ToStringBuilder(this)
                .append("ProjectDefinitionId", this.projectDefinitionId)
                .append("ProjectDefinitionFolder",this.projectDefinitionFolder)
                .append("ProjectDefinitionName",this.projectDefinitionName)           
                .append("ProjectDefinitionDescription",this.projectDefinitionDescription)
                .append("ProjectDefinitionCreatedDateTime",this.projectDefinitionCreatedDateTime)
                .append("ProjectDefinitionModifiedDateTime",this.projectDefinitionModifiedDateTime)
                .append("ProjectDefinitionStatusCode",this.projectDefinitionStatusCode)
                .append("Owner",this.personOmrName)
                .toString();
    }

    @Override
    public boolean equals(Object other) {
        // Compares projectDefinitionId only. A null id on this object matches only itself,
        // and null or other argument types give false.
        if (this == other) {
            // This identity check lets a definition with a null id still equal itself, since the
            // id comparison below needs a non-null id.
            return true;
        }
        if (!(other instanceof ReportingProjectDefinition)) {
            return false;
        }
        ReportingProjectDefinition castOther = (ReportingProjectDefinition) other;
        return (this.projectDefinitionId != null && this.projectDefinitionId.equals(castOther.projectDefinitionId));
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return (projectDefinitionId == null ? 0 : projectDefinitionId.hashCode());
    }

}
