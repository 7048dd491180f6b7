package com.ralnoro.mfg.solutions.swa.core.ei.common.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.ei.common.domain.EIAlertAssignStatusInfo;

/**
 * Persistence for alert assignment rows, keyed by String, with a bulk delete per alert group.
 */
public interface EIAlertAssignStatusInfoDAO extends GenericDao<EIAlertAssignStatusInfo, String>{

	/**
     * This method deletes all user assignment of alerts for an Alert Group, with the give Alert Group ID
     * 
     * @param alertGroupId
     */
	public void deleteAlertGroupAssignStatusInfo(String alertGroupId);
	
}
