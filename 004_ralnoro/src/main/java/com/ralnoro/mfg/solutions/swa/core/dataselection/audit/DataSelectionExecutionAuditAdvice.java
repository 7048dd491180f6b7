/*
 * Builds one EXECUTE audit record for each call to an execute-prefixed DataSelectionService
 * method, under the data selection module. The first argument must be a DataSelection, and its id
 * keys the record. On success its name fills the message; on failure the exception message does.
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
public class DataSelectionExecutionAuditAdvice extends AbstractSWAAuditAdvice {
	
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.execute*(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object args[], Object returnValue) {
		// The cast assumes the first parameter of every matched method is a DataSelection; any
		// other first parameter fails with ClassCastException.
		DataSelection dataSelection = (DataSelection) args[0];
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.EXECUTE, true);
		audit.setAuditInfo("Executing " + dataSelection.getDataSelectionName() + " data selection");
		return Arrays.asList(audit);
	}
	
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object args[], Exception e) {
		DataSelection dataSelection = (DataSelection) args[0];
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.EXECUTE, false);
		audit.setAuditInfo(e.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_MODULE;
	}
}
