/*
 * Builds, for a locale, one entry per registered format class that yields values. The no-argument
 * lookup takes the locale from the thread-local context and delegates to the locale version. That
 * version walks the factory's name-to-class map, creates a fresh instance of each class, gives it
 * the locale, and keeps the name with the values the instance returns.
 */
package com.ralnoro.mfg.solutions.swa.i18n.format.service.impl;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.i18n.format.AbstractFQACustomFormat;
import com.ralnoro.mfg.solutions.swa.i18n.format.FQAFormatFactory;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatDTO;
import com.ralnoro.mfg.solutions.swa.i18n.format.dto.FQACustomFormatValueDTO;
import com.ralnoro.mfg.solutions.swa.i18n.format.service.FQACustomFormatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * FQA custom format service
 */
public class FQACustomFormatServiceImpl implements FQACustomFormatService {

	private MfgCommonsLogger logger = LoggerUtil.getLogger(FQACustomFormatServiceImpl.class);
	
	@Override
	public List<FQACustomFormatDTO> getAllFQACustomFormats() {
		return getAllFQACustomFormats(ThreadLocalUtil.getLocale());
	}

	@Override
	public List<FQACustomFormatDTO> getAllFQACustomFormats(Locale locale) {
		List<FQACustomFormatDTO> fqaCustomFormatDTOs = new ArrayList<FQACustomFormatDTO>();

		// Entries are visited in the map's own order. A format whose class cannot be created, or
		// whose lookup throws, is logged and skipped, so one bad entry does not stop the rest.
		for (Map.Entry<String, Class<? extends AbstractFQACustomFormat>> entry : FQAFormatFactory.fqaFormats.entrySet()) {
			try {

				FQACustomFormatDTO fqaCustomFormatDTO = new FQACustomFormatDTO();
				fqaCustomFormatDTO.setFormatName(entry.getKey());
				Class<? extends AbstractFQACustomFormat> fqaCustomFormatClass = entry.getValue();
				AbstractFQACustomFormat formatClassInstance = fqaCustomFormatClass.newInstance();
				formatClassInstance.setLocale(locale);
				List<FQACustomFormatValueDTO> allSupporttedKeyValuesFor = formatClassInstance
						.getAllSupporttedKeyValuesFor();
				// Null or empty value lists are dropped, so every format returned carries at least
				// one value.
				if (allSupporttedKeyValuesFor == null || allSupporttedKeyValuesFor.size() == 0) {
					logger.error("Unable to fetch all key value for FQA custom format " + entry.getKey());
					continue;
				}
				fqaCustomFormatDTO.setValues(allSupporttedKeyValuesFor);
				fqaCustomFormatDTOs.add(fqaCustomFormatDTO);
				logger.debug("FQA custom formats=" + fqaCustomFormatDTOs);
			} catch (Exception e) {
				logger.error("Unable to fetch all key value for FQA custom format " + entry.getKey(), e);
			}

		}

		// Empty when no format succeeded, but not null.
		return fqaCustomFormatDTOs;
	}

}
