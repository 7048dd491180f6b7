// Stand-in for the vendor stored-process server: one run of a stored process; status 3 means completed.
package com.ralnoro.services.storedprocess;

import java.rmi.RemoteException;
import java.util.List;

public interface Execution2Interface {

	int getStatus() throws RemoteException;

	OutputParameterInterface getOutputParameter(String name) throws RemoteException;

	List<OutputParameterInterface> getOutputParameters() throws RemoteException;
}
