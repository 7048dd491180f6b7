/*
 * Reads data selection filter rows from a JDBC result set into DTOs keyed by filter column name,
 * acting as a ResultProcessor. processResult is called with the query result, and getResult then
 * returns the map it filled. Every text column is trimmed, so a null stays null and padded values
 * lose their surrounding whitespace.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class DataSelectionFilterMigrationInformationProcessor.
 */
public class DataSelectionFilterMigrationInformationProcessor
    implements ResultProcessor<Map<String, DataSelectionFilterMigrationInformationDTO>> {

  /** The data selection filter migration information DT os. */
  private Map<String, DataSelectionFilterMigrationInformationDTO> dataSelectionFilterMigrationInformationDTOs = new HashMap<String, DataSelectionFilterMigrationInformationDTO>();

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    // Any exception raised while reading, not only SQLException, is wrapped in a WarrantyException
    // that carries the result-set access code and the cause.
    try {
      // Each row gets a fresh DTO, and an empty result set leaves the map empty rather than null.
      while (resultSet.next()) {
        final DataSelectionFilterMigrationInformationDTO dataSelectionFilterMigrationInformationDTO = new DataSelectionFilterMigrationInformationDTO();
        
        dataSelectionFilterMigrationInformationDTO
            .setDataSelectionId(StringUtils.trim((resultSet.getString("DATA_SEL_ID"))));
        dataSelectionFilterMigrationInformationDTO
            .setDataSelectionFilterColumnName(
                StringUtils.trim((resultSet.getString("DSFILTER_COLUMN_NM"))));
        
        dataSelectionFilterMigrationInformationDTO
            .setDataSelectionFilterOperatorCode(StringUtils.trim((resultSet.getString("DSFILTER_OPERATOR_CD"))));
        dataSelectionFilterMigrationInformationDTO
            .setDataSelectionFilterValue(StringUtils.trim((resultSet.getString("DSFILTER_VALUE_TXT"))));
        dataSelectionFilterMigrationInformationDTO
            .setIsLongValueListFlag(StringUtils.trim((resultSet.getString("IS_LONG_VALUE_LIST_FLG"))));
        dataSelectionFilterMigrationInformationDTO
            .setDataSelectionFilterExcludeFlag(StringUtils.trim((resultSet.getString("DSFILTER_EXCLUDE_FLG"))));
        
        // The key is the column name alone, so when two rows name the same column the later row's
        // DTO replaces the earlier one. A null column name is stored under the null key, which
        // HashMap allows.
        this.dataSelectionFilterMigrationInformationDTOs
            .put(dataSelectionFilterMigrationInformationDTO.getDataSelectionFilterColumnName(),dataSelectionFilterMigrationInformationDTO);

      }
    } catch (final Exception e) {
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading data selection filter migration Information", e);
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public Map<String, DataSelectionFilterMigrationInformationDTO> getResult() {
    // Returns the field itself, so calling processResult again on the same instance adds to the
    // map callers already hold.
    return this.dataSelectionFilterMigrationInformationDTOs;
  }

}
