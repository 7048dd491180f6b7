package com.ralnoro.mfg.solutions.swa.core.content.services.impl;

import com.ralnoro.mfg.commons.client.domainobject.DomainObjectMetaService;
import com.ralnoro.mfg.commons.client.domainobject.vo.DomainObjectMeta;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.content.services.ContentOwnershipManagementService;
import com.ralnoro.mfg.solutions.swa.core.content.services.SWAContentSharingService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateExceptionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands content of one type (ANALYSIS, DATA_SELECTION, DATASELECTION_TEMPLATE) over to another
 * user, one object at a time: the object's current owner is its creator, and the sharing service
 * moves the write access on its shared entry from that owner to the new one, who then becomes the creator. Objects that fail do
 * not stop the others; when any fails, a WarrantyPartialUpdateException lists the ids that did and
 * did not change hands.
 */
public class ContentOwnershipManagementServiceImpl implements ContentOwnershipManagementService {

	private static final String SOLUTION_CODE = "WRNA";

	private final MfgCommonsLogger logger = LoggerUtil.getLogger(ContentOwnershipManagementServiceImpl.class);

	private DomainObjectMetaService domainObjectMetaService;

	private SWAContentSharingService swaContentSharingService;

	public void setDomainObjectMetaService(DomainObjectMetaService domainObjectMetaService) {
		this.domainObjectMetaService = domainObjectMetaService;
	}

	public void setSwaContentSharingService(SWAContentSharingService swaContentSharingService) {
		this.swaContentSharingService = swaContentSharingService;
	}

	/**
	 * The parameters are, as ContentServiceCore passes them: the object ids, their object type and
	 * the user id of the new owner. Returns the ids transferred.
	 */
	@Override
	public List<String> transferOwnership(List<String> objectIds, String objectType, String targetUserId)
			throws WarrantyException, WarrantyPartialUpdateException {
		if (objectIds == null || objectType == null || targetUserId == null || targetUserId.trim().isEmpty()) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
					"Objects, object type and target user are all required to transfer ownership");
		}
		List<String> transferred = new ArrayList<String>();
		List<WarrantyPartialUpdateExceptionData<String, Object>> exceptionData = new ArrayList<WarrantyPartialUpdateExceptionData<String, Object>>();
		boolean anyFailed = false;
		for (String objectId : objectIds) {
			try {
				transferOwnership(objectId, objectType, targetUserId);
				transferred.add(objectId);
				exceptionData.add(new WarrantyPartialUpdateExceptionData<String, Object>(objectId, true));
			} catch (WarrantyException e) {
				logger.error("Could not transfer ownership of " + objectType + " " + objectId + " to " + targetUserId, e);
				WarrantyPartialUpdateExceptionData<String, Object> failure = new WarrantyPartialUpdateExceptionData<String, Object>(objectId, false);
				failure.setException(e);
				exceptionData.add(failure);
				anyFailed = true;
			}
		}
		if (anyFailed) {
			WarrantyPartialUpdateException exception = new WarrantyPartialUpdateException(
					WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
					"Could not transfer the ownership of all contents to user " + targetUserId);
			exception.setExceptionDataObjectList(exceptionData);
			throw exception;
		}
		return transferred;
	}

	private void transferOwnership(String objectId, String objectType, String targetUserId) throws WarrantyException {
		DomainObjectMeta domainObjectMeta;
		try {
			domainObjectMeta = domainObjectMetaService.fetchObject(SOLUTION_CODE, objectType, objectId);
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
					"Could not fetch " + objectType + " " + objectId, e);
		}
		if (domainObjectMeta == null) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
					"No " + objectType + " with id " + objectId);
		}
		String currentOwner = domainObjectMeta.getCreatedByUserId();
		if (targetUserId.equals(currentOwner)) {
			return;
		}
		swaContentSharingService.transferOwnership(domainObjectMeta, currentOwner, targetUserId, false);
		// the new owner also becomes the creator, which the ownership checks (SWAContentAccessUtil) read
		try {
			String status = domainObjectMeta.getObjectStatusCode();
			String lockTicketId = domainObjectMetaService.lock(domainObjectMeta, "EDITING");
			try {
				domainObjectMeta.setCreatedByUserId(targetUserId);
				domainObjectMetaService.update(domainObjectMeta, lockTicketId, false);
			} finally {
				domainObjectMetaService.unlock(domainObjectMeta, status, lockTicketId);
			}
		} catch (MfgCommonsException e) {
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_CONTENT_OWNERSHIP_TRANSFER_ERROR,
					"Could not record " + targetUserId + " as the owner of " + objectType + " " + objectId, e);
		}
	}
}
