// Stand-in for the vendor metadata server: a named property.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface PropertyInterface {

	String getName() throws RemoteException;

	String getValue() throws RemoteException;
}
