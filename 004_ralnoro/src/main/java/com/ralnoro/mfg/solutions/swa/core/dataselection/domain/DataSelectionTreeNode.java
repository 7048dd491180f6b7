package com.ralnoro.mfg.solutions.swa.core.dataselection.domain;

import java.io.Serializable;

/**
 * One persisted edge of the data-selection attribute tree (table DATA_SEL_TREE). Not the UI tree node of the same name in core.dataselection.tree. Mapped by hbm.xml.
 */
public class DataSelectionTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private DataSelectionTreeNodeId id;
	private String childTypeCode;
	private String defaultValue;
	private Integer childLevelNum;
	private Integer peerLevelNum;

	public DataSelectionTreeNodeId getId() {
		return id;
	}

	public void setId(DataSelectionTreeNodeId id) {
		this.id = id;
	}

	public String getChildTypeCode() {
		return childTypeCode;
	}

	public void setChildTypeCode(String childTypeCode) {
		this.childTypeCode = childTypeCode;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Integer getChildLevelNum() {
		return childLevelNum;
	}

	public void setChildLevelNum(Integer childLevelNum) {
		this.childLevelNum = childLevelNum;
	}

	public Integer getPeerLevelNum() {
		return peerLevelNum;
	}

	public void setPeerLevelNum(Integer peerLevelNum) {
		this.peerLevelNum = peerLevelNum;
	}

}
