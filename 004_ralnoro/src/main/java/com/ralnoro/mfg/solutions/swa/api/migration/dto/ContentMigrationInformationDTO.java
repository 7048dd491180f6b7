/*
 * Describes one piece of content in a migration: its name, description, type, id, creation time
 * and creator, a sub type, and a status and log that are updated as the migration proceeds. The
 * identity fields are protected so subclasses can read them directly. subType is private and
 * reached through its accessors, which DataselectionMigrationInformationDTO overrides. The status
 * and log accessors are synchronized, so one thread can record progress while another reads it.
 */
package com.ralnoro.mfg.solutions.swa.api.migration.dto;

/**
 * Java data transfer object representing AWA content migration information.
 */
public class ContentMigrationInformationDTO {
	
	protected String contentName;
	protected String contentDescription;
	protected String contentType;
	protected String contentId;
	protected double contentCreatedDate;
	protected String contentCreatedByUser;
	private String subType;
	private String contentMigrationStatus;
	private String contentMigrationLog;
	
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getContentDescription() {
		return contentDescription;
	}
	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public double getContentCreatedDate() {
		return contentCreatedDate;
	}
	public void setContentCreatedDate(double contentCreatedDate) {
		this.contentCreatedDate = contentCreatedDate;
	}
	public String getContentCreatedByUser() {
		return contentCreatedByUser;
	}
	public void setContentCreatedByUser(String contentCreatedByUser) {
		this.contentCreatedByUser = contentCreatedByUser;
	}
	
	/**
	 * Compares contentType with typeCode ignoring case, so contentType "Analysis" matches
	 * "ANALYSIS". A null typeCode returns false, while a null contentType throws
	 * NullPointerException, so the type must be set first.
	 */
	public boolean isOfType(String typeCode)
	{
		if(typeCode!=null && contentType.equalsIgnoreCase(typeCode)){
			return true;
		}
		return false;
	}
	public void setSubType(String subType) {
		this.subType = subType;
		
	}
	public String getSubType() {
		return subType;
	}
	public synchronized void setContentMigrationStatus(String contentMigrationStatus) {
		this.contentMigrationStatus = contentMigrationStatus;
	}
	public synchronized String getContentMigrationStatus() {
		return contentMigrationStatus;
	}	
	public synchronized void setContentMigrationLog(String contentMigrationLog){
		this.contentMigrationLog = contentMigrationLog;
	}
	public synchronized String getContentMigrationLog(){
		return contentMigrationLog;
	}
	
	@Override
	public String toString() {
		// Leaves out the migration status and log, so the printed form stays the same while the
		// migration progresses.
		return "ContentMigrationInformationDTO [contentName=" + contentName + ", contentDescription="
				+ contentDescription + ", contentType=" + contentType + ", contentId=" + contentId
				+ ", contentCreatedDate=" + contentCreatedDate + ", contentCreatedByUser=" + contentCreatedByUser
				+ ", subType=" + subType + "]";
	}
	
	
}
