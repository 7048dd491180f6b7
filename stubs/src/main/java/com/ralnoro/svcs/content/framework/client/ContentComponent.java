// Stand-in for the vendor platform class com.ralnoro.svcs.content.framework.client.ContentComponent (not available here).
package com.ralnoro.svcs.content.framework.client;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.Date;

/** A content object of the stand-in metadata store. Dates are the attributes "Created"/"Modified" (epoch ms). */
public class ContentComponent {
	protected final MdObject object;

	public ContentComponent(MdObject object) {
		this.object = object;
	}

	public MdObject getMetadataObject() {
		return object;
	}

	public String getId() {
		return object.getIdentifier();
	}

	public String getName() {
		return object.getName();
	}

	public String getPath() {
		return object.getPath();
	}

	public String getDescription() {
		return object.getDescription();
	}

	public void setDescription(String description) {
		object.setDescription(description);
	}

	private Date date(String key) {
		String ms = object.getAttribute(key);
		return ms == null ? new Date(0L) : new Date(Long.parseLong(ms));
	}

	public Date getCreationDate() {
		return date("Created");
	}

	public Date getModifiedDate() {
		return date("Modified");
	}
}
