/*
 * Marks a method as a resource hit; its code and resourceType are reported to the work context
 * around each call.
 */
package com.ralnoro.mfg.commons.work.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WorkResourceHit
{
  String code();

  String resourceType();
}
