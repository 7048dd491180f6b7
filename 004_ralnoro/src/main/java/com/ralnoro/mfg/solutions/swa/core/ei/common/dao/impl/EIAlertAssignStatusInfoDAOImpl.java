/*
 * DAO for alert assignment records that adds a bulk delete by alert group on top of the inherited
 * HibernateGenericDaoImpl operations.
 */
package com.ralnoro.mfg.solutions.swa.core.ei.common.dao.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.DataValidator;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.ei.common.dao.EIAlertAssignStatusInfoDAO;
import com.ralnoro.mfg.solutions.swa.core.ei.common.domain.EIAlertAssignStatusInfo;

import org.apache.commons.lang3.StringUtils;

public class EIAlertAssignStatusInfoDAOImpl extends HibernateGenericDaoImpl<EIAlertAssignStatusInfo, String> implements EIAlertAssignStatusInfoDAO {

	@Override
	public void deleteAlertGroupAssignStatusInfo(String alertGroupId) {
		//validate inputs
		if (!StringUtils.isBlank(alertGroupId)) {
			DataValidator.validateNonNull(alertGroupId);
			Criteria criteria = new Criteria();
			// The filter names the alertGroupId field of EIAlertAssignStatusInfo as a string, so
			// the two must stay in step if that field is renamed.
			criteria.filterBy("alertGroupId", FilterCondition.EQUAL_TO, alertGroupId);
			delete(criteria);
		}
	}

}
