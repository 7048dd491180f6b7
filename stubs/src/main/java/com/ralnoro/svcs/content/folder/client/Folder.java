// Stand-in for the vendor platform class com.ralnoro.svcs.content.folder.client.Folder (not available here).
package com.ralnoro.svcs.content.folder.client;

import com.ralnoro.services.information.metadata.MdObject;
import com.ralnoro.svcs.content.framework.client.ContentComponent;

public class Folder extends ContentComponent {
	public Folder(MdObject object) {
		super(object);
	}
}
