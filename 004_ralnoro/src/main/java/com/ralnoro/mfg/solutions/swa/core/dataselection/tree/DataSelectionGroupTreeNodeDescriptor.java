/*
 * Describes a group node by adding a parent id and a mutex flag to the inherited type and peer
 * level, both unchecked plain properties.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import java.io.Serializable;

public class DataSelectionGroupTreeNodeDescriptor extends DataSelectionTreeNodeDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;
	private String parentId;
	private boolean blnMutexFlag;

	public String getParentId() {
		return parentId;
	}
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public boolean isBlnMutexFlag() {
		return blnMutexFlag;
	}

	public void setBlnMutexFlag(boolean blnMutexFlag) {
		this.blnMutexFlag = blnMutexFlag;
	}

	@Override
	public String toString() {
		// The output is the parent descriptor's text followed by this class's part, which shows
		// only parentId.
		StringBuilder str = new StringBuilder();
		str.append(super.toString());
		str.append("DataSelectionGroupTreeNodeDescriptor [parentId="+ parentId +"]");
		return str.toString();
	}
	
}
