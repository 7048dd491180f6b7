// Stand-in for the vendor platform class com.ralnoro.rio.MVAConnection (not available here): the JDBC
// connection over a workspace's data service, which is an H2 connection here.
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.svcs.jdbc.rsv.DelegatingConnection;

import java.sql.SQLException;
import java.util.Properties;

public class MVAConnection extends DelegatingConnection {
	public MVAConnection(IDataService dataService, Properties properties) throws SQLException {
		super(dataService.connect());
	}
}
