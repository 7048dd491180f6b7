package com.ralnoro.mfg.solutions.apa.common.aspect;

import com.ralnoro.mfg.solutions.apa.common.util.ExecuteMethodHousekeeper;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.GenericHibernateDAO;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.GenericHibernateDAOImpl;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.Order;

/**
 * Aspect that measures the execution time of public DAO methods.
 */
@Aspect
@Order(2)
public class PAMDAOHouseKeepingAspect {
	@Pointcut("execution(public * com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.GenericHibernateDAOImpl+.*(..))")
	private void anyDAOPublicMethod() {
		// Any public method of com.ralnoro.mfg.solutions.apa.dao.hibernate.impl.GenericHibernateDAOImpl,
		// including its sub-classes.
	}

	/**
	 * Measures the execution time of a monitored DAO method and hands it to
	 * ExecuteMethodHousekeeper, as long as the DAO has a housekeeper.
	 * Methods annotated with exclude set are simply executed.
	 */
	@Around("@target(monitorMethod) && anyDAOPublicMethod()")
	public Object pamDAOMethodExecution(ProceedingJoinPoint pjp, MonitorMethod monitorMethod) throws Throwable {
		// whatever class the Spring managed object has.
		Object target = pjp.getTarget();
		
		GenericHibernateDAO daoObject = null;
		
		// Stays 0 unless the target is a DAO. The finally block reads it only when daoObject is
		// set.
		long startTime = 0;
		
		try {
			
			MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
			Method targetMethod = methodSignature.getMethod();
			// The exclude flag is read only from an annotation on the method itself. An annotation
			// on the type only turns monitoring on.
			MonitorMethod annot = targetMethod.getAnnotation(MonitorMethod.class);
			boolean exclude = false;
			if (annot != null) {
				exclude = annot.exclude();
			}

			// An excluded call leaves daoObject null, so the finally block records nothing for it.
			if (exclude) {
				// Make it like it has not been annotated
				return pjp.proceed();
			}

			// We only want to do timings for DAO classes..not 'proxied' or dynamic classes
			if (target instanceof GenericHibernateDAOImpl) {
				// Cast the Object down to the DAO interface
				daoObject = (GenericHibernateDAO) target;
				startTime = System.currentTimeMillis();
			}
			
			// The timing is taken in the finally block, so it is also recorded when the DAO method
			// throws.
			return pjp.proceed();
		}
		finally {
			if (daoObject != null) {
				ExecuteMethodHousekeeper execMethodHouseKeeper = daoObject.getExecMethodHouseKeeper();
				if (execMethodHouseKeeper != null) {
					Signature signature = pjp.getSignature();
					String methodInfo = "[" + signature.toLongString() + "]";
					String moduleName = "DAO method execution timings:";
					ExecuteMethodHousekeeper.dumpBasicStats(moduleName, methodInfo, (System.currentTimeMillis() - startTime));
				}
			}
		}
	}
}
