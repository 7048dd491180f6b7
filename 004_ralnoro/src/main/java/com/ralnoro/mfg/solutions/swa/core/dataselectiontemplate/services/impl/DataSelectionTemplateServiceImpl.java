/*
 * Maintains data selection templates, each stored both as data selection rows (the selection, its
 * columns, filters with their values, and filter limits) and as a domain object metadata entry
 * found by the fixed codes "WRNA" and "DATASELECTION_TEMPLATE" plus the data selection id. Create
 * and update first check the current user's authorized action, and update and delete lock the
 * metadata entry before changing rows through the data selection services and DAOs, then update or
 * delete the entry under the lock ticket. Copying and de-linking share one routine that clones a
 * template in memory under a new id and a unique name, and de-linking re-points the members of a
 * data selection to such a clone. Default templates are rows whose creation type is DEFAULT,
 * paired with their metadata entries by matching the entry's subtype code to the component name,
 * and are shared for reading with the configured warranty users group.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.impl;

import com.ralnoro.mfg.commons.client.content.ContentSharingService;
import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaSearch;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAConst;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionFilterLimitsDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionColumn;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterLimits;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilterValue;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionColumnService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionFilterValueService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionMemberService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.DataSelectionUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.authorizedaction.services.SWAAuthorizedActionService;
import com.ralnoro.svcs.comments.client.CommentAdminServiceInterface;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The metadata entry takes status codes set here: DEFINED when created, EDITING while locked for
 * an update and DELETING while locked for a delete, and each unlock call is given the status read
 * before the lock as the one to restore.
 */
public class DataSelectionTemplateServiceImpl implements DataSelectionTemplateService {

    /**
     * Collaborators are injected through the setters below and are not checked for null, so each
     * must be set before a method that uses it runs.
     */
    private DataSelectionService dataSelectionService;
    private DataSelectionDAO dataSelectionDAO;
    private DataSelectionFilterService dataSelectionFilterService;
    private DataSelectionFilterValueService dataSelectionFilterValueService;
    private DataSelectionColumnService dataSelectionColumnService;
    private DataSelectionMemberService dataSelectionMemberService;
    private ProjectsService projectsService;
    private DomainObjectMetaService domainObjectMetaService;
    private ContentServiceCore contentServiceCore;
    private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
    private SWAContentSharingService swaContentSharingService;
    private SWAConfigurationService swaConfigurationService;
    private SWAAuthorizedActionService swaAuthorizedActionService;
    private CommentAdminServiceInterface commentAdminServiceInterface;
    private DataSelectionFilterLimitsDAO dataSelectionFilterLimitsDAO;

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    public void setDataSelectionService(DataSelectionService dataSelectionService) {
        this.dataSelectionService = dataSelectionService;
    }

    public void setDataSelectionDAO(DataSelectionDAO dataSelectionDAO) {
        this.dataSelectionDAO = dataSelectionDAO;
    }

    public void setDataSelectionFilterService(DataSelectionFilterService dataSelectionFilterService) {
        this.dataSelectionFilterService = dataSelectionFilterService;
    }

    public void setDataSelectionFilterValueService(
            DataSelectionFilterValueService dataSelectionFilterValueService) {
        this.dataSelectionFilterValueService = dataSelectionFilterValueService;
    }

    public void setDataSelectionColumnService(DataSelectionColumnService dataSelectionColumnService) {
        this.dataSelectionColumnService = dataSelectionColumnService;
    }

    public void setDataSelectionMemberService(DataSelectionMemberService dataSelectionMemberService) {
        this.dataSelectionMemberService = dataSelectionMemberService;
    }

    public void setProjectsService(ProjectsService projectsService) {
        this.projectsService = projectsService;
    }

    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    public void setContentServiceCore(ContentServiceCore contentServiceCore) {
        this.contentServiceCore = contentServiceCore;
    }

    public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    public void setSwaContentSharingService(SWAContentSharingService swaContentSharingService) {
        this.swaContentSharingService = swaContentSharingService;
    }

    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    public void setSwaAuthorizedActionService(SWAAuthorizedActionService swaAuthorizedActionService) {
        this.swaAuthorizedActionService = swaAuthorizedActionService;
    }

    /**
     * @param commentAdminServiceInterface the commentAdminServiceInterface to set
     */
    public void setCommentAdminServiceInterface(CommentAdminServiceInterface commentAdminServiceInterface) {
        this.commentAdminServiceInterface = commentAdminServiceInterface;
    }
    

    public DataSelection createDataSelectionTemplate(DataSelection dataSelection) throws WarrantyException {
        String userName = ThreadLocalUtil.getUserId();
        // The user id is read from ThreadLocalUtil for the current thread; it is both the subject
        // of the authorization check and the user recorded as creator and last editor on the new
        // entry.
        if (!this.swaAuthorizedActionService.isAuthorized("DataSelectionTemplate.New", userName)) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                        userName + " user does not have priviledges to create Data Selection Template.");
        }

        // Both create and copy place the new entry in the folder path of the templates container
        // returned by ProjectsService.
        ContentContainer dataSelectionTemplatesContainer = this.projectsService
                    .getDataSelectionTemplatesContainer();
        String domainObjectSASFoldersPath = dataSelectionTemplatesContainer.getPath();
        DomainObjectMeta dom = convertDataSelectionTemplateToDomainObjectMeta(dataSelection,
                    domainObjectSASFoldersPath, userName);

        // The duplicate check is by solution code, type code, name and folder, not by id, so a
        // template named like an existing one in the same container is rejected with
        // SWA_DOMAIN_OBJECT_EXISTS_ERROR even when the ids differ.
        DomainObjectMetaSearch domainObjectMetaSearch = new DomainObjectMetaSearch(dom.getId()
                    .getSolutionCode(), dom.getId().getObjectTypeCode(), dom.getName(),
                    dom.getFolderPath());
        DomainObjectMeta domainObject = null;
        try {
            // A failure of the lookup itself is wrapped as
            // SWA_DATASELECTION_TEMPLATE_CREATE_ERROR, which keeps it apart from the
            // already-exists case handled just below.
            domainObject = this.domainObjectMetaService
                        .fetchObjectListByTypeAndName(domainObjectMetaSearch);
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_CREATE_ERROR,
                        "Error while fetching data selection template "
                                    + domainObjectMetaSearch, e);
        }
        if (domainObject != null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
                        "Error while creating domain object. " + domainObject
                                    + " already exists.");
        }

        // create domain object and save.
        return createDataSelectionTemplate(dom, dataSelection);

    }

    /**
     * Shared by create and copy: writes the selection rows through dataSelectionService first,
     * then stamps the entry's created and updated times and creates it in status DEFINED. A
     * metadata failure surfaces as SWA_DATASELECTION_TEMPLATE_CREATE_ERROR, and the passed
     * selection object is what gets returned.
     */
    private DataSelection createDataSelectionTemplate(DomainObjectMeta domainObjectMeta,
                DataSelection dataSelection) throws WarrantyException {

        // Anything thrown by this save is not caught here and reaches the caller as thrown, before
        // any metadata entry exists.
        this.dataSelectionService.saveDataSelection(dataSelection);

        try {
            // One value, computed by SASDateTimeFormat from the current epoch milliseconds, is
            // used for both fields, so a freshly created entry has equal created and updated
            // times.
            double creationDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
            domainObjectMeta.setDefinitionCreatedDateTime(creationDateTime);
            domainObjectMeta.setDefinitionUpdatedDateTime(creationDateTime);
            this.domainObjectMetaService.create(domainObjectMeta,
                        "DEFINED");
            return dataSelection;
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_CREATE_ERROR,
                        "Error while creating DataSelection Template in metadata "
                                    + dataSelection, e);
        }
    }

    /**
     * Maps a selection onto a new metadata entry: the id comes from the selection id, name and
     * description from the selection, then the component name, the folder path, the fixed
     * "USERORG" argument and the public type looked up for DATASELECTION_TEMPLATE. The given user
     * is recorded both as creator and as last editor, and the data-as-of time is cleared.
     */
    private DomainObjectMeta convertDataSelectionTemplateToDomainObjectMeta(
                DataSelection dataSelection, String domainObjectSASFoldersPath, String forUserName)
                throws WarrantyException {
        String publicType = SWAConst.DomainObjPublicTypeMappingConst
                    .getPublicType("DATASELECTION_TEMPLATE");
        DomainObjectMeta dom = new DomainObjectMeta(new DomainObjectMetaId("WRNA",
                    "DATASELECTION_TEMPLATE",
                    dataSelection.getDataSelectionId()),
                    dataSelection.getDataSelectionName(),
                    dataSelection.getDataSelectionDescription(),
                    dataSelection.getComponentName(), domainObjectSASFoldersPath, "USERORG", null,
                    null, null, publicType);
        dom.setLastEditedByUserId(forUserName);
        dom.setDataAsOfDateTime(null);
        dom.setCreatedByUserId(forUserName);
        return dom;
    }

    /**
     * Loads a template with its children: the selection row by id, then its filters, each filter's
     * values, its columns and its filter limits, all attached to the returned object. Returns null
     * when no row exists for the id, without querying any children. Update, delete, copy and
     * de-link use it to get the full tree before rows are removed or cloned.
     */
    public DataSelection getDataSelectionTemplate(String dataSelectionTemplateId)
                throws WarrantyException {
        DataSelection dataSelection = this.dataSelectionDAO.findById(dataSelectionTemplateId);

        if (dataSelection != null) {
            List<DataSelectionFilter> dataSelectionFilters = new ArrayList<>();
            List<DataSelectionColumn> dataSelectionColumns = new ArrayList<DataSelectionColumn>();

            // get DataSelection Filter for the self
            List<DataSelectionFilter> memberDataSelectionFilters = this.dataSelectionFilterService
                        .getDataSelectionFilter(dataSelectionTemplateId);

            // A null or empty filter list leaves the filter set empty rather than null; columns
            // are handled the same way below.
            if ((memberDataSelectionFilters != null) && (memberDataSelectionFilters.size() > 0)) {
                dataSelectionFilters.addAll(memberDataSelectionFilters);

                for (DataSelectionFilter memberDataSelectionFilter : memberDataSelectionFilters) {
                    // Values are looked up by the filter's own composite id, that is its selection
                    // id and column name, and the LinkedHashSet keeps them in the order the
                    // service returned.
                    if (memberDataSelectionFilter != null) {
                        // get values
                        List<DataSelectionFilterValue> memberDataSelectionFilterValue = this.dataSelectionFilterValueService
                                    .getDataSelectionFilterValue(
                                                memberDataSelectionFilter
                                                            .getDataSelectionFilterId()
                                                            .getDataSelectionId(),
                                                memberDataSelectionFilter
                                                            .getDataSelectionFilterId()
                                                            .getFilterColumnName());

                        memberDataSelectionFilter.setDataSelectionFilterValues(
                                    new LinkedHashSet<>(
                                                memberDataSelectionFilterValue));
                    }
                }
            }

            // get DataSelection columns
            List<DataSelectionColumn> memberDataSelectionColumns = this.dataSelectionColumnService
                        .getDataSelectionColumns(dataSelectionTemplateId);

            if ((memberDataSelectionColumns != null) && (memberDataSelectionColumns.size() > 0)) {
                dataSelectionColumns.addAll(memberDataSelectionColumns);
            }

            // Filters and columns go into HashSets, so any order the services returned is not kept
            // on the returned object; filter values and filter limits use LinkedHashSets and keep
            // theirs.
            dataSelection.setDataSelectionFilters(new HashSet<>(dataSelectionFilters));
            dataSelection.setDataSelectionColumns(new HashSet<>(dataSelectionColumns));     
            
            List<DataSelectionFilterLimits> dataSelectionFilterLimits = this.dataSelectionFilterLimitsDAO.findByDataSelectionId(dataSelectionTemplateId);
            // Limits are only replaced when the DAO returns a list; a null result leaves the
            // limits field on the loaded row untouched.
            if(dataSelectionFilterLimits != null){
                 dataSelection.setDataSelectionFilterLimits(new LinkedHashSet<>(dataSelectionFilterLimits));
            }
        }

        return dataSelection;
    }
    /**
     * Replaces a template's content in place under an EDITING lock. After authorization the
     * current entry is read, then locked and given the new name, description, update time and
     * editor. Inside the try the old tree is loaded, its rows deleted, the data selections using
     * it adjusted, the new tree saved and the entry updated with the lock ticket. The finally
     * block unlocks once the lock has been taken, passing along whether an error occurred.
     */
    public DataSelection updateDataSelectionTemplate(DataSelection dataSelectionTemplate)
                throws WarrantyException {
        boolean error = false;
        DomainObjectMeta originalDomainObject;
        DomainObjectMeta domainObjectForUpdate = null;

        String userName = ThreadLocalUtil.getUserId();

        if (!this.swaAuthorizedActionService.isAuthorized("DataSelectionTemplate.Edit", userName)) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                        userName + " user does not have priviledges to update Data Selection Template.");
        }

        // Filled by the lock helper with the ticket returned by lock, and later handed to update
        // so the change is made under that same lock.
        StringBuffer lockTicketId = new StringBuffer();

        // This copy is read before locking, so it carries the pre-lock status code that unlocking
        // restores. The lookup and the lock both sit outside the try, so if either fails the
        // exception propagates directly and no unlock is attempted.
        originalDomainObject = findDomainObjectOrFail(dataSelectionTemplate.getDataSelectionId());
            // lock object and set name and description.
        domainObjectForUpdate = lockDataSelectionTemplateDomainObjectForUpdate(
                        dataSelectionTemplate, lockTicketId);

            // try delete and recreate the metadata
        try {
                // de-link and update the combined template
                
                
            DataSelection origDataSelectionTemplate = this.getDataSelectionTemplate(dataSelectionTemplate.getDataSelectionId());
            // The old tree was loaded just above, before its rows are deleted here, because
            // de-linking below clones that old content for selections that must keep it.
            deleteDataSelectionTemplateMetadata(dataSelectionTemplate);
            // Each data selection that uses this template is handled in one of two ways, chosen
            // separately for each selection.
            List<DataSelection> usedByDataSelectionList = dataSelectionService.getUsedByDataSelectionList(dataSelectionTemplate.getDataSelectionId());
            if(usedByDataSelectionList != null && !usedByDataSelectionList.isEmpty()){
                for(DataSelection ds: usedByDataSelectionList){
                    // A selection with persist subset on whose entry is COMPLETED, RUNNING or
                    // SUBMITTED keeps the old content by being moved onto a clone of the original
                    // template. Every other user, including any with persist subset off, stays
                    // linked and instead has the combined selections with stored data that use it
                    // re-updated. For example, a persisted selection in status RUNNING is
                    // de-linked, while the same selection in any other status is re-updated.
                    if(ds.isPersistSubsetOn()){
                        // check the status of the data selection
                        DomainObjectMeta dsDomainObject = this.domainObjectMetaServiceCore.getDomainObject(
                                "DATA_SELECTION", ds.getDataSelectionId());
                        String objectStatusCode = dsDomainObject.getObjectStatusCode();
                        // The status is read from the using selection's own DATA_SELECTION entry,
                        // not from the template's entry.
                        if (objectStatusCode.equals("COMPLETED") || objectStatusCode.equals("RUNNING") || objectStatusCode.equals("SUBMITTED")) {
                            // de-link the original template content from the data selection.
                            deLinkDataSelectionTemplateContent(ds, origDataSelectionTemplate);
                        }else{
                            // update the combined data selections that use it.
                            updateUsedByListOfCombinedDataSelectionWithStoredData(ds);
                        }
                    }else{
                        // update the combined data selections that use it.
                        updateUsedByListOfCombinedDataSelectionWithStoredData(ds);
                    }
                }
                
            }
               

            // The new tree is saved only after the old rows are gone, and the entry update runs
            // last, still under the lock ticket from the lock helper.
            dataSelectionService.saveDataSelection(dataSelectionTemplate);            
                // update definition update date
            this.domainObjectMetaService.update(domainObjectForUpdate, lockTicketId.toString());
        } catch (Exception e) {
            // Marks the failure for the finally block, which then calls unlockOnError instead of
            // unlock.
            error = true;
            if (e instanceof MfgCommonsException) {
                MfgCommonsException mfgCommonsException = (MfgCommonsException) e;
                // An already-exists code from the metadata service is turned into
                // SWA_DOMAIN_OBJECT_EXISTS_ERROR with the original exception as cause.
                if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS
                            .equals(mfgCommonsException.getExceptionCode())) {
                    throw new WarrantyException(
                                WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
                                "Error while updating DataSelectin Template. " + dataSelectionTemplate
                                            + " already exists.", e);
                }
            }
            // The two invalid-status codes are compared by their code strings and rethrown
            // unchanged; any other WarrantyException falls through to the generic wrap below.
            if (e instanceof WarrantyException) {
                WarrantyException warrantyException = (WarrantyException) e;
                if (WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS.getCode().equals(
                            warrantyException.getExceptionCode().getCode())) {
                    throw warrantyException;
                } else if (WarrantyCommonExceptionCode.SWA_DATSELECTION_INVALID_STATUS_DURING_UPDATE_ERROR
                            .getCode().equals(warrantyException.getExceptionCode().getCode())) {
                    throw warrantyException;
                }

            }

            // Everything else, checked or unchecked, is wrapped as
            // DATASELECTION_TEMPLATE_UPDATE_ERROR. If the unlock in finally throws, its exception
            // replaces the one thrown here, as Java does for an exception leaving a finally block.
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_UPDATE_ERROR,
                        "Error while updating DataSelectin Template "
                                    + dataSelectionTemplate, e);
        } finally {
                // unlock the domain object
            unlockDomainObject(dataSelectionTemplate, originalDomainObject,
                            domainObjectForUpdate, error);
        }

        // Returns the same object that was passed in, now saved as the template's content.
        return dataSelectionTemplate;
    }

    /**
     * Re-runs updateDataSelection for each combined selection with stored data that uses the given
     * selection; a null list means there is nothing to update, and the first failure stops the
     * loop and propagates.
     */
    private void updateUsedByListOfCombinedDataSelectionWithStoredData(DataSelection ds) throws WarrantyException {
        List<DataSelection> usedByListOfCombinedDataSelectionWithStoredData = dataSelectionService.getUsedByListOfCombinedDataSelectionWithStoredData(ds.getDataSelectionId());
        if(usedByListOfCombinedDataSelectionWithStoredData != null){
            for(DataSelection usedByCombinedDataSelectionWithStoredData : usedByListOfCombinedDataSelectionWithStoredData){
                // call update data selection
                dataSelectionService.updateDataSelection(usedByCombinedDataSelectionWithStoredData);
            }
        }
    }

    /**
     * Changes only name and description: locks the entry as EDITING, applies the new name,
     * description, update time and editor, and updates it under the ticket. No rows are touched,
     * and the already-exists mapping and the unlock in finally work as in the full update.
     */
    public DataSelection updateDataSelectionTemplateDescriptor(DataSelection dataSelection)
                throws WarrantyException {
        boolean error = false;

        String userName = ThreadLocalUtil.getUserId();

        if (!this.swaAuthorizedActionService.isAuthorized("DataSelectionTemplate.Edit", userName)) {
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ACCESS_DENIED,
                        userName + " user does not have priviledges to update Data Selection Template.");
        }

        DomainObjectMeta originalDomainObject;

        // Read before locking so the status to restore on unlock is the pre-lock one.
        originalDomainObject = findDomainObjectOrFail(dataSelection.getDataSelectionId());

        StringBuffer lockTicketId = new StringBuffer();

            // lock object and set name and description.
        DomainObjectMeta domainObjectForUpdate = lockDataSelectionTemplateDomainObjectForUpdate(
                        dataSelection, lockTicketId);

        try {
                // update definition update date
        	this.domainObjectMetaService.update(domainObjectForUpdate, lockTicketId.toString());
        } catch (Exception e) {
            error = true;

            if (e instanceof MfgCommonsException) {
                MfgCommonsException mfgCommonsException = (MfgCommonsException) e;
                if (DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS
                            .equals(mfgCommonsException.getExceptionCode())) {
                    throw new WarrantyException(
                                WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR,
                                "Error while updating DataSelectin Template. " + dataSelection
                                            + " already exists.", e);
                }
            }

            // Unlike the full update, invalid-status WarrantyExceptions get no special case here
            // and are wrapped like any other failure.
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_UPDATE_ERROR,
                        "Error while updating DataSelectin Template for DataSelection "
                                    + dataSelection, e);
        } finally {
                // unlock the domain object
            unlockDomainObject(dataSelection, originalDomainObject, domainObjectForUpdate, error);
        }

        return dataSelection;
    }

    /**
     * Releases the lock taken for an update. Both branches pass the status read before locking as
     * the one to restore, together with the ticket from the locked copy. On error it works on the
     * pre-lock copy after giving it the locked copy's status and ticket, so unlockOnError gets the
     * entry without the unsaved name and description edits; on success the edited copy is
     * unlocked.
     */
    private void unlockDomainObject(DataSelection dataSelectionTemplate,
                DomainObjectMeta originalDomainObject, DomainObjectMeta domainObjectForUpdate,
                boolean error) throws WarrantyException {
        try {
            String originalObjectStatusCode = originalDomainObject.getObjectStatusCode();
            if (error) {
                    // Unlock on error but set lock ticket id here.
                originalDomainObject
                            .setObjectStatusCode(domainObjectForUpdate.getObjectStatusCode());
                originalDomainObject.setLockTicketId(domainObjectForUpdate.getLockTicketId());

                this.domainObjectMetaService.unlockOnError(originalDomainObject,
                            originalObjectStatusCode, domainObjectForUpdate.getLockTicketId());
            } else {
                this.domainObjectMetaService.unlock(domainObjectForUpdate, originalObjectStatusCode,
                            domainObjectForUpdate.getLockTicketId());
            }
        } catch (Exception e1) {
            // Any failure while unlocking, checked or not, surfaces as
            // DATASELECTION_TEMPLATE_UPDATE_ERROR.
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.DATASELECTION_TEMPLATE_UPDATE_ERROR,
                        "Error while updating DataSelectin Template " + dataSelectionTemplate, e1);
        }
    }

    /**
     * Fetches the template's entry, locks it in status EDITING and appends the returned ticket to
     * the caller's buffer, then applies the selection's name and description, the current time as
     * definition update time and the current user as last editor. These edits live only on the
     * returned object until the caller passes it to update.
     */
    private DomainObjectMeta lockDataSelectionTemplateDomainObjectForUpdate(
                DataSelection dataSelection, StringBuffer lockTicketId) throws WarrantyException {
        DomainObjectMeta domainObj = null;
        try {
            domainObj = this.domainObjectMetaService.fetchObject("WRNA",
                        "DATASELECTION_TEMPLATE",
                        dataSelection.getDataSelectionId());
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
                        "Could not locate domain object for DataSelection Template ="
                                    + dataSelection, e);
        }
        try {
            // Appending into the caller's buffer is how the ticket comes back alongside the entry;
            // a buffer already holding text would yield a joined string, and both callers pass a
            // new, empty buffer.
            lockTicketId
                        .append(this.domainObjectMetaService
                                    .lock(domainObj,
                                                "EDITING"));
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
                        "Error while locking DataSelection domain object " + domainObj, e);
        }

        String userName = ThreadLocalUtil.getUserId();
        domainObj.setName(dataSelection.getDataSelectionName());
        domainObj.setDescription(dataSelection.getDataSelectionDescription());
        double updateDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
        domainObj.setDefinitionUpdatedDateTime(updateDateTime);
        domainObj.setLastEditedByUserId(userName);
        return domainObj;
    }

    /**
     * Looks the entry up through the metadata service's findDomainObjectOrFail rather than
     * fetchObject; an MfgCommonsException becomes SWA_DOMAIN_OBJECT_FETCH_ERROR, as in
     * findDomainObject.
     */
    public DomainObjectMeta findDomainObjectOrFail(String dataSelectionTemplateId)
                throws WarrantyException {
        try {
            DomainObjectMeta spec = this.domainObjectMetaService.findDomainObjectOrFail("WRNA",
                        "DATASELECTION_TEMPLATE",
                        dataSelectionTemplateId);
            return spec;
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
                        "Could not locate domain object for DataSelection="
                                    + dataSelectionTemplateId, e);
        }
    }

    /**
     * Removes a template's rows: columns, filters, the selection row and then its filter limits,
     * each keyed by the selection id. The metadata entry is left alone; update saves new rows
     * afterwards, and delete removes the entry afterwards.
     */
    private void deleteDataSelectionTemplateMetadata(DataSelection dataSelection) {
        this.dataSelectionColumnService.deleteDataSelectionColumn(dataSelection
                    .getDataSelectionId());
        this.dataSelectionFilterService
                    .deleteDataSelectionFilter(dataSelection.getDataSelectionId());
        this.dataSelectionDAO.delete(dataSelection);
        this.dataSelectionFilterLimitsDAO.deleteByDataSelectionId(dataSelection.getDataSelectionId());
    }

    /**
     * Fetches the entry with fetchObject, mapping an MfgCommonsException to
     * SWA_DOMAIN_OBJECT_FETCH_ERROR.
     */
    public DomainObjectMeta findDomainObject(String dataSelectionTemplateId)
                throws WarrantyException {
        try {
            DomainObjectMeta spec = this.domainObjectMetaService.fetchObject("WRNA",
                        "DATASELECTION_TEMPLATE",
                        dataSelectionTemplateId);
            return spec;
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR,
                        "Could not locate domain object for DataSelection="
                                    + dataSelectionTemplateId, e);
        }
    }

    /**
     * Copies a template: loads its full tree, clones it under a new id and unique name, and
     * creates the clone with a new metadata entry in the templates container, recorded for the
     * current user. Returns the created copy, or null when the source has no metadata entry. The
     * name is already made unique during cloning, so no duplicate-name search runs here.
     */
    public DataSelection copyDataSelectionTemplate(String dataSelectionTemplateId)
                throws WarrantyException {
        DataSelection dst = getDataSelectionTemplate(dataSelectionTemplateId);

        DataSelection dataSelectionTemplate = buildCopyDataSelectionTemplate(dst);

        // A null clone means the source had no metadata entry, and the method then returns null
        // instead of throwing.
        if (dataSelectionTemplate != null) {
            try {

                ContentContainer dataSelectionTemplatesContainer = this.projectsService
                            .getDataSelectionTemplatesContainer();
                String domainObjectSASFoldersPath = dataSelectionTemplatesContainer.getPath();
                String userName = ThreadLocalUtil.getUserId();
                DomainObjectMeta dom = convertDataSelectionTemplateToDomainObjectMeta(
                            dataSelectionTemplate, domainObjectSASFoldersPath, userName);
                DataSelection createdDataSelectionTemplate = createDataSelectionTemplate(dom, dataSelectionTemplate);
                return createdDataSelectionTemplate;

            } catch (WarrantyException e) {
                // Only WarrantyExceptions from the create step are rewrapped as
                // SWA_DATASELECTION_TEMPLATE_COPY_ERROR; failures while loading or cloning the
                // source reach the caller as thrown.
                throw new WarrantyException(
                            WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_COPY_ERROR,
                            "Error while copying following data selection template. Data Selection Template Id: "
                                        + dataSelectionTemplateId, e);
            }
        }

        return null;
    }

    /**
     * Deletes a template after moving each listed selection onto its own clone of it; the list
     * comes from the caller and is not checked against actual usage here. A null or empty list
     * skips de-linking.
     */
    @Override
    public void deleteDataSelectionTemplate(String dataSelectionTemplateId,
                List<String> usedByDataSelectionIdList) throws WarrantyException {
        // Loaded once, before any row is removed, so every de-link below clones the same
        // pre-delete content.
        DataSelection dataSelectionTemplate = this.getDataSelectionTemplate(dataSelectionTemplateId);
        if (usedByDataSelectionIdList != null && !usedByDataSelectionIdList.isEmpty()) {
            for (String usedDSId : usedByDataSelectionIdList) {
                DataSelection dataSelection = dataSelectionService.getDataSelection(usedDSId);
                this.deLinkDataSelectionTemplateContent(dataSelection, dataSelectionTemplate);
            }
        }
        // Every listed selection has been de-linked before the template is deleted, and a failure
        // in any de-link stops the method before deletion.
        this.deleteDataSelectionTemplateContent(dataSelectionTemplateId);

    }

    /**
     * Deletes the template without touching any selection that uses it.
     */
    @Override
    public void deleteDataSelectionTemplate(String dataSelectionTemplateId)
                throws WarrantyException {
        this.deleteDataSelectionTemplateContent(dataSelectionTemplateId);

    }

    /**
     * Deletes a template in order: load its tree, find the entry (failing if absent), remember its
     * status, lock it as DELETING, delete the rows, delete the entry under the ticket, then delete
     * its comments. Any failure is logged, an unlock back to the remembered status is attempted,
     * and SWA_DATASELECTION_TEMPLATE_DELETE_ERROR is thrown with the failure as cause.
     */
    private void deleteDataSelectionTemplateContent(String dataSelectionTemplateId)
                throws WarrantyException {
        DomainObjectMeta domainObj = null;

        StringBuffer lockTicketId = null;
        String originalStatus = null;
        try {
                // The loaded row is what the metadata deletion below passes to
                // dataSelectionDAO.delete.
                DataSelection dataSelection = getDataSelectionTemplate(dataSelectionTemplateId);
    

                lockTicketId = new StringBuffer();
                domainObj = findDomainObjectOrFail(dataSelectionTemplateId);
                // Captured before locking so the catch block can hand it back to unlock.
                originalStatus = domainObj.getObjectStatusCode();
    
                try {
                    lockTicketId
                                .append(this.domainObjectMetaService
                                            .lock(domainObj,
                                                "DELETING"));
                } catch (MfgCommonsException e) {
                    throw new WarrantyException(
                                WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_LOCK_ERROR,
                                "Error while locking DataSelection domain object " + domainObj, e);
                }

                deleteDataSelectionTemplateMetadata(dataSelection);
                // The getObjectOmrId value is read before the entry is deleted, because the
                // comments are removed by that id afterwards.
                String dataSelectionTemplateOMRId = domainObj.getObjectOmrId();
                deleteDomainObject(domainObj, lockTicketId);
                // Runs last and never throws, so a comment failure cannot send an already deleted
                // entry into the unlock path.
                deleteDataSelectionTemplateComments(dataSelectionTemplateOMRId);            

        } catch (Exception e) {
            // The original exception is only attached to the thrown WarrantyException, not to this
            // log line.
            logger.error("Error while deleting data selection template " + dataSelectionTemplateId);
                // unlock the domain object
            try {
                // Unlock is attempted even when rows or the entry were already deleted; a failure
                // of this attempt is logged and does not replace the delete error thrown below.
                this.domainObjectMetaService.unlock(domainObj, originalStatus, lockTicketId.toString());
            } catch (Exception excep) {
                logger.error("Error while unlocking following data selection template during delete operation. data selection template ="
                            + dataSelectionTemplateId, excep);
            }

            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DELETE_ERROR,
                        "Error while deleting data selection template "
                                    + dataSelectionTemplateId, e);
        } 

    }

    /**
     * Removes comments attached to the entry's getObjectOmrId value; any exception is logged
     * without its cause and swallowed, so the template deletion stands.
     */
    private void deleteDataSelectionTemplateComments(String dataSelectionTemplateOMRId) {
        try {
            this.commentAdminServiceInterface.delete(0L, dataSelectionTemplateOMRId);
        } catch (Exception e) {
            logger.error("Error while deleting comments. Failure to delete the comments will not stop the delete data selection template operation. "
                    + " Data selection template id ="
                    + dataSelectionTemplateOMRId);
        }

    }

    /**
     * Deletes the entry under the lock ticket; an MfgCommonsException becomes
     * SWA_DOMAIN_OBJECT_DELETE_ERROR.
     */
    private void deleteDomainObject(DomainObjectMeta domainObj, StringBuffer lockTicketId)
                throws WarrantyException {
        try {
            this.domainObjectMetaService.delete(domainObj, lockTicketId.toString());
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_DELETE_ERROR,
                        "Error while deleting DataSelection Template domain object " + domainObj, e);
        }

    }

    /**
     * De-links by ids: loads both objects and hands them to the object-based de-link.
     */
    @Override
    public void deLinkDataSelectionTemplate(String dataSelectionId, String dataSelectionTemplateId)
                throws WarrantyException {
        deLinkDataSelectionTemplateContent(dataSelectionId, dataSelectionTemplateId);
    }

    /**
     * The template is loaded with its full tree so the clone includes its columns, filters, values
     * and limits.
     */
    private void deLinkDataSelectionTemplateContent(String dataSelectionId,
                String dataSelectionTemplateId) throws WarrantyException {
        // Get the dataselection for the specified id.
        DataSelection dataSelection = this.dataSelectionService.getDataSelection(dataSelectionId);
        DataSelection dataSelectionTemplate = this.getDataSelectionTemplate(dataSelectionTemplateId);
        deLinkDataSelectionTemplateContent(dataSelection, dataSelectionTemplate);
    }

    /**
     * De-links for callers that already hold both objects; the clone only includes the children
     * present on the passed template, such as those getDataSelectionTemplate attaches.
     */
    @Override
    public void deLinkDataSelectionTemplate(DataSelection dataSelection,
                DataSelection dataSelectionTemplate) throws WarrantyException {
        deLinkDataSelectionTemplateContent(dataSelection, dataSelectionTemplate);
    }
    
    /**
     * Gives a data selection its own copy of a template: the template is cloned under a new id and
     * name and saved, then the selection's member rows are deleted and written again, with each
     * member whose component name equals the clone's pointing to the clone instead. If the
     * template has no metadata entry, no clone is made and nothing changes.
     */
    private void deLinkDataSelectionTemplateContent(DataSelection dataSelection,
                DataSelection dataSelectionTemplate) throws WarrantyException {
        
    // build copy data selection from the specified template.
    DataSelection dataSelectionComponent = buildCopyDataSelectionTemplate(dataSelectionTemplate);

    if (dataSelectionComponent != null) {
        this.dataSelectionService.saveDataSelection(dataSelectionComponent);

        // Members come from the in-memory selection, read before the stored member rows are
        // deleted, so they survive the delete and are written back. A null member set leaves the
        // stored members untouched.
        Set<DataSelectionMember> dataSelectionMembers = dataSelection
                    .getDataSelectionMembers();
        // iterate through the members
        if (dataSelectionMembers != null) {
            this.dataSelectionMemberService.deleteDataSelectionMember(dataSelection
                        .getDataSelectionId());
            for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
                if (dataSelectionMember != null) {
                    // Matching is by component name, not by member id, so every member of that
                    // component is re-pointed. Example: members for components A, B and A with a
                    // clone of component A yield two re-pointed copies and one B member saved
                    // unchanged.
                    if (dataSelectionComponent.getComponentName().equals(
                                dataSelectionMember.getComponentName())) {
                        // A new member object is built from the old one, so the object in the
                        // selection's set is not modified here.
                        DataSelectionMember dsMember = new DataSelectionMember(
                                    dataSelectionMember);
                        dsMember.setMemberDataselectionId(dataSelectionComponent
                                    .getDataSelectionId());
                        this.dataSelectionMemberService.saveDataSelectionMember(dsMember);
                    } else {
                        // Members of other components are saved back as they were, restoring the
                        // rows deleted above.
                        this.dataSelectionMemberService
                                    .saveDataSelectionMember(dataSelectionMember);
                    }
                }
            }
        }

    }
    } 

/**
 * Clones a template in memory without saving it, and returns null when no metadata entry exists
 * for the template id. The clone gets a new id from DataSelectionUtil for the template's type code
 * and component, a name made unique in the templates container starting from the entry's name, and
 * a cleared creation type, so a copy of a default is not itself a default. Each column, filter,
 * filter value and filter limit reached through the clone gets the new id.
 */
private DataSelection buildCopyDataSelectionTemplate(DataSelection dataSelectionTemplate)
                throws WarrantyException {
        List<String> domainObjectIdList = new ArrayList<>();
    domainObjectIdList.add(dataSelectionTemplate.getDataSelectionId());
        List<DomainObjectMeta> domainObjectList = this.domainObjectMetaServiceCore
                    .getDomainObjectList(
                                "DATASELECTION_TEMPLATE",
                                domainObjectIdList);
        
        if (domainObjectList != null && !domainObjectList.isEmpty()) {
            DataSelection copiedDataSelectionTemplate = new DataSelection(dataSelectionTemplate);

        String component = dataSelectionTemplate.getComponentName();
            // Only the first entry is used, since the list is requested for a single id.
            DomainObjectMeta domainObjectMeta = domainObjectList.get(0);

        String newDataSelectionTemplateId = DataSelectionUtil.getDataSelectionUniqueId(
                    dataSelectionTemplate.getDataSelectionTypeCode(), component);
        copiedDataSelectionTemplate.setDataSelectionId(newDataSelectionTemplateId);

        ContentContainer dataSelectionTemplatesContainer = this.projectsService
                    .getDataSelectionTemplatesContainer();

        String domainObjectSASFoldersPath = dataSelectionTemplatesContainer.getPath();

        // get a unique name for the copied template
        String newName = this.contentServiceCore.getUniqueNameForMetadataNode(
                        domainObjectMeta.getName(), domainObjectSASFoldersPath);

        // The base for the unique name is the metadata entry's name, not the selection's own name
        // field.
        copiedDataSelectionTemplate.setDataSelectionName(newName);
        copiedDataSelectionTemplate.setDataSelectionCreationType(null);

            // update all the ids for columns, filters and values.

        Set<DataSelectionColumn> dataSelectionColumns = copiedDataSelectionTemplate
                    .getDataSelectionColumns();

        // Columns carry the selection id directly, while filters, filter values and filter limits
        // carry it inside their composite id objects.
        if ((dataSelectionColumns != null) && !dataSelectionColumns.isEmpty()) {
                for (DataSelectionColumn dataSelectionColumn : dataSelectionColumns) {
                dataSelectionColumn.setDataSelectionId(newDataSelectionTemplateId);
            }
        }


        Set<DataSelectionFilter> dataSelectionFilters = copiedDataSelectionTemplate
                    .getDataSelectionFilters();

        if ((dataSelectionFilters != null) && !dataSelectionFilters.isEmpty()) {
                for (DataSelectionFilter dataSelectionFilter : dataSelectionFilters) {
                    dataSelectionFilter.getDataSelectionFilterId().setDataSelectionId(newDataSelectionTemplateId);

                    Set<DataSelectionFilterValue> dataSelectionFilterValues = dataSelectionFilter
                                .getDataSelectionFilterValues();
                    if ((dataSelectionFilterValues != null) && !dataSelectionFilterValues.isEmpty()) {
                        for (DataSelectionFilterValue dataSelectionFilterValue : dataSelectionFilterValues) {
                            dataSelectionFilterValue.getDataSelectionFilterValueId().setDataSelectionId(newDataSelectionTemplateId);
                        }
                    }

                }
                
            }
            
            if (copiedDataSelectionTemplate.getDataSelectionFilterLimits() != null) {
                for (DataSelectionFilterLimits copiedDataSelectionFilterLimits: copiedDataSelectionTemplate
                            .getDataSelectionFilterLimits()) {
                    copiedDataSelectionFilterLimits.getDataSelectionFilterLimitsId().setDataSelectionId(newDataSelectionTemplateId);
                }
            }
            
            return copiedDataSelectionTemplate;
        }

        return null;

    }

    /**
     * Finds every selection whose creation type is DEFAULT, fetches the template entries for their
     * ids, and pairs each entry with each selection whose component name equals the entry's
     * subtype code. Pairing is by component, not by id, so with two DEFAULT selections of one
     * component an entry ends up with whichever comes later in the DAO result, because put
     * replaces the earlier value. The returned map is never null.
     */
    public Map<DomainObjectMeta, DataSelection> getDefaultTemplates() throws WarrantyException {
        Criteria criteria = new Criteria();
        criteria.filterBy("dataSelectionCreationType",
                    FilterCondition.EQUAL_TO,
                    "DEFAULT");
        List<DataSelection> dataSelections = this.dataSelectionDAO.findBy(criteria);
        Map<DomainObjectMeta, DataSelection> defaultTemplateMap = new HashMap<>();
        // A null DAO result yields the empty map without querying metadata.
        if (dataSelections != null) {
            List<String> dataSelectionIds = new ArrayList<>();
            for (DataSelection dataSelection : dataSelections) {
                dataSelectionIds.add(dataSelection.getDataSelectionId());
            }
            List<DomainObjectMeta> domainObjectList = this.domainObjectMetaServiceCore
                        .getDomainObjectList(
                                    "DATASELECTION_TEMPLATE",
                                    dataSelectionIds);
            // Only selections that match some returned entry by component end up in the map.
            if (domainObjectList != null) {
                for (DomainObjectMeta domainObjectMeta : domainObjectList) {
                    for (DataSelection dataSelection : dataSelections) {
                        if (domainObjectMeta.getObjectSubtypeCode().equals(
                                    dataSelection.getComponentName())) {
                            defaultTemplateMap.put(domainObjectMeta, dataSelection);
                        }
                    }
                }

            }
        }

        return defaultTemplateMap;
    }

    /**
     * Makes a template the default for its component. An existing default for that component with
     * another id loses its DEFAULT creation type and is saved. The given template is then saved and
     * shared with the warranty users group, also when it already is the default.
     */
    public void setDefaultTemplate(DataSelection dataSelection) throws WarrantyException {

        // The existing default is found through getDefaultTemplate, that is by component name
        // among the stored DEFAULT rows. The given selection is saved as passed; its creation type
        // is not set here, so it counts as the default afterwards only if the caller set it to
        // DEFAULT.
        Map.Entry<DomainObjectMeta, DataSelection> existingDefaultTemplate = getDefaultTemplate(dataSelection
                    .getComponentName());

        if (existingDefaultTemplate != null) {
            DataSelection existingDefaultDataSelection = existingDefaultTemplate.getValue();
            // When the ids are equal the template is being re-marked, so the existing row is not
            // cleared, only saved again below.
            if (!existingDefaultDataSelection.getDataSelectionId().equals(
                        dataSelection.getDataSelectionId())) {
                existingDefaultDataSelection.setDataSelectionCreationType(null);
                this.dataSelectionDAO.saveOrUpdate(existingDefaultDataSelection);
            }
            this.dataSelectionDAO.saveOrUpdate(dataSelection);
            shareDefaultTemplate(dataSelection);

        } else {
            this.dataSelectionDAO.saveOrUpdate(dataSelection);
            shareDefaultTemplate(dataSelection);
        }
    }

    /**
     * Grants ALLOW_READ on the template's entry to the group named by the WARRANTY_USERS_GROUP
     * property and keeps every other identity's sharing as it was. A null entry means nothing is
     * shared and no error is raised.
     */
    private void shareDefaultTemplate(DataSelection dataSelection) throws WarrantyException {
        DomainObjectMeta domainObj = null;
        try {
            domainObj = this.domainObjectMetaServiceCore.getDomainObject(
                        "DATASELECTION_TEMPLATE",
                        dataSelection.getDataSelectionId());
        } catch (MfgCommonsException e) {
            throw new WarrantyException(
                        WarrantyCommonExceptionCode.DATASELECTION_DEFAULT_TEMPLATE_CONFIGURE_ERROR,
                        "Could not share the default data selection template for read access. Could not locate domain object for DataSelection Template ="
                                    + dataSelection, e);
        }
        if (domainObj != null) {
            String swaUsersGroup = null;
            try {
                // A failure reading the property becomes
                // DATASELECTION_DEFAULT_TEMPLATE_CONFIGURE_ERROR without the original cause
                // attached.
                swaUsersGroup = this.swaConfigurationService
                            .getProperty(SWAConfigurationService.ConfigPropertyConstant.WARRANTY_USERS_GROUP);
            } catch (WarrantyException e) {
                logger.error("The warranty user's group name is null");
                throw new WarrantyException(
                            WarrantyCommonExceptionCode.DATASELECTION_DEFAULT_TEMPLATE_CONFIGURE_ERROR,
                            "Could not share the default data selection template for read access. "
                            + swaUsersGroup
                            + " The warranty user's group name is null ");
            }

            SharingInfo newSharingInfo = new SharingInfo();
            try {
                SharingInfo sharingInfoForContent = this.swaContentSharingService
                            .getSharingInfoForContent(domainObj);
                Map<IdentityDTO, Set<ContentSharingService.ShareType>> shareInfobyIdentity = sharingInfoForContent
                            .getShareInfobyIdentity();
                // The new share map starts as a copy of the current one, while the current
                // SharingInfo is passed unchanged to shareContent as the state before the change.
                Map<IdentityDTO, Set<ContentSharingService.ShareType>> newMap = new HashMap<>(
                            shareInfobyIdentity);

                // Any existing entry for the group is removed from the copy before ALLOW_READ is
                // added, so earlier share types for the group are not carried over.
                IdentityDTO fqaGroup = new IdentityDTO(swaUsersGroup, IdentityDTO.IdentityType.GROUP);

                // Remove any global group sharing in case it was already set
                newMap.remove(fqaGroup);

                // Set to AllowRead for warranty users
                newSharingInfo.setShareInfobyIdentity(newMap);
                newSharingInfo.addSharingForIdentity(
                            fqaGroup,
                            EnumSet.of(ContentSharingService.ShareType.ALLOW_READ));

                // Only WarrantyPartialUpdateException and UnsupportedOperationException are mapped
                // to the configure error; other exceptions from shareContent propagate as thrown.
                this.swaContentSharingService.shareContent(domainObj, sharingInfoForContent,
                            newSharingInfo);
            } catch (WarrantyPartialUpdateException e) {
                logger.error("Could not share the default data selection template for read access, object="
                            + domainObj, e);
                throw new WarrantyException(
                            WarrantyCommonExceptionCode.DATASELECTION_DEFAULT_TEMPLATE_CONFIGURE_ERROR,
                            "Could not share the default data selection template for read access, object="
                                        + domainObj, e);
            } catch (UnsupportedOperationException e) {
                logger.error("Could not share the default data selection template for read access, object="
                            + domainObj, e);
                throw new WarrantyException(
                            WarrantyCommonExceptionCode.DATASELECTION_DEFAULT_TEMPLATE_CONFIGURE_ERROR,
                            "Could not share the default data selection template for read access, object="
                                        + domainObj, e);
            }
        }
    }

    /**
     * Returns the first entry of getDefaultTemplates whose selection has the given component name,
     * or null. The map is a HashMap, so when several entries match, which one comes first is not
     * defined.
     */
    @Override
    public Map.Entry<DomainObjectMeta, DataSelection> getDefaultTemplate(String componentType)
                throws WarrantyException {
        Map<DomainObjectMeta, DataSelection> defaultTemplates = getDefaultTemplates();

        if (defaultTemplates != null) {
            for (Map.Entry<DomainObjectMeta, DataSelection> entry : defaultTemplates.entrySet()) {
                DataSelection ds = entry.getValue();
                if (ds.getComponentName().equals(componentType)) {
                    return entry;
                }
            }
        }

        return null;

    }

    /**
     * Clears the DEFAULT creation type and saves; the read share granted to the warranty users
     * group is not revoked here.
     */
    public void resetDefaultTemplate(DataSelection dataSelection) throws WarrantyException {
        dataSelection.setDataSelectionCreationType(null);
        this.dataSelectionDAO.saveOrUpdate(dataSelection);
    }

    /**
     * Deletes each id in turn without de-linking users, and a failed id does not stop the rest.
     * Failures are gathered with their id and a false flag, and one WarrantyPartialUpdateException
     * carrying them is thrown at the end. Example: ids a, b and c where b fails leave a and c
     * deleted and report only b. A null or empty list is only logged at debug level.
     */
    public void deleteDataSelectionTemplate(List<String> dataSelectionTemplateIdList)
                throws WarrantyPartialUpdateException {
        if ((dataSelectionTemplateIdList != null) && !dataSelectionTemplateIdList.isEmpty()) {
            List<WarrantyPartialUpdateExceptionData<String, Boolean>> partialFailureDataList = new ArrayList<>();
            boolean blnDeleteSuccessful = true;
            for (String dataSelectionTemplateId : dataSelectionTemplateIdList) {
                try {
                    deleteDataSelectionTemplate(dataSelectionTemplateId);
                } catch (WarrantyException e) {
                    WarrantyPartialUpdateExceptionData<String, Boolean> failureExceptionData = new WarrantyPartialUpdateExceptionData<String, Boolean>(
                                dataSelectionTemplateId, false);
                    failureExceptionData.setException(e);
                    partialFailureDataList.add(failureExceptionData);
                    blnDeleteSuccessful = false;
                }
            }
            if (!blnDeleteSuccessful) {
                WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(
                            WarrantyCommonExceptionCode.SWA_DATASELECTION_TEMPLATE_DELETE_PARTIAL_FAILURE,
                            "Could not delete all data selection templates"
                            );
                exp.setExceptionDataObjectList(partialFailureDataList);
                throw exp;
            }
        } else {
            logger.debug("Data Selection template id list is null or empty");
        }

    }

    /**
     * @param dataSelectionFilterLimitsDAO the dataSelectionFilterLimitsDAO to set
     */
    public void setDataSelectionFilterLimitsDAO(DataSelectionFilterLimitsDAO dataSelectionFilterLimitsDAO) {
        this.dataSelectionFilterLimitsDAO = dataSelectionFilterLimitsDAO;
    }

    /**
     * @return the dataSelectionFilterLimitsDAO
     */
    public DataSelectionFilterLimitsDAO getDataSelectionFilterLimitsDAO() {
        return dataSelectionFilterLimitsDAO;
    }

}
