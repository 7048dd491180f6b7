/*
 * Writes ownership-transfer audit records for ContentServiceCore.transferOwnership, which takes
 * object ids, an object type and a target user id in that order. Each object id becomes one MOVE
 * record naming the target user. After a partial-update exception, the successful and failed ids
 * each get their own record; after any other exception, a single failure record carries the whole
 * id list.
 */
package com.ralnoro.mfg.solutions.swa.core.content.audit;

import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ContentOwnershipTransferAuditAdvice extends AbstractSWAAuditAdvice {

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.CONTENT_MODULE;
	}

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.ContentServiceCore.transferOwnership(..)) ")
	public void auditPointcut() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {

		List<String> objectIds = (List<String>) args[0];

		// When the service returns a collection, its ids replace the requested ones, so only what
		// the service reports is audited. The cast needs that collection to be a List of Strings.
		if (rVal != null && rVal instanceof Collection) {
			objectIds = (List<String>) rVal;
		}

		String objectType = (String) args[1];
		String targetUserId = (String) args[2];

		// All three recognised object types map to document; any other type leaves the auditable
		// type null.
		String auditableObjectType = null;
		if ("ANALYSIS".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATA_SELECTION".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATASELECTION_TEMPLATE".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		}

		List<Audit> audits = new ArrayList<Audit>();
		// Example: ids [a, b] and user u give two records, each with the info Object ownership
		// changed to user u and the entries ObjectType and TargetUserId.
		for (String objectId : objectIds) {

			Audit audit = getAuditObject(objectId, auditableObjectType, AuditableAction.MOVE, true);
			audit.setAuditInfo("Object ownership changed to user " + targetUserId);
			addAuditEntry(audit, "ObjectType", objectType);
			addAuditEntry(audit, "TargetUserId", targetUserId);
			audits.add(audit);
		}

		return audits;
	}

	@SuppressWarnings("unchecked")
	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		List<String> objectIds = (List<String>) args[0];
		String objectType = (String) args[1];
		String targetUserId = (String) args[2];

		String auditableObjectType = null;
		if ("ANALYSIS".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATA_SELECTION".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATASELECTION_TEMPLATE".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		}

		if (e instanceof WarrantyPartialUpdateException) {
			List<Audit> audits = new ArrayList<Audit>();
			WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;

			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> successfulObjectsData = partialUpdateException
					.getSuccessfulObjectsData();

			// audit entry for success
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : successfulObjectsData) {
				// Ids come from the source's toString, so the source may be of any type here.
				Audit audit = getAuditObject(mfgPartialUpdateExceptionData.getSource().toString(),
						auditableObjectType, AuditableAction.MOVE, true);
				audit.setAuditInfo("Object ownership changed to user " + targetUserId);
				addAuditEntry(audit, "ObjectType", objectType);
				addAuditEntry(audit, "TargetUserId", targetUserId);
				audits.add(audit);
			}

			// audit entry for failed objects
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failedObjectsData = partialUpdateException
					.getFailedObjectsData();
			for (MfgPartialUpdateExceptionData<? extends Object, ? extends Object> mfgPartialUpdateExceptionData : failedObjectsData) {

				Audit audit = getAuditObject(mfgPartialUpdateExceptionData.getSource().toString(),
						auditableObjectType, AuditableAction.MOVE, false);
				// Uses the failure's attached exception message; without one it falls back to a
				// fixed text naming the target user.
				audit.setAuditInfo(mfgPartialUpdateExceptionData.getException() == null ? "Exception occurred while "
						+ "transfering content ownership to user " + targetUserId : mfgPartialUpdateExceptionData
						.getException().getMessage());
				addAuditEntry(audit, "ObjectType", objectType);
				addAuditEntry(audit, "TargetUserId", targetUserId);
				audits.add(audit);
			}
			return audits;
		}

		// The whole batch failed, so the record has a null id and type, and the full id list goes
		// in as a single ObjectIds entry.
		Audit audit = getAuditObject(null, null, AuditableAction.MOVE, false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "ObjectIds", objectIds);
		addAuditEntry(audit, "ObjectType", objectType);
		addAuditEntry(audit, "TargetUserId", targetUserId);
		return Arrays.asList(audit);
	}

}
