// Stand-in for the vendor platform: a signed-in user.
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface UserContextInterface {

	String getName() throws RemoteException;

	String getKey() throws RemoteException;

	PersonInterface getPerson() throws RemoteException;

	ServerInterface getAuthServer() throws ServiceException, RemoteException;

	List getRepositories() throws ServiceException, RemoteException;

	SessionContextInterface getSessionContext() throws ServiceException, RemoteException;

	List<UserIdentityInterface> getIdentities() throws ServiceException, RemoteException;

	Set getPrivateCredentials() throws RemoteException;

	List<ApplicationAuthorization> getActions(String softwareComponent) throws ServiceException, RemoteException;

	Map<String, ApplicationAuthorization> getGrantedApplicationActions(String[] softwareComponents)
			throws ServiceException, RemoteException;

	boolean isDestroyed() throws RemoteException;

	void setLocale(Locale locale) throws RemoteException;
}
