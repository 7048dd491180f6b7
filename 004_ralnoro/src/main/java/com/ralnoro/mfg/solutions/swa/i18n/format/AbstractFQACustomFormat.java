/*
 * Base for formats that turn a string code into a display label and can list every code they know.
 * Subclasses report themselves as character and user-defined formats, and never as date, date-time
 * or numeric.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format;

import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatValueDTO;
import com.ralnoro.text.SASCharacterFormat;

import java.util.List;

public abstract class AbstractFQACustomFormat extends SASCharacterFormat {

	private static final long serialVersionUID = 1L;
	/**
	 * Each implementation pairs every key it recognises with that key's formatted text.
	 */
	public abstract List<FQACustomFormatValueDTO> getAllSupporttedKeyValuesFor();

	public StringBuffer informat(final String arg0) {
		return null;
	}

	@Override
	public boolean isCharacterFormat() {
		return true;
	}

	@Override
	public boolean isDateFormat() {
		return false;
	}

	@Override
	public boolean isDateTimeFormat() {
		return false;
	}

	@Override
	public boolean isNumericFormat() {
		return false;
	}


	@Override
	public boolean isUserDefinedFormat() {
		return true;
	}

}
