// Stand-in for the vendor platform: a filter accepting objects of the given public types.
package com.ralnoro.services.information.search;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MdObject;

import java.util.List;

public class PublicTypeFilter extends Filter {

	private final List<String> types;

	public PublicTypeFilter(List<String> types) {
		this.types = types;
	}

	@Override
	public boolean matches(MdObject o) {
		String t = o.getAttribute("PublicType") != null ? o.getAttribute("PublicType") : o.getType();
		return types.stream().anyMatch(t::equalsIgnoreCase) && super.matches(o);
	}
}
