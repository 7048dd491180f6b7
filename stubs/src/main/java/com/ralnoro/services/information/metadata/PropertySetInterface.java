// Stand-in for the vendor metadata server: a set of properties.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface PropertySetInterface {

	List<PropertyInterface> getSetProperties() throws RemoteException;
}
