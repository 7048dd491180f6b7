/*
 * Reports whether the directive service returns any directives for a given application short name:
 * 1 when it does and 0 otherwise. It first gets the Spring ApplicationContext from
 * IOWApplicationInitializer, then fetches the "directiveService" bean from it, and only then
 * queries the service. If the context or the bean cannot be obtained, the failure is printed,
 * logged and treated as "not installed".
 */
package com.ralnoro.mfg.iow.application.util;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.iow.web.init.IOWApplicationInitializer;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.List;

import org.springframework.context.ApplicationContext;

public class InstalledApplicationVerifierUtillity {
    private static MfgCommonsLogger logger = LoggerUtil.getLogger(InstalledApplicationVerifierUtillity.class);

    /**
     * The result is an Integer flag rather than a boolean. Exceptions thrown by find itself are
     * not caught here and reach the caller.
     */
    public static Integer verifyIfApplicationInstalled(String applicationShortName) {

        ApplicationContext ac = null;
        try {
            ac = IOWApplicationInitializer.getApplicationContext();
        } catch (Exception e) {
            System.err.println("error getting ApplicationContext");
            logger.info("error getting ApplicationContext");
        }
        if (ac != null) {
            DirectiveServiceInterface directiveService = null;
            try {
                directiveService = ac.getBean("directiveService",
                        DirectiveServiceInterface.class);
            } catch (Exception e) {
                System.err.println("Cannot retrieve directiveService bean");
                logger.info("Cannot retrieve directiveService bean");
            }
            if (directiveService != null) {
                List<Directive> directives = directiveService.find(applicationShortName);
                logger.info("The directive is " + directives);
                // A null list and an empty list both fall through to 0, while one or more
                // directives returns 1.
                if (directives != null && directives.size() > 0) {
                    System.out.println("The directives is found");
                    logger.info("The directives is found");
                    return 1;
                }
            }
        }
        return 0;

    }

}
