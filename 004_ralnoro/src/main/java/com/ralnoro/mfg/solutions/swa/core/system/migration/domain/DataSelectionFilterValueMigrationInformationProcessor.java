package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.api.migration.dto.DataSelectionFilterValueMigrationInformationDTO;
import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class DataSelectionFilterValueMigrationInformationProcessor.
 */
public class DataSelectionFilterValueMigrationInformationProcessor implements ResultProcessor<Map<String, DataSelectionFilterValueMigrationInformationDTO>> {
  
  /** The data selection filter value migration information DT os. */
  private Map<String, DataSelectionFilterValueMigrationInformationDTO> dataSelectionFilterValueMigrationInformationDTOs = new HashMap<String, DataSelectionFilterValueMigrationInformationDTO> ();

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    // One DTO per filter column name; later rows for that column append to it (see below). Text
    // columns are trimmed. A null value stays null only when its column has a single row: once
    // rows are appended, a null value counts as empty text.
    try {
      while (resultSet.next()) {
        final DataSelectionFilterValueMigrationInformationDTO dataSelectionFilterValueMigrationInformationDTO = new DataSelectionFilterValueMigrationInformationDTO();
        dataSelectionFilterValueMigrationInformationDTO
            .setDataSelectionId(StringUtils.trim((resultSet.getString("DATA_SEL_ID"))));
        // JDBC getInt returns 0 for a SQL NULL chain number.
        dataSelectionFilterValueMigrationInformationDTO
            .setChainNumber(resultSet.getInt("CHAIN_NUM_NO"));
        dataSelectionFilterValueMigrationInformationDTO
            .setDataSelectionFilterColumnName(
                StringUtils.trim((resultSet.getString("DSFILTER_COLUMN_NM"))));
        dataSelectionFilterValueMigrationInformationDTO
            .setDataSelectionFilterValue(StringUtils.trim((resultSet.getString("DSFILTER_VALUE_TXT"))));
        
        // Keyed by filter column name only, so rows sharing a column name (chained rows) have their
        // values appended, in the order read, to the first DTO read for that column.
        final DataSelectionFilterValueMigrationInformationDTO existingDTO = this.dataSelectionFilterValueMigrationInformationDTOs
            .get(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterColumnName());
        if (existingDTO != null) {
          existingDTO.setDataSelectionFilterValue(StringUtils.defaultString(existingDTO.getDataSelectionFilterValue())
              + StringUtils.defaultString(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterValue()));
        } else {
          this.dataSelectionFilterValueMigrationInformationDTOs
              .put(dataSelectionFilterValueMigrationInformationDTO.getDataSelectionFilterColumnName(),dataSelectionFilterValueMigrationInformationDTO);
        }
        
      }
    } catch (final Exception e) {
      // Any exception, runtime ones included, is rethrown wrapped with its cause.
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading data selection filter value migration Information", e);
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public Map<String, DataSelectionFilterValueMigrationInformationDTO> getResult() {
    // Returns the live map, not a copy; it is empty before processResult runs.
    return this.dataSelectionFilterValueMigrationInformationDTOs;
  }

}
