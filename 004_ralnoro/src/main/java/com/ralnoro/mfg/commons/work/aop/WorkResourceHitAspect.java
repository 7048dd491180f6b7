/*
 * Around advice for methods annotated with WorkResourceHit. It brackets the call with
 * startResourceHit and finishResourceHit on the current work context, passing both the same
 * generated ID and the annotation's code and resource type. The finish call runs whether the
 * method returns or throws. Throwables are logged via the base helper and rethrown.
 */
package com.ralnoro.mfg.commons.work.aop;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class WorkResourceHitAspect extends WorkBaseAspect {
	@Around(value = "@annotation(com.ralnoro.mfg.commons.work.aop.WorkResourceHit) && @annotation(resourceHitAnnotation)", argNames = "resourceHitAnnotation")
	public Object runServerHit(ProceedingJoinPoint joinPoint, WorkResourceHit resourceHitAnnotation)
	    throws Throwable
	{
		// Generated before the try block so that the finally block reports the same ID the start
		// call used.
		String uniqueId = IDGenerator.generateUniqueID("WI");

		Object retVal = null;
		try
		{
			WorkContextHolder.getWorkContext().startResourceHit(uniqueId, resourceHitAnnotation.code(), resourceHitAnnotation.resourceType());

			retVal = joinPoint.proceed();
		}
		catch (Throwable t)
		{
			logUncaughtException(joinPoint, t);
			throw t;
		}
		finally
		{
			WorkContextHolder.getWorkContext().finishResourceHit(uniqueId, resourceHitAnnotation.code(), resourceHitAnnotation.resourceType());
		}
		
		return retVal;
	}

}
