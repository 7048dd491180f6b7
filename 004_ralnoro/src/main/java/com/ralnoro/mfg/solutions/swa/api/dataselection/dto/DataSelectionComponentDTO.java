/*
 * Pairs a data-selection id with a list of attribute tree nodes in one serializable holder, with a
 * printable form.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSelectionComponentDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String dataSelectionId;
	/**
	 * Starts as an empty list, so the getter returns non-null until the setter is given null; the
	 * getter hands back this same list, so callers can add nodes to it directly.
	 */
	private List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList = new ArrayList<DataSelectionAttributeTreeNode>();

	public String getDataSelectionId() {
		return dataSelectionId;
	}
	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}
	public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeTreeNodeList() {
		return dataSelectionAttributeTreeNodeList;
	}
	public void setDataSelectionAttributeTreeNodeList(List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList) {
		this.dataSelectionAttributeTreeNodeList = dataSelectionAttributeTreeNodeList;
	}

	@Override
	public String toString() {
		// The list part of the text comes from the list's and the nodes' own toString.
		return "DataSelectionComponentDTO [dataSelectionId=" + dataSelectionId + ", dataSelectionAttributeTreeNodeList="
				+ dataSelectionAttributeTreeNodeList + "]";
	}
}
