/*
 * Presents a pooled workspace server through the JDBC DataSource interface. On first use, or when
 * the cached user context is missing or destroyed, it logs on to the metadata server named in
 * MetadataConfig. It then finds the first logical server of public type PooledWorkspace and builds
 * a platform connection factory for it. Each getConnection borrows a pooled connection with the
 * cached user context, narrows it to a workspace, and wraps the workspace's data service in an
 * MVAConnection whose close also closes the pooled connection. The factory and user context are
 * shared state guarded by the instance lock, and MetadataConfig must be set before the first
 * connection is requested.
 */
package com.ralnoro.mfg.core.jdbc;

import com.ralnoro.framework.services.metadata.BaseAssociationFilter;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.mfg.commons.server.db.dao.sas.MetadataConfig;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.OMRMetadataSource;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.LocalDiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.services.webapp.ServicesFacade;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class PooledWorkspaceServerDataSource implements DataSource {

	public MetadataConfig getMetadataConfig() {
		return metadataConfig;
	}

	public void setMetadataConfig(MetadataConfig metadataConfig) {
		this.metadataConfig = metadataConfig;
	}

	private Logger logger = Logger.getLogger(getClass());

	private MetadataConfig metadataConfig;

	/**
	 * Set by initializeConnectionFactory and read under the instance lock; once it is destroyed,
	 * connectionValid returns false and the next getConnection rebuilds it.
	 */
	private UserContextInterface userContext;

	private PlatformConnectionFactoryInterface platformConnectionFactory;

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		// No log writer is kept: this returns null and setLogWriter discards its argument.
		return null;
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {

	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {

	}

	@Override
	public int getLoginTimeout() throws SQLException {
		// Login timeouts are not supported; setLoginTimeout ignores its value and 0 is always
		// reported.
		return 0;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		throw new java.sql.SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}

	@Override
	public Connection getConnection() throws SQLException {
		try {
			// The factory and user context are rebuilt only when no user context exists, when it
			// is destroyed, when checking it fails, or when no factory was built.
			PlatformConnectionFactoryInterface factory;
			UserContextInterface user;
			// The check and the rebuild share one lock, so two threads cannot initialise at once.
			// Copying the factory and user into locals means the borrow outside the lock uses a
			// matching pair even if another thread rebuilds meanwhile.
			synchronized (this) {
				if (!connectionValid()) {
					initializeConnectionFactory();
				}
				factory = platformConnectionFactory;
				user = userContext;
			}
			final ConnectionInterface connection = factory
					.getConnection(user);

			boolean handedOut = false;
			try {
				org.omg.CORBA.Object obj = connection
						.getObject();

				IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);

				IDataService dataServiceObject = iWorkspace.DataService();
				// Closing the wrapper first closes the JDBC layer and then the borrowed pooled
				// connection, so callers must close the returned Connection to give it back.
				Connection jdbcConnection = new MVAConnection(dataServiceObject, new Properties()) {
					@Override
					public void close() throws SQLException {
						super.close();
						connection.close();
						PooledWorkspaceServerDataSource.this.logger.info("PooledWorkspaceServerDataSource.connection.close()");
					}
				};
				handedOut = true;
				return jdbcConnection;
			} finally {
				// If narrowing or wrapping throws, the borrowed connection is closed here so it is
				// not left open with no owner.
				if (!handedOut) {
					connection.close();
				}
			}

		} catch (ConnectionFactoryException e) {
			e.printStackTrace();
			logger.error(e);
			throw new SQLException(e.getMessage());
		}
	}

	private void initializeConnectionFactory() throws SQLException {
		try {
			LocalDiscoveryServiceInterface discoveryService = DiscoveryService
					.defaultInstance();
			MetadataSourceInterface metadataSource = new OMRMetadataSource(
					getMetadataConfig().getMetadataHost(), getMetadataConfig()
							.getMetadataPort(), getMetadataConfig()
							.getMetadataUser(), getMetadataConfig()
							.getMetadataPassword(), getMetadataConfig()
							.getRepository(), getMetadataConfig()
							.getSoftwareComponent(), getMetadataConfig()
							.getServiceComponent());
			ServiceLoader.lookupRemoteDiscoveryServices(metadataSource,
					discoveryService);

			UserServiceInterface userService = (UserServiceInterface) discoveryService
					.findService(new ServiceTemplate(
							new Class[] { UserServiceInterface.class }));
			userContext = userService.newUser(getMetadataConfig()
					.getMetadataUser(), getMetadataConfig()
					.getMetadataPassword(), getMetadataConfig()
					.getAuthenticationDomain());

			BaseAssociationFilter filter = new BaseAssociationFilter();
			filter.setType("LogicalServer");
			// The XMLSELECT expression limits the search to logical servers whose PublicType is
			// LogicalServer.PooledWorkspace; when several match, only the first in the returned
			// list is used.
			filter.setXMLSelect("<XMLSELECT search=\"LogicalServer[@PublicType='LogicalServer.PooledWorkspace']\" />");

			InformationServiceInterface informationService = ServicesFacade
					.getInformationService();
			List<LogicalServerInterface> list = informationService
					.search(userContext, filter);
			if (list != null && list.size() >= 1) {
				LogicalServerInterface logicalServer = list.get(0);
				PlatformConnectionFactoryManager platformConnectionFactoryManager = new PlatformConnectionFactoryManager();
				platformConnectionFactory = platformConnectionFactoryManager
						.getPlatformFactory(new PlatformConnectionFactoryConfiguration(
								logicalServer));

			} else {
				throw new SQLException("No Pooled workspace found");
			}

			logger.info("PooledWorkspaceServerDataSource.initialize()");

		} catch (Exception e) {
			logger.error("PooledWorkspaceServerDataSource.initialize():ERROR");
			// Every failure, including the no-workspace case, is rethrown as a SQLException that
			// carries only the original message, with no cause attached.
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * A RemoteException counts as invalid, which forces reinitialisation. A missing factory also
	 * counts as invalid.
	 */
	private boolean connectionValid() {
		boolean connectionValid = false;
		try {
			if (userContext != null && !userContext.isDestroyed())
				connectionValid = true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return connectionValid && platformConnectionFactory != null;
	}

	@Override
	public Connection getConnection(String username, String password)
			throws SQLException {
		// The given username and password are ignored; every connection uses the credentials from
		// MetadataConfig.
		return getConnection();
	}
}
