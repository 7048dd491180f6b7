/*
 * Answers business-rule questions about a reporting project definition against what the definition
 * DAO has stored: name length, whether the name changed, duplicate names per owner, and the stored
 * deleted flag. Methods that read the held DTO need the two-argument constructor. The DAO-only
 * constructor suits only the overloads that take the name as an argument. The DAO lookups are
 * followed by the DAO's clear call.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.List;

public class CreateReportingProjectDefinitionBusinessRulesChecker {
    private ReportingProjectDefinitionDTO reportingProjectDefinition;
    private ReportingProjectDefinitionDAO reportingProjectDefinitionDAO;

    public CreateReportingProjectDefinitionBusinessRulesChecker(
	    ReportingProjectDefinitionDAO definitionDAO,
	    ReportingProjectDefinitionDTO rpDefn) {
	this.reportingProjectDefinition = rpDefn;
	this.reportingProjectDefinitionDAO = definitionDAO;
    }

    public CreateReportingProjectDefinitionBusinessRulesChecker(
	    ReportingProjectDefinitionDAO definitionDAO) {
	this.reportingProjectDefinitionDAO = definitionDAO;
    }

    /**
     * Validity is checked first, so a null or one-character name fails with the validity message
     * and never reaches the duplicate query.
     */
    public void validateDataForSaveOperation() throws PAMException {
	if (isNameValid() == false)
	    throw new PAMException(
		    "Reporting Project Definition name is not valid");

	if (isDuplicateNameExists())
	    throw new PAMException(
		    "There is another Reporting Project Definition with the same name. Please provide an unique name for Reporting Project Definition");
    }

    /**
     * Loads the stored record by the DTO's id and compares the names with case-sensitive equals.
     * For example, a stored name of Plant A against plant a gives true. A null stored name throws
     * NullPointerException.
     */
    public boolean isNameModified() {
	boolean modifiedFlag = false;
	ReportingProjectDefinition rptDefExisting = this.reportingProjectDefinitionDAO
		.findById(this.reportingProjectDefinition
			.getProjectDefinitionId());
	if (!rptDefExisting.getProjectDefinitionName().equals(
		this.reportingProjectDefinition.getProjectDefinitionName())) {
	    modifiedFlag = true;
	}
	this.reportingProjectDefinitionDAO.clear();
	return modifiedFlag;
    }

    /**
     * Uses the same comparison as isNameModified. It returns the stored name when the names
     * differ, or null when they match; the DAO is cleared only before the null return.
     */
    public String getOldNameIfModified() {

	ReportingProjectDefinition rptDefExisting = this.reportingProjectDefinitionDAO
		.findById(this.reportingProjectDefinition
			.getProjectDefinitionId());
	if (!rptDefExisting.getProjectDefinitionName().equals(
		this.reportingProjectDefinition.getProjectDefinitionName())) {
	    return rptDefExisting.getProjectDefinitionName();
	}
	this.reportingProjectDefinitionDAO.clear();
	return null;
    }

    /**
     * Accepts names of two or more characters: null, empty and one-character names return false,
     * so A fails and AB passes.
     */
    public boolean isNameValid() {
	boolean retValue = false;
	String name = this.reportingProjectDefinition.getProjectDefinitionName();
	if (name == null || name.length() <= 1)
	    retValue = false;
	else
	    retValue = true;

	return retValue;
    }

    /**
     * Uses the owner already set on the DTO. A null owner makes the overload below throw when it
     * reads the length.
     */
    public boolean isDuplicateNameExists() {
	return isDuplicateNameExists(
		this.reportingProjectDefinition.getPersonOmrName(),
		this.reportingProjectDefinition.getProjectDefinitionName());
    }

    /**
     * Takes the owner from the logged-in user's authentication name, not from the DTO, so this
     * overload works with the DAO-only constructor.
     */
    public boolean isDuplicateNameExists(String reportingProjectName) {
		return isDuplicateNameExists(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext()
			.getAuthentication().getName(), reportingProjectName);
    }

    /**
     * Uses the same owner lookup as the overload below, but the query leaves out the definition
     * whose id is excludeID, so that record is not counted as its own duplicate.
     */
    public boolean isDuplicateNameExistsExcludeSpecifedID(
	    String reportingProjectName, String excludeID) {
	boolean retValue = false;
	List<ReportingProjectDefinition> rptDefList = null;
	
		rptDefList = this.reportingProjectDefinitionDAO
			.findAllReportingProjectsByNameAndOwnerExcludeSpecificID(
				reportingProjectName,
				PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext()
					.getAuthentication().getName(), excludeID);
	this.reportingProjectDefinitionDAO.clear();
	if (rptDefList.size() > 0)
	    retValue = true;
	return retValue;
    }

    public boolean isDuplicateNameExists(String ownerName,
	    String reportingProjectName) {
	boolean retValue = false;
	List<ReportingProjectDefinition> rptDefList = null;
	// An empty owner name widens the search to projects of every owner. A null owner throws
	// NullPointerException here.
	if (ownerName.length() <= 0)
	    rptDefList = this.reportingProjectDefinitionDAO
		    .findAllReportingProjectsByName(reportingProjectName);
	else
	    rptDefList = this.reportingProjectDefinitionDAO
		    .findAllReportingProjectsByNameAndOwner(
			    reportingProjectName, ownerName);
	// The DAO is cleared before the list is inspected; only the list's size is read afterwards,
	// and one match is enough to return true.
	this.reportingProjectDefinitionDAO.clear();
	if (rptDefList.size() > 0)
	    retValue = true;
	return retValue;
    }

    /**
     * Returns the flag from the stored record found by the DTO's id, not the flag on the DTO
     * itself.
     */
    public boolean isMarkedDeleted() {
	boolean retValue = false;
	ReportingProjectDefinition rptDefExisting = this.reportingProjectDefinitionDAO
		.findById(this.reportingProjectDefinition
			.getProjectDefinitionId());
	this.reportingProjectDefinitionDAO.clear();
	retValue = rptDefExisting.getMarkedDeletedFlag();
	return retValue;
    }

}
