/*
 * Extends Swing's DefaultTableModel with a table name, a label and a message, and serves as one
 * exported table. Its typed getters expose the inherited header and row vectors as
 * ExportTableColumn and ExportTableValue, so data is expected to be set through setDataVector with
 * vectors of those types.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ExportTableDataModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private String tableName;
	
	private String tableLabel;
	
	private String message;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableLabel() {
		return tableLabel;
	}

	public void setTableLabel(String tableLabel) {
		this.tableLabel = tableLabel;
	}

	/**
	 * Returns the inherited header vector itself, not a copy, so changes to it alter the model.
	 */
	public Vector<ExportTableColumn> getExportTableColumns(){
		return columnIdentifiers;
	}
	
	public Vector<Vector<ExportTableValue>> getExportTableValues(){
		// Unchecked cast of the inherited row vector: iterating the result throws
		// ClassCastException if the rows hold cells of another type.
		return (Vector) dataVector;
	}
	
	/**
	 * Writes the table name, then one column name per line, then a "Row Values :" line, then one
	 * line per row with each display value followed by a space. Example: name T, columns A and B,
	 * and one row x, y give "T\nA\nB\nRow Values : \nx y \n".
	 */
	@Override
	public String toString() {
		
		StringBuilder tableAsString = new StringBuilder();
		tableAsString.append(tableName+"\n");
		for (ExportTableColumn exportTableColumn : getExportTableColumns()) {
			tableAsString.append(exportTableColumn.getColumnName()+"\n");
		}
		
		tableAsString.append("Row Values : \n");
		for (Vector<ExportTableValue> rowValue : getExportTableValues()) {
			for (ExportTableValue exportTableValue : rowValue) {
				tableAsString.append(exportTableValue.getDisplayValue()).append(" ");
			}
			tableAsString.append("\n");
		}
		return tableAsString.toString();
		
	}
}
