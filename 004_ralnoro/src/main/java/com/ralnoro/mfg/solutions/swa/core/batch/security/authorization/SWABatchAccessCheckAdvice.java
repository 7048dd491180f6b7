/*
 * Guards batch operations with around-advice: each verify method fetches the action ids that the
 * logged-in user holds in the "WRNA" scope. It then either proceeds with the intercepted call,
 * returning its result unchanged, or throws an access-denied WarrantyException that names the
 * user. The three methods differ only in the action id they require and in the message.
 * authorizedActionsService must be injected through its setter before any check runs, because
 * every check dereferences it.
 */
package com.ralnoro.mfg.solutions.swa.core.batch.security.authorization;

import com.ralnoro.mfg.commons.client.security.authorization.service.AuthorizedActionsService;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SWABatchAccessCheckAdvice {

    private AuthorizedActionsService authorizedActionsService;

    public void setAuthorizedActionsService(AuthorizedActionsService authorizedActionsService) {
        this.authorizedActionsService = authorizedActionsService;
    }

    /**
     * Requires the same id as BATCH_TRIGGER_ACCESS_AUTHORIZATION_ID. Exceptions thrown by the
     * wrapped call propagate unchanged through proceed.
     */
    public Object verifyTriggerAccess(ProceedingJoinPoint jpp) throws Throwable {
        Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService
                .getAuthorizedActionIdsForLoggedInUser("WRNA");
        // contains on a string collection is an exact, case-sensitive match, so
        // "common.triggerbatch" would not grant access.
        if (authorizedActionIdsForLoggedInUser.contains("Common.TriggerBatch")) {
            return jpp.proceed();
        } else {
            // Throw Unauthorized access exception
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                    ThreadLocalUtil.getUserId() + " user does not have priviledges to trigger a batch run");
        }
    }

    /**
     * Requires the same id as BATCH_VIEW_DETAIL_ACCESS_AUTHORIZATION_ID; otherwise it behaves like
     * verifyTriggerAccess.
     */
    public Object verifyViewDetailAccess(ProceedingJoinPoint jpp) throws Throwable {
        Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService
                .getAuthorizedActionIdsForLoggedInUser("WRNA");
        if (authorizedActionIdsForLoggedInUser.contains("Common.ViewBatchDetails")) {
            return jpp.proceed();
        } else {
            // Throw Unauthorized access exception
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                    ThreadLocalUtil.getUserId() + " user does not have priviledges to access batch details");
        }
    }
    
    /**
     * Requires the same id as BATCH_DELETE_ACCESS_AUTHORIZATION_ID; otherwise it behaves like
     * verifyTriggerAccess.
     */
    public Object verifyDeleteAccess(ProceedingJoinPoint jpp) throws Throwable {
        Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService
                .getAuthorizedActionIdsForLoggedInUser("WRNA");
        if (authorizedActionIdsForLoggedInUser.contains("Common.DeleteBatchDetails")) {
            return jpp.proceed();
        } else {
            // Throw Unauthorized access exception
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                    ThreadLocalUtil.getUserId() + " user does not have priviledges to delete batch details");
        }
    }
}
