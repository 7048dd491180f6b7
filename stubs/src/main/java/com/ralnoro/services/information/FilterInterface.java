// Stand-in for the vendor metadata server: a search filter over MetadataStore objects.
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MdObject;

public interface FilterInterface {

	void setType(String type);

	void setName(String name);

	boolean matches(MdObject o);
}
