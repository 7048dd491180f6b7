/*
 * Collects the options a user gives for an import: the package location, the content types to
 * bring, a from date and a to date kept as doubles, and the creators whose content to include.
 * Content type codes are kept as strings, which ImportContentType.getImportContentTypesByCode can
 * turn into constants.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for obtaining migration information from a user.
 */
public class ImportInformationDTO {
	
	private String importPackageLocation;
	private List<String> importContentTypes;
	private double importFromDate;
	private double importToDate;
	private List<IdentityDTO> importCreatedByUserName;
	
	public String getImportPackageLocation() {
		return importPackageLocation;
	}
	public void setImportPackageLocation(String importPackageLocation) {
		this.importPackageLocation = importPackageLocation;
	}
	public List<String> getImportContentTypes() {
		return importContentTypes;
	}
	public void setImportContentTypes(List<String> importContentTypes) {
		this.importContentTypes = importContentTypes;
	}
	public double getImportFromDate() {
		return importFromDate;
	}
	public void setImportFromDate(double importFromDate) {
		this.importFromDate = importFromDate;
	}
	public double getImportToDate() {
		return importToDate;
	}
	public void setImportToDate(double importToDate) {
		this.importToDate = importToDate;
	}
	public List<IdentityDTO> getImportCreatedByUserName() {
		return importCreatedByUserName;
	}
	public void setImportCreatedByUserName(List<IdentityDTO> importCreatedByUserName) {
		this.importCreatedByUserName = importCreatedByUserName;
	}
	
	/**
	 * Builds a new list on each call with each identity's name in list order; a null identity list
	 * gives an empty list, while a null element inside it throws NullPointerException.
	 */
	public List<String> getImportUserNamesAsStringList(){
		List<String> users = new ArrayList<String>();
		if(importCreatedByUserName!=null){
			for(IdentityDTO identityDTO : importCreatedByUserName){
				users.add(identityDTO.getName());
			}
		}
		return users;
	}
	@Override
	public String toString() {
		// Prints the creator list through the list's own toString rather than the names from
		// getImportUserNamesAsStringList.
		return "ImportInformationDTO [importPackageLocation=" + importPackageLocation + ", importContentTypes="
				+ importContentTypes + ", importFromDate=" + importFromDate + ", importToDate=" + importToDate
				+ ", importCreatedByUserName=" + importCreatedByUserName + "]";
	}
	
}
