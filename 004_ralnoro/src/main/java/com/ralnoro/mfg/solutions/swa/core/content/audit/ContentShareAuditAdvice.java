/*
 * Writes one PUBLISH audit record for each call to any SWAContentSharingService method whose name
 * starts with shareContent. It reads the shared object, its old sharing info and its new sharing
 * info from the first three arguments. The success record pairs the old and new sharing data under
 * one key. The failure record stores them under separate keys and, for a partial-update exception,
 * also attaches the successful and failed data lists.
 */
package com.ralnoro.mfg.solutions.swa.core.content.audit;

import com.ralnoro.mfg.commons.client.content.dto.SharingInfo;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgPartialUpdateExceptionData;
import com.ralnoro.mfg.solutions.swa.core.common.audit.AbstractSWAAuditAdvice;
import com.ralnoro.mfg.solutions.swa.core.common.audit.SWAAuditModule;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ContentShareAuditAdvice extends AbstractSWAAuditAdvice {

	@Override
	protected SWAAuditModule getModule() {
		return SWAAuditModule.CONTENT_MODULE;
	}

	@Pointcut("execution(* com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService.shareContent*(..)) ")
	public void auditPointcut() {
	}

	@Override
	protected List<Audit> createAuditRecords(final Object target, final Object[] args, final Object rVal) {

		// Arguments are read by position, so every matched method must take the object and the old
		// and new SharingInfo as its first three parameters.
		DomainObjectMeta obj = (DomainObjectMeta) args[0];
		SharingInfo oldSharingInfo = (SharingInfo) args[1];
		SharingInfo newSharingInfo = (SharingInfo) args[2];

		// The object type code sets the auditable type: the three recognised codes map to document
		// and any other code leaves it null. The record id is the object's key id.
		String objectType = obj.getId().getObjectTypeCode();
		String auditableObjectType = null;
		if ("ANALYSIS".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATA_SELECTION".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATASELECTION_TEMPLATE".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		}

		Audit audit = getAuditObject(obj.getId().getObjectKeyId(), auditableObjectType, AuditableAction.PUBLISH, true);
		audit.setAuditInfo("Object shared successfully");
		addAuditEntry(audit, "Name", obj.getName());
		addAuditEntry(audit, "Type", obj.getId().getObjectTypeCode());
		addAuditEntry(audit, "SubType", obj.getObjectSubtypeCode());
		// The old and new values go to the four-argument addAuditEntry under the single key
		// SharingInfo.
		addAuditEntry(audit, "SharingInfo", oldSharingInfo.getShareInfobyIdentity(),
				newSharingInfo.getShareInfobyIdentity());
		return Arrays.asList(audit);
	}

	protected List<Audit> createAuditRecordsAfterException(Object target, Object[] args, Exception e) {
		DomainObjectMeta obj = (DomainObjectMeta) args[0];
		SharingInfo oldSharingInfo = (SharingInfo) args[1];
		SharingInfo newSharingInfo = (SharingInfo) args[2];

		String objectType = obj.getId().getObjectTypeCode();
		String auditableObjectType = null;
		if ("ANALYSIS".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATA_SELECTION".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		} else if ("DATASELECTION_TEMPLATE".equalsIgnoreCase(objectType)) {
			auditableObjectType = "document";
		}

		// Unlike the move and ownership advices, a failure always yields exactly one record;
		// partial-update details are added to it rather than split into one record per object.
		Audit audit = getAuditObject(obj.getId().getObjectKeyId(), auditableObjectType, AuditableAction.PUBLISH, false);
		audit.setAuditInfo(e.getMessage());
		addAuditEntry(audit, "Name", obj.getName());
		addAuditEntry(audit, "Type", obj.getId().getObjectTypeCode());
		addAuditEntry(audit, "SubType", obj.getObjectSubtypeCode());
		addAuditEntry(audit, "OldSharingInfo", oldSharingInfo.getShareInfobyIdentity());
		addAuditEntry(audit, "NewSharingInfo", newSharingInfo.getShareInfobyIdentity());

		if (e instanceof WarrantyPartialUpdateException) {
			WarrantyPartialUpdateException partialUpdateException = (WarrantyPartialUpdateException) e;
			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> successfulObjectsData = partialUpdateException
					.getSuccessfulObjectsData();
			// Each list is added as a whole, and only when it is not null.
			if (successfulObjectsData != null) {
				addAuditEntry(audit, "SuccessfulObjectsData", successfulObjectsData);
			}

			List<MfgPartialUpdateExceptionData<? extends Object, ? extends Object>> failedObjectsData = partialUpdateException
					.getFailedObjectsData();
			if (failedObjectsData != null) {
				addAuditEntry(audit, "FailedObjectsData", failedObjectsData);
			}
		}

		return Arrays.asList(audit);

	}

}
