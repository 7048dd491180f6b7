package com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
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
		
		// The first argument of each delete* method is read as the removed template's id, or as the
		// list of their ids. No other arguments are recorded.
		List<Audit> audits = new ArrayList<Audit>();
		for (String dataSelectionId : getDeletedIds(args)) {
			Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, true);
			audit.setAuditInfo("Deleted data selection");
			audits.add(audit);
		}

		return audits;
	}

	// The two-argument delete passes the template's id first; its list holds the data selections
	// that used the template, so it is not read.
	private List<String> getDeletedIds(Object[] args) {
		if (args[0] instanceof List) {
			List<String> ids = new ArrayList<String>();
			for (Object id : (List<?>) args[0]) {
				ids.add(String.valueOf(id));
			}
			return ids;
		}
		return Arrays.asList((String) args[0]);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
			Exception e) {
		
		List<Audit> audits = new ArrayList<Audit>();
		// A failed delete is recorded against the same ids, with the exception message as its info.
		for (String dataSelectionId : getDeletedIds(args)) {
			Audit audit = getAuditObject(dataSelectionId, "document", AuditableAction.DELETE, false);
			audit.setAuditInfo(e.getMessage());
			audits.add(audit);
		}

		return audits;
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_TEMPLATE_MODULE;
	}
}
