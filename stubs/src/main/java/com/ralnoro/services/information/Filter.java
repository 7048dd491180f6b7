// Stand-in for the vendor metadata server: a search by type and filter components; the OMR template, flags and protocols are recorded only.
// The type is the metadata type ("Tree" for folders, "Document" for documents) or the public type of the objects sought.
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MdObject;

import java.util.List;

public class Filter implements FilterInterface {

	private String type;
	private String name;
	private FilterComponent component;
	private String template;
	private int flags;
	private List<String> protocols;

	public Filter() {
	}

	public Filter(String attribute, int operator, String value) {
		this.component = new FilterComponent(attribute, operator, value);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFilterComponent(FilterComponent component) {
		this.component = component;
	}

	public void setOMRTemplate(String template) {
		this.template = template;
	}

	public void setOMRFlags(int flags) {
		this.flags = flags;
	}

	public void setProtocols(List<String> protocols) {
		this.protocols = protocols;
	}

	public boolean matches(MdObject o) {
		// the documents of domain objects are made under their public type and carry its URI: they are Documents too
		return (type == null || o.hasType(type)
				|| type.equalsIgnoreCase("Folder".equals(o.getType()) ? "Tree" : o.getAttribute("MetadataType"))
				|| ("Document".equalsIgnoreCase(type) && o.getAttribute("URI") != null))
				&& (name == null || name.equals(o.getName())) && (component == null || component.matches(o));
	}

	public String getFilterString() {
		return "type=" + type + (name != null ? " name=" + name : "") + (component != null ? " where " + component : "")
				+ (template != null ? " template=" + template : "") + (flags != 0 ? " flags=" + flags : "")
				+ (protocols != null ? " protocols=" + protocols : "");
	}
}
