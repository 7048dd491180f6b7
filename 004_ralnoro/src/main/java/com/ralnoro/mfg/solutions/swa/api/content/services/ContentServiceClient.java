/*
 * Declares the client-side content operations: bulk delete, move and copy of content tree nodes,
 * reading project and shared content trees (optionally narrowed by a ContentFilterDTO), project
 * lifecycle, read-only sharing, log retrieval, ownership transfer and generic file content. The
 * interface holds no state and fixes no call order; callers get nodes and containers from the tree
 * methods and pass them back to the bulk and project methods.
 */
package com.ralnoro.mfg.solutions.swa.api.content.services;

import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.solutions.swa.api.content.ContentFilterDTO;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDescriptorDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.InputStream;
import java.util.List;

/**
 *
 * Interface which contains content methods.
 *
 */
public interface ContentServiceClient {

	/**
	 * Bulk content operations take tree nodes, while the generic-content and ownership operations
	 * below take plain id strings.
	 */
	void deleteContents(List<GenericTreeNode<ContentDescriptor>> contentNodes) throws WarrantyPartialUpdateException;

	/**
	 * Unlike deleteContents, this declares both WarrantyException and
	 * WarrantyPartialUpdateException, so callers must handle both a general failure and one where
	 * only some nodes were moved.
	 */
	void moveContents(List<GenericTreeNode<ContentDescriptor>> contentNodes,
	                  WarrantyProject targetProject) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * Copy is the only bulk node operation that returns nodes, a list of
	 * GenericTreeNode<ContentDescriptor>.
	 */
	List<GenericTreeNode<ContentDescriptor>> copyContents(List<GenericTreeNode<ContentDescriptor>> contentNodes) throws WarrantyPartialUpdateException;

	/**
	 * Project content comes back as a WarrantyContentTree, while shared content below comes back
	 * as a plain GenericTree.
	 */
	WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project) throws WarrantyException;

	/**
	 * The filter carries an analysis type and a data selection id, either of which may be left
	 * null by the no-argument ContentFilterDTO constructor.
	 */
	WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project,
	                                                                                  ContentFilterDTO filter) throws WarrantyException;

	/**
	 * Shared content is read per ContentContainer rather than per WarrantyProject.
	 */
	GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container) throws WarrantyException;

	GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container, ContentFilterDTO filter) throws WarrantyException;

	/**
	 * Takes no argument and returns a tree of containers, not of content descriptors.
	 */
	GenericTree<ContentContainer> getContentContainerTree() throws WarrantyException;

	WarrantyProject createProject(String projectName, String projectDescription) throws WarrantyException;

	/**
	 * Same as the two-argument overload plus a forUserName string.
	 */
	WarrantyProject createProject(String projectName, String projectDescription, String forUserName) throws WarrantyException;

	/**
	 * The project is named by a plain string here and the result is a String, not a
	 * WarrantyProject.
	 */
	String deleteProject(String projectName) throws WarrantyException;

	/**
	 * Both identity arguments are SharingIdentityInfo, each holding users and groups lists: the
	 * sharing as it is now and the sharing wanted.
	 */
	void shareContentAsReadOnly(String contentId, String contentType, SharingIdentityInfo existingSharingInfo,
	                            SharingIdentityInfo newSharingInfo) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * This overload adds the forceUnshareIfRequired flag to the same sharing call.
	 */
	void shareContentAsReadOnly(String contentId, String contentType, SharingIdentityInfo existingSharingInfo,
	                            SharingIdentityInfo newSharingInfo, boolean forceUnshareIfRequired) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * The contentId and contentType pair identifies content here, as in the sharing, log and
	 * accessibility methods.
	 */
	ContentSharingDTO getContentSharingDetails(String contentId, String contentType) throws WarrantyException;

	/**
	 * Log lines are paged by a start index and a line count, both int.
	 */
	List<String> getSASLogForObject(String contentId, String contentType, int startInd, int noOfLines) throws WarrantyException;

 	/**
 	 * This variant selects log lines by lineType instead of by startInd and noOfLines.
 	 */
 	List<String> getSASLogForObjectAndLineType(String contentId, String contentType, String lineType) throws WarrantyException;

	/**
	 * Ownership transfer works on the ids of objects of one object type and returns a list of
	 * Strings.
	 */
	List<String> transferOwnership(List<String> objectIds, String objectType, String targetUserId) throws WarrantyException, WarrantyPartialUpdateException;

	ContentContainer getContainerForAnalysis(String analysisId) throws  WarrantyException;

	/**
	 * Both the existing and the updated WarrantyProject are passed, and a WarrantyProject is
	 * returned.
	 */
	WarrantyProject updateProject(WarrantyProject existingProject,
	                              WarrantyProject updatedProject) throws WarrantyException;
	
	void replaceDataSelection(GenericTreeNode<ContentDescriptor> dataSelectionTreeNode, DataSelectionDescriptorDTO newDataSelection,
	                          WarrantyProject targetProject) throws WarrantyException;
	
	/**
	 * The content arrives as an InputStream together with its target container and file name.
	 */
	void createGenericContent(InputStream contentStream, ContentContainer container, String fileName) throws WarrantyException;
	

	void deleteGenericContents(List<String> contentIds) throws WarrantyPartialUpdateException;
	
	
	/**
	 * Answers with a boolean for the current user, taking the same contentId and contentType pair.
	 */
	boolean isContentAccessibleToCurrentUser(String contentId, String contentType) throws WarrantyException;
}
