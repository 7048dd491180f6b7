// Stand-in for the vendor metadata server: a metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;

public interface MetadataInterface {

	String getName() throws RemoteException;

	void setName(String name) throws RemoteException;

	String getType() throws RemoteException;

	String getIdentifier() throws RemoteException;

	String getReposId() throws RemoteException;

	String getDescription() throws RemoteException;

	FolderInterface getParent() throws ServiceException, RemoteException;

	PathUrl getPathUrl() throws ServiceException, RemoteException;

	void update() throws ServiceException, RemoteException;

	void delete() throws ServiceException, RemoteException;

	MetadataInterface moveTo(FolderInterface folder) throws ServiceException, RemoteException;

	boolean isAuthorized(String permission) throws ServiceException, RemoteException;

	Object newServiceObject() throws ServiceException, RemoteException;

	AuthorizationUtil getAuthorizationUtil() throws ServiceException, RemoteException;

	RepositoryInterface getRepository() throws ServiceException, RemoteException;

	Object getRepositoryEntity() throws ServiceException, RemoteException;
}
