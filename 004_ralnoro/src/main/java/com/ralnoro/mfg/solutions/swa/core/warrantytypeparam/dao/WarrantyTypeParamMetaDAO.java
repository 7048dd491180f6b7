/*
 * Declares the persistence operations for parameter metadata records keyed by a composite
 * identifier. On top of the inherited generic DAO operations, it adds two list lookups, one by
 * each part of the key, and a delete that can also evict the record.
 */
package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMetaIdentifier;

import java.util.List;

public interface WarrantyTypeParamMetaDAO extends GenericDao<WarrantyTypeParamMeta, WarrantyTypeParamMetaIdentifier> {

	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForWarrantyType(String warrantyType);

	/**
	 * The implementation matches the parameter code ignoring case.
	 */
	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForParamCode(String paramCode);

	/**
	 * Deletes the WarrantyTypeParamMeta object
	 * 
	 * @param warrantyTypeParamMeta - WarrantyTypeParamMeta object to be
	 *            deleted
	 * @param evictFromSession
	 */
	public void delete(WarrantyTypeParamMeta warrantyTypeParamMeta, boolean evictFromSession);

}
