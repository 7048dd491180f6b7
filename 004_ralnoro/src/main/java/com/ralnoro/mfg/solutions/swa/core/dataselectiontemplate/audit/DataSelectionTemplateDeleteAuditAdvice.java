package com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DataSelectionTemplateDeleteAuditAdvice extends AbstractSWAAuditAdvice {
	
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService.delete*(..)) ")
	public void auditPointcut() {  
		
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		
		// The first argument of each delete* method is read as the removed template's id. No other
		// arguments are recorded.
		String dataSelectionId = (String) args[0];
		
		Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, true);
		audit.setAuditInfo("Deleted data selection");

		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
			Exception e) {
		
		String dataSelectionId = (String)args[0];
		// A failed delete is recorded against the same id, with the exception message as its info.
		Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, false);
		audit.setAuditInfo(e.getMessage());

		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_TEMPLATE_MODULE;
	}
}
