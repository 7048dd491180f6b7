/*
 * Reads and writes data security attribute records with Hibernate; each record holds attribute
 * filters, and each filter holds RLS filters with value lists. The read methods open their own
 * session and query by solution code, plus namespace and attribute name where given. They then
 * either strip null RLS values or pass each record through the private identity filter, which
 * drops filters that don't match the caller's person, group or role, or the given source tables.
 * Results come back as namespace-to-attribute maps, a list, or a single record. Deletes cascade by
 * hand from record to filters to RLS filters.
 */
package com.ralnoro.mfg.commons.server.security.authorization.data.dao.impl;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.client.security.authorization.dto.IdentityDTO;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.commons.server.security.authorization.data.dao.DataSecurityAttributeFilterDAO;
import com.ralnoro.mfg.commons.server.security.authorization.data.exception.DataSecurityAttributeFilterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

/**
 * The generic DAO is typed on DataSecurityAttributeInfo with a String id. Reads use sessions from
 * getSessionFactory, while saving and deleting single objects goes through getHibernateTemplate.
 */
public class DataSecurityAttributeFilterDAOImpl extends HibernateGenericDaoImpl<DataSecurityAttributeInfo, String>
		implements DataSecurityAttributeFilterDAO {
	/** logger variable reference */
	private MfgCommonsLogger logger = LoggerUtil.getLogger(DataSecurityAttributeFilterDAOImpl.class);

	/**
	 * Builds namespace -> (attribute name -> record) for every record in the given namespaces and
	 * solution code, with no identity filtering. For example, rows (A,x), (A,y) and (B,x) give
	 * {A:{x,y}, B:{x}}. When no rows match, the result is an empty map, not null.
	 */
	@Override
	public Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String solutionCode,
	         List<String> namespaces, boolean onlyCLSInfo) throws MfgCommonsException {
		// A null or empty namespace list throws NAMESPACES_LIST_EMPTY before any session is
		// opened.
		if (namespaces != null && namespaces.size() != 0) {
			Map<String, Map<String, DataSecurityAttributeInfo>> returnMap = new HashMap<String, Map<String, DataSecurityAttributeInfo>>();

			// The session belongs to this call alone and is closed in the finally block, so it is
			// released even when the query throws.
			Session session = this.getSessionFactory().openSession();
			try {
				Criteria criteria = session.createCriteria(DataSecurityAttributeInfo.class)
				         .add(Restrictions.in("attributeNamespace", namespaces))
				         .add(Restrictions.eq("solutionCode", solutionCode));

				List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = criteria.list();

				if (dataSecurityAttributeInfos != null && dataSecurityAttributeInfos.size() > 0) {
					Map<String, DataSecurityAttributeInfo> dataSecurityAttributeMap;
					Set<DataSecurityAttributeFilter> attributeFilters;
					Set<RLSFilter> rlsFilters;
					List<String> rlsFilterValues;
					// Inner maps are created on the first record of each namespace. If two records
					// share a namespace and attribute name, the later one replaces the earlier in
					// the inner map.
					for (DataSecurityAttributeInfo dataSecurityAttributeInfo : dataSecurityAttributeInfos) {
						dataSecurityAttributeMap = returnMap.get(dataSecurityAttributeInfo.getAttributeNamespace());
						if (dataSecurityAttributeMap == null) {
							dataSecurityAttributeMap = new HashMap<String, DataSecurityAttributeInfo>();
							returnMap.put(dataSecurityAttributeInfo.getAttributeNamespace(), dataSecurityAttributeMap);
						}
						// When onlyCLSInfo is false, every RLS value list is walked and its null
						// entries removed, before session.close(). When it is true, the value
						// lists are never visited.
						if (!onlyCLSInfo) {
							attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();
							if (attributeFilters != null) {
								for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
									rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
									if (rlsFilters != null) {
										for (RLSFilter rlsFilter : rlsFilters) {
											rlsFilterValues = rlsFilter.getRlsFilterValues();
											if (rlsFilterValues != null && rlsFilterValues.size() > 0) {
												// Removal during iteration must go through the
												// iterator; removing from the list inside a for-each
												// loop over it would fail.
												Iterator<String> iterator = rlsFilterValues.iterator();
												while (iterator.hasNext()) {
													if (iterator.next() == null) {
														iterator.remove();
													}
												}
											}
										}
									}
								}
							}
						}
						// The record is stored whether or not it has any filters, unlike in the
						// identity-filtered variants.
						dataSecurityAttributeMap.put(dataSecurityAttributeInfo.getAttributeName(),
						         dataSecurityAttributeInfo);
					}

				} else {
					logger.debug("No data security filter available in the database for solution code " + solutionCode
					         + " and namespaces " + namespaces);
				}
			} finally {
				session.close();
			}
			return returnMap;
		} else {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.NAMESPACES_LIST_EMPTY,
			         "Required namespaces list is null or empty");
		}

	}

	/**
	 * Returns every record of the solution code, across all namespaces, each passed through the
	 * identity filter with no source-table limit. Records left with no filters still appear in the
	 * list. When no rows match, an empty list is returned. There is no namespace check, so this
	 * variant declares no MfgCommonsException.
	 */
	@Override
	public List<DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String solutionCode,
	         IdentityDTO identityDTO, boolean onlyCLSInfo) {
		List<DataSecurityAttributeInfo> returnList = new ArrayList<DataSecurityAttributeInfo>();
		Session session = this.getSessionFactory().openSession();
		try {
			Criteria criteria = session.createCriteria(DataSecurityAttributeInfo.class)
			         .add(Restrictions.eq("solutionCode", solutionCode));

			List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = criteria.list();
			if (dataSecurityAttributeInfos != null && dataSecurityAttributeInfos.size() > 0) {
				for (DataSecurityAttributeInfo dataSecurityAttributeInfo : dataSecurityAttributeInfos) {
					DataSecurityAttributeInfo selectedFiltersByIdentityDetails = filteredDataSecurityFiltersByIdentityAndSourceTables(
					         dataSecurityAttributeInfo, null, identityDTO, onlyCLSInfo);
					returnList.add(selectedFiltersByIdentityDetails);
				}
			} else {
				logger.debug(
				         "No data security filter available in the database for solution code " + solutionCode);
			}
		} finally {
			session.close();
		}
		return returnList;
	}

	/**
	 * Groups records the same way as the first variant, but runs each one through the identity
	 * filter and stores only records that keep at least one filter. The inner map is created
	 * before that check, so a namespace whose records all lose their filters still appears, mapped
	 * to an empty inner map.
	 */
	@Override
	public Map<String, Map<String, DataSecurityAttributeInfo>> getDataSecurityAttributeFilter(String solutionCode,
	         List<String> namespaces, IdentityDTO identityDTO, boolean onlyCLSInfo) throws MfgCommonsException {
		if (namespaces != null && namespaces.size() != 0) {
			Map<String, Map<String, DataSecurityAttributeInfo>> returnMap = new HashMap<String, Map<String, DataSecurityAttributeInfo>>();

			DataSecurityAttributeInfo selectedFiltersByIdentityDetails;
			Session session = this.getSessionFactory().openSession();
			try {
				Criteria criteria = session.createCriteria(DataSecurityAttributeInfo.class)
				         .add(Restrictions.in("attributeNamespace", namespaces))
				         .add(Restrictions.eq("solutionCode", solutionCode));

				List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = criteria.list();

				if (dataSecurityAttributeInfos != null && dataSecurityAttributeInfos.size() > 0) {
					Map<String, DataSecurityAttributeInfo> dataSecurityAttributeInfoMap;
					for (DataSecurityAttributeInfo dataSecurityAttributeInfo : dataSecurityAttributeInfos) {
						dataSecurityAttributeInfoMap = returnMap
						         .get(dataSecurityAttributeInfo.getAttributeNamespace());
						if (dataSecurityAttributeInfoMap == null) {
							dataSecurityAttributeInfoMap = new HashMap<String, DataSecurityAttributeInfo>();
							returnMap.put(dataSecurityAttributeInfo.getAttributeNamespace(),
							         dataSecurityAttributeInfoMap);
						}
						// The source table list is null here, so filters are limited by identity
						// only.
						selectedFiltersByIdentityDetails = filteredDataSecurityFiltersByIdentityAndSourceTables(
						         dataSecurityAttributeInfo, null, identityDTO, onlyCLSInfo);

						// A record is stored only if at least one attribute filter is left after
						// identity filtering.
						if (selectedFiltersByIdentityDetails.getAttributeFilters() != null
						         && selectedFiltersByIdentityDetails.getAttributeFilters().size() > 0) {
							dataSecurityAttributeInfoMap.put(dataSecurityAttributeInfo.getAttributeName(),
							         selectedFiltersByIdentityDetails);
						}

					}

				} else {
					logger.debug("No data security filter available in the database for solution code " + solutionCode
					         + " and namespaces " + namespaces);
				}
			} finally {
				session.close();
			}
			return returnMap;
		} else {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.NAMESPACES_LIST_EMPTY,
			         "Required namespaces list is null or empty");
		}
	}

	/**
	 * Returns attribute name -> record for one namespace. The keys of attributeNames limit the
	 * query, and each key's list is used as that attribute's source tables. For example, {"plant":
	 * ["T1"], "line": null} keeps only T1 filters for "plant" and filters of any table for "line".
	 */
	@Override
	public Map<String, DataSecurityAttributeInfo> getDataSecurityAttributeFilter(String solutionCode,
	         String namespace, Map<String, List<String>> attributeNames, IdentityDTO identityDTO, boolean onlyCLSInfo)
	         throws MfgCommonsException {
		// StringUtils.isBlank is true for null, empty and whitespace-only strings, so all three
		// throw NAMESPACE_EMPTY.
		if (StringUtils.isBlank(namespace)) {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.NAMESPACE_EMPTY,
			         "Required namespace is null or empty");
		}
		// A null or empty attributeNames map throws ATTRIBUTE_NAME_LIST_EMPTY.
		if (attributeNames != null && attributeNames.size() != 0) {
			Map<String, DataSecurityAttributeInfo> returnMap = new HashMap<String, DataSecurityAttributeInfo>();

			DataSecurityAttributeInfo selectedFiltersByIdentityDetails;
			Session session = this.getSessionFactory().openSession();
			try {
				Criteria criteria = session.createCriteria(DataSecurityAttributeInfo.class)
				         .add(Restrictions.eq("attributeNamespace", namespace))
				         .add(Restrictions.in("attributeName", attributeNames.keySet()))
				         .add(Restrictions.eq("solutionCode", solutionCode));

				List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = criteria.list();

				if (dataSecurityAttributeInfos != null && dataSecurityAttributeInfos.size() > 0) {

					for (DataSecurityAttributeInfo dataSecurityAttributeInfo : dataSecurityAttributeInfos) {

						// A null list for the attribute's key means no source-table limit for that
						// record.
						selectedFiltersByIdentityDetails = filteredDataSecurityFiltersByIdentityAndSourceTables(
						         dataSecurityAttributeInfo, attributeNames.get(
						                  dataSecurityAttributeInfo.getAttributeName()),
						         identityDTO, onlyCLSInfo);

						if (selectedFiltersByIdentityDetails.getAttributeFilters() != null
						         && selectedFiltersByIdentityDetails.getAttributeFilters().size() > 0) {
							returnMap.put(dataSecurityAttributeInfo.getAttributeName(),
							         selectedFiltersByIdentityDetails);
						}

					}

				} else {
					logger.debug("No data security filter available in the database for solution code " + solutionCode
					         + " and namespace " + namespace + " attributes " + attributeNames);
				}
			} finally {
				session.close();
			}
			return returnMap;
		} else {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.ATTRIBUTE_NAME_LIST_EMPTY,
			         "Required namespaces list is null or empty");
		}
	}

	/**
	 * Returns the single record for one namespace and attribute name, filtered by identity and
	 * source tables, or null. Both namespace and attributeName must be non-blank, or
	 * NAMESPACE_EMPTY or ATTRIBUTE_NAME_EMPTY is thrown.
	 */
	@Override
	public DataSecurityAttributeInfo getDataSecurityAttributeFilter(String solutionCode, String namespace,
	         String attributeName, List<String> sourceTables, IdentityDTO identityDTO, boolean onlyCLSInfo)
	         throws MfgCommonsException {
		if (StringUtils.isBlank(namespace)) {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.NAMESPACE_EMPTY,
			         "Required namespace is null or empty");
		}
		if (StringUtils.isBlank(attributeName)) {
			logger.error("Required namespaces list is null or empty");
			throw new MfgCommonsException(DataSecurityAttributeFilterException.ATTRIBUTE_NAME_EMPTY,
			         "Required attributeName is null or empty");
		}
		Session session = this.getSessionFactory().openSession();
		DataSecurityAttributeInfo selectedFiltersByIdentityDetails;
		try {
			Criteria criteria = session.createCriteria(DataSecurityAttributeInfo.class)
			         .add(Restrictions.eq("attributeNamespace", namespace))
			         .add(Restrictions.eq("attributeName", attributeName))
			         .add(Restrictions.eq("solutionCode", solutionCode));

			List<DataSecurityAttributeInfo> dataSecurityAttributeInfos = criteria.list();

			if (dataSecurityAttributeInfos != null && dataSecurityAttributeInfos.size() > 0) {
				// Only the first matching row is used; any further rows with the same solution
				// code, namespace and name are ignored.
				selectedFiltersByIdentityDetails = filteredDataSecurityFiltersByIdentityAndSourceTables(
				         dataSecurityAttributeInfos.get(0), sourceTables, identityDTO, onlyCLSInfo);
				// A record with no filter left after identity and table filtering is reported as
				// null, the same as no match at all.
				if (selectedFiltersByIdentityDetails.getAttributeFilters() == null
				         || selectedFiltersByIdentityDetails.getAttributeFilters().size() <= 0) {
					return null;
				} else {
					return selectedFiltersByIdentityDetails;
				}
			} else {
				logger.debug(
				         "No data security filter available in the database for solution code " + solutionCode
				                  + " and namespace " + namespace + " attribute " + attributeName);
				return null;
			}
		} finally {
			// The finally block runs before either return, so the session is closed whichever
			// branch returns.
			session.close();
		}
	}

	/**
	 * Loads a record by primary key; session.get yields null when no row exists, and that null is
	 * returned as is. As in the first variant, null RLS values are removed, but no identity
	 * filtering is applied.
	 */
	@Override
	public DataSecurityAttributeInfo findById(String id) {
		Session session = this.getSessionFactory().openSession();
		try {
			DataSecurityAttributeInfo dataSecurityAttributeInfo = session
			         .get(DataSecurityAttributeInfo.class, id);
			if (dataSecurityAttributeInfo == null) {
				return null;
			}
			Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();
			// Null or empty filter and RLS collections are skipped, so a record with no filters
			// comes back unchanged.
			if (attributeFilters != null && attributeFilters.size() > 0) {
				Set<RLSFilter> rlsFilters;
				List<String> rlsFilterValues;
				for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
					rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
					if (rlsFilters != null && rlsFilters.size() > 0) {
						for (RLSFilter rlsFilter : rlsFilters) {
							rlsFilterValues = rlsFilter.getRlsFilterValues();
							if (rlsFilterValues != null && rlsFilterValues.size() > 0) {
								Iterator<String> iterator = rlsFilterValues.iterator();
								while (iterator.hasNext()) {
									if (iterator.next() == null) {
										iterator.remove();
									}
								}
							}
						}
					}
				}

			}

			return dataSecurityAttributeInfo;
		} finally {
			session.close();
		}
	}

	/**
	 * Saves through the Hibernate template and returns the same object that was passed in.
	 */
	@Override
	public DataSecurityAttributeFilter addDataSecurityAttributeFilter(
	         DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException {
		this.getHibernateTemplate().save(dataSecurityAttributeFilter);
		return dataSecurityAttributeFilter;
	}

	/**
	 * Deletes children before the parent. Each filter is removed, together with its RLS filters,
	 * and the record itself is deleted last.
	 */
	@Override
	public DataSecurityAttributeInfo deleteDataSecurityAttributeInfo(
	         DataSecurityAttributeInfo dataSecurityAttributeInfo) throws MfgCommonsException {
		Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();
		if (attributeFilters != null && attributeFilters.size() > 0) {
			for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {
				this.deleteDataSecurityAttributeFilter(dataSecurityAttributeFilter);
			}
		}
		this.getHibernateTemplate().delete(dataSecurityAttributeInfo);
		return dataSecurityAttributeInfo;
	}

	/**
	 * Each RLS filter is deleted through the template first, and then the filter row is removed by
	 * filterId. This needs a current session bound to the caller's context, because it uses
	 * getCurrentSession rather than opening its own.
	 */
	@Override
	public DataSecurityAttributeFilter deleteDataSecurityAttributeFilter(
	         DataSecurityAttributeFilter dataSecurityAttributeFilter) throws MfgCommonsException {
		Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
		if (rlsFilters != null && rlsFilters.size() > 0) {
			for (RLSFilter rlsFilter : rlsFilters) {
				this.deleteRLSFilter(rlsFilter);
			}
		}
		// This is a bulk HQL delete by filterId, in the transaction's session once the deletes of the
		// RLS filters above are flushed, so the two are one transaction.
		Session session = this.getSessionFactory().getCurrentSession();
		// A bulk HQL statement goes straight to the database and skips the session's pending work.
		// Without this flush, the queued RLS deletes would still be unwritten when the filter row
		// is removed.
		session.flush();
		String hqlUpdate = "DELETE FROM DataSecurityAttributeFilter WHERE filterId = :filterId";
		// Only the row with this filterId is removed. The returned object is the argument itself.
		session.createQuery(hqlUpdate).setParameter("filterId", dataSecurityAttributeFilter.getFilterId())
		         .executeUpdate();
		return dataSecurityAttributeFilter;
	}

	/**
	 * With updateRLSFilters true, the filter is deleted and saved again, so its RLS filters are
	 * replaced. Otherwise only identityName, identityType and clsFlag are updated by HQL, leaving
	 * RLS filters and the source table untouched.
	 */
	@Override
	public DataSecurityAttributeFilter updateDataSecurityAttributeFilter(
	         DataSecurityAttributeFilter dataSecurityAttributeFilter, boolean updateRLSFilters)
	         throws MfgCommonsException {
		if (updateRLSFilters) {
			// RLS filters are replaced by deleting the filter and its RLS filters, then saving the
			// same object again, in one transaction.
			deleteDataSecurityAttributeFilter(dataSecurityAttributeFilter);
			addDataSecurityAttributeFilter(dataSecurityAttributeFilter);
		} else {
			Session session = this.getSessionFactory().openSession();
			try {
				// The update runs in its own session and transaction. If executeUpdate throws,
				// commit is skipped and the finally block still closes the session.
				Transaction tx = session.beginTransaction();
				// The row must match both filterId and attributeId. When none matches,
				// executeUpdate changes nothing and no error is raised.
				Query updateQuery = session.createQuery(
				         "UPDATE DataSecurityAttributeFilter set identityName=:identityName, identityType=:identityType, clsFlag=:clsFlag WHERE filterId=:filterId AND attributeId=:attributeId");
				updateQuery.setParameter("identityName", dataSecurityAttributeFilter.getIdentityName());
				updateQuery.setParameter("identityType", dataSecurityAttributeFilter.getIdentityType());
				updateQuery.setParameter("clsFlag", dataSecurityAttributeFilter.isClsFlag());
				updateQuery.setParameter("filterId", dataSecurityAttributeFilter.getFilterId());
				updateQuery.setParameter("attributeId", dataSecurityAttributeFilter.getAttributeId());
				updateQuery.executeUpdate();
				tx.commit();
			} finally {
				session.close();
			}
		}

		return dataSecurityAttributeFilter;
	}

	@Override
	public RLSFilter addRLSFilter(RLSFilter filter) {
		this.getHibernateTemplate().save(filter);
		return filter;
	}

	/**
	 * Deletes a single RLS filter through the template. deleteDataSecurityAttributeFilter relies
	 * on this before its bulk delete.
	 */
	@Override
	public void deleteRLSFilter(RLSFilter filter) {
		this.getHibernateTemplate().delete(filter);
	}

	@Override
	public RLSFilter updateRLSFilter(RLSFilter filter) {
		// saveOrUpdate lets Hibernate choose between insert and update for the given object.
		this.getHibernateTemplate().saveOrUpdate(filter);
		return filter;
	}

	/**
	 * Removes the attribute filters that do not apply to the given identity (person, group or role) or
	 * whose source table is not in the given list; the RLS values of the kept filters are touched so
	 * they are loaded before the session closes.
	 */
	private DataSecurityAttributeInfo filteredDataSecurityFiltersByIdentityAndSourceTables(
	         DataSecurityAttributeInfo dataSecurityAttributeInfo, List<String> sourceTables, IdentityDTO identityDTO,
	         boolean onlyCLSInfo) {
		// Changes the given record's own filter set and returns that same object. A null record,
		// or one with no filters, is returned as is.
		if (dataSecurityAttributeInfo != null && dataSecurityAttributeInfo.getAttributeFilters() != null
		         && dataSecurityAttributeInfo.getAttributeFilters().size() != 0) {
			Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();
			if (attributeFilters == null) {
				return dataSecurityAttributeInfo;
			}
			Iterator<DataSecurityAttributeFilter> iterator = attributeFilters.iterator();
			DataSecurityAttributeFilter dataSecurityAttributeFilter;
			Set<RLSFilter> rlsFilters;
			while (iterator.hasNext()) {
				dataSecurityAttributeFilter = iterator.next();
				// A filter is dropped by any one of these rules. Type P is dropped unless its name
				// equals the caller's name, ignoring case. G is dropped unless the name is in the
				// caller's group tree, and R unless it is in the role tree. With a non-null
				// sourceTables, a filter whose table isn't in the list is dropped. Example: caller
				// "user1", sourceTables [T1], filters (P,"USER1",T1), (P,"user2",T1),
				// (G,"ops",T2): only the first is kept.
				if ((dataSecurityAttributeFilter.getIdentityType().equalsIgnoreCase("P")
				         & !dataSecurityAttributeFilter.getIdentityName().equalsIgnoreCase(identityDTO.getName()))
				         || (dataSecurityAttributeFilter.getIdentityType().equalsIgnoreCase("G")
				                  & !identityDTO.getGrouptree().isGroupInHierarchy(
				                           dataSecurityAttributeFilter.getIdentityName()))
				         || (dataSecurityAttributeFilter.getIdentityType().equalsIgnoreCase("R")
				                  & !identityDTO.getRoletree().isRoleInHierarchy(
				                           dataSecurityAttributeFilter.getIdentityName()))
				         || (sourceTables != null
				                  && !sourceTables.contains(dataSecurityAttributeFilter.getSourceTableName()))) {
					// Removing through the iterator changes the record's own set, so the object
					// handed in loses these filters too.
					iterator.remove();
				} else if (!onlyCLSInfo) {
					// The value lists are fetched but not changed; unlike findById, null values
					// are not removed here.
					rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
					if (rlsFilters != null) {
						for (RLSFilter rlsFilter : rlsFilters) {
							rlsFilter.getRlsFilterValues();
						}
					}
				}
			}
			return dataSecurityAttributeInfo;
		} else {
			return dataSecurityAttributeInfo;
		}
	}

}
