// Stand-in for the vendor stored-process server: a search for stored processes by an attribute.
package com.ralnoro.services.storedprocess.metadata;

import com.ralnoro.services.information.Filter;

public class StoredProcessFilter extends Filter {

	public StoredProcessFilter(String attribute, int operator, String value) {
		super(attribute, operator, value);
		setType("StoredProcess");
	}
}
