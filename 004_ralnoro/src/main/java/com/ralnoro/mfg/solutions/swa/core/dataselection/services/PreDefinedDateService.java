package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;

import java.util.List;

/**
 * Dates are looked up by datePeriodMacroCall. Neither method declares a checked exception.
 */
public interface PreDefinedDateService {

	/**
	 * @return the list of every PreDefinedDate
	 */
	List<PreDefinedDate> getPreDefinedDateList();

	/**
	 * @param datePeriodMacroCall
	 * @return the PreDefinedDate matching the macro call
	 */
	PreDefinedDate getPreDefinedDate(String datePeriodMacroCall);

}
