/*
 * Result processor that ignores a query's rows and keeps only its shape: for each result column it
 * records the name and the type mapped from the SQL type code. getResult returns the format built
 * by the last processResult call, or null before any call.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat;

import com.ralnoro.mfg.solutions.swa.core.common.domain.ResultProcessor;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MigrationPackageFormatInformationProcessor implements ResultProcessor<MigrationPackageFormat> {
	private MigrationPackageFormat migrationPackageFormat;

	@Override
	public void processResult(ResultSet resultSet) throws WarrantyException {
		try {			
			List<String> columnNames = new ArrayList<String>();
			List<ColumnDataType> columnTypes = new ArrayList<ColumnDataType>();
			// A null result set still produces a format, with empty lists rather than null, so the
			// comparison sees zero available columns.
			if (resultSet != null) {
				int columnCount = resultSet.getMetaData().getColumnCount();
				// JDBC column indexes start at 1, which is why the loop runs from 1 to columnCount
				// inclusive.
				for (int colIndex=1; colIndex<=columnCount; colIndex++) {
					columnNames.add(resultSet.getMetaData().getColumnName(colIndex));
					columnTypes.add(CommonUtil.getColumnDataTypeFromSQLDataType(resultSet.getMetaData().getColumnType(colIndex)));
				}
			}
			// The table name is a fixed placeholder because only the columns are compared; callers
			// take the table name from the required format.
			migrationPackageFormat = new MigrationPackageFormat("dummy", columnNames, columnTypes);
		} catch (Exception exception) {
			// Metadata and type-mapping failures are wrapped under one generic message that does
			// not name the table.
			throw new WarrantyException(WarrantyCommonExceptionCode.SWA_FAILED_WORK_ITEM_RESULT_SET_ACCESS, "Error in reading migration package", exception);
		}
	}

	@Override
	public MigrationPackageFormat getResult() {
		return migrationPackageFormat;
	}
}
