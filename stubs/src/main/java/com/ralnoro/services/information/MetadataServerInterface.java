// Stand-in for the vendor metadata server: the metadata server with direct searches.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface MetadataServerInterface extends ServerInterface {

	List search(FilterInterface filter) throws ServiceException, RemoteException;
}
