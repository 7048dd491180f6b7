// Stand-in for the vendor platform class com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory
// (not available here). Signs a user in through the user service and returns a Spring security context
// whose authentication carries the signed-in UserContextInterface as its details.
package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.util.ArrayList;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;

public class SpringSecurityContextFactory {
	private UserServiceInterface userService;
	private String authDomain;

	public void setUserService(UserServiceInterface userService) {
		this.userService = userService;
	}

	public void setAuthDomain(String authDomain) {
		this.authDomain = authDomain;
	}

	public SecurityContext newSecurityContext(String userId, String password, boolean keepCredentials) {
		UserContextInterface user;
		try {
			user = userService.newUser(userId, password, authDomain);
		} catch (Exception e) {
			throw new BadCredentialsException("Sign-in failed for " + userId, e);
		}
		UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(userId,
				keepCredentials ? password : null, new ArrayList<GrantedAuthority>());
		token.setDetails(user);
		return new SecurityContextImpl(token);
	}
}
