// Stand-in for the vendor platform class com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface (not available here).
package com.ralnoro.svcs.resultsetviewing.client;

import com.ralnoro.svcs.resultsetviewing.types.DataSourceType;

import java.sql.SQLException;

public interface ResultSetViewingServiceInterface {
	DatabaseConnectionInterface connect(DataSourceType dataSource) throws SQLException;
}
