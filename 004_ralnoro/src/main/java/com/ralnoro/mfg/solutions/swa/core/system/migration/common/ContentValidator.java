/*
 * Content operator whose subclasses run checks in validate() and report failures through the
 * inherited error list rather than a return value.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common;

public abstract class ContentValidator extends ContentOperator {
	
	public abstract void validate();
}
