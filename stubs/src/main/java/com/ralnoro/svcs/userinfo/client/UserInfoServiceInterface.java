// Stand-in for the vendor platform class com.ralnoro.svcs.userinfo.client.UserInfoServiceInterface (not available here).
package com.ralnoro.svcs.userinfo.client;

public interface UserInfoServiceInterface {
	UserDetails getDetails(String userId);
}
