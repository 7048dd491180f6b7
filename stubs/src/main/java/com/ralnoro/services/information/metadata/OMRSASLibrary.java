// Stand-in for the vendor metadata server: a data library (libref and name).
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface OMRSASLibrary extends MetadataInterface {

	String getLibref() throws RemoteException;
}
