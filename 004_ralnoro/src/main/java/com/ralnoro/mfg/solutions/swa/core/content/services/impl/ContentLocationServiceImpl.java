/*
 * Works out where content lives in the metadata repository: root folder names, shared folder paths
 * taken from configuration, and the folder objects behind those paths. The shared analyses, data
 * selections and data selection templates paths are all read through one helper that rejects
 * missing or blank values, and the content-type lookups map each type onto one of those three
 * paths. Folder lookups add a leading slash to the path and query a metadata template under the
 * current user's session. The user's own projects container is found differently, through the
 * logged-in user's MyFolder home and the configured or default projects root name. Both
 * collaborators arrive through setters and are shared by every later call.
 */
package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import static com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode.CONTENT_LOCATION_FETCH_FAILED;
import static com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode.SWA_INVALID_CONFIGURATION;
import static com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode.SWA_INVALID_CONTENT_TYPE;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAConfigurationService.ConfigPropertyConstant;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService.SWAContentType;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.dao.omr.CurrentUserSessionContextProvider;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.rmi.RemoteException;

/**
 * {@link ContentLocationService} implementation class
 * 
 */
public class ContentLocationServiceImpl implements ContentLocationService {

    /**
     * Logger
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    /**
     * The default location for projects
     */
    private static final String DEFAULT_PROJECTS_LOCATION = "Projects";

    /**
     * Used only by getFolderByPath, which wires it into a fresh session context provider on every
     * lookup, so it has to be set before any folder is resolved by path.
     */
    private UserSessionFactory userSessionFactory;

    /**
     * Source of the projects root name and the three shared paths; the name and path methods use
     * it, and so do the container methods that call them.
     */
    private SWAConfigurationService swaConfigurationService;

    /**
     * @param userSessionFactory
     *            the userSessionFactory to set
     */
    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    /**
     * @param swaConfigurationService
     *            the swaConfigurationService to set
     */
    public void setSwaConfigurationService(SWAConfigurationService swaConfigurationService) {
        this.swaConfigurationService = swaConfigurationService;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getProjectRootLocationName()
     */
    @Override
    public String getProjectRootLocationName() {
        // The "if available" lookup lets an unset property fall through to the default instead of
        // failing.
        String projectsRoot = swaConfigurationService.getPropertyIfAvailable(ConfigPropertyConstant.PROJECTS_ROOT_LOCATION);
        // Both null and whitespace-only values fall back, for example "  " trims to length 0, so
        // "Projects" is returned; a configured value is returned untrimmed.
        if (projectsRoot != null && projectsRoot.trim().length() > 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("Using the configured projects root location=" + projectsRoot);
            }
            return projectsRoot;
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Using the default projects root location=" + projectsRoot);
            }
            return DEFAULT_PROJECTS_LOCATION;
        }
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getDataSelectionsRootLocationName()
     */
    @Override
    public String getDataSelectionsRootLocationName() {
        
        // Fixed name, not read from configuration, unlike the projects root.
        return "DataSelections";
    }

    /**
     * Reads the shared path configured against the given property and fails if it is missing or blank.
     */
    private String getSharedPath(SWAConfigurationService.ConfigPropertyConstant configPropertyConstant)
            throws WarrantyException {
        // Fetch from config
        String sharedPath = null;
        // Any configuration failure is rewrapped as SWA_INVALID_CONFIGURATION with the property
        // key, and the original error is kept as the cause.
        try {
            sharedPath = swaConfigurationService.getProperty(configPropertyConstant);
        } catch (WarrantyException e) {
            throw new WarrantyException(SWA_INVALID_CONFIGURATION,
                    "Could not find a path configured for shared types against " + configPropertyConstant.getKey(), e);
        }
        // A lookup that succeeds but yields null or only whitespace is rejected the same way, so
        // callers never receive an empty path; a valid value such as " Shared/Analyses " is
        // returned as is, without trimming.
        if (sharedPath == null || sharedPath.trim().length() <= 0) {
            logger.warn("The path configured against '" + configPropertyConstant.getKey() + "' is invalid, path="
                    + sharedPath);
            throw new WarrantyException(SWA_INVALID_CONFIGURATION,
                    "Could not find a path configured for shared types against " + configPropertyConstant.getKey());
        }
        return sharedPath;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedAnalysisPath()
     */
    @Override
    public String getSharedAnalysisPath() throws WarrantyException {
        // Errors from the helper propagate unchanged; this method only adds debug logging.
        String sharedPath = getSharedPath(ConfigPropertyConstant.SHARED_ANALYSES_PATH);
        if (logger.isDebugEnabled()) {
            logger.debug("Using the path='" + sharedPath + "' for shared analyses");
        }
        return sharedPath;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getContainerForUsersProjects()
     */
    @Override
    public FolderInterface getContainerForUsersProjects() throws WarrantyException {
        // Stays null unless MyFolder exists and holds a subfolder named by
        // getProjectRootLocationName, for example "Projects" when nothing is configured.
        FolderInterface projectsDefaultLocation = null;
        UserContextInterface uci;
        try {
            // define namespace for logged in user
            uci = WorkSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext();
            ServerInterface server = uci.getAuthServer();
            // get MyFolder home
            FolderInterface myFolder = server.getHomeFolder(null, UserFolderType.MYFOLDER, null);
            if (myFolder != null) {
                projectsDefaultLocation = myFolder.getSubfolder(getProjectRootLocationName());
            }

            // A missing home folder and a missing projects subfolder are reported by the same
            // error, and the message records which of the two was null.
            if (myFolder == null || projectsDefaultLocation == null) {
                throw new WarrantyException(CONTENT_LOCATION_FETCH_FAILED,
                        "Error fetching the project location, myFolder=" + myFolder + ", projectsDefaultLocation="
                                + projectsDefaultLocation);
            }
            return projectsDefaultLocation;
        } catch (MfgCommonsException e) {
            throw new WarrantyException(CONTENT_LOCATION_FETCH_FAILED, "Error fetching the project location", e);
        } catch (ServiceException e) {
            throw new WarrantyException(CONTENT_LOCATION_FETCH_FAILED, "Error fetching the project location", e);
        } catch (RemoteException e) {
            throw new WarrantyException(CONTENT_LOCATION_FETCH_FAILED, "Error fetching the project location", e);
        }
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedContainerForType(com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService.SWAContentType)
     */
    @Override
    public FolderInterface getSharedContainerForType(SWAContentType contentType) throws WarrantyException {
        // The configured path is passed straight to getFolderByPath, so a path with no metadata
        // object gives null here, with no configuration error.
        return getFolderByPath(getSharedContainerPathForType(contentType));
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedContainerPathForType(com.ralnoro.mfg.solutions.swa.core.content.services.ContentContainerService.SWAContentType)
     */
    @Override
    public String getSharedContainerPathForType(SWAContentType contentType) throws WarrantyException {
        if (contentType != null) {
            // ANALYSIS and GENERIC_CONTENT share the analyses path; every type not listed below,
            // and null, ends at the SWA_INVALID_CONTENT_TYPE exception.
            if (contentType == SWAContentType.ANALYSIS || contentType == SWAContentType.GENERIC_CONTENT) {
                return getSharedAnalysisPath();
            } else if (contentType == SWAContentType.DATA_SELECTION) {
                return getSharedDataSelectionsPath();
            } else if (contentType == SWAContentType.DATA_SELECTION_TEMPLATE) {
                return getSharedDataSelectionTemplatesPath();
            }
        }
        throw new WarrantyException(SWA_INVALID_CONTENT_TYPE, "Invalid content type passed, contentType="
                + contentType);
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedDataSelectionTemplatesPath()
     */
    @Override
    public String getSharedDataSelectionTemplatesPath() throws WarrantyException {
        // Same validation as the other shared paths; only the property key and the log text
        // differ.
        String sharedPath = getSharedPath(ConfigPropertyConstant.SHARED_DATASELECTION_TEMPLATES_PATH);
        if (logger.isDebugEnabled()) {
            logger.debug("Using the path='" + sharedPath + "' for data selection templates");
        }
        return sharedPath;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedContainerPathForType(java.lang.String)
     */
    @Override
    public String getSharedContainerPathForType(String contentType) throws WarrantyException {
        // Converts the raw type value first; a value that matches no SWAContentType is rejected
        // here, so the typed overload below only ever gets a non-null type.
        SWAContentType fromTypeValue = SWAContentType.fromTypeValue(contentType);
        if (fromTypeValue == null) {
            throw new WarrantyException(SWA_INVALID_CONTENT_TYPE, "Invalid content type passed, contentType="
                    + contentType);
        }
        return getSharedContainerPathForType(fromTypeValue);
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedDataSelectionsPath()
     */
    @Override
    public String getSharedDataSelectionsPath() throws WarrantyException {
        // A missing or blank SHARED_DATASELECTIONS_PATH fails with SWA_INVALID_CONFIGURATION.
        String sharedPath = getSharedPath(ConfigPropertyConstant.SHARED_DATASELECTIONS_PATH);
        if (logger.isDebugEnabled()) {
            logger.debug("Using the path='" + sharedPath + "' for shared data selections");
        }
        return sharedPath;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getSharedAnalysesContainer()
     */
    @Override
    public FolderInterface getSharedAnalysesContainer() throws WarrantyException {
        // Resolve the path to a folder
        String sharedAnalysisPath = getSharedAnalysisPath();
        // Configuration errors have already surfaced from getSharedAnalysisPath; the check below
        // covers a configured path that points at nothing.
        FolderInterface folder = getFolderByPath(sharedAnalysisPath);

        if (folder == null) {
            throw new WarrantyException(
                    SWA_INVALID_CONFIGURATION,
                    "The path configured for shared analyses folder does not seem to be valid, path="
                            + sharedAnalysisPath);
        }
        return folder;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getFolderByPath(java.lang.String)
     */
    @Override
    public FolderInterface getFolderByPath(String path) {
        // If the path does not start with '/', add one...
        if (path == null) {
            // Null is rejected before the slash check, which would otherwise fail on
            // path.startsWith.
            throw new IllegalArgumentException("Invalid path specified, path cannot be null");
        }
        if (!path.startsWith("/")) {
            // Repository paths are absolute, so "Shared/Analyses" becomes "/Shared/Analyses",
            // while "/Shared/Analyses" is left unchanged.
            path = "/" + path;
        }
        // A new template and session provider are built on each call, so the lookup runs under
        // whichever user session the injected factory supplies at that moment.
        MetadataTemplate metadataTemplate = new MetadataTemplate();
        CurrentUserSessionContextProvider sessionContextProvider = new CurrentUserSessionContextProvider();
        sessionContextProvider.setUserSessionFactory(userSessionFactory);
        metadataTemplate.setUserSessionContextProvider(sessionContextProvider);
        MetadataInterface metadataObjectByPath = metadataTemplate.getMetadataObjectByPath(path);
        if (metadataObjectByPath != null) {
            // The object at the path is assumed to be a folder; any other metadata type fails this
            // cast with ClassCastException.
            return (FolderInterface) metadataObjectByPath;
        }
        return null;
    }

    /**
     * @see com.ralnoro.mfg.solutions.swa.core.content.services.ContentLocationService#getDataSelectionTemplatesRootLocationName()
     */
    @Override
    public String getDataSelectionTemplatesRootLocationName() {
        // Fixed name, like the data selections root; only the projects root can be configured.
        return "DataSelectionTemplates";
    } 
}
