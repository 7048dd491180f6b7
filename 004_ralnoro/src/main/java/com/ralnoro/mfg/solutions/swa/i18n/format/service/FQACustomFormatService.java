package com.ralnoro.mfg.solutions.swa.i18n.format.service;

import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatDTO;

import java.util.List;
import java.util.Locale;

/**
 * FQA custom format service to get all the custom format loaded
 * for internationalization.
 */
public interface FQACustomFormatService {

	/**
	 * Get all the custom format, with locale fetched from Thread local.
	 */
	public List<FQACustomFormatDTO> getAllFQACustomFormats();
	
	/**
	 * Get FQA custom format by given locale
	 */
	public List<FQACustomFormatDTO> getAllFQACustomFormats(Locale locale);
}
