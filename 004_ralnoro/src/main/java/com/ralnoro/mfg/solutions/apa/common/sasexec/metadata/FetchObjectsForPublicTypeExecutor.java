/*
 * Loads the smart objects stored in the content folder of one of three supported public types for
 * the executing user. The base class's execute() sets the user context and then calls doExecute,
 * which delegates to fetchAuthorizedPublicTypeObjects. That method resolves the repository and
 * folder and stores the folder's object list in metadataObjects, which getObjects hands back.
 * Until a run succeeds, getObjects returns null.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubInterface;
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
public class FetchObjectsForPublicTypeExecutor extends InfoServiceExecutorBase {

  // inputs:
  private String                  objectType;

  // outputs:
  private List<BaseDocumentSmartObjectStubInterface> metadataObjects;

  // setters for executor inputs:


  public void setPublicType(String objectType) {
    this.objectType   = objectType;
  }


  // getters for executor results:

  public List<BaseDocumentSmartObjectStubInterface> getObjects() {
    return metadataObjects;
  }

  public void doExecute() throws PAMException {
      fetchAuthorizedPublicTypeObjects(user, objectType);
      return;
  }


  /**
   * Matching is case-insensitive, but each branch passes its own fixed spelling to
   * getContentFolder, so an input such as predictiveassetmaintenancetagexplorer still looks up the
   * canonically named folder. Any failure ends up as a PAMException with its cause attached,
   * including the unsupported-type IllegalArgumentException and a NullPointerException for a null
   * type.
   */
  protected void fetchAuthorizedPublicTypeObjects(UserContextInterface user, String objectType) throws PAMException {

    try {
      RepositoryInterface reposIfc = PAMMetadataUtils.getUserFoundationRepository(user);
      
      if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceDataSelectionDefinition")) {
        FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceDataSelectionDefinition", user);
        // The list is kept in the order the folder returns it; no sorting is applied.
        metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
      }
      
      else if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceAnalyticalCase")) {
        FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceAnalyticalCase", user);
        metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
      }
      
      else if (objectType.equalsIgnoreCase("PredictiveAssetMaintenanceTagExplorer")) {
        FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, "PredictiveAssetMaintenanceTagExplorer", user);
        metadataObjects = PAMMetadataUtils.getUnorderedFolderBasedSmartObjectList(reposIfc, objectParentFolder);
      }
      
      else {
        throw new IllegalArgumentException("unsupported public object type: " + objectType);
      }

    }
    catch (Exception e) {
      throw new PAMException("Failed to retrieve objects from metadata server", e);
    }
  }

}
