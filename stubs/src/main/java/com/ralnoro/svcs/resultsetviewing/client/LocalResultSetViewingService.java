// Stand-in for the vendor platform result-set viewing service: a "jdbc:saspfs://" data source is
// answered by the H2 database named by the setting rsv.jdbc.url (platform-services.properties); every
// libref given in the "librefs" properties is a schema there, created when missing.
package com.ralnoro.svcs.resultsetviewing.client;

import com.ralnoro.svcs.config.client.PlatformSettings;
import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;
import com.ralnoro.svcs.resultsetviewing.types.NameValuePairType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class LocalResultSetViewingService implements ResultSetViewingServiceInterface {

	public DatabaseConnectionInterface connect(DataSourceType dataSource) throws SQLException {
		if (dataSource.getURI() == null || !dataSource.getURI().startsWith("jdbc:saspfs:")) {
			throw new SQLException("Unsupported data source " + dataSource.getURI());
		}
		final Connection connection = DriverManager.getConnection(
				PlatformSettings.get("rsv.jdbc.url", "jdbc:h2:mem:mfg;DB_CLOSE_DELAY=-1"),
				PlatformSettings.get("rsv.jdbc.user", "sa"), PlatformSettings.get("rsv.jdbc.password", ""));
		try (Statement statement = connection.createStatement()) {
			for (NameValuePairType property : dataSource.getProperties()) {
				if ("librefs".equals(property.getName()) && property.getValue() != null) {
					String libref = property.getValue().trim();
					if (!libref.matches("[A-Za-z_][A-Za-z0-9_]{0,31}")) {
						throw new SQLException("Invalid libref " + libref);
					}
					statement.execute("CREATE SCHEMA IF NOT EXISTS " + libref.toUpperCase());
				}
			}
		} catch (SQLException e) {
			connection.close();
			throw e;
		}
		return new DatabaseConnectionInterface() {
			public Connection getConnection() {
				return connection;
			}

			public void close() {
				try {
					connection.close();
				} catch (SQLException e) {
					// already gone
				}
			}
		};
	}
}
