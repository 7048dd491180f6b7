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
 * DAO for DataSecurityAttributeInfo entities keyed by String ids. It also handles their attribute
 * filters and RLS filters.
 */
public interface DataSecurityAttributeFilterDAO extends GenericDao<DataSecurityAttributeInfo, String> {

	/**
	 * The getDataSecurityAttributeFilter overloads differ only by their parameters. Choose an
	 * overload by its flag name: fetchRLSFilter, checkUserDefClsFlag or checkRLSFilter.
	 */
	public Map<String, Map<String,DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String namespace, List<String> attributes,boolean fetchRLSFilter) throws MfgCommonsException;

	public List<DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String attributeName,IdentityDTO identityDTO,boolean fetchRLSFilter);

	public Map<String, Map<String,DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String namespace, List<String> attributes, IdentityDTO identity, boolean checkUserDefClsFlag) throws MfgCommonsException;

	public Map<String, DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String namespace, String attr, Map<String,List<String>> identities, IdentityDTO identity, boolean checkUserDefClsFlag) throws MfgCommonsException;

	public DataSecurityAttributeInfo getDataSecurityAttributeFilter(String namespace, String attributeName,String identityName,List<String> identityType,IdentityDTO identityDTO,boolean checkRLSFilter) throws MfgCommonsException;

	public DataSecurityAttributeFilter addDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	public DataSecurityAttributeInfo deleteDataSecurityAttributeInfo(DataSecurityAttributeInfo dataSecurityAttributeFilter) throws MfgCommonsException;

	public DataSecurityAttributeFilter deleteDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException;

	/**
	 * The merge flag is passed through to the implementation, which decides how the update is
	 * applied.
	 */
	public DataSecurityAttributeFilter updateDataSecurityAttributeFilter(DataSecurityAttributeFilter dataSecurityAttributeFilterDao, boolean merge) throws MfgCommonsException;

	/**
	 * Unlike the attribute filter methods, the RLS filter methods declare no MfgCommonsException.
	 */
	public RLSFilter addRLSFilter(RLSFilter rlsFilterDao);
	public void deleteRLSFilter(RLSFilter rlsFilterDao);
	public RLSFilter updateRLSFilter(RLSFilter rlsFilterDao);
}
