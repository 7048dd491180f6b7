// Stand-in for the vendor platform: registers the platform services found in a metadata source with a discovery service.
package com.ralnoro.services.deployment;

import com.ralnoro.services.discovery.LocalDiscoveryServiceInterface;
import com.ralnoro.services.webapp.ServicesFacade;

public final class ServiceLoader {

	private ServiceLoader() {
	}

	public static void lookupRemoteDiscoveryServices(MetadataSourceInterface source, LocalDiscoveryServiceInterface discovery) {
		discovery.addService(ServicesFacade.getInformationService());
		discovery.addService(ServicesFacade.getUserService());
		discovery.addService(ServicesFacade.getSessionService());
	}
}
