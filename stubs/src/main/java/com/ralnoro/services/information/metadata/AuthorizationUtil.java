// Stand-in for the vendor metadata server: reads the permissions set on an object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PermissionInfoInterface.PermissionType;

import java.rmi.RemoteException;
import java.util.List;

public interface AuthorizationUtil {

	AuthorizationInfoInterface getAuthorizations(IdentityInterface identity, List<String> permissions)
			throws ServiceException, RemoteException;

	List<AuthorizationInfoInterface> getAuthorizations(List<IdentityInterface> identities, List<String> permissions)
			throws ServiceException, RemoteException;

	/** Sets an explicit grant or deny of the permission for the identity on the object (replacing an explicit one). */
	void setAuthorization(IdentityInterface identity, String permission, PermissionType type) throws ServiceException, RemoteException;

	/** Removes the explicit grant or deny of the permission for the identity from the object. */
	void removeAuthorization(IdentityInterface identity, String permission) throws ServiceException, RemoteException;
}
