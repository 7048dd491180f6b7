// Stand-in for the vendor metadata server: one condition of a filter (attribute, operator 0 = equals, 1 = contains ignoring case, value),
// chained with further components by AND (aggregation 0) or OR (aggregation 1).
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.ArrayList;
import java.util.List;

public class FilterComponent {

	private final String attribute;
	private final int operator;
	private final String value;
	private int aggregation;
	private final List<FilterComponent> components = new ArrayList<>();

	public FilterComponent(String attribute, int operator, String value) {
		this.attribute = attribute;
		this.operator = operator;
		this.value = value;
	}

	public void setAggregation(int aggregation) {
		this.aggregation = aggregation;
	}

	public void addComponent(FilterComponent component) {
		components.add(component);
	}

	public boolean matches(MdObject o) {
		boolean result = test(o);
		for (FilterComponent c : components) {
			result = aggregation == 1 ? result || c.matches(o) : result && c.matches(o);
		}
		return result;
	}

	private boolean test(MdObject o) {
		String actual;
		switch (attribute) {
			case "ID":
			case "Id":
				return o == MetadataStore.get().byId(value);
			case "Name":
				actual = o.getName();
				break;
			case "DisplayName":
				actual = o.getDisplayName();
				break;
			case "PublicType":
				actual = o.publicType();
				break;
			default:
				actual = o.getAttribute(attribute);
		}
		if (actual == null || value == null) {
			return actual == value;
		}
		return operator == 1 ? actual.toLowerCase().contains(value.toLowerCase()) : actual.equals(value);
	}

	@Override
	public String toString() {
		return attribute + (operator == 1 ? " contains " : " = ") + value
				+ (components.isEmpty() ? "" : (aggregation == 1 ? " OR " : " AND ") + components);
	}
}
