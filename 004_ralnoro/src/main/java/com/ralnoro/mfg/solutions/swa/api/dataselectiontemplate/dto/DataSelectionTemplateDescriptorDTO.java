/*
 * Summarizes one data-selection template for listing: id, name and metadataId, a type code with
 * its shown label, description, status, owner with display name, two stamps and three flags. These
 * fields add to what BaseDTO carries and are held as plain values with no checks.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselectiontemplate.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.BaseDTO;
import java.io.Serializable;

/**
 * Summary of one product or event data-selection template: identity, type, owner, flags and SAS date-time stamps.
 */
public class DataSelectionTemplateDescriptorDTO extends BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * type holds the code and typeLabel its shown text; they are set independently and nothing
	 * keeps them in step.
	 */
	private String type;
	private String typeLabel;
	private String description;
	private String status;
	private String owner;
	/**
	 * Stored apart from owner; nothing here derives one from the other.
	 */
	private String ownerDisplayName;
	private String metadataId;
	/**
	 * Stamps are boxed Doubles, so a template without a stamp keeps null rather than 0, and code
	 * that formats them must handle null.
	 */
	private Double createdDate;
	private Double modifiedDate;
	/**
	 * Primitive flags default to false, so a descriptor built without setting them reads as not
	 * default, not a key dimension and not shared with me.
	 */
	private boolean blnIsDefault;
	private boolean blnIsKeyDimension;
	private boolean sharedWithMe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeLabel() {
		return typeLabel;
	}

	public void setTypeLabel(String typeLabel) {
		this.typeLabel = typeLabel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerDisplayName() {
		return ownerDisplayName;
	}

	public void setOwnerDisplayName(String ownerDisplayName) {
		this.ownerDisplayName = ownerDisplayName;
	}

	public String getMetadataId() {
		return metadataId;
	}

	public void setMetadataId(String metadataId) {
		this.metadataId = metadataId;
	}

	public Double getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Double createdDate) {
		this.createdDate = createdDate;
	}

	public Double getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Double modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public boolean isBlnIsDefault() {
		return blnIsDefault;
	}

	public void setBlnIsDefault(boolean blnIsDefault) {
		this.blnIsDefault = blnIsDefault;
	}

	public boolean isBlnIsKeyDimension() {
		return blnIsKeyDimension;
	}

	public void setBlnIsKeyDimension(boolean blnIsKeyDimension) {
		this.blnIsKeyDimension = blnIsKeyDimension;
	}

	public boolean isSharedWithMe() {
		return sharedWithMe;
	}

	public void setSharedWithMe(boolean sharedWithMe) {
		this.sharedWithMe = sharedWithMe;
	}

}
