/*
 * Loads the reporting project definitions the caller should see, choosing the query from three
 * flags. With the deleted-only flag, every soft-deleted definition is returned without fetching
 * authorized ids. Otherwise it first asks the information service which ReportingCollection ids
 * the user may access, optionally as a privileged operation, and queries by those ids. The
 * active-and-deleted flag then replaces that result. Set the flags, run the command, then read the
 * list.
 */
package com.ralnoro.mfg.solutions.apa.services.command.ReportingProject;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMExceptionCode;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.FetchAuthorizedIdsForPublicTypeExecutor;
import com.ralnoro.mfg.solutions.apa.dao.hibernate.ReportingProjectDefinitionDAO;
import com.ralnoro.mfg.solutions.apa.model.dto.rp.ReportingProjectDefinitionDTO;

import java.util.List;

public class FetchReportingProjectDefinitionListCommand extends CommandBase {

	/**
	 * Stays null when the command has not run, or when no authorized ids come back and the
	 * active-and-deleted flag is off.
	 */
	private List<ReportingProjectDefinitionDTO> reporitngProjects = null;
	private boolean fetchReportingProjectDefinitionMarkedDeleted;
	private boolean fetchReportingProjectDefinitionForAdmin;
	private boolean fetchActiveAndDeletedReportingProjectDefinition;

	public List<ReportingProjectDefinitionDTO> getReportingProjectDefinitions() {
		return reporitngProjects;
	}

	@Override
	protected void runCommand() throws PAMException {
		try {
			ReportingProjectDefinitionDAO reportingProjectDefinitionDAO = PAMSpringBeanLocator
					.getReportingProjectDefinitionDAO();
			// Takes precedence over the other two flags, which are ignored in this branch.
			if (fetchReportingProjectDefinitionMarkedDeleted) {
				reporitngProjects = reportingProjectDefinitionDAO
						.findAllDeletedReportingProjects();
			} else {
				FetchAuthorizedIdsForPublicTypeExecutor fetchExec = (FetchAuthorizedIdsForPublicTypeExecutor) createInformationServiceExecutor(FetchAuthorizedIdsForPublicTypeExecutor.class);
				fetchExec.setObjectType("ReportingCollection");
				fetchExec
						.setIsPrivilegedOperation(fetchReportingProjectDefinitionForAdmin);
				fetchExec.execute();
				List<String> authorizedIds = fetchExec.getAuthorizedIds();
				// A null or empty id list skips the query, so the result stays null rather than
				// becoming an empty list.
				if (authorizedIds != null && authorizedIds.size() > 0) {
					reporitngProjects = reportingProjectDefinitionDAO
							.findAllDetachedReportProjectsWithSpecifiedIDsAndDeletedFlag(
									authorizedIds, 'N');
				}

				// Overrides the result just fetched: with ids it loads active and deleted
				// definitions for those ids, and with none it falls back to every deleted
				// definition.
				if (fetchActiveAndDeletedReportingProjectDefinition) {
					if (authorizedIds != null && authorizedIds.size() > 0) {
						reporitngProjects = reportingProjectDefinitionDAO
								.findActiveAndDeletedReportingProjectDefinitionDTO(authorizedIds);
					} else {
						reporitngProjects = reportingProjectDefinitionDAO
								.findAllDeletedReportingProjects();
					}
				}
			}
		} catch (Exception e) {
			// Every failure, including one from the authorization lookup, is rethrown as a
			// PAMException carrying the cause.
			throw new PAMException(
					PAMExceptionCode.PAMEXCEPTION_FAILED_TO_FETCH_REPT_PRJ_TXT,
					e);
		}
	}

	/**
	 * Fetch the list of authorized IDs by bypassing the permission check
	 *
	 * @param fetchReportingProjectDefinitionForAdmin
	 *            - Admin user
	 *
	 */
	public void setFetchReportingProjectDefinitionsForAdmin(
			boolean fetchReportingProjectDefinitionForAdmin) {
		this.fetchReportingProjectDefinitionForAdmin = fetchReportingProjectDefinitionForAdmin;
	}

	/**
	 * Fetch only the list soft deleted by setting this true
	 *
	 * @param fetchReportingProjectDefinitionMarkedDeleted
	 */
	public void setFetchReportingProjectDefinitionMarkedDeleted(
			boolean fetchReportingProjectDefinitionMarkedDeleted) {
		this.fetchReportingProjectDefinitionMarkedDeleted = fetchReportingProjectDefinitionMarkedDeleted;
	}

	/**
	 * Fetch both Active and Soft Deleted Reporting Project Definition
	 *
	 * @param fetchActiveAndDeletedReportingProjectDefinition
	 */
	public void setFetchActiveAndDeletedReportingProjectDefinition(
			boolean fetchActiveAndDeletedReportingProjectDefinition) {
		this.fetchActiveAndDeletedReportingProjectDefinition = fetchActiveAndDeletedReportingProjectDefinition;
	}

}
