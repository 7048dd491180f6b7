/*
 * Service contract for reading, saving, updating and deleting parameter metadata records. Each
 * write comes in a single-record form and a list form, and reads select by warranty type or by
 * parameter code.
 */
package com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.service;

import com.ralnoro.mfg.solutions.swa.core.warrantytypeparam.domain.WarrantyTypeParamMeta;

import java.util.List;

public interface WarrantyTypeParamMetaService {

	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForWarrantyType(String warrantyType);

	public List<WarrantyTypeParamMeta> getAllWarrantyTypeParamMetaForParamCode(String paramCode);

	public void saveWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta);

	public void saveAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas);

	public void updateWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta);

	public void updateAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas);

	public void deleteWarrantyTypeParamMeta(WarrantyTypeParamMeta warrantyTypeParamMeta);

	/**
	 * The implementation deletes the records one at a time and ignores a null or empty list.
	 */
	public void deleteAllWarrantyTypeParamMetas(List<WarrantyTypeParamMeta> warrantyTypeParamMetas);
}
