// Stand-in for the vendor platform: the default in-memory discovery service.
package com.ralnoro.services.discovery;

import com.ralnoro.services.ServiceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryService implements LocalDiscoveryServiceInterface {

	private static final DiscoveryService DEFAULT = new DiscoveryService();
	private final List<Object> services = new CopyOnWriteArrayList<>();

	public static LocalDiscoveryServiceInterface defaultInstance() {
		return DEFAULT;
	}

	public void addService(Object service) {
		if (!services.contains(service)) {
			services.add(service);
		}
	}

	public Object findService(ServiceTemplate template) throws ServiceException {
		return services.stream().filter(template::matches).findFirst()
				.orElseThrow(() -> new ServiceException("No service registered for the template"));
	}
}
