/*
 * Carries one named group of a Pareto result with its column data, serializable so it can travel
 * inside ParetoAnalysisResultsDTO's group collection.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.pareto.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.io.Serializable;
import java.util.Collection;

public class ParetoGroupDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String groupName;
	private Collection<ColumnDTO> columns;
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public Collection<ColumnDTO> getColumns() {
		return columns;
	}
	public void setColumns(Collection<ColumnDTO> columns) {
		this.columns = columns;
	}
	
	/**
	 * Prints both fields, with the columns shown through the collection's own toString. A null
	 * name or collection prints as null.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("ParetoGroupDTO [groupName=");
		stringBuilder.append(groupName);
		stringBuilder.append(", columns=");
		stringBuilder.append(columns);
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
	
}
