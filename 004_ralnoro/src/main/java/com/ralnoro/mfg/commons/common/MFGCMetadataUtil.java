package com.ralnoro.mfg.commons.common;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.work.misc.WorkExceptionCode;
import com.ralnoro.mfg.commons.work.pkg.dto.LogicalServerMetadata;
import com.ralnoro.mfg.commons.work.util.WorkSpringBeanLocator;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Lookups against the user's foundation metadata repository. Most failures, including
 * duplicate-match errors thrown inside, reach callers wrapped in MfgCommonsException.
 */
public class MFGCMetadataUtil {
  private static MfgCommonsLogger logger = LoggerUtil.getLogger(MFGCMetadataUtil.class);

  private static final String FILTER_NAME = "Name";
  private static final String FILTER_ID = "ID";

  /**
   * This method harvests the logical server definitions for a given server context.
   * 
   * @param targetServerContextName
   *          the name of the server context to harvest the logical server definitions for
   * @return List of LogicalServerMetadata objects captured for the pooled workspace, non-pooled workspace and
   *         stored process servers of the specified server context
   * @throws MfgCommonsException
   *           if any exception occurs
   */
  public static List<LogicalServerMetadata> harvestLogicalServerDefinitions(String targetServerContextName) throws MfgCommonsException {
    List<LogicalServerMetadata> logicalServers = new ArrayList<LogicalServerMetadata>();

    try {
      // The search runs as the SAS admin user context, not as the calling user.
      UserContextInterface uci = WorkSpringBeanLocator.getPlatformServicesBean().getSasAdminUserContext();

      String serverContextName = null;

      // Get the list of other servers
      LogicalServerFilter filter = new LogicalServerFilter();

      setFilterRestrictionsAndTemplate(filter);
      List otherServers = getUserFoundationRepository(uci).search(filter);

      // This exception is caught below and wrapped, so callers see MfgCommonsException. A
      // non-empty search with no servers in the target context instead returns an empty list.
      if (otherServers.size() == 0) {
        String message = "No logical servers found in context";
        logger.error(message);
        throw new NoSuchElementException(message);
      }

      for (int i = 0; i < otherServers.size(); i++) {
        Object testObj = otherServers.get(i);
        // Results that are not logical servers are skipped.
        if (testObj instanceof LogicalServerInterface) {

          LogicalServerInterface logicalServer = (LogicalServerInterface) testObj;
          String logicalServerClassId = logicalServer.getClassIdentifier();
          String logicalServerName = logicalServer.getName();
          List serverContexts = logicalServer.getServed();

          // A server serving no context gets "" so the comparison below still works. Only the
          // first served context is considered.
          if ((serverContexts == null) || (serverContexts.size() == 0)) {
            serverContextName = "";
          } else {
            ServerContextInterface serverContext = (ServerContextInterface) serverContexts.get(0);
            serverContextName = serverContext.getName();
          }

          LogicalServerMetadata logicalServerMetadata = new LogicalServerMetadata(serverContextName, logicalServerName, logicalServerClassId);

          // If the server belongs to the target server context and is any of the three
          // server types, add the server to the list of servers.
          if (serverContextName.equalsIgnoreCase(targetServerContextName) && (logicalServerMetadata.isNonPooledWorkspaceServer() 
        		  || logicalServerMetadata.isPooledWorkspaceServer() || logicalServerMetadata.isStoredProcessServer())) {
            logicalServers.add(logicalServerMetadata);
          }
        }
      }

    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_RETRIEVE_LOGICAL_SERVER_DEFINITIONS,
          "Failed to harvest server parameters from server context", e);
    }

    return logicalServers;
  }

  /**
   * Returns the first OMI repository whose type is exactly "FOUNDATION". A null or unmatched
   * repository list throws RemoteException.
   */
  public static RepositoryInterface getUserFoundationRepository(final UserContextInterface user) throws RemoteException, ServiceException {
    OMIRepositoryInterface omiri = null;
    List<Object> l = user.getRepositories();
    if (l != null) {
      for (int i = 0; i < l.size(); i++) {
        Object o = l.get(i);
        if (o instanceof OMIRepositoryInterface) {
          OMIRepositoryInterface repo = (OMIRepositoryInterface) o;
          if (repo.getRepositoryType().equals("FOUNDATION")) {
            omiri = repo;
            break;
          }
        }
      }
    }
    if (omiri == null) {
      throw new RemoteException("Unable to locate a foundation repository");
    }
    return omiri;
  }

  /**
   * This utility method will return the resolved user name of the first primary identity of the user context passed in the
   * method argument, or null if no primary identity is found.
   *
   * @param userContext
   * @return Returns the first primary user login or null
   */
  public static String getPrimaryUserFullyResolvedLoginId(UserContextInterface userContext) {

    String loginId = null;

    // Every identity is cast to SimpleUserIdentity; any failure, including a null context, is
    // rethrown as RuntimeException. If no identity is primary, null is returned.
    try {

      List<UserIdentityInterface> userIdentities = userContext.getIdentities();
      Iterator<UserIdentityInterface> iter = userIdentities.iterator();
      while (iter.hasNext()) {
        UserIdentityInterface userIdentity = iter.next();
        if (((SimpleUserIdentity) userIdentity).isPrimary()) {
          loginId = userIdentity.getResolvedUserName();
          break;
        }
      }

      return loginId;
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("Failed to extract primary user login ID user context", e);
    }
  }

  /**
   * Finds a folder by name in the user's foundation repository.
   *
   * @param folderName
   * @param uci
   * @return the folder, or null if none is found
   * @throws Exception
   *           if any exception occurs
   */
  public static FolderInterface getFolderByName(String folderName, UserContextInterface uci) throws Exception {
    FolderInterface folderIfc;

    folderIfc = null;

    try {
      RepositoryInterface reposIfc = getUserFoundationRepository(uci);

      // Now, narrow the search...
      Filter filter = new Filter(FILTER_NAME, 0, folderName);

      filter.setType("Tree");
      List folderList = reposIfc.search(filter);

      // ...it's an error if we find two folders with the same name
      if (folderList.size() > 1) {
        String message = MessageFormat.format("The folder named {0} was found two or more times.", folderName);
        throw new RuntimeException(message);
      } else if (folderList.size() == 1) {
        folderIfc = (FolderInterface) folderList.get(0);
      }
    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_FIND_FOLDER_WITH_NAME, "Failed to find folder with name [" + folderName + "}", e);
    }

    return folderIfc;
  }

  /**
   * Finds a folder by its metadata ID in the user's foundation repository.
   *
   * @param uci
   * @param folderOmrId
   * @return the folder, or null if none is found
   * @throws Exception
   *           if any exception occurs
   */
  public static FolderInterface getFolderByOmrId(UserContextInterface uci, String folderOmrId) throws Exception {
    FolderInterface folderIfc;

    folderIfc = null;

    try {
      RepositoryInterface reposIfc = getUserFoundationRepository(uci);

      // Now, narrow the search...
      Filter filter = new Filter(FILTER_ID, 0, folderOmrId);

      filter.setType("Tree");
      List folderList = reposIfc.search(filter);

      // ...it's an error if we find two folders with the same ID
      if (folderList.size() > 1) {
        String message = MessageFormat.format("The folder with ID {0} was found two or more times.", folderOmrId);
        throw new RuntimeException(message);
      } else if (folderList.size() == 1) {
        folderIfc = (FolderInterface) folderList.get(0);
      }
    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_FIND_FOLDER_WITH_OMR_ID, "Failed to find folder with ID [" + folderOmrId + "}", e);
    }

    return folderIfc;
  }

  public static FolderInterface getFolderByFullPath(UserContextInterface uci, String folderPath) throws MfgCommonsException {
    return getFolderByFullPath(uci, folderPath, null);
  }

  public static FolderInterface getFolderByFullPath(UserContextInterface uci, String folderPath, StringBuffer finalTokenRetriever)
      throws MfgCommonsException {
    FolderInterface folder = null;

    try {
      // StringTokenizer skips empty tokens, so "/Shared Data//Reports/" gives ["Shared Data",
      // "Reports"]. A path with no names fails at tokens[0], and that failure is wrapped below.
      StringTokenizer st = new StringTokenizer(folderPath, "/");
      String[] tokens = new String[st.countTokens()];

      for (int i = 0; i < tokens.length; i++) {
        tokens[i] = st.nextToken();
      }

      String rootFolderName = tokens[0];
      if (finalTokenRetriever != null && tokens.length < 2) {
        throw new IllegalArgumentException("No parent folder under path [" + folderPath + "]");
      }
      RepositoryInterface reposIfc = getUserFoundationRepository(uci);

      folder = reposIfc.getRootFolder(rootFolderName);
      if (folder == null) {
        throw new IllegalArgumentException("Failed to find root folder under path [" + folderPath + "]");
      }

      // when the final token is requested, it is returned instead of traversed
      int folderCount = tokens.length - ((finalTokenRetriever != null) ? 1 : 0);

      for (int i = 1; i < folderCount; i++) {
        String subFolderName = tokens[i];

        folder = folder.getSubfolder(subFolderName);
        if (folder == null) {
          throw new IllegalArgumentException("Failed to find folder [" + subFolderName + "] under path [" + folderPath + "]");
        }
      }

      // The final name is appended to whatever the buffer already holds.
      if (finalTokenRetriever != null) {
        finalTokenRetriever.append(tokens[tokens.length - 1]);
      }

    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_TRAVERSE_FOLDER_PATH, "Failed to traverse folder path [" + folderPath + "]", e);
    }

    return folder;
  }

  /**
   * Get a group by name.
   *
   * @param groupName
   * @param reposIfc
   * @return the group, or null if none is found
   * @throws Exception
   *           if any exception occurs
   */
  public static IdentityGroupInterface getGroup(String groupName, RepositoryInterface reposIfc) throws Exception {
    IdentityGroupInterface groupIfc;

    groupIfc = null;

    try {
      // Now, narrow the search...
      Filter filter = new Filter(FILTER_NAME, 0, groupName);

      filter.setType("IdentityGroup");
      List groupList = reposIfc.search(filter);

      // ...it's an error if we find two groups with the same name
      if (groupList.size() > 1) {
        String message = MessageFormat.format("The group named {0} was found two or more times.", groupName);
        throw new RuntimeException(message);
      } else if (groupList.size() == 1) {
        groupIfc = (IdentityGroupInterface) groupList.get(0);
      }
    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_FIND_GROUP_WITH_NAME, "Failed to find group with name [" + groupName + "}", e);
    }

    return groupIfc;
  }

  /**
   * Get the Identity instance associated with the UserContext for the user.
   *
   * @param reposIfc
   * @param uci
   * @return the user's identity
   * @throws MfgCommonsException
   *           if any exception occurs
   */
  public static IdentityInterface getIdentity(RepositoryInterface reposIfc, UserContextInterface uci) throws MfgCommonsException {
    IdentityInterface identIfc;

    identIfc = null;

    try {
      // The identity comes from the session's user context rather than directly from uci.
      SessionContextInterface sctx = uci.getSessionContext();
      UserContextInterface uctx = sctx.getUserContext();
      identIfc = uctx.getPerson();
    } catch (Exception e) {
      throw new MfgCommonsException(WorkExceptionCode.WEC_FAILED_TO_RETRIEVE_IDENTITY_FOR_USER_CONTEXT,
          "Failed to retrieve identity for user context", e);
    }

    return identIfc;
  }

  private static void setFilterRestrictionsAndTemplate(final Filter filter) {
    List<String> protocolList = new ArrayList<String>();
    protocolList.add("omi");
    filter.setProtocols(protocolList);

    // Asks the server to return trees, properties and external identities with each logical server
    // found.
    String template = "<Templates>\n" + "  <Document>\n" + "    <Trees/>\n" + "    <Properties/>\n" + "    <ExternalIdentities/>\n"
        + "  </Document>\n" + "</Templates>";
    filter.setOMRTemplate(template);
  }
}
