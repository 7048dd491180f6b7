// Stand-in for the vendor platform: a session of a signed-in user.
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface {

	UserContextInterface getUserContext() throws RemoteException;

	String getEntityKey() throws RemoteException;

	Object lock(String name) throws ServiceException, RemoteException;

	void setAttribute(Object attribute) throws ServiceException, RemoteException;

	void setTimeoutDisabled(boolean disabled) throws ServiceException, RemoteException;
}
