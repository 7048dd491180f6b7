/*
 * Wraps the list of limit conditions for a data-selection attribute value so that they travel as
 * one serializable object whose equality depends on that list alone.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import java.io.Serializable;
import java.util.List;

public class DataSelectionAttributeValueLimitsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * May be null; the setter stores the given list as it is, and equals and hashCode treat null
	 * as a value of its own.
	 */
	private List<DataSelectionAttributeValueLimitConditionDTO> dataSelectionAttributeValueLimitConditions;

	public void setDataSelectionAttributeValueLimitConditions(
			List<DataSelectionAttributeValueLimitConditionDTO> dataSelectionAttributeValueLimitConditions) {
		this.dataSelectionAttributeValueLimitConditions = dataSelectionAttributeValueLimitConditions;
	}

	public List<DataSelectionAttributeValueLimitConditionDTO> getDataSelectionAttributeValueLimitConditions() {
		return dataSelectionAttributeValueLimitConditions;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list gives 31; otherwise the result depends on List.hashCode, which in turn uses
		// each condition's hashCode.
		result = prime
				* result
				+ ((dataSelectionAttributeValueLimitConditions == null) ? 0
						: dataSelectionAttributeValueLimitConditions.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataSelectionAttributeValueLimitsDTO other = (DataSelectionAttributeValueLimitsDTO) obj;
		if (dataSelectionAttributeValueLimitConditions == null) {
			if (other.dataSelectionAttributeValueLimitConditions != null)
				return false;
		} else if (!dataSelectionAttributeValueLimitConditions
				.equals(other.dataSelectionAttributeValueLimitConditions))
			return false;
		return true;
	}
}
