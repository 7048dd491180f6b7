// Stand-in for the vendor metadata server: a logical server.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface LogicalServerInterface extends MetadataInterface {

	String getClassIdentifier() throws RemoteException;

	<T> List<T> getServed() throws RemoteException;
}
