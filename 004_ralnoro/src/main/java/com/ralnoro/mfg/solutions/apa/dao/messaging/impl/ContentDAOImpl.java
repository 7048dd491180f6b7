package com.ralnoro.mfg.solutions.apa.dao.messaging.impl;

import com.ralnoro.mfg.solutions.apa.dao.ContentDAO;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Folders and files on the content server (WebDAV) below the URL the DAO was connected to. Paths
 * are relative to that URL, "/"-separated; the last segment of a content path is the file name.
 */
public class ContentDAOImpl implements ContentDAO
{
	private String repositoryType = "DAV";
	private RepositoryInterface repositoryInterface;

	@Override
	public RepositoryInterface connectToContentServer(String hostName, InformationServiceInterface informationServiceInterface,
			UserContextInterface userContext) throws Exception
	{
		return connectToContentServer(hostName, informationServiceInterface, userContext, null);
	}

	/** Connects to the content server repository rooted at the URL; the create token is not needed here. */
	@Override
	public RepositoryInterface connectToContentServer(String hostName, InformationServiceInterface informationServiceInterface,
			UserContextInterface userContext, String repositoryCreateToken) throws Exception
	{
		this.repositoryInterface = informationServiceInterface.getRepository(userContext, hostName);
		return this.repositoryInterface;
	}

	/** Returns the named subfolder of the parent (the root when null), creating it when missing. */
	@Override
	public FolderInterface createFolder(FolderInterface parentFolder, String folderName, String folderDescription) throws Exception
	{
		FolderInterface parent = parentFolder != null ? parentFolder : getRoot();
		FolderInterface folder = parent.getSubfolder(folderName);
		return folder != null ? folder : parent.addFolder(folderName, folderDescription);
	}

	@Override
	public FolderInterface createFolder(String parentFolderPath, String folderName, String folderDescription) throws Exception
	{
		return createFolder(getFolder(parentFolderPath), folderName, folderDescription);
	}

	@Override
	public void deleteFolder(String folderPath) throws Exception
	{
		getFolder(folderPath).delete();
	}

	@Override
	public MetadataInterface copyFolder(String sourcePath, String targetPath) throws Exception
	{
		return getFolder(sourcePath).copyTo(getFolder(targetPath));
	}

	/** Moves the folder at the path to the root of the connected repository. */
	@Override
	public FolderInterface moveToFolder(String sourcePath) throws Exception
	{
		return getFolder(sourcePath).moveTo(getRoot());
	}

	@Override
	public String getContentAsString(String contentPath, boolean readBinary) throws Exception
	{
		byte[] content = getFolder(parentPath(contentPath)).getFileContent(fileName(contentPath), readBinary);
		return new String(content, StandardCharsets.UTF_8);
	}

	@Override
	public Date getModifiedDateOfContent(String contentPath, boolean readBinary) throws Exception
	{
		return getFolder(parentPath(contentPath)).getFileModifiedDate(fileName(contentPath));
	}

	@Override
	public void setRepositoryType(String repositoryType) { this.repositoryType = repositoryType; }

	@Override
	public String getRepositoryType() { return repositoryType; }

	@Override
	public void setRepositoryInterface(RepositoryInterface repositoryInterface) { this.repositoryInterface = repositoryInterface; }

	@Override
	public RepositoryInterface getRepositoryInterface() { return repositoryInterface; }

	private FolderInterface getRoot() throws Exception
	{
		if (repositoryInterface == null)
		{
			throw new IllegalStateException("Not connected to the content server");
		}
		return repositoryInterface.getRootFolder(null);
	}

	/** Walks the path from the root; an empty or null path is the root. */
	private FolderInterface getFolder(String path) throws Exception
	{
		FolderInterface folder = getRoot();
		for (String segment : (path == null ? "" : path).split("/"))
		{
			if (segment.length() > 0)
			{
				FolderInterface sub = folder.getSubfolder(segment);
				if (sub == null)
				{
					throw new IllegalArgumentException("Folder [" + segment + "] not found in path [" + path + "]");
				}
				folder = sub;
			}
		}
		return folder;
	}

	private static String parentPath(String contentPath)
	{
		int idx = contentPath.lastIndexOf('/');
		return idx < 0 ? "" : contentPath.substring(0, idx);
	}

	private static String fileName(String contentPath)
	{
		return contentPath.substring(contentPath.lastIndexOf('/') + 1);
	}
}
