// Stand-in for the vendor metadata server: the foundation repository.
package com.ralnoro.services.information;

import java.rmi.RemoteException;

public interface OMIRepositoryInterface extends RepositoryInterface {

	String getRepositoryType() throws RemoteException;
}
