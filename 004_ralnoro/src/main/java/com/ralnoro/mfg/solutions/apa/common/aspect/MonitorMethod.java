package com.ralnoro.mfg.solutions.apa.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface MonitorMethod {
	/**
	 * The monitoring pointcut also covers the subclasses of the annotated type ("+").
	 * Setting this on a method excludes that method from monitoring.
	 * 
	 * @return true if the annotated method is not monitored
	 */
	public boolean exclude() default false;
}
