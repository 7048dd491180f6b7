/*
 * Serializable bean for a cluster table: its columns, each with metadata and row values, plus the
 * name of the column that holds the cluster id.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.cluster.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import java.io.Serializable;
import java.util.Collection;

/**
 * Cluster table columns and the name of the column holding the cluster id.
 */
public class ClusterDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clusterIdColumnName;
	/**
	 * The setter keeps the caller's collection rather than a copy, so both share it. The field is
	 * null until set.
	 */
	private Collection<ColumnDTO> columns;

	public String getClusterIdColumnName() {
		return clusterIdColumnName;
	}

	public void setClusterIdColumnName(String clusterIdColumnName) {
		this.clusterIdColumnName = clusterIdColumnName;
	}

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

}
