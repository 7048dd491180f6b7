/*
 * Records audit entries around every DataSelectionTemplateService method whose name starts with
 * copy. A successful copy yields two records: a COPY record against the source template's id and a
 * CREATE record against the new copy's id. A failed copy yields one COPY record carrying the
 * exception message. getModule files all of them under the data selection template module, and
 * each record is built with the inherited getAuditObject and addAuditEntry.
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
public class DataSelectionTemplateCopyAuditAdvice extends AbstractSWAAuditAdvice {
	
	/**
	 * Matches any copy* method with any arguments, so each matched method must take the source
	 * template id as a String first argument or the casts below fail.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService.copy*(..)) ")
	public void auditPointcut() {  
		
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		
		String dataSelectionTemplateId = (String)args[0];
		// value must be a DataSelection describing the new copy, since its id and name become the
		// new template's entries.
		DataSelection dataSelection = (DataSelection) value;
		
		Audit copyAudit = getAuditObject(dataSelectionTemplateId, "document", AuditableAction.COPY, true); 
		copyAudit.setAuditInfo("Copied " + dataSelectionTemplateId + " data selection template");
		
		// The new id is recorded here as NewDataSelectionTemplateId and again below as
		// DataSelectionTemplateId, so either record links the source to the copy.
		addAuditEntry(copyAudit, "NewDataSelectionTemplateId", dataSelection.getDataSelectionId());
		addAuditEntry(copyAudit, "NewDataSelectionTemplateName", dataSelection.getDataSelectionName());
		
		// The CREATE record is keyed by the copy's id, not the source's, and lists every field of
		// the copy in the same way the create advice does.
		Audit createdAudit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, true); 
		createdAudit.setAuditInfo("Created copy of " + dataSelectionTemplateId + " data selection template");
		
		addAuditEntry(createdAudit, "DataSelectionTemplateId", dataSelection.getDataSelectionId());
		addAuditEntry(createdAudit, "DataSelectionTemplateName", dataSelection.getDataSelectionName());
		addAuditEntry(createdAudit, "DataSelectionTemplateDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(createdAudit, "DataSelectionTemplateTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(createdAudit, "DataSelectionTemplateCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(createdAudit, "ComponentName", dataSelection.getComponentName());
		addAuditEntry(createdAudit, "DataSelectionTemplateMembers", dataSelection.getDataSelectionMembers());
		addAuditEntry(createdAudit, "DataSelectionTemplateFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(createdAudit, "DataSelectionTemplateColumns", dataSelection.getDataSelectionColumns());
		
		// Records come back in the order COPY then CREATE, in a fixed-size list.
		return Arrays.asList(copyAudit, createdAudit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
			Exception e) {
		
		// After a failure only the source id from the arguments is used, so the single record
		// carries the message and no entries.
		String dataSelectionTemplateId = (String)args[0];
		Audit audit = getAuditObject(dataSelectionTemplateId, "document", AuditableAction.COPY, false);
		audit.setAuditInfo(e.getMessage());

		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_TEMPLATE_MODULE;
	}

}
