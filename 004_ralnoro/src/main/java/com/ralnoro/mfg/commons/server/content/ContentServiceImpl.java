/*
 * Answers folder-tree and privilege queries by wrapping each request in a work package, running it
 * synchronously through the injected WorkExecutionManager and reading the result back from that
 * package. The one-argument overloads delegate with null content types, and getChildren passes its
 * content types on to its work package. Every public method catches any exception, including its
 * own argument check, and rethrows it as a RuntimeException with the original as cause.
 */
package com.ralnoro.mfg.commons.server.content;

import com.ralnoro.mfg.commons.client.content.ContentService;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeAccessPrivilegesDTO;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeDTO;
import com.ralnoro.mfg.commons.client.content.dto.TreeNodeFolderDTO;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.reuse.FetchContentObjectPrivilegesWorkPackage;
import com.ralnoro.mfg.commons.client.work.reuse.FetchFolderAllContentWorkPackage;
import com.ralnoro.mfg.commons.client.work.reuse.FetchFolderContentWorkPackage;
import com.ralnoro.mfg.commons.work.execmgr.WorkExecutionManager;

import java.util.Collection;

public class ContentServiceImpl implements ContentService {
	private WorkExecutionManager workExecutionManager;
	
	public void setWorkExecutionManager(WorkExecutionManager workExecutionManager) {
		this.workExecutionManager = workExecutionManager;
	}	

	@Override
	public TreeNodeAccessPrivilegesDTO fetchPrivilegesForContent(TreeNodeAccessPrivilegesDTO contentSpec) throws MfgCommonsException {
		try {
			// The work package gets the caller's own contentSpec, and that same instance is
			// returned once submitSynchronous completes.
			FetchContentObjectPrivilegesWorkPackage wp = new FetchContentObjectPrivilegesWorkPackage("INTERACTIVE", contentSpec);
			
			// Blocks until the work package has run; a failure there reaches the catch below.
			workExecutionManager.submitSynchronous(wp);
			return contentSpec;
		} catch (Exception e) {
			throw new RuntimeException("Failed to retrieve content object privileges", e);
		}
	}

	@Override
	public TreeNodeFolderDTO getTree(String folderGroupTypeCode) {
		return getTree(folderGroupTypeCode, null);
	}

	@Override
	public TreeNodeFolderDTO getTree(String folderGroupTypeCode, Collection<String> contentTypes) {
		try {
			String folderAreaType = null;

			// Only MYFOLDER and PUBLICFOLDER pass, in any letter case, e.g. "myFolder" goes on
			// unchanged as the area type; a null code throws NullPointerException, also wrapped
			// below.
			if (folderGroupTypeCode.equalsIgnoreCase("MYFOLDER") || folderGroupTypeCode.equalsIgnoreCase("PUBLICFOLDER")) {
				folderAreaType = folderGroupTypeCode;
			} else {
				// The enclosing catch wraps this too, so callers see RuntimeException "Failed to
				// retrieve tree" with this as the cause.
				throw new IllegalArgumentException("Invalid folder group type code: [" + folderGroupTypeCode + "]");
			}

			FetchFolderAllContentWorkPackage wp = new FetchFolderAllContentWorkPackage("INTERACTIVE", folderAreaType);

			workExecutionManager.submitSynchronous(wp);
			return wp.getTreeRoot();
		} catch (Exception e) {
			throw new RuntimeException("Failed to retrieve tree", e);
		}
	}

	@Override
	public TreeNodeFolderDTO getSubTree(TreeNodeDTO treeNode) {
		return getSubTree(treeNode, null);
	}

	@Override
	public TreeNodeFolderDTO getSubTree(TreeNodeDTO treeNode, Collection<String> contentTypes) {
		try {
			// Same work package type as getTree, with the node's path in place of a folder area
			// code.
			FetchFolderAllContentWorkPackage wp = new FetchFolderAllContentWorkPackage("INTERACTIVE", treeNode.getPath());

			
			workExecutionManager.submitSynchronous(wp);
			return wp.getTreeRoot();
		} catch (Exception e) {
			throw new RuntimeException("Failed to retrieve tree", e);
		}
	}

	@Override
	public Collection<TreeNodeDTO> getChildren(TreeNodeDTO treeNode) {
		return getChildren(treeNode, null);
	}

	@Override
	public Collection<TreeNodeDTO> getChildren(TreeNodeDTO treeNode, Collection<String> contentTypes) {
		try {
			FetchFolderContentWorkPackage wp = new FetchFolderContentWorkPackage("INTERACTIVE", treeNode.getPath(), contentTypes);

			workExecutionManager.submitSynchronous(wp);
			TreeNodeFolderDTO folder = wp.getTreeRoot();
			
			// Returns the fetched folder's children rather than the folder itself.
			return folder.getChildren();
		} catch (Exception e) {
			throw new RuntimeException("Failed to retrieve tree", e);
		}
	}

}
