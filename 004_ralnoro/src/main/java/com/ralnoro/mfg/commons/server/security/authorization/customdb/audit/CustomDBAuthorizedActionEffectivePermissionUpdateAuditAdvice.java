/*
 * Audit aspect for persistIdentityPermissions on AdminCustomDBAuthorizedActionService, which takes
 * a solution code, a collection of Action objects and an IdentityDTO in that order. The success
 * hook records one successful audit per action with its permissions. On a
 * MfgPartialUpdateException the failure hook records one successful audit per succeeded action and
 * one failed audit per failed action, taken from the exception's data. On any other exception it
 * records a single failed audit naming the identity. All audits are filed under the
 * OBJECT_LEVEL_SECURITY module.
 */
package com.ralnoro.mfg.commons.server.security.authorization.customdb.audit;

import com.ralnoro.mfg.commons.client.audit.AbstractMFGCAuditAdvice;
import com.ralnoro.mfg.commons.client.audit.MFGAuditModule;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateException;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.Action;
import com.ralnoro.mfg.commons.client.security.authorization.customdb.domain.ActionPermission;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CustomDBAuthorizedActionEffectivePermissionUpdateAuditAdvice extends AbstractMFGCAuditAdvice {

	/**
	 * Matches the method with any return type and any parameters; both hooks cast args by
	 * position, so a change in the method's parameter order breaks the casts.
	 */
	@Pointcut("execution(* com.ralnoro.mfg.commons.client.security.authorization.customdb.service.AdminCustomDBAuthorizedActionService.persistIdentityPermissions(..)) ")
	public void auditPointcut() {
	}

	/**
	 * The returned value is ignored; an empty action collection yields an empty audit list.
	 */
	@Override
	protected List<Audit> createAuditRecords(Object target, Object[] args, Object value) {
		String solutionCode = (String) args[0];
		@SuppressWarnings("unchecked")
		Collection<Action> actions = (Collection<Action>) args[1];

		// create an audit for each action
		List<Audit> audits = new ArrayList<Audit>();
		for (Action action : actions) {
			// The object id is cut to 32 characters while the audit info and the ActionId entry
			// keep the full id; a 40-character id is stored here as its first 32 characters.
			Audit audit = getAuditObject(getTrimedActionId(action.getActionIdentifier().getActionId(), 32), null, AuditableAction.UPDATE,
					true);
			audit.setAuditInfo("Object level security updated for action: " + action.getActionIdentifier().getActionId());

			addAuditEntry(audit, "SolutionCode", solutionCode);
			addAuditEntry(audit, "ActionId", action.getActionIdentifier().getActionId());
			Collection<ActionPermission> actionPermissions = action.getPermissions();
			for (ActionPermission actionPermission : actionPermissions) {
				// Each permission becomes an entry keyed by identity name, for example
				// "admin_Permission" with value "InheritedPermissionGranted:false,
				// PermissionGranted:true, PermissionInherited:false".
				addAuditEntry(audit, actionPermission.getIdentity().getName() + "_Permission", getPermissionDetails(actionPermission));
			}
			audits.add(audit);
		}
		return audits;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		String solutionCode = (String) args[0];
		Collection<Action> actions = (Collection<Action>) args[1];
		// Read on every call, although only the non-partial path below uses it.
		IdentityDTO identity = (IdentityDTO) args[2];
		// check if exception is of type MfgPartialUpdateException
		if (e instanceof MfgPartialUpdateException) {
			// create individual audits for each of the successful object
			List<Audit> audits = new ArrayList<Audit>();
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> successfulObjectsData = ((MfgPartialUpdateException) e)
					.getSuccessfulObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : successfulObjectsData) {
				// The cast requires the service to have stored Action objects as the sources of
				// the partial-update data; any other type throws ClassCastException here.
				Action action = (Action) mfgPartialUpdateExceptionData.getSource();
				Audit audit = getAuditObject(getTrimedActionId(action.getActionIdentifier().getActionId(), 32), null, AuditableAction.UPDATE,
						true);
				audit.setAuditInfo("Object level security updated for action: " + action.getActionIdentifier().getActionId());

				addAuditEntry(audit, "SolutionCode", solutionCode);
				addAuditEntry(audit, "ActionId", action.getActionIdentifier().getActionId());
				Collection<ActionPermission> actionPermissions = action.getPermissions();
				for (ActionPermission actionPermission : actionPermissions) {
					addAuditEntry(audit, actionPermission.getIdentity().getName() + "_Permission", getPermissionDetails(actionPermission));
				}
				audits.add(audit);
			}

			// audit for the failed objects
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failedObjectsData = ((MfgPartialUpdateException) e)
					.getFailedObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : failedObjectsData) {
				Action action = (Action) mfgPartialUpdateExceptionData.getSource();
				// Same layout as the successful audits above, but with the success flag false and
				// a failure message.
				Audit audit = getAuditObject(getTrimedActionId(action.getActionIdentifier().getActionId(), 32), null, AuditableAction.UPDATE,
						false);
				audit.setAuditInfo("Unable to update object level security for action: " + action.getActionIdentifier().getActionId());

				addAuditEntry(audit, "SolutionCode", solutionCode);
				addAuditEntry(audit, "ActionId", action.getActionIdentifier().getActionId());
				Collection<ActionPermission> actionPermissions = action.getPermissions();
				for (ActionPermission actionPermission : actionPermissions) {
					// For failed actions the key is also the identity name plus "_Permission".
					addAuditEntry(audit, actionPermission.getIdentity().getName() + "_Permission", getPermissionDetails(actionPermission));
				}
				audits.add(audit);
			}
			return audits;
		}

		// if not MfgPartialUpdateException
		Audit audit = getAuditObject(null, null, AuditableAction.UPDATE, false);
		audit.setAuditInfo("Unable to update object level security for user: " + identity.getName() + ", Error message: " + e.getMessage());

		addAuditEntry(audit, "SolutionCode", solutionCode);
		addAuditEntry(audit, "IdentityName", identity.getName());
		addAuditEntry(audit, "IdentityType", identity.getType());
		// Actions whose permissions are null or empty are skipped, and for the rest only the first
		// permission in the collection's iteration order is recorded.
		for (Action action : actions) {
			if (action.getPermissions() != null && action.getPermissions().size() > 0) {
				// Here the entry key is the action id cut to 60 characters, not the 32 used for
				// object ids; a 70-character id becomes its first 60 characters.
				addAuditEntry(audit, getTrimedActionId(action.getActionIdentifier().getActionId(), 60), getPermissionDetails(action.getPermissions().iterator().next()));	
			}
		}

		return Arrays.asList(audit);
	}

	/**
	 * Flattens the three permission flags into one comma-separated string; a null permission
	 * yields null instead of a string.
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
	 * Keeps at most maxSize leading characters and returns shorter ids unchanged; a null id throws
	 * NullPointerException on the length check.
	 */
	private String getTrimedActionId(String actionId, int maxSize) {
		if (actionId.length() > maxSize) {
			return actionId.substring(0, maxSize);
		}
		return actionId;
	}
	
	@Override
	public MFGAuditModule getModule() {
		// A new anonymous module is built on each call; its name matches the one used by the
		// direct-permission audit advice.
		return new MFGAuditModule() {
			@Override
			public String getModuleName() {
				return "OBJECT_LEVEL_SECURITY";
			}
		};
	}

}
