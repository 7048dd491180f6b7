// Stand-in for the vendor metadata object model: a step of a job with its transformations.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationStep {

	AssociationList getTransformations() throws RemoteException, MdException;

	void updateMetadataAll() throws RemoteException, MdException;
}
