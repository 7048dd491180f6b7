package com.ralnoro.mfg.solutions.swa.core.common.misc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializing this class also serializes the map, so the keys and the value lists must be
 * serializable too.
 */
public class TableResult implements Serializable{
	
	/**
	 * the default serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keyed by column; each list holds that column's values as strings.
	 */
	private Map<ColumnMeta, List<String>> columnValueMap;

	/**
	 * @return the columnValueMap
	 */
	public Map<ColumnMeta, List<String>> getColumnValueMap() {
		return columnValueMap;
	}

	/**
	 * @param columnValueMap the columnValueMap to set
	 */
	public void setColumnValueMap(Map<ColumnMeta, List<String>> columnValueMap) {
		// Keeps the caller's map itself, so later changes by the caller show through here.
		this.columnValueMap = columnValueMap;
	}

	@Override
	public String toString() {
		return "TableResult [columnValueMap=" + columnValueMap + "]";
	}

}
