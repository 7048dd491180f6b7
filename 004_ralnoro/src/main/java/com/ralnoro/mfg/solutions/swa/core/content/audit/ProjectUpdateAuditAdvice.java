/*
 * Writes one UPDATE audit record for ProjectsService.updateProject under the project module. On
 * success the record is built from the returned project, and on failure from the project passed
 * in.
 */
package com.ralnoro.mfg.solutions.swa.core.content.audit;

import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.domain.WarrantyProject;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ProjectUpdateAuditAdvice extends AbstractSWAAuditAdvice {

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.PROJECT_MODULE;
	}

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService.updateProject(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {
		// Success reads the project returned by the service. The record is created with the
		// project's id as its object id.
		WarrantyProject warrantyProject = (WarrantyProject) rVal;

		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.UPDATE, true);
		// Example: a returned project named Q3 gives the info Updated Q3 project, followed by the
		// name, description and path entries.
		audit.setAuditInfo("Updated " + warrantyProject.getName() + " project");
		addAuditEntry(audit, "ProjectName", warrantyProject.getName());
		addAuditEntry(audit, "ProjectDescription", warrantyProject.getDesc());
		addAuditEntry(audit, "ProjectPath", warrantyProject.getPath());

		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		// A failure has no returned project, so the input in args[0] supplies the id, name and
		// description. Unlike the success record, no ProjectPath entry is written.
		WarrantyProject warrantyProject = (WarrantyProject) args[0];
		String name = warrantyProject.getName();
		String description = warrantyProject.getDesc();

		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.UPDATE,
				false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "ProjectName", name);
		addAuditEntry(audit, "ProjectDescription", description);
		return Arrays.asList(audit);

	}

}
