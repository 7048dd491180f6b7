/*
 * Audits each DataSelectionTemplateService method whose name starts with update, writing one
 * UPDATE record per call keyed by the id of the template passed first. The success and failure
 * paths record the same eight fields of that template. They differ only in the flag given to
 * getAuditObject and in the info text: a sentence naming the template on success, the exception
 * message on failure. Unlike the create advice, no second argument is read. getModule files the
 * records under the data selection template module.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.audit;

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
public class DataSelectionTemplateUpdateAuditAdvice extends AbstractSWAAuditAdvice {
	
	/**
	 * Matches update* methods with any arguments, so every one must take a DataSelection first or
	 * the casts below fail.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService.update*(..)) ")
	public void auditPointcut() {  
		
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		
		// The recorded values are the ones submitted in the argument; earlier values are not read,
		// so the record shows only the new state.
		DataSelection dataSelection = (DataSelection) args[0];
		
		// The id goes only to getAuditObject and is not repeated as a separate entry.
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.UPDATE, true); 
		audit.setAuditInfo("Updated " + dataSelection.getDataSelectionName() + " data selection template");
		
		addAuditEntry(audit, "DataSelectionTemplateName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionTemplateDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTemplateTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "DataSelectionTemplateCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "ComponentName", dataSelection.getComponentName());
		addAuditEntry(audit, "DataSelectionTemplateMembers", dataSelection.getDataSelectionMembers());
		addAuditEntry(audit, "DataSelectionTemplateFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionTemplateColumns", dataSelection.getDataSelectionColumns());
		
		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
			Exception e) {
		
		DataSelection dataSelection = (DataSelection) args[0];
		// A failed update is still described with every submitted field, so the record shows what
		// was attempted alongside the exception message.
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.UPDATE, false);
		audit.setAuditInfo(e.getMessage());
		
		addAuditEntry(audit, "DataSelectionTemplateName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionTemplateDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTemplateTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "DataSelectionTemplateCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "ComponentName", dataSelection.getComponentName());
		addAuditEntry(audit, "DataSelectionTemplateMembers", dataSelection.getDataSelectionMembers());
		addAuditEntry(audit, "DataSelectionTemplateFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionTemplateColumns", dataSelection.getDataSelectionColumns());

		// Arrays.asList gives a fixed-size list holding this single record.
		return Arrays.asList(audit);
	}


	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_TEMPLATE_MODULE;
	}
}
