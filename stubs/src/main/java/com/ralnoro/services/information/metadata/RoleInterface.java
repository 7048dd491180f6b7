// Stand-in for the vendor metadata server: a role.
package com.ralnoro.services.information.metadata;

public interface RoleInterface extends IdentityInterface {
}
