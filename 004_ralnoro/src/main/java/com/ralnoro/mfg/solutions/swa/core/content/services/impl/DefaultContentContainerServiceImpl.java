/*
 * Lists, finds, creates and deletes warranty content that lives as domain object records inside
 * content-service folders, and locates or creates the per-user root folders for data selections
 * and their templates. Listing starts from a container's folder, keeps the document children whose
 * URI is an MfgCommons URI, and resolves each one to its domain object meta record, keyed by
 * object key id. The relationship view adds analyses and their data selections to that map and
 * builds a tree, then hangs FILE objects under the root. Generic content is created in two stores
 * in order: first an attachment, then a WRNA/FILE domain object record holding the attachment id
 * in its temporary-use id, and that id is what deletion later reads to remove the attachment. The
 * user id comes from ThreadLocalUtil, so every call depends on the calling thread's request
 * context.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.analysis.AnalysisService;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectExceptionCode;
import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMetaId;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.commons.client.work.misc.MFGCDomainObjectMetaUtil;
import com.ralnoro.mfg.commons.common.IDGenerator;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.i18n.RB;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.attachments.client.AttachmentServiceInterface;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.io.FilenameUtils;

public class DefaultContentContainerServiceImpl implements ContentContainerService {
    /**
     * Logger keyed on the runtime class, so subclasses log under their own name.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    protected FolderService folderService;
    private AnalysisService analysisService;
    protected DomainObjectMetaService domainObjectMetaService;
    protected ContentLocationService contentLocationService;
    private AttachmentServiceInterface attachmentService;
    private DomainObjectMetaServiceCore domainObjectMetaServiceCore;
    /**
     * Must be injected through setSelf before deleteGenericContents runs; each per-id delete goes
     * through this reference instead of a direct call on this instance, so whatever the injected
     * object wraps around deleteGenericContent applies to every single delete.
     */
    private ContentContainerService self;// reference to this service, used for each single content delete in deleteGenericContents

    public void setFolderService(FolderService folderService) {
        this.folderService = folderService;
    }

    public void setAnalysisService(AnalysisService analysisService) {
        this.analysisService = analysisService;
    }

    public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
        this.domainObjectMetaService = domainObjectMetaService;
    }

    public void setContentLocationService(ContentLocationService contentLocationService) {
        this.contentLocationService = contentLocationService;
    }

    /**
     * Takes no user argument; the path of the folder it returns is the one
     * getContainerByObjectType rewrites to reach another user's My Folder.
     */
    protected Folder getUsersMyFolder() {
        Folder result = this.folderService.getUserFolder(UserFolderType.MY_FOLDER, true);
        return result;
    }

    public void setAttachmentService(AttachmentServiceInterface attachmentService) {
        this.attachmentService = attachmentService;
    }

    public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    public void setSelf(ContentContainerService self) {
        this.self = self;
    }

    /**
     * Builds a flat, sorted view of the container's content: one descriptor per resolved domain
     * object, in the ordering ContentDescriptor defines for the TreeSet, so descriptors that
     * compare equal collapse into one entry.
     */
    @Override
    public Collection<ContentDescriptor> getContentListing(ContentContainer contentContainer) throws WarrantyException {
        Map<String, DomainObjectMeta> domainObjects = getContentInContanerAsDomainObjects(contentContainer);
        Collection<ContentDescriptor> returnCollection = new TreeSet<ContentDescriptor>();

        for (Map.Entry<String, DomainObjectMeta> mapEntry : domainObjects.entrySet()) {
            // finish filling out the ContentDescriptors
            DomainObjectMeta domainObjectMeta = mapEntry.getValue();
            // A key with a null value is logged and left out rather than failing the whole
            // listing.
            if (domainObjectMeta != null) {
                returnCollection.add(ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObjectMeta));
            } else {
                logger.warn("Domain object meta record could not be found for content id=" + mapEntry.getKey() + ", hence skipping it");
            }
        }

        if (logger.isDebugEnabled())
            logger.debug("Found the following content wihtin contentContainer=" + contentContainer + ", content=" + returnCollection);
        return returnCollection;
    }

    /**
     * Resolves the container's folder first, so a missing folder fails with
     * CONTENT_LOCATION_FETCH_FAILED before any child is read. The returned map is the mutable
     * HashMap built by populateContentMapForAnalysis, which lets
     * getContentWithAnalysisRelationships add data selections to it later.
     */
    protected Map<String, DomainObjectMeta> getContentInContanerAsDomainObjects(ContentContainer contentContainer) throws WarrantyException {
        FolderInterface contentFolder = getContentContainerFolder(contentContainer);
        List<PublicObjectInterface> children = Collections.emptyList();
        Map<String, DomainObjectMeta> contentMap = Collections.emptyMap(); // key is the domain object id

        // All three checked failures from reading children or fetching domain objects are logged
        // and wrapped the same way as CONTENT_FETCH_FAILED, so callers see one exception type and
        // code.
        try {
            children = contentFolder.getChildren();
            contentMap = populateContentMapForAnalysis(children);
            return contentMap;
        } catch (ServiceException e) {
            logger.error("Error fetching the children of content container=" + contentContainer, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED, "Error fetching the children of content container=" + contentContainer, e);
        } catch (RemoteException e) {
            logger.error("Error fetching the children of content container=" + contentContainer, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED, "Error fetching the children of content container=" + contentContainer, e);
        } catch (MfgCommonsException e) {
            logger.error("Error fetching the children of content container=" + contentContainer, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED, "Error fetching the children of content container=" + contentContainer, e);
        }
    }

    /**
     * Builds the container's content as a tree: analyses and their data selections go through
     * AnalysisRelationshipTreeBuilder, then every FILE object is added directly under the root.
     */
    @Override
    public WarrantyContentTree<ContentDescriptor> getContentWithAnalysisRelationships(ContentContainer contentContainer) throws WarrantyException {
        WarrantyContentTree<ContentDescriptor> returnValue = null;


        Map<String, DomainObjectMeta> contentMap = getContentInContanerAsDomainObjects(contentContainer);

        Map<String, Analysis> dbAnalysisMap = Collections.emptyMap();

        try {

        	// fetch the analyses whose ids are among the content of the container
        	Map<String, Analysis> analysisInstancesByIdsMap = analysisService.getAnalysisByIds(contentMap.keySet());
        	
            // This call also puts each analysis's data selection record into contentMap, so the
            // tree builder and the FILE loop below both see the enlarged map.
            dbAnalysisMap = createAnalysisDefinitionMap(analysisInstancesByIdsMap.values(), contentMap);
        } catch (MfgCommonsException e) {
            logger.error("Error fetching the children of content container=" + contentContainer, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED, "Error fetching the children of content container=" + contentContainer, e);
        }

        // Must run after createAnalysisDefinitionMap, otherwise the data selections it adds would
        // be missing from the tree.
        returnValue = buildAnalysisTreeWithRelationships(contentContainer, contentMap, dbAnalysisMap);
        
        for(Map.Entry<String, DomainObjectMeta> entry : contentMap.entrySet()) {
        	DomainObjectMeta domainObjectMeta = entry.getValue();
        	GenericTreeNode<ContentDescriptor> rootNode = returnValue.getRootNode();
        	
        	// Only FILE objects are attached here; the case-insensitive match accepts "file" as
        	// well, and addChildForDataIfAbsent keeps a descriptor that is already under the root
        	// from being added twice.
        	if("FILE".equalsIgnoreCase(domainObjectMeta.getId().getObjectTypeCode())) {
        		rootNode.addChildForDataIfAbsent(ContentUtil.createContentDescriptorFromDomainObjectMeta(domainObjectMeta));
        	}
        }

        if (logger.isDebugEnabled())
            logger.debug("Returning content tree from " + contentContainer + " as: " + System.getProperty("line.separator") + returnValue.printTreeToString());
        return returnValue; // return the final tree of ContentDescriptors, which have relationships to children, etc.
    }


	/**
	 * Finds or creates the data selections root for the named user; the name is used as the user
	 * id in the path swap.
	 */
	@Override
    public ContentContainer getDataSelectionsContainer(String forUserName) throws WarrantyException {
    	return getContainerByObjectType(forUserName, SWAContentType.DATA_SELECTION);
	}
    
    /**
     * Swaps only the user's own path segment. For example, "/Users/u1/My Folder" with u1 -> u2
     * gives "/Users/u2/My Folder".
     */
    protected String swapUserInPath(String currentPath, String currentUserId, String desiredUserId) {
        // Searches for the id wrapped in slashes so that only a whole path segment matches, and
        // takes the last one. Trace for "/Users/u1/My Folder", u1 to u2: the index of "/u1/" is 6,
        // so the result is "/Users/" + "u2" + "/My Folder". When no such segment exists, every
        // occurrence of the id text is replaced instead, e.g. "/Users/u1" becomes "/Users/u2".
        int userSegmentIndex = currentPath.lastIndexOf("/" + currentUserId + "/");
        return userSegmentIndex < 0
                ? currentPath.replace(currentUserId, desiredUserId)
                : currentPath.substring(0, userSegmentIndex + 1) + desiredUserId
                        + currentPath.substring(userSegmentIndex + 1 + currentUserId.length());
    }

    /**
     * Gets or creates the ContentContainer that represents the root folder for the given content type
     * within the given user's My Folder.
     * @param forUserName the user whose My Folder holds the container
     * @param type the content type whose root folder is wanted
     * @return the container for the root folder
     * @throws WarrantyException if the user's My Folder is missing or the root folder cannot be created
     */
    private ContentContainer getContainerByObjectType(String forUserName, SWAContentType type) throws WarrantyException {
        // The My Folder path found here is the template for every user: the target user's folder
        // path is derived from it by swapping the user segment.
        Folder loggedInUserMyFolder = getUsersMyFolder();
        String rootFolderName = null;
        
        // Only the two data selection types pick a root name here; any other type leaves
        // rootFolderName null.
        if(type == SWAContentType.DATA_SELECTION) {
        	rootFolderName = this.contentLocationService.getDataSelectionsRootLocationName();
        } else if(type == SWAContentType.DATA_SELECTION_TEMPLATE) {
        	rootFolderName = this.contentLocationService.getDataSelectionTemplatesRootLocationName();
        }
        
        String currentUserId = ThreadLocalUtil.getUserId();
        String desiredUserId = forUserName;
        // When forUserName is the current user, the path is unchanged.
        String newPath = swapUserInPath(loggedInUserMyFolder.getPath(), currentUserId, desiredUserId);
        // get the user home folder
        Folder userMyFolder =  getUserMyFolder(desiredUserId, newPath);
        if (userMyFolder != null) {
	        // first check to see that the root location exists
            Folder rootFolder = this.folderService.getFolderByPath(newPath + "/" + rootFolderName, 28L);

            // A missing root is created under the target user's My Folder using the root name for
            // both name and description; each creation failure is logged with the current thread's
            // user and rethrown as CONTENT_LOCATION_FETCH_FAILED.
            if (rootFolder == null) {
                // need to create this root folder
                try {
                    rootFolder = this.folderService.createFolder(userMyFolder, rootFolderName, rootFolderName);
                } catch (ObjectNotFoundException e) {
                    String userId = ThreadLocalUtil.getUserId();
                    logger.error("Error creating folder for " + type + " folder '" + rootFolderName+ "' for user=" + userId, e);
                    throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder for " + type + " folder for user=" + userId, e);
                } catch (ObjectExistsException e) {
                    String userId = ThreadLocalUtil.getUserId();
                    logger.error("Error creating folder for data selections folder '" + rootFolderName+ "' for user=" + userId, e);
                    throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder for " + type + " folder for user=" + userId, e);
                } catch (ValidationException e) {
                    String userId = ThreadLocalUtil.getUserId();
                    logger.error("Error creating folder for " + type + " folder '" + rootFolderName+"' for user=" + userId, e);
                    throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder for " + type + " folder for user=" + userId, e);
                }
            }

            // The container carries only name and path, which is what getContentContainerFolder
            // and createGenericContent read from it.
            ContentContainer contentContainer = new MetadataDescriptor();
            contentContainer.setName(rootFolderName);
            contentContainer.setPath(rootFolder.getPath());

            return contentContainer;
        }
        else {  
        	// the user's home folder wasn't found
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating my folder for user=" + desiredUserId);
        }
	}
    

    /**
     * Uses the thread's own user id, so swapUserInPath leaves the My Folder path as it is.
     */
    @Override
    public ContentContainer getDataSelectionsContainer() throws WarrantyException {
		String currentUserId = ThreadLocalUtil.getUserId();
		return getDataSelectionsContainer(currentUserId);
	}

    
    @Override
	public ContentContainer getDataSelectionTemplatesContainer() throws WarrantyException {
        String currentUserId = ThreadLocalUtil.getUserId();
        return getContainerByObjectType(currentUserId, SWAContentType.DATA_SELECTION_TEMPLATE);
	}
    
    @Override
	public ContentContainer getDataSelectionTemplatesContainer(String forUserName) throws WarrantyException {
    	return getContainerByObjectType(forUserName, SWAContentType.DATA_SELECTION_TEMPLATE);
	}
    

    /**
     * Translates a container into its folder through the content location service by path alone; a
     * null lookup becomes CONTENT_LOCATION_FETCH_FAILED rather than being returned.
     */
    protected FolderInterface getContentContainerFolder(ContentContainer contentContainer) throws WarrantyException {
        String path = contentContainer.getPath();
        FolderInterface folderByPath = this.contentLocationService.getFolderByPath(path);
        if (folderByPath == null) {
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error fetching the the content location for path=" + path);
        }
        return folderByPath;
    }

    /*
     * Maps the given analyses that are part of the content by id. The data selection of each such
     * analysis is fetched and added to the content map as well.
     */
    private Map<String, Analysis> createAnalysisDefinitionMap(Collection<Analysis> allAnalyses,
            Map<String, DomainObjectMeta> contentMap) throws WarrantyException {
        // Only analyses whose id is already a content key are mapped; other analyses in the input
        // are skipped.
        Map<String, Analysis> dbAnalysisMap = new HashMap<String, Analysis>();
        for (Analysis analysis : allAnalyses) {
            if (contentMap.containsKey(analysis.getId())) {
                dbAnalysisMap.put(analysis.getId(), analysis);
                String dataSelectionId = analysis.getDataSelectionId();
                if(dataSelectionId != null) {
                	
                    // The analysis's record is read from contentMap to get its solution code,
                    // which the data selection lookup below uses.
                    DomainObjectMetaId analysisDomainObjMeta = contentMap.get(analysis.getId()).getId();
                    DomainObjectMeta dataSelectionDomainObjMeta = null;
                	try {
                		// the data selection is looked up under the solution code of the analysis
                        dataSelectionDomainObjMeta = domainObjectMetaService.fetchObject(analysisDomainObjMeta.getSolutionCode(), "DATA_SELECTION", dataSelectionId);
					} catch (MfgCommonsException e) {
						// A failing data selection fetch aborts the whole map build instead of
						// skipping that analysis.
						throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Error while fetching data selection " + dataSelectionId, e);
					}
                	
                    // A data selection with no record stays out of the map; a found one is stored
                    // under its id and replaces any entry already kept under that key.
                    if(dataSelectionDomainObjMeta != null) {
                    	contentMap.put(dataSelectionId, dataSelectionDomainObjMeta);
                    }
                }
            }
        }
        return dbAnalysisMap;
    }

    /**
     * Helper method to populate a map from a child ID to the DomainObjectMeta of that child.
     * Only document children with an MfgCommons URI are considered; their domain objects are
     * fetched from the domain object meta store.
     * @param children the children of the content folder
     * @return a map from a child ID to its DomainObjectMeta, keyed on the domain object id
     * @throws ServiceException
     * @throws RemoteException
     * @throws MfgCommonsException
     */
    protected Map<String, DomainObjectMeta> populateContentMapForAnalysis(List<PublicObjectInterface> children)
            throws ServiceException, RemoteException, MfgCommonsException {

        // Each document child is resolved by parsing its URI into solution code, object type and
        // key id, then fetching the stored record for that triple.
        Map<String, DomainObjectMeta> contentMap = new HashMap<String, DomainObjectMeta>(); // key is the domain object id

        for (PublicObjectInterface publicObjInterface : children) {
            // Folders and other non-document children are skipped, as are documents whose URI is
            // not an MfgCommons URI.
            if (publicObjInterface instanceof DocumentInterface) {
                DocumentInterface doc = (DocumentInterface) publicObjInterface;
                String uri = doc.getURI();
                if (MFGCDomainObjectMetaUtil.isMfgCommonsURI(uri)) {
                    DomainObjectMeta spec = MFGCDomainObjectMetaUtil.populateSpecFromDocumentURI(doc.getURI());
                    // now fetch the domain object info from the database so we have the definition id and the object status
                    DomainObjectMeta domainObjectMeta = this.domainObjectMetaService.fetchObject(spec.getId().getSolutionCode(), spec.getId().getObjectTypeCode(), spec.getId().getObjectKeyId());
                    // Records missing from the store or rejected by includeDomainObjectAsContent
                    // are left out; when two documents point to the same key id, the later one
                    // replaces the earlier.
                    if (domainObjectMeta != null && includeDomainObjectAsContent(domainObjectMeta)) {
                        contentMap.put(spec.getId().getObjectKeyId(), domainObjectMeta);
                    }
                }
            }
        }
        return contentMap;
    }

    /**
     * The builder makes the tree from the two maps; afterwards the root node's descriptor is
     * overwritten so that the root stands for the container itself rather than whatever the
     * builder put there.
     */
    protected WarrantyContentTree<ContentDescriptor> buildAnalysisTreeWithRelationships(ContentContainer contentContainer,
            Map<String, DomainObjectMeta> contentMapById, Map<String, Analysis> dbAnalysisMapById) {

        WarrantyContentTree<ContentDescriptor> tree = new AnalysisRelationshipTreeBuilder(contentMapById, dbAnalysisMapById).buildTree();

        // now reset the root descriptor of the tree to represent the contentContainer

        ContentDescriptor rootNodeData = tree.getRootNode().getData();
        rootNodeData.setPath(contentContainer.getPath());
        rootNodeData.setName(contentContainer.getName());
        rootNodeData.setDesc(contentContainer.getDesc());
        return tree;
    }

    /**
     * Returns a boolean - by default all domain objects are included as content. Subclasses may override
     * this to decide whether a domain object, e.g. with a given status, is included as content or not
     * @param domainObjectMeta Domain object
     * @return true if you want to include it, false otherwise
     */
    protected boolean includeDomainObjectAsContent(DomainObjectMeta domainObjectMeta) {
        return true;
    }

    /**
     * Searches the project's flat listing for the first descriptor whose name and type both match,
     * ignoring case, in the listing's sorted order. A null project, or a descriptor with a null
     * name or type, never matches; when nothing matches, null is returned.
     */
    @Override
    public ContentDescriptor getContent(String contentName, String contentType, WarrantyProject project) throws WarrantyException {

        if (project != null) {
            Collection<ContentDescriptor> contentListing = getContentListing(project);
            if (contentListing != null) {
                for (ContentDescriptor contentDescriptor : contentListing) {
                    if (contentDescriptor != null && contentDescriptor.getName() != null && contentDescriptor.getType() != null &&
                            contentDescriptor.getName().equalsIgnoreCase(contentName) && contentDescriptor.getType().equalsIgnoreCase(contentType))
                        return contentDescriptor;
                }
            }
        }

        return null;
    }

    /**
     * Deletes each id on its own and records the outcome per id, so one failure does not stop the
     * rest. Trace for ids a, b, c where only b fails: the list holds a:true, b:false, c:true, and
     * one WarrantyPartialUpdateException carrying that list is thrown after the loop. Only
     * WarrantyException is caught per id; any other exception ends the loop at that id.
     */
    @Override
    public void deleteGenericContents(List<String> contentIds) throws WarrantyPartialUpdateException {
        List<MfgPartialUpdateExceptionData<String, Object>> exceptionDataList = new ArrayList<MfgPartialUpdateExceptionData<String, Object>>();
        boolean failure = false;
        for (String contentId : contentIds) {
            try {
                self.deleteGenericContent(contentId);
                exceptionDataList.add(new MfgPartialUpdateExceptionData<String, Object>(contentId, true));
            } catch (WarrantyException e) {
                exceptionDataList.add(new MfgPartialUpdateExceptionData<String, Object>(contentId, false));
                failure = true;
            }
        }

        // When every delete succeeds the outcome list is simply dropped and the method returns
        // normally.
        if (failure) {
            WarrantyPartialUpdateException exp = new WarrantyPartialUpdateException(WarrantyCommonExceptionCode.SWA_GENERIC_CONTENT_DELETE_ERROR,
                    "Error processing the delete generic content request for one or more content ids. exceptionDataList=" + exceptionDataList);
            exp.setExceptionDataObjectList(exceptionDataList);
            throw exp;
        }
    }

    /**
     * Deletes one WRNA/FILE content item: fetch it, lock it with status DELETING, delete the
     * record, then delete its attachment. If a domain object call fails after the fetch, the
     * record is unlocked back to the status it had before the lock.
     */
    @Override
    public void deleteGenericContent(String contentId) throws WarrantyException {
        //1. Find the domain object of type WRNA FILE whose domain guid equals the supplied contentId
        DomainObjectMeta domainObject = null;
        String originalStatus = null;
        String lock = null;
        try {
            domainObject = domainObjectMetaService.fetchObject("WRNA", "FILE", contentId);
            // A missing record fails here, before any lock is taken, so the WarrantyException
            // handler below rethrows it without an unlock.
            if (domainObject == null) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_FETCH_ERROR, "Error finding the generic content domain object for contentId=" + contentId);
            }
            originalStatus = domainObject.getObjectStatusCode();

            //2. Lock the domain object with the status DELETING
            String documentIdStr = domainObject.getTemporaryUseId();
            // The returned lock token is needed for both the delete and any unlock in the failure
            // path.
            lock = domainObjectMetaService.lock(domainObject, "DELETING");

            //3.
            //- delete the domain object
            //- delete the attachment; a failure here is only logged
            //- restore the original status on failure
            domainObjectMetaService.delete(domainObject, lock);

            // By this point the record is already deleted, so an attachment failure is only logged
            // and the delete still counts as a success.
            try {
                attachmentService.delete(documentIdStr);
            } catch (Exception e) {
                logger.error("Could not delete the physical file for generic content. Ignoring the exception, domainObject=" + domainObject, e);
            }

        } catch (WarrantyException e) {
            // this is an exception that we wouldnt want to rollback so just rethrowing
            logger.error("Error deleting the generic content with Id=" + contentId, e);
            throw e;
        } catch (MfgCommonsException e) {
            logger.error("Error deleting the generic content with Id=" + contentId + ", domainObject=" + domainObject, e);
            //ROLL BACK
            if (domainObject != null) {
                try {
                    // Restores originalStatus; if this restore fails, its own exception is thrown
                    // instead of the delete failure below.
                    domainObjectMetaService.unlock(domainObject, originalStatus, lock);
                } catch (MfgCommonsException e1) {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_DELETE_ERROR,
                            "Error restoring the generic content status to its original because of delete failure for domainObject=" + domainObject, e1);
                }
            }
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_DELETE_ERROR, "Error deleting the generic content with Id=" + contentId + ", domainObject=" + domainObject, e);
        }
    }

    /**
     * Creates a generic content item from a stream in two steps: store the stream as an
     * attachment, then record it as a WRNA/FILE domain object at the container's path. The
     * attachment is deleted again if the record cannot be created.
     */
    @Override
    public void createGenericContent(InputStream inputStream, ContentContainer contentContainer, String fileName) throws WarrantyException {
//        1. Ensure a content item with the same name as the supplied file name does not already
//        exist.

        String contentName = fileName;
        // Takes the text after the last dot, e.g. "report.csv" gives "csv"; a name with no dot
        // gives an empty extension.
        String extension = FilenameUtils.getExtension(fileName);

        // One id serves as both the domain object key and the attachment's object id, tying the
        // two stores together.
        String objectId = IDGenerator.generateUniqueID();

        // Built only for the duplicate check; createDomainObject later builds a record with the
        // same id, name, extension and path.
        DomainObjectMeta dom = new DomainObjectMeta(new DomainObjectMetaId("WRNA", "FILE", objectId), contentName, null,
                                                    extension, contentContainer.getPath(), "USERORG", null, null, null);

        boolean alreadyExistsAtPath = false;
        try {
            alreadyExistsAtPath = domainObjectMetaService.alreadyExistsAtPath(dom, contentContainer.getPath());
        } catch (MfgCommonsException e2) {
            // If the existence check itself fails, the content is treated as not existing and
            // creation continues.
            logger.info("Exception occurred while searching domain object meta, ignoring it");
        }
        if(alreadyExistsAtPath) {
            // The anonymous subclass formats the localized duplicate-name message with the file
            // name in the thread's locale each time getLocalizedMessage is called, while
            // getMessage keeps the English text.
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR, "Error while creating content metadata. " + dom.getName() + " already exists.") {
                private static final long serialVersionUID = 1L;

                @Override
                public String getLocalizedMessage() {
                    return MessageFormat.format(RB.getStringResource("fqa.content.duplicate.name.error.fmt.txt",
                            ThreadLocalUtil.getLocale()), fileName);
                }
            };
        }

//        2. Add the content to Attachments service, located by the user id, the content container name
//        and the file name
        StringBuilder url = new StringBuilder();
        // The attachment location uses the current user's id and the container's name, not its
        // path, e.g. user u1, container "Data Selections", file "a.csv" gives "/Users/u1/Data
        // Selections/a.csv".
        url.append("/Users/").append(ThreadLocalUtil.getUserId()).append("/");
        url.append(contentContainer.getName()).append("/").append(fileName);

        // the content length is passed as 0
        Attachment attachment = new Attachment(fileName, objectId, 0L, url.toString());
        attachment.setContents(inputStream);
        String attachmentId;
        try {
            // Any failure while storing the attachment ends creation here, before a domain object
            // record exists, so there is nothing to roll back.
            attachmentId = attachmentService.createAttachment(attachment);
        } catch (Exception e) {
            logger.error("Error while creating attachment.", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.ATTACHMENT_CREATE_ERROR, "Error while creating attachment.", e);
        }
//        3. create the domain object meta record of type FILE for the content;
//        if that fails, the attachment is deleted again
        try {
            // Only WarrantyException triggers the attachment rollback; createDomainObject turns
            // every create failure into one.
            createDomainObject(attachmentId, objectId, contentName, extension, contentContainer);
        } catch (WarrantyException e) {
            logger.error("Error occured while creating domain object meta content into project", e);

            try {
                // rollback
                if(attachmentId != null) {
                    attachmentService.delete(attachmentId);
                }
            } catch (Exception e1) {
                // A rollback failure is logged and swallowed so that the original creation error
                // is the one rethrown.
                logger.error("Unable to delete attachment, id=" + attachmentId, e1);
            }

            throw e;
        }
    }

    /**
     * Writes the FILE domain object record with status DEFINED. The created and updated times
     * share one value: the current time converted to a SAS datetime, and both user fields are set
     * to the thread's user id.
     */
    private void createDomainObject(String attachmentId, String objectId, String contentName, String extension, ContentContainer contentContainer)
            throws WarrantyException {

        DomainObjectMeta dom = new DomainObjectMeta(new DomainObjectMetaId("WRNA", "FILE", objectId), contentName, null,
                extension, contentContainer.getPath(), "USERORG", null, null, null);

        double creationDateTime = SASDateTimeFormat.javaDateToSASDateTime(new Date().getTime());
        dom.setLastEditedByUserId(ThreadLocalUtil.getUserId());
        dom.setDefinitionCreatedDateTime(creationDateTime);
        dom.setDefinitionUpdatedDateTime(creationDateTime);
        dom.setCreatedByUserId(ThreadLocalUtil.getUserId());

        // the attachment id is kept on the domain object so the attachment can be deleted with it
        dom.setTemporaryUseId(attachmentId);

        try {
            // The record is created in one call; there is no existence check here apart from the
            // already-exists code handled below.
            domainObjectMetaService.create(dom, "DEFINED");
        } catch (MfgCommonsException e) {
            // An already-exists failure maps to SWA_DOMAIN_OBJECT_EXISTS_ERROR with the localized
            // duplicate-name message for contentName; every other failure maps to
            // SWA_DOMAIN_OBJECT_CREATE_ERROR with a generic localized message.
            if(DomainObjectExceptionCode.WED_DOMAINOBJ_ALREADY_EXISTS.equals(e.getExceptionCode())) {
                throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_EXISTS_ERROR, "Error while creating content metadata. " + dom.getName() + " already exists.", e) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public String getLocalizedMessage() {
                        return MessageFormat.format(RB.getStringResource("fqa.content.duplicate.name.error.fmt.txt",
                                ThreadLocalUtil.getLocale()), contentName);
                    }
                };
            }

            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_DOMAIN_OBJECT_CREATE_ERROR, "Error while creating content metadata", e) {
                private static final long serialVersionUID = 1L;

                @Override
                public String getLocalizedMessage() {
                    return RB.getStringResource("fqa.content.metadata.create.failure.error.txt",
                            ThreadLocalUtil.getLocale());
                }
            };
        }

    }

    /**
     * Makes sure the user's home My Folder exists through the logged-in user's auth server, asking
     * it to create the folder when missing, then reads the folder by the given path. Null is
     * returned only when no home folder comes back; each checked failure is logged and rethrown as
     * CONTENT_LOCATION_FETCH_FAILED.
     */
    protected Folder getUserMyFolder(String userId, String usersMyFolderPath) throws WarrantyException
    {
        try {
            UserContextInterface loggedInUserContext = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            ServerInterface authServer = loggedInUserContext.getAuthServer();
           
            // get the user's home My Folder, creating it if needed
            FolderInterface homeFolder = authServer.getHomeFolder(userId, com.ralnoro.services.information.UserFolderType.MYFOLDER, null, true);
            Folder userMyFolder = null;
            
            if (homeFolder != null)
            {
            // The path passed in, not the home folder found above, decides which folder is
            // returned; getContainerByObjectType passes the path it built with swapUserInPath.
            userMyFolder = this.folderService.getFolderByPath(usersMyFolderPath, 28L);
            }
            return userMyFolder;

        } catch (MfgCommonsException e) {
            logger.error("Error creating my folder for user=" + userId, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder Myolder for user=" + userId, e);
        } catch (ServiceException e) {
            logger.error("Error creating my folder for user=" + userId, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder Myolder for user=" + userId, e);
        } catch (RemoteException e) {
            logger.error("Error creating my folder for user=" + userId, e);
            throw new WarrantyException(WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED, "Error creating folder Myolder for user=" + userId, e);
        }

    }
}
