package com.ralnoro.mfg.commons.client.common.tree;

/**
 * The data held by a node of a GenericTree: an id, a name, a description and free attributes.
 */
public interface GenericTreeNodeDescriptor {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	String getDesc();

	void setDesc(String desc);

	Object getAttributeValue(String attributeName);

	void setAttributeValue(String attributeName, Object value);
}
