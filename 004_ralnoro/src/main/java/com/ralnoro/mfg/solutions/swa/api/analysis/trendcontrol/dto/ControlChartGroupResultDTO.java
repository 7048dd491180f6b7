/*
 * Holds the control charts for one value of the grouping variable, together with that group's
 * table columns. When no grouping variable is selected, the service client builds a single
 * instance whose groupVariableValue is "" and whose columns are the whole table.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.trendcontrol.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.Collection;
import java.util.List;

public class ControlChartGroupResultDTO {

	private String groupVariableValue;
	/**
	 * Filled with exactly two chart descriptors in a fixed order by the service client.
	 */
	private List<ControlChartDTO> controlCharts;
	private Collection<ColumnDTO> columns;

	public String getGroupVariableValue() {
		return groupVariableValue;
	}

	public void setGroupVariableValue(String groupVariable) {
		this.groupVariableValue = groupVariable;
	}

	public List<ControlChartDTO> getControlCharts() {
		return controlCharts;
	}

	public void setControlCharts(List<ControlChartDTO> controlCharts) {
		this.controlCharts = controlCharts;
	}

	/**
	 * @return the columns
	 */
	public Collection<ColumnDTO> getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}

	@Override
	public String toString() {
		return "ControlChartResultDTO [groupVariableValue=" + groupVariableValue + ", controlCharts=" + controlCharts
				+ "]";
	}
}
