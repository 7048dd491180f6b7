// Stand-in for the vendor platform: hands out connections to the servers of a logical server.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface PlatformConnectionFactoryInterface {

	ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException;
}
