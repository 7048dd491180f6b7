/*
 * Reads the project ID from the first row of a result set, trims it, and returns it through
 * getResult.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class ProjectForAnalysisMigrationInformationProcessor.
 */
public class ProjectForAnalysisMigrationInformationProcessor implements ResultProcessor<String> {
  
  /** The project id. */
  private String projectId;

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    try {
      // Only the first row is used and any further rows are ignored; with no rows, the ID stays
      // null.
      if (resultSet.next()) {
        
        this.projectId = StringUtils.trim(resultSet.getString("PROJECTID"));
      }
    } catch (final SQLException e) {
      // Any SQLException while reading, including one for a missing PROJECTID column, becomes a
      // WarrantyException with the result-set access code.
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading project information for analysis from table:PROJECT_NODE_PKG please ensure that the table exists and has required columns");
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public String getResult() {
    // Null until processResult finds a row, and also null when the column value is null, because
    // trim returns null for null.
    return this.projectId;
  }

}
