// Stand-in for the vendor platform class com.ralnoro.iom.SAS.IWorkspaceHelper (not available here).
package com.ralnoro.iom.SAS;

import com.ralnoro.services.connection.LocalServerObject;

import org.omg.CORBA.BAD_PARAM;

public final class IWorkspaceHelper {
	private IWorkspaceHelper() {
	}

	/** The workspace of a workspace-server connection (a LocalServerObject of the connection stand-in). */
	public static IWorkspace narrow(org.omg.CORBA.Object object) {
		if (object instanceof IWorkspace) {
			return (IWorkspace) object;
		}
		if (object instanceof LocalServerObject) {
			return new LocalWorkspace((LocalServerObject) object);
		}
		throw new BAD_PARAM("Not a workspace: " + object);
	}
}
