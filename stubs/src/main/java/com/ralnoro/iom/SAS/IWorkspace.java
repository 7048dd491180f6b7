// Stand-in for the vendor platform class com.ralnoro.iom.SAS.IWorkspace (not available here).
package com.ralnoro.iom.SAS;

public interface IWorkspace {
	IDataService DataService();

	IFileService FileService();

	void Close();
}
