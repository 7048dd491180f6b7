package com.ralnoro.mfg.solutions.swa.api.analysis.statdriver.dto;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible for holding the output for stat driver analysis.
 * 
 */
public class StatDriverResultDTO {

	/**
	 * Both sub-results stay null until set.
	 */
	private ImportanceListDTO importanceListDTO;
	private ReportingVariableResultDTO reportingVariableResultDTO;
	/**
	 * Starts as an empty set, so the getter returns a non-null set unless the setter is given
	 * null. Duplicates are detected through ColumnMeta's equals and hashCode.
	 */
	private Set<ColumnMeta> restrictedColumns = new HashSet<ColumnMeta>();
	/**
	 * @return the importanceListDTO
	 */
	public ImportanceListDTO getImportanceListDTO() {
		return importanceListDTO;
	}
	/**
	 * @param importanceListDTO the importanceListDTO to set
	 */
	public void setImportanceListDTO(ImportanceListDTO importanceListDTO) {
		this.importanceListDTO = importanceListDTO;
	}
	/**
	 * @param reportingVariableResultDTO the reportingVariableResultDTO to set
	 */
	public void setReportingVariableResultDTO(
			ReportingVariableResultDTO reportingVariableResultDTO) {
		this.reportingVariableResultDTO = reportingVariableResultDTO;
	}
	/**
	 * @return the reportingVariableResultDTO
	 */
	public ReportingVariableResultDTO getReportingVariableResultDTO() {
		return reportingVariableResultDTO;
	}
	/**
	 * @return the restrictedColumns
	 */
	public Set<ColumnMeta> getRestrictedColumns() {
		// Returns the stored set itself, so adding to it changes this result directly.
		return restrictedColumns;
	}
	/**
	 * @param restrictedColumns the restrictedColumns to set
	 */
	public void setRestrictedColumns(Set<ColumnMeta> restrictedColumns) {
		this.restrictedColumns = restrictedColumns;
	}

}
