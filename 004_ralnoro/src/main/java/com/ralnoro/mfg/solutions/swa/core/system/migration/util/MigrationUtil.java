package com.ralnoro.mfg.solutions.swa.core.system.migration.util;

import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;

import java.util.Collection;

/**
 * Utility class for Migration related functions
 */
public class MigrationUtil {

    /**
     * Throws an access denied exception if the logged-in user lacks the migration authorized action.
     *
     * @param authorizedActionsService
     * @throws WarrantyException
     */
    public static void checkMigrationPermission(SWAAuthorizedActionService authorizedActionsService) throws WarrantyException {
        // Uses the user id from ThreadLocalUtil for both the lookup and the error message.
        Collection<String> authorizedActionIdsForLoggedInUser = authorizedActionsService.getAuthorizedActionIdsFor(ThreadLocalUtil.getUserId());
        // Collection.contains uses String.equals, so the id must match exactly, including case.
        if (!authorizedActionIdsForLoggedInUser.contains(MigrationConst.MIGRATION_AUTHORIZED_ACTION_ID)) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                    ThreadLocalUtil.getUserId() + " user does not have priviledges to access any migration related functionality");
        }
    }
}
