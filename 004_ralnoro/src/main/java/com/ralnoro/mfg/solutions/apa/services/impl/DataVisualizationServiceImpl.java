/*
 * Serves the tag explorer in two ways: it reads summarized data for a tag or an asset event over a
 * date range, and it creates, reads, updates, copies and deletes saved explorer definitions.
 * Almost every public method builds one command, calls execute(), reads the result from the
 * command, and passes any failure to PAMException.validateAndThrowPAMException with an error code
 * for that operation. Definition results are then given a display name resolved from the stored
 * person name. The V1 methods wrap the entity methods and convert between TagExplorerDefinition
 * and TagExplorerDefinitionDTO through the two private mappers at the end.
 */
package com.ralnoro.mfg.solutions.apa.services.impl;

import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.housekeep.command.DeleteExplorationTempDataSetCommand;
import com.ralnoro.mfg.solutions.apa.common.util.TransactionalServiceClass;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.martmeta.PAMTableMetadataManager;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEvent;
import com.ralnoro.mfg.solutions.apa.model.domain.DataExplorerDefinitionEventId;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTag;
import com.ralnoro.mfg.solutions.apa.model.domain.TagExplorerDefinitionTagId;
import com.ralnoro.mfg.solutions.apa.model.dto.ContentTypeItem;
import com.ralnoro.mfg.solutions.apa.model.dto.DataExplorerDefinitionEventDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionTagDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.TagExplorerDefinitionUpdateInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.VisHeader;
import com.ralnoro.mfg.solutions.apa.services.DataVisualizationService;
import com.ralnoro.mfg.solutions.apa.services.command.CreateTagExplorerDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.DeleteTagExplorerDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchSummarizedDataForEventCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchSummarizedDataForTagCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchTagExplorerDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchTagExplorerDefinitionTagsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.FetchTagExplorerDefinitionWithDetailsCommand;
import com.ralnoro.mfg.solutions.apa.services.command.TagExplorerDefinitionUniqueNameGeneratorCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateTagExplorerDefinitionCommand;
import com.ralnoro.mfg.solutions.apa.services.command.UpdateTagExplorerDefinitionWithAssocCommand;
import com.ralnoro.mfg.solutions.apa.services.impl.generic.UtilityServiceImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Data Visualization Service implementation.
 */
@TransactionalServiceClass
public class DataVisualizationServiceImpl implements DataVisualizationService {

    /**
     * Prefix handed to IDGenerator, so every explorer id generated here starts with TE.
     */
    private static final String TAG_EXPLORER_ID_PREFIX = "TE";

    /**
     * Injected by Spring. The same DAO is passed into every definition command, and
     * copyTagExplorerDefinition also calls it directly to load a source definition with all its
     * associations.
     */
    @Autowired
    private TagExplorerDefinitionDAO       tagExplorerDefinitionDAO;

    /** {@inheritDoc} */
    @Override
    public ContentTypeItem getTagContentTypeItem() throws PAMException {
        // The metadata manager is fetched from the bean locator on each call rather than injected.
        // It is then asked for the entry registered under the mainSensorSource type code.
        final PAMTableMetadataManager tmm = PAMSpringBeanLocator.getTableMetadataManager();
        final ContentMetaItem cmi = tmm.getContentMetaItemByTypeCode("mainSensorSource");
        // A missing entry means the metadata is not loaded yet. It is reported as a
        // configuration-not-ready error instead of producing an item built from null fields.
        if (cmi == null) {
            throw new PAMException(PAMExceptionCode.PAMEXCEPTION_CONFIGURATION_NOT_READY_TXT);
        }        
        // The item holds a fixed 1 as its first argument, then the source type code and the UI
        // label of the metadata entry.
        return new ContentTypeItem(1, cmi.getContentSourceTypeCode(), cmi.getTableUILabel());
    }

	/**
	 * Generates a new unique id with the TE prefix. If IDGenerator throws, the exception goes to
	 * validateAndThrowPAMException with the general runtime code. The local id stays null until
	 * generation succeeds.
	 */
	@Override
	public String generateTagExplorerId() throws PAMException {
		String id = null;
		try {
			id = IDGenerator.generateUniqueID(TAG_EXPLORER_ID_PREFIX);
		} catch (final Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.RUNTIME_GENERAL_EXCEPTION_TXT);
		}
		return id;
	}

    /** {@inheritDoc} */
    @Override
    public VisHeader getCountForEvent(String assetId, String assetSourceTypeCode, String eventId,
    		String eventSourceTypeCode, String startDate, String endDate, int pointCountMax)
        throws PAMException {
        
        VisHeader data = null;
        try {
            // A new formatter is built on each call because SimpleDateFormat holds mutable parse
            // state and is not thread-safe. The pattern is month/day/year with 24-hour time.
            // Parsing is lenient by default, so an out-of-range field rolls forward; for example,
            // month 13 becomes January of the following year.
            final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date startDt = null;
            Date endDt = null;

            try {
                startDt = formatter.parse(startDate);
                endDt = formatter.parse(endDate);
            } catch (ParseException e) {
                // The wrapped parse error is thrown inside the outer try, so the catch below still
                // routes it through validateAndThrowPAMException with the event data-points code.
                throw new PAMException(e);
            }

            // Count mode: the command gets true as its first argument and -1 as its limit. Unlike
            // getDataForEvent, no temporary dataset name is read or deleted afterwards.
            final FetchSummarizedDataForEventCommand cmd =
                new FetchSummarizedDataForEventCommand(true, assetId, assetSourceTypeCode, eventId,
                        eventSourceTypeCode, startDt, endDt, -1);
            cmd.execute();

            // The header is read from the command only after execute() has run. If anything before
            // this line fails, data remains null.
            data = cmd.getEventData();
        } catch (final Exception e) {
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_EVENT_TXT);
        }

        return data;
    }

    /** {@inheritDoc} */
    @Override
    public VisHeader getCountForTag(String tagTypeCode, String tagId, String startDate,
    		String endDate, int pointCountMax)
        throws PAMException {
        
        VisHeader data = null;
        try {
            // Same per-call formatter and pattern as the event methods, so both kinds of request
            // take dates in the same text form.
            final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date startDt = null;
            Date endDt = null;

            try {
                startDt = formatter.parse(startDate);
                endDt = formatter.parse(endDate);
            } catch (ParseException e) {
                // Thrown inside the outer try, so the parse failure surfaces with the tag
                // data-points code.
                throw new PAMException(e);
            }

            // Same count mode as getCountForEvent: true and -1 are passed, and the tag command
            // returns its header through getTagData().
            final FetchSummarizedDataForTagCommand cmd =
                new FetchSummarizedDataForTagCommand(true, tagTypeCode,
                        tagId, startDt, endDt, -1);
            cmd.execute();
            data = cmd.getTagData();
        } catch (final Exception e) {
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_TAG_TXT);
        }

        return data;
    }

    /** {@inheritDoc} */
    @Override
    public VisHeader getDataForEvent(String assetId, String assetSourceTypeCode, String eventId,
    		String eventSourceTypeCode, String startDate, String endDate, int pointCountMax)
        throws PAMException {
        
        VisHeader data = null;
        // Declared outside the try so the finally block can read it. It stays null if parsing or
        // the command fails before getTmpDataset() is reached.
        String tmpDataSet = null;
        try {
            final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date startDt = null;
            Date endDt = null;

            try {
                startDt = formatter.parse(startDate);
                endDt = formatter.parse(endDate);
            } catch (ParseException e) {
                throw new PAMException(e);
            }

            // Detail mode: false plus the caller's pointCountMax. After execute(), the command
            // reports a temporary dataset name, which the finally block uses.
            final FetchSummarizedDataForEventCommand cmd =
                new FetchSummarizedDataForEventCommand(false, assetId, assetSourceTypeCode, eventId,
                        eventSourceTypeCode, startDt, endDt, pointCountMax);

            cmd.execute();
            data = cmd.getEventData();
            // Captured right after the data so cleanup knows which dataset to remove, even if a
            // later step fails.
            tmpDataSet = cmd.getTmpDataset();
        } catch (final Exception e) {
             PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_EVENT_TXT);
        } finally {
            try {
                // The finally block runs on success and on failure, so deletion is always
                // requested, with a null name when the fetch never produced one. Every exception
                // from the cleanup is swallowed, so it can neither replace the returned data nor
                // hide an exception already being thrown.
                final DeleteExplorationTempDataSetCommand deleteOldTemporaryLibraryDatasetsCommand
                    = new DeleteExplorationTempDataSetCommand();
                deleteOldTemporaryLibraryDatasetsCommand.setTmpDataSet(tmpDataSet);
                deleteOldTemporaryLibraryDatasetsCommand.execute();
            } catch (final Exception e) {
                // Cleanup failures are ignored.
            }
        }

        return data;
    }

    /** {@inheritDoc} */
    @Override
    public VisHeader getDataForTag(String tagTypeCode, String tagId, String startDate,
    		String endDate, int pointCountMax)
        throws PAMException {
        
        VisHeader data = null;
        // Kept outside the try for the finally block, just as in getDataForEvent. It is null
        // whenever the fetch stops early.
        String tmpDataSet = null;
        try {
            final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date startDt = null;
            Date endDt = null;

            try {
                startDt = formatter.parse(startDate);
                endDt = formatter.parse(endDate);
            } catch (ParseException e) {
                throw new PAMException(e);
            }

            // Detail mode for a tag: false and the caller's pointCountMax. The command exposes
            // both the header and the temporary dataset name once execute() has run.
            final FetchSummarizedDataForTagCommand cmd =
                new FetchSummarizedDataForTagCommand(false, tagTypeCode,
                        tagId, startDt, endDt, pointCountMax);

            cmd.execute();
            data = cmd.getTagData();
            tmpDataSet = cmd.getTmpDataset();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_GET_DATA_POINTS_TAG_TXT);
        } finally {
            try {
                // Cleanup mirrors getDataForEvent: it is attempted on every path, and its own
                // failures are discarded so they never mask the fetch result or the fetch error.
                final DeleteExplorationTempDataSetCommand deleteOldTemporaryLibraryDatasetsCommand
                    = new DeleteExplorationTempDataSetCommand();
                deleteOldTemporaryLibraryDatasetsCommand.setTmpDataSet(tmpDataSet);
                deleteOldTemporaryLibraryDatasetsCommand.execute();
            } catch (final Exception e) {
                // Cleanup failures are ignored.
            }

        }

        return data;
    }
    

    @Override
    public List<TagExplorerDefinition> getAllTagExplorerDefinitions() throws PAMException {
        // Stays null unless the command returns a list. A null list skips both the display-name
        // loop and the sort, and null is returned.
        List<TagExplorerDefinition> tagExplorerDefList = null;
        try {
            final FetchTagExplorerDefinitionCommand command =
                new FetchTagExplorerDefinitionCommand(tagExplorerDefinitionDAO);
            command.execute();
            tagExplorerDefList = command.getTagExplorerDefinitions();

            if (tagExplorerDefList != null) {
            	// Each definition is given a display name resolved from its stored person name,
            	// overwriting any value it already held.
            	for (final TagExplorerDefinition def : tagExplorerDefList) {
            		final String personOmrName = def.getPersonOmrName();
            		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
            		def.setPersonOmrDisplayName(personOmrDisplayName);
            	}
            }
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEFINITION_TXT);
        }
        
        // sort in reverse natural order
        if (tagExplorerDefList != null) {
            // Sorts the command's list in place. The sort runs after the try, so a failure here is
            // not reported with the fetch error code. reverseOrder relies on the elements' natural
            // ordering, which requires TagExplorerDefinition to be Comparable; its compareTo
            // decides what descending means.
            Collections.sort(tagExplorerDefList, Collections.reverseOrder());
        }
        
        return tagExplorerDefList;
    }

    @Override
    public List<TagExplorerDefinitionTag> getTagsForTagExplorerDefinition(String tagExplorerDefinitionId)
            throws PAMException {
        // Unlike the definition methods, the returned tags get no display-name step; they are
        // returned just as the command loaded them.
        List<TagExplorerDefinitionTag> tagExplorerDefTagsList = null;
        try {
            final FetchTagExplorerDefinitionTagsCommand command
            	= new FetchTagExplorerDefinitionTagsCommand(tagExplorerDefinitionId, tagExplorerDefinitionDAO);
            command.execute();
            tagExplorerDefTagsList = command.getTagExplorerDefinitionTags();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEF_TAGS_TXT);
        }
        
        return tagExplorerDefTagsList;
    }

    @Override
    public TagExplorerDefinition getTagExplorerDefinitionWithDetails(String tagExplorerDefinitionId) throws PAMException {
        // The command loads the definition by id together with its details. Failures are reported
        // with the same code used for fetching the tags.
        TagExplorerDefinition tagExplorerDef = null;
        try {
            final FetchTagExplorerDefinitionWithDetailsCommand command
            	= new FetchTagExplorerDefinitionWithDetailsCommand(tagExplorerDefinitionId, tagExplorerDefinitionDAO);
            command.execute();
            tagExplorerDef = command.getTagExplorerDefinition();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_TE_DEF_TAGS_TXT);
        }
        
        // The display name is resolved outside the try, so an exception from getDisplayName
        // reaches the caller without the fetch error code. A null result skips this step and is
        // returned as null.
        if (tagExplorerDef != null) {
    		final String personOmrName = tagExplorerDef.getPersonOmrName();
    		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
    		tagExplorerDef.setPersonOmrDisplayName(personOmrDisplayName);
        }
        
        return tagExplorerDef;
    }

    @Override
    public TagExplorerDefinition saveTagExplorerDefinition(TagExplorerDefinition tagExplorer) throws PAMException {
        TagExplorerDefinition tagExplorerDefinition = null;
        try {
            // The command gets the DAO and the caller's entity. The definition returned is the one
            // the command exposes after execute(), which need not be the argument object.
            final CreateTagExplorerDefinitionCommand command = new CreateTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
            command.execute();
            tagExplorerDefinition = command.getTagExplorerDefinition();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_TAG_EXPLORERDEF_TXT);
        }
        
        // Saved definitions get the same display-name step as fetched ones, so callers see a
        // consistent value.
        if (tagExplorerDefinition != null) {
    		final String personOmrName = tagExplorerDefinition.getPersonOmrName();
    		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
    		tagExplorerDefinition.setPersonOmrDisplayName(personOmrDisplayName);
        }
        
        return tagExplorerDefinition;
    }

    @Override
    public TagExplorerDefinition updateTagExplorerDefinition(TagExplorerDefinition tagExplorer) throws PAMException {
        TagExplorerDefinition tagExplorerDefinition = null;
        try {
            // Same pattern as saving: the command receives the DAO and the entity, and the updated
            // definition is read back from it.
            final UpdateTagExplorerDefinitionCommand command = new UpdateTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
            command.execute();
            tagExplorerDefinition = command.getTagExplorerDefinition();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_TAG_EXPLORERDEF_TXT);
        }
        
        if (tagExplorerDefinition != null) {
    		final String personOmrName = tagExplorerDefinition.getPersonOmrName();
    		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
    		tagExplorerDefinition.setPersonOmrDisplayName(personOmrDisplayName);
        }
        
        return tagExplorerDefinition;
    }

    @Override
    public TagExplorerDefinition updateTagExplorerDefinitionWithAssociations(TagExplorerDefinitionUpdateDTO tagExplorerUpdateDTO)
            throws PAMException {
        TagExplorerDefinition tagExplorerDefinition = null;
        try {
        	// Collects the definition and a flag telling the command whether to update the
        	// definition's own properties, beside the tag and event changes.
        	final TagExplorerDefinitionUpdateInfo tagExplorerDefinitionUpdateInfo = new TagExplorerDefinitionUpdateInfo();
        	tagExplorerDefinitionUpdateInfo.setTagExplorer(tagExplorerUpdateDTO.getTagExplorerDefinition());
        	tagExplorerDefinitionUpdateInfo.setIsUpdateTagExplorerProperties(tagExplorerUpdateDTO.getIsUpdateTagExplorerDefinitionProperties());
        	
        	// Change lists are grouped under fixed integer keys read by the update command: added
        	// and deleted tags under 19 and 20, added and deleted events under 31 and 32.
        	final Map<Integer, List<TagExplorerDefinitionTag>> updateTags = new HashMap<Integer, List<TagExplorerDefinitionTag>>();
        	final Map<Integer, List<DataExplorerDefinitionEvent>> updateEvents = new HashMap<Integer, List<DataExplorerDefinitionEvent>>();
        	
        	// A null list leaves its key absent rather than mapped to null, so the command sees
        	// only the change kinds that were sent. An empty list is still stored under its key.
        	if (tagExplorerUpdateDTO.getAddedTags() != null) {
        		updateTags.put(19, tagExplorerUpdateDTO.getAddedTags());
        	}
        	if (tagExplorerUpdateDTO.getDeletedTags() != null) {
        		updateTags.put(20, tagExplorerUpdateDTO.getDeletedTags());
        	}
        	
        	if (tagExplorerUpdateDTO.getAddedEvents() != null) {
        		updateEvents.put(31, tagExplorerUpdateDTO.getAddedEvents());
        	}
        	if (tagExplorerUpdateDTO.getDeletedEvents() != null) {
        		updateEvents.put(32, tagExplorerUpdateDTO.getDeletedEvents());
        	}
        	
        	tagExplorerDefinitionUpdateInfo.setUpdateTags(updateTags);
        	tagExplorerDefinitionUpdateInfo.setUpdateEvents(updateEvents);
        	
        	final UpdateTagExplorerDefinitionWithAssocCommand command
        		= new UpdateTagExplorerDefinitionWithAssocCommand(tagExplorerDefinitionDAO, tagExplorerDefinitionUpdateInfo);
            command.execute();
            // The result is read from the command's update info rather than from the DTO passed
            // in, so it reflects what the command applied.
            tagExplorerDefinition = command.getTagExplorerDefinitionUpdateInfo().getTagExplorer();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_UPDATE_TAG_EXPLORERDEF_TXT);
        }
        
        if (tagExplorerDefinition != null) {
    		final String personOmrName = tagExplorerDefinition.getPersonOmrName();
    		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
    		tagExplorerDefinition.setPersonOmrDisplayName(personOmrDisplayName);
        }
        
        return tagExplorerDefinition;
    }

    @Override
    public void deleteTagExplorerDefinition(TagExplorerDefinition tagExplorer) throws PAMException {
        try {
            // The command receives the caller's entity as given. No lookup by id happens here
            // first.
            final DeleteTagExplorerDefinitionCommand command = new DeleteTagExplorerDefinitionCommand(tagExplorerDefinitionDAO, tagExplorer);
            command.execute();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_DELETE_TAG_EXPLORERDEF_TXT);
        }
    }

    @Override
    public TagExplorerDefinition copyTagExplorerDefinition(String explorerDefinitionId, String newExplorerDefinitionName) throws PAMException {
        TagExplorerDefinition teCopy = null;
        try {
            // Loads the source with every association so the copy can carry its tags and events.
            // If the DAO returns null, ted.copy throws, and the catch reports it with the copy
            // error code.
            final TagExplorerDefinition ted = this.tagExplorerDefinitionDAO
                    .findTagExplorerDefinitionByIdWithAllAssociations(explorerDefinitionId);
            // The copy takes a freshly generated TE id and is then renamed. Because
            // generateTagExplorerId is called through this, an id failure first passes through
            // that method's own handling.
            teCopy = ted.copy(this.generateTagExplorerId());
            teCopy.setTagExplorerName(newExplorerDefinitionName);
            // The copy is saved through saveTagExplorerDefinition, which runs the create command.
            // The local teCopy is what gets the display name and is returned.
            this.saveTagExplorerDefinition(teCopy);
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_COPY_TAG_EXPLORERDEF_TXT);
        }
        
        if (teCopy != null) {
    		final String personOmrName = teCopy.getPersonOmrName();
    		final String personOmrDisplayName = UtilityServiceImpl.getDisplayName(personOmrName);
    		teCopy.setPersonOmrDisplayName(personOmrDisplayName);
        }
        return teCopy;
    }

    @Override
    public String getCopyTagExplorerDefinitionAutoGeneratedName(String sourceTagExplorerDefinitionName) throws PAMException {
        // Starts as an empty string and is replaced by the name the command builds from the source
        // name, using the DAO for its lookups.
        String teName = "";
        try {
            final TagExplorerDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd
                = new TagExplorerDefinitionUniqueNameGeneratorCommand(tagExplorerDefinitionDAO);
            uniqueNameGeneratorCmd.setCurrentTagExplorerDefinitionName(sourceTagExplorerDefinitionName);
            uniqueNameGeneratorCmd.execute();
            teName = uniqueNameGeneratorCmd.getUniqueTagExplorerDefinitionName();
        } catch (final Exception e) {
            PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_TE_COPY_GEN_NAME_TXT);
        }
        
        return teName;
    }

	@Override
	public TagExplorerDefinitionDTO getTagExplorerDefinitionWithDetailsV1(String tagExplorerDefinitionId) throws PAMException {
		// Delegates to the entity method, so the display name is already resolved before mapping.
		// A missing definition yields null instead of an empty DTO.
		final TagExplorerDefinition def = getTagExplorerDefinitionWithDetails(tagExplorerDefinitionId);
		if (def != null) {
			return getTagExplorationDTOForDef(def);
		} else {
			return null;
		}
	}
	
	@Override
	public TagExplorerDefinitionDTO saveTagExplorerDefinitionV1(TagExplorerDefinitionDTO tagExplorerDTO) throws PAMException {
		// A null DTO returns null without touching storage. Otherwise the DTO is mapped to a new
		// entity, saved, and the saved result is mapped back.
		if (tagExplorerDTO != null) {
			final TagExplorerDefinition tagExplorationDefFromDTO = getTagExplorationDefFromDTO(tagExplorerDTO);
			final TagExplorerDefinition def = saveTagExplorerDefinition(tagExplorationDefFromDTO);
			return getTagExplorationDTOForDef(def);
		} else {
			return null;
		}
	}
	
	@Override
	public List<TagExplorerDefinitionDTO> getAllTagExplorerDefinitionsV1() throws PAMException {
		final List<TagExplorerDefinition> allTagExplorerDefinitions = getAllTagExplorerDefinitions();
		// A null list and an empty list both return null rather than an empty list, so callers
		// must null-check. The DTOs keep the reverse order produced by
		// getAllTagExplorerDefinitions.
		if (allTagExplorerDefinitions != null && !allTagExplorerDefinitions.isEmpty()) {
			final List<TagExplorerDefinitionDTO> tagExplorerDefinitionDTOs = new ArrayList<TagExplorerDefinitionDTO>(); 
			for (final TagExplorerDefinition def : allTagExplorerDefinitions) {
				final TagExplorerDefinitionDTO tagExplorationDTOForDef = getTagExplorationDTOForDef(def);
				tagExplorerDefinitionDTOs.add(tagExplorationDTOForDef);
			}
			return tagExplorerDefinitionDTOs;
		} else {
			return null;
		}
	}
	
	@Override
	public List<TagExplorerDefinitionTagDTO> getTagsForTagExplorerDefinitionV1(String tagExplorerDefinitionId)
			throws PAMException {
		final List<TagExplorerDefinitionTag> tagsForTagExplorerDefinition = getTagsForTagExplorerDefinition(tagExplorerDefinitionId);
		if (tagsForTagExplorerDefinition != null && !tagsForTagExplorerDefinition.isEmpty()) {
			final List<TagExplorerDefinitionTagDTO> tagExplorerDefinitionTagDTOs = new ArrayList<TagExplorerDefinitionTagDTO>();
			// Each tag DTO takes its explorer id, tag id and type code from the tag's composite
			// id.
			for (final TagExplorerDefinitionTag defTag : tagsForTagExplorerDefinition) {
				final TagExplorerDefinitionTagDTO defTagDTO = new TagExplorerDefinitionTagDTO();
				defTagDTO.setTagExplorerId(defTag.getId().getTagExplorerId());
				defTagDTO.setTagId(defTag.getId().getTagId());
				defTagDTO.setTagTypeCode(defTag.getId().getTagTypeCode());
				// Each tag DTO also embeds its parent definition as a DTO. The shared mapper does
				// not map tags back to their definitions, so the nesting ends at one level.
				defTagDTO.setTagExplorerDefinitionDTO(getTagExplorationDTOForDef(defTag.getTagExplorer()));
				tagExplorerDefinitionTagDTOs.add(defTagDTO);
			}
			return tagExplorerDefinitionTagDTOs;
		} else {
			return null;
		}
	}
	
	@Override
	public TagExplorerDefinitionDTO updateTagExplorerDefinitionV1(TagExplorerDefinitionDTO tagExplorerDTO) throws PAMException {
		// A null DTO returns null. Otherwise the entity is rebuilt from the DTO, including its
		// child ids, and the update command's result is mapped back.
		if (tagExplorerDTO != null) {
			final TagExplorerDefinition tagExplorationDef = getTagExplorationDefFromDTO(tagExplorerDTO);
			final TagExplorerDefinition updateTagExplorerDefinition = updateTagExplorerDefinition(tagExplorationDef);
			return getTagExplorationDTOForDef(updateTagExplorerDefinition);
		} else {
			return null;
		}
	}
	
	@Override
	public TagExplorerDefinitionDTO updateTagExplorerDefinitionWithAssociationsV1(
			TagExplorerDefinitionUpdateDTO tagExplorerUpdateDTO) throws PAMException {
		// Passes the update DTO straight through. Only a non-null result is converted, and a null
		// result returns null.
		final TagExplorerDefinition tagExplorerDefinition = updateTagExplorerDefinitionWithAssociations(tagExplorerUpdateDTO);
		if (tagExplorerDefinition != null) {
			return getTagExplorationDTOForDef(tagExplorerDefinition);
		} else {
			return null;
		}
	}
	 
	@Override
	public TagExplorerDefinitionDTO copyTagExplorerDefinitionV1(String explorerDefinitionId, String newExplorerDefinitionName)
			throws PAMException {
		// The copy is made and saved by the entity method. A null copy returns null instead of
		// being mapped.
		final TagExplorerDefinition tagExplorerDefinition 
			= copyTagExplorerDefinition(explorerDefinitionId, newExplorerDefinitionName);
		if (tagExplorerDefinition != null) {
			return getTagExplorationDTOForDef(tagExplorerDefinition);
		} else {
			return null;
		}
	}

	@Override
	public void deleteTagExplorerDefinitionV1(TagExplorerDefinitionDTO tagExplorerDTO)
			throws PAMException {
		// A null DTO is ignored. Otherwise the delete command receives the entity rebuilt from the
		// DTO, with its tag and event ids.
		if (tagExplorerDTO != null) {
			final TagExplorerDefinition tagExplorationDef = getTagExplorationDefFromDTO(tagExplorerDTO);
			deleteTagExplorerDefinition(tagExplorationDef);
		}
	}
	
	/**
	 * Builds a fresh entity from a DTO field by field; the DTO's data start and end become the
	 * adjusted start and end. Tags and events are added to the sets returned by the new entity's
	 * getters, so those getters must return a non-null mutable set. Each child gets only its
	 * composite id and no reference back to def. Tag ids take the explorer id from the tag DTO,
	 * and event ids take the definition id from the event DTO, not from the parent.
	 */
	private TagExplorerDefinition getTagExplorationDefFromDTO(TagExplorerDefinitionDTO defDTO) {
		final TagExplorerDefinition def = new TagExplorerDefinition();

		def.setTagExplorerId(defDTO.getTagExplorerId());
		def.setTagExplorerName(defDTO.getTagExplorerName());
		def.setTagExplorerDesc(defDTO.getTagExplorerDesc());
		def.setPersonOmrName(defDTO.getPersonOmrName());
		def.setPersonOmrDisplayName(defDTO.getPersonOmrDisplayName());
		def.setAdjustedDataStartDateTime(defDTO.getDataStartDateTime());
		def.setAdjustedDataEndDateTime(defDTO.getDataEndDateTime());
		def.setTagExplorerCreatedDate(defDTO.getTagExplorerCreatedDate());
		def.setTagExplorerModifiedDate(defDTO.getTagExplorerModifiedDate());
		def.setMaxObsNo(defDTO.getMaxObsNo());

		final Set<TagExplorerDefinitionTagDTO> tagExplorerDefinitionTagDTOs = defDTO.getTagExplorerDefinitionTagDTOs();
		if (tagExplorerDefinitionTagDTOs != null && !tagExplorerDefinitionTagDTOs.isEmpty()) {
			final Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags = def.getTagExplorerDefinitionTags();
			for (final TagExplorerDefinitionTagDTO defTagDTO : tagExplorerDefinitionTagDTOs) {
				final TagExplorerDefinitionTag defTag = new TagExplorerDefinitionTag();
				// The id is built from the explorer id, the type code and the tag id, in that
				// order.
				defTag.setId(new TagExplorerDefinitionTagId(defTagDTO.getTagExplorerId(), defTagDTO.getTagTypeCode(), defTagDTO.getTagId()));
				tagExplorerDefinitionTags.add(defTag);
			}
		}
		
		final Set<DataExplorerDefinitionEventDTO> dataExplorerDefinitionEventDTOs = defDTO.getDataExplorerDefinitionEventDTOs();
		if (dataExplorerDefinitionEventDTOs != null && !dataExplorerDefinitionEventDTOs.isEmpty()) {
			final Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents = def.getDataExplorerDefinitionEvents();
			for (final DataExplorerDefinitionEventDTO eventDTO : dataExplorerDefinitionEventDTOs) {
				final DataExplorerDefinitionEvent event = new DataExplorerDefinitionEvent();
				// The event id combines the definition, event and asset keys in the order this
				// constructor takes them.
				event.setId(new DataExplorerDefinitionEventId(eventDTO.getDefinitionId(), eventDTO.getEventId(), 
						eventDTO.getEventSourceTypeCode(), eventDTO.getAssetId(), eventDTO.getAssetSourceTypeCode()));
				dataExplorerDefinitionEvents.add(event);
			}
		}

		return def;
	}
	
	/**
	 * Does the reverse of getTagExplorationDefFromDTO. It copies the plain fields, turns the
	 * adjusted start and end into the DTO's data start and end, and adds one child DTO for each
	 * tag and each event to the sets the new DTO exposes. Tag DTOs built here have no nested
	 * definition DTO, which keeps this mapping from recursing through a tag's parent. A null or
	 * empty child set leaves the DTO's set as created. A null def fails with NullPointerException
	 * on the first getter.
	 */
	private TagExplorerDefinitionDTO getTagExplorationDTOForDef(TagExplorerDefinition def) {
		final TagExplorerDefinitionDTO defDTO = new TagExplorerDefinitionDTO();
		defDTO.setTagExplorerId(def.getTagExplorerId());
		defDTO.setTagExplorerName(def.getTagExplorerName());
		defDTO.setTagExplorerDesc(def.getTagExplorerDesc());
		defDTO.setPersonOmrName(def.getPersonOmrName());
		defDTO.setPersonOmrDisplayName(def.getPersonOmrDisplayName());
		defDTO.setDataStartDateTime(def.getAdjustedDataStartDateTime());
		defDTO.setDataEndDateTime(def.getAdjustedDataEndDateTime());
		defDTO.setTagExplorerCreatedDate(def.getTagExplorerCreatedDate());
		defDTO.setTagExplorerModifiedDate(def.getTagExplorerModifiedDate());
		defDTO.setMaxObsNo(def.getMaxObsNo());

		final Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags = def.getTagExplorerDefinitionTags();
		if (tagExplorerDefinitionTags != null && !tagExplorerDefinitionTags.isEmpty()) {
			final Set<TagExplorerDefinitionTagDTO> tagExplorerDefinitionTagDTOs = defDTO.getTagExplorerDefinitionTagDTOs();
			for (final TagExplorerDefinitionTag defTag : tagExplorerDefinitionTags) {
				final TagExplorerDefinitionTagDTO defTagDTO = new TagExplorerDefinitionTagDTO();
				defTagDTO.setTagExplorerId(defTag.getId().getTagExplorerId());
				defTagDTO.setTagId(defTag.getId().getTagId());
				defTagDTO.setTagTypeCode(defTag.getId().getTagTypeCode());
				tagExplorerDefinitionTagDTOs.add(defTagDTO);
			}
		}
		
		final Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents = def.getDataExplorerDefinitionEvents();
		if (dataExplorerDefinitionEvents != null && !dataExplorerDefinitionEvents.isEmpty()) {
			final Set<DataExplorerDefinitionEventDTO> dataExplorerDefinitionEventDtos = defDTO.getDataExplorerDefinitionEventDTOs();
			for (final DataExplorerDefinitionEvent event : dataExplorerDefinitionEvents) {
				final DataExplorerDefinitionEventDTO eventDTO = new DataExplorerDefinitionEventDTO();
				eventDTO.setEventId(event.getId().getEventId());
				eventDTO.setEventSourceTypeCode(event.getId().getEventSourceTypeCode());
				eventDTO.setAssetId(event.getId().getAssetId());
				eventDTO.setAssetSourceTypeCode(event.getId().getAssetSourceTypeCode());
				eventDTO.setDefinitionId(event.getId().getDefinitionId());
				dataExplorerDefinitionEventDtos.add(eventDTO);
			}
		}
		
		return defDTO;
	}
	
}
