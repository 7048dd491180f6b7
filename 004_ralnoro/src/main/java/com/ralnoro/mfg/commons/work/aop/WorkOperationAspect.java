/*
 * Around advice for methods annotated with WorkOperation. It reads the workspace code from the
 * target's class and the user name from Spring Security, then starts an operation on the work
 * execution manager. Next it runs the method and always calls finishOperation afterwards. Any
 * throwable is logged into the work context and rethrown unchanged.
 */
package com.ralnoro.mfg.commons.work.aop;

import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class WorkOperationAspect extends WorkBaseAspect {
	@Pointcut("within(org.springframework.stereotype.Component)")
	public void classPointcut() {
	}

	@Pointcut("execution(* *(..))") // the pointcut expression
	public void methodPointcut() {
	} // the pointcut signature

	@Pointcut("annotation(WorkOperation)")
	public void workOperationPointcut() {
	}

	@Around(value = "@annotation(com.ralnoro.mfg.commons.work.aop.WorkOperation) && @annotation(operationAnnotation)", argNames = "operationAnnotation")
	public Object runWorkOperation(ProceedingJoinPoint joinPoint, WorkOperation operationAnnotation)
	    throws Throwable
	{
		Object retVal = null;

		try
		{
			// Only the target's runtime class is searched. WorkSpace is not marked @Inherited, so
			// an annotation placed only on a superclass is not found.
			WorkSpace workSpaceAnnotation = joinPoint.getTarget().getClass().getAnnotation(WorkSpace.class);

			if (workSpaceAnnotation == null)
			{
				throw new IllegalStateException("Cannot find workspace annotation on class");
			}

			String workSpaceCode = workSpaceAnnotation.code();
			// Needs an Authentication in the security context; the operation is recorded under
			// this user name.
			String userName = SecurityContextHolder.getContext().getAuthentication().getName();

			// The execution type passed is fixed as "EXECTYPE_USER_STARTED" whatever the caller.
			WorkSpringBeanLocator.getWorkExecutionManager().startOperation(workSpaceCode, operationAnnotation.code(), operationAnnotation.workType(), "EXECTYPE_USER_STARTED", userName);

			retVal = joinPoint.proceed();
		}
		catch (Throwable t)
		{
			// Failures during setup, such as a missing WorkSpace annotation, are logged here as
			// well as failures from the method itself.
			logUncaughtException(joinPoint, t);
			throw t;
		}
		finally
		{
			// This runs even when startOperation was never reached, for example after the
			// IllegalStateException above.
			WorkSpringBeanLocator.getWorkExecutionManager().finishOperation();
		}

		return retVal;
	}
	
}
