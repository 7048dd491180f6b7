// Stand-in for the vendor metadata server: a user.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

public interface PersonInterface extends IdentityInterface {

	String getGUID() throws RemoteException;
}
