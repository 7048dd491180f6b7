// Stand-in for the vendor platform: the remote object of a connection. No server process runs here, so it only names the logical server,
// its class identifier and the user; the workspace stand-in (iom) wraps it.
package com.ralnoro.services.connection;

import org.omg.CORBA.portable.ObjectImpl;

public class LocalServerObject extends ObjectImpl {

	private final String logicalServer;
	private final String classIdentifier;
	private final String userName;

	public LocalServerObject(String logicalServer, String classIdentifier, String userName) {
		this.logicalServer = logicalServer;
		this.classIdentifier = classIdentifier;
		this.userName = userName;
	}

	@Override
	public String[] _ids() {
		return new String[] { "IDL:" + classIdentifier + ":1.0" };
	}

	public String getLogicalServer() {
		return logicalServer;
	}

	public String getClassIdentifier() {
		return classIdentifier;
	}

	public String getUserName() {
		return userName;
	}
}
