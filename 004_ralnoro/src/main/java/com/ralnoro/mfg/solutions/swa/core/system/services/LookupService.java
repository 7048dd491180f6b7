package com.ralnoro.mfg.solutions.swa.core.system.services;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.ComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.ei.subscription.domain.LookupTableResultDTO;
import com.ralnoro.mfg.solutions.swa.core.analysis.domain.AnalysisResult;
import com.ralnoro.mfg.solutions.swa.core.common.domain.LookupTable;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service to look up the dimension values for a column in a mart.
 */
public interface LookupService {

  /*************************************************************************************************************************************
   * Look up values for a lookup table
   *
   * @param lookupTableName lookup table name (dimension name for e.g., Defect, resolution, supplier etc.)
   * @param keyColumnName column name of key/ID column
   * @param keyValues list of key column values for world of values that this function needs to look up for
   * @return configuration value for the keys provided
   ************************************************************************************************************************************/
  Map<String, String> getLookupValueFor(final String lookupTableName, final String keyColumnName, final Set<String> keyValues);

  /**
   * load all lookup tables into the cache
   */
  void loadAllLookupTable();

  /**
   * This method load the dimension table to cache
   *
   * @param dimTableName
   * @param columnNames
   */
  LookupTable loadDataFromDimTable(final String dimTableName, final List<String> columnNames);

  /**
   * This method load the dimension table to cache with null value, which means, the value in that table couldnt be loaded.
   *
   * @param dimTableName
   */
  LookupTable loadNullDataForDimTable(final String dimTableName);

  /***********************************************************************************************************************************
   * look up for a given column from the loaded mart
   * 
   * @param lookupTableName lookup table name (dimension name for e.g., Defect, resolution, supplier etc.)
   * @param keyColumnName column name of key/ID column
   * @param dimDescColumn value column (description column) which we want to retrieve for
   * @param filters filter criteria which is applicable to the analysis
   * @return look up result with dimension id and label name
   **********************************************************************************************************************************/
  Map<String, String> getLookupValueFor(final String lookupTableName, final String keyColumnName, final String dimDescColumn,
      final Map<String, Set<String>> filters);

  /**
   * evict the cached configuration lookup values and re load it.<br>
   *
   */
  void evictAllLookupTableCache();

  /**
   * This method get lookup value for all the variables for an analysis and adds them
   * to the analysis result of that analysis
   *
   * @param analysis Analysis object
   * @param analysisResult analysis result obtained after refresh of an analysis
   */
  void addDescriptionColumns(Analysis analysis, AnalysisResult analysisResult);

  /**
   * Add description columns to the analysis result table
   * 
   */
  public void addDescriptionColumn(List<ColumnDTO> columns);

  /**
   * Add description column to the table
   * 
   * @param tableResult
   */
  public void addDescriptionColumn(TableMetadata tableResult);

  /**
   * Add a new description column for a column and populate it with the values per row
   * 
   * @param column ID column
   * @param columnName Column Name
   * @param columns list of columns
   */
  void addDescriptionColumnFor(ColumnMeta column, String columnName, List<ColumnDTO> columns);

  /**
   *
   * @param components
   * @param variableName
   * @throws WarrantyException
   */
  List<LookupTableResultDTO> getVariableLookUpValues(Set<String> components, String variableName) throws WarrantyException;

  /**
   *
   * @param components
   * @param variableName
   * @param additionalWhereClause
   * @throws WarrantyException
   */
  List<LookupTableResultDTO> getVariableLookUpValues(Set<String> components, String variableName, String additionalWhereClause) throws WarrantyException;

  /**
   *
   * @param components
   * @param variableName
   * @param additionalWhereClause
   * @throws WarrantyException
   */
  Map<ComponentDTO, LookupTableResultDTO> getVariableLookUpValuesMapByComponent(Set<String> components, String variableName, String additionalWhereClause)
      throws WarrantyException;

}
