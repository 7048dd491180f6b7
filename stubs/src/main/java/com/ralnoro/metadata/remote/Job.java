// Stand-in for the vendor metadata object model: a job with its activities.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Job {

	AssociationList getJobActivities() throws RemoteException, MdException;
}
