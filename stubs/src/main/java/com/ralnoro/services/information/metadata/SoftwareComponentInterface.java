// Stand-in for the vendor metadata server: a software component with its property sets.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

public interface SoftwareComponentInterface extends MetadataInterface {

	List<PropertySetInterface> getPropertySets() throws RemoteException;
}
