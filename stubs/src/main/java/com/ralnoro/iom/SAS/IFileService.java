// Stand-in for the vendor platform class com.ralnoro.iom.SAS.IFileService (not available here).
package com.ralnoro.iom.SAS;

import org.omg.CORBA.StringHolder;

public interface IFileService {
	IFileref AssignFileref(String name, String engine, String path, String options, StringHolder assignedName);

	void DeassignFileref(String name);
}
