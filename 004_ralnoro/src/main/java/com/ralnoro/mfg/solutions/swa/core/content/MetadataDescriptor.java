package com.ralnoro.mfg.solutions.swa.core.content;

import com.ralnoro.mfg.commons.client.common.tree.DefaultTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;

import java.io.Serializable;
import java.util.Map;

/**
 * Tree-node descriptor of a metadata object. It is Serializable, so every field must stay
 * serializable.
 */
public class MetadataDescriptor extends DefaultTreeNodeDescriptor implements WarrantyProject, Serializable{

	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String metadataId;

	/** The created date in SAS DateTime, i.e. # of seconds since 1/1/1960 */
	private Double createdDate;

	/** The modified date in SAS DateTime, i.e. # of seconds since 1/1/1960 */
	private Double modifiedDate;

	/** The type. */
	private String type;

	/** The owner. */
	private String owner;

	/** The owner display name. */
	private String ownerDisplayName;
	
	private String path;
	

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Among MetadataDescriptors the newest modified date sorts first, e.g. 200 before 100. Equal
	 * dates, a missing date on either side, or another descriptor type fall back to the parent
	 * order.
	 */
	public int compareTo(DefaultTreeNodeDescriptor other) {
		if(other instanceof MetadataDescriptor){
			//this extra compare based on modified date, newest first
			MetadataDescriptor otherObj = (MetadataDescriptor)other;
			if(otherObj!=null && otherObj.getModifiedDate()!=null && this.getModifiedDate()!=null){
				// Comparing the other date to this one reverses the natural Double order, which
				// gives descending dates.
				int dateCompare = otherObj.getModifiedDate().compareTo(this.getModifiedDate());
				if(dateCompare==0){
					//that means modified date also same so fall back to the default comparison
					return super.compareTo(other);
				}else {
					return dateCompare;
				}
					
			}else {
				//a modified date is missing, so simply
				//use the default comparison instead and return this order. 
				return super.compareTo(other);
			}
		}else {
			return super.compareTo(other);
		}
	}
	
	/**
	 * Adds the metadata fields to the parent's toString map; dates appear as raw SAS datetime
	 * seconds.
	 */
	protected Map<String, Object> getDetailedToStringMap(){
		Map<String, Object> detailedToStringMap = super.getDetailedToStringMap();
		detailedToStringMap.put("metadataId", metadataId);
		detailedToStringMap.put("type", type);
		detailedToStringMap.put("path", path);
		detailedToStringMap.put("owner", owner);
		detailedToStringMap.put("ownerDisplayName", ownerDisplayName);
		detailedToStringMap.put("createdDate", createdDate);
		detailedToStringMap.put("modifiedDate", modifiedDate);
		return detailedToStringMap;
	}
	
	

}
