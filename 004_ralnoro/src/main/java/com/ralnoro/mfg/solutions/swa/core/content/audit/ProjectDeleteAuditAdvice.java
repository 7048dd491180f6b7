/*
 * Writes one DELETE audit record for ProjectsService.deleteProject under the project module. The
 * record is marked successful after a normal return, or failed after an exception with the
 * exception message as its info.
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
public class ProjectDeleteAuditAdvice extends AbstractSWAAuditAdvice {

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.PROJECT_MODULE;
	}

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.ProjectsService.deleteProject(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {
		// Reads the project from args[0] rather than from the return value, so both paths describe
		// the project as it was passed in, with the same name, description and path entries.
		WarrantyProject warrantyProject = (WarrantyProject) args[0];

		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.DELETE,
				true);
		audit.setAuditInfo("Deleted " + warrantyProject.getName() + " project");
		addAuditEntry(audit, "ProjectName", warrantyProject.getName());
		addAuditEntry(audit, "ProjectDescription", warrantyProject.getDesc());
		addAuditEntry(audit, "ProjectPath", warrantyProject.getPath());

		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		WarrantyProject warrantyProject = (WarrantyProject) args[0];
		// Same id and entries as the success record; only the success flag and the info text
		// differ, so the two records can be compared directly.
		Audit audit = getAuditObject(warrantyProject.getId(), "document", AuditableAction.DELETE,
				false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "ProjectName", warrantyProject.getName());
		addAuditEntry(audit, "ProjectDescription", warrantyProject.getDesc());
		addAuditEntry(audit, "ProjectPath", warrantyProject.getPath());

		return Arrays.asList(audit);

	}

}
