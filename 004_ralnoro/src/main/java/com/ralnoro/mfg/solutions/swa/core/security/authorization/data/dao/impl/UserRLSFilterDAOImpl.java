/*
 * Hibernate data access for user RLS filter rows. insertUserRLSFilters flattens each attribute's
 * filters into rows, one per RLS filter that has values, joining those values into one
 * comma-separated string. It then deletes all rows for the reference object ID and saves the new
 * rows in one transaction. deleteUserRLSFiltersByRefObjId runs only the delete, and each method
 * opens and closes its own session.
 */
package com.ralnoro.mfg.solutions.swa.core.security.authorization.data.dao.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeFilter;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.DataSecurityAttributeInfo;
import com.ralnoro.mfg.commons.client.security.authorization.data.domain.RLSFilter;
import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.dao.UserRLSFilterDAO;
import com.ralnoro.mfg.solutions.swa.core.security.authorization.data.domain.UserRLSFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class UserRLSFilterDAOImpl extends HibernateGenericDaoImpl<UserRLSFilter, UserRLSFilter>
		implements UserRLSFilterDAO {

	/**
	 * Bulk HQL delete used by both methods: it removes every row for the reference object ID,
	 * whatever component or attribute the row holds.
	 */
	private static final String DELETE_BY_REF_OBJ_ID_HQL = "DELETE FROM UserRLSFilter WHERE refObjId = :refObjId";

	private MfgCommonsLogger logger = LoggerUtil.getLogger(UserRLSFilterDAOImpl.class);

	@Override
	public void insertUserRLSFilters(String refObjId, List<DataSecurityAttributeInfo> dataSecurityAttributeInfos,
			Map<String, String> componentTypeMap) throws WarrantyException {

		// Rows are collected first; the delete and all inserts then run in one transaction.
		List<UserRLSFilter> userRLSFilters = new ArrayList<UserRLSFilter>();
		
		// With a null list, existing rows are still deleted, and nothing is inserted.
		if (dataSecurityAttributeInfos == null) {
			// This delete runs in its own transaction. An empty list takes the other branch
			// instead, where the delete still runs and nothing is saved.
			logger.info("RLS filtes is null for the owner of the object");
			//Delete existing rls rules
			deleteUserRLSFiltersByRefObjId(refObjId);
			return;
		} else {
			logger.debug("inserting RLS filter for object id " + refObjId);
			for (DataSecurityAttributeInfo dataSecurityAttributeInfo : dataSecurityAttributeInfos) {

				Set<DataSecurityAttributeFilter> attributeFilters = dataSecurityAttributeInfo.getAttributeFilters();

				if (attributeFilters != null) {
					for (DataSecurityAttributeFilter dataSecurityAttributeFilter : attributeFilters) {

						Set<RLSFilter> rlsFilters = dataSecurityAttributeFilter.getRlsFilters();
						if (rlsFilters != null) {

							for (RLSFilter rlsFilter : rlsFilters) {

								// A filter whose values are all blank still passes this size check
								// and gives a row with an empty value string. A namespace missing
								// from componentTypeMap gives the row a null component.
								if (rlsFilter.getRlsFilterValues() != null && rlsFilter.getRlsFilterValues().size() > 0) {
									// process rlsFilters
									UserRLSFilter userRLSFilter = new UserRLSFilter(rlsFilter.getRlsFilterId(),
											refObjId,
											componentTypeMap.get(dataSecurityAttributeInfo.getAttributeNamespace()),
											dataSecurityAttributeInfo.getAttributeName(), rlsFilter.getOperatorCode(),
											getCommaSepratedValues(rlsFilter.getRlsFilterValues()));
									logger.debug(userRLSFilter.toString() + " , COMPONENT NAME "
											+ dataSecurityAttributeInfo.getAttributeNamespace());

									// Rows are saved together with the delete below.
									userRLSFilters.add(userRLSFilter);
								}
							}
						} else {
							logger.debug("RLS filtes is null for the owner of the object for component "
									+ dataSecurityAttributeInfo.getAttributeNamespace() + " and column name "
									+ dataSecurityAttributeInfo.getAttributeName());
						}
					}
				} else {
					logger.debug("RLS filtes is null for the owner of the object for component "
							+ dataSecurityAttributeInfo.getAttributeNamespace() + " and column name "
							+ dataSecurityAttributeInfo.getAttributeName());
				}
			}
			// An oversize value makes getCommaSepratedValues throw during collection, before this
			// session opens, so the stored rows stay untouched.
			Session session = getSessionFactory().openSession();
			Transaction tx = null;
			try {
				tx = session.beginTransaction();
				//Delete existing rls rules
				session.createQuery(DELETE_BY_REF_OBJ_ID_HQL)
						.setParameter("refObjId", refObjId).executeUpdate();
				for (UserRLSFilter userRLSFilter : userRLSFilters) {
					session.save(userRLSFilter);
				}
				tx.commit();
			} catch (RuntimeException e) {
				// The rollback undoes the delete as well, so a failed save leaves the old rows in
				// place before the exception is rethrown.
				logger.error("Unable to replace RLS entries for the Object Ref Id " + refObjId);
				if (tx != null && tx.isActive()) {
					tx.rollback();
				}
				throw e;
			} finally {
				session.close();
			}
		}
	}

	/**
	 * Joins the non-blank values with commas, so ["a", " ", "b"] becomes "a,b" and all-blank input
	 * becomes "". The 32000 limit counts characters of the joined string.
	 */
	private String getCommaSepratedValues(List<String> rlsFilterValues) throws WarrantyException{
		StringBuffer buffer = new StringBuffer();
		for (String value : rlsFilterValues) {
			if(!StringUtils.isBlank(value))
			buffer.append(value).append(",");
		}
		// drop the trailing separator, if any value was appended
		if(buffer.length()>0)
		buffer.deleteCharAt(buffer.lastIndexOf(","));
		if(buffer.length()>32000){
			logger.error("Unable to insert rls filter as comma separated value for rls filter is more then 32000");
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_USER_RLS_FILTER_VALUE_LENGTH_ERROR,"rls filter as comma separated value for rls filter is more then 32000");
		}
		return buffer.toString();
	}

	/**
	 * Exceptions from the delete propagate to the caller, and the session is closed in either
	 * case.
	 */
	@Override
	public void deleteUserRLSFiltersByRefObjId(String refObjId) {
		if (logger.isDebugEnabled()) {
			logger.debug("Deleting RLS filter for object id " + refObjId);
		}

		Session session = getSessionFactory().openSession();
		Transaction transaction;
		try {
			transaction = session.beginTransaction();
			session.createQuery(DELETE_BY_REF_OBJ_ID_HQL).setParameter("refObjId", refObjId).executeUpdate();
			session.flush();
			transaction.commit();
		} finally {
			session.close();
		}

	}

}
