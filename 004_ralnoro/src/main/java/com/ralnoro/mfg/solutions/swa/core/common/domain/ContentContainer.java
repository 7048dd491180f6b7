/*
 * Tree-node descriptor exposing read and write access to a content item's name, description, path
 * and type.
 */
package com.ralnoro.mfg.solutions.swa.core.common.domain;

import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNodeDescriptor;

public interface ContentContainer extends GenericTreeNodeDescriptor {

	public String getName();
	
	public String getDesc();
	
	public String getPath();
	
	public String getType();
	
	public void setName(String name);
	
	public void setPath(String path);
	
	public void setDesc(String desc);
	
	public void setType(String type);
	
}
