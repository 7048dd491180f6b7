/*
 * Marks a method as a work operation; WorkOperationAspect passes its code and workType to
 * startOperation.
 */
package com.ralnoro.mfg.commons.work.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WorkOperation
{
	String code();

    String workType();
}
