/*
 * An AspectJ aspect that writes an audit record when a ConfigurationTableDataService import method
 * runs. It supplies the pointcut, one successful IMPORT audit for a normal return, one failed
 * IMPORT audit for an exception, and the admin module these records report.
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
public class ConfigurationTableImportAuditAdvice extends AbstractMFGCAuditAdvice {

	/**
	 * Matches the six importConfigurationTableDataFrom methods (ZIP bytes, ZIP path, ZIP stream,
	 * XML stream, XML path, XML string); processImportRequest and deleteAndInsertTableData do not
	 * match.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.common.table.services.ConfigurationTableDataService.importConfiguration*(..)) ")
	public void auditPointcut() {}

	protected List<Audit> createAuditRecords(Object invocationTarget,
			Object[] arguments, Object result) {
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIG_TABLE_OBJECT_TYPE, AuditableAction.IMPORT, true);
		audit.setAuditInfo("Configuration table data imported");
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(
			Object invocationTarget, Object[] arguments,
			Exception expectedException) {
		Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIG_TABLE_OBJECT_TYPE, AuditableAction.IMPORT, false);
		audit.setAuditInfo(expectedException.getMessage());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}
}
