// Stand-in for the vendor platform class com.ralnoro.svcs.content.authorization.client.AuthorizationService
// (not available here). The code only passes it on.
package com.ralnoro.svcs.content.authorization.client;

public interface AuthorizationService {
}
