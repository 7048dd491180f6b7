/*
 * Bundles three independent lists: data selection descriptors, dependent objects as
 * DomainObjectMeta entries, and IdentityDTO entries. Each list is stored and returned by reference
 * through plain accessors. Nothing in this class keeps the lists the same length or in step, so a
 * consumer pairing entries across them cannot rely on matching positions.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;

import java.io.Serializable;
import java.util.List;

public class DataSelectionTemplateViewUsedByDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<DataSelectionDescriptorDTO> dataSelectionDescriptorList;
	private List<DomainObjectMeta> dependentObjectList;
	
	/**
	 * Holds IdentityDTO entries rather than the dependent objects themselves. Any link between an
	 * entry here and one in dependentObjectList is left to the code that fills both lists.
	 */
	private List<IdentityDTO> dependentObjectsCreatedByOtherUsersList;

	public List<DataSelectionDescriptorDTO> getDataSelectionDescriptorList() {
		return dataSelectionDescriptorList;
	}

	public void setDataSelectionDescriptorList(
			List<DataSelectionDescriptorDTO> dataSelectionDescriptorList) {
		this.dataSelectionDescriptorList = dataSelectionDescriptorList;
	}
	
	public List<DomainObjectMeta> getDependentObjectList() {
		return dependentObjectList;
	}

	public void setDependentObjectList(List<DomainObjectMeta> dependentObjectList) {
		this.dependentObjectList = dependentObjectList;
	}
	
	
	
	public List<IdentityDTO> getDependentObjectsCreatedByOtherUsersList() {
		return dependentObjectsCreatedByOtherUsersList;
	}

	public void setDependentObjectsCreatedByOtherUsersList(
			List<IdentityDTO> dependentObjectsCreatedByOtherUsersList) {
		this.dependentObjectsCreatedByOtherUsersList = dependentObjectsCreatedByOtherUsersList;
	}

	
}
