/*
 * Represents an attribute-level node in the data selection tree. It binds a
 * DataSelectionAttributeTreeNodeDescriptor through the generic parameter and carries three DTOs:
 * the current values, the possible values and the value limits. Each DTO is held as a plain
 * reference, set and read through its accessors. clone relies on the inherited clone and then
 * reassigns those three references, so a copy shares the same DTO objects with its source.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.tree;

import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueLimitsDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;

import java.io.Serializable;

public class DataSelectionAttributeTreeNode extends DataSelectionTreeNode<DataSelectionAttributeTreeNodeDescriptor> implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setCurrentValues is called; neither accessor copies the DTO.
	 */
	private DataSelectionCurrentValueDTO currentValues;
	private DataSelectionAttributeValueDTO possibleValues;
	private DataSelectionAttributeValueLimitsDTO dataSelectionAttributeValueLimitsDTO;
	
	public DataSelectionCurrentValueDTO getCurrentValues() {
		return currentValues;
	}
	
	public void setCurrentValues(DataSelectionCurrentValueDTO currentValues) {
		this.currentValues = currentValues;
	}
	
	public DataSelectionAttributeValueDTO getPossibleValues() {
		return possibleValues;
	}
	
	public void setPossibleValues(DataSelectionAttributeValueDTO possibleValues) {
		this.possibleValues = possibleValues;
	}
	
	public void setDataSelectionAttributeValueLimitsDTO(
			DataSelectionAttributeValueLimitsDTO dataSelectionAttributeValueLimitsDTO) {
		this.dataSelectionAttributeValueLimitsDTO = dataSelectionAttributeValueLimitsDTO;
	}
	
	public DataSelectionAttributeValueLimitsDTO getDataSelectionAttributeValueLimitsDTO() {
		return dataSelectionAttributeValueLimitsDTO;
	}
	
	
	
	@Override
	public String toString() {
		return "DataSelectionAttributeTreeNode [descriptor ="+getTreeNodeDescriptor()+", currentValues=" + currentValues + ", possibleValues=" + possibleValues + "]";
	}

	@Override
	public DataSelectionAttributeTreeNode clone() throws CloneNotSupportedException{
		DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode = (DataSelectionAttributeTreeNode)super.clone();
		// Passing the getters' results back in keeps the same DTO instances, so changing a DTO's
		// contents through the copy also changes what the original sees.
		dataSelectionAttributeTreeNode.setCurrentValues(getCurrentValues());
		dataSelectionAttributeTreeNode.setPossibleValues(getPossibleValues());
		dataSelectionAttributeTreeNode.setDataSelectionAttributeValueLimitsDTO(getDataSelectionAttributeValueLimitsDTO());
		return dataSelectionAttributeTreeNode;
	}
}
