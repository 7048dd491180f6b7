// Stand-in for the vendor metadata server: the permissions one identity has on an object.
package com.ralnoro.services.information.metadata;

import java.util.List;

public interface AuthorizationInfoInterface {

	AuthorizationIdentityInfoInterface getIdentityInfo();

	List<PermissionInfoInterface> getPermissionInfoList();
}
