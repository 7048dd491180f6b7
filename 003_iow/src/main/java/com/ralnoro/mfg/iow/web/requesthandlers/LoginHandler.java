/*
 * Handles the request that follows a successful logon. It first touches the trusted security
 * context and checks the license, forwarding to a license error page when the license is invalid.
 * Otherwise it builds a UserVO from the Spring Security context held in the session and stores it
 * with the user and session context objects. It then delegates to
 * PostLogonProcessor.handleRequest. The license service and user session factory arrive through
 * setters and must be set before the first request.
 */
package com.ralnoro.mfg.iow.web.requesthandlers;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.PostLogonProcessor;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.iow.application.license.LicenseService;
import com.ralnoro.mfg.iow.application.vo.UserVO;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.web.HttpRequestHandler;

public class LoginHandler extends PostLogonProcessor implements
		HttpRequestHandler {

	private String forwardPath;

	private UserSessionFactory userSessionFactory;
	

	private LicenseService licenseService;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(LoginHandler.class);


	@Override
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// getSession() creates a session when none exists, so the attributes below always have a
		// target.
		HttpSession session = request.getSession();

		logger.debug(" ## re-authenticating sastrust context in case it is expired ##");
		// The returned authentication is discarded; the call is made only for its effect on the
		// trusted context, as the debug messages around it indicate.
		SecurityContext sasTrustContext = WorkSpringBeanLocator.getPlatformServicesBean().getTrustedSecurityContext();
		sasTrustContext.getAuthentication();
		logger.debug(" sastrust re-authenticated");

		//Ensure we have a valid license
		boolean isLicenseValid = licenseService.isLicenseValid();
		logger.info("License validation result :"+isLicenseValid);
		System.out.println("License validation result :"+isLicenseValid);
		// Forwarding and returning here skips the user setup and the superclass, so no user
		// attribute is stored for an unlicensed login.
		if(!isLicenseValid){
			request.getRequestDispatcher("/jsp/licenseError.jsp").forward(request,response);
			return;
		}
		// Create the "user" object
		UserVO user = createUserVO(session);	

		// Add the user to the session
		session.setAttribute("sas.mfg.iow.user", user);
		
		// Log the results
		logger.info("\n\n Login successful [User > "
					+ user.getDisplayName() + "]\n");
	
		// Runs only after the user attribute is in the session.
		super.handleRequest(request, response);
	}

	/**
	 * On any failure, such as no security context under the session key, the stack frames are
	 * logged and an IllegalStateException is thrown.
	 */
	private UserVO createUserVO(HttpSession session) {
		UserVO user = new UserVO();

        try {
            SecurityContext securityContext = (SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT");
            // The same name fills both the user name and the display name, and capabilities start
            // as an empty list.
            String userName = securityContext.getAuthentication().getName();
            
            user.setUserName(userName);
            user.setDisplayName(userName);
            user.setCapabilities( new ArrayList<String>() );
            
            // add user context objects to the session
            session.setAttribute("sas.framework.UserContext", userSessionFactory.getLocalUser());
            // The local session is built from the same security context read above.
            session.setAttribute("sas.framework.SessionContext", userSessionFactory.getLocalSession(securityContext));
            
        } catch (Exception e) {
			for (StackTraceElement stackTraceElement : e.getStackTrace()) {
				logger.error(stackTraceElement.toString());
			}
			// The exception propagates out of handleRequest, so neither the user attribute nor the
			// superclass step happens.
			throw new IllegalStateException("Unable to create the user for the session", e);
        }

		return user;
	}


	public String getForwardPath() {
		return forwardPath;
	}

	public void setForwardPath(String forwardPath) {
		this.forwardPath = forwardPath;
	}


    public UserSessionFactory getUserSessionFactory() {
        return userSessionFactory;
    }

    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }


    /**
     * Setter injection; handleRequest calls isLicenseValid on this service on every request.
     */
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    /*
     * @return the licenseService
     */
    public LicenseService getLicenseService() {
        return licenseService;
    }
	
}
