/*
 * Groups the two parts of a multivariate analysis result, the importance-list DTO and the
 * leaf-node DTO, with the metadata of restricted columns. Both part DTOs stay null until set.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.multivariate.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

public class MultivariateAnalysisResultDTO {

	private ImportanceListResultDTO importanceListResultDTO;
	private LeafNodeResultDTO leafNodeResultDTO;

	/**
	 * Starts as an empty HashSet, so callers can add through the getter at once. The setter swaps
	 * the instance, and passing null leaves it null.
	 */
	private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();

	public void setImportanceListResultDTO(final ImportanceListResultDTO importanceListResultDTO) {
		this.importanceListResultDTO = importanceListResultDTO;
	}

	public ImportanceListResultDTO getImportanceListResultDTO() {
		return importanceListResultDTO;
	}

	public void setLeafNodeResultDTO(final LeafNodeResultDTO leafNodeResultDTO) {
		this.leafNodeResultDTO = leafNodeResultDTO;
	}

	public LeafNodeResultDTO getLeafNodeResultDTO() {
		return leafNodeResultDTO;
	}

	public Set<ColumnMeta> getRestrictedColumns() {
		return restrictedColumns;
	}

	public void setRestrictedColumns(final Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}
}
