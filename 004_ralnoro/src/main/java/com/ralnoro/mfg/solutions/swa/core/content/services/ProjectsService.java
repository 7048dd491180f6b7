package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The Interface ProjectsService. It offers a public
 * interface to the 'Projects' container which is the main container in a SWA
 * project container hierarchy
 */
public interface ProjectsService extends ContentContainerService {

	/**
	 * Create a named project container for the user
	 * 
	 * @param newProject
	 * @return the newly created ProjectInfo
	 * @throws WarrantyException
	 */
	public WarrantyProject createProject(WarrantyProject newProject) throws WarrantyException;

	/**
	 * Create a named project container for the user
	 * 
	 * @param newProject
	 * @param userId
	 *            the project's owner
	 * @return the newly created ProjectInfo
	 * @throws WarrantyException
	 */
	public WarrantyProject createProject(WarrantyProject newProject, String userId) throws WarrantyException;

	/**
	 * Gets the list of projects for the current user.
	 * 
	 * @return projects for the current user
	 * @throws WarrantyException
	 */
	public List<WarrantyProject> getProjectsForCurrentUser() throws WarrantyException;

	/**
	 * Gets the list of projects for given user.
	 * 
	 * @return projects for given user
	 * @throws WarrantyException
	 */
	public List<WarrantyProject> getProjectsForUser(String userId) throws WarrantyException;

	/**
	 * Returns the content(analysis, etc., objects) for a given project
	 * 
	 * @param project
	 *            .
	 * 
	 * @return containingItems.
	 * @throws WarrantyException
	 */
	public WarrantyContentTree<ContentDescriptor> getContentWithRelationships(WarrantyProject project)
			throws WarrantyException;

	/**
	 * Delete the project, if checks dont prevent the delete to occur, else throws an exception
	 * @param project
	 * @throws WarrantyException
	 */
	public void deleteProject(WarrantyProject project) throws WarrantyException;

	/** Get Projects (which contain the content represented by the metadata ids)
	 * for the given content ids
	 * 
	 * @param contentIds
	 */
	public Map<String, WarrantyProject> getContainingProjectsbyContentMetadataIds(Collection<String> contentIds)
			throws WarrantyException;
	
	/**
	 * @param existingProject
	 * @param updatedProject
	 * @throws WarrantyException
	 */
	WarrantyProject updateProject(WarrantyProject existingProject, WarrantyProject updatedProject) throws WarrantyException;

	@Override
	ContentDescriptor getContent(String dataName, String type, WarrantyProject project) throws WarrantyException;

}
