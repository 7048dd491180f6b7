/*
 * Data access for user row-level security filter rows, keyed by a reference object ID. One call
 * replaces an object's rows, building them from data security attribute descriptions and a
 * namespace-to-component map. The other call only deletes an object's rows.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.domain.UserRLSFilter;

import java.util.List;
import java.util.Map;

public interface UserRLSFilterDAO extends GenericDao<UserRLSFilter, UserRLSFilter> {
	public void insertUserRLSFilters(String refObjId, List<DataSecurityAttributeInfo> dataSecurityAttributeInfos,
			Map<String, String> componentTypeMap) throws WarrantyException;

	public void deleteUserRLSFiltersByRefObjId(String refObjId) throws WarrantyException;
}
