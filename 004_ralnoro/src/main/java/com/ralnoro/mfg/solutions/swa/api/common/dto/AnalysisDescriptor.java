/*
 * Descriptor of one analysis that extends BaseDTO, with plain accessors for every field. The date
 * fields are kept as SAS date-time Doubles. Created and data-as-of dates can also be read as
 * java.util.Date through one shared converter that passes null through. Only id, type, name,
 * parent, status and data selection appear in toString.
 */
package com.ralnoro.mfg.solutions.swa.api.common.dto;

import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;

/**
 * Summary of one analysis: identity, type, parent, data selection, status, owner and timestamps.
 * Timestamps are SAS date-time numbers; two of them also have Java Date views.
 */
public class AnalysisDescriptor extends BaseDTO implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String name;
	private String parentId;
	private String status;
	private String description;
	private String dataSelectionId;
	private IdentityDTO createdBy;
	/**
	 * Boxed so a missing timestamp is null rather than zero. Each holds a SAS date-time number,
	 * and updatedDate has no Date view.
	 */
	private Double createdDate;
	private Double updatedDate;
	private Double dataAsOfDate;
	private String subsetGroupName;
	private String projectName;
	private String projectDescription;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDataSelectionId() {
		return dataSelectionId;
	}

	public void setDataSelectionId(String dataSelectionId) {
		this.dataSelectionId = dataSelectionId;
	}

	public IdentityDTO getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(IdentityDTO createdBy) {
		this.createdBy = createdBy;
	}

	public Double getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Double createdDate) {
		this.createdDate = createdDate;
	}

	public Double getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Double updatedDate) {
		this.updatedDate = updatedDate;
	}

	public Double getDataAsOfDate() {
		return dataAsOfDate;
	}

	public void setDataAsOfDate(Double dataAsOfDate) {
		this.dataAsOfDate = dataAsOfDate;
	}

	public String getSubsetGroupName() {
		return subsetGroupName;
	}

	public void setSubsetGroupName(String subsetGroupName) {
		this.subsetGroupName = subsetGroupName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	/**
	 * Converts on every call, so a later setCreatedDate changes the next result. Returns null when
	 * createdDate is null.
	 */
	public Date getCreatedDateAsJavaDate() {
		return toJavaDate(createdDate);
	}

	public Date getDataAsOfDateAsJavaDate() {
		return toJavaDate(dataAsOfDate);
	}

	/**
	 * The SAS helper's result feeds the Date(long) constructor as milliseconds. The null check
	 * comes first so a missing value is never unboxed.
	 */
	private static Date toJavaDate(Double sasDateTime) {
		return sasDateTime == null ? null : new Date(SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTime));
	}

	/** A shallow copy; createdBy is shared. */
	@Override
	public AnalysisDescriptor clone() throws CloneNotSupportedException {
		// Declaring Cloneable on this class lets Object.clone copy every field reference. The cast
		// only narrows the return type.
		return (AnalysisDescriptor) super.clone();
	}

	@Override
	public String toString() {
		// Dates, owner, description, subset group and project fields are left out of this text.
		return "AnalysisDescriptor [id=" + id + ", type=" + type + ", name=" + name + ", parentId=" + parentId
				+ ", status=" + status + ", dataSelectionId=" + dataSelectionId + "]";
	}
}
