/*
 * Holds a snapshot of a data selection: its ids, names, type, ownership, timestamps and
 * persistence flags, plus an open map of extra properties. It is Serializable and annotated for
 * JAXB with field access, so both Java serialization and XML binding read the fields directly. The
 * getters and setters are plain, except addAdditionalProperties, which merges into the extra map
 * and recreates it if it is null.
 */
package com.ralnoro.mfg.commons.client.analysis;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A snapshot of the data selection an analysis ran on, kept with the analysis as XML (JAXB).
 */
@XmlRootElement(name = "DataSelectionDetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataSelectionDetails implements Serializable {
	/**
	 * Serialization versions must match when stored or sent objects are read back, so changing the
	 * fields may call for a new value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With field access, JAXB maps each field under its field name, so renaming a field changes
	 * the XML element name.
	 */
	private String dataSelectionId;
	private String dataSelectionName;
	private String dataSelectionDescription;
	private String dataSelectionType;
	private String dataSelectionCreationType;
	private String metadataId;
	private String status;
	private String owner;
	private String ownerDisplayName;
	private String createdByUserName;
	private String createdByUserDisplayName;
	/**
	 * The dates and times here are Doubles, not java.util.Date; they are null when unset and are
	 * not converted anywhere in this class.
	 */
	private Double createdDate;
	private Double modifiedDate;
	private Double dataAsOfDate;
	private Double resultsUpdatedDateTime;
	/**
	 * The unit of this value is not defined here; it is stored and returned unchanged like the
	 * other Double timestamps.
	 */
	private Double persistedSubsetValidUptoAsSASDate;
	/**
	 * A String, while the related flags below are primitive booleans, so its allowed values are
	 * not checked here.
	 */
	private String dataPersisted;
	private String batchSettingCode;
	/**
	 * Primitive booleans default to false, so a snapshot that never set them cannot be told apart
	 * from one set to false.
	 */
	private boolean blnPersistSubSet;
	private boolean hasDataStored;
	private boolean blnIsSharedWithMe;
	private String productTemplateName;
	private String eventTemplateName;
	/**
	 * A LinkedHashMap keeps the properties in the order they were first added, so XML output and
	 * iteration follow that order.
	 */
	private Map<String, String> additionalProperties = new LinkedHashMap<String, String>();

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public String getDataSelectionName() {
		return dataSelectionName;
	}

	public void setDataSelectionName(String dataSelectionName) {
		this.dataSelectionName = dataSelectionName;
	}

	public String getDataSelectionDescription() {
		return dataSelectionDescription;
	}

	public void setDataSelectionDescription(String dataSelectionDescription) {
		this.dataSelectionDescription = dataSelectionDescription;
	}

	public String getDataSelectionType() {
		return dataSelectionType;
	}

	public void setDataSelectionType(String dataSelectionType) {
		this.dataSelectionType = dataSelectionType;
	}

	public String getDataSelectionCreationType() {
		return dataSelectionCreationType;
	}

	public void setDataSelectionCreationType(String dataSelectionCreationType) {
		this.dataSelectionCreationType = dataSelectionCreationType;
	}

	public String getMetadataId() {
		return metadataId;
	}

	public void setMetadataId(String metadataId) {
		this.metadataId = metadataId;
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

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreatedByUserDisplayName() {
		return createdByUserDisplayName;
	}

	public void setCreatedByUserDisplayName(String createdByUserDisplayName) {
		this.createdByUserDisplayName = createdByUserDisplayName;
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

	public Double getDataAsOfDate() {
		return dataAsOfDate;
	}

	public void setDataAsOfDate(Double dataAsOfDate) {
		this.dataAsOfDate = dataAsOfDate;
	}

	public Double getResultsUpdatedDateTime() {
		return resultsUpdatedDateTime;
	}

	public void setResultsUpdatedDateTime(Double resultsUpdatedDateTime) {
		this.resultsUpdatedDateTime = resultsUpdatedDateTime;
	}

	public Double getPersistedSubsetValidUptoAsSASDate() {
		return persistedSubsetValidUptoAsSASDate;
	}

	public void setPersistedSubsetValidUptoAsSASDate(Double persistedSubsetValidUptoAsSASDate) {
		this.persistedSubsetValidUptoAsSASDate = persistedSubsetValidUptoAsSASDate;
	}

	public String getDataPersisted() {
		return dataPersisted;
	}

	public void setDataPersisted(String dataPersisted) {
		this.dataPersisted = dataPersisted;
	}

	public String getBatchSettingCode() {
		return batchSettingCode;
	}

	public void setBatchSettingCode(String batchSettingCode) {
		this.batchSettingCode = batchSettingCode;
	}

	public boolean isBlnPersistSubSet() {
		return blnPersistSubSet;
	}

	public void setBlnPersistSubSet(boolean blnPersistSubSet) {
		this.blnPersistSubSet = blnPersistSubSet;
	}

	public boolean isHasDataStored() {
		return hasDataStored;
	}

	public void setHasDataStored(boolean hasDataStored) {
		this.hasDataStored = hasDataStored;
	}

	public boolean isBlnIsSharedWithMe() {
		return blnIsSharedWithMe;
	}

	public void setBlnIsSharedWithMe(boolean blnIsSharedWithMe) {
		this.blnIsSharedWithMe = blnIsSharedWithMe;
	}

	public String getProductTemplateName() {
		return productTemplateName;
	}

	public void setProductTemplateName(String productTemplateName) {
		this.productTemplateName = productTemplateName;
	}

	public String getEventTemplateName() {
		return eventTemplateName;
	}

	public void setEventTemplateName(String eventTemplateName) {
		this.eventTemplateName = eventTemplateName;
	}

	/**
	 * Returns the live map, not a copy, so changes a caller makes through it change this object.
	 */
	public Map<String, String> getAdditionalProperties() {
		return additionalProperties;
	}

	/**
	 * Accepts null; addAdditionalProperties copes with that, but callers of the getter then
	 * receive null.
	 */
	public void setAdditionalProperties(Map<String, String> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}

	/** Adds the given properties to the additional ones (a later value replaces one of the same key). */
	public void addAdditionalProperties(Map<String, String> properties) {
		// A null argument is ignored and leaves the current map untouched.
		if (properties != null) {
			// Recreates the map after a setter has cleared it, again using insertion order.
			if (additionalProperties == null) {
				additionalProperties = new LinkedHashMap<String, String>();
			}
			// A key already present keeps its position but takes the new value. For example, {a=1}
			// plus {a=2, b=3} gives {a=2, b=3}.
			additionalProperties.putAll(properties);
		}
	}
}
