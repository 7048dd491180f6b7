/*
 * Passes each service call through to the injected metadata DAO without checks of its own. Both
 * delete forms go through the single delete, which always asks the DAO to flush and evict. The DAO
 * must be set through the setter before any method runs, since no constructor sets it and every
 * method dereferences it.
 */
package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.impl;

import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.dao.WarrantyTypeParamMetaDAO;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;
import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService;

import java.util.List;

public class WarrantyTypeParamMetaServiceImpl implements WarrantyTypeParamMetaService {

	/**
	 * Injected through the setter below; it stays null until that setter is called.
	 */
	private WarrantyTypeParamMetaDAO warrantyTypeParamMetaDAO;

	/**
	 * @param warrantyTypeParamMetaDAO the warrantyTypeParamMetaDAO to set
	 */
	public void setWarrantyTypeParamMetaDAO(WarrantyTypeParamMetaDAO warrantyTypeParamMetaDAO) {
		this.warrantyTypeParamMetaDAO = warrantyTypeParamMetaDAO;
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#getAllWarrantyTypeParamMetaForWarrantyType(java.lang.String)
	 */
	@Override
	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForWarrantyType(String warrantyType) {
		// Results come from the DAO's criteria query, so the warranty type matches ignoring case.
		return warrantyTypeParamMetaDAO.getAllWarrantyTypeParamMetaForWarrantyType(warrantyType);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#getAllWarrantyTypeParamMetaForParamCode(java.lang.String)
	 */
	@Override
	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForParamCode(String paramCode) {
		// The parameter code likewise matches ignoring case.
		return warrantyTypeParamMetaDAO.getAllWarrantyTypeParamMetaForParamCode(paramCode);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#saveWarrantyTypeParamMeta(com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta)
	 */
	@Override
	public void saveWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta) {
		warrantyTypeParamMetaDAO.save(warrantyTypeParamMeta);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#saveAllWarrantyTypeParamMetas(java.util.List)
	 */
	@Override
	public void saveAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas) {
		// Hands the whole list to the DAO's save in one call, unlike the list delete, which goes
		// record by record.
		warrantyTypeParamMetaDAO.save(warrantyTypeParamMetas);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#updateWarrantyTypeParamMeta(com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta)
	 */
	@Override
	public void updateWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta) {
		warrantyTypeParamMetaDAO.update(warrantyTypeParamMeta);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#updateAllWarrantyTypeParamMetas(java.util.List)
	 */
	@Override
	public void updateAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas) {
		// Also a single DAO call for the whole list.
		warrantyTypeParamMetaDAO.updateAll(warrantyTypeParamMetas);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#deleteWarrantyTypeParamMeta(com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta)
	 */
	@Override
	public void deleteWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta) {
		// Passing true makes the DAO flush and evict after deleting, so each delete is written to
		// the database at once and the instance no longer stays attached to the session.
		warrantyTypeParamMetaDAO.delete(warrantyTypeParamMeta, true);
	}

	/**
	 * @see com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service.WarrantyTypeParamMetaService#deleteAllWarrantyTypeParamMetas(java.util.List)
	 */
	@Override
	public void deleteAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas) {
		// A null or empty list does nothing; otherwise a list of three records runs three delete,
		// flush and evict rounds, and a failure partway leaves the earlier records already
		// flushed.
		if (warrantyTypeParamMetas != null && warrantyTypeParamMetas.size() > 0) {
			for (WarrantyTypeParamMeta warrantyTypeParamMeta : warrantyTypeParamMetas) {
				deleteWarrantyTypeParamMeta(warrantyTypeParamMeta);
			}
		}
	}

}
