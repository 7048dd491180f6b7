package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.command.LogDetailsByCommandId;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.ReportingProjectDefinition;
import com.ralnoro.mfg.solutions.apa.services.LogAccessService;
import com.ralnoro.mfg.solutions.apa.services.impl.generic.LogAccessServiceFactory;

import java.util.List;

/**
 * 
 * Get the log of a run reporting project.
 */
public class ReadReportingProjectRunLog extends CommandBase {

  private String filterByCommandId;
  private String projectOwnerId;
  private String projectId;

  private List<LogDetailsByCommandId> logDetails;// Output of the log containing log severities and messages.

  /**
   * Creates the command for the given project, owner and command id filter.
   */
  public ReadReportingProjectRunLog(String projectId, String projectOwnerId, String filterByCommandId) {
    super();
    this.filterByCommandId = filterByCommandId;
    this.projectOwnerId = projectOwnerId;
    this.projectId = projectId;
  }

  @Override
  protected void runCommand() throws PAMException {
    // When the definition exists, its stored owner replaces the owner passed to the constructor.
    // Otherwise the given owner is used.
    ReportingProjectDefinition def = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().findById(projectId);
    if (def != null) {
      projectOwnerId = def.getPersonOmrName();
    }
    // first try getting logs from file system , if none are found , try it from database
    LogAccessService fileLogAccessService = LogAccessServiceFactory.getLogSystemService(true);
    logDetails = fileLogAccessService.readLogByUserFilterByCommandID(projectOwnerId, filterByCommandId);
    // A null result and an empty result both fall back to the database.
    if (logDetails == null || (logDetails != null && logDetails.isEmpty())) {
      LogAccessService dbLogAccessService = LogAccessServiceFactory.getLogSystemService(false);
      logDetails = dbLogAccessService.readLogByUserFilterByCommandID(projectOwnerId, filterByCommandId);
    }

  }
  /**
   * Null before runCommand, or when neither source returns a list.
   */
  public List<LogDetailsByCommandId> getLogDetails() {
    return logDetails;
  }
}
