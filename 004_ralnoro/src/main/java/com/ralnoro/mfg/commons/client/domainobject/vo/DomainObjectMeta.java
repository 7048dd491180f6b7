/*
 * Holds the fields of one domain object as a mutable, serializable value. These are its composite
 * key, name and description, subtype, folder path with folder and object OMR ids, persistence
 * type, the key parts of an object it depends on, status, lockTicketId, user ids and five datetime
 * values. Identity rests on the DomainObjectMetaId alone, so equals and hashCode ignore every
 * other field. The copy constructor duplicates every field, including the transient one, and gives
 * the copy its own key object. copyTransientAttributesFrom moves only the transient field between
 * instances.
 */
package com.ralnoro.mfg.commons.client.domainobject.vo;

import java.io.Serializable;

/**
 * The persisted description of a domain object (an analysis, data selection, file...): its identity, place in the metadata folders, status, lock and dates (SAS datetime values).
 */
public class DomainObjectMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Drives equals and hashCode. Changing it with setId while the object sits in a HashSet or is
	 * used as a HashMap key leaves it in the wrong bucket, so lookups no longer find it.
	 */
	private DomainObjectMetaId id;
	private String name;
	private String description;
	private String objectSubtypeCode;
	private String folderPath;
	private String folderOmrId;
	private String objectOmrId;
	private String persistenceTypeCode;
	/**
	 * These three strings match the three parts of a DomainObjectMetaId but are held as separate
	 * fields, so they take no part in equality.
	 */
	private String dependsOnSolutionCode;
	private String dependsOnObjectTypeCode;
	private String dependsOnObjectKeyId;
	private String publicType;
	private String objectStatusCode;
	private String lockTicketId;
	private String sharedObjectOmrid;
	private String jesJobId;
	private String createdByUserId;
	private String lastEditedByUserId;
	/**
	 * Boxed Double so that a value can be absent, with null meaning unset. The copy constructor
	 * copies the reference, and sharing it is harmless because Double is immutable.
	 */
	private Double dataAsOfDateTime;
	private Double resultsUpdatedDateTime;
	private Double definitionCreatedDateTime;
	private Double definitionUpdatedDateTime;
	private Double lastRunStartDateTime;
	/** Not persisted: a value a caller keeps with the object while working on it. */
	private transient String temporaryUseId;

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public DomainObjectMeta() {
	}

	public DomainObjectMeta(DomainObjectMetaId id, String name, String description, String objectSubtypeCode, String folderPath,
			String persistenceTypeCode, String dependsOnSolutionCode, String dependsOnObjectTypeCode, String dependsOnObjectKeyId) {
		// Delegates to the ten-argument constructor with publicType null.
		this(id, name, description, objectSubtypeCode, folderPath, persistenceTypeCode, dependsOnSolutionCode,
				dependsOnObjectTypeCode, dependsOnObjectKeyId, null);
	}

	public DomainObjectMeta(DomainObjectMetaId id, String name, String description, String objectSubtypeCode, String folderPath,
			String persistenceTypeCode, String dependsOnSolutionCode, String dependsOnObjectTypeCode, String dependsOnObjectKeyId,
			String publicType) {
		// Only these ten descriptive fields are set here. Status, lockTicketId, the OMR ids, the
		// user ids and the datetime values stay null until their setters are called.
		this.id = id;
		this.name = name;
		this.description = description;
		this.objectSubtypeCode = objectSubtypeCode;
		this.folderPath = folderPath;
		this.persistenceTypeCode = persistenceTypeCode;
		this.dependsOnSolutionCode = dependsOnSolutionCode;
		this.dependsOnObjectTypeCode = dependsOnObjectTypeCode;
		this.dependsOnObjectKeyId = dependsOnObjectKeyId;
		this.publicType = publicType;
	}

	/** A copy of the given object, so that callers can change it without changing a cached instance. */
	public DomainObjectMeta(DomainObjectMeta other) {
		// Builds a fresh DomainObjectMetaId from the other object's three parts, so calling
		// setObjectKeyId on the copy's key leaves the original's key unchanged. A null argument
		// throws NullPointerException as soon as its id is read.
		this(other.id == null ? null : new DomainObjectMetaId(other.id.getSolutionCode(), other.id.getObjectTypeCode(),
				other.id.getObjectKeyId()), other.name, other.description, other.objectSubtypeCode, other.folderPath,
				other.persistenceTypeCode, other.dependsOnSolutionCode, other.dependsOnObjectTypeCode,
				other.dependsOnObjectKeyId, other.publicType);
		// The fields outside the ten-argument constructor are copied one by one. A field added to
		// the class must be added here too, or copies will lose it.
		folderOmrId = other.folderOmrId;
		objectOmrId = other.objectOmrId;
		objectStatusCode = other.objectStatusCode;
		lockTicketId = other.lockTicketId;
		sharedObjectOmrid = other.sharedObjectOmrid;
		jesJobId = other.jesJobId;
		createdByUserId = other.createdByUserId;
		lastEditedByUserId = other.lastEditedByUserId;
		dataAsOfDateTime = other.dataAsOfDateTime;
		resultsUpdatedDateTime = other.resultsUpdatedDateTime;
		definitionCreatedDateTime = other.definitionCreatedDateTime;
		definitionUpdatedDateTime = other.definitionUpdatedDateTime;
		lastRunStartDateTime = other.lastRunStartDateTime;
		// Copies the transient field as well, although a Java serialization round trip would drop
		// it.
		temporaryUseId = other.temporaryUseId;
	}

	public DomainObjectMetaId getId() {
		return id;
	}

	public void setId(DomainObjectMetaId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObjectSubtypeCode() {
		return objectSubtypeCode;
	}

	public void setObjectSubtypeCode(String objectSubtypeCode) {
		this.objectSubtypeCode = objectSubtypeCode;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getFolderOmrId() {
		return folderOmrId;
	}

	public void setFolderOmrId(String folderOmrId) {
		this.folderOmrId = folderOmrId;
	}

	public String getObjectOmrId() {
		return objectOmrId;
	}

	public void setObjectOmrId(String objectOmrId) {
		this.objectOmrId = objectOmrId;
	}

	public String getPersistenceTypeCode() {
		return persistenceTypeCode;
	}

	public void setPersistenceTypeCode(String persistenceTypeCode) {
		this.persistenceTypeCode = persistenceTypeCode;
	}

	public String getDependsOnSolutionCode() {
		return dependsOnSolutionCode;
	}

	public void setDependsOnSolutionCode(String dependsOnSolutionCode) {
		this.dependsOnSolutionCode = dependsOnSolutionCode;
	}

	public String getDependsOnObjectTypeCode() {
		return dependsOnObjectTypeCode;
	}

	public void setDependsOnObjectTypeCode(String dependsOnObjectTypeCode) {
		this.dependsOnObjectTypeCode = dependsOnObjectTypeCode;
	}

	public String getDependsOnObjectKeyId() {
		return dependsOnObjectKeyId;
	}

	public void setDependsOnObjectKeyId(String dependsOnObjectKeyId) {
		this.dependsOnObjectKeyId = dependsOnObjectKeyId;
	}

	public String getPublicType() {
		return publicType;
	}

	public void setPublicType(String publicType) {
		this.publicType = publicType;
	}

	public String getObjectStatusCode() {
		return objectStatusCode;
	}

	public void setObjectStatusCode(String objectStatusCode) {
		this.objectStatusCode = objectStatusCode;
	}

	public String getLockTicketId() {
		return lockTicketId;
	}

	public void setLockTicketId(String lockTicketId) {
		this.lockTicketId = lockTicketId;
	}

	public String getSharedObjectOmrid() {
		return sharedObjectOmrid;
	}

	public void setSharedObjectOmrid(String sharedObjectOmrid) {
		this.sharedObjectOmrid = sharedObjectOmrid;
	}

	public String getJesJobId() {
		return jesJobId;
	}

	public void setJesJobId(String jesJobId) {
		this.jesJobId = jesJobId;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	public String getLastEditedByUserId() {
		return lastEditedByUserId;
	}

	public void setLastEditedByUserId(String lastEditedByUserId) {
		this.lastEditedByUserId = lastEditedByUserId;
	}

	public Double getDataAsOfDateTime() {
		return dataAsOfDateTime;
	}

	public void setDataAsOfDateTime(Double dataAsOfDateTime) {
		this.dataAsOfDateTime = dataAsOfDateTime;
	}

	public Double getResultsUpdatedDateTime() {
		return resultsUpdatedDateTime;
	}

	public void setResultsUpdatedDateTime(Double resultsUpdatedDateTime) {
		this.resultsUpdatedDateTime = resultsUpdatedDateTime;
	}

	public Double getDefinitionCreatedDateTime() {
		return definitionCreatedDateTime;
	}

	public void setDefinitionCreatedDateTime(Double definitionCreatedDateTime) {
		this.definitionCreatedDateTime = definitionCreatedDateTime;
	}

	public Double getDefinitionUpdatedDateTime() {
		return definitionUpdatedDateTime;
	}

	public void setDefinitionUpdatedDateTime(Double definitionUpdatedDateTime) {
		this.definitionUpdatedDateTime = definitionUpdatedDateTime;
	}

	public Double getLastRunStartDateTime() {
		return lastRunStartDateTime;
	}

	public void setLastRunStartDateTime(Double lastRunStartDateTime) {
		this.lastRunStartDateTime = lastRunStartDateTime;
	}

	public String getTemporaryUseId() {
		return temporaryUseId;
	}

	public void setTemporaryUseId(String temporaryUseId) {
		this.temporaryUseId = temporaryUseId;
	}

	/** Takes over the attributes that are not persisted from the given object. */
	public void copyTransientAttributesFrom(DomainObjectMeta other) {
		// A null argument leaves this object unchanged. Only temporaryUseId is taken, since it is
		// the class's only transient field.
		if (other != null) {
			temporaryUseId = other.temporaryUseId;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Two instances with the same key, e.g. SOL/TYPE/1, are equal even if their names or
		// statuses differ. An instance with a null id equals only itself.
		return this == obj || (obj instanceof DomainObjectMeta && id != null && id.equals(((DomainObjectMeta) obj).id));
	}

	@Override
	public int hashCode() {
		// Matches equals: equal keys give equal hashes, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// The id prints through DomainObjectMetaId.toString, giving e.g.
		// "DomainObjectMeta[SOL/TYPE/1, name=...".
		return "DomainObjectMeta[" + id + ", name=" + name + ", subtype=" + objectSubtypeCode + ", status=" + objectStatusCode
				+ ", folderPath=" + folderPath + "]";
	}
}
