/*
 * Manages a user's projects as folders in the content repository. Each project is one subfolder of
 * a per-user project root, and that root sits under the user's my-folder. The my-folder is found
 * by putting the target user's id in place of the caller's id in the caller's own my-folder path.
 * Create, delete, update and list go through getRootForUsersProjects and the superclass's
 * folderService, and checked folder-service exceptions are logged and rethrown as
 * WarrantyException with a project-specific code. A separate path maps content metadata ids to the
 * project folders that hold them, using an XMLSELECT metadata search.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ContentContainer;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.common.services.DomainObjectMetaServiceCore;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.MetadataDescriptor;
import com.ralnoro.mfg.solutions.swa.core.content.WarrantyContentTree;
import com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.ObjectIdentityUtils;
import com.ralnoro.svcs.common.client.dao.omr.CurrentUserSessionContextProvider;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.content.folder.client.Folder;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectModifiedException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.framework.client.UserFolderType;
import com.ralnoro.svcs.content.framework.client.ValidationException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.text.SASDateTimeFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This implementation is a subset of the {@link DefaultContentContainerServiceImpl} for the
 * {@link ContentContainerService} interface, and specifically is for the {@link ProjectsService}.
 * 
 */
public class MetadataFolderBasedProjectsServiceImpl extends DefaultContentContainerServiceImpl
        implements ProjectsService {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    /**
     * Used only by getProjectsForUser, to list the child folders of the project root.
     */
    private NavigationService navigationService;
    
    /**
     * Supplies the session for the metadata search in getContainingProjectsbyContentMetadataIds;
     * if it is never set, that search runs with a null factory.
     */
    private UserSessionFactory userSessionFactory;

    /**
     * Read only by updateProject, to load the analysis metadata whose stored folder path must
     * follow a rename.
     */
    private DomainObjectMetaServiceCore domainObjectMetaServiceCore;

    public void setNavigationService(NavigationService navigationService) {
        this.navigationService = navigationService;
    }

    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    /**
     * Keeps the reference in this class's own field, which is the one updateProject reads.
     */
    @Override
    public void setDomainObjectMetaServiceCore(DomainObjectMetaServiceCore domainObjectMetaServiceCore) {
        this.domainObjectMetaServiceCore = domainObjectMetaServiceCore;
    }

    /**
     * Returns the root folder for the user's projects.
     * 
     * @param createIfDoesNotExists
     *            if the folder does not exist in the repository create the folder
     * @param forUserName
     *            the user to return the root folder for
     * @return the root folder for the user's projects, returns NULL if no collection exists and the
     *         creation flag is set to false
     * @throws ObjectNotFoundException
     * @throws ObjectExistsException
     * @throws ValidationException
     * @throws WarrantyException
     */
    protected Folder getRootForUsersProjects(boolean createIfDoesNotExists, String forUserName)
            throws ObjectNotFoundException,
            ObjectExistsException, ValidationException, WarrantyException {
        Folder usersMyFolder = getUsersMyFolder();

        // The caller's own my-folder is fetched only so its path can serve as a template for the
        // target user's path.
        Folder currentUsersMyFolder = folderService.getUserFolder(UserFolderType.MY_FOLDER, true);

        String currentUserId = ThreadLocalUtil.getUserId();
        String desiredUserId = forUserName;

        // When forUserName equals the thread's user id, both ids passed to swapUserInPath are the
        // same.
        String newPath = swapUserInPath(currentUsersMyFolder.getPath(), currentUserId, desiredUserId);

        // A null result here skips the whole lookup, and the method then returns null even when
        // createIfDoesNotExists is true.
        usersMyFolder = getUserMyFolder(desiredUserId, newPath);

        Folder projectsRootFolder = null;
        if (usersMyFolder != null) {
            // The root folder name is configuration-driven, so the path is formed as <my-folder
            // path> + "/" + <root name>.
            String projectRootFolderName = contentLocationService.getProjectRootLocationName();
            projectsRootFolder = folderService.getFolderByPath(usersMyFolder.getPath() + "/"
                    + projectRootFolderName, 28L);
            // The root is created only when it is missing and the caller asked for creation;
            // otherwise the null from the lookup is returned.
            if (projectsRootFolder == null && createIfDoesNotExists) {
                projectsRootFolder = folderService.createFolder(usersMyFolder,
                        projectRootFolderName, projectRootFolderName);
            }
        }
        // Null is returned in two cases: the user's my-folder could not be resolved, or the root
        // is absent and creation was not requested.
        return projectsRootFolder;
    }

    /**
     * Returns the root folder for the user's projects.
     * 
     * @param createIfDoesNotExists
     *            if the folder does not exist in the repository create the folder
     * @return the root folder for the user's projects, returns NULL if no collection exists and the
     *         creation flag is set to false
     * @throws ObjectNotFoundException
     * @throws ObjectExistsException
     * @throws ValidationException
     * @throws WarrantyException
     */
    protected Folder getRootForUsersProjects(boolean createIfDoesNotExists)
            throws ObjectNotFoundException,
            ObjectExistsException, ValidationException, WarrantyException {

        // Resolves against the user bound to the current thread.
        String currentUserId = ThreadLocalUtil.getUserId();

        return getRootForUsersProjects(createIfDoesNotExists, currentUserId);
    }

    @Override
    public WarrantyProject createProject(WarrantyProject project, String forUserName)
            throws WarrantyException {
        // The name becomes the folder name, so it is checked before any repository call; a null
        // description is passed through as it is.
        if (project.getName() == null) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_INVALID_DESCRIPTOR,
                    "Project name cannot be null, error creating project=" + project);
        }
        try {
            // Passing true means the first project a user creates also creates that user's project
            // root.
            Folder projectsRootFolder = getRootForUsersProjects(true, forUserName);
            // The folder name is the project name and the folder description is the project
            // description.
            Folder createdProject = folderService.createFolder(projectsRootFolder,
                    project.getName(), project.getDesc());
            // The path is written onto the caller's own object, and that same instance is
            // returned.
            project.setPath(createdProject.getPath());
            return project;
        } catch (ObjectNotFoundException e) {
            logger.error("Error creating project =" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_CREATION_FAILED,
                    "Error creating project=" + project, e);
        } catch (ObjectExistsException e) {
            // A duplicate name gets its own code, PROJECT_ALREADY_EXISTS, so callers can tell it
            // apart from other creation failures.
            logger.error("A project by the name already exists, error creating project ="
                    + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_ALREADY_EXISTS,
                    "A project by the name already exists, error creating project=" + project,
                    e);
        } catch (ValidationException e) {
            logger.error("Error creating project =" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_INVALID_DESCRIPTOR,
                    "Error creating project =" + project, e);
        }
    }

    @Override
    public void deleteProject(WarrantyProject project) throws WarrantyException {
        // Deletion always targets the current thread user's projects, because getProjectFolder
        // resolves against that user.
        try {
            // get the folder first
            Folder projectFolder = getProjectFolder(project);
            // A project with no folder, or a user with no project root, makes this a silent no-op.
            if (projectFolder != null) {
                // if it has children do not delete for safety
                if (folderService.hasChildren(projectFolder)) {
                    logger.error("Could not delete the project " + project
                                    + " since the project is not empty");
                    throw new WarrantyException(
                            WarrantyCommonExceptionCode.SWA_PROJECT_DELETION_FAILED,
                            "Error deleting project=" + project);
                }
                folderService.deleteFolder(projectFolder);
            }
        } catch (ObjectNotFoundException e) {
            logger.error("Error deleting project =" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_DELETION_FAILED,
                    "Error deleting project=" + project, e);
        }
    }

    /**
     * Resolves a project by name under the current thread user's root and never creates the root.
     * It returns null when that root does not exist.
     */
    private Folder getProjectFolder(WarrantyProject project) throws WarrantyException {
        if (project.getName() == null) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_INVALID_DESCRIPTOR,
                    "Project name cannot be null, project=" + project);
        }
        try {
            // Passing false keeps lookups from creating a project root as a side effect.
            Folder projectsRootFolder = getRootForUsersProjects(false,
                    ThreadLocalUtil.getUserId());
            if (projectsRootFolder == null) {
                // could not find the root for project, nothing can be returned here
                return null;
            }
            String projectsRootPath = projectsRootFolder.getPath();
            // The project path is the root path plus "/" plus the project name, so the lookup
            // relies on folder name matching project name, as createProject sets it up.
            Folder projectFolder = folderService.getFolderByPath(projectsRootPath + "/"
                    + project.getName(), 28L);
            return projectFolder;
        } catch (ObjectNotFoundException e) {
            logger.error("Error finding the project=" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_FIND_FAILED,
                    "Error finding the project=" + project, e);
        } catch (ObjectExistsException e) {
            logger.error("An unexpected error has occurred finding project=" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_FIND_FAILED,
                    "An unexpected error has occurred finding project " + project, e);
        } catch (ValidationException e) {
            logger.error("An unexpected error has occurred finding project=" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_FIND_FAILED,
                    "An unexpected error has occurred finding project " + project, e);
        }
    }

    @Override
    public WarrantyProject updateProject(WarrantyProject project, WarrantyProject newDefinition)
            throws WarrantyException {
        try {
            // get the folder first
            Folder projectFolder = getProjectFolder(project);
            if (projectFolder != null) {
                // The comparison ignores case, so a rename that only changes case (for example
                // "Brakes" to "brakes") is skipped.
                if (!project.getName().equalsIgnoreCase(newDefinition.getName())) {
                    // The listing is read before the rename, while the old project name still
                    // resolves through getContentContainerFolder.
                    Collection<ContentDescriptor> contentListing = getContentListing(project);
                    List<String> analysisIds = new ArrayList<String>();
                    for (ContentDescriptor contentDescriptor : contentListing) {
                        analysisIds.add(contentDescriptor.getId());
                    }
                    // The contained ids are looked up as ANALYSIS domain objects, so this step
                    // collects only the metadata of those objects.
                    List<DomainObjectMeta> contentbjects = domainObjectMetaServiceCore
                            .getDomainObjectList("ANALYSIS", analysisIds);

                    // The renamed folder replaces the local reference, so the path update and the
                    // description update below both work on the new folder state.
                    projectFolder = folderService.renameFolder(projectFolder,
                            newDefinition.getName());
                    // Stored folder paths of the collected objects are pointed at the renamed
                    // folder. Without this they would keep the old path.
                    domainObjectMetaService.updateFolderPathForObjects(contentbjects,
                            projectFolder);
                    // Only a rename sets the path on newDefinition; when the name is unchanged,
                    // its path is left as the caller gave it.
                    newDefinition.setPath(projectFolder.getPath());
                }
                // The description is updated when the old one is null and the new one is not, or
                // when the old one is non-null and differs ignoring case. A new null also counts
                // as different, since equalsIgnoreCase(null) is false. Two nulls, or "Rear axle"
                // to "rear axle", cause no update.
                if ((project.getDesc() == null && newDefinition.getDesc() != null)
                        || (project.getDesc() != null && !project.getDesc().equalsIgnoreCase(
                                newDefinition.getDesc()))) {
                    projectFolder.setDescription(newDefinition.getDesc());
                    projectFolder = folderService.updateFolder(projectFolder);
                }
            }
            // When no folder was found, newDefinition is returned as given and nothing in the
            // repository changes.
            return newDefinition;
        } catch (ObjectNotFoundException e) {
            logger.error("Error finding the project=" + project, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_FIND_FAILED,
                    "Error finding the project=" + project, e);
        } catch (ObjectModifiedException e) {
            logger.error("Error updating the project definition of project=" + project
                    + " to " + newDefinition, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_UPDATE_FAILED,
                    "Error updating the project definition of project=" + project + " to "
                            + newDefinition, e);
        } catch (ValidationException e) {
            logger.error("Error updating the project definition of project=" + project
                    + " to " + newDefinition, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_UPDATE_FAILED,
                    "Error updating the project definition of project=" + project + " to "
                            + newDefinition, e);
        } catch (Exception e) {
            logger.error("Error updating the project definition of project=" + project
                    + " to " + newDefinition, e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.SWA_PROJECT_UPDATE_FAILED, e.getMessage(), e);
        }
    }

    @Override
    public WarrantyProject createProject(WarrantyProject project) throws WarrantyException {
        String currentUserId = ThreadLocalUtil.getUserId();
        // Delegates with the thread's user id, so the project lands under the caller's own root.
        return createProject(project, currentUserId);
    }

    @Override
    public List<WarrantyProject> getProjectsForCurrentUser() throws WarrantyException {
        String currentUserId = ThreadLocalUtil.getUserId();
        return getProjectsForUser(currentUserId);
    }

    @Override
    public WarrantyContentTree<ContentDescriptor> getContentWithRelationships(
            WarrantyProject project) throws WarrantyException {
        // Takes the superclass's relationship tree unchanged.
        return super.getContentWithAnalysisRelationships(project);
    }

    @Override
    protected FolderInterface getContentContainerFolder(ContentContainer contentContainer)
            throws WarrantyException {
        // The lookup starts from the location service's projects container and not from the
        // per-user root path built by getRootForUsersProjects.
        FolderInterface allProjectsLocation = contentLocationService
                .getContainerForUsersProjects();
        String projectName = contentContainer.getName();
        logger.info("Getting project reference using name=" + contentContainer.getName());
        FolderInterface projectLocation;
        try {
            // The subfolder is matched by container name, which is why updateProject reads content
            // before renaming.
            projectLocation = allProjectsLocation.getSubfolder(projectName);
        } catch (ServiceException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED,
                    "Error fetching the project location", e);
        } catch (RemoteException e) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED,
                    "Error fetching the project location", e);
        }
        // A missing project is reported as an error here, whereas getProjectFolder returns null
        // for the same case.
        if (projectLocation == null) {
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED,
                    "Could not find a project with details=" + contentContainer);
        }
        return projectLocation;
    }

    /**
     * Returns the associated list of WarrantyProjects for the passed in user name.
     * <p>
     * The list includes every project that the user has as a valid project.
     * 
     * @param forUserName
     *            the name of the user
     * @return the list of projects for the user, returns an empty list if no project structure
     *         exists, never returns NULL.
     * @throws WarrantyException
     */
    @Override
    public List<WarrantyProject> getProjectsForUser(String forUserName)
            throws WarrantyException {
        // The immutable empty list is returned when the project root or its child list is absent.
        List<WarrantyProject> returnList = Collections.emptyList();
        try {
            // Listing never creates the root; a user with no projects yet gets an empty list.
            Folder projectsRoot = getRootForUsersProjects(false, forUserName);
            if (projectsRoot != null) {
                // The root folder is turned into a navigation node through its object identity,
                // and only its children of type "Folder" are listed. Each of those children is
                // reported as one project.
                NavigationNode projectsRootNode = navigationService.getObjectById(ObjectIdentityUtils
                        .createObjectIdentity(projectsRoot));
                List<NavigationNode> children = navigationService.getChildrenOfTypes((ContainerNode) projectsRootNode,
                        new String[] {"Folder"});
                if (children != null) {
                    // A non-null child list always yields a new mutable list, even when it holds
                    // no children.
                    returnList = new ArrayList<WarrantyProject>();
                    for (NavigationNode navigationNode : children) {
                        ContentComponent projectFolder = navigationNode
                                .getContentObject();
                        MetadataDescriptor wp = new MetadataDescriptor();
                        wp.setId(projectFolder.getId());
                        wp.setName(projectFolder.getName());
                        // The path comes from the navigation node and not from the folder object.
                        wp.setPath(navigationNode.getNavigationPath());
                        wp.setDesc(projectFolder.getDescription());
                        // Each entry is marked with IS_PROJECT set to "true".
                        wp.setAttributeValue("IS_PROJECT", Boolean.TRUE.toString());
                        // Creation and modification times are converted from Java epoch
                        // milliseconds with SASDateTimeFormat.
                        wp.setCreatedDate(SASDateTimeFormat.javaDateToSASDateTime(projectFolder
                                .getCreationDate().getTime()));
                        wp.setModifiedDate(SASDateTimeFormat
                                .javaDateToSASDateTime(projectFolder.getModifiedDate()
                                        .getTime()));
                        returnList.add(wp);
                    }
                }
            }
            return returnList;
        } catch (ObjectNotFoundException e) {
            logger.error("Error fetching the user's projects ", e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_LISTING_FAILED,
                    "Error fetching the user's projects", e);
        } catch (ObjectExistsException e) {
            logger.error("Error fetching the user's projects ", e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_LISTING_FAILED,
                    "Error fetching the user's projects", e);
        } catch (ValidationException e) {
            logger.error("Error fetching the user's projects ", e);
            throw new WarrantyException(
                    WarrantyCommonExceptionCode.PROJECT_LISTING_FAILED,
                    "Error fetching the user's projects", e);
        }
    }

    @Override
    public ContentDescriptor getContent(String contentName, String contentType, WarrantyProject project)
            throws WarrantyException {
        // A null project, a null listing or no match all give null rather than an exception.
        if (project != null) {
            Collection<ContentDescriptor> contentListing = getContentListing(project);
            if (contentListing != null) {
                for (ContentDescriptor contentDescriptor : contentListing) {
                    // This is a linear scan. Entries with a null name or type are skipped, name
                    // and type both match ignoring case, and the first match is returned.
                    if (contentDescriptor != null
                            && contentDescriptor.getName() != null
                            && contentDescriptor.getType() != null
                            && contentDescriptor.getName().equalsIgnoreCase(contentName)
                            && contentDescriptor.getType().equalsIgnoreCase(contentType)) {
                        return contentDescriptor;
                    }
                }
            }

        }
        return null;
    }

    @Override
    public Map<String, WarrantyProject> getContainingProjectsbyContentMetadataIds(Collection<String> contentMetadataIds)
            throws WarrantyException {
        // A null or empty id collection returns the immutable empty map without running a search.
        Map<String, WarrantyProject> returnMap = Collections.emptyMap();
        if (contentMetadataIds != null && !contentMetadataIds.isEmpty()) {
            returnMap = new HashMap<String, WarrantyProject>();
            String xmlSelectForContentIds = getXMLSelectForContentIds(contentMetadataIds);

            // A new template and session provider are built on every call, tied to the injected
            // session factory.
            MetadataTemplate metadataTemplate = new MetadataTemplate();

            CurrentUserSessionContextProvider sessionContextProvider = new CurrentUserSessionContextProvider();
            sessionContextProvider.setUserSessionFactory(userSessionFactory);

            metadataTemplate.setUserSessionContextProvider(sessionContextProvider);

            // All ids go into one search request, built by getXMLSelectForContentIds.
            List<MetadataInterface> miObjects = metadataTemplate
                    .searchMetadataObjects(xmlSelectForContentIds);

            // One failing object aborts the whole call with an exception, and no partial map is
            // returned.
            for (MetadataInterface metadataInterface : miObjects) {
                try {
                    // The key is the repository id reported by each found object, and every object
                    // maps to its parent folder as its project.
                    String metadataId = metadataInterface.getReposId();
                    FolderInterface folderInterface = metadataInterface.getParent();
                    String projectName = folderInterface.getName();
                    String projectPath = folderInterface.getPath();

                    // Each descriptor carries only name, path and the warranty-project type; id
                    // and dates are not filled.
                    WarrantyProject project = new MetadataDescriptor();
                    project.setName(projectName);
                    project.setPath(projectPath);
                    project.setType(ContentServiceCoreImpl.ContentContainerTreeNodeType.WARRANTY_PROJECT.getType());
                    // Objects that report the same repository id overwrite each other, and the
                    // last one wins.
                    returnMap.put(metadataId, project);
                } catch (ServiceException e) {
                    logger.error("Error fetching metadata object " + metadataInterface, e);
                    throw new WarrantyException(
                            WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED,
                            "Error fetching the information for " + metadataInterface);
                } catch (RemoteException e) {
                    logger.error("Error fetching metadata object " + metadataInterface, e);
                    throw new WarrantyException(
                            WarrantyCommonExceptionCode.CONTENT_FETCH_FAILED,
                            "Error fetching the information for " + metadataInterface);
                }
            }
        }
        return returnMap;
    }

    private static String getXMLSelectForContentIds(Collection<String> metadataIds) {
        String SEARCH_CRITERIA_PLACE_HOLDER = "search_criteria";

        String searchCriteria = "<XMLSELECT search=\"Document["
                + SEARCH_CRITERIA_PLACE_HOLDER + "] \" />";

        StringBuilder searchCriteriaBuilder = new StringBuilder();
        // The flag puts " or " before every id except the first.
        boolean isFirstElement = true;
        for (String id : metadataIds) {
            if (!isFirstElement) {
                searchCriteriaBuilder.append(" or ");
            }
            searchCriteriaBuilder.append("@Id='");
            // The id is inserted verbatim between single quotes.
            searchCriteriaBuilder.append(id);
            searchCriteriaBuilder.append('\'');
            isFirstElement = false;
        }

        // The placeholder occurs once in the template, so the replace fills exactly the bracketed
        // predicate.
        searchCriteria = searchCriteria.replace(SEARCH_CRITERIA_PLACE_HOLDER,
                searchCriteriaBuilder.toString());

        return searchCriteria;
    }

}
