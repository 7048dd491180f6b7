package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * Metadata of one attribute of a dimension: its names, its data type code (IOWConstants STRING,
 * INTEGER, DOUBLE, DATE) and whether it applies at the leaf level and at the planning level.
 */
public class AttributeMetaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer attribRk;
	private Integer dimRk;
	private String name;
	private String displayName;
	private Integer dataType;
	private Integer leafLevelInd;
	private Integer planningLevelInd;

	public Integer getAttribRk() {
		return attribRk;
	}

	public void setAttribRk(Integer attribRk) {
		this.attribRk = attribRk;
	}

	public Integer getDimRk() {
		return dimRk;
	}

	public void setDimRk(Integer dimRk) {
		this.dimRk = dimRk;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getLeafLevelInd() {
		return leafLevelInd;
	}

	public void setLeafLevelInd(Integer leafLevelInd) {
		this.leafLevelInd = leafLevelInd;
	}

	public Integer getPlanningLevelInd() {
		return planningLevelInd;
	}

	public void setPlanningLevelInd(Integer planningLevelInd) {
		this.planningLevelInd = planningLevelInd;
	}

	@Override
	public String toString() {
		return "AttributeMetaInfo [attribRk=" + attribRk + ", dimRk=" + dimRk + ", name=" + name + ", dataType=" + dataType + "]";
	}
}
