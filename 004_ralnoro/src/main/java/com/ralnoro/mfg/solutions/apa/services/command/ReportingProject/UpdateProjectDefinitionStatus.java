package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;

/**
 * Command to check the status of all stages in a specified reporting project definition and
 * set the project definition status accordingly.
 */
public class UpdateProjectDefinitionStatus extends CommandBase {

	private String projectDefinitionId;

	/**
	 * Constructor
	 *
	 * @param projectDefinitionId project db key
	 */
	public UpdateProjectDefinitionStatus(String projectDefinitionId) {
		this.projectDefinitionId = projectDefinitionId;
	}

	/**
	 * Sets the status of the project definition
	 */
	@Override
	protected void runCommand() throws PAMException {

		ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator
				.getReportingProjectDefinitionDAO();

		// get the current number of stages with an error status
		long count = reportingProjectDefinitionDAO.getReportingProjectStageDAO()
				.getCountOfStagesByStatus(projectDefinitionId, "ERROR", "=");

		// ERROR takes priority: one ERROR stage makes the project ERROR. Otherwise the project is
		// COMPLETE only when no stage has another status, so a project with no stages also becomes
		// COMPLETE. For example, stages COMPLETE and RUNNING give INPROGRESS.
		if (count > 0) {
			// if there is at least one stage with an error status, set the project's status to error
			reportingProjectDefinitionDAO.updateProjectDefinitionStatus(projectDefinitionId,
					"ERROR");
		} else {
			// if there are no stages with an error status, get the current number of stages with
			// a status other than complete
			count = reportingProjectDefinitionDAO.getReportingProjectStageDAO()
					.getCountOfStagesByStatus(projectDefinitionId, "COMPLETE", "<>");

			if (count == 0) {
				// if there are no entries with a status other than complete, set the project's
				// status to complete
				reportingProjectDefinitionDAO.updateProjectDefinitionStatus(projectDefinitionId,
						"COMPLETE");
			} else {
				// if there is at least one stage with a status other than complete, set the project's
				// status to in progress
				reportingProjectDefinitionDAO.updateProjectDefinitionStatus(projectDefinitionId,
						"INPROGRESS");
			}
		}
	}
}
