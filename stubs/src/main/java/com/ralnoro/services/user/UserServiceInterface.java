// Stand-in for the vendor platform: signs users in against the metadata store.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface UserServiceInterface {

	UserContextInterface newUser(String userName, String password, String domain) throws ServiceException, RemoteException;
}
