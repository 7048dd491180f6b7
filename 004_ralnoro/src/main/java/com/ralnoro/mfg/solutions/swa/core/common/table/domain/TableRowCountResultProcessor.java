/*
 * Reads one integer count from the first row of a result set, using the column named at
 * construction. getResult returns null if the set had no rows or processResult was never called.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.domain;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TableRowCountResultProcessor implements ResultProcessor<Integer> {
	private Integer rowCount;
	private String countColumnName;
	
	public TableRowCountResultProcessor() {		
	}
	
	public TableRowCountResultProcessor(String countColumnName) {
		this.countColumnName = countColumnName;
	}

	@Override
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {
			// Only the first row is read; per JDBC, a SQL NULL in the count column gives 0.
			if (resultSet.next()) {
				this.rowCount = resultSet.getInt(this.countColumnName);
			}
		} catch (SQLException e) {
			throw new WarrantyException(
					WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS,
					"Error while fetching row count", e);
		}
	}

	@Override
	public Integer getResult() {
		return this.rowCount;
	}

}
