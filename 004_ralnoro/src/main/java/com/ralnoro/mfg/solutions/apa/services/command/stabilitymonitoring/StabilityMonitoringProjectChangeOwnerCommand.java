/*
 * Transfers ownership of a stability monitoring project from its current owner to a new one.
 * changeOwner loads the stored definition by the DTO's project id, writes the new owner and the
 * DTO's project name into it, and saves it. It then calls changeSmartObjectOwnership, which
 * resolves both owners to identity records and grants read, write and delete to the new owner. The
 * same call removes those privileges from the old owner and applies both changes in one share
 * update on the project's object. runCommand wraps the whole sequence.
 */
package com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectQueryExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.StabilityMonitoringProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectDefinitionDTO;

import java.util.ArrayList;
import java.util.List;

public class StabilityMonitoringProjectChangeOwnerCommand extends CommandBase
{

  /**
   * Supplies the project id, the current owner name and the project name; it must be set through
   * the constructor or the setter before the command runs.
   */
  private StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject;
  private String newOwnerName;

  public StabilityMonitoringProjectChangeOwnerCommand ()
  {}

  public StabilityMonitoringProjectChangeOwnerCommand (
        StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject, String newOwnerName)
  {
    this.stabilityMonitoringProject = stabilityMonitoringProject;
    this.newOwnerName = newOwnerName;
  }

  @Override
  protected void runCommand () throws PAMException
  {
    try{

      changeOwner ();

    }catch(Exception e){
      // The thrown PAMException carries only this fixed text, not the caught exception.
      throw new PAMException ( " Error while changing owner !!! ");
    }
  }


  public void changeOwner () throws Exception
  {
    StabilityMonitoringProjectDefinitionDAO stabilityMonitoringProjectDefinitionDAO =
                                              PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO();

    // Taken from the DTO before the update, because this is the owner whose privileges are removed
    // afterwards.
    String oldOwnerName = stabilityMonitoringProject.getPersonOmrName();

    StabilityMonitoringProjectDefinition existingStabilityMonitoringDefinition =
                           stabilityMonitoringProjectDefinitionDAO
                                  .findById( stabilityMonitoringProject.getProjectId());
    // update the owner details in DB
    existingStabilityMonitoringDefinition.setPersonOmrName( newOwnerName );
    // Besides the owner, the stored project name is also overwritten with the DTO's name.
    existingStabilityMonitoringDefinition.setProjectName(stabilityMonitoringProject.getProjectName());

    stabilityMonitoringProjectDefinitionDAO.update( existingStabilityMonitoringDefinition );

    changeSmartObjectOwnership(oldOwnerName, newOwnerName);

  }


  public void changeSmartObjectOwnership (String oldOwner, String newOwner) throws Exception
  {

    PublicTypeObjectQueryExecutor queryExec = null;
    IdentityInfo newOwnerIdentityInfo = null;
    IdentityInfo currentOwnerIdentityInfo = null;
    String objectID = null;

    // The query executor runs once and is then used to resolve both owner names.
    queryExec = (PublicTypeObjectQueryExecutor)
      createInformationServiceExecutor( PublicTypeObjectQueryExecutor.class);
    queryExec.execute();
    newOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(newOwner);

    List <IdentityInfo> idenfityPrivList = new ArrayList <IdentityInfo>();
    newOwnerIdentityInfo.setReadState(IdentityInfo.PRIV_GRANT_READ);
    newOwnerIdentityInfo.setWriteState(IdentityInfo.PRIV_GRANT_WRITE);
    newOwnerIdentityInfo.setDeleteState(IdentityInfo.PRIV_GRANT_DELETE);
    idenfityPrivList.add(newOwnerIdentityInfo);

    currentOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(oldOwner);

    // The new owner's grants and the old owner's removals go into the same list, so a single share
    // update applies the whole transfer.
    currentOwnerIdentityInfo.setReadState(IdentityInfo.PRIV_REMOVE_READ);
    currentOwnerIdentityInfo.setWriteState(IdentityInfo.PRIV_REMOVE_WRITE);
    currentOwnerIdentityInfo.setDeleteState(IdentityInfo.PRIV_REMOVE_DELETE);
    idenfityPrivList.add(currentOwnerIdentityInfo);

    PublicTypeObjectShareUpdateExecutor shareUpdateExec = (PublicTypeObjectShareUpdateExecutor)
          createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);

    objectID = stabilityMonitoringProject.getProjectId();

    // The project id serves as the database key of the shared object, which is addressed with the
    // fixed type name StabilityMonitoringAnalysis.
    shareUpdateExec.setDatabaseKey(objectID);
    shareUpdateExec.setObjectType("StabilityMonitoringAnalysis");
    shareUpdateExec.setPrivilegesToUpdate(idenfityPrivList);
    shareUpdateExec.execute();

  }


  public void setStabilityMonitoringProject (
                    StabilityMonitoringProjectDefinitionDTO stabilityMonitoringProject)
  {
    this.stabilityMonitoringProject = stabilityMonitoringProject;
  }

  public void setNewOwnerName (String newOwnerName)
  {
    this.newOwnerName = newOwnerName;
  }

}
