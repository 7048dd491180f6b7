/*
 * Serializable bean that pairs one filtered column, with its metadata and values, with the
 * operator string applied to it. Nothing here checks the pair, and both fields start null.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.childanalysis.dto;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import java.io.Serializable;

/**
 * One child-analysis filter: the filtered column with its values, and the operator.
 */
public class FilterCriteriaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private ColumnDTO filteredColumnDTO;
	private String operator;

	public ColumnDTO getFilteredColumnDTO() {
		return filteredColumnDTO;
	}

	public void setFilteredColumnDTO(ColumnDTO filteredColumnDTO) {
		this.filteredColumnDTO = filteredColumnDTO;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

}
