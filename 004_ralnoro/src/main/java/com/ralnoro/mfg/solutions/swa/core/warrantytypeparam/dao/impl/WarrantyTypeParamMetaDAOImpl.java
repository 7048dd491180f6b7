/*
 * Implements the metadata DAO on top of the Hibernate-backed generic DAO. Each lookup builds a
 * detached criteria with a case-insensitive equality on one part of the composite key and runs it
 * through the Hibernate template. Delete uses the inherited delete and then, when asked, flushes
 * the session and evicts the instance from it.
 */
package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.impl;

import com.ralnoro.mfg.commons.server.db.dao.HibernateGenericDaoImpl;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.WarrantyTypeParamMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMetaIdentifier;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class WarrantyTypeParamMetaDAOImpl extends
        HibernateGenericDaoImpl<WarrantyTypeParamMeta, WarrantyTypeParamMetaIdentifier> implements WarrantyTypeParamMetaDAO {

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.WarrantyTypeParamMetaDAO#getAllWarrantyTypeParamMetaForWarrantyType(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForWarrantyType(String warrantyType) {
		// Matches the warrantyType component of the composite id ignoring case, so "std" and "STD"
		// return the same rows.
		DetachedCriteria criteria = DetachedCriteria.forClass(WarrantyTypeParamMeta.class).add(
		        Restrictions.eq("id.warrantyType", warrantyType).ignoreCase());
		// The raw List cast lets the template's untyped result be returned as the typed list; the
		// unchecked warning it causes is suppressed above.
		return (List) getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.WarrantyTypeParamMetaDAO#getAllWarrantyTypeParamMetaForParamCode(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
    @Override
	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForParamCode(String paramCode) {
		// Same shape as the warranty-type lookup, but on the paramCode component of the id.
		DetachedCriteria criteria = DetachedCriteria.forClass(WarrantyTypeParamMeta.class).add(
		        Restrictions.eq("id.paramCode", paramCode).ignoreCase());
		return (List) getHibernateTemplate().findByCriteria(criteria);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.WarrantyTypeParamMetaDAO#delete(com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta,
	 *      boolean)
	 */
	@Override
	public void delete(WarrantyTypeParamMeta t, boolean evictFromSession) {
		// The inherited delete always runs first, so with evictFromSession false the instance is
		// only marked for deletion in the session.
		super.delete(t);
		if (evictFromSession) {
			// Flushing before evicting sends the pending delete to the database, so evicting
			// afterwards only detaches the instance rather than dropping a change not yet written.
			Session session = getSessionFactory().getCurrentSession();
			session.flush();
			session.evict(t);
		}
	}

}
