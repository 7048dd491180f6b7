// Stand-in for the vendor platform: a connection to a server of a logical server.
package com.ralnoro.services.connection;

public interface ConnectionInterface {

	org.omg.CORBA.Object getObject();

	void close();
}
