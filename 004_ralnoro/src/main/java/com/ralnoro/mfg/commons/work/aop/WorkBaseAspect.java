/*
 * Helper shared by the work aspects. It records an uncaught exception in the work context from
 * WorkContextHolder: first a log line of the form "Uncaught exception in Type.method", then the
 * error itself.
 */
package com.ralnoro.mfg.commons.work.aop;

import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;

import org.aspectj.lang.ProceedingJoinPoint;

public class WorkBaseAspect
{
	protected void logUncaughtException(ProceedingJoinPoint joinPoint, Throwable t)
    {
       StringBuffer sb = new StringBuffer("Uncaught exception in ");
	   sb.append(joinPoint.getSignature().getDeclaringType().getSimpleName()).append(".").append(joinPoint.getSignature().getName());

	   WorkContextHolder.getWorkContext().putLogContent(sb.toString());
	   WorkContextHolder.getWorkContext().registerError(t);
    }
}
