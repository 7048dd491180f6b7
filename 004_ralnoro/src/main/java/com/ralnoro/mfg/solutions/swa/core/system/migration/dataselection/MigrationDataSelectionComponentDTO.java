/*
 * Holds a data selection id and component name together with the attribute tree nodes gathered for
 * them. The id and name are fixed at construction, and only the node list can be replaced through
 * its setter. The list is stored by reference, so later changes made through the caller's list
 * show up here.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.dataselection;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.util.List;

public class MigrationDataSelectionComponentDTO {
	
	private List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes;
	private String componentName;
	private String dataSelectionId;
	
	
	
	/**
	 * The id comes first and the component name second; both are Strings, so swapping them at a
	 * call site still compiles.
	 */
	public MigrationDataSelectionComponentDTO(String dataSelectionId,String componentName,
			List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes) {
		this.dataSelectionAttributeTreeNodes = dataSelectionAttributeTreeNodes;
		this.componentName = componentName;
		this.dataSelectionId=dataSelectionId;
	}
	public List<DataSelectionAttributeTreeNode> getDataSelectionAttributeTreeNodes() {
		return dataSelectionAttributeTreeNodes;
	}
	public String getComponentName() {
		return componentName;
	}
	public String getDataSelectionId() {
		return dataSelectionId;
	}
	public void setDataSelectionAttributeTreeNodes(
			List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodes) {
		this.dataSelectionAttributeTreeNodes = dataSelectionAttributeTreeNodes;
	}
	
	

}
