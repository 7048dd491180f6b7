// Stand-in for the vendor metadata server: a group.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface IdentityGroupInterface extends IdentityInterface {

	/** The direct members: persons, groups and roles. */
	List<IdentityInterface> getMemberIdentities() throws ServiceException, RemoteException;
}
