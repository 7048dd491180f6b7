/*
 * Declares the persistence operations for data security attributes: several lookups by solution
 * code that can be narrowed by namespaces, attribute names, source tables and identity, plus add,
 * update and delete of attribute filters and RLS filters. The boolean onlyCLSInfo is passed
 * through on every lookup.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;

import java.util.List;
import java.util.Map;

/**
 * Adds to GenericDao, typed on DataSecurityAttributeInfo with String keys, the filter-level and
 * RLS-level operations below.
 */
public interface DataSecurityAttributeFilterDAO extends GenericDao<DataSecurityAttributeInfo, String> {

	/**
	 * The getDataSecurityAttributeFilter overloads differ only by their parameters.
	 */
	public Map<String, Map<String,DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String solutionCode, List<String> namespaces,boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * Unlike the other lookups, this one declares no checked MfgCommonsException and returns a
	 * flat list rather than a map.
	 */
	public List<DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String solutionCode,IdentityDTO identityDTO,boolean onlyCLSInfo);

	public Map<String, Map<String,DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String solutionCode, List<String> namespaces, IdentityDTO identityDTO, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * attributeNames maps each String key to a list of names, and the result is keyed by String.
	 */
	public Map<String, DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String solutionCode, String namespace, Map<String,List<String>> attributeNames, IdentityDTO identityDTO, boolean onlyCLSInfo) throws MfgCommonsException;

	/**
	 * Returns a single attribute and is the only lookup that takes sourceTables.
	 */
	public DataSecurityAttributeInfo getDataSecurityAttributeFilter(String solutionCode, String namespace,String attributeName,List<String> sourceTables,IdentityDTO identityDTO,boolean onlyCLSInfo) throws MfgCommonsException;

	public DataSecurityAttributeFilter addDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	/**
	 * Deletes at attribute level; the two methods around it work on single filters.
	 */
	public DataSecurityAttributeInfo deleteDataSecurityAttributeInfo(DataSecurityAttributeInfo dataSecurityAttributeInfo) throws MfgCommonsException;

	public DataSecurityAttributeFilter deleteDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	/**
	 * The updateRLSFilters flag is passed through to the implementation, which decides how the update is
	 * applied.
	 */
	public DataSecurityAttributeFilter updateDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter, boolean updateRLSFilters) throws MfgCommonsException;

	/**
	 * The three RLS filter operations declare no checked exceptions, unlike the filter-level ones.
	 */
	public RLSFilter addRLSFilter(RLSFilter rlsFilter);
	public void deleteRLSFilter(RLSFilter rlsFilter);
	public RLSFilter updateRLSFilter(RLSFilter rlsFilter);
}
