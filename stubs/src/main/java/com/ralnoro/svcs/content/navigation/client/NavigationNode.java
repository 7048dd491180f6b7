// Stand-in for the vendor platform class com.ralnoro.svcs.content.navigation.client.NavigationNode (not available here).
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class NavigationNode {
	protected final MdObject object;

	NavigationNode(MdObject object) {
		this.object = object;
	}

	public static NavigationNode of(MdObject o) {
		return "Folder".equals(o.getType()) ? new ContainerNode(o) : new NavigationNode(o);
	}

	public ContentComponent getContentObject() {
		return new ContentComponent(object);
	}

	public String getNavigationPath() {
		return object.getPath();
	}
}
