// Stand-in for the vendor platform class com.ralnoro.iom.SAS.IDataService (not available here).
package com.ralnoro.iom.SAS;

import java.sql.Connection;
import java.sql.SQLException;

/** The data libraries of a workspace; here a connection to the H2 database that holds them. */
public interface IDataService {
	Connection connect() throws SQLException;
}
