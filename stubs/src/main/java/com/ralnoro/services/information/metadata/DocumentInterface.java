// Stand-in for the vendor metadata server: a document object (a URI kept in a folder).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.Permission;

import java.rmi.RemoteException;
import java.util.List;

public interface DocumentInterface extends MetadataInterface {

	String getURI() throws RemoteException;

	void setURI(String uri) throws RemoteException;

	void setDescription(String description) throws RemoteException;

	void addPermissions(List<IdentityInterface> identities, List<Permission> permissions) throws ServiceException, RemoteException;

	void removePermissions(List<IdentityInterface> identities, List<Permission> permissions) throws ServiceException, RemoteException;
}
