package com.ralnoro.mfg.solutions.apa.services;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.dto.ContentTypeItem;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionTagDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.VisHeader;

import java.util.List;

/**
 * Defines the data visualization service endpoints
 *
 */
public interface DataVisualizationService {

	/**
	 * Data Explorer page load function. Gets the content type for a tag type
	 * item.
	 * 
	 * @return . Returns for a given table name, physical table id and content type id
	 * @throws PAMException .
	 */
	public ContentTypeItem getTagContentTypeItem() throws PAMException;

	/**
	 * Generate a new unique tag explore id in to the database
	 * 
	 * @return . Returns unique tag explorer id.
	 * @throws PAMException .
	 */
	public String generateTagExplorerId() throws PAMException;

	/**
	 * This method is used for data explorer. It retrieves the list of Tag
	 * visualizations configured to the user.
	 *
	 * @return the list Generic Table Items used to populate this radio group
	 * @throws PAMException .
	 */
	public List<TagExplorerDefinition> getAllTagExplorerDefinitions() throws PAMException;

	/**
	 * This method is used for data explorer. Retrieves the tags for a tag
	 * visualization. Visualizations load the tags dynamically. This function
	 * retrieves the details needed by visualization to rebuild the tag chart
	 * and query the plot.
	 *
	 * @return TagExplorerDefinitionTag[]
	 * @throws PAMException .
	 */
	public List<TagExplorerDefinitionTag> getTagsForTagExplorerDefinition(String tagExplorerDefinitionId)
			throws PAMException;

	/**
	 * This method is used for data explorer. Returns the details needed to
	 * reconstruct the tag visualization entrypoints and metadata
	 * 
	 * @return TagExplorerDefinition, TagExplorerDefinitionTag[],
	 *         TagExplorerDefinitionEvent[]
	 * @throws PAMException .
	 */
	public TagExplorerDefinition getTagExplorerDefinitionWithDetails(String vizId) throws PAMException;

	/**
	 * This endpoint returns a count of the number of measured tag values over
	 * time for the specified tag over a period of time. The start and end date
	 * parameters define the window of time to query.
	 * 
	 * @param tagTypeCode
	 *            .
	 * @param tagId
	 *            .
	 * @param startDate
	 *            .
	 * @param endDate
	 *            .
	 * @param pointCountMax
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate, String endDate, int pointCountMax)
			throws PAMException;

	/**
	 * This endpoint returns a count of the number of event occurrences for the
	 * specified event over a period of time. The start and end date
	 * parameters define the window of time to query.
	 * 
	 * @param assetId
	 *            .
	 * @param assetSourceTypeCode
	 *            .
	 * @param eventId
	 *            .
	 * @param eventSourceTypeCode
	 *            .
	 * @param startDate
	 *            .
	 * @param endDate
	 *            .
	 * @param pointCountMax
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode,
			String startDate, String endDate, int pointCountMax) throws PAMException;

	/**
	 * This endpoint returns the event details for the specified event over a
	 * period of time. The start and end date parameters define the
	 * window of time to query.
	 * 
	 * @param assetId
	 *            .
	 * @param assetSourceTypeCode
	 *            .
	 * @param eventId
	 *            .
	 * @param eventSourceTypeCode
	 *            .
	 * @param startDate
	 *            .
	 * @param endDate
	 *            .
	 * @param pointCountMax
	 *            .
	 * @throws PAMException .
	 */
	public VisHeader getDataForEvent(String assetId, String assetSourceTypeCode, String eventId, String eventSourceTypeCode,
			String startDate, String endDate, int pointCountMax) throws PAMException;

	/**
	 * This endpoint returns the plotted objects for the specified tag over a
	 * period of time. The start and end date parameters define the
	 * window of time to query.
	 * 
	 * @param tagTypeCode
	 *            .
	 * @param tagId
	 *            .
	 * @param startDate
	 *            .
	 * @param endDate
	 *            .
	 * @param pointCountMax
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate, String endDate,
			int pointCountMax) throws PAMException;

	/**
	 * This endpoint creates a new data exploration item, which presents process
	 * tag data coupled with event occurrences over time.
	 * 
	 * @param tagExplorerDefinition
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public TagExplorerDefinition saveTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition)
			throws PAMException;

	/**
	 * This endpoint updates a data exploration item and associates it with a
	 * new configuration.
	 * 
	 * @param tagExplorerDefinition
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition)
			throws PAMException;

	/**
	 * This endpoint updates a data exploration item and associates it with a
	 * new configuration.
	 * 
	 * @param tagExplorerDefinitionUpdate .
	 * @throws PAMException .
	 */
	public TagExplorerDefinition updateTagExplorerDefinitionWithAssociations(
			TagExplorerDefinitionUpdateDTO tagExplorerDefinitionUpdate) throws PAMException;

	/**
	 * Permanently removes the specified data exploration item from the system.
	 *
	 * @param tagExplorerDefinition .
	 * @throws PAMException .
	 */
	public void deleteTagExplorerDefinition(TagExplorerDefinition tagExplorerDefinition) throws PAMException;

	/**
	 * Copy data Explorer Definition
	 *
	 * @param tagExplorerDefinitionId .
	 * @param newName
	 * @return . Copied tagExplorer definition
	 * @throws PAMException .
	 */
	public TagExplorerDefinition copyTagExplorerDefinition(String tagExplorerDefinitionId,
			String newName) throws PAMException;

	/**
	 * Gets auto name for the new copied data explores
	 *
	 * @param tagExplorerDefinitionName .
	 * @return . Generated name for the copied data explorer
	 * @throws PAMException .
	 */
	public String getCopyTagExplorerDefinitionAutoGeneratedName(String tagExplorerDefinitionName)
			throws PAMException;

	/**
	 * This method is used for data explorer. Returns the details needed to
	 * reconstruct the tag visualization entrypoints and metadata
	 *
	 * @return TagExplorerDefinition, TagExplorerDefinitionTag[],
	 *         TagExplorerDefinitionEvent[]
	 * @throws PAMException .
	 */
	public TagExplorerDefinitionDTO getTagExplorerDefinitionWithDetailsV1(String vizId)
			throws PAMException;

	/**
	 * This endpoint creates a new data exploration item, which presents process
	 * tag data coupled with event occurrences over time.
	 * 
	 * @param visualizationDef
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public TagExplorerDefinitionDTO saveTagExplorerDefinitionV1(TagExplorerDefinitionDTO visualizationDef)
			throws PAMException;

	/**
	 * This method is used for data explorer. It retrieves the list of Tag
	 * visualizations configured to the user.
	 *
	 * @return the list Generic Table Items used to populate this radio group
	 * @throws PAMException .
	 */
	public List<TagExplorerDefinitionDTO> getAllTagExplorerDefinitionsV1() throws PAMException;

	/**
	 * This method is used for data explorer. Retrieves the tags for a tag
	 * visualization. Visualizations load the tags dynamically. This function
	 * retrieves the details needed by visualization to rebuild the tag chart
	 * and query the plot.
	 *
	 * @param vizId
	 * @return TagExplorerDefinitionTag[]
	 * @throws PAMException .
	 */
	List<TagExplorerDefinitionTagDTO> getTagsForTagExplorerDefinitionV1(String vizId) throws PAMException;

	/**
	 * This endpoint updates a data exploration item and associates it with a
	 * new configuration.
	 * 
	 * @param tagExplorerDefinition
	 *            .
	 * @throws PAMException .
	 * 
	 * @return .
	 */
	public TagExplorerDefinitionDTO updateTagExplorerDefinitionV1(
			TagExplorerDefinitionDTO tagExplorerDefinition) throws PAMException;

	/**
	 * This endpoint updates a data exploration item and associates it with a
	 * new configuration.
	 * @param tagExplorerDefinitionUpdate
	 * @return
	 * @throws PAMException
	 */
	public TagExplorerDefinitionDTO updateTagExplorerDefinitionWithAssociationsV1(
			TagExplorerDefinitionUpdateDTO tagExplorerDefinitionUpdate) throws PAMException;

	/**
	 * Copy data Explorer Definition
	 *
	 * @param tagExplorerDefinitionId .
	 * @param newName
	 * @return . Copied tagExplorer definition
	 * @throws PAMException .
	 */
	public TagExplorerDefinitionDTO copyTagExplorerDefinitionV1(String tagExplorerDefinitionId,
			String newName) throws PAMException;

	/**
	 * Permanently removes the specified data exploration item from the system.
	 *
	 * @param dto .
	 * @throws PAMException .
	 */
	public void deleteTagExplorerDefinitionV1(TagExplorerDefinitionDTO dto) throws PAMException;
}
