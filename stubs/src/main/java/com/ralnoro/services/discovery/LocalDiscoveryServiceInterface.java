// Stand-in for the vendor platform: finds a registered service by the interfaces it implements.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

public interface LocalDiscoveryServiceInterface {

	Object findService(ServiceTemplate template) throws ServiceException;

	void addService(Object service);
}
