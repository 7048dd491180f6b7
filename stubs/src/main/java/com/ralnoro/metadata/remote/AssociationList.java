// Stand-in for the vendor metadata object model: a list of associated objects.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.List;

public class AssociationList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public List<Object> getInternalListObject() {
		return this;
	}
}
