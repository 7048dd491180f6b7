package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.commons.client.common.tree.GenericTree;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.solutions.swa.api.content.ContentFilterDTO;
import com.ralnoro.mfg.solutions.swa.api.content.ContentSharingDTO;
import com.ralnoro.mfg.solutions.swa.api.content.SharingIdentityInfo;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Interface for Content Service Operations Associated with swa content like
 * Analysis, Data Selection...
 * 
 *
 */
public interface ContentServiceCore {

	/**
	 * Move a list of metadata nodes to the target folder.
	 * 
	 * @param metadataNodes
	 *            the metadata nodes
	 * @param targetFolder
	 *            the target folder (The root folder (usually '/swa') by default
	 *            is chosen if null/empty)
	 * @throws WarrantyPartialUpdateException
	 */
	public void moveContents(List<GenericTreeNode<ContentDescriptor>> metadataNodes, WarrantyProject targetFolder)
			throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * Gets the list of content containers and returns the corresponding
	 * GenericTree representation
	 * 
	 * @return the GenericTree representation for the warranty containers
	 * @throws WarrantyException
	 */
	GenericTree<ContentContainer> getContentContainerTree() throws WarrantyException;

	/**
	 * Returns the content(analysis, etc., objects) for a given project along
	 * with their relationships
	 * 
	 * @param project
	 *            . Must not be null
	 * @return tree containing all the directly connected nodes from the
	 *         container
	 * @throws WarrantyException
	 */
	WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project)
			throws WarrantyException;

	/**
	 * Returns the shared content for a given container along with the relationship details for analysis
	 * 
	 * @param container
	 * @return containingItems in a GenericTree structure
	 * @throws WarrantyException
	 */
	GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container)
			throws WarrantyException;

	/**
	 * Create a named project container for the user
	 * 
	 * @param name
	 *            .
	 * @param description
	 *            .
	 * @return ProjectInfo created container
	 * @throws WarrantyException
	 */
	WarrantyProject createProject(String name, String description) throws WarrantyException;

	/**
	 * Delete the given project and any content under it, should any exist
	 * 
	 * @param project
	 * @throws WarrantyException
	 */
	void deleteProject(WarrantyProject project) throws WarrantyException;

	/**
	 * Create a named project container for the user with a given user
	 * 
	 * @param name
	 *            .
	 * @param description
	 *            .
	 * @param owner
	 * @return ProjectInfo created container
	 * @throws WarrantyException
	 */
	WarrantyProject createProject(String name, String description, String owner) throws WarrantyException;

	/**
	 * API to allow sharing of given content (analysis, etc.,) with the list of
	 * identities as "read only"
	 * 
	 * @param objId
	 * @param type
	 * @param existingSharingInfo
	 * @param newSharingInfo
	 * @throws WarrantyException
	 * @throws WarrantyPartialUpdateException
	 */
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo,
			SharingIdentityInfo newSharingInfo) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * API to allow sharing of given content (analysis, etc.,) with the list of
	 * identities as "read only"
	 * 
	 * @param objId
	 * @param type
	 * @param existingSharingInfo
	 * @param newSharingInfo
	 * @param forceUnshareIfRequired
	 * @throws WarrantyException
	 * @throws WarrantyPartialUpdateException
	 */
	public void shareContentAsReadOnly(String objId, String type, SharingIdentityInfo existingSharingInfo,
			SharingIdentityInfo newSharingInfo, boolean forceUnshareIfRequired)
			throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * Gets sharing information (details of sharing) for the input metadata node
	 * 
	 * @param objId
	 * @param type
	 * @return SharingInfo with the details pertaining to the sharing state of
	 *         metadata node if found, null if the metadata node is not shared
	 * @throws WarrantyException
	 */
	public ContentSharingDTO getContentSharingDetails(String objId, String type) throws WarrantyException;

	/**
	 * Gets the unique name for the metadata node with respect to the parent folder
	 * @param name
	 * @param metadataFolderPath
	 * @return the unique name for the metadata node with respect to the parent folder
	 * @throws WarrantyException
	 */
	public String getUniqueNameForMetadataNode(String name, String metadataFolderPath)
			throws WarrantyException;

	/**
	 * Transfers the ownership the given data item, of the given object type to the target user
	 * 
	 * @param objectIds
	 * @param objectType
	 * @param targetUserId
	 * @return list of transferred items
	 * @throws WarrantyException 
	 */
	List<String> transferOwnership(List<String> objectIds, String objectType, String targetUserId) throws WarrantyException, WarrantyPartialUpdateException;

	/**
	 * Get Projects (which contain specified content)
	 * for the given analysis ids
	 * 
	 * @param analysisIds
	 */
	Map<String, WarrantyProject> getProjectsbyAnalysisIds(List<String> analysisIds) throws WarrantyException;
	
	/**
	 * Returns the shared analyses location as a ContentContainer. That is the type
	 * getSharedContentWithAnalysisRelationships takes as its container argument, so the result can
	 * be passed there directly.
	 */
	ContentContainer getSharedContainerForAnalysis() throws WarrantyException;

	/**
	 * @param existingProject
	 * @param updatedProject
	 * @throws WarrantyException
	 */
	WarrantyProject updateProject(WarrantyProject existingProject, WarrantyProject updatedProject) throws WarrantyException;

	/**
	 * Same signature as ContentContainerService.createGenericContent, but this interface does not
	 * extend that one. A class implementing both satisfies them with a single method, and changing
	 * one signature splits them into two methods. Per that contract, container is the parent
	 * container under the /swa folder and fileName is the name of the uploaded file. This
	 * signature does not say who closes inStream, so callers should not rely on it being closed
	 * after the call.
	 */
	void createGenericContent(InputStream inStream, ContentContainer container, String fileName) throws WarrantyException;

	
	/**
	 * Replace a Data Selection
	 * 
	 * @param dataSelectionTreeNode  
	 * @param targetDataSelectionId 
	 * @param warrantyProject 
	 */

	void replaceDataSelection(GenericTreeNode<ContentDescriptor> dataSelectionTreeNode, String targetDataSelectionId, WarrantyProject warrantyProject) throws WarrantyException;

	/**
	 * @param contentIds
	 * @throws WarrantyPartialUpdateException 
	 */
	void deleteGenericContents(List<String> contentIds) throws WarrantyPartialUpdateException;

	
	/**
	 * API to get a tree with the specified container as the root e.g. Relationship tree of Analyses
	 * 
	 * Note: If specified container is 'projects', then entire tree of not only project analyses but all analyses is fetched. 
	 *       To get only relationship tree of analyses under a specific project, use
	 *       getProjectContentWithRelationships(WarrantyProject project) API
	 * @param project
	 * 
	 * @param filter 
	 * 		  Filter contains name of the entity to be filtered and corresponding filterValue
	 * 
	 * @return warrantyContentTree
	 * @throws WarrantyException
	 */
	WarrantyContentTree<ContentDescriptor> getProjectContentWithAnalysisRelationships(WarrantyProject project, ContentFilterDTO filter) throws WarrantyException;

	/**
	 * Returns the shared content for a given container along with the relationship details for analysis
	 * and filters the result based on the filter options
	 * 
	 * @param container
	 * @param filter
	 * @return containingItems in a GenericTree structure
	 * @throws WarrantyException
	 */
	GenericTree<ContentDescriptor> getSharedContentWithAnalysisRelationships(ContentContainer container, ContentFilterDTO filter) throws WarrantyException;

}
