/*
 * Serializable value object for one content tree node: a name and a path, plus an optional object
 * id and content type. isFolder returns false here and TreeNodeFolderDTO overrides it to return
 * true, so callers can tell folders from content objects without an instanceof check.
 */
package com.ralnoro.mfg.commons.client.content.dto;

import java.io.Serializable;

/**
 * A node of a content tree: a folder or a content object, found by its path.
 */
public class TreeNodeDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String path;
	private String objectId;
	private String contentType;

	public TreeNodeDTO() {
	}

	public TreeNodeDTO(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isFolder() {
		return false;
	}

	@Override
	public String toString() {
		// Uses the simple name of the runtime class, so a folder prints as
		// TreeNodeFolderDTO[path].
		return getClass().getSimpleName() + "[" + path + "]";
	}
}
