// Stand-in for the vendor platform: which logical server a connection factory connects to.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class PlatformConnectionFactoryConfiguration {

	private final LogicalServerInterface logicalServer;

	public PlatformConnectionFactoryConfiguration(LogicalServerInterface logicalServer) {
		this.logicalServer = logicalServer;
	}

	public static PlatformConnectionFactoryConfiguration createFactoryConfiguration(LogicalServerInterface logicalServer,
			SessionContextInterface session) {
		return new PlatformConnectionFactoryConfiguration(logicalServer);
	}

	public LogicalServerInterface getLogicalServer() {
		return logicalServer;
	}
}
