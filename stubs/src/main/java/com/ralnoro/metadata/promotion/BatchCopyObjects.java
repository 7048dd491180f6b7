// Stand-in for the vendor metadata promotion (copy/export/import of objects): copies the chosen objects by exporting them to a
// package file and importing that into the target folder (subclasses drive paste()).
package com.ralnoro.metadata.promotion;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class BatchCopyObjects {

	protected SessionContextInterface _session;
	protected ServerInterface _server;
	private final List<PublicObjectInterface> copyList = new ArrayList<>();
	private boolean workspaceEnabled;

	public BatchCopyObjects(SessionContextInterface session) throws ServiceException, RemoteException {
		_session = session;
		_server = session.getUserContext().getAuthServer();
	}

	public void initialize() {
	}

	public void terminate() {
	}

	public void copy(List<PublicObjectInterface> objects) {
		copyList.clear();
		copyList.addAll(objects);
	}

	public List<PublicObjectInterface> getCopyList() {
		return copyList;
	}

	public String getCopySummary() {
		return copyList.size() + " object(s) selected for copy";
	}

	public boolean isWorkspaceEnabled() {
		return workspaceEnabled;
	}

	public void setWorkspaceEnabled(boolean workspaceEnabled) {
		this.workspaceEnabled = workspaceEnabled;
	}

	public boolean isPasteAllowed() {
		return !copyList.isEmpty();
	}

	/** Objects may not be pasted into themselves. */
	public boolean isPasteAllowed(PublicObjectContainerInterface target) {
		return !copyList.contains(target);
	}

	/** All public types may be copied. */
	protected List<String> configureFilteredPublicTypes() {
		return null;
	}
}
