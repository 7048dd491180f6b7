/*
 * Stores a reporting project definition's post-processing flag, held here as
 * executeOnAlertReportingProject, through the reporting project definition DAO. Both setters must
 * be called before execution; runCommand passes the id and flag string on unchanged, so any field
 * left unset reaches the DAO as null.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;

public class UpdateReportingProjectIOTPostProcessingFlag extends CommandBase {
	private String reportingProjectDefinitionId;
	/**
	 * Kept as a String and not checked here; the DAO receives exactly the text supplied.
	 */
	private String executeOnAlertReportingProject;
	
	public void setReportingProjectDefinitionId(String reportingProjectDefinitionId) {
		this.reportingProjectDefinitionId = reportingProjectDefinitionId;
	}
	
	public void setExecuteOnAlertReportingProject(String executeOnAlertReportingProject) {
		this.executeOnAlertReportingProject = executeOnAlertReportingProject;
	}
	
	@Override
	protected void runCommand() throws PAMException {
		ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator.getReportingProjectDefinitionDAO();
        reportingProjectDefinitionDAO.updateProjectDefinitionIOTPostProcessingFlag(reportingProjectDefinitionId, executeOnAlertReportingProject);
	}
}
