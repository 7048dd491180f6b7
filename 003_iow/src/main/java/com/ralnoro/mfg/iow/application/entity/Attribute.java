package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One attribute value of a dimension member (product or location). Only the value field that
 * matches the attribute's data type is filled. count is the number of members with that value when
 * the row comes from a grouped char-value query.
 */
public class Attribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer attribRk;
	private Integer dimRk;
	private Integer dimMemberRk;
	private Integer parentDimMemberRk;
	private String stringValue;
	private Integer integerValue;
	private Double doubleValue;
	private Date dateValue;
	private Integer count;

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

	public Integer getDimMemberRk() {
		return dimMemberRk;
	}

	public void setDimMemberRk(Integer dimMemberRk) {
		this.dimMemberRk = dimMemberRk;
	}

	public Integer getParentDimMemberRk() {
		return parentDimMemberRk;
	}

	public void setParentDimMemberRk(Integer parentDimMemberRk) {
		this.parentDimMemberRk = parentDimMemberRk;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public Integer getIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(Integer integerValue) {
		this.integerValue = integerValue;
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(Double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * A row is identified by its attribute and its dimension member, as in the attribute value tables.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Attribute other = (Attribute) obj;
		return java.util.Objects.equals(attribRk, other.attribRk) && java.util.Objects.equals(dimMemberRk, other.dimMemberRk);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(attribRk, dimMemberRk);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [attribRk=" + attribRk + ", dimMemberRk=" + dimMemberRk + ", stringValue=" + stringValue
				+ ", integerValue=" + integerValue + ", doubleValue=" + doubleValue + ", dateValue=" + dateValue + "]";
	}
}
