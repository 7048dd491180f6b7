/*
 * Around advice for methods annotated with WorkSubOperation. It starts a sub-operation with the
 * annotation's code on the current work context, runs the method, and calls finishSubOperation
 * whether the method returns or throws. Throwables are logged via the base helper and rethrown.
 */
package com.ralnoro.mfg.commons.work.aop;

import com.ralnoro.mfg.commons.work.execmgr.WorkContextHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class WorkSubOperationAspect extends WorkBaseAspect {
	@Around(value = "@annotation(com.ralnoro.mfg.commons.work.aop.WorkSubOperation) && @annotation(subOperationAnnotation)", argNames = "subOperationAnnotation")
	public Object runSubOperation(ProceedingJoinPoint joinPoint, WorkSubOperation subOperationAnnotation)
	        throws Throwable
	{
		Object retVal = null;

		try
		{
			WorkContextHolder.getWorkContext().startSubOperation(subOperationAnnotation.code());
			
			retVal = joinPoint.proceed();
		}
		catch (Throwable t)
		{
			logUncaughtException(joinPoint, t);
			throw t;
		}
		finally
		{
			// Takes no code, so pairing it with its start depends on the work context's own
			// bookkeeping.
			WorkContextHolder.getWorkContext().finishSubOperation();
		}

		return retVal;
	}
}
