/*
 * Configured through its four setters before it runs; runCommand reads every one of those fields
 * and sets none of them. The work has two steps. First, a loop runs a separate rule-violation
 * fetch for each model flagged for scoring and adds up the per-rule counts. Then, only for a
 * non-zero total, it sends a single workflow event addressed to ownerName.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.PAMSpringBeanLocator;
import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.mfg.solutions.apa.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.mfg.solutions.apa.model.dto.StabilityMonitoringRuleViolationAggregateDTO;
import com.ralnoro.mfg.solutions.apa.services.command.stabilitymonitoring.FetchRuleViolationsInformationCommand;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.util.ArrayList;
import java.util.List;

/**
 * After a scoring run of a stability monitoring project, counts the stability rule violations of the
 * models selected for scoring and, when there are any, notifies the project owner through the local
 * event sender (bean "localEventSender").
 */
public class RuleViolationNotification extends CommandBase
{
	/**
	 * Name passed to the SimpleWorkflowNotifiableEvent constructor for every event this command
	 * sends.
	 */
	private static final String TEMPLATE_NAME = "StabilityMonitoringRuleViolation";
	private String projectName;
	private String ownerName;
	private String projectID;
	private StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO;

	@Override
	protected void runCommand() throws PAMException
	{
		StabilityMonitoringProjectDefinition project = PAMSpringBeanLocator.getStabilityMonitoringProjectDefinitionDAO()
				.fetchFullDefinition(projectID);
		// Total over all selected models and all rules. Example: model A with counts 3 and null
		// and model B with count 2 give 3 + 0 + 2 = 5, while an unselected model adds nothing.
		int violations = 0;
		for (StabilityMonitoringProjectModelAssociation model : project.getModelAssociations())
		{
			// Boolean.TRUE.equals treats a null flag the same as false, so models with no value
			// are skipped instead of unboxing null.
			if (Boolean.TRUE.equals(model.getSelectedForScoring()))
			{
				FetchRuleViolationsInformationCommand fetch = new FetchRuleViolationsInformationCommand();
				fetch.setProjectId(projectID);
				fetch.setModelId(model.getId().getModelId());
				// The running mode from scoreInfoDTO is passed on as the fetch's output type.
				fetch.setOutputType(scoreInfoDTO.getRunningMode());
				fetch.execute();
				// Results are read only after execute has returned.
				for (StabilityMonitoringRuleViolationAggregateDTO rule : fetch.getRuleViolationsInformation().getRuleViolationAggregate())
				{
					violations += rule.getCount() == null ? 0 : rule.getCount();
				}
			}
		}
		// No violations means no event at all, rather than an event with a count of 0.
		if (violations == 0)
		{
			return;
		}
		SimpleWorkflowNotifiableEvent event = new SimpleWorkflowNotifiableEvent(TEMPLATE_NAME);
		// The concatenation runs Date.toString on the score time, so its text follows the JVM's
		// default time zone.
		event.setDescription("Stability monitoring project " + projectName + " (" + projectID + "): " + violations
				+ " rule violations in the scoring of " + scoreInfoDTO.getScoreDateTime());
		event.setNotificationType(1);
		List<WorkflowNotificationRecipient> recipients = new ArrayList<WorkflowNotificationRecipient>();
		recipients.add(new WorkflowNotificationRecipient(ownerName));
		event.setRecipients(recipients);
		PAMSpringBeanLocator.getLocalEventSender().send(event);
	}

	public void setProjectName(String projectName) { this.projectName = projectName; }

	public void setOwnerName(String ownerName) { this.ownerName = ownerName; }

	public void setProjectID(String projectID) { this.projectID = projectID; }

	public void setScoreInfoDTO(StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO) { this.scoreInfoDTO = scoreInfoDTO; }
}
