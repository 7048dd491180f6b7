/*
 * Provides a basic tree node descriptor with an id, a name, a description and a free map of named
 * attributes. Equality and hashing use only the id and name, while ordering goes by name and then
 * by id, with nulls first. toString lists the fields through an overridable map.
 */
package com.ralnoro.mfg.commons.client.common.tree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Plain descriptor of a tree node. Two descriptors are equal when their ids and names are;
 * they sort by name, then by id.
 */
public class DefaultTreeNodeDescriptor implements GenericTreeNodeDescriptor, Comparable<DefaultTreeNodeDescriptor>, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String desc;
	/**
	 * Not part of equals or hashCode, so descriptors that differ only in attributes are equal.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public DefaultTreeNodeDescriptor() {
	}

	public DefaultTreeNodeDescriptor(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Object getAttributeValue(String attributeName) {
		return attributes.get(attributeName);
	}

	public void setAttributeValue(String attributeName, Object value) {
		attributes.put(attributeName, value);
	}

	/**
	 * Names are compared first; the ids decide only when the names are equal.
	 */
	public int compareTo(DefaultTreeNodeDescriptor other) {
		int result = compare(name, other.name);
		return result != 0 ? result : compare(id, other.id);
	}

	private static int compare(String a, String b) {
		if (a == null || b == null) {
			// Nulls sort first and two nulls are equal; for example, compare(null, "a") is -1 and
			// compare("a", null) is 1.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareTo(b);
	}

	/**
	 * Subclasses can add entries to this map; the insertion order sets the order in which toString
	 * prints them.
	 */
	protected Map<String, Object> getDetailedToStringMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("desc", desc);
		map.put("attributes", attributes);
		return map;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses exact class matching, so a subclass instance is never equal to a base descriptor
		// with the same id and name.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DefaultTreeNodeDescriptor other = (DefaultTreeNodeDescriptor) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	@Override
	public String toString() {
		// For example, this prints "DefaultTreeNodeDescriptor{id=1, name=x, desc=null,
		// attributes={}}".
		return getClass().getSimpleName() + getDetailedToStringMap();
	}
}
