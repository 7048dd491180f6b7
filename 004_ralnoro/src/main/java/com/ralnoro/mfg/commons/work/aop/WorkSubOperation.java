/*
 * Marks a method as a sub-operation; its code is passed to the work context's startSubOperation.
 */
package com.ralnoro.mfg.commons.work.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WorkSubOperation
{
    String code();
}
