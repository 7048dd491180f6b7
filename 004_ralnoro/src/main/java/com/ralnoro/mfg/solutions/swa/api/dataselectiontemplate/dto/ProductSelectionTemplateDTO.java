/*
 * Extends the template base with two attribute tree node lists, one for the product selection and
 * one for extended attributes, plus a component name.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductSelectionTemplateDTO extends DataSelectionTemplateDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both lists start empty rather than null, so callers can add nodes right after construction.
	 * The setters may replace either list with any list, including null.
	 */
	private List<DataSelectionAttributeTreeNode> productSelectionAttributeTreeNodeList = new ArrayList<DataSelectionAttributeTreeNode>();
	private List<DataSelectionAttributeTreeNode> extendendAttributeTreeNodeList = new ArrayList<DataSelectionAttributeTreeNode>();
	/**
	 * A plain String with no default, so it stays null until setComponentName is called.
	 */
	private String componentName;
	
		
	public List<DataSelectionAttributeTreeNode> getProductSelectionAttributeTreeNodeList() {
		return productSelectionAttributeTreeNodeList;
	}
	public void setProductSelectionAttributeTreeNodeList(List<DataSelectionAttributeTreeNode> productSelectionAttributeTreeNodeList) {
		this.productSelectionAttributeTreeNodeList = productSelectionAttributeTreeNodeList;
	}
	public List<DataSelectionAttributeTreeNode> getExtendendAttributeTreeNodeList() {
		return extendendAttributeTreeNodeList;
	}
	public void setExtendendAttributeTreeNodeList(
			List<DataSelectionAttributeTreeNode> extendendAttributeTreeNodeList) {
		this.extendendAttributeTreeNodeList = extendendAttributeTreeNodeList;
	}
	
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public String getComponentName() {
		return componentName;
	}
	/**
	 * Prints only the two node lists; componentName and the inherited descriptor are not part of
	 * the output.
	 */
	@Override
	public String toString() {		
		return "ProductSelectionTemplateDTO [productSelectionAttributeTreeNodeList="
				+ productSelectionAttributeTreeNodeList
				+ ", extendendAttributeTreeNodeList="
				+ extendendAttributeTreeNodeList
				+ "]";
	}
}
