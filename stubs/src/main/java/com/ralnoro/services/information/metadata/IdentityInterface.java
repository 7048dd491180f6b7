// Stand-in for the vendor metadata server: a user, group or role.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface IdentityInterface extends MetadataInterface {

	String getDisplayName() throws ServiceException, RemoteException;

	List<IdentityInterface> getIdentityGroups() throws ServiceException, RemoteException;

	void refresh() throws ServiceException, RemoteException;
}
