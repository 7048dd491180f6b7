// Stand-in for the vendor platform class com.ralnoro.svcs.content.navigation.client.ContainerNode (not available here).
package com.ralnoro.svcs.content.navigation.client;

import com.ralnoro.services.information.metadata.MdObject;

/** A navigation node that holds others (a folder). */
public class ContainerNode extends NavigationNode {
	ContainerNode(MdObject object) {
		super(object);
	}
}
