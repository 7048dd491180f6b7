// Stand-in for the vendor platform class com.ralnoro.svcs.config.client.UrlGeneratorInterface (not available here).
package com.ralnoro.svcs.config.client;

public interface UrlGeneratorInterface {
	String generateExternalUrl(String softwareComponent, String path, String query);
}
