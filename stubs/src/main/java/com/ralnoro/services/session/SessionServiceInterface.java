// Stand-in for the vendor platform: creates, finds and ends sessions.
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionServiceInterface {

	SessionContextInterface newSessionContext(UserContextInterface user) throws ServiceException, RemoteException;

	SessionContextInterface getSessionContext(UserContextInterface user, String key) throws RemoteException;

	void destroySession(UserContextInterface user, String key) throws ServiceException, RemoteException;
}
