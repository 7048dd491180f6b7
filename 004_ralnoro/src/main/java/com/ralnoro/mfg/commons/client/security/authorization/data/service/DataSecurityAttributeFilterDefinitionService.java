/*
 * Administrative contract for defining securable attributes and the per-identity filters on them.
 * It covers listing attributes and their possible values, listing identities, and saving
 * attributes. It also adds, updates and deletes attribute filters and the row-level conditions
 * inside them. The save and add methods return the object passed in or a result of the same type.
 */
package com.ralnoro.mfg.commons.client.security.authorization.data.service;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSAttributeValue;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.List;

/**
 * Defines the data security attributes and the filters (per identity) on them.
 */
public interface DataSecurityAttributeFilterDefinitionService {
	List<DataSecurityAttributeInfo> getDataSecurityAttributes() throws MfgCommonsException;

	/**
	 * Two overloads: one names the attribute by namespace, attribute and source column; the other
	 * takes a whole DataSecurityAttributeInfo.
	 */
	List<RLSAttributeValue> getDataSecurityAttributeValues(String namespace, String attributeName, String sourceTableName, String sourceColumnName) throws MfgCommonsException;

	List<RLSAttributeValue> getDataSecurityAttributeValues(DataSecurityAttributeInfo dataSecurityAttributeInfo) throws MfgCommonsException;

	/**
	 * Three flags choose which kinds of identity are listed.
	 */
	List<IdentityDTO> getIdentities(boolean includeUsers, boolean includeGroup, boolean includeRole) throws MfgCommonsException;

	DataSecurityAttributeInfo saveOrUpdateDataSecurityAttributeInfo(DataSecurityAttributeInfo attributeInfo) throws MfgCommonsException;

	/**
	 * Takes the attribute together with a full list of filters, in contrast to
	 * addDataSecurityAttributeFilter, which takes a single filter.
	 */
	DataSecurityAttributeInfo deleteAllAndAddDataSecurityAttributeFilters(DataSecurityAttributeInfo attributeInfo, List<DataSecurityAttributeFilter> dataSecurityAttributeFilters) throws MfgCommonsException;

	DataSecurityAttributeInfo addDataSecurityAttributeFilter(DataSecurityAttributeInfo attributeInfo, DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	DataSecurityAttributeFilter deleteDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	DataSecurityAttributeFilter updateDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	RLSFilter addRLSFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter, RLSFilter filter) throws MfgCommonsException;

	/**
	 * The only method here that declares no checked exception.
	 */
	RLSFilter deleteRLSFilter(RLSFilter filter);

	RLSFilter updateRLSFilter(RLSFilter filter) throws MfgCommonsException;

}
