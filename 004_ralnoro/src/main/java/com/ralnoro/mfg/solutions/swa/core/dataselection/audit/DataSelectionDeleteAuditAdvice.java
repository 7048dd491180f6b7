/*
 * Builds DELETE audit records, one per data selection id, for calls to DataSelectionService delete
 * methods under the data selection module. createAuditRecords covers a normal return and
 * createAuditRecordsAfterException covers a thrown exception. Every record uses the document type,
 * with true passed to getAuditObject on the success paths and false on the failure paths.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.audit;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataSelectionDeleteAuditAdvice extends AbstractSWAAuditAdvice {

	/**
	 * Matches any DataSelectionService method whose name starts with delete, with any parameters,
	 * so a new method named that way falls under this pointcut too.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService.delete*(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object args[], Object returnValue) {
		List<String> dataSelectionIds = new ArrayList<String>();
		// The first argument is either one id or a List of ids. For example, a List holding ids a
		// and b yields two records, and an empty List yields none.
		if (args[0] instanceof String) {
			dataSelectionIds.add((String) args[0]);
		} else {
			dataSelectionIds = (List<String>) args[0];
		}

		List<Audit> auditList = new ArrayList<Audit>();

		for (String dataSelectionId : dataSelectionIds) {
			Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, true);
			audit.setAuditInfo("Deleted data selection");
			auditList.add(audit);
		}

		return auditList;

	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		List<Audit> auditList = new ArrayList<Audit>();

		// For a partial update, each successful source gets a success record with the fixed
		// message. Each failed source gets a failure record carrying its own exception message, or
		// the outer exception's message if it has none. Sources are cast to String.
		if (e instanceof WarrantyPartialUpdateException) {
			WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;

			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> successfulObjectsDataList = partialUpdateException
					.getSuccessfulObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> successfulObjectsData : successfulObjectsDataList) {
				Audit audit = getAuditObject((String) successfulObjectsData.getSource(), "document",
						AuditableAction.DELETE, true);
				audit.setAuditInfo("Deleted data selection");
				auditList.add(audit);
			}

			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failureObjectsDataList = partialUpdateException
					.getFailedObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> failureObjectsData : failureObjectsDataList) {
				Audit audit = getAuditObject((String) failureObjectsData.getSource(), "document",
						AuditableAction.DELETE, false);
				audit.setAuditInfo(failureObjectsData.getException() != null ? failureObjectsData.getException()
						.getMessage() : e.getMessage());
				auditList.add(audit);
			}

		} else {
			// Any other exception marks every requested id as failed, all with the same exception
			// message.
			List<String> dataSelectionIds = new ArrayList<String>();
			if (args[0] instanceof String) {
				dataSelectionIds.add((String) args[0]);
			} else {
				dataSelectionIds = (List<String>) args[0];
			}

			for (String dataSelectionId : dataSelectionIds) {
				Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, false);
				audit.setAuditInfo(e.getMessage());
				auditList.add(audit);
			}
		}

		return auditList;
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_MODULE;
	}
}
