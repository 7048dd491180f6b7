// Stand-in for the vendor platform: a light search result over a MetadataStore object (its id, type and attributes).
package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.metadata.MdObject;

public class BrowseMetadata implements BrowseMetadataInterface {

	private final MdObject object;

	public BrowseMetadata(MdObject object) {
		this.object = object;
	}

	public String getReposId() {
		return object.getIdentifier();
	}

	public String getNativeType() {
		return object.getType();
	}

	public Object get(String attribute) {
		return "Name".equals(attribute) ? object.getName() : object.getAttribute(attribute);
	}
}
