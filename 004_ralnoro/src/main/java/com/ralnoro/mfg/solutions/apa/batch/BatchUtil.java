package com.ralnoro.mfg.solutions.apa.batch;

import com.ralnoro.mfg.solutions.apa.common.util.PlatformServicesAndPropertiesReferent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationException;

import java.rmi.RemoteException;

import org.springframework.context.ApplicationContext;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class BatchUtil {

	private static UserContextInterface trustedUCI;
	private static UserContextInterface publishUCI;
	private static UserServiceInterface userService;
	private static PlatformServicesAndPropertiesReferent pfsProps;

	public static void initialize(ApplicationContext applicationContext) throws AuthenticationException {
		
		trustedUCI = (UserContextInterface) applicationContext.getBean("securedUser");
		publishUCI = (UserContextInterface) applicationContext.getBean("metadataUser");
		userService = ((UserServiceInterface)applicationContext.getBean("userService"));
		pfsProps=  (PlatformServicesAndPropertiesReferent) applicationContext.getBean("apaBeanPFSProperties");
	    SecurityContextHolder.setContext((SecurityContext) applicationContext.getBean("securedSecurityContext"));
	}
	
	public static UserContextInterface getPublishUser() {
		return publishUCI;
	}

	/** function to generate a user identity with valid one-time use
	 * credential (authentication password) and return the execution context for that user. It is your
	 * responsibility, the caller, to stop the identity which it creates since
	 * this is a one time use credential */
	public static UserContextInterface getOneTimeUseCredentialForUser(
			String userId)
					throws ServiceException, RemoteException {

		/** get the authentication server from an existing context */


		ServerInterface trustServer = trustedUCI.getAuthServer();

		/** generate a user with a one-time password */
		UserIdentityInterface identity = trustServer.generatePassword(userId);
		UserContextInterface otherUser = userService.newUser((String)identity.getPrincipal(), (String)identity.getCredential(),pfsProps.getTrustedUserDomain());

		return otherUser;
	}
}
