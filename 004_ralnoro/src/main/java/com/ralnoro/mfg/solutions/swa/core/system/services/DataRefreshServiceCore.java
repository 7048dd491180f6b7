package com.ralnoro.mfg.solutions.swa.core.system.services;

import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.domain.DataRefreshInformation;

/**
 * Contract for refresh dates. The no-argument form returns the latest mart refresh record. The
 * String forms resolve a refresh record per key dimension (PRODUCT, ASSET, BATCH, PRD_ASSET) or
 * per analysis dimension. The Double-valued methods return only the last data entry date, and null
 * when no record was found.
 */
public interface DataRefreshServiceCore {

  /**
   * Get the latest data refresh information.
   * 
   * @throws WarrantyException
   */
  DataRefreshInformation getDataRefreshInformation() throws WarrantyException;

  /**
   * Get the FQA data refresh by key dimension
   * 
   * @param keyDimension
   * @throws WarrantyException
   */
  DataRefreshInformation getFQADataRefreshInformation(String keyDimension) throws WarrantyException;

  /**
   * Get the APA data refresh by key dimension.
   * 
   * @param keyDimension
   * @throws WarrantyException
   */

  DataRefreshInformation getAPADataRefreshInformation(String keyDimension) throws WarrantyException;

  /**
   * Get the PQABatch Domain data refresh by key dimension.
   * 
   * @param keyDimension
   * @throws WarrantyException
   */

  DataRefreshInformation getPQABatchDomainDataRefreshInformation(String keyDimension) throws WarrantyException;
  
  /**
   * Get the PQAProdAsset Domain data refresh by key dimension.
   * 
   * @param keyDimension
   * @throws WarrantyException
   */
  DataRefreshInformation getPQAProdAssetDomainDataRefreshInformation(String keyDimension) throws WarrantyException;
  
  /**
   * Get the data refresh by passing a key dimension or an analysis dimension
   * 
   * @param dimension
   * @throws WarrantyException
   */
  DataRefreshInformation getDataRefreshInformation(String dimension) throws WarrantyException;

  /**
   * get subsetting information for subsetting by data selection id
   * 
   * @param dataSelectionId data selection id
   * @return last data entry date for the primary data type of the data selection
   */
  Double getRefreshDateForSubsettingByDataSelectionId(String dataSelectionId) throws WarrantyException;

  /**
   * get subsetting information for subsetting by key dimension
   * 
   * @param keyDimension
   * @return last data entry date for the key dimension
   */
  Double getRefreshDateForSubsettingByKeyDimension(String keyDimension) throws WarrantyException;

}
