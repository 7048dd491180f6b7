/*
 * Times an intercepted call with wall-clock milliseconds and reports the elapsed time twice: to
 * standard output with the target class and signature, and to the class logger with the signature
 * only.
 */
package com.ralnoro.mfg.commons.server.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MethodExecutionTimeAdvice 
{
	private MfgCommonsLogger logger = LoggerUtil.getLogger(MethodExecutionTimeAdvice.class);
	
	public MethodExecutionTimeAdvice() 
	{
	}

	public Object profile(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
		Long startTime = System.currentTimeMillis();
		// The call runs with its original arguments. If it throws, neither timing line runs and
		// the exception passes straight to the caller.
		Object returnValue = proceedingJoinPoint.proceed(proceedingJoinPoint.getArgs());
		Long endTime = System.currentTimeMillis();
		System.out.println("time taken to execute "	+ proceedingJoinPoint.getTarget().getClass() + "." + proceedingJoinPoint.getSignature() + " = " + (endTime - startTime) + "ms");
		
		logger.info("time taken to execute " + proceedingJoinPoint.getSignature() + " = " + (endTime - startTime) + "ms");
		return returnValue;
	}
}
