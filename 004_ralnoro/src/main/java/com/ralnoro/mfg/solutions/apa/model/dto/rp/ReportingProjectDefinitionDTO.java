/*
 * Carries one reporting project definition between layers: its identity, folder, owner, flag,
 * status and timestamp fields and its list of stages, and it can be serialized. Values go in
 * through the constructors or setters and come out through getters unchecked, except that the
 * deleted flag setter keeps only its first character.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ReportingProjectDefinitionDTO implements Serializable {

	private String projectDefinitionId;
	private String projectDefinitionFolder;
	private String projectDefinitionName;
	private String projectDefinitionDescription;
	private String personOmrName;
	private String displayName;
	/**
	 * Holds at most one character when set through setIsMarkedDeletedFlag; the full constructor
	 * stores its argument as given, so a longer value can reach this field that way.
	 */
	private String isMarkedDeletedFlag;
	/**
	 * Stored exactly as passed, without the one-character cut applied to the deleted flag.
	 */
	private String isIOTInputAnalysisFlag;
	private String isIOTPostProcessAnalysisFlag;
	private String projectDefinitionStatusCode;
	private Date projectDefinitionCreatedDateTime;
	private Date projectDefinitionModifiedDateTime;

	/**
	 * Starts as an empty list, so an object built with either of the first two constructors
	 * returns a non-null list; the full constructor and the setter replace it with the caller's
	 * reference, which may be null.
	 */
	private List<ReportingProjectStageDTO> reportingProjectStages = new ArrayList<ReportingProjectStageDTO>(0);

	private static final long serialVersionUID = 1L;

	public ReportingProjectDefinitionDTO() {
	}
	
	/**
	 * Sets only the id and the two timestamps; every other String stays null and the stage list
	 * stays empty.
	 */
	public ReportingProjectDefinitionDTO(String projectDefinitionId, Date projectDefinitionCreatedDateTime,
			Date projectDefinitionModifiedDateTime) {
		this.projectDefinitionId = projectDefinitionId;
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
	}

	/**
	 * Fills every field except displayName and the two IOT flags, which stay null; the stage list
	 * is stored by reference, not copied.
	 */
	public ReportingProjectDefinitionDTO(String projectDefinitionId, String projectDefinitionFolder,
			String projectDefinitionName, String projectDefinitionDescription, String personOmrName,
			String isMarkedDeletedFlag, String projectDefinitionStatusCode,
			Date projectDefinitionCreatedDateTime, Date projectDefinitionModifiedDateTime,
			List<ReportingProjectStageDTO> reportingProjectStages) {
		this.projectDefinitionId = projectDefinitionId;
		this.projectDefinitionFolder = projectDefinitionFolder;
		this.projectDefinitionName = projectDefinitionName;
		this.projectDefinitionDescription = projectDefinitionDescription;
		this.personOmrName = personOmrName;
		this.isMarkedDeletedFlag = isMarkedDeletedFlag;
		this.projectDefinitionStatusCode = projectDefinitionStatusCode;
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
		this.reportingProjectStages = reportingProjectStages;
	}


	public String getProjectDefinitionId() {
		return projectDefinitionId;
	}

	public void setProjectDefinitionId(String projectDefinitionId) {
		this.projectDefinitionId= projectDefinitionId;
	}

	public String getProjectDefinitionFolder() {
		return projectDefinitionFolder;
	}

	public void setProjectDefinitionFolder(String projectDefinitionFolder) {
		this.projectDefinitionFolder = projectDefinitionFolder;
	}

	public String getProjectDefinitionName() {
		return projectDefinitionName;
	}

	public void setProjectDefinitionName(String projectDefinitionName) {
		this.projectDefinitionName = projectDefinitionName;
	}

	public String getProjectDefinitionDescription() {
		return projectDefinitionDescription;
	}

	public void setProjectDefinitionDescription(String projectDefinitionDescription) {
		this.projectDefinitionDescription = projectDefinitionDescription;
	}

	public String getPersonOmrName() {
		return personOmrName;
	}

	public void setPersonOmrName(String personOmrName) {
		this.personOmrName = personOmrName;
	}

	public String getIsMarkedDeletedFlag() {
		return isMarkedDeletedFlag;
	}

	public void setIsMarkedDeletedFlag(String isMarkedDeletedFlag) {
		// Keeps only the first character, so "Y" or "Yes" both store "Y", and null stays null; an
		// empty string makes substring throw StringIndexOutOfBoundsException.
		this.isMarkedDeletedFlag = isMarkedDeletedFlag != null ? isMarkedDeletedFlag.substring(0, 1) : isMarkedDeletedFlag;
	}

	public String getProjectDefinitionStatusCode() {
		return projectDefinitionStatusCode;
	}

	public void setProjectDefinitionStatusCode(String projectDefinitionStatusCode) {
		this.projectDefinitionStatusCode = projectDefinitionStatusCode;
	}

	public Date getprojectDefinitionCreatedDateTime() {
		return projectDefinitionCreatedDateTime;
	}

	public void setProjectDefinitionCreatedDateTime(Date projectDefinitionCreatedDateTime) {
		this.projectDefinitionCreatedDateTime = projectDefinitionCreatedDateTime;
	}

	public Date getProjectDefinitionModifiedDateTime() {
		return projectDefinitionModifiedDateTime;
	}

	public void setProjectDefinitionModifiedDateTime(Date projectDefinitionModifiedDateTime) {
		this.projectDefinitionModifiedDateTime = projectDefinitionModifiedDateTime;
	}

	public List<ReportingProjectStageDTO> getReportingProjectStages() {
		return reportingProjectStages;
	}

	public void setReportingProjectStages(List<ReportingProjectStageDTO> reportingProjectStageDTOs) {
		// Stores the caller's list itself, so later changes to that list show here, and passing
		// null makes the getter return null.
		reportingProjectStages = reportingProjectStageDTOs;
	}
	
	public String getIsIOTPostProcessAnalysisFlag() {
		return isIOTPostProcessAnalysisFlag;
	}

	public void setIsIOTPostProcessAnalysisFlag(String isIOTPostProcessAnalysisFlag) {
		this.isIOTPostProcessAnalysisFlag = isIOTPostProcessAnalysisFlag;
	}

	public String getIsIOTInputAnalysisFlag() {
		return isIOTInputAnalysisFlag;
	}

	public void setIsIOTInputAnalysisFlag(String isIOTInputAnalysisFlag) {
		this.isIOTInputAnalysisFlag = isIOTInputAnalysisFlag;
	}
	
	@Override
	public String toString() {
		
		// ToStringBuilder in its default style prints the class name and identity hash, then each
		// label=value pair in the order appended, with null shown as <null>; displayName is
		// labelled OwnerDisplayName and personOmrName Owner, while the three flags and the stage
		// list are left out.
		return new ToStringBuilder(this)
				.append("ProjectDefinitionId", projectDefinitionId)
				.append("ProjectDefinitionFolder", projectDefinitionFolder)
				.append("ProjectDefinitionName", projectDefinitionName)
				.append("ProjectDefinitionDescription", projectDefinitionDescription)
				.append("ProjectDefinitionCreatedDateTime", projectDefinitionCreatedDateTime)
				.append("ProjectDefinitionModifiedDateTime", projectDefinitionModifiedDateTime)
				.append("ProjectDefinitionStatusCode", projectDefinitionStatusCode)
				.append("OwnerDisplayName", displayName)
				.append("Owner", personOmrName)
				.toString();
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Only this setter fills displayName; neither constructor sets it.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
