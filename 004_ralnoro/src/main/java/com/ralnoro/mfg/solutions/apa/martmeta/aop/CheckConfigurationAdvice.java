/*
 * Check run against an AspectJ join point that rejects the intercepted call with a PAMException
 * while the application has not finished initializing, or while the type-ahead matcher reports it
 * is initializing. Otherwise it returns normally after printing the target and signature.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.aop;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.typeahead.TypeAheadMatcher;
import com.ralnoro.mfg.solutions.apa.common.util.init.PAMApplicationInitializer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 * This class performs checks on the configuration so that PAM interface
 * functions fail while the application or its cache is still initializing.
 * 
 */

@Aspect
public class CheckConfigurationAdvice {
    public void checkMartMetaConfig(JoinPoint jp) throws Throwable {
        System.out.println(jp.getTarget());
        System.out.println(jp.getSignature());

        TypeAheadMatcher typeAheadMatcher = PAMSpringBeanLocator.getTypeAheadMatcher();

        boolean isInitializationUnderway = !PAMApplicationInitializer.isInitialized();
        // A missing type-ahead matcher counts as still initializing, so calls are rejected until
        // that bean can be located.
        boolean isUpdatingCacheInBackgroundAfterMartRefresh = typeAheadMatcher != null ? typeAheadMatcher
                .isInitializing() : true;

        // This check runs first, so when both conditions hold the caller gets the init-in-progress
        // code rather than the reinit one.
        if (isInitializationUnderway) {
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_INIT_PROGESS_TXT);
        }

        if (isUpdatingCacheInBackgroundAfterMartRefresh) {
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REINIT_PROGESS_TXT);
        }

    }

}
