package com.ralnoro.mfg.solutions.swa.rest.dto;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;

import java.io.Serializable;

/**
 * Read-only view of one domain object for the operations list: id, name, type, subtype, status,
 * creator and the job running it, copied from its DomainObjectMeta.
 */
public class DomainObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String SUBMITTED = "SUBMITTED";
	private static final String RUNNING = "RUNNING";

	private final String id;
	private final String name;
	private final String typeCode;
	private final String subTypeCode;
	private final String statusCode;
	private final String createdBy;
	private final String jesJobId;

	public DomainObject(DomainObjectMeta domainObjectMeta) {
		this.id = domainObjectMeta.getId().getObjectKeyId();
		this.typeCode = domainObjectMeta.getId().getObjectTypeCode();
		this.name = domainObjectMeta.getName();
		this.subTypeCode = domainObjectMeta.getObjectSubtypeCode();
		this.statusCode = domainObjectMeta.getObjectStatusCode();
		this.createdBy = domainObjectMeta.getCreatedByUserId();
		this.jesJobId = domainObjectMeta.getJesJobId();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getSubTypeCode() {
		return subTypeCode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getJesJobId() {
		return jesJobId;
	}

	/** True while the object's job is submitted or running. */
	public boolean isSubmittedOrRunning() {
		return SUBMITTED.equalsIgnoreCase(statusCode) || RUNNING.equalsIgnoreCase(statusCode);
	}
}
