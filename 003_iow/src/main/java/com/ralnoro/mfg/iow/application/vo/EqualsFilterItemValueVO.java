package com.ralnoro.mfg.iow.application.vo;

import java.io.Serializable;

/**
 * One choice of a checkbox filter: a value and the number of rows that carry it. Two choices are
 * equal when their values are equal, so a set holds each value once, with the first count added.
 */
public class EqualsFilterItemValueVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private Integer count;

	public EqualsFilterItemValueVO() {
	}

	public EqualsFilterItemValueVO(String value, Integer count) {
		this.value = value;
		this.count = count;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	@Override
	public int hashCode() {
		return (value == null) ? 0 : value.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		EqualsFilterItemValueVO other = (EqualsFilterItemValueVO) obj;
		return (value == null) ? other.value == null : value.equals(other.value);
	}

	@Override
	public String toString() {
		return value + " (" + count + ")";
	}
}
