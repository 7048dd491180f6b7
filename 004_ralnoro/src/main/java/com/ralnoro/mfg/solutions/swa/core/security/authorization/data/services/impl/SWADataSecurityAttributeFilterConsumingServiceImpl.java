/*
 * Filters a user's data security attributes to apply column-level security and records row-level
 * filters against a reference object. The user's full attribute list comes from the commons
 * service and is cached per user name. The namespace lookup, the column filter and the RLS insert
 * all read that list through the self proxy, so they hit the cache. applyCLS groups the list by
 * namespace and attribute name, then strips denied columns from the caller's collection. The
 * eviction methods clear one user's entry or every entry; the single-user one reloads the entry at
 * once.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute;
import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.service.DataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.dao.UserRLSFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.SWADataSecurityAttributeFilterConsumingService;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

public class SWADataSecurityAttributeFilterConsumingServiceImpl implements
		SWADataSecurityAttributeFilterConsumingService {
	private static MfgCommonsLogger logger = LoggerUtil.getLogger(SWADataSecurityAttributeFilterConsumingServiceImpl.class);

	/**
	 * Source of the uncached attribute list; only getAllDataSecurityAttributeFiltersByUserName
	 * calls it, so every other read goes through the cache.
	 */
	private DataSecurityAttributeFilterConsumingService dataSecurityAttributeFilterConsumingService;	
	// Proxied reference to this service so that cache annotations apply on internal calls
	private SWADataSecurityAttributeFilterConsumingService self;
	/**
	 * Receives the row-level filter rows written and deleted by reference object id.
	 */
	private UserRLSFilterDAO userRLSFilterDAO;
	/**
	 * Supplies the cached table metadata used to map each table name to a component type code.
	 */
	private SWATableMetaService swaTableMetaService;

	public void setDataSecurityAttributeFilterConsumingService(
			DataSecurityAttributeFilterConsumingService dataSecurityAttributeFilterConsumingService) {
		this.dataSecurityAttributeFilterConsumingService = dataSecurityAttributeFilterConsumingService;
	}

	public void setSelf(SWADataSecurityAttributeFilterConsumingService self) {
		this.self = self;
	}
	
	public void setUserRLSFilterDAO(UserRLSFilterDAO userRLSFilterDAO) {
		this.userRLSFilterDAO = userRLSFilterDAO;
	}
	
	public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
		this.swaTableMetaService = swaTableMetaService;
	}

	/**
	 * Groups the cached attribute list into namespace, then attribute name, then attribute info,
	 * keeping only the requested namespaces. For example, attributes (PART, COST) and (CLAIM, AMT)
	 * with namespaces [PART] give {PART={COST=...}}. If the same namespace and name appear twice,
	 * the later entry replaces the earlier one.
	 */
	@Override
	public Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFiltersForNamespaces(
			String userName, List<String> namespaces) throws WarrantyException {		
		
		// Goes through self rather than this so the Cacheable lookup is applied.
		List<DataSecurityAttributeInfo> userAttributeFilters = self
				.getAllDataSecurityAttributeFiltersByUserName(userName);
		Map<String, Map<String, DataSecurityAttributeInfo>> returnMap = new HashMap<String, Map<String, DataSecurityAttributeInfo>>();
		// A null or empty namespace list yields an empty map, not null, so callers see it as no
		// filters defined.
		if (namespaces != null && namespaces.size() > 0) {
			for (DataSecurityAttributeInfo dataSecurityAttributeInfo : userAttributeFilters) {
				if (namespaces.contains(dataSecurityAttributeInfo.getAttributeNamespace())) {
					Map<String, DataSecurityAttributeInfo> attributeMap = returnMap
							.get(dataSecurityAttributeInfo.getAttributeNamespace());
					if (attributeMap == null) {
						attributeMap = new HashMap<String, DataSecurityAttributeInfo>();
						returnMap.put(dataSecurityAttributeInfo.getAttributeNamespace(), attributeMap);
					}
					attributeMap.put(dataSecurityAttributeInfo.getAttributeName(), dataSecurityAttributeInfo);
				}
			}
		} else {
			logger.info("Component names list is empty");
		}
		return returnMap;
	}
	

	/**
	 * Cached per user name, so repeated calls for the same user return the same list until it is
	 * evicted. A failed fetch throws before anything is cached.
	 */
	@Override
	@Cacheable(value = "com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.impl.SWADataSecurityAttributeFilterConsumingServiceImpl.swaUsersDataSecurityFilters", key = "#userName")
	public List<DataSecurityAttributeInfo> getAllDataSecurityAttributeFiltersByUserName(String userName)
			throws WarrantyException {
		try {
			// The fixed first argument and the false flag are passed unchanged on every call.
			return dataSecurityAttributeFilterConsumingService
					.getAllDataSecurityAttributeFiltersByUserName("WRNA", userName, false);
		} catch (MfgCommonsException e) {
			logger.error("Unable to fetch attribute data security information for the user " + userName, e);
			// Wraps the commons exception so callers deal only with WarrantyException.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_USER_DATA_SECURITY_FILTER_ERROR,
					"Exception occurred while fetching data security for the user " + userName, e);
		}
	}
	
	/**
	 * beforeInvocation makes the entry go even if the reload below throws. The self call then
	 * misses the cache and stores a freshly fetched list.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.impl.SWADataSecurityAttributeFilterConsumingServiceImpl.swaUsersDataSecurityFilters", key = "#userName", beforeInvocation = true)
	public void evictAndLoadDataSecurityAttributeFiltersByUserName(String userName)
			throws WarrantyException {				
		self.getAllDataSecurityAttributeFiltersByUserName(userName);
	}
	
	/**
	 * The body is empty on purpose; the annotation clears every user's cached list when the method
	 * is invoked through the proxy.
	 */
	@Override
	@CacheEvict(value = "com.ralnoro.mfg.solutions.swa.core.security.authorization.data.services.impl.SWADataSecurityAttributeFilterConsumingServiceImpl.swaUsersDataSecurityFilters", allEntries = true)
	public void evictAllDataSecurityAttributeFilters()
		{				
		}

	/**
	 * Returns null, not an empty list, when there is no analysis result or no table result.
	 */
	@Override
	public List<ColumnMeta> applyCLS(AnalysisResult analysisResult, String userName) throws WarrantyException {
		if (analysisResult != null && analysisResult.getTableResult() != null) {
			// Passes the column map's key set, so each column removed by the overload below also
			// drops that column's values from the table result.
			return applyCLS(analysisResult.getTableResult().getColumnValueMap().keySet(), userName);
		}
		return null;
	}

	/**
	 * Removes from columnMetas, in place, each column whose attribute exists for its table and has
	 * an effective CLS flag of false. It returns the removed columns. Columns with no matching
	 * table or attribute stay. The collection must support iterator removal.
	 */
	@Override
	public List<ColumnMeta> applyCLS(Collection<ColumnMeta> columnMetas, String userName) throws WarrantyException {
		logger.debug("Column list before CLS: " + columnMetas);
		List<ColumnMeta> restrictedColumns = new ArrayList<ColumnMeta>();
		Set<String> namespaces = new HashSet<String>();
		// Table names act as the namespaces; collecting them in a set drops duplicates before the
		// lookup.
		for (ColumnMeta columnMeta : columnMetas) {			
			namespaces.add(columnMeta.getTableName());			
		}
		Map<String, Map<String, DataSecurityAttributeInfo>> dataSecurityAttributeFilters = null;
		dataSecurityAttributeFilters = getDataSecurityAttributeFiltersForNamespaces(userName, new ArrayList<String>(namespaces));
		logger.debug("Data security filters for " + userName + " : " + dataSecurityAttributeFilters);
		// With no filters at all, nothing is removed and an empty list is returned.
		if (dataSecurityAttributeFilters == null || dataSecurityAttributeFilters.size() == 0) {
			logger.debug("No data security filter defined for the user " + userName + " for the components " + namespaces);
		} else {
			Iterator<ColumnMeta> columnMetaItr = columnMetas.iterator();
			while (columnMetaItr.hasNext()) {
				ColumnMeta columnMeta = columnMetaItr.next();
				Map<String, DataSecurityAttributeInfo> columns = dataSecurityAttributeFilters.get(columnMeta
						.getTableName());
				if (columns != null) {
					DataSecurityAttributeInfo dataSecurityAttributeInfo = columns.get(columnMeta.getName());
					// A column is denied only when an attribute exists and its flag is false; a
					// missing attribute counts as allowed.
					if (dataSecurityAttributeInfo != null && !dataSecurityAttributeInfo.getEffectiveCLSFlag(null, null)) {
						logger.debug("Removing column " + columnMeta.getName() + " from table result as user "
								+ userName + " does not have access to this column");
						restrictedColumns.add(columnMeta);
						// Removes through the iterator so that the collection can be changed
						// safely while the loop runs over it.
						columnMetaItr.remove();					
					}
				} else {
					logger.debug("No data security filter defined for the user " + userName
							+ " for the component " + columnMeta.getTableName());
				}				
			}
		}
		logger.debug("Column list after CLS: " + columnMetas);
		logger.debug("Restricted column list: " + restrictedColumns);
		return restrictedColumns;
	}

	/**
	 * Writes the user's cached attributes as row-level filters tied to refObjId, together with a
	 * table-name to component-type map for the DAO.
	 */
	@Override
	public void insertUserRLSFilters(String userName, String refObjId) throws WarrantyException {
		List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = self.getAllDataSecurityAttributeFiltersByUserName(userName);
		Map<String, String> componentTypeMap = new HashMap<String, String>();
		Collection<CacheTableMeta> tableCache = swaTableMetaService.getCacheTableMetadata().values();
		for (CacheTableMeta cacheTableMeta : tableCache) {
			String componentTypeCd = cacheTableMeta.getName();
			// Each table defaults to its own name as its component type. If it has COMPONENT_TYPE
			// attributes, the first value wins, e.g. table CLAIM_HDR with values [CLM, X] maps to
			// CLM.
			List<TableAttribute> attributes = cacheTableMeta.getAttributes("COMPONENT_TYPE");
			if(attributes != null && attributes.size() > 0){
				componentTypeCd = attributes.get(0).getValue();
			}
			componentTypeMap.put(cacheTableMeta.getName(), componentTypeCd);
		}
		userRLSFilterDAO.insertUserRLSFilters(refObjId, dataSecurityAttributeInfos,componentTypeMap);
	}

	/**
	 * Removes every filter row stored under refObjId; it does not touch the cache.
	 */
	@Override
	public void deleteUserRLSFiltersByRefObjId(String refObjId) throws WarrantyException {
		userRLSFilterDAO.deleteUserRLSFiltersByRefObjId(refObjId);
	}

}
