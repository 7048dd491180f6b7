// Stand-in for the vendor platform class com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface
// (not available here). The code only holds it; signing in goes through SpringSecurityContextFactory.
package com.ralnoro.svcs.authentication.client;

public interface AuthenticationServiceInterface {
}
