/*
 * Collects the member data selection ID from each result-set row, in read order, into the list
 * that getResult returns.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class DataSelectionMemberMigrationInformationProcessor.
 */
public class DataSelectionMemberMigrationInformationProcessor implements ResultProcessor<List<String>> {
  
  private List<String> dataSelectionMembers = new ArrayList<String> ();

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#processResult(java.sql.ResultSet)
   */
  @Override
  public void processResult(final ResultSet resultSet) throws WarrantyException {
    try {
      while (resultSet.next()) {
        // Trimming twice gives the same value as trimming once, and a null column value is added
        // to the list as null.
        String memberId = StringUtils
            .trim(StringUtils.trim((resultSet.getString("MEMBER_DATA_SEL_ID"))));
        
        this.dataSelectionMembers
            .add(memberId);
      }
    } catch (final SQLException e) {
      // Only SQLException is wrapped here, so a runtime exception from the loop passes through
      // unchanged, and rows read before a failure stay in the list.
      throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
          "Error in reading data selection member migration Information", e);
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor#getResult()
   */
  @Override
  public List<String> getResult() {
    // The list is returned as is, so repeated calls to processResult keep appending to it.
    return this.dataSelectionMembers;
  }

}
