/*
 * Declares the content-repository operations: creating, deleting, copying and moving folders,
 * reading content or its modified date, and connecting to a content server. A connection yields a
 * RepositoryInterface, which implementations can hold through the repository accessors. Every
 * operation except the four repository-type and repository-interface accessors declares a checked
 * Exception, so callers must catch or rethrow it.
 */
package com.ralnoro.mfg.solutions.apa.dao;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Date;

public interface ContentDAO
{

	/**
	 * The two createFolder overloads differ only in how the parent is named: a folder object here,
	 * a path string below.
	 */
	public abstract FolderInterface createFolder(FolderInterface parentFolder,
			String folderName, String folderDescription) throws Exception;

	public abstract FolderInterface createFolder(String parentFolderPath,
			String folderName, String folderDescription) throws Exception;

	public abstract void deleteFolder(String folderPath) throws Exception;

	public abstract MetadataInterface copyFolder(String sourcePath,
			String targetPath) throws Exception;

	public abstract FolderInterface moveToFolder(String sourcePath)
			throws Exception;

	/**
	 * readBinary appears here and on getModifiedDateOfContent, so both calls take the same flag
	 * for the same content.
	 */
	public abstract String getContentAsString(String contentPath,
			boolean readBinary) throws Exception;

	public abstract void setRepositoryType(String repositoryType);

	public abstract String getRepositoryType();

	public abstract void setRepositoryInterface(
			RepositoryInterface repositoryInterface);

	public abstract RepositoryInterface getRepositoryInterface();

	public abstract RepositoryInterface connectToContentServer(
			String hostName,
			InformationServiceInterface informationServiceInterface,
			UserContextInterface userContext) throws Exception;
	
	/**
	 * Same as the overload above, plus a repositoryCreateToken argument.
	 */
	public abstract RepositoryInterface connectToContentServer(
			String hostName,
			InformationServiceInterface informationServiceInterface,
			UserContextInterface userContext, String repositoryCreateToken) throws Exception;

	public abstract Date getModifiedDateOfContent(String contentPath, boolean readBinary) throws Exception;

}
