// Stand-in for the vendor platform class com.ralnoro.svcs.jdbc.rsv.RSVConnectionImpl (not available here):
// the JDBC connection of a result-set viewing connection, which is an H2 connection here.
package com.ralnoro.svcs.jdbc.rsv;

import com.ralnoro.svcs.resultsetviewing.client.DatabaseConnectionInterface;

public class RSVConnectionImpl extends DelegatingConnection {
	public RSVConnectionImpl(DatabaseConnectionInterface connection) {
		super(connection.getConnection());
	}
}
