/*
 * Carries the criteria for looking up one domain object by type and name. These are the
 * application, type, optional subtype, name, a folder path and folder OMR id, and a retrieve type
 * that selects where to search. It is a plain mutable bean, and none of its setters validates its
 * input.
 */
package com.ralnoro.mfg.commons.client.domainobject.vo;

import java.io.Serializable;

/**
 * What to look for when searching a domain object by type and name in a folder.
 */
public class DomainObjectMetaSearch implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Where to search: in the folder given by its id, in My Folders, or in the public folders. */
	public static final int RETRIEVE_IN_FOLDER = 1;
	public static final int RETRIEVE_IN_MY_FOLDERS = 2;
	public static final int RETRIEVE_IN_PUBLIC_FOLDERS = 3;

	private String application;
	private String domainObjectType;
	private String domainObjectSubType;
	private String domainObjectName;
	private String folderPath;
	private String folderOmrId;
	/**
	 * Defaults to RETRIEVE_IN_FOLDER, so a search that never calls setRetrieveType searches in a
	 * folder.
	 */
	private int retrieveType = RETRIEVE_IN_FOLDER;

	public DomainObjectMetaSearch() {
	}

	/**
	 * Leaves the subtype and folder OMR id null and keeps the retrieve type at its default of 1.
	 */
	public DomainObjectMetaSearch(String application, String domainObjectType, String domainObjectName, String folderPath) {
		this.application = application;
		this.domainObjectType = domainObjectType;
		this.domainObjectName = domainObjectName;
		this.folderPath = folderPath;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getDomainObjectType() {
		return domainObjectType;
	}

	public void setDomainObjectType(String domainObjectType) {
		this.domainObjectType = domainObjectType;
	}

	public String getDomainObjectSubType() {
		return domainObjectSubType;
	}

	public void setDomainObjectSubType(String domainObjectSubType) {
		this.domainObjectSubType = domainObjectSubType;
	}

	public String getDomainObjectName() {
		return domainObjectName;
	}

	public void setDomainObjectName(String domainObjectName) {
		this.domainObjectName = domainObjectName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getFolderOmrId() {
		return folderOmrId;
	}

	public void setFolderOmrId(String folderOmrId) {
		this.folderOmrId = folderOmrId;
	}

	public int getRetrieveType() {
		return retrieveType;
	}

	/**
	 * Any int is accepted; nothing here checks that it is one of the three constants.
	 */
	public void setRetrieveType(int retrieveType) {
		this.retrieveType = retrieveType;
	}

	@Override
	public String toString() {
		// Omits folderOmrId and retrieveType, so two searches that differ only in those print the
		// same.
		return "DomainObjectMetaSearch[" + application + "/" + domainObjectType + "/" + domainObjectSubType + ", name="
				+ domainObjectName + ", folderPath=" + folderPath + "]";
	}
}
