// Stand-in for the vendor platform: an object as shown to users (identifier, name, type).
package com.ralnoro.services.information.publicobject;

import java.rmi.RemoteException;

public interface PublicObjectInterface {

	String getIdentifier() throws RemoteException;

	String getName() throws RemoteException;

	TypeDescriptorInterface getTypeDescriptor() throws RemoteException;
}
