// Stand-in for the vendor platform: a login (principal and credential) of a user.
package com.ralnoro.services.user;

public interface UserIdentityInterface {

	Object getPrincipal();

	Object getCredential();

	String getResolvedUserName();
}
