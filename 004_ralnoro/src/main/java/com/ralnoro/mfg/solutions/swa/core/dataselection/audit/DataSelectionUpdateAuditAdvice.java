/*
 * Builds one UPDATE audit record for each call to an update-prefixed DataSelectionService method,
 * under the data selection module. The first argument must be a DataSelection, and its id keys the
 * record. The success path and the failure path attach the same eight fields of the submitted
 * object through addAuditEntry, so the record shows the values sent whether or not the update went
 * through. Only the success flag and the message differ.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelection;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataSelectionUpdateAuditAdvice extends AbstractSWAAuditAdvice {
	
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.update*(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object args[], Object returnValue) {
		DataSelection dataSelection = (DataSelection) args[0];
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.UPDATE,
				true);
		audit.setAuditInfo("Updated " + dataSelection.getDataSelectionName() + " data selection");
		// Entry keys are fixed strings, so renaming one changes the key stored with the record.
		// Members, filters and columns are passed as the objects their getters return, and the
		// inherited addAuditEntry decides how they are recorded.
		addAuditEntry(audit, "DataSelectionName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "PersistSubsetFlag", dataSelection.getPersistSubsetFlag());
		addAuditEntry(audit, "DataSelectionCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "DataSelectionMembers", (dataSelection.getDataSelectionMembers()));
		addAuditEntry(audit, "DataSelectionFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionColumns", (dataSelection.getDataSelectionColumns()));
		return Arrays.asList(audit);
	}
	
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object args[], Exception e) {
		DataSelection dataSelection = (DataSelection) args[0];
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.UPDATE, false);
		// The message comes from the exception, and the same eight entries follow so a failed
		// update still records what was submitted. Keep this list in step with the success path.
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "DataSelectionName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "PersistSubsetFlag", dataSelection.getPersistSubsetFlag());
		addAuditEntry(audit, "DataSelectionCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "DataSelectionMembers", (dataSelection.getDataSelectionMembers()));
		addAuditEntry(audit, "DataSelectionFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionColumns", (dataSelection.getDataSelectionColumns()));
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_MODULE;
	}
}
