package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.services.information.metadata.FolderInterface;

/**
 * Data structure like the project root location, shared data selection container etc.. references 
 * are maintained thru this location service.
 *
 */
public interface ContentLocationService {
	
	
	/**
	 * Return the project root location name e.g. '/swa/projects'.
	 */
	public String getProjectRootLocationName();


	/**
	 * Returns the container where current user's projects sit. 
	 * 
	 * @return the user's projects container
	 */
	public FolderInterface getContainerForUsersProjects() throws WarrantyException;

	/**
	 * API to get a folder by its absolute path. Returns null, if not found.
	 * 
	 * @param folderPath
	 */
	public FolderInterface getFolderByPath(String folderPath);


	/**
	 * Returns the root path for the /shared/swa/analyses folder
	 * @throws WarrantyException
	 */
	public String getSharedAnalysisPath() throws WarrantyException;
	
	/**
	 * Returns the container where all shared analyses live
	 * 
	 * @return the shared analyses container
	 */
	public FolderInterface getSharedAnalysesContainer() throws WarrantyException;

	/**
	 * @return Root path where the shared data selections exists
	 * @throws WarrantyException
	 */
	public String getSharedDataSelectionsPath() throws WarrantyException;
	
	/**
	 * Returns the root container for the corresponding type 
	 * 
	 * @return the container where all content of given type reside
	 */
	public String getSharedContainerPathForType(String type) throws WarrantyException;
	/**
	 * Returns the root container for the corresponding type 
	 * 
	 * @return the container where all content of given type reside
	 */
	public String getSharedContainerPathForType(ContentContainerService.SWAContentType contentType) throws WarrantyException;
	
	/**
	 * Returns the root container for the corresponding type 
	 * 
	 * @return the container where all content of given type reside
	 */
	public FolderInterface getSharedContainerForType(ContentContainerService.SWAContentType contentType) throws WarrantyException;
	
	/**
	 * Return the data selection root location name e.g. '/swa/data selections'.
	 */
	public String getDataSelectionsRootLocationName();

	/**
	 * @return Root path where the shared data selection templates exists. e.g. '/shared/swa/data selection templates'.
	 * @throws WarrantyException
	 */
	public String getSharedDataSelectionTemplatesPath() throws WarrantyException;

	/**
	 * Return the root location name of the data selection templates e.g. '/swa/data selection templates'.
	 */
	public String getDataSelectionTemplatesRootLocationName();


}
