// Stand-in for the vendor metadata promotion (copy/export/import of objects): settings shared by the exporter and importer.
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.session.SessionContextInterface;

import java.io.File;

public class BatchPackageTool {

	protected SessionContextInterface _session;
	protected File packageFile;
	private BatchCopyObjects parent;
	private File logFile;
	private boolean workspaceEnabled;

	public BatchPackageTool(SessionContextInterface session) {
		_session = session;
	}

	public void setParent(BatchCopyObjects parent) {
		this.parent = parent;
	}

	public void setLogFile(File logFile) {
		this.logFile = logFile;
	}

	public void setPackageFile(File packageFile) {
		this.packageFile = packageFile;
	}

	public void setWorkspaceEnabled(boolean workspaceEnabled) {
		this.workspaceEnabled = workspaceEnabled;
	}
}
