// Stand-in for the vendor platform class com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface (not available here).
package com.ralnoro.svcs.resultsetviewing.client;

import java.sql.Connection;

public interface DatabaseConnectionInterface {
	Connection getConnection();

	void close();
}
