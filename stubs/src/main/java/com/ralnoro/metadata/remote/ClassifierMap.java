// Stand-in for the vendor metadata object model: a transformation mapping sources to targets, with its role.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface ClassifierMap {

	String getTransformRole() throws RemoteException, MdException;

	AssociationList getSourceSpecifications() throws RemoteException, MdException;

	void updateMetadataAll() throws RemoteException, MdException;
}
