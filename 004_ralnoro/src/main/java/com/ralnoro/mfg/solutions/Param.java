/*
 * Mutable holder for one argument value; the no-argument constructor leaves it null.
 */
package com.ralnoro.mfg.solutions;

/**
 * One argument of a MethodCall.
 */
public class Param {

	private Object value;

	public Param() {
	}

	public Param(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
