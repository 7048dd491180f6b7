// Stand-in for the vendor metadata server: the metadata server as seen by a signed-in user.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface ServerInterface {

	FolderInterface getHomeFolder(String userName, UserFolderType type, String locale) throws ServiceException, RemoteException;

	FolderInterface getHomeFolder(String userName, UserFolderType type, String locale, boolean create)
			throws ServiceException, RemoteException;

	MetadataInterface fetch(String id) throws ServiceException, RemoteException;

	RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException;

	FolderInterface getRootFolder() throws ServiceException, RemoteException;

	UserIdentityInterface generatePassword(String userName) throws ServiceException, RemoteException;

	<T> List<T> browseSearch(FolderInterface folder, FilterInterface filter) throws ServiceException, RemoteException;
}
