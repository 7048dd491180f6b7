// Stand-in for the vendor metadata object model: a job activity with its steps.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface TransformationActivity {

	AssociationList getSteps() throws RemoteException, MdException;
}
