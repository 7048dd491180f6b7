package com.ralnoro.mfg.solutions.swa.core.content.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyPartialUpdateException;

import java.util.List;

/**
 * The Interface ContentOwnershipManagementService.
 * 
 * Service intended for reassigning the ownership of the content to a differnt user
 */
public interface ContentOwnershipManagementService {

	/**
	 * Transfer ownership of the given items (could be one or many), of the given object type to the target user
	 * 
	 * @param objectIds
	 * @param objectType
	 * @param targetUserId
	 * @return list of transferred items
	 * @throws WarrantyException 
	 */
	List<String> transferOwnership(List<String> objectIds, String objectType, String targetUserId) throws WarrantyException, WarrantyPartialUpdateException;
	
}
