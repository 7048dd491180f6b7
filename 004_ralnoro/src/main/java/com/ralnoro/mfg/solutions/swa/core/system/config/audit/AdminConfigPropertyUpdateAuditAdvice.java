/*
 * AspectJ advice that builds one audit record, filed under the admin module, for executions of the
 * configuration-property update service method. Both record builders read the ConfigProperty from
 * the call's first argument and add the same three entries: group code, property code and value.
 * They differ only in the flag given to getAuditObject, true after a normal return and false after
 * an exception, and in the info text, which is a fixed message in one case and the exception's
 * message in the other.
 */
package com.ralnoro.mfg.solutions.swa.core.system.config.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAAuditConst;
import com.ralnoro.mfg.solutions.swa.core.system.config.domain.ConfigProperty;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * AOP advice for audit configuration property for updates
 */
@Aspect
public class AdminConfigPropertyUpdateAuditAdvice extends AbstractMFGCAuditAdvice {

	/**
	 * The declaring type is the service interface with (..) parameters, so the execution of any
	 * implementing class's updateConfigProperty matches, whatever the arguments.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.system.config.services.AdminConfigPropertyService.updateConfigProperty(..)) ")
	public void auditPointcut() {
	}	
	
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object value) {
		// The cast relies on the matched method taking a ConfigProperty as its first argument; a
		// null argument fails on the next dereference.
		final ConfigProperty configProperty = (ConfigProperty) args[0];
		final Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIGURATION_PROPERTY_OBJECT_TYPE, AuditableAction.UPDATE, true);
		
		audit.setAuditInfo("Updated " + configProperty.getPropertyCode() + " configuration property value");
		addAuditEntry(audit, "GroupCode",configProperty.getGroupCode());
		addAuditEntry(audit,"PropertyCode",configProperty.getPropertyCode());
		// The value recorded is the one the caller submitted, not the value held before the
		// update.
		addAuditEntry(audit, "PropertyValue",configProperty.getPropertyValue());
		
		// Arrays.asList gives a fixed-size list, here holding exactly one record.
		return Arrays.asList(audit);
	}
	
	protected List<Audit> createAuditRecordsAfterException(final Object target, final Object[] args, final Exception e) {
		final ConfigProperty configProperty = (ConfigProperty) args[0];
		// Identical to the success path except that the flag is false.
		final Audit audit = getAuditObject(null, SWAAuditConst.ADMIN_CONFIGURATION_PROPERTY_OBJECT_TYPE, AuditableAction.UPDATE, false);
		
		// The exception's message replaces the success text, so the record carries the failure
		// cause.
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "GroupCode",configProperty.getGroupCode());
		addAuditEntry(audit,"PropertyCode",configProperty.getPropertyCode());
		addAuditEntry(audit, "PropertyValue",configProperty.getPropertyValue());
		return Arrays.asList(audit);
	}

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.ADMIN_MODULE;
	}

}
