package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

/**
 * The Interface ContentContainerService.
 */
public interface ContentContainerService {

	/**
	 * API to get a tree with the specified container as the root e.g. Relationship tree of Analyses
	 * 
	 * Note: If specified container is 'projects', then entire tree of not only project analyses but all analyses is fetched. 
	 *       To get only relationship tree of analyses under a specific project, use
	 *       getProjectContentWithRelationships(WarrantyProject project) API
	 * 
	 * @param containerMetadata
	 * @return warrantyContentTree
	 * @throws WarrantyException
	 */
	public WarrantyContentTree<ContentDescriptor> getContentWithAnalysisRelationships(ContentContainer containerMetadata) throws WarrantyException;

	/**
	 * Gets the list of the content under the given container metadata, null is returned if does not exist.
	 * 
	 * @param container
	 * @return contentList if exist,null otherwise
	 * @throws WarrantyException
	 */
	public Collection<ContentDescriptor> getContentListing(ContentContainer container) throws WarrantyException;

	/**
	 * Gets the handle to the data selection container for the current user.
	 * 
	 * @return the data selections container
	 * @throws WarrantyException 
	 */
	public ContentContainer getDataSelectionsContainer() throws WarrantyException;
	
	/**
	 * Gets the handle to the data selection container of the specified user.
	 * 
	 * @return the data selections container of the specified user
	 * @throws WarrantyException 
	 */
	public ContentContainer getDataSelectionsContainer(String forUserName) throws WarrantyException;
	
	/**
	 * Gets the handle to the data selection template container for the current user.
	 * 
	 * @return the data selections template container
	 * @throws WarrantyException 
	 */
	public ContentContainer getDataSelectionTemplatesContainer() throws WarrantyException;

	/**
	 * @return the data selection templates container of the specified user
	 * @throws WarrantyException
	 */
	public ContentContainer getDataSelectionTemplatesContainer(String forUserName) throws WarrantyException;

	/**
	 * @param dataName the name of the data like the data selection name, analysis name etc..
	 * @param type the type for the data e.g. 'DATA_SELECTION', which is type of a data selection
	 * @return the content descriptor representation of the data if exists, or null if not.
	 * @throws WarrantyException 
	 */
	public ContentDescriptor getContent(String dataName, String type, WarrantyProject project) throws WarrantyException;

	/**
	 * Creates a content given the parent container, content name and parent folder. 
	 * 
	 * @param inStream the contents of the file to be uploaded
	 * @param container the parent container under /swa folder in which the content has to be created
	 * @param fileName the file name 
	 * @throws WarrantyException 
	 */
	public void createGenericContent(InputStream inStream, ContentContainer container, String fileName) throws WarrantyException;

	/**
	 * Deletes a given file from the swa folder
	 * 
	 * @param contentId id of the generic content 
	 * @throws WarrantyException 
	 */
	public void deleteGenericContent(String contentId) throws WarrantyException;

	/**
	 * Each constant maps to the type string stored with the content. That string is not always the
	 * constant name: DATA_SELECTION_TEMPLATE stores "DATASELECTION_TEMPLATE" and GENERIC_CONTENT
	 * stores "FILE". So name() and valueOf() cannot stand in for getTypeValue() and
	 * fromTypeValue().
	 */
	public enum SWAContentType{
		
		ANALYSIS("ANALYSIS"),
		DATA_SELECTION("DATA_SELECTION"),
		DATA_SELECTION_TEMPLATE("DATASELECTION_TEMPLATE"),
		GENERIC_CONTENT("FILE");
	
		
		private String typeValue;

		private SWAContentType(String typeValue) {
			this.typeValue = typeValue;
		}

		public String getTypeValue() {
			return typeValue;
		}
		
		/**
		 * This is a case-insensitive linear search over values(). It returns null for unknown
		 * strings and for null input, because equalsIgnoreCase(null) is false, so callers must
		 * null-check. Passing a constant name fails for the renamed entries:
		 * fromTypeValue("GENERIC_CONTENT") returns null, while fromTypeValue("file") returns
		 * GENERIC_CONTENT. Type values must stay unique ignoring case, or the first declared
		 * constant wins.
		 */
		public static SWAContentType fromTypeValue(String typeValue) {
			for (SWAContentType type : SWAContentType.values()) {
				if(type.getTypeValue().equalsIgnoreCase(typeValue)) {
					return type;
				}
			}
			
			return null;
		}
	};

	/**
	 * @param contentIds
	 * @throws WarrantyPartialUpdateException 
	 */
	public void deleteGenericContents(List<String> contentIds) throws WarrantyPartialUpdateException;

}
