/*
 * Declares browsing of content trees. getTree starts from a folder group type code, getSubTree
 * from a given node, and getChildren returns a collection of nodes under a node. Each of these has
 * a second form that also takes a collection of content type names. fetchPrivilegesForContent
 * takes a node spec and returns the privileges DTO type.
 */
package com.ralnoro.mfg.commons.client.content;

import com.ralnoro.mfg.commons.client.content.dto.TreeNodeAccessPrivilegesDTO;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeDTO;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeFolderDTO;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;

import java.util.Collection;

/**
 * Browses the content folders (trees of folders and content objects) and their access privileges.
 */
public interface ContentService {
	TreeNodeAccessPrivilegesDTO fetchPrivilegesForContent(TreeNodeAccessPrivilegesDTO contentSpec) throws MfgCommonsException;

	TreeNodeFolderDTO getTree(String folderGroupTypeCode);

	TreeNodeFolderDTO getTree(String folderGroupTypeCode, Collection<String> contentTypes);

	TreeNodeFolderDTO getSubTree(TreeNodeDTO treeNode);

	TreeNodeFolderDTO getSubTree(TreeNodeDTO treeNode, Collection<String> contentTypes);

	Collection<TreeNodeDTO> getChildren(TreeNodeDTO treeNode);

	Collection<TreeNodeDTO> getChildren(TreeNodeDTO treeNode, Collection<String> contentTypes);
}
