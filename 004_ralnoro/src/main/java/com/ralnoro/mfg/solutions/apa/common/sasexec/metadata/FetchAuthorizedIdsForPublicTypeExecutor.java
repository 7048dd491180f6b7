package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

/**
 * 
 * Generic information service-based executor
 *
 * Fetches list of objects of the requested type by navigating
 * the relevant folder and finding only privileges and logins set to "authorized"
 *
 */
public class FetchAuthorizedIdsForPublicTypeExecutor extends InfoServiceExecutorBase {

  // inputs:
  private String objectType;

  // outputs:
  private List<String> authorizedIds;

  // static lock shared by all instances of this executor:
  private static Object                  lockObject                      = new Object();

  // setters for executor inputs:
  public void setObjectType(String objectType) {
    // Stores the type name as given; doExecute passes it unchanged to the folder lookup.
    this.objectType = objectType;
  }

  // getters for executor results:
  public List<String> getAuthorizedIds() {
    return authorizedIds;
  }

  public void doExecute() throws PAMException {
    // only one search runs at a time across all instances
    synchronized (lockObject) {
          // The result field is assigned inside the lock as well, so the lookup and the write
          // happen as one step with respect to other instances.
          authorizedIds = fetchAuthorizedIdsForPublicObjectType(user, objectType);
    }
  }

  /**
   * Any failure from the repository, folder or search step is rethrown as PAMException with the
   * original as its cause.
   */
  protected List<String> fetchAuthorizedIdsForPublicObjectType(UserContextInterface user, String objectType) throws PAMException {
    
    // fetches external identifiers from stub objects
    
    List<String> ids = null;
    
    try {
      RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
      FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, objectType, user);
      ids = PAMMetadataUtils.findAccessibleContentSmartObjectExternalIdsByType(reposIfc, objectParentFolder);
    }
    catch (Exception e) {
      // Unchecked exceptions are wrapped too, so callers only ever see PAMException from this
      // method.
      throw new PAMException("Failed to retrieve objects from metadata server", e);
    }
    return ids;
  }


}
