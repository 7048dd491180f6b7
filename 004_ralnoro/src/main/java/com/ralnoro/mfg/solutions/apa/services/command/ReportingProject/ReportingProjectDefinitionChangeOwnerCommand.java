package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectQueryExecutor;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.ArrayList;
import java.util.List;

public class ReportingProjectDefinitionChangeOwnerCommand extends CommandBase {

  private ReportingProjectDefinitionDTO reportingProjectDefinition;

  private String newOwnerName;

  /**
   * Leaves both fields null. Set them through the setters before executing.
   */
  public ReportingProjectDefinitionChangeOwnerCommand() {
    super();
  }

  public ReportingProjectDefinitionChangeOwnerCommand(ReportingProjectDefinitionDTO reportingProjectDefinition, String newOwnerName) {
    super();
    setReportingProjectDefinitionDTO(reportingProjectDefinition);
    this.newOwnerName = newOwnerName;
  }

  @Override
  protected void runCommand() throws PAMException {

    try {
      changeOwner();
    } catch (PAMException ex) {
      throw ex;
    } catch (Exception ex) {

      // Other failures are reported with this one message, with the original exception as cause.
      throw new PAMException("Error while changing owner ship", ex);
    }
  }

  /**
   * Business Layer to change owner For ChangeOwner functionality.
   * 
   * @throws Exception
   */
  public void changeOwner() throws Exception {

    ReportingProjectDefinitionDAO reportingProjectDefinitionDAO =
      PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
    CreateReportingProjectDefinitionBusinessRulesChecker busRule =
      new CreateReportingProjectDefinitionBusinessRulesChecker(reportingProjectDefinitionDAO);
    
    // 1. throw bus rule exception if newOwner already has projectDefinition with same name
    // 2. change owner in the DB  3. change smart object ownership
    if (busRule.isDuplicateNameExists(newOwnerName, reportingProjectDefinition.getProjectDefinitionName())) {
      throw new PAMException(
        "There is another Reporting Project with the same name for the owner. Please provide an unique name for Data Selection");
    }
    // Copy the old ownerName before changing into variable oldOwner
    String oldOwner = reportingProjectDefinition.getPersonOmrName();
    
    // now get the reporting definition from DB and change owner in the DB
    ReportingProjectDefinition rptDefExisting =
      reportingProjectDefinitionDAO.findById(reportingProjectDefinition.getProjectDefinitionId());

    rptDefExisting.setPersonOmrName(newOwnerName);
    // The name is also copied from the DTO, so an edited name in the DTO is saved together with
    // the owner change.
    rptDefExisting.setProjectDefinitionName(reportingProjectDefinition.getProjectDefinitionName());
    reportingProjectDefinitionDAO.update(rptDefExisting); // update the projectdefinition with new owner

    // Now Change the Smart Object ownership
    changeSmartObjectOwnership(oldOwner,newOwnerName); // change Smart object owner

  }

  /**
   * Change Smart Object ownership
   * 
   * @throws Exception
   */
  public void changeSmartObjectOwnership(String oldOwner,String newOwner) throws Exception {
    PublicTypeObjectQueryExecutor queryExec = null;
    PublicTypeObjectShareUpdateExecutor shareUpdateExec = null;
    IdentityInfo newOwnerIdentityInfo = null;
    IdentityInfo currentOwnerIdentityInfo = null;

    queryExec =
      (PublicTypeObjectQueryExecutor)createInformationServiceExecutor(PublicTypeObjectQueryExecutor.class);

    // Must run before either getPublicTypeByOmrName lookup.
    queryExec.execute();
    newOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(newOwner);
    List<IdentityInfo> idenfityPrivList = new ArrayList<IdentityInfo>();
    // set the rpt prj collection with read, write and delete privileges
    
    newOwnerIdentityInfo.setReadState(IdentityInfo.PRIV_GRANT_READ);
    newOwnerIdentityInfo.setWriteState(IdentityInfo.PRIV_GRANT_WRITE);
    newOwnerIdentityInfo.setDeleteState(IdentityInfo.PRIV_GRANT_DELETE);

    idenfityPrivList.add(newOwnerIdentityInfo);
    currentOwnerIdentityInfo = queryExec.getPublicTypeByOmrName(oldOwner);

    currentOwnerIdentityInfo.setReadState(IdentityInfo.PRIV_REMOVE_READ);
    currentOwnerIdentityInfo.setWriteState(IdentityInfo.PRIV_REMOVE_WRITE);
    currentOwnerIdentityInfo.setDeleteState(IdentityInfo.PRIV_REMOVE_DELETE);
    idenfityPrivList.add(currentOwnerIdentityInfo);
    shareUpdateExec =
      (PublicTypeObjectShareUpdateExecutor)createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
    // The metadata collection is located by the project definition id, not by name.
    shareUpdateExec.setDatabaseKey(reportingProjectDefinition.getProjectDefinitionId()); // PROJECTDEFINITION ID
    shareUpdateExec.setObjectType("ReportingCollection");
    shareUpdateExec.setPrivilegesToUpdate(idenfityPrivList);

    shareUpdateExec.execute();

  }

  public String getNewOwnerName() {
    return newOwnerName;
  }

  public void setNewOwnerName(String newOwnerName) {
    this.newOwnerName = newOwnerName;
  }

  public ReportingProjectDefinitionDTO getReportingProjectDefinition() {
    return reportingProjectDefinition;
  }

  /**
   * This setter's name differs from the getter getReportingProjectDefinition.
   */
  public void setReportingProjectDefinitionDTO(ReportingProjectDefinitionDTO reportingProjectDefinition) {
    this.reportingProjectDefinition = reportingProjectDefinition;
  }

}
