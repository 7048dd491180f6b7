/*
 * Describes one package table as a name and two parallel lists, column names and column types,
 * where index i in one list belongs with index i in the other. It serves both as the required
 * format declared by readers and as the actual format read from a query, and its text form appears
 * in error messages.
 */
package com.ralnoro.mfg.solutions.swa.core.system.migration.common.packageformat;

import com.ralnoro.mfg.solutions.swa.core.common.misc.SWAColumnConst.ColumnDataType;

import java.util.List;

public class MigrationPackageFormat {
	private String tableName;
	private List<String> columnNames;
	private List<ColumnDataType> columnTypes;

	public MigrationPackageFormat(String tableName, List<String> columnNames, List<ColumnDataType> columnTypes) {
		this.tableName = tableName;
		this.columnNames = columnNames;
		this.columnTypes = columnTypes;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(List<String> columnNames) {
		this.columnNames = columnNames;
	}

	public List<ColumnDataType> getColumnTypes() {
		return columnTypes;
	}

	public void setColumnTypes(List<ColumnDataType> columnTypes) {
		this.columnTypes = columnTypes;
	}

	@Override
	public String toString() {
		// With names [A, B] this yields "A:" followed by A's type value, then ", B:" followed by
		// B's type value. The result is empty when either list is null or the two sizes differ.
		StringBuilder stringBuilder = new StringBuilder();
		boolean isFirst = true;
		if ((columnNames != null) && (columnTypes != null) && (columnNames.size() == columnTypes.size())) {
			for (int colIndex = 0; colIndex < columnNames.size(); colIndex++) {
				if (!isFirst)
					stringBuilder.append(", ");
				stringBuilder.append(columnNames.get(colIndex)).append(":").append(columnTypes.get(colIndex).getValue());
				isFirst = false;
			}
		}
		return stringBuilder.toString();	
	}
}
