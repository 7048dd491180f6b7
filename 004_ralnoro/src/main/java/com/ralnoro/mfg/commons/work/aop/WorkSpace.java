/*
 * Class-level marker whose code names the workspace; WorkOperationAspect reads it and refuses to
 * run an operation without it.
 */
package com.ralnoro.mfg.commons.work.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface WorkSpace
{
	String code();
}
