// Stand-in for the vendor metadata server: the information service (searches, path lookups, creation in folders).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface InformationServiceInterface {

	<T> List<T> search(UserContextInterface user, FilterInterface filter) throws ServiceException, RemoteException;

	<T> List<T> searchFilterArray(UserContextInterface user, FilterInterface[] filters) throws ServiceException, RemoteException;

	MetadataInterface getObjectByPath(UserContextInterface user, PathUrl path) throws ServiceException, RemoteException;

	RepositoryInterface getRepository(UserContextInterface user, String url) throws ServiceException, RemoteException;

	MetadataInterface newMetadataInFolder(FolderInterface folder, RepositoryInterface repository, String type, String name)
			throws ServiceException, RemoteException;
}
