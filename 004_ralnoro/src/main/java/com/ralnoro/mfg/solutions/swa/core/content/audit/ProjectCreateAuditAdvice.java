/*
 * Writes one CREATE audit record for ProjectsService.createProject, on success or failure, filed
 * under the project module.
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
public class ProjectCreateAuditAdvice extends AbstractSWAAuditAdvice {

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.PROJECT_MODULE;
	}

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService.createProject(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {
		// Success reads the project the service returns, so the record's id and details are those
		// of the created project rather than the input.
		WarrantyProject warrantyProject = (WarrantyProject) rVal;

		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.CREATE,
				true);
		audit.setAuditInfo("Created " + warrantyProject.getName() + " project");
		addAuditEntry(audit, "ProjectName", warrantyProject.getName());
		addAuditEntry(audit, "ProjectDescription", warrantyProject.getDesc());
		addAuditEntry(audit, "ProjectPath", warrantyProject.getPath());
		// Both paths record a second argument as ForUserName when there is one and it is not null;
		// a one-argument call adds no such entry.
		if (args.length > 1 && args[1] != null) {
			addAuditEntry(audit, "ForUserName", args[1]);
		}

		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		// A failure has no returned project, so the input project in args[0] supplies the id. Only
		// its name and description are recorded, with no path.
		WarrantyProject warrantyProject = (WarrantyProject) args[0];
		String name = warrantyProject.getName();
		String description = warrantyProject.getDesc();

		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.CREATE,
				false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "ProjectName", name);
		addAuditEntry(audit, "ProjectDescription", description);
		if (args.length > 1 && args[1] != null) {
			addAuditEntry(audit, "ForUserName", args[1]);
		}
		return Arrays.asList(audit);

	}

}
