/*
 * A folder node whose child list starts empty and grows in insertion order through addChild.
 */
package com.ralnoro.mfg.commons.client.content.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A folder node of a content tree with its child nodes.
 */
public class TreeNodeFolderDTO extends TreeNodeDTO {
	private static final long serialVersionUID = 1L;

	private List<TreeNodeDTO> children = new ArrayList<TreeNodeDTO>();

	public TreeNodeFolderDTO() {
	}

	public TreeNodeFolderDTO(String name, String path) {
		super(name, path);
	}

	public Collection<TreeNodeDTO> getChildren() {
		// Returns the live list, so adding through it has the same effect as calling addChild.
		return children;
	}

	public void addChild(TreeNodeDTO child) {
		// Null and duplicate children are accepted without any check.
		children.add(child);
	}

	@Override
	public boolean isFolder() {
		return true;
	}
}
