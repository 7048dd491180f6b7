package com.ralnoro.mfg.commons.client.domainobject;

import com.ralnoro.mfg.commons.client.autorefresh.ObjectState;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state of a domain object at one moment, passed to the observers of the domain object service and to
 * the auto-refresh of the UI: the object, whether its status is intermediate (a job still works on it),
 * and who submitted the job and when.
 */
public class ObjectStateForDomainObjectMeta implements ObjectState<DomainObjectMeta>, Serializable {
	private static final long serialVersionUID = 1L;

	private final DomainObjectMeta object;
	private final boolean intermediateState;
	private final Date refreshTimestamp = new Date();
	private Date submissionTimestamp;
	private String submittedBy;
	private String submittedByDisplayName;
	private final Map<String, Object> otherUpdatedProperties = new LinkedHashMap<String, Object>();

	public ObjectStateForDomainObjectMeta(DomainObjectMeta object, boolean intermediateState) {
		this.object = object;
		this.intermediateState = intermediateState;
	}

	public ObjectStateForDomainObjectMeta(DomainObjectMeta object, boolean intermediateState, Date submissionTimestamp,
			String submittedBy, String submittedByDisplayName) {
		this(object, intermediateState);
		this.submissionTimestamp = submissionTimestamp;
		this.submittedBy = submittedBy;
		this.submittedByDisplayName = submittedByDisplayName;
	}

	@Override
	public DomainObjectMeta getObject() {
		return object;
	}

	public boolean isIntermediateState() {
		return intermediateState;
	}

	@Override
	public Date getRefreshTimestampAsDate() {
		return refreshTimestamp;
	}

	public Date getSubmissionTimestamp() {
		return submissionTimestamp;
	}

	public String getSubmittedBy() {
		return submittedBy;
	}

	public String getSubmittedByDisplayName() {
		return submittedByDisplayName;
	}

	@Override
	public void addOtherUpdatedProperties(String key, Object value) {
		otherUpdatedProperties.put(key, value);
	}

	@Override
	public Map<String, Object> getOtherUpdatedProperties() {
		return otherUpdatedProperties;
	}

	/** Two states are the same when they are about the same domain object. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ObjectStateForDomainObjectMeta)) {
			return false;
		}
		DomainObjectMeta other = ((ObjectStateForDomainObjectMeta) obj).object;
		return object == null ? other == null : other != null && java.util.Objects.equals(object.getId(), other.getId());
	}

	@Override
	public int hashCode() {
		return object == null || object.getId() == null ? 0 : object.getId().hashCode();
	}

	@Override
	public String toString() {
		return "ObjectStateForDomainObjectMeta[" + object + ", intermediate=" + intermediateState + "]";
	}
}
