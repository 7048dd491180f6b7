/*
 * Resolves the latest refresh dates for warranty data, either globally or per dimension. A
 * dimension name is routed to one of four domain lookups by the key dimension it is, or belongs
 * to, via SWATableMetaService. The first lookup reads the DataRefreshDAO row holding the largest
 * mart refresh date; the other three run a max() query over a load status table, limited to the
 * fact tables tied to the dimension, and read three dates through a shared ResultProcessor. The
 * subsetting methods return only the last data entry date, and every collaborator must be injected
 * through the setters before use.
 */
package com.ralnoro.mfg.solutions.swa.core.system.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.SelectExpression;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.dto.ResultRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SQLUtil;
import com.ralnoro.mfg.solutions.swa.core.common.services.SWAResultSetViewingService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;
import com.ralnoro.mfg.solutions.swa.core.system.dao.DataRefreshDAO;
import com.ralnoro.mfg.solutions.swa.core.system.domain.DataRefreshInformation;
import com.ralnoro.mfg.solutions.swa.core.system.misc.CacheTableMeta;
import com.ralnoro.mfg.solutions.swa.core.system.services.DataRefreshServiceCore;
import com.ralnoro.mfg.solutions.swa.core.system.services.SWATableMetaService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DataRefreshServiceCoreImpl implements DataRefreshServiceCore {

  /**
   * DAO for refresh records, used only by the two DAO-based lookups; it must be set before those
   * run.
   */
  private DataRefreshDAO dataRefreshDAO;

  /**
   * Runs the load status SQL and feeds the rows to the result processor for the three max()-query
   * lookups.
   */
  private SWAResultSetViewingService swaResultSetViewingService;

  /**
   * Maps a data selection id to its primary data type for the subsetting lookup.
   */
  private DataSelectionService dataSelectionService;

  private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
  
  /**
   * Source of key dimension, component and fact table metadata, used both to route a dimension and
   * to build the table list for the SQL.
   */
  private SWATableMetaService swaTableMetaService;

  public void setDataRefreshDAO(DataRefreshDAO dataRefreshDAO) {
    this.dataRefreshDAO = dataRefreshDAO;
  }

  public DataRefreshDAO getDataRefreshDAO() {
    return dataRefreshDAO;
  }

  @Override
  public DataRefreshInformation getDataRefreshInformation() throws WarrantyException {

    // Get max mart refresh value
    final Criteria criteria = new Criteria();
    final SelectExpression selectExpression = new SelectExpression();
    // Asks the DAO for only the maximum martRefreshDate instead of whole records.
    selectExpression.setMaxField("martRefreshDate");
    criteria.selectBy(selectExpression);
    final List<DataRefreshInformation> latestMartRefresh = dataRefreshDAO.findBy(criteria);

    // The single value of the max select is taken as the record id passed to findById; anything
    // other than exactly one value ends in the exception below.
    final Double[] result = latestMartRefresh.toArray(new Double[] {});

    if (result != null && result.length == 1) {
      final Double id = result[0];
      final DataRefreshInformation dataRefreshInformation = dataRefreshDAO.findById(id);
      if (dataRefreshInformation != null) {
        return dataRefreshInformation;
      }
    }
    // Thrown both when the max select does not give one value and when no record has that id.
    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_DATA_REFRESH_INFORMATION_FETCH_ERROR,
                                    "Failed to fetch Data refresh information... ");
  }

  @Override
  public DataRefreshInformation getDataRefreshInformation(String keyDimesion) throws WarrantyException {
    
    // A key dimension is routed by its own name; any other dimension is routed by the key
    // dimension it belongs to.
    if(swaTableMetaService.isKeyDimensionTable(keyDimesion)){
      
      if ("PRODUCT".equalsIgnoreCase(keyDimesion)) {
        return getFQADataRefreshInformation(keyDimesion);
      } else if ("ASSET".equalsIgnoreCase(keyDimesion)) {
        return getAPADataRefreshInformation(keyDimesion);
      } else if ("BATCH".equalsIgnoreCase(keyDimesion)) {
        return getPQABatchDomainDataRefreshInformation(keyDimesion);
      } else if ("PRD_ASSET".equalsIgnoreCase(keyDimesion)) {
        return getPQAProdAssetDomainDataRefreshInformation(keyDimesion);
      }
      // Unknown key dimensions raise IllegalArgumentException, not WarrantyException, so callers
      // catching only the checked exception will not see it.
      throw new IllegalArgumentException("Invalid keyDimension:" + keyDimesion);
      
    }else{
      
      // The routing uses the resolved key dimension, but the original dimension name is passed on,
      // so the fact table list is built for that dimension. For example, a non-key dimension whose
      // key dimension table is ASSET goes to getAPADataRefreshInformation with its own name.
      String keyDimension = swaTableMetaService.getKeyDimensionTable(keyDimesion);
      if ("PRODUCT".equalsIgnoreCase(keyDimension)) {
        return getFQADataRefreshInformation(keyDimesion);
      } else if ("ASSET".equalsIgnoreCase(keyDimension)) {
        return getAPADataRefreshInformation(keyDimesion);
      } else if ("BATCH".equalsIgnoreCase(keyDimension)) {
        return getPQABatchDomainDataRefreshInformation(keyDimesion);
      } else if ("PRD_ASSET".equalsIgnoreCase(keyDimension)) {
        return getPQAProdAssetDomainDataRefreshInformation(keyDimesion);
      }
      throw new IllegalArgumentException("Invalid keyDimension:" + keyDimension);
    }
  }

  @Override
  public DataRefreshInformation getFQADataRefreshInformation(String key) throws WarrantyException {
    DataRefreshInformation dataRefreshInformation = null;

    // Get max mart refresh value
    final Criteria criteria = new Criteria();
    final SelectExpression selectExpression = new SelectExpression();
    selectExpression.setMaxField("martRefreshDate");
    criteria.selectBy(selectExpression);
    // Same max-refresh lookup as the no-argument method, so the same single-value rule applies.
    final List<DataRefreshInformation> latestMartRefresh = dataRefreshDAO.findBy(criteria);

    final Double[] result = latestMartRefresh.toArray(new Double[] {});

    if (result != null && result.length == 1) {
      final Double id = result[0];
      dataRefreshInformation = dataRefreshDAO.findById(id);
      if (dataRefreshInformation != null) {
        // The DAO record's mart refresh date is also copied into the ETL refresh and last data
        // entry fields, so the caller sees the same date in all three.
        dataRefreshInformation.setEtlRefreshDate(dataRefreshInformation.getMartRefreshDate());
        // the data entry date is also taken from the mart refresh (load) time
        dataRefreshInformation.setLastDataEntryDate(dataRefreshInformation.getMartRefreshDate());
        return dataRefreshInformation;
      }
    }
    throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_DATA_REFRESH_INFORMATION_FETCH_ERROR,
                                    "Failed to fetch Data refresh information... ");
  }

  @Override
  public DataRefreshInformation getAPADataRefreshInformation(String keyDimensionName) throws WarrantyException {
    // The SQL's three max() columns are in the order the shared processor reads them: load,
    // process, last data.
    final ResultRequestDTO resultRequestDTO = getAPAResultRequestDTO(keyDimensionName);
    final ResultProcessor<DataRefreshInformation> resultProcessor = getApaPqaResultProcessor();
    // The result is null when the query returns no rows. Reading errors are raised by the
    // processor as a WarrantyException.
    swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
    return resultProcessor.getResult();
  }

  @Override
  public DataRefreshInformation getPQABatchDomainDataRefreshInformation(String keyDimensionName) throws WarrantyException {
    final ResultRequestDTO resultRequestDTO = getPQABatchResultRequestDTO(keyDimensionName);
    // Uses the same processor and read path as the APA lookup; only the status table and column
    // prefix differ.
    final ResultProcessor<DataRefreshInformation> resultProcessor = getApaPqaResultProcessor();
    swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
    return resultProcessor.getResult();
  }

  @Override
  public DataRefreshInformation getPQAProdAssetDomainDataRefreshInformation(String keyDimension) throws WarrantyException { 
        // The SQL built here is the same as the batch domain's; the fact table list comes from the
        // dimension passed in.
        final ResultRequestDTO resultRequestDTO = getPQAProdAssetResultRequestDTO(keyDimension);
    final ResultProcessor<DataRefreshInformation> resultProcessor = getApaPqaResultProcessor();
    swaResultSetViewingService.populateResult(resultRequestDTO, resultProcessor);
    return resultProcessor.getResult();
  }
  /**
   * Result processor for the APA and PQA domains, reading the mart refresh, ETL refresh and last data dates
   * from the first three columns
   */
  private ResultProcessor<DataRefreshInformation> getApaPqaResultProcessor() {
    // A new anonymous processor is created on each call, so the stored result is never shared
    // between lookups or threads.
    final ResultProcessor<DataRefreshInformation> resultProcessor = new ResultProcessor<DataRefreshInformation>() {

      // Stays null until at least one row is read, which is how an empty result reaches the caller
      // as null.
      DataRefreshInformation dataRefreshInformation = null;;

      @Override
      public void processResult(ResultSet resultSet) throws WarrantyException {

        if (resultSet != null) {
          // A failing row (or a failing move to the next one) is logged and reported to the caller
          // as a WarrantyException.
          try {
            // Each row replaces the previous one, so the last row read wins; a max() query without
            // grouping yields a single row.
            while (resultSet.next()) {
              // Columns 1, 2 and 3 map to the constructor's mart refresh, ETL refresh and last
              // data date, so the SELECT order must not change.
              final double martRefreshDate = resultSet.getDouble(1);
              final double etlRefreshDate = resultSet.getDouble(2);
              final double lastDataDate = resultSet.getDouble(3);
              dataRefreshInformation = new DataRefreshInformation(martRefreshDate, etlRefreshDate, lastDataDate);
            }
          } catch (SQLException e) {
            // Uses the enclosing service's logger before turning the SQLException into the checked
            // WarrantyException.
            logger.error("Error while reading results", e);
            throw new WarrantyException(WarrantyCommonExceptionCode.SWA_ANALYSIS_DATA_REFRESH_INFORMATION_FETCH_ERROR,
                                            "Failed to fetch Data refresh information... ");
          }
        }
      }

      /**
       * @return the dataRefreshInformation
       */
      @Override
      public DataRefreshInformation getResult() {
        return dataRefreshInformation;
      }
    };
    return resultProcessor;
  }

  private ResultRequestDTO getAPAResultRequestDTO(String keyDimensionName) throws WarrantyException {

    // Library names are resolved from named settings; a blank load status library name selects the
    // simpler query below.
    final String metaDataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
    final String martLibraryName = CommonUtil.getSASLibraryName("g_factlib");
    final String loadStatusLibraryName = CommonUtil.getSASLibraryName("g_loadstatuslib");

    // Restricts the status rows to the fact tables tied to the dimension, built as described in
    // getAllFactTableNames.
    final List<String> factTableNamesForDimension = getAllFactTableNames(keyDimensionName);
    final ResultRequestDTO resultRequestDTO = new ResultRequestDTO();

    if (StringUtils.isBlank(loadStatusLibraryName)) {
      // Without a load status library, only rows whose library name equals the mart library name
      // are used.
      resultRequestDTO.setSql("Select max(PAM_LOAD_DTTM),max(PROCESS_DTTM),max(PAM_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PAM_LOAD_STATUS WHERE PAM_LIBRARY_NM='" + martLibraryName + "' AND " + "PAM_TABLE_NM IN("
          + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    } else {
      // With a load status library, rows also match when their library name equals, ignoring case,
      // the first dot-separated part of that setting, so a setting of X.Y matches library X or x.
      resultRequestDTO.setSql("Select max(PAM_LOAD_DTTM),max(PROCESS_DTTM),max(PAM_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PAM_LOAD_STATUS" + " WHERE (PAM_LIBRARY_NM='" + martLibraryName + "'" + " OR "
          + "UPCASE(PAM_LIBRARY_NM) = UPCASE(SCAN('" + loadStatusLibraryName + "',1,'.'))) AND "
          + "PAM_TABLE_NM IN(" + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    }

    return resultRequestDTO;
  }

  /**
   * A key dimension yields every fact table under it. Any other dimension yields the fact tables
   * of components whose group and type both equal its key dimension table, plus its own fact table
   * when that is not blank and not yet listed. For example, helper tables [F1, F2] and own table
   * F3 give [F1, F2, F3]; own table F1 gives [F1, F2].
   */
  private List<String> getAllFactTableNames(String keyDimesion) {
    List<String> result = new ArrayList<String>();
    if(swaTableMetaService.isKeyDimensionTable(keyDimesion)){
      List<String> allFactTableNamesUnderKeyDimension = swaTableMetaService.getAllFactTableNamesUnderKeyDimension(keyDimesion);
      // A null list from the metadata service leaves the result empty instead of failing.
      if(allFactTableNamesUnderKeyDimension!=null)
        result.addAll(allFactTableNamesUnderKeyDimension);
    }else{
      String factTableNameForDimension = swaTableMetaService.getFactTableNameForDimension(keyDimesion);
      // The below api will result in getting list of fact tables for components which has the component group and type as key dimension
      List<String> factTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName = getFactTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName(keyDimesion);
      
      if(factTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName!=null){
        result.addAll(factTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName);
        // add the fact table of the passed dimension too, if not already present
        if(StringUtils.isNotBlank(factTableNameForDimension) && !factTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName.contains(factTableNameForDimension)){
          result.add(factTableNameForDimension);
        }
      }else{
        // add the fact table of the passed dimension too
        if(StringUtils.isNotBlank(factTableNameForDimension)){
          result.add(factTableNameForDimension);
        }
      }
      
    }
    return result;
    
  }

  private List<String> getFactTableNamesForComponentsWhereComponentGroupAndTypeMatchKeyDimensionName(String keyDimesion) {
    
    List<String> componentsWithKeyDimesionGroupAndType = new ArrayList<String>();
    List<String> result = new ArrayList<String>();
    // Both the group and the type filter use the key dimension table name, so only components
    // grouped and typed under that key dimension are found.
    String keyDimensionTable = swaTableMetaService.getKeyDimensionTable(keyDimesion);
    Set<CacheTableMeta> cacheTableMetaForComponentsWithSpecificGroupAndType = swaTableMetaService.getCacheTableMetaForComponentsWithSpecificGroupAndType(keyDimensionTable, keyDimensionTable);
    if(cacheTableMetaForComponentsWithSpecificGroupAndType!=null){
      for (CacheTableMeta cacheTableMeta : cacheTableMetaForComponentsWithSpecificGroupAndType) {
        componentsWithKeyDimesionGroupAndType.add(cacheTableMeta.getName());
      }
    }
    
    for (String component : componentsWithKeyDimesionGroupAndType) {
      // Components without a fact table name are skipped, so the list can be shorter than the
      // component set.
      String factTableName = swaTableMetaService.getFactTableNameForDimension(component);
      if(StringUtils.isNotBlank(factTableName))
        result.add(factTableName);
    }
    return result;
  }

  /**
   * Same structure as the APA request, but it reads the PQA load status table and its PQA_
   * prefixed columns.
   */
  private ResultRequestDTO getPQABatchResultRequestDTO(String keyDimensionName) throws WarrantyException {

    final String metaDataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
    final String martLibraryName = CommonUtil.getSASLibraryName("g_factlib");
    final String loadStatusLibraryName = CommonUtil.getSASLibraryName("g_loadstatuslib");
    final List<String> factTableNamesForDimension = getAllFactTableNames(keyDimensionName);
    final ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
    if (StringUtils.isBlank(loadStatusLibraryName)) {
      resultRequestDTO.setSql("Select max(PQA_LOAD_DTTM),max(PROCESS_DTTM),max(PQA_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PQA_LOAD_STATUS WHERE PQA_LIBRARY_NM='" + martLibraryName + "' AND " + "PQA_TABLE_NM IN("
          + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    } else {
      resultRequestDTO.setSql("Select max(PQA_LOAD_DTTM),max(PROCESS_DTTM),max(PQA_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PQA_LOAD_STATUS" + " WHERE (PQA_LIBRARY_NM='" + martLibraryName + "'" + " OR "
          + "UPCASE(PQA_LIBRARY_NM) = UPCASE(SCAN('" + loadStatusLibraryName + "',1,'.'))) AND " + "PQA_TABLE_NM IN("
          + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    }

    return resultRequestDTO;
  }

  private ResultRequestDTO getPQAProdAssetResultRequestDTO(String keyDimensionName) throws WarrantyException {

    final String metaDataLibraryName = CommonUtil.getSASLibraryName("g_mfgapp");
    final String martLibraryName = CommonUtil.getSASLibraryName("g_factlib");
    final String loadStatusLibraryName = CommonUtil.getSASLibraryName("g_loadstatuslib");
    final List<String> factTableNamesForDimension = getAllFactTableNames(keyDimensionName);
    final ResultRequestDTO resultRequestDTO = new ResultRequestDTO();
    if (StringUtils.isBlank(loadStatusLibraryName)) {
      resultRequestDTO.setSql("Select max(PQA_LOAD_DTTM),max(PROCESS_DTTM),max(PQA_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PQA_LOAD_STATUS WHERE PQA_LIBRARY_NM='" + martLibraryName + "' AND " + "PQA_TABLE_NM IN("
          + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    } else {
      resultRequestDTO.setSql("Select max(PQA_LOAD_DTTM),max(PROCESS_DTTM),max(PQA_LAST_DATA_DTTM)  FROM " + metaDataLibraryName
          + ".PQA_LOAD_STATUS" + " WHERE (PQA_LIBRARY_NM='" + martLibraryName + "'" + " OR "
          + "UPCASE(PQA_LIBRARY_NM) = UPCASE(SCAN('" + loadStatusLibraryName + "',1,'.'))) AND " + "PQA_TABLE_NM IN("
          + SQLUtil.createSqlInOpValueList(factTableNamesForDimension) + ")");
    }

    return resultRequestDTO;
  }

  public void setSwaResultSetViewingService(SWAResultSetViewingService swaResultSetViewingService) {
    this.swaResultSetViewingService = swaResultSetViewingService;
  }

  public SWAResultSetViewingService getSwaResultSetViewingService() {
    return swaResultSetViewingService;
  }

  @Override
  public Double getRefreshDateForSubsettingByDataSelectionId(String dataSelectionId) throws WarrantyException {
    // The data selection's primary data type is treated as the dimension to look up.
    return getRefreshDateForSubsettingByKeyDimension(dataSelectionService.getPrimaryDataType(dataSelectionId));
  }

  @Override
  public Double getRefreshDateForSubsettingByKeyDimension(String keyDimension) throws WarrantyException {
    // Goes through the same routing, so an unknown key dimension still raises
    // IllegalArgumentException here.
    DataRefreshInformation dataRefreshInformation = getDataRefreshInformation(keyDimension);
    if (dataRefreshInformation != null) {
      return dataRefreshInformation.getLastDataEntryDate();
    }
    // A null result is reached when a load status query returns no row; it is logged and returned
    // as null, not thrown.
    logger.error("No refresh date information found for keyDimension:" + keyDimension);
    return null;
  }

  /**
   * @param dataSelectionService the dataSelectionService to set
   */
  public void setDataSelectionService(DataSelectionService dataSelectionService) {
    this.dataSelectionService = dataSelectionService;
  }

  /**
   * @return the dataSelectionService
   */
  public DataSelectionService getDataSelectionService() {
    return dataSelectionService;
  }

  /**
   * Must be set before any dimension-based lookup, since routing and fact table resolution both
   * depend on it.
   */
  public void setSwaTableMetaService(SWATableMetaService swaTableMetaService) {
    this.swaTableMetaService = swaTableMetaService;
  }

  public SWATableMetaService getSwaTableMetaService() {
    return swaTableMetaService;
  }
}
