package com.ralnoro.mfg.commons.client.security.authorization.data.service;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSAttributeValue;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.List;

/**
 * Supplied by a solution: the attributes it offers for data security, their possible values and the
 * identities filters can be given to.
 */
public interface DataSecurityAttributeInfoService {
	List<DataSecurityAttributeInfo> getDataSecurityAttributes() throws MfgCommonsException;

	List<RLSAttributeValue> getDataSecurityAttributeValues(String namespace, String attributeName, String tableName,
			String columnName) throws MfgCommonsException;

	List<RLSAttributeValue> getDataSecurityAttributeValues(DataSecurityAttributeInfo dataSecurityAttributeInfo)
			throws MfgCommonsException;

	String getSolutionCode();

	List<IdentityDTO> getIdentities(boolean includeUsers, boolean includeGroups, boolean includeRoles)
			throws MfgCommonsException;
}
