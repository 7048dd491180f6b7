/*
 * Serializable bean that pairs a text analysis cluster profile chart's columns with the ColumnMeta
 * of its reporting variable. Both are stored by reference and start null.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.text.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import java.io.Serializable;
import java.util.Collection;

/**
 * Cluster profile chart columns plus the metadata of the reporting variable they are broken down by.
 */
public class ClusterProfileChartDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<ColumnDTO> columns;
	/**
	 * Kept apart from the column list and set on its own. This class does not check that it
	 * matches any column.
	 */
	private ColumnMeta reportingVariableColumnMeta;

	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	public ColumnMeta getReportingVariableColumnMeta() {
		return reportingVariableColumnMeta;
	}

	public void setReportingVariableColumnMeta(ColumnMeta reportingVariableColumnMeta) {
		this.reportingVariableColumnMeta = reportingVariableColumnMeta;
	}

}
