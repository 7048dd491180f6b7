/*
 * Holds one grouped row of the char filter-value queries as a serializable bean with plain
 * accessors. Equality and hashing use the attribute key and the value, so the count plays no part
 * in them.
 */
package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * One row of the char filter-value named queries: a distinct char value of an attribute and the
 * number of dimension members that carry it.
 */
public class AttributeFilterInfoNamedEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer attribRk;
	private String attribValue;
	private Integer count;

	public Integer getAttribRk() {
		return attribRk;
	}

	public void setAttribRk(Integer attribRk) {
		this.attribRk = attribRk;
	}

	public String getAttribValue() {
		return attribValue;
	}

	public void setAttribValue(String attribValue) {
		this.attribValue = attribValue;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof also accepts subclasses and is false for a null obj, so no separate null
		// check is needed.
		if (!(obj instanceof AttributeFilterInfoNamedEntity))
			return false;
		AttributeFilterInfoNamedEntity other = (AttributeFilterInfoNamedEntity) obj;
		// Rows with the same attribute and value are equal even when their counts differ, e.g. (7,
		// "Pumps", 3) equals (7, "Pumps", 1); Objects.equals lets either field be null.
		return java.util.Objects.equals(attribRk, other.attribRk) && java.util.Objects.equals(attribValue, other.attribValue);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal rows hash alike and a hash set keeps
		// one row per attribute and value.
		return java.util.Objects.hash(attribRk, attribValue);
	}

	@Override
	public String toString() {
		return "AttributeFilterInfoNamedEntity [attribRk=" + attribRk + ", attribValue=" + attribValue + ", count=" + count + "]";
	}
}
