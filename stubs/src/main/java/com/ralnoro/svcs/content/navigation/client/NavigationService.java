// Stand-in for the vendor platform class com.ralnoro.svcs.content.navigation.client.NavigationService (not available here).
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;

import java.util.List;

public interface NavigationService {
	NavigationNode getObjectById(String objectIdentity) throws ObjectNotFoundException;

	NavigationNode getObjectByPath(String path, long flags) throws ObjectNotFoundException;

	List<NavigationNode> getChildren(ContainerNode node);

	List<NavigationNode> getChildrenOfTypes(ContainerNode node, String[] types);
}
