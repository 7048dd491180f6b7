// Stand-in for the vendor metadata server: a repository of the metadata server.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface RepositoryInterface {

	List search(FilterInterface filter) throws ServiceException, RemoteException;

	<T> List<T> browseSearch(FilterInterface filter) throws ServiceException, RemoteException;

	MetadataInterface fetch(String id) throws ServiceException, RemoteException;

	FolderInterface getRootFolder(String name) throws ServiceException, RemoteException;
}
