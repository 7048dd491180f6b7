/*
 * Audit aspect for deleteAndSaveDirectPermissions on AdminCustomDBAuthorizedActionService, whose
 * arguments are read by position as a solution code, an action id and a collection of
 * ActionPermission. Each call, successful or not, yields exactly one audit for that action under
 * the OBJECT_LEVEL_SECURITY module. The entry layout matches the effective-permission advice:
 * SolutionCode, ActionId, then one entry per permission keyed by identity name plus "_Permission".
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.commons.client.audit.MFGAuditModule;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CustomDBAuthorizedActionPermissionUpdateAuditAdvice extends AbstractMFGCAuditAdvice {

	/**
	 * Matches any return type and any parameters; the hooks depend on the first three arguments
	 * keeping this order.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.commons.client.security.authorization.customdb.service.AdminCustomDBAuthorizedActionService.deleteAndSaveDirectPermissions(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		String solutionCode = (String) args[0];
		String actionId = (String) args[1];
		@SuppressWarnings("unchecked")
		Collection<ActionPermission> actionPermissions = (Collection<ActionPermission>) args[2];

		// The object id is cut to 32 characters, while the info text and ActionId entry keep the
		// full id.
		Audit audit = getAuditObject(getTrimedActionId(actionId, 32), null, AuditableAction.UPDATE, true);
		audit.setAuditInfo("Object level security updated for action: " + actionId);

		addAuditEntry(audit, "SolutionCode", solutionCode);
		addAuditEntry(audit, "ActionId", actionId);
		// An empty permission collection leaves only the SolutionCode and ActionId entries.
		for (ActionPermission actionPermission : actionPermissions) {
			addAuditEntry(audit, actionPermission.getIdentity().getName() + "_Permission", getPermissionDetails(actionPermission));
		}

		return Arrays.asList(audit);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		String solutionCode = (String) args[0];
		String actionId = (String) args[1];
		Collection<ActionPermission> actionPermissions = (Collection<ActionPermission>) args[2];

		// The failure audit has the same entries as the success audit, so it lists the permissions
		// that were requested, not what was stored.
		Audit audit = getAuditObject(getTrimedActionId(actionId, 32), null, AuditableAction.UPDATE, false);
		// The exception message is appended, so the text reads "..., Error message: null" when the
		// exception carries no message.
		audit.setAuditInfo("Unable to update object level security for action: " + actionId + ", Error message: " + e.getMessage());

		addAuditEntry(audit, "SolutionCode", solutionCode);
		addAuditEntry(audit, "ActionId", actionId);
		for (ActionPermission actionPermission : actionPermissions) {
			addAuditEntry(audit, actionPermission.getIdentity().getName() + "_Permission", getPermissionDetails(actionPermission));
		}

		return Arrays.asList(audit);
	}

	/**
	 * Joins the three permission flags into one comma-separated string; a null permission gives
	 * null.
	 */
	private String getPermissionDetails(ActionPermission actionPermission) {
		if (actionPermission == null) {
			return null;
		}
		StringBuilder actionsPermissions = new StringBuilder();
		actionsPermissions.append("InheritedPermissionGranted:").append(actionPermission.isInheritedPermissionGranted()).append(", ")
				.append("PermissionGranted:").append(actionPermission.isPermissionGranted()).append(", ").append("PermissionInherited:")
				.append(actionPermission.isPermissionInherited());
		return actionsPermissions.toString();
	}
	
	/**
	 * Returns at most maxSize leading characters; ids at or under the limit are returned as they
	 * are.
	 */
	private String getTrimedActionId(String actionId, int maxSize) {
		if (actionId.length() > maxSize) {
			return actionId.substring(0, maxSize);
		}
		return actionId;
	}
	
	@Override
	public MFGAuditModule getModule() {
		return new MFGAuditModule() {
			@Override
			public String getModuleName() {
				return "OBJECT_LEVEL_SECURITY";
			}
		};
	}

}
