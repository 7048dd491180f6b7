package com.ralnoro.mfg.solutions.swa.core.analysis.common.security.authorization;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.content.util.SWAContentAccessUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Aspect;

/**
 * Around advice that verifies read access to an analysis, identified by its analysisId,
 * before the advised method is allowed to proceed.
 */
@Aspect
public class SWAAnalysisIdBasedReadAccessCheckAdvice {

    /** Check if the user has read access to the analysis instance with the analysisId. Otherwise access is denied. */
    public Object verifyAccess(ProceedingJoinPoint jpp, String analysisId) throws Throwable {
        // The advised method runs only when the analysis is readable as content of type
        // "ANALYSIS"; otherwise it never runs and the caller gets SWA_ACCESS_DENIED.
        if (SWAContentAccessUtil.isReadable(analysisId, "ANALYSIS")) {
            return jpp.proceed();
        } else {
            // The user ID is read from the current thread when access is denied, so the message
            // names the user making this call.
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                    "The analysis with Id="
                    + analysisId
                    + " is not accessible to "
                    + ThreadLocalUtil.getUserId());
        }
    }
}
