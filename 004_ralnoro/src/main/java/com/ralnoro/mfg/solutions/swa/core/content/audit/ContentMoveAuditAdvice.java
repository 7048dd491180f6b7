/*
 * Writes audit records for content moved into a warranty project, both after a move returns and
 * after it throws. On success, each selected tree node is lifted to the top of its analysis chain
 * under a data selection, or kept when no such chain exists. The resulting roots are then walked
 * depth first, so each ANALYSIS node in those subtrees gets one MOVE record naming the target
 * project. After an exception, a partial-update exception gives one record per successful and per
 * failed object, and any other exception gives one record listing every selected node.
 */
package com.ralnoro.mfg.solutions.swa.core.content.audit;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.commons.client.common.tree.GenericTreeNode;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.mfg.solutions.swa.core.content.ContentDescriptor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ContentMoveAuditAdvice extends AbstractSWAAuditAdvice {

	/**
	 * Matches any ContentServiceCore method whose name starts with moveContents. Both record
	 * builders read args[0] as the selected nodes and args[1] as the target project, so every
	 * matched method must take them in that order.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore.moveContents*(..)) ")
	public void auditPointcut() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {

		List<GenericTreeNode<ContentDescriptor>> contentList = (List<GenericTreeNode<ContentDescriptor>>) args[0];
		WarrantyProject warrantyProject = (WarrantyProject) args[1];
		// A set, so selected nodes that resolve to the same root, as judged by the node's equals
		// and hashCode, are audited once. Record order follows the set's iteration order.
		Set<GenericTreeNode<ContentDescriptor>> contentToBeMovedList = new HashSet<GenericTreeNode<ContentDescriptor>>();
		if (contentList != null) {
			for (GenericTreeNode<ContentDescriptor> contentTreeNode : contentList) {
				Set<GenericTreeNode<ContentDescriptor>> rootParentAnalysisList = new HashSet<GenericTreeNode<ContentDescriptor>>();
				// At most one node is collected, because the climb adds a node only when its
				// parent is a data selection, and it stops climbing there.
				getRootParentAnalysis(contentTreeNode, rootParentAnalysisList);

				// When no data selection sits above the chain of analysis and subset parents, the
				// selected node itself is audited, unless a selected ancestor already covers it.
				if (rootParentAnalysisList.isEmpty()) {
					if (!hasSelectedAncestor(contentTreeNode, contentList)) {
						contentToBeMovedList.add(contentTreeNode);
					}
				} else {
					// Example: for DATA_SELECTION > A1 > S1 (Subset) > A2 with A2 selected, the
					// climb passes S1 and A1 and returns A1, so A1 and its whole subtree are
					// audited.
					GenericTreeNode<ContentDescriptor> rootParentAnalysis = rootParentAnalysisList.iterator().next();
					contentToBeMovedList.add(rootParentAnalysis);
				}

			}
		}

		List<Audit> audits = new ArrayList<Audit>();
		addMoveObjectForAudit(audits, contentToBeMovedList, warrantyProject);

		return audits;
	}

	/**
	 * Visits parents before children. Only nodes whose type is ANALYSIS, ignoring case, get a
	 * record, but the children of every node, a Subset included, are still visited.
	 */
	private void addMoveObjectForAudit(List<Audit> audits,
			Collection<GenericTreeNode<ContentDescriptor>> contentToBeMovedList, WarrantyProject warrantyProject) {
		for (GenericTreeNode<ContentDescriptor> genericTreeNode : contentToBeMovedList) {
			ContentDescriptor contentDescriptor = genericTreeNode.getData();
			String type = contentDescriptor.getType();

			if ("ANALYSIS".equalsIgnoreCase(type)) {
				ContentDescriptor data = genericTreeNode.getData();
				Audit audit = getAuditObject(data.getId(), "document", AuditableAction.MOVE, true);
				audit.setAuditInfo("Object moved to " + warrantyProject.getName());
				addAuditEntry(audit, "Name", data.getName());
				addAuditEntry(audit, "Type", data.getType());
				addAuditEntry(audit, "SubType", data.getSubType());
				audits.add(audit);
			}

			Collection<GenericTreeNode<ContentDescriptor>> children = genericTreeNode.getChildren();
			if (children != null && children.size() > 0) {
				addMoveObjectForAudit(audits, children, warrantyProject);
			}

		}

	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {

		List<GenericTreeNode<ContentDescriptor>> contentList = (List<GenericTreeNode<ContentDescriptor>>) args[0];
		WarrantyProject warrantyProject = (WarrantyProject) args[1];

		if (e instanceof WarrantyPartialUpdateException) {
			List<Audit> audits = new ArrayList<Audit>();
			WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;

			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> successfulObjectsData = partialUpdateException
					.getSuccessfulObjectsData();

			// audit entry for success
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : successfulObjectsData) {
				// Successful sources must be Analysis objects and failed sources must be String
				// ids. The success record takes its name and subtype from the Analysis, not from a
				// tree node.
				Analysis analysis = (Analysis) mfgPartialUpdateExceptionData.getSource();
				Audit audit = getAuditObject(analysis.getId(), "document", AuditableAction.MOVE,
						true);
				audit.setAuditInfo("Object moved to " + warrantyProject.getName());
				addDetailsToAduitRecords(audit, analysis);
				audits.add(audit);

			}

			// audit entry for failed objects
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failedObjectsData = partialUpdateException
					.getFailedObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : failedObjectsData) {
				String analysisId = (String) mfgPartialUpdateExceptionData.getSource();
				Audit audit = getAuditObject(analysisId, "document", AuditableAction.MOVE, false);
				// Prefers the failure's attached exception message; without one it falls back to a
				// fixed text naming the target project.
				audit.setAuditInfo(
						mfgPartialUpdateExceptionData.getException() == null ? "Exception occurred while moving content to project "
								+ warrantyProject.getName() : mfgPartialUpdateExceptionData.getException()
								.getMessage());
				audits.add(audit);

			}

			return audits;
		}

		// The record has a null id and type, and each node's details are numbered from 1: two
		// selected nodes give Id_1 through SubType_1, then Id_2 through SubType_2.
		Audit audit = getAuditObject(null, null, AuditableAction.MOVE, false);
		audit.setAuditInfo(e.getMessage());
		int i = 1;
		for (GenericTreeNode<ContentDescriptor> genericTreeNode : contentList) {
			ContentDescriptor data = genericTreeNode.getData();
			addAuditEntry(audit, "Id" + "_" + i, data.getId());
			addAuditEntry(audit, "Name" + "_" + i, data.getName());
			addAuditEntry(audit, "Type" + "_" + i, data.getType());
			addAuditEntry(audit, "SubType" + "_" + i, data.getSubType());
			i++;
		}
		return Arrays.asList(audit);
	}

	private void addDetailsToAduitRecords(Audit audit, Analysis analysis) {
		addAuditEntry(audit, "Name", analysis.getName());
		addAuditEntry(audit, "Type", "ANALYSIS");
		addAuditEntry(audit, "SubType", analysis.getAnalysisTypeCode());

	}

	// Walks up through analysis and subset parents and collects the node that sits directly below a data selection.
	private void getRootParentAnalysis(GenericTreeNode<ContentDescriptor> genericTreeNode,
			Set<GenericTreeNode<ContentDescriptor>> parentAnalysisList) {
		GenericTreeNode<ContentDescriptor> parent = genericTreeNode.getParent();

		if (parent != null) {
			ContentDescriptor contentTreeNodeDescriptor = parent.getData();
			String type = contentTreeNodeDescriptor.getType();

			// Types are compared case-sensitively here. A parent of any type other than
			// DATA_SELECTION, ANALYSIS or Subset ends the climb with nothing added.
			if (type.equals("DATA_SELECTION")) {
				parentAnalysisList.add(genericTreeNode);
			}

			if (contentTreeNodeDescriptor.getType().equals("ANALYSIS")
					|| contentTreeNodeDescriptor.getType().equals("Subset")) {
				getRootParentAnalysis(parent, parentAnalysisList);
			}
		}
	}

	// True when any ancestor of the node is itself in the selected list.
	private boolean hasSelectedAncestor(GenericTreeNode<ContentDescriptor> node,
			List<GenericTreeNode<ContentDescriptor>> selected) {
		// Each ancestor up to the root is looked up with List.contains, so the cost grows with
		// tree depth times the number of selected nodes.
		for (GenericTreeNode<ContentDescriptor> p = node.getParent(); p != null; p = p.getParent()) {
			if (selected.contains(p)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.CONTENT_MODULE;
	}

}
