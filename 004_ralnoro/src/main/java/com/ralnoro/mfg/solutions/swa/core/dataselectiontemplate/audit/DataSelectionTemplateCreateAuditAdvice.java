/*
 * Audits each DataSelectionTemplateService method whose name starts with create, writing one
 * CREATE record per call. Both the success path and the failure path read the template from the
 * first argument, record the same eight fields, and add a ForUser entry when a user name is
 * passed. The two paths differ only in the flag given to getAuditObject and in the info text: on
 * success it is a sentence naming the template, and on failure it is the exception message.
 * getModule files every record under the data selection template module.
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
public class DataSelectionTemplateCreateAuditAdvice extends AbstractSWAAuditAdvice {

	/**
	 * Any create* method with any arguments matches, so each must take a DataSelection first and
	 * may take a String user name second.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.dataselectiontemplate.services.DataSelectionTemplateService.create*(..)) ")
	public void auditPointcut() {  
		
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		
		// The id and fields are read from the argument, not from the method's returned value, so
		// the recorded id is whatever the argument holds when this advice runs.
		DataSelection dataSelection = (DataSelection) args[0];
		
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, true); 
		audit.setAuditInfo("Created " + dataSelection.getDataSelectionName() + " data selection template");
		
		addAuditEntry(audit, "DataSelectionTemplateName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionTemplateDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTemplateTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "ComponentName", dataSelection.getComponentName());
		addAuditEntry(audit, "DataSelectionTemplateCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "DataSelectionTemplateMembers", dataSelection.getDataSelectionMembers());
		addAuditEntry(audit, "DataSelectionTemplateFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionTemplateColumns", dataSelection.getDataSelectionColumns());
		
		// The length check lets one-argument create methods through without an index error, and a
		// null second argument adds nothing. For example, a call with only a template gives eight
		// entries, while a call with a template and a non-null name gives nine.
		if (args.length > 1 && args[1] != null) {
			String userName = (String)args[1];
			addAuditEntry(audit, "ForUser", userName);
		}
		
		return Arrays.asList(audit);
	}

	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args,
			Exception e) {
		
		// The failure record repeats every success entry, so a template that could not be created
		// is still described in full.
		DataSelection dataSelection = (DataSelection) args[0];
		Audit audit = getAuditObject(dataSelection.getDataSelectionId(), "document", AuditableAction.CREATE, false); 
		audit.setAuditInfo(e.getMessage());
		
		addAuditEntry(audit, "DataSelectionTemplateName", dataSelection.getDataSelectionName());
		addAuditEntry(audit, "DataSelectionTemplateDescription", dataSelection.getDataSelectionDescription());
		addAuditEntry(audit, "DataSelectionTemplateTypeCode", dataSelection.getDataSelectionTypeCode());
		addAuditEntry(audit, "ComponentName", dataSelection.getComponentName());
		addAuditEntry(audit, "DataSelectionTemplateCreationType", dataSelection.getDataSelectionCreationType());
		addAuditEntry(audit, "DataSelectionTemplateMembers", dataSelection.getDataSelectionMembers());
		addAuditEntry(audit, "DataSelectionTemplateFilters", dataSelection.getDataSelectionFilters());
		addAuditEntry(audit, "DataSelectionTemplateColumns", dataSelection.getDataSelectionColumns());
		
		if (args.length > 1 && args[1] != null) {
			String userName = (String) args[1];
			addAuditEntry(audit, "ForUser", userName);
		}
		
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.DATA_SELECTION_TEMPLATE_MODULE;
	}
}
