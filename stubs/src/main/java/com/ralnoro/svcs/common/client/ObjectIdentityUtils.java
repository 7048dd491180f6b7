// Stand-in for the vendor platform class com.ralnoro.svcs.common.client.ObjectIdentityUtils (not available here).
package com.ralnoro.svcs.common.client;

import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class ObjectIdentityUtils {
	/** The identity the navigation service looks objects up by: the object's id. */
	public static String createObjectIdentity(ContentComponent component) {
		return component.getId();
	}
}
