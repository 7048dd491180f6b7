package com.ralnoro.mfg.solutions.swa.core.common.util;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public class ConnectionUtils {

	/**
	 * Gets a Connection object for the given UserContext and LogicalServer.
	 * 
	 * @param logicalServer
	 * @param userContext
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws ConnectionFactoryException
	 */
	public static ConnectionInterface getConnection(LogicalServerInterface logicalServer, UserContextInterface userContext)
			throws ServiceException, RemoteException, ConnectionFactoryException {
		// The configuration binds the logical server to the user's session context, so the factory
		// builds connections against that server definition for that session.
		PlatformConnectionFactoryConfiguration config = PlatformConnectionFactoryConfiguration.createFactoryConfiguration(logicalServer,
				userContext.getSessionContext());
		PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(config);

		// The connection is requested for userContext itself, not only for the session context
		// recorded in the configuration.
		return factory.getConnection(userContext);
	}

	/**
	 * Retrieves the IWorkspace interface of the Connection.
	 * 
	 * @return The IWorkspace interface of a Workspace Server
	 */
	public static IWorkspace getWorkspace(ConnectionInterface connection) {
		org.omg.CORBA.Object obj = connection.getObject();
		// narrow checks the CORBA object's type and throws if the connection does not hold a
		// workspace.
		return IWorkspaceHelper.narrow(obj);
	}

	

}
