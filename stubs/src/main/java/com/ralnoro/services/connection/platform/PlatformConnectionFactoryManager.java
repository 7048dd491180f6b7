// Stand-in for the vendor platform: makes connection factories; a connection carries a LocalServerObject naming the logical server.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.LocalServerObject;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

public class PlatformConnectionFactoryManager {

	public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(PlatformConnectionFactoryConfiguration config) {
		LogicalServerInterface server = config.getLogicalServer();
		return user -> {
			try {
				LocalServerObject object = new LocalServerObject(server.getName(), server.getClassIdentifier(), user.getName());
				return new ConnectionInterface() {
					public org.omg.CORBA.Object getObject() {
						return object;
					}

					public void close() {
					}
				};
			} catch (java.rmi.RemoteException e) {
				throw new ConnectionFactoryException(e.getMessage(), e);
			}
		};
	}

	public PlatformConnectionFactoryInterface getPlatformFactory(PlatformConnectionFactoryConfiguration config) {
		return getPlatformConnectionFactory(config);
	}
}
