/*
 * Holds descriptor data shared by group and attribute nodes, a type string and a peer level
 * number, on top of the inherited TreeNodeDescriptor.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import com.ralnoro.mfg.solutions.swa.api.common.dto.TreeNodeDescriptor;

import java.io.Serializable;

public class DataSelectionTreeNodeDescriptor extends TreeNodeDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String type;
	/**
	 * Boxed Integer, so it is null when no level is set, and unboxing it to int would then throw.
	 */
	private Integer peerLevelNum;

	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public Integer getPeerLevelNum() {
		return peerLevelNum;
	}

	public void setPeerLevelNum(Integer peerLevelNum) {
		this.peerLevelNum = peerLevelNum;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(super.toString());
		str.append("DataSelectionTreeNodeDescriptor [type="+ type +", peerLevelNum=" + peerLevelNum + "]");
		return str.toString();
	}
}
