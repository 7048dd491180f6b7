/*
 * Describes the cluster result columns and finds among them the one holding cluster ids, whose
 * name defaults to _CLUSTER_ but can be replaced.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;

public class ClustersDTO {
	
	public static final String CLUSTER_ID_COLUMN_NAME = "_CLUSTER_";
	private String clusterIdColumnName = CLUSTER_ID_COLUMN_NAME;
	private Collection<ColumnDTO> columns;

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	/**
	 * The name match ignores case, so a column named _cluster_ is found. The first match wins, and
	 * null columns or no match return null.
	 */
	public ColumnDTO getClusterColumn() {
		if (columns != null) {
			for (ColumnDTO column : columns) {
				if (column.getColumnMeta().getName().equalsIgnoreCase(clusterIdColumnName)) {
					return column;
				}
			}
		}
		return null;
	}
	public String getClusterIdColumnName() {
		return clusterIdColumnName;
	}
	public void setClusterIdColumnName(String clusterIdColumnName) {
		this.clusterIdColumnName = clusterIdColumnName;
	}
}
