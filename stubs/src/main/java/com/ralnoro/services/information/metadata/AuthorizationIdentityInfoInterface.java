// Stand-in for the vendor metadata server: the identity of an authorization and whether it is set directly on the object.
package com.ralnoro.services.information.metadata;

public interface AuthorizationIdentityInfoInterface {

	IdentityInterface getIdentity();

	boolean isDirect();
}
