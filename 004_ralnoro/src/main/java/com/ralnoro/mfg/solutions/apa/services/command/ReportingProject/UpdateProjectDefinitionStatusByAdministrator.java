package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;

/**
 * Command to update the status of a Reporting Project Definition from running to in progress
 */
public class UpdateProjectDefinitionStatusByAdministrator extends CommandBase {
	private String projectDefinitionId;

	/**
	 * Constructor
	 * 
	 * @param projectDefinitionId
	 *            project db key
	 */
	public UpdateProjectDefinitionStatusByAdministrator(String projectDefinitionId) {
		this.projectDefinitionId = projectDefinitionId;
	}

	/**
	 * Sets the status of the reporting project definition
	 */
	@Override
	protected void runCommand() throws PAMException {
		ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator
				.getReportingProjectDefinitionDAO();
		// The comparison with "RUNNING" is exact and case-sensitive. A null status or any other
		// status, including ERROR or COMPLETE, leaves the record unchanged.
		String reportingProjectDefinitionStatus = PAMSpringBeanLocator.getReportingProjectDefinitionDAO()
				.findReportingProjectDefinitionStatus(projectDefinitionId);

		// Perform action only if reporting project status is running
		if (reportingProjectDefinitionStatus != null
				&& reportingProjectDefinitionStatus.equals("RUNNING")) {
			// Set the project's status to 'In Progress'
			reportingProjectDefinitionDAO.updateProjectDefinitionStatus(projectDefinitionId,
					"INPROGRESS");
		}

	}
}
