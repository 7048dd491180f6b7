/*
 * An AspectJ aspect that writes an audit record when a ConfigurationTableDataService
 * getAllConfigurationTableData method runs. It supplies the pointcut, one successful EXPORT audit
 * for a normal return, one failed EXPORT audit for an exception, and the admin module these
 * records report.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.services.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ConfigurationTableExportAuditAdvice extends AbstractMFGCAuditAdvice {

	/**
	 * The trailing wildcard matches any suffix, so both getAllConfigurationTableData and
	 * getAllConfigurationTableDataWithAdditionalInfo are audited as exports, while the
	 * getConfigurationTableData overloads are not.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService.getAllConfigurationTableData*(..)) ")
	public void auditPointcut() {}

	protected List<Audit> createAuditRecords(Object invocationTarget,
			Object[] arguments, Object result) {
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIG_TABLE_OBJECT_TYPE, AuditableAction.EXPORT, true);
		audit.setAuditInfo("Configuration table data exported");
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(
			Object invocationTarget, Object[] arguments,
			Exception expectedException) {
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIG_TABLE_OBJECT_TYPE, AuditableAction.EXPORT, false);
		// The exception's message becomes the audit text, and Exception.getMessage may return null
		// when none was given.
		audit.setAuditInfo(expectedException.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}
}
